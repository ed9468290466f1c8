package com.ixravan.carloan.vo;

import com.ixravan.carloan.http.GsonUtils;

import java.util.List;

/**
 * Reply of location/his: the terminal's location records in time order.
 */
public class HistoryVo {

    private List<MyCarResultLog> Result;

    public HistoryVo getHistoryVoData(String result) {
        return GsonUtils.getGson().fromJson(result, HistoryVo.class);
    }

    public List<MyCarResultLog> getResult() {
        return Result;
    }
}
