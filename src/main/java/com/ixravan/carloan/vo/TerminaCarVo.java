package com.ixravan.carloan.vo;

import com.ixravan.carloan.http.GsonUtils;

/**
 * A terminal page looked up by licence; the same reply as CarVo.
 */
public class TerminaCarVo extends CarVo {

    public TerminaCarVo getTerminaVoData(String result) {
        return GsonUtils.getGson().fromJson(result, TerminaCarVo.class);
    }
}
