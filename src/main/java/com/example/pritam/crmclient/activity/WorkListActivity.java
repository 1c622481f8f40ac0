/*
 * Shows the server's work list in a vertical RecyclerView, with a progress layout visible while
 * the list loads. A tap on work_assign opens the WorkAssign form and closes this screen. A reply
 * with a body replaces the adapter with one built from its data; a reply with no body closes the
 * screen; a network failure hides the progress layout and shows a toast, leaving the list empty.
 */
package com.example.pritam.crmclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pritam.crmclient.R;
import com.example.pritam.crmclient.adapter.ClientWorkDetailsListAdapter;
import com.example.pritam.crmclient.api.ApiClient;
import com.example.pritam.crmclient.model.GetWorkListResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorkListActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager layoutManager;
    GetWorkListResponse getWorkListResponse;
    List<GetWorkListResponse> getWorkListResponseList;
    String accessToken = "";
    private LinearLayout layout_progressBar;
    /**
     * The tag is taken from ClientDetails, so this screen's log lines appear under that class
     * name.
     */
    private static final String TAG = ClientDetails.class.getSimpleName();
    public TextView work_assign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_list);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_work);
        // Tells the RecyclerView that item changes do not resize it, so it can skip a full
        // relayout when the adapter content changes.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        layout_progressBar = (LinearLayout) findViewById(R.id.layout_progressBar);
        work_assign = (TextView)findViewById(R.id.work_assign);
        getWorkListResponseList = new ArrayList<>();

        work_assign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WorkListActivity.this,WorkAssign.class);
                startActivity(intent);
                // Closing here means finishing the form later does not bring the user back to a
                // stale list.
                finish();
            }
        });

        // Shown before the fetch starts; every callback path below hides it again.
        layout_progressBar.setVisibility(View.VISIBLE);
        callApiGetWorkData(accessToken);

    }

    /**
     * Fetches the work list and binds it to the RecyclerView.
     */
    private void callApiGetWorkData(String accesasToken) {

        try {
            ApiClient.getSingletonApiClient().WorkListDetailCall(accesasToken, new Callback<GetWorkListResponse>() {
                @Override
                public void onResponse(Call<GetWorkListResponse> call, Response<GetWorkListResponse> response) {

                    Log.d(TAG, "WorkDetail Data :" + String.valueOf(response.body()));


                    getWorkListResponse = response.body();
                    if (getWorkListResponse != null) {

                        Log.d(TAG, "" + getWorkListResponse.toString());

                        // A new adapter is built from the reply's data list and replaces whatever
                        // the RecyclerView held before.
                        mAdapter = new ClientWorkDetailsListAdapter(WorkListActivity.this,getWorkListResponse.getData());
                        recyclerView.setAdapter(mAdapter);
                        layout_progressBar.setVisibility(View.GONE);

                    } else {
                        // Hidden before finish() so the progress layout is not left visible while
                        // the screen closes.
                        layout_progressBar.setVisibility(View.GONE);
                        finish();
                    }


                }

                @Override
                public void onFailure(Call<GetWorkListResponse> call, Throwable t) {
                    // The screen stays open with no adapter set, so the list is simply empty after
                    // the toast.
                    layout_progressBar.setVisibility(View.GONE);
                    Log.d(TAG, "Fetching Data Error : ", t);
                    Toast.makeText(getApplicationContext(), "Fetching Data Error" + t.getMessage(), Toast.LENGTH_LONG).show();

                }
            });
        } catch (Exception e) {
            Log.d(TAG, "Error msg : " + e.getMessage());
        }
    }

}
