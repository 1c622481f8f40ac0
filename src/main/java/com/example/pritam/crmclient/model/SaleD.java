/*
 * Holds one sale row, with getters only. Every field is a String, so dates and ids arrive as text.
 */
package com.example.pritam.crmclient.model;

/**
 * One sale row. status and message come from the client's latest follow-up, when there is one.
 */
public class SaleD {

    private String id;

    private String clientName;

    private String cMobiNo;

    private String remark;

    private String productName;

    /**
     * pDate is the sale date as text; nothing here parses it, so its format is whatever the server
     * sends.
     */
    private String pDate;

    private String eName;

    private String name;

    /**
     * These come from the latest follow-up, so for a client with no follow-up both may be null.
     */
    private String status;

    private String message;

    public String getId() {
        return id;
    }

    public String getClientName() {
        return clientName;
    }

    public String getCMobiNo() {
        return cMobiNo;
    }

    public String getRemark() {
        return remark;
    }

    public String getProductName() {
        return productName;
    }

    public String getPDate() {
        return pDate;
    }

    public String getEName() {
        return eName;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
