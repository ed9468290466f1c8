package com.ixravan.carloan.vo;

import com.ixravan.carloan.http.GsonUtils;

import java.util.List;

/**
 * One page of alarms: TotalCount over all pages, PageSize and this page's Data.
 */
public class IndustryVo {

    private boolean Success;
    private PageVo Result;

    public IndustryVo getIndustryVoData(String result) {
        return GsonUtils.getGson().fromJson(result, IndustryVo.class);
    }

    public boolean isSuccess() {
        return Success;
    }

    public PageVo getResult() {
        return Result;
    }

    public static class PageVo {
        private int TotalCount;
        private int PageSize;
        private List<IndustryDataVo> Data;

        public int getTotalCount() {
            return TotalCount;
        }

        public int getPageSize() {
            return PageSize;
        }

        public List<IndustryDataVo> getData() {
            return Data;
        }
    }
}
