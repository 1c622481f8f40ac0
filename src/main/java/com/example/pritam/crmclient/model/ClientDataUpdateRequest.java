/*
 * Carries the edited fields of one existing client, picked out by id. Unlike the add request it
 * has no summary and no sale lists, so it cannot carry sale rows.
 */
package com.example.pritam.crmclient.model;

/**
 * Update of the client with this id.
 */
public class ClientDataUpdateRequest {

    /**
     * id is a String, as ClientDetails.getId returns it, so an id read from a loaded client can be
     * set unchanged.
     */
    private String id;

    private String clientName;

    private String cMobiNo;

    private String cEmail;

    private String arcName;

    private String arcMobile;

    private String cAddress;

    private String status;

    private String remarks;

    private String attendBy;

    /**
     * authId is an Integer here but a String in ClientDetails, so a value copied from a loaded
     * client must be parsed first.
     */
    private Integer authId;

    public void setId(String id) {
        this.id = id;
    }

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

    public void setAuthId(Integer authId) {
        this.authId = authId;
    }
}
