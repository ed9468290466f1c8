package com.ixravan.carloan.vo;

/**
 * A fence point as the server returns it.
 */
public class FenceResultDataObjVo {

    public double lat;
    public double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
