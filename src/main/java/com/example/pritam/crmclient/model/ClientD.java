/*
 * Holds one client record as String fields exposed through getters only. No constructor or method
 * in the class assigns the fields, so each getter returns null until the fields are filled by
 * something outside the class.
 */
package com.example.pritam.crmclient.model;

/**
 * One client row of the admin client list and of the client search (ClientDetailsModel.data).
 */
public class ClientD {

    /**
     * The row id is kept as a String, so callers compare or send it as text.
     */
    private String id;

    private String clientName;

    private String cMobiNo;

    private String cEmail;

    private String cAddress;

    private String arcName;

    private String arcMobile;

    private String status;

    private String remarks;

    private String attendBy;

    private String summary;

    private String mname;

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

    public String getRemarks() {
        return remarks;
    }

    public String getAttendBy() {
        return attendBy;
    }

    public String getSummary() {
        return summary;
    }

    public String getMname() {
        return mname;
    }
}
