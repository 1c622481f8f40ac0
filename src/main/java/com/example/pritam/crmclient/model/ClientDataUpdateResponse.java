package com.example.pritam.crmclient.model;

/**
 * Reply of client_table1_up.php. The app only logs it, so no field is read.
 */
public class ClientDataUpdateResponse {
}
