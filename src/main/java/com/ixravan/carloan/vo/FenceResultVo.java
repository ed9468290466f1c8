/*
 * Serializable record of one fence result: a numeric FenceId, TerminalId, Name, an Enable flag, a
 * LastAction code and three timestamps kept as strings. The accessors store and return these
 * values without checks.
 */
package com.ixravan.carloan.vo;

import java.io.Serializable;

public class FenceResultVo implements Serializable {
    /**
     * While this stays 1L, serialized forms still load after the fields change; fields that are
     * missing come back as null, false or 0.
     */
    private static final long serialVersionUID = 1L;
    private int FenceId;
    private String TerminalId;
    private String Name;
    private boolean Enable;
    /**
     * Modified, Synchronized and Created are raw strings, so no date parsing or validation happens
     * here.
     */
    private String Modified;
    /**
     * Synchronized is allowed as a field name because Java keywords are case-sensitive and only
     * the lowercase form is reserved.
     */
    private String Synchronized;
    private int LastAction;
    private String Created;

    public String getTerminalId() {
        return TerminalId;
    }

    public void setTerminalId(String terminalId) {
        TerminalId = terminalId;
    }

    public int getFenceId() {
        return FenceId;
    }

    public void setFenceId(int fenceId) {
        FenceId = fenceId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * Bean introspection maps isEnable to the property enable.
     */
    public boolean isEnable() {
        return Enable;
    }

    public void setEnable(boolean enable) {
        Enable = enable;
    }

    public String getModified() {
        return Modified;
    }

    public void setModified(String modified) {
        Modified = modified;
    }

    public String getSynchronized() {
        return Synchronized;
    }

    /**
     * The parameter cannot be named synchronized because that is a reserved word, hence
     * synchronized1.
     */
    public void setSynchronized(String synchronized1) {
        Synchronized = synchronized1;
    }

    public int getLastAction() {
        return LastAction;
    }

    public void setLastAction(int lastAction) {
        LastAction = lastAction;
    }

    public String getCreated() {
        return Created;
    }

    public void setCreated(String created) {
        Created = created;
    }
}
