package com.example.pritam.crmclient.model;

/**
 * Reply of get_employee.php: the one employee as data.
 */
public class EmployeUpdateRequest {

    private Datum data;

    public Datum getData() {
        return data;
    }
}
