package com.ixravan.carloan.vo;

/**
 * One target of a terminal command: terminal SIM id t and licence l.
 */
public class CmdVidsVo {

    private long t;
    private String l;

    public void setT(Long t) {
        this.t = t;
    }

    public void setL(String l) {
        this.l = l;
    }
}
