/*
 * Shows the manager's assigned work as a vertical RecyclerView list. onCreate sets up the list,
 * links the work_assign view to the ManagerWorkAssign form, and starts one asynchronous fetch. The
 * reply's data goes straight to a ManagerWorkDetailsListAdapter. A reply without a body closes the
 * screen, and a failed call only shows a toast.
 */
package com.example.pritam.crmclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pritam.crmclient.R;
import com.example.pritam.crmclient.adapter.ManagerWorkDetailsListAdapter;
import com.example.pritam.crmclient.api.ApiClient;
import com.example.pritam.crmclient.model.GetWorkListResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ManagerWorkAssignList extends AppCompatActivity {
    private static final String TAG = ClientDetails.class.getSimpleName();
    RecyclerView recyclerView;
    GetWorkListResponse getWorkListResponse;
    RecyclerView.LayoutManager layoutManager;
    List<GetWorkListResponse> getWorkListResponseList;
    public TextView work_assign;
    RecyclerView.Adapter mAdapter;
    String accessToken ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_work_assign_list);
        recyclerView = (RecyclerView)findViewById(R.id.recycler_view_work);
        // The RecyclerView's own size does not depend on its items, which lets it skip
        // re-measuring itself when they change.
        recyclerView.setHasFixedSize(true);
        layoutManager= new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        work_assign=(TextView)findViewById(R.id.work_assign);
        getWorkListResponseList= new ArrayList<GetWorkListResponse>();
        // Opens the assignment form and closes this list. After a successful assignment the form
        // goes to ManagerPanelClientDetails, not back here.
        work_assign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ManagerWorkAssignList.this,ManagerWorkAssign.class);
                startActivity(intent);
                finish();
            }
        });
        // Runs after the RecyclerView is set up, because the reply attaches its adapter there.
        callApiGetWorkData(accessToken);
    }

    /**
     * authKey goes unchanged to ManagerWorkListDetailCall. The catch only covers exceptions thrown
     * while the call is started.
     */
    private void callApiGetWorkData(String authKey){

        try {
            ApiClient.getSingletonApiClient().ManagerWorkListDetailCall(authKey, new retrofit2.Callback<GetWorkListResponse>() {
                @Override
                public void onResponse(Call<GetWorkListResponse> call, Response<GetWorkListResponse> response) {

                    Log.d(TAG, "ManagerWorkDetail Data :" + String.valueOf(response.body()));

                    getWorkListResponse = response.body();
                    if(getWorkListResponse != null){
                        Log.d(TAG, "" + getWorkListResponse.toString());
                        // A new adapter is built from the reply's data list and replaces any
                        // earlier one.
                        mAdapter = new ManagerWorkDetailsListAdapter(ManagerWorkAssignList.this, getWorkListResponse.getData()
                        );
                        recyclerView.setAdapter(mAdapter);

                    }else{
                        // A missing body, for example from a non-2xx reply, closes the screen.
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<GetWorkListResponse> call, Throwable t) {
                    // The screen stays open with an empty list, and only the toast reports the
                    // error.
                    Log.d(TAG, "Fetching Data Error : ", t);

                    Toast.makeText(getApplicationContext(), "Fetching Data Error" + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });


        }catch (Exception e){
            Log.d(TAG, "Error msg : " + e.getMessage());
        }


    }
}
