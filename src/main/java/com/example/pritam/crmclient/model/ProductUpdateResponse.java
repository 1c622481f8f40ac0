package com.example.pritam.crmclient.model;

/**
 * Reply of the add-product calls.
 */
public class ProductUpdateResponse {

    private String statusMessage;

    public String getStatusMessage() {
        return statusMessage;
    }
}
