/*
 * Holds one row of an employee's client list, with getters only. Every field is a String and no
 * value is checked or converted.
 */
package com.example.pritam.crmclient.model;

/**
 * One client row of the employee's client list (user/api/client.php). id and cId both hold the
 * client's id; eName is the employee's name.
 */
public class EmpPanel {

    private String id;
    /**
     * cId holds the same value as id, so code that keys a follow-up on either one gets the same
     * client.
     */
    private String cId;
    private String clientName;
    private String cMobiNo;
    private String cAddress;
    private String cEmail;
    private String arcName;
    private String arcMobile;
    private String status;
    /**
     * eName and attendBy are separate fields and may differ for the same row.
     */
    private String eName;
    private String attendBy;
    /**
     * Singular remark, as in ClientDetails, while the request models use remarks.
     */
    private String remark;

    public String getId() {
        return id;
    }

    public String getCId() {
        return cId;
    }

    public String getClientName() {
        return clientName;
    }

    public String getCMobiNo() {
        return cMobiNo;
    }

    public String getCAddress() {
        return cAddress;
    }

    public String getCEmail() {
        return cEmail;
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

    public String getEName() {
        return eName;
    }

    public String getAttendBy() {
        return attendBy;
    }

    public String getRemark() {
        return remark;
    }
}
