/*
 * Carries the edited fields of one account, picked out by an Integer id.
 */
package com.example.pritam.crmclient.model;

public class UpdateManagerRequest {

    /**
     * id is an Integer here but GetManagerDetails reads it as a String, so an id copied from a
     * loaded account must be parsed.
     */
    private Integer id;
    private String name;
    private String email;
    private String password;
    private String mobile_no;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }
}
