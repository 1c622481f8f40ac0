package com.example.pritam.crmclient.model;

import java.util.List;

/**
 * Reply of the admin client list and of the client search.
 */
public class ClientDetailsModel {

    private List<ClientD> data;

    public List<ClientD> getData() {
        return data;
    }
}
