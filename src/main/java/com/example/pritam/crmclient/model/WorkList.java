package com.example.pritam.crmclient.model;

/**
 * One work row of a client: the employee and manager names, the product and the date.
 */
public class WorkList {

    private String id;

    private String cId;

    private String eName;

    private String productName;

    private String pDate;

    private String mname;

    public String getId() {
        return id;
    }

    public String getCId() {
        return cId;
    }

    public String getEName() {
        return eName;
    }

    public String getProductName() {
        return productName;
    }

    public String getPDate() {
        return pDate;
    }

    public String getMname() {
        return mname;
    }
}
