package com.ixravan.carloan.vo;

import com.ixravan.carloan.http.GsonUtils;

import java.util.List;

/**
 * One page of terminals (cars): TotalCount over all pages, PageSize and this page's Data.
 */
public class CarVo {

    private boolean Success;
    private PageVo Result;

    public CarVo getCarVoData(String result) {
        return GsonUtils.getGson().fromJson(result, CarVo.class);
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
        private List<CarResultDataVo> Data;

        public int getTotalCount() {
            return TotalCount;
        }

        public int getPageSize() {
            return PageSize;
        }

        public List<CarResultDataVo> getData() {
            return Data;
        }
    }
}
