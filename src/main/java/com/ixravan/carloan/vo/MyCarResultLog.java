/*
 * Carries one position and status record: ids, a time string, coordinates, several float readings,
 * an online flag, a nested MyCarResultOBD and an infoid string. Accessors read and write the
 * private fields without checks.
 */
package com.ixravan.carloan.vo;

public class MyCarResultLog  {
    private String id;
    /**
     * tid is a primitive long, but its accessors use Long, so getTid autoboxes and setTid unboxes;
     * passing null to setTid throws NullPointerException.
     */
    private long tid;
    private String deptid;
    private String t;
    /**
     * lng and lat are doubles that default to 0.0, and nothing here checks their ranges.
     */
    private double lng;
    private double lat;
    private String l;
    private float v;
    private float v2;

    private String a;
    private float alarm;
    private float palarm;
    private float ped;
    private long s;
    private String signal;
    private float r;
    private float h;
    private float m;
    private String o;
    /**
     * online is a primitive boolean that reads false until set.
     */
    private boolean online;

    /**
     * obd is null until setObd is called, so callers must check it before reading its values.
     */
    private MyCarResultOBD obd;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The result is a boxed Long, so comparing two results with == compares references; only
     * values from -128 to 127 come from the shared cache and compare equal that way.
     */
    public Long getTid() {
        return tid;
    }

    public void setTid(Long tid) {
        this.tid = tid;
    }

    public String getDeptid() {
        return deptid;
    }

    public void setDeptid(String deptid) {
        this.deptid = deptid;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getL() {
        return l;
    }

    public void setL(String l) {
        this.l = l;
    }

    public float getV() {
        return v;
    }

    public void setV(float v) {
        this.v = v;
    }

    public float getV2() {
        return v2;
    }

    public void setV2(float v2) {
        this.v2 = v2;
    }

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public float getAlarm() {
        return alarm;
    }

    public void setAlarm(float alarm) {
        this.alarm = alarm;
    }

    public float getPalarm() {
        return palarm;
    }

    public void setPalarm(float palarm) {
        this.palarm = palarm;
    }

    public float getPed() {
        return ped;
    }

    public void setPed(float ped) {
        this.ped = ped;
    }

    public long getS() {
        return s;
    }

    public void setS(long s) {
        this.s = s;
    }

    public String getSignal() {
        return signal;
    }

    public void setSignal(String signal) {
        this.signal = signal;
    }

    public float getR() {
        return r;
    }

    public void setR(float r) {
        this.r = r;
    }

    public float getH() {
        return h;
    }

    public void setH(float h) {
        this.h = h;
    }

    public float getM() {
        return m;
    }

    public void setM(float m) {
        this.m = m;
    }

    public String getO() {
        return o;
    }

    public void setO(String o) {
        this.o = o;
    }

    /**
     * Bean introspection maps isOnline to the property online.
     */
    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public MyCarResultOBD getObd() {
        return obd;
    }

    public void setObd(MyCarResultOBD obd) {
        this.obd = obd;
    }

    /**
     * infoid is declared after the methods but is an ordinary private field like the rest, and it
     * is null until set.
     */
    private String infoid;

    public String getInfoid() {
        return infoid;
    }

    public void setInfoid(String infoid) {
        this.infoid = infoid;
    }
}
