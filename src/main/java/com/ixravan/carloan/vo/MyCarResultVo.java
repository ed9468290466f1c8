/*
 * Plain data holder for one vehicle record: identifiers, plate and color details, the tracking
 * terminal's model, device and firmware, its online status and connection times, and a nested log
 * object. Every field is private, and its getter and setter return or store the value with no
 * check or conversion. Unset fields keep Java defaults: null for objects, 0.0 for floats, false
 * for the boolean. Field names begin with a capital letter, so a mapper that matches by field name
 * sees keys such as Id and LicenseNumber exactly as written.
 */
package com.ixravan.carloan.vo;

public class MyCarResultVo
{
    private String Id;
    /**
     * Boxed Long, so SimId can be null, unlike the primitive float fields, which read 0.0 when
     * never set.
     */
    private Long SimId;
    private String DeptId;
    private String LicenseNumber;
    /**
     * Province, city, duration and state are floats, so whole-number codes are held as values like
     * 12.0f.
     */
    private float ProvinceId;
    private float CityId;
    private String LicenseColor;
    private String BodyColor;
    private String VehicleType;
    /**
     * The expiry is kept as raw text; nothing here parses or compares it as a date.
     */
    private String Expried;
    private float Durationday;
    private String MotorId;
    private String VIN;
    private String TerminalModelNo;
    private String DeviceId;
    private String ManufactureId;
    private String Version;
    /**
     * Defaults to false until set; its getter is named isIsOnline.
     */
    private boolean IsOnline;
    /**
     * LastAlive, LastConnected, LastDisconnected and Created are plain strings whose format is
     * never checked.
     */
    private String LastAlive;
    private float State;
    private String LastIPAddress;
    private String LastConnected;
    private String LastDisconnected;
    private String Created;
    /**
     * Nested log object, null until setLog is called.
     */
    private MyCarResultLog Log;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public Long getSimId() {
        return SimId;
    }

    public void setSimId(Long simId) {
        SimId = simId;
    }

    public String getDeptId() {
        return DeptId;
    }

    public void setDeptId(String deptId) {
        DeptId = deptId;
    }

    public String getLicenseNumber() {
        return LicenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        LicenseNumber = licenseNumber;
    }

    public float getProvinceId() {
        return ProvinceId;
    }

    public void setProvinceId(float provinceId) {
        ProvinceId = provinceId;
    }

    public float getCityId() {
        return CityId;
    }

    public void setCityId(float cityId) {
        CityId = cityId;
    }

    public String getLicenseColor() {
        return LicenseColor;
    }

    public void setLicenseColor(String licenseColor) {
        LicenseColor = licenseColor;
    }

    public String getBodyColor() {
        return BodyColor;
    }

    public void setBodyColor(String bodyColor) {
        BodyColor = bodyColor;
    }

    public String getVehicleType() {
        return VehicleType;
    }

    public void setVehicleType(String vehicleType) {
        VehicleType = vehicleType;
    }

    public String getExpried() {
        return Expried;
    }

    public void setExpried(String expried) {
        Expried = expried;
    }

    public float getDurationday() {
        return Durationday;
    }

    public void setDurationday(float durationday) {
        Durationday = durationday;
    }

    public String getMotorId() {
        return MotorId;
    }

    public void setMotorId(String motorId) {
        MotorId = motorId;
    }

    public String getVIN() {
        return VIN;
    }

    /**
     * Uses this.VIN because the parameter has the same name as the field.
     */
    public void setVIN(String VIN) {
        this.VIN = VIN;
    }

    public String getTerminalModelNo() {
        return TerminalModelNo;
    }

    public void setTerminalModelNo(String terminalModelNo) {
        TerminalModelNo = terminalModelNo;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public String getManufactureId() {
        return ManufactureId;
    }

    public void setManufactureId(String manufactureId) {
        ManufactureId = manufactureId;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    public boolean isIsOnline() {
        return IsOnline;
    }

    public void setIsOnline(boolean isOnline) {
        IsOnline = isOnline;
    }

    public String getLastAlive() {
        return LastAlive;
    }

    public void setLastAlive(String lastAlive) {
        LastAlive = lastAlive;
    }

    public float getState() {
        return State;
    }

    public void setState(float state) {
        State = state;
    }

    public String getLastIPAddress() {
        return LastIPAddress;
    }

    public void setLastIPAddress(String lastIPAddress) {
        LastIPAddress = lastIPAddress;
    }

    public String getLastConnected() {
        return LastConnected;
    }

    public void setLastConnected(String lastConnected) {
        LastConnected = lastConnected;
    }

    public String getLastDisconnected() {
        return LastDisconnected;
    }

    public void setLastDisconnected(String lastDisconnected) {
        LastDisconnected = lastDisconnected;
    }

    public String getCreated() {
        return Created;
    }

    public void setCreated(String created) {
        Created = created;
    }

    public MyCarResultLog getLog() {
        return Log;
    }

    public void setLog(MyCarResultLog log) {
        Log = log;
    }
}
