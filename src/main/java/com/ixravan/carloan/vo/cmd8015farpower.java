/*
 * Holds a command payload made of d, a list of ids entries, subs, n, tmp1 and an int id that is 0
 * by default. Each field has plain accessors with no checks.
 */
package com.ixravan.carloan.vo;

import java.util.List;

public class cmd8015farpower {
    private Cmd_dVo d;
    private List<CmdVidsVo> ids;
    private String subs;
    private String n;
    private String tmp1;
    private int id;
    /**
     * getd/setd and getD/setD both use the same field d, so a value written through one pair is
     * read back through the other.
     */
    public Cmd_dVo getd()
    {
        return d;
    }
    public void setd(Cmd_dVo value)
    {
        this.d = value;
    }
    public Cmd_dVo getD()
    {
        return d;
    }
    public void setD(Cmd_dVo value)
    {
        this.d = value;
    }
    public List<CmdVidsVo> getIds()
    {
        return ids;
    }
    public void setIds(List<CmdVidsVo> value)
    {
        this.ids = value;
    }
    public String getSubs()
    {
        return subs;
    }
    public void setSubs(String value)
    {
        this.subs = value;
    }
    public String getN()
    {
        return n;
    }
    public void setN(String value)
    {
        this.n = value;
    }
    public String getTmp1()
    {
        return tmp1;
    }
    public void setTmp1(String value)
    {
        this.tmp1 = value;
    }
    public int getId()
    {
        return id;
    }
    public void setId(int value)
    {
        this.id = value;
    }
}
