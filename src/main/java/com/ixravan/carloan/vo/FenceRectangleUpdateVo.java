/*
 * Parses a reply into a Success flag and one rectangle fence, read back as
 * FenceUpdateResultRectangleObjVo rather than the FenceRectangleObjVo that is posted.
 */
package com.ixravan.carloan.vo;

import com.ixravan.carloan.http.GsonUtils;

/**
 * Reply carrying one stored rectangle fence.
 */
public class FenceRectangleUpdateVo {

    private boolean Success;
    private FenceBaseVo<FenceUpdateResultRectangleObjVo> Result;

    /**
     * Returns a new parsed object; the receiver's own fields stay as they were.
     */
    public FenceRectangleUpdateVo getFenceUpdateVo(String result) {
        return GsonUtils.getGson().fromJson(result, FenceRectangleUpdateVo.class);
    }

    public boolean isSuccess() {
        return Success;
    }

    public FenceBaseVo<FenceUpdateResultRectangleObjVo> getResult() {
        return Result;
    }
}
