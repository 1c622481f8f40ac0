package com.example.pritam.crmclient.model;

import java.util.List;

/**
 * Reply of the work rows of one client.
 */
public class GetWorkListResponse {

    private List<WorkList> data;

    public List<WorkList> getData() {
        return data;
    }
}
