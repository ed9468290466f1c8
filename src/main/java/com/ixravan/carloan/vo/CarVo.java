/*
 * Gson fills the private fields by name from the reply JSON. getCarVoData parses a reply into a
 * new CarVo and ignores the object it is called on.
 */
package com.ixravan.carloan.vo;

import com.ixravan.carloan.http.GsonUtils;

/**
 * One page of terminals (cars).
 */
public class CarVo {

    private boolean Success;
    private PageVo<CarResultDataVo> Result;

    public CarVo getCarVoData(String result) {
        return GsonUtils.getGson().fromJson(result, CarVo.class);
    }

    public boolean isSuccess() {
        return Success;
    }

    public PageVo<CarResultDataVo> getResult() {
        return Result;
    }
}
