/*
 * Lets a manager create an employee account. Submit runs the email and mobile rules, then builds
 * an AddNewEmployeRequest from the form plus the manager id stored in shared preferences, and
 * sends it. A reply with a body opens the employee list screen and closes this one. Any other
 * outcome shows a failure toast and keeps the form.
 */
package com.example.pritam.crmclient.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import com.example.pritam.crmclient.init.ApplicationAppContext;
import com.example.pritam.crmclient.model.AddNewEmployeRequest;
import com.example.pritam.crmclient.model.AddNewEmployeResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManagerAddNewEmployee extends AppCompatActivity {

    private static final String TAG = ManagerAddNewEmployee.class.getSimpleName();

    public EditText AddeName,AddeMobile,AddeEmail,AddeRole,AddeExpert,AddePassword, AddeAuthId;
    public Button submit_data;
    public AwesomeValidation awesomeValidation;
    AddNewEmployeRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_add_new_employee);

        awesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        addValidationToViews();

        AddeName = (EditText) findViewById(R.id.AddeName);
        AddeMobile = (EditText) findViewById(R.id.AddeMobile);
        AddeEmail = (EditText) findViewById(R.id.AddeEmail);
        AddeRole = (EditText) findViewById(R.id.AddeRole);
        AddeExpert = (EditText) findViewById(R.id.AddeExpert);
        submit_data = (Button) findViewById(R.id.submit_data);
        AddePassword = (EditText) findViewById(R.id.AddePassword);
        AddeAuthId = (EditText) findViewById(R.id.AddeAuthId);

        submit_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the email and mobile fields are checked. The other fields may be empty and
                // are then sent as empty strings.
                if (awesomeValidation.validate())
                {
                    // The request is only queued here. The success toast and the navigation wait
                    // for the server's reply.
                    callApiAddEmployee();
                }

            }
        });
    }

    /**
     * Set from the reply inside the callback.
     */
    AddNewEmployeResponse addNewEmployeResponse;

    private void callApiAddEmployee(){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ApplicationAppContext.getAppContext());
        // The stored id must be a decimal integer string. Otherwise parseInt throws
        // NumberFormatException before any request is sent.
        String managerAuth = pref.getString("ManagerAuthID", "default value");
        request = new AddNewEmployeRequest();
        request.setName(AddeName.getText().toString());
        request.setEmail(AddeEmail.getText().toString());
        request.setMobile(AddeMobile.getText().toString());
        request.setERoll(AddeRole.getText().toString());
        request.setEExpert(AddeExpert.getText().toString());
        request.setAuthId(Integer.parseInt(managerAuth));
        request.setPassword(AddePassword.getText().toString());
        // Type E is the value ManagerAddNewClient keeps when listing references.
        request.setType("E");

        Log.d(TAG, "Jordan API AddNewEmployeeData Request :" + request.toString());
        try {

            ApiClient.getSingletonApiClient().AddNewEmployeeDetailManager(request, new Callback<AddNewEmployeResponse>() {

                @Override
                public void onResponse(Call<AddNewEmployeResponse> call,
                                       Response<AddNewEmployeResponse> response) {
                    addNewEmployeResponse = response.body();
                    // Any non-null body counts as success whatever its status, unlike the client
                    // screen, which also requires status 200. Retrofit gives a null body for a
                    // non-2xx reply.
                    if (addNewEmployeResponse == null){
                        Log.d(TAG, "Jordan No Response");
                        Toast.makeText(getApplicationContext(),"Failed to add data!", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        Log.d(TAG, "Jordan Data " + addNewEmployeResponse.toString());
                        Toast.makeText(getApplicationContext(),"Data Added!!", Toast.LENGTH_SHORT).show();
                        Toast.makeText(getApplicationContext(), addNewEmployeResponse.getStatusMessage(),Toast.LENGTH_LONG).show();
                        Toast.makeText(getApplicationContext(), "" + addNewEmployeResponse.getStatusMessage().toString(),Toast.LENGTH_LONG).show();
                        // The list screen is opened before finish, so going back skips this form.
                        Intent mIntent = new Intent(ManagerAddNewEmployee.this, ManagerPanelEmployeeDetails.class);
                        startActivity(mIntent);
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<AddNewEmployeResponse> call, Throwable t) {
                    // A transport failure keeps the form filled for another try.
                    Log.d("AddNewEmployee Request", "Jordan Failed to process request : " + t.getMessage());
                    Toast.makeText(getApplicationContext(),"Failed to add data!", Toast.LENGTH_SHORT).show();

                    t.printStackTrace();
                }

            });
        }  catch (Exception e) {
            Log.d(TAG,"Jordan Error Notifications :" + e.getMessage());
        }
    }

    /**
     * These are the same rules as the client screen: a matching email and a mobile of at least ten
     * characters of any kind.
     */
    private void addValidationToViews() {
        awesomeValidation.addValidation(this, R.id.AddeEmail, Patterns.EMAIL_ADDRESS, R.string.invalid_email);
        awesomeValidation.addValidation(this, R.id.AddeMobile, ".{10,}", R.string.invalid_mobile_no);
    }
}
