/*
 * Shows the manager's product list. onCreate sets up a vertical RecyclerView and the add link,
 * then requests product data, and the response callback wraps the returned list in a
 * ManagerProductDetailsAdapter. A null body closes the screen, while a network failure only shows
 * a toast and leaves the list empty.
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
import com.example.pritam.crmclient.adapter.ManagerProductDetailsAdapter;
import com.example.pritam.crmclient.api.ApiClient;
import com.example.pritam.crmclient.model.ProductEntryModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManagerProductEntry extends AppCompatActivity {
    RecyclerView recyclerView;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager layoutManager;
    String accessToken="";
    ProductEntryModel productEntryModel;
    private TextView add_new_product;
    private static final String TAG = ManagerProductEntry.class.getSimpleName();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_product_entry);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_product);
        add_new_product = (TextView) findViewById(R.id.add_new_product);

        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        add_new_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ManagerProductEntry.this, ManagerAddNewProduct.class);
                startActivity(intent);
                // Finishing here means Back from the add-product screen does not return to this
                // list; a fresh list is fetched only when this activity is started again.
                finish();
            }
        });
        // Runs last so that recyclerView already has its layout manager when the callback sets the
        // adapter.
        callApiGetProductData(accessToken);
    }
    private void callApiGetProductData(String accessToken){

        try {

            ApiClient.getSingletonApiClient().managerProductDetailCall(accessToken,new Callback<ProductEntryModel>() {



                @Override
                public void onResponse(Call<ProductEntryModel> call, Response<ProductEntryModel> response) {

                    Log.d(TAG, "ManagerProductDetail Data :" +response.body());

                    // Retrofit gives a null body for a non-success HTTP status as well as for an
                    // empty reply, so both cases take the finish() branch below.
                    productEntryModel = response.body();

                    if(productEntryModel != null){
                        Log.d(TAG, "" +productEntryModel.toString());
                        // The adapter is rebuilt from getData() on each response rather than
                        // updated in place.
                        mAdapter = new ManagerProductDetailsAdapter(ManagerProductEntry.this,productEntryModel.getData());
                        recyclerView.setAdapter(mAdapter);
                    }
                    else{
                        ManagerProductEntry.this.finish();
                    }

                }

                @Override
                public void onFailure(Call<ProductEntryModel> call, Throwable t) {
                    Log.d(TAG, "Fetching Data Error : ", t);
                    Toast.makeText(getApplicationContext(),"Fetching Data Error"+t.getMessage(),Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception ex){
            // Only exceptions thrown while creating or queuing the call land here; errors from the
            // request itself go to onFailure.
            Log.d(TAG, "Error msg : "+ex.getMessage());
        }
    }
}
