/*
 * Parses a fence-list reply into a Success flag and a list of FenceResultVo entries.
 */
package com.ixravan.carloan.vo;

import com.ixravan.carloan.http.GsonUtils;

import java.util.List;

/**
 * Reply of fence/fences?tid=: the fences set on one terminal.
 */
public class FenceVo {

    private boolean Success;
    private List<FenceResultVo> Result;

    /**
     * Gson returns a new object, and Success stays false when the reply has no Success key.
     */
    public FenceVo getFenceVo(String result) {
        return GsonUtils.getGson().fromJson(result, FenceVo.class);
    }

    public boolean isSuccess() {
        return Success;
    }

    public List<FenceResultVo> getResult() {
        return Result;
    }
}
