package com.ixravan.carloan.vo;

import java.util.List;

/**
 * Body of Msg/config: a terminal id and the alarm type codes asked for it.
 */
public class BaoJingVo {

    private String tid;
    private List<Long> m;

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setM(List<Long> m) {
        this.m = m;
    }
}
