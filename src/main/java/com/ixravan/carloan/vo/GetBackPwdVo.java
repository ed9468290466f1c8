package com.ixravan.carloan.vo;

import com.ixravan.carloan.http.GsonUtils;
import com.ixravan.carloan.push.JsonResult;

/**
 * The server's plain reply: Success, a boolean Result, an Error text and a Code.
 */
public class GetBackPwdVo extends JsonResult.JsonResultBoolean {

    public GetBackPwdVo getGetBackPwdVoData(String result) {
        return GsonUtils.getGson().fromJson(result, GetBackPwdVo.class);
    }

    public String getError() {
        return Error;
    }
}
