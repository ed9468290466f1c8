/*
 * Holds ten numeric readings under short names: bv, f and fi are float and the rest are int.
 * IndustryOBDVo declares identical fields and types, and MyCarResultOBD differs only in declaring
 * f as int.
 */
package com.ixravan.carloan.vo;

public class HisOBDVo {
    /**
     * Primitive fields default to 0 or 0.0, so an unset reading cannot be told apart from a real
     * zero.
     */
    private float bv;
    private int rpm;
    private int s;
    private int tp;
    private int l;
    private int t;
    /**
     * f is a float here. Copying it into MyCarResultOBD, whose f is an int, needs a cast that
     * drops the fraction, so 3.9f becomes 3.
     */
    private float f;
    /**
     * fi is float in all three classes with these fields, so it copies across without conversion.
     */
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

    public float getF() {
        return f;
    }

    public void setF(float f) {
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
