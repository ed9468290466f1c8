package com.ixravan.carloan.vo;

/**
 * A terminal's last location record as listed with the car: time, position, speed and heading.
 */
public class CarReDaLogVo {

    private String t;
    private double lng;
    private double lat;
    private float ped;
    private float h;

    public String getT() {
        return t;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }

    public float getPed() {
        return ped;
    }

    public float getH() {
        return h;
    }
}
