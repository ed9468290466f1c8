/*
 * Holds one day of a weather reply as strings exactly as they were received, with a getter for
 * each field and setters for all but date.
 */
package com.ixravan.carloan.vo;

/**
 * One day of the weather reply.
 */
public class WeatherinfoVo {

    private String date;
    /**
     * The picture fields hold URLs as given, and nothing here checks or loads them.
     */
    private String dayPictureUrl;
    private String nightPictureUrl;
    private String weather;
    private String wind;
    /**
     * Temperature is text, not a number, so a range or a unit suffix stays in one string and any
     * arithmetic must parse it first.
     */
    private String temperature;

    public String getDate() {
        return date;
    }

    public String getDayPictureUrl() {
        return dayPictureUrl;
    }

    public void setDayPictureUrl(String dayPictureUrl) {
        this.dayPictureUrl = dayPictureUrl;
    }

    public String getNightPictureUrl() {
        return nightPictureUrl;
    }

    public void setNightPictureUrl(String nightPictureUrl) {
        this.nightPictureUrl = nightPictureUrl;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getWind() {
        return wind;
    }

    public void setWind(String wind) {
        this.wind = wind;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }
}
