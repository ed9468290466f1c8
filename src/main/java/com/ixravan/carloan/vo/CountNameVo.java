/*
 * Holds two string lists that Gson reads from the Chinese JSON keys in the annotations rather than
 * from the field names.
 */
package com.ixravan.carloan.vo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CountNameVo {

    /**
     * Only the annotation key is matched, so a payload that uses count_licheng as its key leaves
     * this list null.
     */
    @SerializedName("里程")
    private List<String> count_licheng;

    /**
     * The same applies here: the key must match the annotation text exactly, character for
     * character.
     */
    @SerializedName("在线时间")
    private List<String> count_alintime;

    public List<String> getCount_licheng() {
        return count_licheng;
    }

    public void setCount_licheng(List<String> count_licheng) {
        this.count_licheng = count_licheng;

    }

    public List<String> getCount_alintime() {
        return count_alintime;
    }

    public void setCount_alintime(List<String> count_alintime) {
        this.count_alintime = count_alintime;
    }
}
