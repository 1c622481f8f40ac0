/*
 * A read-only view of one account row: six String fields, each with a getter, and no setters.
 */
package com.example.pritam.crmclient.model;

/**
 * One admin or manager account of mangers.php.
 */
public class GetManagerDetails {

    private String id;
    private String name;
    private String email;
    private String password;
    /**
     * mobile_no keeps the underscore, unlike mobileNo in Datum; it matches the setter in
     * UpdateManagerRequest.
     */
    private String mobile_no;
    /**
     * type separates the kinds of account; the test seed uses M for managers and E for employees.
     */
    private String type;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public String getType() {
        return type;
    }
}
