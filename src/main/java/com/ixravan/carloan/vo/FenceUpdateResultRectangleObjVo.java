/*
 * Has the same lt/rb shape as FenceRectangleObjVo, but each side holds a FenceResultDataObjVo
 * instead of a FenceLatlng. Both start null.
 */
package com.ixravan.carloan.vo;

public class FenceUpdateResultRectangleObjVo {

    private FenceResultDataObjVo lt;
    private FenceResultDataObjVo rb;

    public FenceResultDataObjVo getLt() {
        return lt;
    }

    public void setLt(FenceResultDataObjVo lt) {
        this.lt = lt;
    }

    public FenceResultDataObjVo getRb() {
        return rb;
    }

    public void setRb(FenceResultDataObjVo rb) {
        this.rb = rb;
    }
}
