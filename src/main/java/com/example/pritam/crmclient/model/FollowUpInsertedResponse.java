package com.example.pritam.crmclient.model;

/**
 * Reply of add_followup.php; status 200 means stored.
 */
public class FollowUpInsertedResponse {

    private Integer status;

    public Integer getStatus() {
        return status;
    }
}
