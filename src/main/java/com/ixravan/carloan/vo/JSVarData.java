/*
 * Serializable holder for a list of InfoDataVo under vardata. Java serialization succeeds only if
 * the list and every element are serializable at runtime; a null list is written as null.
 */
package com.ixravan.carloan.vo;

import java.io.Serializable;
import java.util.List;

public class JSVarData implements Serializable {

    private List<InfoDataVo> vardata;

    public List<InfoDataVo> getVardata() {
        return vardata;
    }

    public void setVardata(List<InfoDataVo> vardata) {
        this.vardata = vardata;
    }
}
