/*
 * Carries a new client and its sales from the add-client screen. Each setter writes one field and
 * no getter reads any back, so the object is built up field by field and then sent as a whole.
 */
package com.example.pritam.crmclient.model;

import java.util.List;

/**
 * New client with its sales. product, employee and date are parallel lists: entry i of each
 * (product name, employee id, date) is one sale row.
 */
public class ClientDataRequest {

    private String clientName;

    private String cMobiNo;

    private String cEmail;

    private String arcName;

    private String arcMobile;

    private String cAddress;

    private String status;

    private String remarks;

    private String attendBy;

    private String summary;

    /**
     * authId is the manager the client is filed under; in the admin add-client test the stored
     * client takes the picked manager's id.
     */
    private Integer authId;

    /**
     * Example with two sale rows: product [A, B], employee [e, e] and date [d1, d2] give the sales
     * (A, e, d1) and (B, e, d2). The three lists must share length and order, because a row is
     * read by index across all of them.
     */
    private List<String> product;

    private List<String> employee;

    private List<String> date;

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setCMobiNo(String cMobiNo) {
        this.cMobiNo = cMobiNo;
    }

    public void setCEmail(String cEmail) {
        this.cEmail = cEmail;
    }

    public void setArcName(String arcName) {
        this.arcName = arcName;
    }

    public void setArcMobile(String arcMobile) {
        this.arcMobile = arcMobile;
    }

    public void setCAddress(String cAddress) {
        this.cAddress = cAddress;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setAttendBy(String attendBy) {
        this.attendBy = attendBy;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setAuthId(Integer authId) {
        this.authId = authId;
    }

    /**
     * The caller's list is stored as is, not copied, so later changes to it show in the request.
     */
    public void setProduct(List<String> product) {
        this.product = product;
    }

    public void setEmployee(List<String> employee) {
        this.employee = employee;
    }

    public void setDate(List<String> date) {
        this.date = date;
    }
}
