/*
 * Carries the edited fields of one work row, picked out by id. The client is not among them, so an
 * update cannot move the row to another client.
 */
package com.example.pritam.crmclient.model;

/**
 * Update of the work row with this id.
 */
public class WorkUpdateRequest {

    private String id;

    private String empId;

    private String product;

    private String date;

    /**
     * authId is an Integer here, unlike the String authId of WorkAssignRequest.
     */
    private Integer authId;

    public void setId(String id) {
        this.id = id;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setAuthId(Integer authId) {
        this.authId = authId;
    }
}
