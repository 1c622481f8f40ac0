/*
 * Holds one client as read from the server, with getters only; every field, id and authId
 * included, is a String.
 */
package com.example.pritam.crmclient.model;

/**
 * One client of a manager's client list (ManagerClientDetails.data), also the single client
 * that client_get.php returns (ClientDataGetUpdateResponse.data).
 */
public class ClientDetails {

    private String id;

    private String clientName;

    private String cMobiNo;

    private String cEmail;

    private String cAddress;

    private String arcName;

    private String arcMobile;

    private String status;

    /**
     * Named remark here, while both request models use remarks, so copying a loaded client into an
     * update maps getRemark to setRemarks.
     */
    private String remark;

    private String attendBy;

    private String summary;

    /**
     * authId arrives as a String, but ClientDataRequest and ClientDataUpdateRequest take an
     * Integer, so it needs parsing when copied; a missing value stays null.
     */
    private String authId;

    public String getId() {
        return id;
    }

    public String getClientName() {
        return clientName;
    }

    public String getCMobiNo() {
        return cMobiNo;
    }

    public String getCEmail() {
        return cEmail;
    }

    public String getCAddress() {
        return cAddress;
    }

    public String getArcName() {
        return arcName;
    }

    public String getArcMobile() {
        return arcMobile;
    }

    public String getStatus() {
        return status;
    }

    public String getRemark() {
        return remark;
    }

    public String getAttendBy() {
        return attendBy;
    }

    public String getSummary() {
        return summary;
    }

    public String getAuthId() {
        return authId;
    }
}
