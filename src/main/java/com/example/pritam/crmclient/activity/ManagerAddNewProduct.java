/*
 * Lets a manager enter a product name and a URL and send them to the server as a
 * ProductUpdateRequest carrying the manager ID saved in default shared preferences under
 * ManagerAuthID. A tap on the submit button runs callApiAddProduct, which builds the request from
 * the two text fields and hands it to the shared ApiClient with a callback. A reply with a body
 * counts as stored: the screen shows two toasts, opens ManagerProductEntry and closes itself. A
 * reply without a body, or a failed call, leaves the screen open with a failure toast.
 */
package com.example.pritam.crmclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.pritam.crmclient.R;
import com.example.pritam.crmclient.api.ApiClient;
import com.example.pritam.crmclient.init.ApplicationAppContext;
import com.example.pritam.crmclient.model.ProductUpdateRequest;
import com.example.pritam.crmclient.model.ProductUpdateResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManagerAddNewProduct extends AppCompatActivity {
    private static final String TAG = ManagerAddNewProduct.class.getSimpleName();
    /**
     * Both inputs are read only at submit time, and their text is sent as typed, with no check for
     * empty fields.
     */
    public EditText AddpName;
    public EditText AddeUrl;
    private Button submit_product_data;
    /**
     * Both fields are overwritten on each submit, so they hold only the latest request and the
     * body of the latest reply.
     */
    ProductUpdateRequest request;
    ProductUpdateResponse productUpdateResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_add_new_product);

        AddpName = (EditText) findViewById(R.id.AddpName);
        AddeUrl = (EditText) findViewById(R.id.AddeUrl);
        submit_product_data = (Button) findViewById(R.id.submit_product_data);
        submit_product_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call only queues the request. The toast, the move to ManagerProductEntry and
                // finish() run in onResponse once the server has stored the product.
                callApiAddProduct();

            }
        });
    }

    /**
     * Builds the request from name, URL and auth ID, then queues it. The catch only sees
     * exceptions raised while queuing, because the callbacks run after this method has returned.
     */
    private void callApiAddProduct() {
        // If ManagerAuthID was never stored, the fallback "default value" reaches Integer.parseInt
        // below and throws NumberFormatException. That call is outside the try block, so the click
        // handler stops before the request is sent.
        String ManagerID = PreferenceManager.getDefaultSharedPreferences(ApplicationAppContext.getAppContext()).getString("ManagerAuthID", "default value");
        request = new ProductUpdateRequest();
        request.setProductName(AddpName.getText().toString());
        request.setUrl(AddeUrl.getText().toString());
        // A stored value that is not a whole decimal number, such as "12a", also makes parseInt
        // throw here.
        request.setAuthId(Integer.parseInt(ManagerID));
        Log.d(TAG, "Peeru API ManagerProductUpdateData Request :" + request.toString());
        try {
            ApiClient.getSingletonApiClient().managerProductUpdateDetailCall(request, new Callback<ProductUpdateResponse>() {
                @Override
                public void onResponse(Call<ProductUpdateResponse> call, retrofit2.Response<ProductUpdateResponse> response) {
                    // Retrofit leaves body() null for non-2xx responses as well as for empty
                    // bodies, and both cases keep this screen open.
                    productUpdateResponse = response.body();
                    if (productUpdateResponse == null) {
                        Log.d(TAG, "Peeru No Response");
                        Toast.makeText(getApplicationContext(), "Failed to store product!", Toast.LENGTH_SHORT).show();

                    } else {
                        // The two toasts appear one after the other: the fixed text first, then
                        // the server's status message.
                        Toast.makeText(getApplicationContext(), "New Product Stored", Toast.LENGTH_SHORT).show();
                        Toast.makeText(getApplicationContext(), productUpdateResponse.getStatusMessage(), Toast.LENGTH_LONG).show();
                        Log.d(TAG, "Peeru Data " + productUpdateResponse.toString());
                        Intent intent = new Intent(ManagerAddNewProduct.this, ManagerProductEntry.class);
                        startActivity(intent);
                        // Finishing after starting ManagerProductEntry takes this form off the
                        // back stack, so Back from the product list does not return to it.
                        finish();

                    }
                }

                @Override
                public void onFailure(Call<ProductUpdateResponse> call, Throwable t) {
                    // This path runs when no usable HTTP reply was obtained, such as a network
                    // error or a body that could not be converted. The screen stays open so the
                    // same input can be sent again.
                    Log.d("ProductData Request", "Peeru Failed to process request : " + t.getMessage());
                    Toast.makeText(getApplicationContext(), "Failed to store product!", Toast.LENGTH_SHORT).show();
                    t.printStackTrace();
                }
            });
        } catch (Exception e) {
            Log.d(TAG, "Peeru Error Notifications :" + e.getMessage());
        }

    }
}
