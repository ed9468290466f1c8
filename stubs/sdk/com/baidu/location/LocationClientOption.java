// Stand-in for Baidu's location SDK: what a LocationClient is asked for. The stand-in uses
// openGps, scanSpan and isNeedAddress; coordinates come as the platform gives them, whatever
// coorType says.
package com.baidu.location;

public class LocationClientOption {
	public static final int NetWorkFirst = 2;

	boolean openGps;
	String coorType;
	int scanSpan;
	boolean isNeedAddress;
	boolean ignoreKillProcess;
	boolean locationNotify;
	int priority;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** Milliseconds between fixes while started; 0 or less: a fix only at start/requestLocation. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public void setIgnoreKillProcess(boolean ignoreKillProcess) {
		this.ignoreKillProcess = ignoreKillProcess;
	}

	public void setLocationNotify(boolean locationNotify) {
		this.locationNotify = locationNotify;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}
}
