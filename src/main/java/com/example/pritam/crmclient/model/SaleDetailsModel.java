package com.example.pritam.crmclient.model;

import java.util.List;

/**
 * Reply of the admin and manager sale lists and of the sale search.
 */
public class SaleDetailsModel {

    private List<SaleD> data;

    public List<SaleD> getData() {
        return data;
    }
}
