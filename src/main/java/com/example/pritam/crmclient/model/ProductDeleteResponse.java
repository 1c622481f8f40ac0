package com.example.pritam.crmclient.model;

/**
 * Reply of product_table_del.php. The app only logs it, so no field is read.
 */
public class ProductDeleteResponse {
}
