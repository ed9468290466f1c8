package com.ixravan.carloan.vo;

import java.util.ArrayList;

/**
 * Reply of the weather service: error 0 with one result per asked city.
 */
public class WeatherListVo {

    private int error;
    private ArrayList<WeatherVo> results;

    public int getError() {
        return error;
    }

    public ArrayList<WeatherVo> getResults() {
        return results;
    }
}
