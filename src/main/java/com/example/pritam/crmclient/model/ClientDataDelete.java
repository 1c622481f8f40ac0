package com.example.pritam.crmclient.model;

/**
 * Reply of client_table1_del.php. The app only logs it, so no field is read.
 */
public class ClientDataDelete {
}
