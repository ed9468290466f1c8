/*
 * Holds the data of one enclosure item in public mutable fields, plus a payload of generic type T
 * in obj. Serializing an instance also requires the runtime object in obj to be Serializable.
 */
package com.ixravan.carloan.dao;

import java.io.Serializable;
import java.util.Date;

public class EnclosureBaseItem<T> implements Serializable{
	public int Id;
	public String Name;
	public String Description;
	public int type;
	public float MaxSpeed;
	public int OverSpeedDuration;
	public int Attributes;
	public String DepartmentId;
	public Date StartTime;
	public Date EndTime;
	public int StartTicks;
	public int EndTicks;
	public Date LastMatchStartTime;
	public Date LastMatchDataCompletionTime;
	public String TerminalId;
	public boolean Enable;
	public Date Created;
	public Date Modified;
	public T obj;
}
