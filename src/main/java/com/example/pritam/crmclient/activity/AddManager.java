/*
 * Collects a manager's name, email, password and mobile number and sends them to the server
 * through the shared API client, checking only the email format first. onCreate registers that one
 * validation rule and wires the submit button. A click builds the request only if validation
 * passes. The asynchronous callback then either closes the screen after a reply body arrives, or
 * shows a failure toast and leaves the form filled in for another try.
 */
package com.example.pritam.crmclient.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.example.pritam.crmclient.R;
import com.example.pritam.crmclient.api.ApiClient;
import com.example.pritam.crmclient.model.AddManagerRequest;
import com.example.pritam.crmclient.model.AddManagerResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddManager extends AppCompatActivity {

    private static final String TAG = AddManager.class.getSimpleName();
    public AddManagerRequest request;
    public EditText mName,mEmail,mPassword,mobileET;
    public Button Submit;
    public AddManagerResponse addManagerResponse;
    public AwesomeValidation awesomeValidation;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_manager);
        // The validator has to exist before addValidationToViews registers rules on it. It is
        // created after setContentView because the rule finds the email field by id in this
        // layout.
        awesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        addValidationToViews();
        mName = (EditText) findViewById(R.id.mName);
        mEmail = (EditText) findViewById(R.id.mEmail);
        mPassword = (EditText) findViewById(R.id.mPassword);
        mobileET = (EditText) findViewById(R.id.mobileET);
        Submit = (Button)findViewById(R.id.submit);

        Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate() marks the email field and returns false when its text is not an email
                // address. Name, password and mobile have no rule, so they may be sent empty.
                if(awesomeValidation.validate()){
                    callApiAddManager();
                }
            }
        });
    }

    private void callApiAddManager() {
        // A fresh request is built on every accepted click, so a retry after failure picks up any
        // edits to the fields.
        request = new AddManagerRequest();
        request.setName(mName.getText().toString());
        request.setEmail(mEmail.getText().toString());
        request.setPassword(mPassword.getText().toString());
        request.setMobile_no(mobileET.getText().toString());

        Log.d(TAG,"Add Manager Request :"+request.toString());
        try {
            // The call returns at once and the result arrives later in one of the two callbacks.
            // The surrounding catch only sees exceptions thrown while starting the call, not ones
            // thrown inside the callbacks.
            ApiClient.getSingletonApiClient().managerAddCall(request, new Callback<AddManagerResponse>() {
                @Override
                public void onResponse(Call<AddManagerResponse> call, Response<AddManagerResponse> response) {
                    // Retrofit gives a null body for non-2xx replies or an empty payload. Both are
                    // treated as failure.
                    addManagerResponse = response.body();
                    if(addManagerResponse == null){
                        Log.d(TAG,"Jorin No Response");
                        Toast.makeText(getApplicationContext(),"Failed to add data!",Toast.LENGTH_SHORT).show();
                    }else {
                        Log.d(TAG, "Jorin Data " + addManagerResponse.toString());
                        Toast.makeText(getApplicationContext(),"Data Added!!",Toast.LENGTH_SHORT).show();
                        Toast.makeText(getApplicationContext(),addManagerResponse.getStatusMessage(),Toast.LENGTH_LONG).show();
                        // The screen closes only in this branch. Every failure path keeps the form
                        // open.
                        AddManager.this.finish();
                    }
                }

                @Override
                public void onFailure(Call<AddManagerResponse> call, Throwable t) {
                    // onFailure covers cases where no HTTP reply was turned into a response, such
                    // as a network error.
                    Log.d("ProductData Request", "Jorin Failed to process request : " + t.getMessage());
                    t.printStackTrace();
                    Toast.makeText(getApplicationContext(),"Failed to add data!",Toast.LENGTH_SHORT).show();
                }
            });
        }catch (Exception e){
            Log.d(TAG,"Jorin Error Notifications :"+e.getMessage());
        }
    }

    private void addValidationToViews() {
        awesomeValidation.addValidation(this, R.id.mEmail,
                Patterns.EMAIL_ADDRESS,R.string.invalid_email);
    }
}
