/*
 * Carries the edited fields of one employee, picked out by id, with setters only.
 */
package com.example.pritam.crmclient.model;

public class EmployeeUpdateRequest {

    private String id;
    private String name;
    /**
     * The phone goes out as mobile here, but Datum reads it back as mobileNo, so the two names
     * must not be mixed up when copying.
     */
    private String mobile;
    private String email;
    private String password;
    private String eRoll;
    private String eExpert;
    /**
     * authId, the employee's manager, is an Integer here but a String in Datum, so a copied value
     * must be parsed.
     */
    private Integer authId;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setERoll(String eRoll) {
        this.eRoll = eRoll;
    }

    public void setEExpert(String eExpert) {
        this.eExpert = eExpert;
    }

    public void setAuthId(Integer authId) {
        this.authId = authId;
    }
}
