/*
 * Command body filled only through setters, with no getters. ids lists the target terminals, each
 * given as a CmdVidsVo terminal id and licence, and d carries a CarAddFenceDVo.
 */
package com.ixravan.carloan.vo;

import java.util.List;

/**
 * A terminal command (id 0x8600, area and route setting) sending fences to terminals.
 */
public class CarAddFenceVo {

    private int id;
    private String n;
    private String tmpl;
    private String subs;
    private List<CarAddFenceIDSVo> ids;
    private CarAddFenceDVo d;

    public void setId(int id) {
        this.id = id;
    }

    public void setN(String n) {
        this.n = n;
    }

    public void setTmpl(String tmpl) {
        this.tmpl = tmpl;
    }

    public void setSubs(String subs) {
        this.subs = subs;
    }

    public void setIds(List<CarAddFenceIDSVo> ids) {
        this.ids = ids;
    }

    public void setD(CarAddFenceDVo d) {
        this.d = d;
    }
}
