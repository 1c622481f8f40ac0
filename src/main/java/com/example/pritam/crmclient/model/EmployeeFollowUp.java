package com.example.pritam.crmclient.model;

/**
 * One follow-up of an employee (dashboard/api/followup.php): the same record as FollowUpHistory.
 */
public class EmployeeFollowUp extends FollowUpHistory {
}
