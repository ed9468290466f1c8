/*
 * Serializable holder for a single ControlType string, which Cmd_dVo nests as its Command.
 */
package com.ixravan.carloan.vo;

import java.io.Serializable;

public class Cmd_commandVo implements Serializable {
    /**
     * Java serialization treats objects as compatible while this stays 1L, even after the fields
     * change.
     */
    private static final long serialVersionUID = 1L;
    private String ControlType;

    public String getControlType() {
        return ControlType;
    }

    public void setControlType(String controlType) {
        ControlType = controlType;
    }
}
