package com.example.pritam.crmclient.model;

/**
 * Reply of add_message.php; statusMessage is shown to the user.
 */
public class NotificationResponseModel {

    private String statusMessage;

    public String getStatusMessage() {
        return statusMessage;
    }
}
