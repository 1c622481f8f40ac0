/*
 * Holds a new manager's name, email, password and mobile number for the add-manager request. It
 * has setters only, and no method of its own reads the fields.
 */
package com.example.pritam.crmclient.model;

public class AddManagerRequest {

    private String name;
    private String email;
    private String password;
    private String mobile_no;

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }
}
