/*
 * Carries one new work row with setters only; every field, authId included, is a String.
 */
package com.example.pritam.crmclient.model;

/**
 * New work row for client id: employee empId (named employe), product, date, manager authId.
 */
public class WorkAssignRequest {

    /**
     * id is the client's id, not a work row id; the admin assign test checks that the stored row's
     * cId is the client whose list was open.
     */
    private String id;

    private String empId;

    /**
     * employe carries the employee's name next to empId, so both must describe the same employee.
     */
    private String employe;

    private String product;

    private String date;

    private String authId;

    public void setId(String id) {
        this.id = id;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public void setEmploye(String employe) {
        this.employe = employe;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }
}
