/*
 * Shows EmployeeFollowUp models through FollowUpHistoryAdapter unchanged.
 */
package com.example.pritam.crmclient.adapter;

import android.content.Context;

import com.example.pritam.crmclient.model.EmployeeFollowUp;
import com.example.pritam.crmclient.model.FollowUpHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * EmployeeFollowUp's read-only rows: the rows of FollowUpHistoryAdapter.
 */
public class EmployeeFollowUpHistoryAdapter extends FollowUpHistoryAdapter {

    public EmployeeFollowUpHistoryAdapter(Context context, List<EmployeeFollowUp> modelList) {
        // Copies the list into a new one typed by the supertype, so later changes to the caller's
        // list are not shown.
        super(context, new ArrayList<FollowUpHistory>(modelList));
    }
}
