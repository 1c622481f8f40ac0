package com.example.pritam.crmclient.model;

/**
 * Reply of sale_table_del.php, del_message.php and del_manager.php. The app only logs it, so no
 * field is read.
 */
public class SaleDeleteResponse {
}
