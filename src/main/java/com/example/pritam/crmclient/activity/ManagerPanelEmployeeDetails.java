/*
 * Shows the manager's employee list from the server in a vertical RecyclerView and lets the user
 * open ManagerAddNewEmployee. onCreate wires the views, shows a progress layout and starts
 * callApiGetEmployeeData. Pull-to-refresh repeats the fetch through onRefresh. A reply with a body
 * replaces the adapter with a new ManagerEmployeeDetailsListAdapter over its data. A reply with no
 * body hides the progress layout and closes the screen.
 */
package com.example.pritam.crmclient.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pritam.crmclient.R;
import com.example.pritam.crmclient.adapter.ManagerEmployeeDetailsListAdapter;
import com.example.pritam.crmclient.api.ApiClient;
import com.example.pritam.crmclient.model.EmployeeDetailsModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManagerPanelEmployeeDetails extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = ManagerPanelEmployeeDetails.class.getSimpleName();
    RecyclerView recyclerView;
    public TextView add_new_emp;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter mAdapter;
    List<EmployeeDetailsModel> employeeDetailsModelList;
    /**
     * Passed unchanged to every fetch; nothing in this class assigns it another value.
     */
    String accessToken = "";
    private LinearLayout layout_progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    EmployeeDetailsModel employeeDetailsModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_panel_employee_details);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        add_new_emp = (TextView)findViewById(R.id.add_new_emp);
        layout_progressBar = (LinearLayout) findViewById(R.id.layout_progressBar);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        employeeDetailsModelList = new ArrayList<>();
        add_new_emp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ManagerPanelEmployeeDetails.this, ManagerAddNewEmployee.class);
                startActivity(intent);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(this);
        // Shown only for the first load, since refreshes use the pull spinner instead; each
        // callback path hides it again.
        layout_progressBar.setVisibility(View.VISIBLE);
        callApiGetEmployeeData(accessToken);
    }
    @SuppressLint("LongLogTag")
    private void callApiGetEmployeeData(String accessTokens) {
        try {
            ApiClient.getSingletonApiClient().managerEmployeeDetailsCall(accessTokens, new Callback<EmployeeDetailsModel>() {
                @Override
                public void onResponse(Call<EmployeeDetailsModel> call, Response<EmployeeDetailsModel> response) {
                    swipeRefreshLayout.setRefreshing(false);
                    Log.d(TAG,"Manager EmployeeDetail Data :"+String.valueOf(response.body()));
                    employeeDetailsModel = response.body();
                    if (employeeDetailsModel!= null) {
                        Log.d(TAG,""+employeeDetailsModel.toString());
                        // A fresh adapter on each reply means a refresh swaps in the new list
                        // whole instead of merging rows with the old one.
                        mAdapter = new ManagerEmployeeDetailsListAdapter(ManagerPanelEmployeeDetails.this,employeeDetailsModel.getData());
                        recyclerView.setAdapter(mAdapter);
                        layout_progressBar.setVisibility(View.GONE);
                    } else {
                        layout_progressBar.setVisibility(View.GONE);
                        // A reply with no body, including any non-2xx status, closes this screen
                        // instead of leaving an empty list.
                        finish();
                    }

                }

                @Override
                public void onFailure(Call<EmployeeDetailsModel> call, Throwable t) {
                    swipeRefreshLayout.setRefreshing(false);
                    layout_progressBar.setVisibility(View.GONE);
                    Log.d(TAG,"Fetching Data Error : ", t);
                    // The message is appended with no separator, for example "Fetching Data
                    // Errortimeout", or "Fetching Data Errornull" when the throwable has no
                    // message.
                    Toast.makeText(getApplicationContext(), "Fetching Data Error" + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while queuing the call reach this catch; problems with the
            // reply arrive through onFailure instead.
            Log.d(TAG,"Error msg : "+e.getMessage());
        }
    }

    @Override
    public void onRefresh() {
        // The fetch is asynchronous, so the callback clears the indicator once the reply arrives.
        swipeRefreshLayout.setRefreshing(true);
        callApiGetEmployeeData(accessToken);
    }
}
