package com.ixravan.carloan.vo;

/**
 * One index line of the weather reply, such as the car-wash index.
 */
public class WeatherinVo {

    private String zs;

    public String getZs() {
        return zs;
    }

    public void setZs(String zs) {
        this.zs = zs;
    }
}
