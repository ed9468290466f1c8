package com.ixravan.carloan.vo;

import java.util.List;

/**
 * One page of a list reply: TotalCount over all pages, PageSize and this page's Data.
 */
public class PageVo<T> {

    private int TotalCount;
    private int PageSize;
    private List<T> Data;

    public int getTotalCount() {
        return TotalCount;
    }

    public int getPageSize() {
        return PageSize;
    }

    public List<T> getData() {
        return Data;
    }
}
