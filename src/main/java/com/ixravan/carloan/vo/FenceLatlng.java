package com.ixravan.carloan.vo;

/**
 * A fence point as the app posts it.
 */
public class FenceLatlng extends FenceResultDataObjVo {

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
