package com.ixravan.carloan.vo;

/**
 * A circle fence's shape: centre p and radius r in metres.
 */
public class FenceCircleObjVo {

    private FenceLatlng p;
    private int r;

    public FenceLatlng getP() {
        return p;
    }

    public void setP(FenceLatlng p) {
        this.p = p;
    }

    public int getR() {
        return r;
    }

    public void setR(int r) {
        this.r = r;
    }
}
