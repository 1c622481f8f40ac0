/*
 * Loads follow-up history from the API and lists it in a RecyclerView, and pull-to-refresh repeats
 * the same request. onCreate wires the views and makes the first call, and onRefresh turns the
 * indicator on and calls again. Each response with a body replaces the adapter with a new
 * FollowUpHistoryAdapter over the returned data. A null body closes the activity, and a failure
 * shows a toast.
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
import com.example.pritam.crmclient.adapter.FollowUpHistoryAdapter;
import com.example.pritam.crmclient.api.ApiClient;
import com.example.pritam.crmclient.model.FollowUpHistoryResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowUpHistory extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = ProductEntry.class.getSimpleName();
    String accessToken = "";
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter mAdapter;
    FollowUpHistoryResponse followUpHistoryResponse;
    List<com.example.pritam.crmclient.model.FollowUpHistory> followUpHistoryList;
    private SwipeRefreshLayout swipeRefreshLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_up_history);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_follow_up);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        followUpHistoryList = new ArrayList<>();
        // Sends swipe gestures to onRefresh below.
        swipeRefreshLayout.setOnRefreshListener(this);
        callFollowUpHistory(accessToken);
    }

    /**
     * The argument is passed unchanged as the first parameter of followUpHistoryCall, and both
     * callers pass accessToken.
     */
    private void callFollowUpHistory(String authId) {
        try {
            ApiClient.getSingletonApiClient().followUpHistoryCall(authId, new Callback<FollowUpHistoryResponse>() {
                @Override
                public void onResponse(Call<FollowUpHistoryResponse> call, Response<FollowUpHistoryResponse> response) {
                    // Cleared before the body is checked, so the indicator stops on every outcome,
                    // including the null case that finishes the activity.
                    swipeRefreshLayout.setRefreshing(false);
                    Log.d(TAG,"Sam FollowUp Data :"+String.valueOf(response.body()));
                    followUpHistoryResponse = response.body();
                    if (followUpHistoryResponse!=null){
                        Log.d(TAG, "FollowUp History "+followUpHistoryResponse.toString());
                        // A new adapter per response means a refresh replaces the list rather than
                        // adding to it.
                        mAdapter = new FollowUpHistoryAdapter(FollowUpHistory.this,followUpHistoryResponse.getData());
                        recyclerView.setAdapter(mAdapter);
                    }else{
                        finish();
                    }
                }
                @Override
                public void onFailure(Call<FollowUpHistoryResponse> call, Throwable t) {
                    swipeRefreshLayout.setRefreshing(false);
                    Log.d(TAG, "Fetching Data Error : ", t);
                    Toast.makeText(getApplicationContext(), "Fetching Data Error"+t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            Log.d(TAG,"Error msg : "+e.getMessage());
        }
    }

    @Override
    public void onRefresh() {
        // Turned on explicitly so the indicator stays visible until one of the callbacks clears
        // it.
        swipeRefreshLayout.setRefreshing(true);
        callFollowUpHistory(accessToken);
    }
}
