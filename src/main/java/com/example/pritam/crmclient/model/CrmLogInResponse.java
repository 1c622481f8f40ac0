package com.example.pritam.crmclient.model;

/**
 * Reply of both login calls (admin/manager and employee). No data means the credentials were not
 * accepted.
 */
public class CrmLogInResponse {

    private Datum data;

    public Datum getData() {
        return data;
    }
}
