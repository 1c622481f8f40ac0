/*
 * Wraps the employee's client list reply: data holds one EmpPanel per row, or null when the reply
 * has none.
 */
package com.example.pritam.crmclient.model;

import java.util.List;

public class EmployePanelModel {

    private List<EmpPanel> data;

    public List<EmpPanel> getData() {
        return data;
    }
}
