/*
 * Despite its name it only carries the email and password of an employee login attempt, with
 * setters and no getters.
 */
package com.example.pritam.crmclient.model;

public class EmployeeLoginRequestResponse {

    private String email;
    private String password;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
