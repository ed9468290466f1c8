/*
 * Holds parsed weather data for one city: a pm value, a list of index entries and a list of
 * per-day weather entries. Two helpers copy selected values into new objects for display. Both
 * need their list to be set first, since a null list throws NullPointerException. Each copied
 * value goes through toString, so a null source field also throws.
 */
package com.ixravan.carloan.vo;

import java.util.ArrayList;

/**
 * 天气信息vo
 */
public class WeatherVo {

	  /*城市*/
	private String currentCity;
	/*pm值*/
	private String pm25;
	  /*天气信息一：洗车指数、是否适宜旅游/运动......*/
	private ArrayList<WeatherinVo> index;
	/*天气信息二*/
	private ArrayList<WeatherinfoVo> weather_data;
	
	
	public String getCurrentCity() {
		return currentCity;
	}
	public void setCurrentCity(String currentCity) {
		this.currentCity = currentCity;
	}
	public String getPm25() {
		return pm25;
	}
	public void setPm25(String pm25) {
		this.pm25 = pm25;
	}
	public ArrayList<WeatherinVo> getIndex() {
		return index;
	}
	public void setIndex(ArrayList<WeatherinVo> index) {
		this.index = index;
	}
	public ArrayList<WeatherinfoVo> getWeather_data() {
		return weather_data;
	}
	public void setWeather_data(ArrayList<WeatherinfoVo> weather_data) {
		this.weather_data = weather_data;
	}
    /*获取洗车指数*/
    public WeatherinVo getCarWeatherMsg(){
    	// Returns null when index has no second entry; otherwise builds a new object holding only
    	// zs of the second entry, position 1, not the first.
    	WeatherinVo wv = null;
    	if(index.size()>1){
    		 wv= new WeatherinVo();
    		 wv.setZs(index.get(1).getZs().toString());
    	}
    	return wv;
    }
    /*当前时间天气状况*/
    public WeatherinfoVo getCarWeatherMsgs(){
    	WeatherinfoVo wi = null;
    	// Returns null for an empty list; otherwise entry 0 is treated as the current day and its
    	// five display fields are copied into a new object.
    	if(weather_data.size()!=0){
    		wi = new WeatherinfoVo();
    		wi.setDayPictureUrl(weather_data.get(0).getDayPictureUrl().toString());
    		wi.setNightPictureUrl(weather_data.get(0).getNightPictureUrl().toString());
    		wi.setWeather(weather_data.get(0).getWeather().toString());
    		wi.setWind(weather_data.get(0).getWind().toString());
    		wi.setTemperature(weather_data.get(0).getTemperature().toString());
    	}
    	return wi;
    }

}
