package com.example.pritam.crmclient.model;

/**
 * Reply of work_get.php: the one work row to edit.
 */
public class GetWorkUpdateResponse {

    private WorkList data;

    public WorkList getData() {
        return data;
    }
}
