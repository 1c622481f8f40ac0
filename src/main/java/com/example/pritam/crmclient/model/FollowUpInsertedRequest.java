/*
 * Carries one new follow-up: client id, employee id, message, reminder date and status, each set
 * by its own setter.
 */
package com.example.pritam.crmclient.model;

public class FollowUpInsertedRequest {

    private String cId;
    private String empId;
    private String message;
    /**
     * reminderdate has a lowercase d, while FollowUpHistory reads reminderDate, so the name
     * differs between sending and reading.
     */
    private String reminderdate;
    private String status;

    public void setCId(String cId) {
        this.cId = cId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setReminderdate(String reminderdate) {
        this.reminderdate = reminderdate;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
