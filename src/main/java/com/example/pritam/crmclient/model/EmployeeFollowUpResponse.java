/*
 * Wraps an employee's follow-up list: data holds one EmployeeFollowUp per follow-up, or null when
 * the reply has none.
 */
package com.example.pritam.crmclient.model;

import java.util.List;

public class EmployeeFollowUpResponse {

    private List<EmployeeFollowUp> data;

    public List<EmployeeFollowUp> getData() {
        return data;
    }
}
