/*
 * Shows the list of managers returned by the server in a vertical RecyclerView and lets the user
 * open AddManager from the add_new_client view. onCreate wires the views and starts the first
 * fetch. A pull-to-refresh calls onRefresh, which repeats the same fetch through
 * callApiGetManagerData. Each reply with a body replaces the adapter with a new
 * ManagerDetailsListAdapter over the reply's data, while a reply with no body closes the screen.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pritam.crmclient.R;
import com.example.pritam.crmclient.adapter.ManagerDetailsListAdapter;
import com.example.pritam.crmclient.api.ApiClient;
import com.example.pritam.crmclient.model.GetManagerDetailsResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManagerDetails extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener{
    private static final String TAG = ManagerDetails.class.getSimpleName();
    RecyclerView recyclerView;
    public TextView add_new_client;
    public EditText search_edit;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter mAdapter;
    List<GetManagerDetailsResponse> getManagerDetailsResponseList;
    /**
     * Passed unchanged to every fetch; nothing in this class assigns it another value.
     */
    String accessToken = "";
    private SwipeRefreshLayout swipeRefreshLayout;
    GetManagerDetailsResponse getManagerDetailsResponse;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_details);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_client);
        add_new_client = (TextView)findViewById(R.id.add_new_client);
        search_edit = (EditText)findViewById(R.id.search_edit);
        // Tells the RecyclerView that adapter changes cannot alter its own size, so item updates
        // do not make it re-measure itself.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        add_new_client.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ManagerDetails.this, AddManager.class);
                startActivity(intent);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(this);
        // The first fetch runs without the refresh spinner; only onRefresh turns the spinner on.
        callApiGetManagerData(accessToken);
    }
    @SuppressLint("LongLogTag")
    private void callApiGetManagerData(String accessTokens) {
        try {
            ApiClient.getSingletonApiClient().managerDetailsCall(accessTokens, new Callback<GetManagerDetailsResponse>() {
                @Override
                public void onResponse(Call<GetManagerDetailsResponse> call, Response<GetManagerDetailsResponse> response) {
                    // The spinner is cleared before the body is checked, so it also stops on the
                    // path that calls finish().
                    swipeRefreshLayout.setRefreshing(false);
                    Log.d(TAG,"ManagerDetail Data :"+String.valueOf(response.body()));
                    getManagerDetailsResponse = response.body();
                    if (getManagerDetailsResponse!= null) {
                        Log.d(TAG,""+getManagerDetailsResponse.toString());
                        // A new adapter is built on every reply, so a refresh swaps in the new
                        // list whole instead of merging rows with the old one.
                        mAdapter = new ManagerDetailsListAdapter(ManagerDetails.this, getManagerDetailsResponse.getData());
                        recyclerView.setAdapter(mAdapter);
                    } else {
                        // A reply with no body, including any non-2xx status, closes this screen
                        // instead of showing an empty list.
                        finish();
                    }

                }

                @Override
                public void onFailure(Call<GetManagerDetailsResponse> call, Throwable t) {
                    swipeRefreshLayout.setRefreshing(false);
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
        callApiGetManagerData(accessToken);
    }
}
