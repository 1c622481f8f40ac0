package com.example.pritam.crmclient.model;

import java.util.List;

/**
 * Reply of the product lists.
 */
public class ProductEntryModel {

    private List<Product> data;

    public List<Product> getData() {
        return data;
    }
}
