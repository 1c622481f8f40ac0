package com.example.pritam.crmclient.model;

/**
 * One follow-up: client id, employee name, message, date it was made, reminder date and status.
 */
public class FollowUpHistory {

    private String cId;
    private String name;
    private String message;
    private String date;
    private String reminderDate;
    private String status;

    public String getCId() {
        return cId;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }

    public String getReminderDate() {
        return reminderDate;
    }

    public String getStatus() {
        return status;
    }
}
