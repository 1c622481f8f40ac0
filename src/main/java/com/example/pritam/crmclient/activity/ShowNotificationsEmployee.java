/*
 * Loads notifications for the employee side through a separate endpoint and shows them with the
 * same adapter as ShowNotifications, following the same load, refresh and close flow. The progress
 * layout is visible before the first request starts, and each callback turns off both it and the
 * swipe indicator, so neither stays on after a response or a failure. A response with a body swaps
 * in a new adapter built from its data. A null body closes the screen, and a failed request leaves
 * the last shown list in place with an error toast.
 */
package com.example.pritam.crmclient.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.pritam.crmclient.R;
import com.example.pritam.crmclient.adapter.ShowNotificationDetailsAdapter;
import com.example.pritam.crmclient.api.ApiClient;
import com.example.pritam.crmclient.model.EmployeeDetailsModel;
import com.example.pritam.crmclient.model.ShowNotificationResponseModel;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Employee-side list of notifications, loaded from showNotificationDetailCallUser. A swipe down asks
 * for the list again.
 */
public class ShowNotificationsEmployee extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener{

    private static final String TAG = ShowNotificationsEmployee.class.getSimpleName();
    RecyclerView recyclerView;
    ShowNotificationResponseModel showNotificationResponseModel;
    EmployeeDetailsModel employeeDetailsModel;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager layoutManager;
    private LinearLayout layout_progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    String accessToken="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_notifications_employee);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        swipeRefreshLayout=(SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        // The RecyclerView's own size does not depend on its items, so item changes need not
        // trigger a layout of the whole view.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(ShowNotificationsEmployee.this);
        layout_progressBar = (LinearLayout) findViewById(R.id.layout_progressBar);
        recyclerView.setLayoutManager(layoutManager);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Shown before the request starts, so it covers the whole first load; refreshes use only
        // the swipe indicator.
        layout_progressBar.setVisibility(View.VISIBLE);
        callApiGetNotificationData(accessToken);
    }

    private void callApiGetNotificationData(String accessToken) {
        try {
            ApiClient.getSingletonApiClient().showNotificationDetailCallUser(accessToken, new retrofit2.Callback<ShowNotificationResponseModel>() {
                @Override
                public void onResponse(Call<ShowNotificationResponseModel> call, Response<ShowNotificationResponseModel> response) {
                    // Stopped before the body is checked, so the indicator ends on both the
                    // success and the closing path.
                    swipeRefreshLayout.setRefreshing(false);
                    Log.d(TAG, "showNotificationDetailCall Data :" + response.body());
                    showNotificationResponseModel = response.body();
                    if (showNotificationResponseModel != null) {
                        Log.d(TAG, "" + showNotificationResponseModel.toString());
                        // Each response replaces the adapter, so a refresh shows only the latest
                        // data and never merges it with the old list.
                        mAdapter = new ShowNotificationDetailsAdapter(ShowNotificationsEmployee.this,showNotificationResponseModel.getData());
                        recyclerView.setAdapter(mAdapter);
                        layout_progressBar.setVisibility(View.GONE);
                    } else {
                        layout_progressBar.setVisibility(View.GONE);
                        // A null body, which Retrofit gives for an error status, closes the screen
                        // instead of leaving an empty list.
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<ShowNotificationResponseModel> call, Throwable t) {
                    swipeRefreshLayout.setRefreshing(false);
                    layout_progressBar.setVisibility(View.GONE);
                    Log.d(TAG, "Fetching Data Error : ", t);
                    // Any list shown by an earlier successful load remains visible after this
                    // toast.
                    Toast.makeText(getApplicationContext(), "Fetching Data Error" + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            // This catch sees only errors raised while starting the request; results and failures
            // arrive in the callbacks.
            Log.d(TAG, "Error msg : " + e.getMessage());
        }
    }

    @Override
    public void onRefresh() {
        // Stays on until one of the callbacks turns it off.
        swipeRefreshLayout.setRefreshing(true);
        callApiGetNotificationData(accessToken);
    }
}
