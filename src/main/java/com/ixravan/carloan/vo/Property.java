/*
 * Holds one terminal parameter to be posted. It has setters and no getters, so its own methods
 * only ever write its values, and serialisation such as Gson's reflection reads them.
 */
package com.ixravan.carloan.vo;

/**
 * One terminal parameter in a report: the arming parameter carries Value "0" (armed) or "2".
 */
public class Property {

    private int Id;
    private String GroupId;
    /**
     * Value is text, so the arming states are sent as the strings "0" and "2", not as numbers.
     */
    private String Value;
    private String Default;
    private String Description;
    /**
     * Checked is a primitive, so it goes out as false unless it is set.
     */
    private boolean Checked;
    private String Tc;
    private String Tm;
    private String Tr;
    private String Refreshed;

    public void setId(int id) {
        Id = id;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    public void setValue(String value) {
        Value = value;
    }

    public void setDefault(String aDefault) {
        Default = aDefault;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setChecked(boolean checked) {
        Checked = checked;
    }

    public void setTc(String tc) {
        Tc = tc;
    }

    public void setTm(String tm) {
        Tm = tm;
    }

    public void setTr(String tr) {
        Tr = tr;
    }

    public void setRefreshed(String refreshed) {
        Refreshed = refreshed;
    }
}
