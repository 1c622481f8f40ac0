/*
 * Shows a sales list with a search box above it. onCreate requests the full list, then attaches
 * searchWatcher. Each edit that leaves text stores that text under the preference key "ID" and
 * starts a search call. The call takes only the auth key, so the preference is the only place the
 * text is handed on. Both replies share saleDetailsModel and mAdapter. Each checks the current
 * search text first, and the one it accepts replaces the shown adapter.
 */
package com.example.pritam.crmclient.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.example.pritam.crmclient.R;
import com.example.pritam.crmclient.adapter.SaleDetailsAdapter;
import com.example.pritam.crmclient.api.ApiClient;
import com.example.pritam.crmclient.model.SaleDetailsModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SaleDetails extends AppCompatActivity {
    RecyclerView recyclerView;
    SaleDetailsModel saleDetailsModel;
    List<SaleDetailsModel> saleDetailsModelList;
    RecyclerView.LayoutManager layoutManager;
    public EditText search_edit;
    String accessToken ="";
    RecyclerView.Adapter mAdapter;
    private static final String TAG = SaleDetails.class.getSimpleName();

    /**
     * Only afterTextChanged acts. The other two callbacks are empty.
     */
    private final TextWatcher searchWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the box starts no request and does not reload the full list, so the last
            // search result stays on screen.
            if(s.length() != 0){

                Log.d("You have entered : ",""+search_edit.getText());
                String CLIENT_ID = search_edit.getText().toString();

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = prefs.edit();
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so a read made right after sees the new value.
                editor.putString("ID", CLIENT_ID);
                editor.apply();
                callApiGetSearchData(accessToken);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_details);
        recyclerView = (RecyclerView)findViewById(R.id.recycler_view_cclient);
        search_edit=(EditText)findViewById(R.id.search_edit);
        recyclerView.setHasFixedSize(true);
        layoutManager= new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        saleDetailsModelList= new ArrayList<SaleDetailsModel>();
        callApiGetSaleData(accessToken);
        // Attached after the full-list request has started, so searches only start from edits made
        // after setup.
        search_edit.addTextChangedListener(searchWatcher);

    }
    /**
     * Every keystroke that leaves text starts another request. A reply for text that has since
     * changed is dropped, so the list shows the search for the current text.
     */
    private void callApiGetSearchData(String authKey){
        // Captures the text the request was sent for, so the reply can be checked against the box
        // later.
        final String query = search_edit.getText().toString();
        try {
            ApiClient.getSingletonApiClient().saleSearchDetailCall(authKey, new retrofit2.Callback<SaleDetailsModel>() {
                @Override
                public void onResponse(Call<SaleDetailsModel> call, Response<SaleDetailsModel> response) {
                    // For example, typing "1" then "12" starts two calls. If the reply for "1"
                    // arrives after "12" was typed, it is dropped.
                    if (!query.equals(search_edit.getText().toString())) {
                        return;
                    }

                    Log.d(TAG, "SaleSearchDetail Data :" + String.valueOf(response.body()));

                    saleDetailsModel = response.body();
                    if(saleDetailsModel != null){
                        Log.d(TAG, "" + saleDetailsModel.toString());
                        mAdapter = new SaleDetailsAdapter(SaleDetails.this, saleDetailsModel.getData()
                        );
                        recyclerView.setAdapter(mAdapter);

                    }else{
                        // A missing body closes the whole screen, even mid-search.
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<SaleDetailsModel> call, Throwable t) {
                    // The list keeps whatever it showed before, and only the toast reports the
                    // error.
                    Log.d(TAG, "Fetching Data Error : ", t);

                    Toast.makeText(getApplicationContext(), "Fetching Data Error" + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });


        }catch (Exception e){
            Log.d(TAG, "Error msg : " + e.getMessage());
        }



    }



    /**
     * Loads the unfiltered sales list. A null body closes the screen, and a failure only shows a
     * toast. A reply that comes after a search has been typed is dropped.
     */
    private void callApiGetSaleData(String authKey){

        try {
            ApiClient.getSingletonApiClient().saleDetailCall(authKey, new retrofit2.Callback<SaleDetailsModel>() {
                @Override
                public void onResponse(Call<SaleDetailsModel> call, Response<SaleDetailsModel> response) {
                    // If the user has typed anything before this reply arrives, the search result
                    // is kept and this reply is ignored.
                    if (search_edit.length() != 0) {
                        return;
                    }
                    Log.d(TAG, "SaleDetail Data :" + String.valueOf(response.body()));

                    saleDetailsModel = response.body();
                    if(saleDetailsModel != null){
                        Log.d(TAG, "" + saleDetailsModel.toString());
                        mAdapter = new SaleDetailsAdapter(SaleDetails.this, saleDetailsModel.getData()
                        );
                        recyclerView.setAdapter(mAdapter);

                    }else{
                        // A missing body closes the screen, as in the search reply.
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<SaleDetailsModel> call, Throwable t) {
                    Log.d(TAG, "Fetching Data Error : ", t);

                    Toast.makeText(getApplicationContext(), "Fetching Data Error" + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });


        }catch (Exception e){
            Log.d(TAG, "Error msg : " + e.getMessage());
        }



    }
}
