package com.ixravan.carloan.vo;

import java.util.List;

public class Arming {

    private Rept p;
    private List<CmdVidsVo> ids;

    public List<CmdVidsVo> getIds() {
        return ids;
    }

    public void setIds(List<CmdVidsVo> ids) {
        this.ids = ids;
    }

    public Rept getP() {
        return p;
    }

    public void setP(Rept p) {
        this.p = p;
    }
}
