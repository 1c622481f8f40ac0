/*
 * Wraps an employee list reply: data holds one Datum per employee, or null when the reply carries
 * none.
 */
package com.example.pritam.crmclient.model;

import java.util.List;

public class EmployeeDetailsModel {

    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }
}
