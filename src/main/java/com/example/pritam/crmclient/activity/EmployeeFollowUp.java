/*
 * Lists follow-up history from the server in a RecyclerView, with pull-to-refresh. onCreate sets
 * up the list and calls callFollowUpHistory once, and onRefresh calls it again. A reply with a
 * body replaces the adapter with an EmployeeFollowUpHistoryAdapter over its data. A reply without
 * a body closes the activity, and a network failure keeps the old list and shows a toast.
 */
package com.example.pritam.crmclient.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Toast;

import com.example.pritam.crmclient.R;
import com.example.pritam.crmclient.adapter.EmployeeFollowUpHistoryAdapter;
import com.example.pritam.crmclient.api.ApiClient;
import com.example.pritam.crmclient.model.EmployeeFollowUpResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmployeeFollowUp extends AppCompatActivity  implements SwipeRefreshLayout.OnRefreshListener{

    /**
     * Log lines here are tagged with ProductEntry's simple name.
     */
    private static final String TAG =  ProductEntry.class.getSimpleName();
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The model type is fully qualified because it has the same simple name as this activity.
     */
    List<com.example.pritam.crmclient.model.EmployeeFollowUp> followUpHistoryList;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter mAdapter;
    /**
     * Never reassigned, so every history request sends an empty token.
     */
    String accessToken = "";
    public EmployeeFollowUpResponse employeeFollowUpResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_follow_up);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_follow_up);

        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // This list stays empty; the adapter is built from the reply's data instead.
        followUpHistoryList = new ArrayList<>();
        swipeRefreshLayout.setOnRefreshListener(this);
        callFollowUpHistory(accessToken);
    }

    private void callFollowUpHistory(String accessToken) {
        try {
            ApiClient.getSingletonApiClient().employeeFollowUpHistoryCall(accessToken, new Callback<EmployeeFollowUpResponse>() {
                @Override
                public void onResponse(Call<EmployeeFollowUpResponse> call, Response<EmployeeFollowUpResponse> response) {
                    // Stopping the spinner first means it stops whether or not the body is
                    // present.
                    swipeRefreshLayout.setRefreshing(false);
                    Log.d(TAG, "Robin FollowUp Data :" + String.valueOf(response.body()));
                    employeeFollowUpResponse = response.body();

                    if (employeeFollowUpResponse != null) {

                        Log.d(TAG, "FollowUp History " + employeeFollowUpResponse.toString());
                        // Each reply sets a fresh adapter, so the list is rebuilt on every
                        // refresh.
                        mAdapter = new EmployeeFollowUpHistoryAdapter(EmployeeFollowUp.this , employeeFollowUpResponse.getData());
                        recyclerView.setAdapter(mAdapter);

                    } else {
                        // Unlike the employee list, there is no progress overlay to hide; a reply
                        // without a body simply closes the screen.
                        finish();
                    }

                }

                @Override
                public void onFailure(Call<EmployeeFollowUpResponse> call, Throwable t) {
                    swipeRefreshLayout.setRefreshing(false);
                    Log.d(TAG, "Fetching Data Error : ", t);
                    Toast.makeText(getApplicationContext(), "Fetching Data Error" + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            Log.d(TAG, "Error msg : " + e.getMessage());
        }
    }

    @Override
    public void onRefresh() {
        // The refresh indicator is cleared when the response or failure arrives.
        swipeRefreshLayout.setRefreshing(true);
        callFollowUpHistory(accessToken);
    }
}
