/*
 * Lists the products returned by productDetailCall in a vertical RecyclerView. onCreate sets up
 * the list, makes add_new_product open AddNewProduct and close this screen, and starts one
 * asynchronous fetch. The reply's data goes straight to a ProductDetailsAdapter. A reply without a
 * body closes the screen, and a failed call only shows a toast.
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
import com.example.pritam.crmclient.adapter.ProductDetailsAdapter;
import com.example.pritam.crmclient.api.ApiClient;
import com.example.pritam.crmclient.model.ProductEntryModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ProductEntry extends AppCompatActivity {
    RecyclerView recyclerView;
    ProductEntryModel productEntryModel;
    List<ProductEntryModel> productEntryModelList;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter mAdapter;
    private TextView add_new_product;
    private static final String TAG = ProductEntry.class.getSimpleName();
    String accessToken ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_entry);
        recyclerView = (RecyclerView)findViewById(R.id.recycler_view_product);
        add_new_product=(TextView)findViewById(R.id.add_new_product);
        // The RecyclerView's size does not depend on its items, so it can skip re-measuring itself
        // when they change.
        recyclerView.setHasFixedSize(true);
        layoutManager= new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        productEntryModelList= new ArrayList<ProductEntryModel>();
        add_new_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() removes this list from the back stack, so Back from AddNewProduct does
                // not return to this instance.
                Intent intent = new Intent(ProductEntry.this,AddNewProduct.class);
                startActivity(intent);
                finish();
            }
        });
        // Called after the RecyclerView is ready, because the reply sets its adapter.
        callApiGetProductData(accessToken);
    }

    private void callApiGetProductData(String authKey){

        try {
            // The request is enqueued, and its reply comes back on the callback. The surrounding
            // catch only sees errors thrown while starting it.
            ApiClient.getSingletonApiClient().productDetailCall(authKey, new retrofit2.Callback<ProductEntryModel>() {
                @Override
                public void onResponse(Call<ProductEntryModel> call, Response<ProductEntryModel> response) {

                    Log.d(TAG, "ProductDetail Data :" + String.valueOf(response.body()));

                    productEntryModel = response.body();
                    if(productEntryModel != null){
                        Log.d(TAG, "" + productEntryModel.toString());
                        // Each reply builds a fresh adapter from getData() and replaces any
                        // earlier one.
                        mAdapter = new ProductDetailsAdapter(ProductEntry.this, productEntryModel.getData()
                        );
                        recyclerView.setAdapter(mAdapter);

                    }else{
                        // With no body there is nothing to show, so the screen closes.
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<ProductEntryModel> call, Throwable t) {
                    // The list stays empty, and only the log and toast show the error.
                    Log.d(TAG, "Fetching Data Error : ", t);

                    Toast.makeText(getApplicationContext(), "Fetching Data Error" + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });


        }catch (Exception e){
            Log.d(TAG, "Error msg : " + e.getMessage());
        }



    }
}
