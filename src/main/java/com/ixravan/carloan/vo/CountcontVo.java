/*
 * Holds one ArrayList of strings. The field has package access, so classes in this package can
 * read or replace it without going through the accessors.
 */
package com.ixravan.carloan.vo;

import java.util.ArrayList;

public class CountcontVo {
    ArrayList<String> resultins;
    public ArrayList<String> getResultins() {
        return resultins;
    }

    /**
     * The setter accepts only an ArrayList, not any List.
     */
    public void setResultins(ArrayList<String> resultins) {
        this.resultins = resultins;
    }
}
