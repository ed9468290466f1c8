/*
 * Holds ten numeric readings like HisOBDVo and IndustryOBDVo, but declares f as int, so bv and fi
 * are the only float fields.
 */
package com.ixravan.carloan.vo;

public class MyCarResultOBD {

    /**
     * All fields are primitives and default to 0 or 0.0 when unset.
     */
    private float bv;
    private int rpm;
    private int s;
    private int tp;
    private int l;
    private int t;
    /**
     * Because f is an int it cannot hold a fraction; a float assigned through a cast is truncated
     * toward zero, so -2.7f becomes -2.
     */
    private int f;
    private float fi;
    private int mt;
    private int m;

    public float getBv() {
        return bv;
    }

    public void setBv(float bv) {
        this.bv = bv;
    }

    public int getRpm() {
        return rpm;
    }

    public void setRpm(int rpm) {
        this.rpm = rpm;
    }

    public int getS() {
        return s;
    }

    public void setS(int s) {
        this.s = s;
    }

    public int getTp() {
        return tp;
    }

    public void setTp(int tp) {
        this.tp = tp;
    }

    public int getL() {
        return l;
    }

    public void setL(int l) {
        this.l = l;
    }

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }

    public int getF() {
        return f;
    }

    /**
     * The setter takes an int, so a caller holding the float f of HisOBDVo must cast it before
     * passing it in.
     */
    public void setF(int f) {
        this.f = f;
    }


    public float getFi() {
        return fi;
    }

    public void setFi(float fi) {
        this.fi = fi;
    }

    public int getMt() {
        return mt;
    }

    public void setMt(int mt) {
        this.mt = mt;
    }

    public int getM() {
        return m;
    }

    public void setM(int m) {
        this.m = m;
    }


}
