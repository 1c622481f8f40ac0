/*
 * Shows a form for adding an employee, fills a spinner with manager names fetched from the server,
 * and sends the form as a new employee request. onCreate sets up the validator, binds the fields
 * and starts the manager fetch. The fetch callback copies the managers into
 * getManagerDetailsArrayList and builds the spinner, and onItemSelected keeps the chosen label in
 * assign_manager_values. On submit the form is validated, then callApiAddEmployee maps that label
 * back to a manager id through getManagerDetailsResponse and sends the request. Both server calls
 * report through callbacks, and the activity finishes when the employee is stored or when the
 * manager list comes back without a body.
 */
package com.example.pritam.crmclient.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.example.pritam.crmclient.R;
import com.example.pritam.crmclient.api.ApiClient;
import com.example.pritam.crmclient.init.ApplicationAppContext;
import com.example.pritam.crmclient.model.AddNewEmployeRequest;
import com.example.pritam.crmclient.model.AddNewEmployeResponse;
import com.example.pritam.crmclient.model.GetManagerDetails;
import com.example.pritam.crmclient.model.GetManagerDetailsResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddNewEmployee extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    private static final String TAG = AddNewEmployee.class.getSimpleName();
    public EditText AddeName;
    public EditText AddeMobile;
    public EditText AddeEmail;
    public EditText AddeRole;
    public EditText AddeExpert;
    public EditText AddePassword;
    public Button submit_data;
    /**
     * Holds the label text of the chosen spinner item. onItemSelected writes it and
     * callApiAddEmployee reads it to find the manager id by name.
     */
    public String assign_manager_values="";
    public Spinner assign_manager;
    String accessToken = "";
    /**
     * Stays null until the manager fetch returns a body. callApiAddEmployee checks it before
     * matching names against its data.
     */
    public GetManagerDetailsResponse getManagerDetailsResponse;
    /**
     * Manager entries in server order. The spinner labels are built from it in the same order, so
     * spinner position i is entry i.
     */
    public ArrayList<GetManagerDetails> getManagerDetailsArrayList;
    public AwesomeValidation awesomeValidation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_employee);
        // The rules are registered by view id against this activity, so addValidationToViews has
        // to run after setContentView.
        awesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        addValidationToViews();
        AddeName = (EditText)findViewById(R.id.AddeName);
        AddeMobile = (EditText)findViewById(R.id.AddeMobile);
        AddeEmail = (EditText)findViewById(R.id.AddeEmail);
        AddeRole = (EditText)findViewById(R.id.AddeRole);
        AddeExpert = (EditText)findViewById(R.id.AddeExpert);
        AddePassword = (EditText)findViewById(R.id.AddePassword);
        submit_data = (Button)findViewById(R.id.submit_data) ;
        assign_manager = (Spinner)findViewById(R.id.assign_manager);
        getManagerDetailsArrayList = new ArrayList<>();
        // This only starts the fetch, and the result arrives later in a callback. Until then the
        // spinner is empty, and a submit in the meantime goes out without a manager id.
        callApiGetManagerData(accessToken);
        assign_manager.setOnItemSelectedListener(this);
        submit_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toast and finish() wait for the server's answer in onResponse.
                if(awesomeValidation.validate()) {
                    callApiAddEmployee();
                }
            }
        });
    }
    /**
     * Rebuilt on every submit, so this field holds the most recent request sent.
     */
    AddNewEmployeRequest request = null;
    AddNewEmployeResponse addNewEmployeResponse;

    private void callApiAddEmployee() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ApplicationAppContext.getAppContext());
        String manager = prefs.getString("MANAGER", "default value");
        request = new AddNewEmployeRequest();
        request.setType("E");
        request.setName(AddeName.getText().toString());
        request.setEmail(AddeEmail.getText().toString());
        request.setMobile(AddeMobile.getText().toString());
        request.setERoll(AddeRole.getText().toString());
        request.setEExpert(AddeExpert.getText().toString());
        request.setPassword(AddePassword.getText().toString());
        // Manager list may not have loaded yet
        if (getManagerDetailsResponse != null) {
            // The search by name has no break, so if two managers share the chosen name the later
            // one's id wins. Example: entries A (id "3") and B (id "7") with B selected give
            // authId 7.
            for(int i=0;i<getManagerDetailsResponse.getData().size();i++) {
                if (getManagerDetailsResponse.getData().get(i).getName().equals(assign_manager_values)) {
                    // The id arrives as a string and is parsed here. If no name matches, this
                    // method never calls setAuthId.
                    request.setAuthId(Integer.parseInt(getManagerDetailsResponse.getData().get(i).getId()));
                }
            }
        }
        Log.d(TAG, "Tavlo API AddNewEmployeeData Request :" + request.toString());
        try {
            ApiClient.getSingletonApiClient().AddNewEmployeeDetail(request, new Callback<AddNewEmployeResponse>() {
                @Override
                public void onResponse(Call<AddNewEmployeResponse> call, Response<AddNewEmployeResponse> response) {
                    // Retrofit gives a null body for a non-2xx status, so server errors land in
                    // the first branch along with successful replies that carry no body.
                    addNewEmployeResponse = response.body();
                    if (addNewEmployeResponse == null) {
                        Log.d(TAG, "Tavlo No Response");
                        Toast.makeText(getApplicationContext(), "Failed to add data!", Toast.LENGTH_SHORT).show();
                    } else {
                        // Uses the application context because the toasts outlast this activity,
                        // which finishes here.
                        Toast.makeText(getApplicationContext(), "Data Added!!", Toast.LENGTH_SHORT).show();
                        Toast.makeText(getApplicationContext(), addNewEmployeResponse.getStatusMessage(), Toast.LENGTH_LONG).show();
                        Log.d(TAG, "Tavlo Data " + addNewEmployeResponse.toString());
                        // Only a reply with a body closes the form. On a null body the entered
                        // data stays on screen so the user can retry.
                        finish();
                    }
                }

                // Called for transport errors, such as no connection or an unreadable reply. The
                // form stays open.
                @Override
                public void onFailure(Call<AddNewEmployeResponse> call, Throwable t) {
                    Log.d("AddNewEmployee Request", "Tavlo Failed to process request : " + t.getMessage());
                    t.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Failed to add data!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            Log.d(TAG, "Tavlo Error Notifications :" + e.getMessage());
        }
    }
    private void callApiGetManagerData(String accessToken) {
        try {
            ApiClient.getSingletonApiClient().managerGetDetailApi(accessToken, new Callback<GetManagerDetailsResponse>() {
                @Override
                public void onResponse(Call<GetManagerDetailsResponse> call, Response<GetManagerDetailsResponse> response) {
                    Log.d(TAG, "AssignManagerDetail Data :" + response.body());
                    // Stored before the null check, so callApiAddEmployee sees the same body the
                    // spinner was built from.
                    getManagerDetailsResponse = response.body();
                    try {
                        if (getManagerDetailsResponse != null) {
                            Log.d(TAG, getManagerDetailsResponse.toString());
                            for (int i = 0; i < getManagerDetailsResponse.getData().size(); i++) {
                                // Entries are appended, not replaced. The list is created once in
                                // onCreate and this fetch runs once per onCreate, so each manager
                                // is added once.
                                getManagerDetailsArrayList.add(getManagerDetailsResponse.getData().get(i));
                            }
                            populateManagerSpinner();
                        }else {
                            // A reply without a body closes the screen. onFailure below only logs,
                            // which leaves the screen open with an empty spinner.
                            finish();
                        }
                    }catch (Exception e){

                    }
                }

                @Override
                public void onFailure(Call<GetManagerDetailsResponse> call, Throwable t) {
                    Log.d(TAG, "Fetching Data Error : ", t);
                }
            });
        } catch (Exception e) {
            Log.d(TAG, "Error msg : " + e.getMessage());
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Keeps the label rather than the position, so the later lookup goes by name.
        assign_manager_values = assign_manager.getSelectedItem().toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private void populateManagerSpinner() {

        // Labels keep list order, which ties each spinner position to the same index in
        // getManagerDetailsArrayList.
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
        // manager is chosen even if the user never opens the spinner.
        assign_manager.setAdapter(spinnerAdapter);
    }
    private void addValidationToViews() {
        // The email field must match Android's built-in address pattern.
        awesomeValidation.addValidation(AddNewEmployee.this, R.id.AddeEmail, Patterns.EMAIL_ADDRESS, R.string.invalid_email);
        // The mobile field accepts any text of ten or more characters: "98765" fails and
        // "9876543210" passes.
        awesomeValidation.addValidation(AddNewEmployee.this, R.id.AddeMobile, ".{10,}", R.string.invalid_mobile_no);
    }
}
