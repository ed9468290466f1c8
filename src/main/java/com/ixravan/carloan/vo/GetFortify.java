package com.ixravan.carloan.vo;

import com.ixravan.carloan.http.GsonUtils;

/**
 * Reply to a terminal parameter (arming) post.
 */
public class GetFortify extends GetBackPwdVo {

    public GetFortify getGetFortifyData(String result) {
        return GsonUtils.getGson().fromJson(result, GetFortify.class);
    }
}
