/*
 * Activity form that lets a manager edit one employee's details. onCreate binds six text fields
 * and requests the current details through employeeUpDetailCall, whose callback copies them into
 * the fields. A tap on submit reads the fields and the "ID" and "ManagerAuthID" preferences into
 * an EmployeeUpdateRequest and sends it through EmployeeUpdateDetailCall. The form closes when the
 * update returns a body, or when the initial fetch returns none. Both calls are asynchronous, so a
 * submit made before the fetch answers sends whatever the fields hold at that moment.
 */
package com.example.pritam.crmclient.activity;

import android.content.SharedPreferences;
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
import com.example.pritam.crmclient.model.EmployeUpdateRequest;
import com.example.pritam.crmclient.model.EmployeeUpdateRequest;
import com.example.pritam.crmclient.model.EmployeeUpdateResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManagerUpdateEmployee extends AppCompatActivity {
    /**
     * Filled by the detail fetch and read back by callApiUpdateEmployee, so the same six widgets
     * carry data in both directions.
     */
    public EditText AddeName,AddeMobile,AddeEmail,AddPassword,AddeRole,AddeExpert;
    public Button submit_data;

    /**
     * Holds the body of the detail fetch; its values are read through getData().
     */
    EmployeUpdateRequest employeUpdateRequest;

    private static final String TAG= ManagerUpdateEmployee.class.getSimpleName();
    /**
     * Passed unchanged to employeeUpDetailCall; nothing in this class assigns it.
     */
    String accessToken="";
    /**
     * Rebuilt on every submit, so no values carry over from an earlier attempt.
     */
    EmployeeUpdateRequest request;

    EmployeeUpdateResponse employeeUpdateResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_update_employee);
        AddeName = (EditText) findViewById(R.id.AddeName);
        AddeMobile =(EditText) findViewById(R.id.AddeMobile);
        AddeEmail =(EditText) findViewById(R.id.AddeEmail);
        AddPassword =(EditText) findViewById(R.id.AddPassword);
        AddeRole =(EditText) findViewById(R.id.AddeRole);
        AddeExpert =(EditText) findViewById(R.id.AddeExpert);
        submit_data =(Button) findViewById(R.id.submit_data);
        // Started before the listener is attached; the fields are only filled once the callback
        // arrives.
        callApiGetEmployeeData(accessToken);
        submit_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callApiUpdateEmployee();

            }
        });
    }

    private void callApiUpdateEmployee() {

        // A key that was never stored comes back as the literal "default value".
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ApplicationAppContext.getAppContext());
        String id = sharedPreferences.getString("ID", "default value");
        String managerAuthId = sharedPreferences.getString("ManagerAuthID", "default value");
        request = new EmployeeUpdateRequest();
        request.setName(AddeName.getText().toString());
        request.setMobile(AddeMobile.getText().toString());
        request.setEmail(AddeEmail.getText().toString());
        request.setPassword(AddPassword.getText().toString());
        request.setERoll(AddeRole.getText().toString());
        request.setEExpert(AddeExpert.getText().toString());
        request.setId(id);
        // ManagerAuthID must hold an integer string, for example "12" becomes 12. This parse runs
        // before the try block, so that block does not catch its NumberFormatException.
        request.setAuthId(Integer.parseInt(managerAuthId));

        Log.d(TAG, "Kiran API EmployeeUpdateData Request for ID :"+id);
        try {
            ApiClient.getSingletonApiClient().EmployeeUpdateDetailCall(request,new Callback<EmployeeUpdateResponse>() {

                @Override
                public void onResponse(Call<EmployeeUpdateResponse> call, Response<EmployeeUpdateResponse> response) {
                    // Retrofit gives a null body for a non-2xx status or an empty reply, so either
                    // case counts as a failed update.
                    employeeUpdateResponse = response.body();
                    if (employeeUpdateResponse == null) {
                        Log.d(TAG, "Kiran No Response");
                        Toast.makeText(getApplicationContext(), "Failed to update data!", Toast.LENGTH_SHORT).show();
                        // The form stays open with the typed values, so the user can submit again.
                        return;
                    } else {

                        Log.d(TAG, "Kiran Data "+employeeUpdateResponse.toString());
                        Toast.makeText(getApplicationContext(), "Data Update!!", Toast.LENGTH_SHORT).show();
                        // The form closes only here, after a non-null reply.
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<EmployeeUpdateResponse> call, Throwable t) {

                    Log.d("Employee Request", "Kiran Failed to process request : "+ t.getMessage());
                    t.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Failed to update data!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // This catch only sees exceptions thrown while the call is being set up; network
            // errors arrive in onFailure instead.
            Log.d(TAG, "Kiran Error Notifications :" + e.getMessage());
        }
    }

    private void callApiGetEmployeeData(String accessToken) {

        try{
            ApiClient.getSingletonApiClient().employeeUpDetailCall(accessToken, new Callback<EmployeUpdateRequest>() {
                @Override
                public void onResponse(Call<EmployeUpdateRequest> call, Response<EmployeUpdateRequest> response) {
                    Log.d(TAG, "Employee Update Detail Data response code :"+response.code());
                    employeUpdateRequest = response.body();
                    // Each field is set from the same getData() object, for example getERoll()
                    // fills the role field.
                    if(employeUpdateRequest!=null){
                        AddeName.setText(employeUpdateRequest.getData().getName());
                        AddeMobile.setText(employeUpdateRequest.getData().getMobileNo());
                        AddeEmail.setText(employeUpdateRequest.getData().getEmail());
                        AddPassword.setText(employeUpdateRequest.getData().getPassword());
                        AddeRole.setText(employeUpdateRequest.getData().getERoll());
                        AddeExpert.setText(employeUpdateRequest.getData().getEExpert());
                    }else{
                        // With no data to edit, the screen closes instead of showing an empty
                        // form.
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<EmployeUpdateRequest> call, Throwable t) {
                    Log.d(TAG,"Fetching Data Error : ", t);
                    // On a network error the form stays open with empty fields.
                    Toast.makeText(getApplicationContext(),"Fetching Data Error"+t.getMessage(),Toast.LENGTH_LONG).show();
                }
            });
        }catch (Exception e){
            Log.d(TAG, "Error msg : "+e.getMessage());
        }
    }
}
