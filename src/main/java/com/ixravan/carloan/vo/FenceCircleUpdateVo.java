/*
 * Parses a reply into a Success flag and one circle fence, whose shape is a centre and a radius.
 */
package com.ixravan.carloan.vo;

import com.ixravan.carloan.http.GsonUtils;

/**
 * Reply carrying one stored circle fence.
 */
public class FenceCircleUpdateVo {

    private boolean Success;
    private FenceBaseVo<FenceCircleObjVo> Result;

    /**
     * Returns a new object built from the JSON text; the instance it is called on keeps its own
     * fields unchanged.
     */
    public FenceCircleUpdateVo getFenceUpdateVo(String result) {
        return GsonUtils.getGson().fromJson(result, FenceCircleUpdateVo.class);
    }

    public boolean isSuccess() {
        return Success;
    }

    public FenceBaseVo<FenceCircleObjVo> getResult() {
        return Result;
    }
}
