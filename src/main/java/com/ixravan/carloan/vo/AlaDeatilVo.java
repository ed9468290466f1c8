/*
 * Wraps one AlavechiceVo under the carname property, which stays null until setCarname is called.
 */
package com.ixravan.carloan.vo;

public class AlaDeatilVo {

    private AlavechiceVo carname;
    public AlavechiceVo getCarname() {
        return carname;
    }

    public void setCarname(AlavechiceVo carname) {
        this.carname = carname;
    }
}
