package com.example.pritam.crmclient.model;

/**
 * Kept by SignIn for logging only; no field is read.
 */
public class EmployeeLoginResponse {
}
