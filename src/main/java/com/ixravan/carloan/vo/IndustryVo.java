/*
 * Parses one page of alarm records into a Success flag and a PageVo of IndustryDataVo entries,
 * which also carries the total count over all pages.
 */
package com.ixravan.carloan.vo;

import com.ixravan.carloan.http.GsonUtils;

/**
 * One page of alarms.
 */
public class IndustryVo {

    private boolean Success;
    private PageVo<IndustryDataVo> Result;

    public IndustryVo getIndustryVoData(String result) {
        return GsonUtils.getGson().fromJson(result, IndustryVo.class);
    }

    public boolean isSuccess() {
        return Success;
    }

    public PageVo<IndustryDataVo> getResult() {
        return Result;
    }
}
