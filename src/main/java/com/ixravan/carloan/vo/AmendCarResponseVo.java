package com.ixravan.carloan.vo;

import com.ixravan.carloan.http.GsonUtils;

/**
 * Reply to a terminal post: the stored terminal record, or the refusal's Error text.
 */
public class AmendCarResponseVo {

    private boolean Success;
    private AmendCarInfoVo Result;
    private String Error;

    public AmendCarResponseVo getCarResponseVoData(String result) {
        return GsonUtils.getGson().fromJson(result, AmendCarResponseVo.class);
    }

    public boolean isSuccess() {
        return Success;
    }

    public AmendCarInfoVo getResult() {
        return Result;
    }

    public String getError() {
        return Error;
    }
}
