/*
 * Carries one vehicle-and-terminal record as plain properties: identity and licence data, device
 * details, connection status strings and a nested CarReDaLogVo. Every field is private and reached
 * only through its getter and setter, which do no checks, so any value, including null, is stored
 * as given. CarResultDataVo has the same property names but declares ProvinceId, CityId,
 * Durationday and State with other types, so values cannot be copied between the two without
 * conversion.
 */
package com.ixravan.carloan.vo;

public class AmendCarInfoVo {
    /**
     * Fields start with capitals, so a mapper that reads fields sees keys such as Id and SimId,
     * while one that reads bean accessors sees id and simId; the two styles give different keys
     * for the same object.
     */
    private String Id;
    private String SimId;
    private String DeptId;
    private String LicenseNumber;
    /**
     * ProvinceId and CityId are int, so they read as 0 when never set, and callers cannot tell an
     * unset value from a real zero.
     */
    private int ProvinceId;
    private int CityId;
    private String LicenseColor;
    private String BodyColor;
    private String VehicleType;
    /**
     * Expried is kept as a raw String, and its getter and setter carry the same spelling, so
     * callers must use getExpried and setExpried.
     */
    private String Expried;
    /**
     * Durationday is an int that defaults to 0 when unset.
     */
    private int Durationday;
    private String MotorId;
    private String VIN;
    private String TerminalModelNo;
    private String DeviceId;
    private String ManufactureId;
    private String Version;
    /**
     * IsOnline is a primitive boolean and reads false until it is set.
     */
    private boolean IsOnline;
    private String LastAlive;
    /**
     * State is a String here, while CarResultDataVo keeps it as a double.
     */
    private String State;
    private String LastIPAddress;
    private String LastConnected;
    private String LastDisconnected;
    private String Created;
    /**
     * Log holds a reference to a nested CarReDaLogVo; the setter stores the caller's object
     * itself, so later changes made through that reference show up here.
     */
    private CarReDaLogVo Log;

    public CarReDaLogVo getLog() {
        return Log;
    }

    public void setLog(CarReDaLogVo log) {
        Log = log;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getSimId() {
        return SimId;
    }

    public void setSimId(String simId) {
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

    public int getProvinceId() {
        return ProvinceId;
    }

    public void setProvinceId(int provinceId) {
        ProvinceId = provinceId;
    }

    public int getCityId() {
        return CityId;
    }

    public void setCityId(int cityId) {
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

    public int getDurationday() {
        return Durationday;
    }

    public void setDurationday(int durationday) {
        Durationday = durationday;
    }

    public String getMotorId() {
        return MotorId;
    }

    public void setMotorId(String motorId) {
        MotorId = motorId;
    }

    /**
     * The name begins with two capitals, so bean introspection keeps the property name as VIN
     * instead of lowering it to vIN.
     */
    public String getVIN() {
        return VIN;
    }

    /**
     * The parameter shadows the field, so this.VIN is needed; without it the value would be
     * assigned back to the parameter.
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

    /**
     * Since the field is IsOnline, the getter is isIsOnline, and bean introspection turns it into
     * the property isOnline rather than online.
     */
    public boolean isIsOnline() {
        return IsOnline;
    }

    /**
     * setIsOnline pairs with isIsOnline under the same isOnline property, so the two are seen as
     * one read-write property.
     */
    public void setIsOnline(boolean isOnline) {
        IsOnline = isOnline;
    }

    public String getLastAlive() {
        return LastAlive;
    }

    public void setLastAlive(String lastAlive) {
        LastAlive = lastAlive;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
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
}
