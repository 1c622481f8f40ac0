/*
 * Holds the server's statusMessage for an assign call, or null when the reply has none.
 */
package com.example.pritam.crmclient.model;

/**
 * Reply of assign_work.php.
 */
public class WorkAssignResponse {

    private String statusMessage;

    public String getStatusMessage() {
        return statusMessage;
    }
}
