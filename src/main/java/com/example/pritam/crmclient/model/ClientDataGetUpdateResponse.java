package com.example.pritam.crmclient.model;

/**
 * Reply of client_get.php: the one client to edit.
 */
public class ClientDataGetUpdateResponse {

    private ClientDetails data;

    public ClientDetails getData() {
        return data;
    }
}
