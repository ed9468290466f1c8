/*
 * Holds two FenceLatlng values under lt and rb. Both start null and are stored by reference.
 */
package com.ixravan.carloan.vo;

public class FenceRectangleObjVo {
    private FenceLatlng lt;
    private FenceLatlng rb;

    public FenceLatlng getLt() {
        return lt;
    }

    public void setLt(FenceLatlng lt) {
        this.lt = lt;
    }

    public FenceLatlng getRb() {
        return rb;
    }

    public void setRb(FenceLatlng rb) {
        this.rb = rb;
    }
}
