package com.example.pritam.crmclient.model;

/**
 * Reply of the add-client calls; status 200 means stored.
 */
public class ClientDataResponse {

    private Integer status;

    private String statusMessage;

    public Integer getStatus() {
        return status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
