package com.example.pritam.crmclient.utils;

/**
 * Values shared between screens.
 */
public class Constant {

    /**
     * Name of the manager of the employee picked for update; EmployeeUpdate preselects it in its
     * manager spinner.
     */
    public static String spnnrSelected;
}
