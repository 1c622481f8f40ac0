package com.example.pritam.crmclient.model;

/**
 * Reply of both add_new_employee.php calls; statusMessage is shown to the user.
 */
public class AddNewEmployeResponse {

    private String statusMessage;

    public String getStatusMessage() {
        return statusMessage;
    }
}
