/*
 * Lists sale details for a manager and records an ID the user types, for other screens to read
 * back. onCreate shows a progress overlay, builds the RecyclerView, starts the sale-data request
 * and attaches the search watcher. The response and failure callbacks hide the overlay, and a
 * non-null body installs a ManagerSaleDetailsAdapter over getData(). Text typed in search_edit
 * does not filter the list: each non-empty edit is written to default SharedPreferences under the
 * key "ID", which the client-update screen reads.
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
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.pritam.crmclient.R;
import com.example.pritam.crmclient.adapter.ManagerSaleDetailsAdapter;
import com.example.pritam.crmclient.api.ApiClient;
import com.example.pritam.crmclient.model.SaleDetailsModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManagerSaleDetails extends AppCompatActivity {
    RecyclerView recyclerView;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager layoutManager;
    String accessToken="";
    public EditText search_edit;
    List<SaleDetailsModel> saleDetailsModelList;
    private static final String TAG = ManagerSaleDetails.class.getSimpleName();
    SaleDetailsModel saleDetailsModel;
    private LinearLayout layout_progressBar;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_sale_details);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_cclient);
        search_edit = (EditText) findViewById(R.id.search_edit);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        saleDetailsModelList = new ArrayList<>();
        layout_progressBar = (LinearLayout) findViewById(R.id.layout_progressBar);
        // Made visible before the request starts; the response and failure callbacks both hide it
        // again.
        layout_progressBar.setVisibility(View.VISIBLE);
        callApiGetSaleData(accessToken);
        search_edit.addTextChangedListener(searchWatcher);

    }
    private void callApiGetSaleData(String accessToken){
        try {
            ApiClient.getSingletonApiClient().managerSaleDetailCall(accessToken,new Callback<SaleDetailsModel>() {

                @Override
                public void onResponse(Call<SaleDetailsModel> call, Response<SaleDetailsModel> response) {

                    Log.d(TAG, "SaleDetail Data :" +response.body());

                    saleDetailsModel = response.body();

                    // A null body, including one from an HTTP error status, hides the overlay and
                    // closes the screen instead of showing an empty list.
                    if(saleDetailsModel != null){
                        Log.d(TAG, "" +saleDetailsModel.toString());
                        mAdapter = new ManagerSaleDetailsAdapter(ManagerSaleDetails.this,saleDetailsModel.getData());
                        recyclerView.setAdapter(mAdapter);
                        layout_progressBar.setVisibility(View.GONE);
                    }
                    else{
                        layout_progressBar.setVisibility(View.GONE);
                        ManagerSaleDetails.this.finish();
                    }

                }

                @Override
                public void onFailure(Call<SaleDetailsModel> call, Throwable t) {
                    layout_progressBar.setVisibility(View.GONE);
                    Log.d(TAG, "Fetching Data Error : ", t);
                    Toast.makeText(getApplicationContext(),"Fetching Data Error"+t.getMessage(),Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception ex){
            Log.d(TAG, "Error msg : "+ex.getMessage());
        }
    }
    // Stores the entered search text as the selected ID
    private final TextWatcher searchWatcher = new TextWatcher() {

        // Only afterTextChanged does any work; the other two callbacks are required by the
        // TextWatcher interface.
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the box leaves the last stored ID in place, since empty text skips the
            // write. For example, typing "12" and then deleting both characters leaves "1" stored,
            // because the edit down to "1" was still non-empty.
            if (s.length() != 0){
                Log.d("You have entered : ", "" +search_edit.getText());
                String id =search_edit.getText().toString();
                SharedPreferences sharedPreferences = PreferenceManager
                        .getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Each keystroke overwrites the value, so only the latest full text is kept;
                // apply() writes asynchronously and reports no failure.
                editor.putString("ID", id);
                editor.apply();}
        }
    };
}
