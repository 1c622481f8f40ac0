package com.example.pritam.crmclient.model;

/**
 * One notification: its id, the employee's name, the message and the date it was sent.
 */
public class ShowNotification {

    private String id;
    private String name;
    private String message;
    private String date;

    public String getId() {
        return id;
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
}
