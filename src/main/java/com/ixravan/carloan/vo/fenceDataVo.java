/*
 * Turns a JSON string into Code, Success and Result using the shared Gson instance. Null or empty
 * input returns null instead of being parsed.
 */
package com.ixravan.carloan.vo;

import com.ixravan.carloan.http.GsonUtils;

public class fenceDataVo {
    public int Code;
    public boolean Success;
    public Result Result;

    public static fenceDataVo getfenceDataVo(String result) {
        if(result != null && !"".equals(result)){
            return GsonUtils.getGson().fromJson(result, fenceDataVo.class);
        }
        return null;
    }
}
