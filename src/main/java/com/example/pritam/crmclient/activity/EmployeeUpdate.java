/*
 * Lets the user edit an employee's details and assigned manager and send the changes to the API.
 * onCreate starts two independent fetches: one fills the manager spinner and keeps the manager
 * response, and the other fills the text fields with the current values. The spinner listener
 * stores the chosen manager name in assign_manager_values. On submit, callApiUpdateEmployee copies
 * the fields and the ID stored in default shared preferences into a request. It maps the chosen
 * name back to a manager id through the kept response, and closes the screen once the server
 * answers with a body.
 */
package com.example.pritam.crmclient.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import com.example.pritam.crmclient.init.ApplicationAppContext;
import com.example.pritam.crmclient.model.EmployeUpdateRequest;
import com.example.pritam.crmclient.model.EmployeeUpdateRequest;
import com.example.pritam.crmclient.model.EmployeeUpdateResponse;
import com.example.pritam.crmclient.model.GetManagerDetails;
import com.example.pritam.crmclient.model.GetManagerDetailsResponse;
import com.example.pritam.crmclient.utils.Constant;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmployeeUpdate extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    private static final String TAG = EmployeeUpdate.class.getSimpleName();
    public EditText AddeName, AddeMobile,AddeEmail,AddPassword,
            AddeRole,AddeExpert;
    /**
     * Holds the current-details fetch result, whose getData() fills the text fields. The request
     * that is sent uses the separate EmployeeUpdateRequest type held in request.
     */
    EmployeUpdateRequest employeUpdateRequest;
    String accessToken = "";
    public Spinner assign_manager;
    public Button submit_data;
    /**
     * Name of the manager chosen in the spinner, empty until onItemSelected first runs.
     * callApiUpdateEmployee matches it against manager names to find the id.
     */
    public String assign_manager_values="";
    EmployeeUpdateRequest request;
    EmployeeUpdateResponse employeeUpdateResponse;
    /**
     * Null until the manager fetch returns a body, and callApiUpdateEmployee checks for that
     * before looking up the manager id.
     */
    public GetManagerDetailsResponse getManagerDetailsResponse;
    public ArrayList<GetManagerDetails> getManagerDetailsArrayList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_update);
        AddeName = (EditText) findViewById(R.id.AddeName);
        AddeMobile = (EditText) findViewById(R.id.AddeMobile);
        AddeEmail = (EditText) findViewById(R.id.AddeEmail);
        AddPassword = (EditText) findViewById(R.id.AddPassword);
        AddeRole = (EditText) findViewById(R.id.AddeRole);
        AddeExpert = (EditText) findViewById(R.id.AddeExpert);
        submit_data = (Button) findViewById(R.id.submit_data);
        assign_manager = (Spinner) findViewById(R.id.assign_manager);
        getManagerDetailsArrayList = new ArrayList<GetManagerDetails>();
        // The manager fetch and the employee fetch below start one after the other without
        // waiting, so either may finish first. They fill different views, so their order does not
        // matter.
        callApiGetManagerData(accessToken);
        // Set before the adapter exists. Once populateManagerSpinner sets the adapter and
        // selection, the listener records the preselected name.
        assign_manager.setOnItemSelectedListener(this);

        callApiGetEmployeeData(accessToken);
        submit_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callApiUpdateEmployee();
            }
        });
    }
    private void callApiUpdateEmployee(){


        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ApplicationAppContext.getAppContext());
        // If no ID was stored, the literal string default value is sent as the id.
        String id = preferences.getString("ID","default value");
        request = new EmployeeUpdateRequest();
        request.setName(AddeName.getText().toString());
        request.setMobile(AddeMobile.getText().toString());
        request.setEmail(AddeEmail.getText().toString());
        request.setPassword(AddPassword.getText().toString());
        request.setERoll(AddeRole.getText().toString());
        request.setEExpert(AddeExpert.getText().toString());
        request.setId(id);
        // Manager list may not have loaded yet
        if (getManagerDetailsResponse != null) {
            // Linear search by name: with managers [A, B] and B chosen, index 1 matches and its id
            // is parsed to an int. When names repeat the last match wins, and when nothing matches
            // setAuthId is never called. parseInt throws NumberFormatException for a non-numeric
            // id, and this line runs outside the try below.
            for (int position = 0;position<=getManagerDetailsResponse.getData().size()-1;position++) {
                if (getManagerDetailsResponse.getData().get(position).getName().equals(assign_manager_values)) {
                    request.setAuthId(Integer.parseInt(getManagerDetailsResponse.getData().get(position).getId()));
                }
            }
        }

        Log.d(TAG, "Sam API EmployeeUpdateData Request :"+request.toString());
        try {
            ApiClient.getSingletonApiClient().EmployeeUpdateDetailCall(request,new Callback<EmployeeUpdateResponse>() {
                @Override
                public void onResponse(Call<EmployeeUpdateResponse> call, Response<EmployeeUpdateResponse> response) {
                    employeeUpdateResponse = response.body();
                    // Retrofit yields a null body for unsuccessful HTTP responses. Those are
                    // reported as a failed update, and the form stays open for another try.
                    if(employeeUpdateResponse==null)
                    {
                        Log.d(TAG, "Sam No Response");
                        Toast.makeText(getApplicationContext(), "Failed to update data!", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Log.d(TAG, "Sam Data "+employeeUpdateResponse.toString());
                        Toast.makeText(getApplicationContext(), "Data Update!!", Toast.LENGTH_SHORT).show();
                        // The form closes only after the server returned a body.
                        finish();
                    }
                }
                @Override
                public void onFailure(Call<EmployeeUpdateResponse> call, Throwable t) {
                    Log.d("Employee Request", "Sam Failed to process request : " + t.getMessage());
                    t.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Failed to update data!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            Log.d(TAG,"Sam Error Notifications :"+e.getMessage());
        }
    }

    private void callApiGetEmployeeData(String accessToken) {
        try {
            ApiClient.getSingletonApiClient().employeeUpDetailCall(accessToken, new Callback<EmployeUpdateRequest>() {
                @Override
                public void onResponse(Call<EmployeUpdateRequest> call, Response<EmployeUpdateRequest> response) {
                    Log.d(TAG,"Employee Update Detail Data :"+String.valueOf(response.body()));
                    // The password field is prefilled too, so submitting without changes sends the
                    // fetched password back.
                    employeUpdateRequest = response.body();
                    if (employeUpdateRequest!=null){
                        AddeName.setText(employeUpdateRequest.getData().getName());
                        AddeMobile.setText(employeUpdateRequest.getData().getMobileNo());
                        AddeEmail.setText(employeUpdateRequest.getData().getEmail());
                        AddPassword.setText(employeUpdateRequest.getData().getPassword());
                        AddeRole.setText(employeUpdateRequest.getData().getERoll());
                        AddeExpert.setText(employeUpdateRequest.getData().getEExpert());
                    }else{
                        // Without a body the form cannot be prefilled, so the screen is closed.
                        finish();
                    }
                }
                @Override
                public void onFailure(Call<EmployeUpdateRequest> call, Throwable t) {
                    Log.d(TAG, "Fetching Data Error : ", t);
                    Toast.makeText(getApplicationContext(), "Fetching Data Error"+t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            Log.d(TAG,"Error msg : "+e.getMessage());
        }
    }

    private void callApiGetManagerData(String accessToken) {
        try {
            ApiClient.getSingletonApiClient().managerGetDetailApi(accessToken, new Callback<GetManagerDetailsResponse>() {
                @Override
                public void onResponse(Call<GetManagerDetailsResponse> call, Response<GetManagerDetailsResponse> response) {
                    Log.d(TAG,"AssignManagerDetail Data :"+String.valueOf(response.body()));
                    getManagerDetailsResponse = response.body();
                    if (getManagerDetailsResponse!=null){
                        Log.d(TAG, ""+getManagerDetailsResponse.toString());

                        // Copies the rows into getManagerDetailsArrayList without clearing it
                        // first. This method is called only from onCreate, so the list is filled
                        // once.
                        for(int i = 0; i<getManagerDetailsResponse.getData().size(); i++) {
                            getManagerDetailsArrayList.add(getManagerDetailsResponse.getData().get(i));
                        }

                        // Called after the copy so the spinner is built from the full list.
                        populateManagerSpinner();

                    }else{
                        // A null manager body closes the whole screen, even if the employee fetch
                        // succeeds.
                        finish();
                    }
                }
                @Override
                public void onFailure(Call<GetManagerDetailsResponse> call, Throwable t) {
                    Log.d(TAG, "Fetching Data Error : ", t);
                    Toast.makeText(getApplicationContext(), "Fetching Data Error"+t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            Log.d(TAG,"Error msg : "+e.getMessage());
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Takes the text of the selected item rather than its position, so the stored value is the
        // name the adapter shows at that index.
        assign_manager_values = assign_manager.getSelectedItem().toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
    /**
     * Builds the spinner from the copied manager names and preselects the one equal to
     * Constant.spnnrSelected. For example, names [A, B, C] with spnnrSelected B give position 1.
     * When several names match the last one is chosen, and when none match position stays 0, the
     * first entry.
     */
    private void populateManagerSpinner() {
        List<String> managerNames = new ArrayList<String>();
        int position = 0;
        for(int i = 0; i<getManagerDetailsArrayList.size(); i++){
            managerNames.add(getManagerDetailsArrayList.get(i).getName());
            // Concatenating with the empty string turns Constant.spnnrSelected into text, whatever
            // its type, before the comparison.
            if (getManagerDetailsArrayList.get(i).getName().equals(""+ Constant.spnnrSelected)){
                position = i;
            }
        }
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, managerNames);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        assign_manager.setAdapter(spinnerArrayAdapter);
        assign_manager.setSelection(position);
    }
}
