/*
 * Holds one vehicle record with the same property names as AmendCarInfoVo, but declares
 * ProvinceId, CityId, Durationday and State as double. Each accessor reads or writes its private
 * field with no checks. Log is a nested CarReDaLogVo, stored by reference like the other object
 * fields.
 */
package com.ixravan.carloan.vo;

public class CarResultDataVo {
    /**
     * The capitalised field names give Id and SimId to field-based mappers, but id and simId to
     * accessor-based ones.
     */
    private String Id;
    private String SimId;
    private String DeptId;
    private String LicenseNumber;
    /**
     * ProvinceId and CityId are doubles, so a whole number such as 12 is held as 12.0, and casting
     * back to int drops any fraction: 12.7 becomes 12.
     */
    private double ProvinceId;
    private double CityId;
    private String LicenseColor;
    private String BodyColor;
    private String VehicleType;
    private String Expried;
    /**
     * Durationday is also a double, and it defaults to 0.0 when unset.
     */
    private double Durationday;
    private String MotorId;
    private String VIN;
    private String TerminalModelNo;
    private String DeviceId;
    private String ManufactureId;
    private String Version;
    /**
     * IsOnline is a primitive boolean and reads false until set.
     */
    private boolean IsOnline;
    /**
     * State is numeric here but a String in AmendCarInfoVo, so moving a value between them needs
     * explicit conversion; String.valueOf gives "2.0" rather than "2" for a state of 2.
     */
    private double State;
    private String LastIPAddress;
    private String LastDisconnected;
    /**
     * Log keeps whatever CarReDaLogVo reference is passed in, and is null until set.
     */
    private CarReDaLogVo Log;
    private String LastConnected;
    private String LastAlive;
    private String Created;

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

    public double getProvinceId() {
        return ProvinceId;
    }

    public void setProvinceId(double provinceId) {
        ProvinceId = provinceId;
    }

    public double getCityId() {
        return CityId;
    }

    public void setCityId(double cityId) {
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

    public double getDurationday() {
        return Durationday;
    }

    public void setDurationday(double durationday) {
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
     * The parameter shadows the field, which is why the assignment goes through this.VIN.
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
     * Bean introspection maps isIsOnline to the property isOnline, which matches setIsOnline.
     */
    public boolean isIsOnline() {
        return IsOnline;
    }

    public void setIsOnline(boolean isOnline) {
        IsOnline = isOnline;
    }

    public double getState() {
        return State;
    }

    public void setState(double state) {
        State = state;
    }

    public String getLastIPAddress() {
        return LastIPAddress;
    }

    public void setLastIPAddress(String lastIPAddress) {
        LastIPAddress = lastIPAddress;
    }

    public String getLastDisconnected() {
        return LastDisconnected;
    }

    public void setLastDisconnected(String lastDisconnected) {
        LastDisconnected = lastDisconnected;
    }

    public CarReDaLogVo getLog() {
        return Log;
    }

    public void setLog(CarReDaLogVo log) {
        Log = log;
    }

    public String getLastConnected() {
        return LastConnected;
    }

    public void setLastConnected(String lastConnected) {
        LastConnected = lastConnected;
    }

    public String getLastAlive() {
        return LastAlive;
    }

    public void setLastAlive(String lastAlive) {
        LastAlive = lastAlive;
    }

    public String getCreated() {
        return Created;
    }

    public void setCreated(String created) {
        Created = created;
    }
}
