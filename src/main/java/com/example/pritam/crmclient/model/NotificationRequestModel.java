/*
 * Carries one notification to send: authId, the employee id and the message, all Strings set
 * through setters.
 */
package com.example.pritam.crmclient.model;

public class NotificationRequestModel {

    private String authId;
    private String empId;
    private String message;

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
