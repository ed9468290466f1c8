/*
 * Describes one enclosure with a generic payload obj of type T, plus timing, speed and department
 * data. All fields are public and there are no accessors, so nothing checks or guards any value.
 */
package com.ixravan.carloan.vo;

import java.io.Serializable;
import java.util.Date;

public class EnclosureBaseItem<T> implements Serializable {
    public int Id;
    public String Name;
    public int type;
    public Date Created;
    public Date Modified;
    public String TerminalId;
    public int Attributes;
    public boolean Enable;
    public String Description;
    /**
     * Java serialization of this object fails at runtime with NotSerializableException if obj
     * holds a value that is not serializable.
     */
    public T obj;
    /**
     * StartTime and EndTime sit beside the separate int fields StartTicks and EndTicks; nothing
     * here keeps the two pairs consistent.
     */
    public Date StartTime;
    public Date EndTime;
    public int StartTicks;
    public int EndTicks;

    public int OverSpeedDuration;/// 超速持续时间
    public float MaxSpeed;/// 最大速度

    public String DepartmentId;

    public Date LastMatchDataCompletionTime;/// 上次计算闭包匹配的终点时间请示数据时间
    public Date LastMatchStartTime;/// 上次计算闭包匹配的起点时间请示数据时间
}
