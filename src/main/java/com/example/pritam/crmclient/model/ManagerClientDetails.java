package com.example.pritam.crmclient.model;

import java.util.List;

/**
 * Reply of a manager's client list.
 */
public class ManagerClientDetails {

    private List<ClientDetails> data;

    public List<ClientDetails> getData() {
        return data;
    }
}
