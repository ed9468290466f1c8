package com.ixravan.carloan.vo;

/**
 * One alarm: time T, licence L, speed Ped and the position.
 */
public class IndustryDataVo {

    private String T;
    private String L;
    private int Ped;
    private double Lng;
    private double Lat;

    public String getT() {
        return T;
    }

    public String getL() {
        return L;
    }

    public int getPed() {
        return Ped;
    }

    public double getLng() {
        return Lng;
    }

    public double getLat() {
        return Lat;
    }
}
