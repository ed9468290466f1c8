package com.ixravan.carloan.vo;

import com.ixravan.carloan.http.GsonUtils;

/**
 * Reply of the token endpoint: the bearer token and the account's department and user id.
 */
public class LoginVO {

    public String access_token;
    public String token_type;
    public String deptid;
    public String userId;

    public LoginVO getLoginVOData(String result) {
        return GsonUtils.getGson().fromJson(result, LoginVO.class);
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getUserId() {
        return userId;
    }
}
