package com.example.pritam.crmclient.model;

/**
 * Reply of edit_manager.php. The app only logs it, so no field is read.
 */
public class UpdateManagerResponse {
}
