package com.ixravan.carloan.vo;

import com.ixravan.carloan.http.GsonUtils;

/**
 * Reply of terminal?id=: one terminal with its last location record.
 */
public class MyCarVo {

    private boolean Success;
    private MyCarResultVo Result;

    public MyCarVo getMyCarVoData(String result) {
        return GsonUtils.getGson().fromJson(result, MyCarVo.class);
    }

    public boolean isSuccess() {
        return Success;
    }

    public MyCarResultVo getResult() {
        return Result;
    }
}
