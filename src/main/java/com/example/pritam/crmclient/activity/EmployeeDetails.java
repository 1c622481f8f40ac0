/*
 * Shows the employee list returned by the profile-detail endpoint in a RecyclerView, with
 * pull-to-refresh and a link to AddNewEmployee. onCreate wires up the list and starts the first
 * fetch behind a progress overlay, and onRefresh repeats the same fetch. Each reply with a body
 * replaces the adapter with a new EmployeeDetailsListAdapter over the reply's data. A reply
 * without a body closes the activity, and a network failure keeps the current list and shows a
 * toast.
 */
package com.example.pritam.crmclient.activity;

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
import com.example.pritam.crmclient.adapter.EmployeeDetailsListAdapter;
import com.example.pritam.crmclient.api.ApiClient;
import com.example.pritam.crmclient.model.EmployeeDetailsModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmployeeDetails extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private  static final String TAG = "EmployeeDetails";
    private LinearLayout layout_progressBar;

    private SwipeRefreshLayout swipeRefreshLayout;

    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter mAdapter;
    /**
     * Never reassigned, so every fetch passes an empty token.
     */
    String accessToken = "";

    EmployeeDetailsModel employeeDetailsModel;
    public TextView add_new_emp;
    /**
     * Created empty in onCreate; the adapter is built from the reply's data, not from this list.
     */
    List<EmployeeDetailsModel> employeeDetailsModelList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_details);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        add_new_emp = (TextView) findViewById(R.id.add_new_emp);
        layout_progressBar = (LinearLayout) findViewById(R.id.layout_progressBar);

        // With a fixed size, RecyclerView does not re-measure itself when adapter contents change.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        employeeDetailsModelList = new ArrayList<>();

        add_new_emp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EmployeeDetails.this, AddNewEmployee.class);
                startActivity(intent);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(this);
        // The overlay covers only the first load; both callbacks hide it, and later refreshes use
        // the swipe spinner instead.
        layout_progressBar.setVisibility(View.VISIBLE);
        callApiGetProfileData(accessToken);
    }

    private void callApiGetProfileData(String accessToken) {
        try {
            ApiClient.getSingletonApiClient().profileDetailCall(accessToken, new Callback<EmployeeDetailsModel>() {
                @Override
                public void onResponse(Call<EmployeeDetailsModel> call, Response<EmployeeDetailsModel> response) {
                    // The swipe spinner is stopped before the body is checked, so it stops on
                    // every reply.
                    swipeRefreshLayout.setRefreshing(false);
                    Log.d(TAG, "EmployeeDetail Data :" + String.valueOf(response.body()));
                    employeeDetailsModel = response.body();

                    if (employeeDetailsModel != null) {
                        Log.d(TAG,"" +  employeeDetailsModel.toString());
                        // A new adapter is set on each reply, so a refresh rebuilds the whole
                        // list.
                        mAdapter = new EmployeeDetailsListAdapter(EmployeeDetails.this , employeeDetailsModel.getData());
                        recyclerView.setAdapter(mAdapter);
                        layout_progressBar.setVisibility(View.GONE);

                    } else {
                        layout_progressBar.setVisibility(View.GONE);
                        // A reply without a body, including an HTTP error, closes the screen
                        // without a message.
                        finish();
                    }

                }

                @Override
                public void onFailure(Call<EmployeeDetailsModel> call, Throwable t) {
                    swipeRefreshLayout.setRefreshing(false);
                  layout_progressBar.setVisibility(View.GONE);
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
        // The spinner stays until the reply is handled: onResponse and onFailure clear it.
        swipeRefreshLayout.setRefreshing(true);
        callApiGetProfileData(accessToken);
    }
}
