package com.example.pritam.crmclient.model;

/**
 * New product under manager authId.
 */
public class ProductUpdateRequest {

    private String productName;

    private Integer authId;

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setAuthId(Integer authId) {
        this.authId = authId;
    }
}
