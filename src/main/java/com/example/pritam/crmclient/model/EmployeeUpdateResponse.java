package com.example.pritam.crmclient.model;

/**
 * Reply of employee_table_up.php. The app only logs it, so no field is read.
 */
public class EmployeeUpdateResponse {
}
