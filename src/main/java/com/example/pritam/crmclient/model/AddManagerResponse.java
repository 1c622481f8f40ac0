/*
 * statusMessage has a getter only, and no method here assigns it.
 */
package com.example.pritam.crmclient.model;

/**
 * Reply of add_manager.php.
 */
public class AddManagerResponse {

    private String statusMessage;

    public String getStatusMessage() {
        return statusMessage;
    }
}
