/*
 * Shows a form for a new product with a name, a URL and a manager picked from a spinner, and sends
 * it to the server as a product update request. onCreate binds the views and starts the manager
 * fetch, whose callback fills getManagerDetailsArrayList and the spinner. onItemSelected remembers
 * the chosen label. On submit, a non-empty name is the only check before callApiAddProduct turns
 * that label back into a manager id and queues the request. The activity closes once the product
 * is stored, or when the manager list comes back without a body.
 */
package com.example.pritam.crmclient.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.example.pritam.crmclient.R;
import com.example.pritam.crmclient.api.ApiClient;
import com.example.pritam.crmclient.model.GetManagerDetails;
import com.example.pritam.crmclient.model.GetManagerDetailsResponse;
import com.example.pritam.crmclient.model.ProductUpdateRequest;
import com.example.pritam.crmclient.model.ProductUpdateResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddNewProduct extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    private static final String TAG = AddNewProduct.class.getSimpleName();
    public EditText AddpName;
    public EditText AddeUrl;

    public Spinner assign_manager;
    String accessToken = "";
    public String assign_manager_values="";
    /**
     * Manager entries in server order. The spinner labels are built from it in the same order.
     */
    public ArrayList<GetManagerDetails> getManagerDetailsArrayList;
    /**
     * Stays null until the manager fetch returns a body. callApiAddProduct matches names against
     * its data.
     */
    public GetManagerDetailsResponse getManagerDetailsResponse;
    private Button submit_product_data;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_product);
        AddpName = (EditText)findViewById(R.id.AddpName);
        AddeUrl = (EditText)findViewById(R.id.AddeUrl);
        submit_product_data = (Button)findViewById(R.id.submit_product_data);
        assign_manager = (Spinner)findViewById(R.id.assign_manager);
        getManagerDetailsArrayList = new ArrayList<>();
        // The fetch is asynchronous, so the spinner stays empty until the callback runs and a
        // submit before then carries no manager id.
        callApiGetManagerData(accessToken);
        assign_manager.setOnItemSelectedListener(this);
        submit_product_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exactly empty name is refused, so a name made of spaces passes. The URL
                // field has no check.
                if(!AddpName.getText().toString().equals("")) {
                    // The request is only queued here. The toast and finish() wait for the
                    // server's answer.
                    callApiAddProduct();
                }else {
                    Toast.makeText(AddNewProduct.this, "Enter Product Name!", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        });
    }
    /**
     * Replaced on each submit, so this field holds the most recent request.
     */
    ProductUpdateRequest request = null;
    ProductUpdateResponse productUpdateResponse;
    private void callApiAddProduct() {
        request = new ProductUpdateRequest();
        request.setProductName(AddpName.getText().toString());
        request.setUrl(AddeUrl.getText().toString());
        // Manager list may not have loaded yet
        if (getManagerDetailsResponse != null) {
            // The loop has no break, so with duplicate names the last matching entry supplies the
            // id. For example, two managers named X with ids "2" and "5" give authId 5.
            for(int i=0;i<getManagerDetailsResponse.getData().size();i++) {
                if (getManagerDetailsResponse.getData().get(i).getName().equals(assign_manager_values)) {
                    // The id string is parsed to int. If no name matches, authId is left untouched
                    // by this method.
                    request.setAuthId(Integer.parseInt(getManagerDetailsResponse.getData().get(i).getId()));
                }
            }
        }
        Log.d(TAG, "Tavlo API ProductUpdateData Request :" + request.toString());
        try {
            ApiClient.getSingletonApiClient().productUpdateDetailCall(request, new Callback<ProductUpdateResponse>() {
                @Override
                public void onResponse(Call<ProductUpdateResponse> call, Response<ProductUpdateResponse> response) {
                    // A null body covers non-2xx statuses as well as successful replies with no
                    // body. Both show the failure toast and keep the form open.
                    productUpdateResponse = response.body();
                    if (productUpdateResponse == null) {
                        Log.d(TAG, "Tavlo No Response");
                        Toast.makeText(getApplicationContext(), "Failed to store product!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "New Product Stored", Toast.LENGTH_SHORT).show();
                        Toast.makeText(getApplicationContext(), productUpdateResponse.getStatusMessage(), Toast.LENGTH_LONG).show();
                        Log.d(TAG, "Tavlo Data " + productUpdateResponse.toString());
                        // Because the screen closes only after a stored reply, the user can retry
                        // with the same input after a failure.
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<ProductUpdateResponse> call, Throwable t) {
                    Log.d("ProductData Request", "Tavlo Failed to process request : " + t.getMessage());
                    t.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Failed to store product!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // Covers only exceptions raised while starting the call. Network errors go to
            // onFailure.
            Log.d(TAG, "Tavlo Error Notifications :" + e.getMessage());
        }
    }
    private void callApiGetManagerData(String accessToken) {
        try {
            ApiClient.getSingletonApiClient().managerGetDetailApi(accessToken, new Callback<GetManagerDetailsResponse>() {
                @Override
                public void onResponse(Call<GetManagerDetailsResponse> call, Response<GetManagerDetailsResponse> response) {
                    Log.d(TAG, "AssignManagerDetail Data :" + response.body());
                    // Kept even when null. A later submit then skips the name lookup.
                    getManagerDetailsResponse = response.body();
                    if (getManagerDetailsResponse != null) {
                        Log.d(TAG, getManagerDetailsResponse.toString());
                        for (int i = 0; i < getManagerDetailsResponse.getData().size(); i++) {
                            // The list is created once in onCreate and filled once per fetch, so
                            // entries are not duplicated.
                            getManagerDetailsArrayList.add(getManagerDetailsResponse.getData().get(i));
                        }
                        populateManagerSpinner();
                    }else {
                        // A reply without a body closes the screen. onFailure, by contrast, keeps
                        // the screen open and shows the error text.
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<GetManagerDetailsResponse> call, Throwable t) {
                    Log.d(TAG, "Fetching Data Error : ", t);
                    // A failed fetch is shown to the user here as well as logged, and the spinner
                    // stays empty.
                    Toast.makeText(getApplicationContext(), "Fetching Data Error" + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            Log.d(TAG, "Error msg : " + e.getMessage());
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Stores the label text, which callApiAddProduct matches back to a manager id.
        assign_manager_values = assign_manager.getSelectedItem().toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private void populateManagerSpinner() {

        List<String> lables = new ArrayList<String>();
        for (int i = 0; i < getManagerDetailsArrayList.size(); i++) {
            lables.add(getManagerDetailsArrayList.get(i).getName());
        }
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(
                this,android.R.layout.simple_spinner_item
                , lables);

        spinnerAdapter.setDropDownViewResource
                (android.R.layout.simple_spinner_dropdown_item);
        // Setting the adapter normally selects the first label and fires onItemSelected, so a
        // manager is chosen by default.
        assign_manager.setAdapter(spinnerAdapter);
    }
}
