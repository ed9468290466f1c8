/*
 * Holds three lists that Gson fills from the JSON keys named in the SerializedName annotations,
 * not from the field names.
 */
package com.ixravan.carloan.vo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AlavechiceVo {
    /**
     * Gson matches this field by the annotation's key only, so renaming speed changes nothing on
     * the wire, while editing the key string stops the list from being read or written.
     */
    @SerializedName("侧翻预警")
    private List<?> speed;
    @SerializedName("碰撞预警")
    private List<?> fault;
    @SerializedName("进出区域")
    private List<?> outfend;

    public List<?> getSpeed() {
        return speed;
    }

    public void setSpeed(List<?> speed) {
        this.speed = speed;
    }

    public List<?> getFault() {
        return fault;
    }

    public void setFault(List<?> fault) {
        this.fault = fault;
    }

    public List<?> getOutfend() {
        return outfend;
    }

    public void setOutfend(List<?> outfend) {
        this.outfend = outfend;
    }
}
