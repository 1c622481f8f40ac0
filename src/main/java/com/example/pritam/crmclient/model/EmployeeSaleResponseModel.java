package com.example.pritam.crmclient.model;

import java.util.List;

/**
 * Reply of an employee's sale list.
 */
public class EmployeeSaleResponseModel {

    private List<SaleD> data;

    public List<SaleD> getData() {
        return data;
    }
}
