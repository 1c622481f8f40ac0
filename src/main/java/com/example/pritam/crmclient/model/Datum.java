package com.example.pritam.crmclient.model;

/**
 * One user record: an employee row of the employee lists, the record of get_employee.php and the
 * account returned by the login calls.
 */
public class Datum {

    private String id;
    private String name;
    private String email;
    private String password;
    private String mobileNo;
    private String eRoll;
    private String eExpert;
    private String type;
    private String authId;
    private String mname;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getERoll() {
        return eRoll;
    }

    public String getEExpert() {
        return eExpert;
    }

    public String getType() {
        return type;
    }

    public String getAuthId() {
        return authId;
    }

    public String getMname() {
        return mname;
    }
}
