package com.example.pritam.crmclient.model;

/**
 * One product row. mname is the owning manager's name, absent for the admin's own products.
 */
public class Product {

    private String id;

    private String productName;

    private String mname;

    public String getId() {
        return id;
    }

    public String getProductName() {
        return productName;
    }

    public String getMname() {
        return mname;
    }
}
