/*
 * Fetches employee sale details from the API once when the screen opens and shows them in a
 * RecyclerView through EmployeeSaleDetailsAdapter. A response with a body is kept in a field and
 * its data handed to a new adapter. A null body closes the activity, and a failed call shows a
 * toast with the error message.
 */
package com.example.pritam.crmclient.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Toast;

import com.example.pritam.crmclient.R;
import com.example.pritam.crmclient.adapter.EmployeeSaleDetailsAdapter;
import com.example.pritam.crmclient.api.ApiClient;
import com.example.pritam.crmclient.model.EmployeeSaleResponseModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmployeeSaleDetails extends AppCompatActivity  {
    private static final String TAG = EmployeeSaleDetails.class.getSimpleName();
    /**
     * Never reassigned, so the sale request always carries this initial value.
     */
    String accessToken = "";
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter mAdapter;
    RecyclerView recyclerView;
    EmployeeSaleResponseModel employeeSaleResponseModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_sale_details);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_cclient);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        callApiGetSaleData(accessToken);
    }

    private void callApiGetSaleData(String accessToken) {
        try {
            ApiClient.getSingletonApiClient().employeeSaleDetailCall(accessToken, new Callback<EmployeeSaleResponseModel>() {
                @Override
                public void onResponse(Call<EmployeeSaleResponseModel> call, Response<EmployeeSaleResponseModel> response) {
                    Log.d(TAG,"SaleDetail Data :"+String.valueOf(response.body()));
                     // Retrofit gives a null body for unsuccessful HTTP responses, so those also
                     // reach the finish() branch.
                     employeeSaleResponseModel = response.body();
                    if (employeeSaleResponseModel!=null){
                        Log.d(TAG, ""+employeeSaleResponseModel.toString());
                        // The list from getData() goes straight to the adapter, which supplies the
                        // rows the RecyclerView shows.
                        mAdapter = new EmployeeSaleDetailsAdapter(EmployeeSaleDetails.this,employeeSaleResponseModel.getData());
                        recyclerView.setAdapter(mAdapter);
                    }else{
                        finish();
                    }
                }
                @Override
                public void onFailure(Call<EmployeeSaleResponseModel> call, Throwable t) {
                    Log.d(TAG, "Fetching Data Error : ", t);
                    // The error message is appended directly after the prefix with no separator.
                    Toast.makeText(getApplicationContext(), "Fetching Data Error"+t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            // Any exception raised inside the try is only logged. No adapter is set in that case,
            // so the list stays empty and the screen stays open.
            Log.d(TAG,"Error msg : "+e.getMessage());
        }
    }
}
