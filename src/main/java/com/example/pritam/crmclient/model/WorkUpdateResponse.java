package com.example.pritam.crmclient.model;

/**
 * Reply of update_work.php. The app only logs it, so no field is read.
 */
public class WorkUpdateResponse {
}
