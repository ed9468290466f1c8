/*
 * Holds one user record, with a getter and setter for each field except Lockout, which has only a
 * setter. The field names keep the server's capitalised keys, and because the class is
 * Serializable the whole record can be stored or passed in an Intent or Bundle.
 */
package com.ixravan.carloan.vo;

import java.io.Serializable;
import java.util.List;

/**
 * A user record as the server keeps it; posted back whole to change the name.
 */
public class PersonResultVo implements Serializable {

    private String Id;
    private String Username;
    private String Name;
    private String Pwd;
    private String Sex;
    private String Phone;
    private String Email;
    private String Photo;
    private String Deptid;
    private String Deptrole;
    /**
     * Roles stays null when the reply has no Roles key, so check it before iterating.
     */
    private List<String> Roles;
    /**
     * AccessFailedCount and Lockout are primitives, so a missing key reads as 0 or false rather
     * than null.
     */
    private int AccessFailedCount;
    /**
     * There is no getter for this field; only reflection, such as Gson's, reads it back.
     */
    private boolean Lockout;
    /**
     * The lockout end time is kept as text, and nothing here parses it as a date.
     */
    private String LockoutEndDateUtc;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public String getName() {
        return Name;
    }

    /**
     * Setting Name leaves every other field as it was read, so a record posted back sends those
     * fields unchanged.
     */
    public void setName(String name) {
        Name = name;
    }

    public String getPwd() {
        return Pwd;
    }

    public void setPwd(String pwd) {
        Pwd = pwd;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public String getDeptid() {
        return Deptid;
    }

    public void setDeptid(String deptid) {
        Deptid = deptid;
    }

    public String getDeptrole() {
        return Deptrole;
    }

    public void setDeptrole(String deptrole) {
        Deptrole = deptrole;
    }

    public List<String> getRoles() {
        return Roles;
    }

    public void setRoles(List<String> roles) {
        Roles = roles;
    }

    public int getAccessFailedCount() {
        return AccessFailedCount;
    }

    public void setAccessFailedCount(int accessFailedCount) {
        AccessFailedCount = accessFailedCount;
    }

    public void setLockout(boolean lockout) {
        Lockout = lockout;
    }

    public String getLockoutEndDateUtc() {
        return LockoutEndDateUtc;
    }

    public void setLockoutEndDateUtc(String lockoutEndDateUtc) {
        LockoutEndDateUtc = lockoutEndDateUtc;
    }
}
