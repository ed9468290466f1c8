/*
 * Generic fence record whose shape field obj is typed by the caller. The type number must agree
 * with the class stored in obj, which nothing in this class checks.
 */
package com.ixravan.carloan.vo;

/**
 * A fence as posted to and returned by the server; obj holds the shape of its type
 * (1 circle, 2 rectangle, 3 polygon).
 */
public class FenceBaseVo<T> {

    /**
     * Id has only a getter, so it is only read from a reply. type and DepartmentId have only
     * setters, so they are sent but never read back here.
     */
    private int Id;
    private int type;
    private String DepartmentId;
    private String Name;
    /**
     * Both times are kept as plain strings in whatever format the server uses.
     */
    private String StartTime;
    private String EndTime;
    private int Attributes;
    private T obj;

    public int getId() {
        return Id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDepartmentId(String departmentId) {
        DepartmentId = departmentId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public int getAttributes() {
        return Attributes;
    }

    public void setAttributes(int attributes) {
        Attributes = attributes;
    }

    public T getObj() {
        return obj;
    }

    public void setObj(T obj) {
        this.obj = obj;
    }
}
