/*
 * Parses a reply into a Success flag and one polygon fence, whose shape is a list of points.
 */
package com.ixravan.carloan.vo;

import com.ixravan.carloan.http.GsonUtils;

import java.util.List;

/**
 * Reply carrying one stored polygon fence.
 */
public class FencePolygonUpdateVo {

    private boolean Success;
    /**
     * The field's full generic type is what lets Gson build the nested list of
     * FenceResultDataObjVo points inside FenceBaseVo.
     */
    private FenceBaseVo<List<FenceResultDataObjVo>> Result;

    public FencePolygonUpdateVo getFenceUpdateVo(String result) {
        return GsonUtils.getGson().fromJson(result, FencePolygonUpdateVo.class);
    }

    public boolean isSuccess() {
        return Success;
    }

    public FenceBaseVo<List<FenceResultDataObjVo>> getResult() {
        return Result;
    }
}
