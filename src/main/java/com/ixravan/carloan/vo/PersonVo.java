/*
 * Parses the reply that carries the signed-in user into a Success flag and one PersonResultVo
 * record.
 */
package com.ixravan.carloan.vo;

import com.ixravan.carloan.http.GsonUtils;

import java.io.Serializable;

/**
 * Reply of User/self: the signed-in user's record.
 */
public class PersonVo implements Serializable {

    private boolean Success;
    private PersonResultVo Result;

    /**
     * Gson fills the private fields directly, so the class needs no setters.
     */
    public PersonVo getPersonVoData(String result) {
        return GsonUtils.getGson().fromJson(result, PersonVo.class);
    }

    public boolean isSuccess() {
        return Success;
    }

    public PersonResultVo getResult() {
        return Result;
    }
}
