/*
 * Filled through its three setters and never read back here.
 */
package com.example.pritam.crmclient.model;

/**
 * New product under manager authId, with its URL.
 */
public class ProductUpdateRequest {

    private String productName;

    /**
     * authId is an Integer, while the Product rows that come back name the owner through mname
     * instead of an id.
     */
    private Integer authId;

    private String url;

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setAuthId(Integer authId) {
        this.authId = authId;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
