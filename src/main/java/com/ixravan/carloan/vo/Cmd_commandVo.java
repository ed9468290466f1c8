package com.ixravan.carloan.vo;

/**
 * ControlType is free text. Nothing here restricts its values, and null or empty passes through
 * unchanged.
 */
public class Cmd_commandVo  {
    private String ControlType;

    public String getControlType() {
        return ControlType;
    }

    public void setControlType(String controlType) {
        ControlType = controlType;
    }
}
