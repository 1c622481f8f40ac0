/*
 * Lets a user pick an employee, type a message and send it through the API, then closes the screen
 * once the server accepts it. Both spinners start empty. The first tap on each one fetches its
 * list over the network and fills it, and later taps open the dropdown. Employee names in the
 * spinner and their ids in Emplist are filled in the same order, so the selected position also
 * serves as an index into Emplist when the request is built. The chosen manager label is kept in
 * assign_manager_values, and sending needs only a selected employee.
 */
package com.example.pritam.crmclient.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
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
import com.example.pritam.crmclient.model.Datum;
import com.example.pritam.crmclient.model.EmployeeDetailsModel;
import com.example.pritam.crmclient.model.GetManagerDetails;
import com.example.pritam.crmclient.model.GetManagerDetailsResponse;
import com.example.pritam.crmclient.model.NotificationRequestModel;
import com.example.pritam.crmclient.model.NotificationResponseModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SendNotification extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    private static final String TAG = SendNotification.class.getSimpleName();
    Button send_notification;
    EditText text_notofication;
    public NotificationRequestModel requestModel;
    public NotificationResponseModel notificationResponseModel;
    EmployeeDetailsModel employeeDetailsModel;
    /**
     * Employees of type "E", in the order shown in the employee spinner; index k here matches
     * index k in Emplist.
     */
    public ArrayList<Datum> employeeDetailsModelList;
    public Spinner empName;
    public Spinner managersms;
    public GetManagerDetailsResponse getManagerDetailsResponse;
    /**
     * Managers from the last manager response, in spinner order; it stays empty until that
     * response arrives, and the touch listener checks that to decide whether to fetch.
     */
    public ArrayList<GetManagerDetails> getManagerDetailsArrayList;
    /**
     * Ids of the listed employees, parallel to employeeDetailsModelList; while its size is zero, a
     * tap on the employee spinner starts a fetch.
     */
    public ArrayList<String> Emplist;
    /**
     * Label of the manager last chosen in the manager spinner, set by onItemSelected; empty until
     * a selection happens.
     */
    public String assign_manager_values = "";
    /**
     * Passed as the token argument to every fetch in this activity; nothing here assigns it
     * another value.
     */
    String accessToken="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_notification);
        send_notification = (Button)findViewById(R.id.send_notification);
        text_notofication = (EditText)findViewById(R.id.text_notofication);
        employeeDetailsModelList = new ArrayList<>();
        empName = (Spinner) findViewById(R.id.employee);
        managersms = (Spinner) findViewById(R.id.manager_sms);
        getManagerDetailsArrayList = new ArrayList<>();
        Emplist = new ArrayList<>();
        // Load managers lazily on first tap
        managersms.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only the finger-up event of a tap is acted on, so the down and move events of
                // the same tap do not start extra fetches.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (getManagerDetailsArrayList.size() == 0) {
                        callApiGetManagerData(accessToken);
                        // Returning true consumes the tap, so the dropdown does not open on an
                        // empty list. Once the response fills the spinner, the next tap returns
                        // false and the spinner opens normally. If the response held no managers,
                        // every tap fetches again.
                        return true;
                    } else {
                        return false;
                    }

                }
                return false;

            }
        });
        // Load employees lazily on first tap
        empName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (Emplist.size() == 0) {
                        callApiGetReferenceData(accessToken);
                        // Same pattern as the manager spinner: the fetching tap is consumed, and
                        // if no employee of type "E" came back, each later tap fetches again.
                        return true;
                    } else {
                        return false;
                    }
                }
                return false;
            }
        });

        // Only the manager spinner reports selections to this activity; the employee choice is
        // read directly when the message is sent.
        managersms.setOnItemSelectedListener(this);
        send_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getSelectedItem is null while the spinner has no adapter or no items; once
                // filled, the spinner selects position 0, so the first employee is the default.
                if (empName.getSelectedItem() == null) {
                    Toast.makeText(SendNotification.this, "Select Employee!", Toast.LENGTH_SHORT).show();
                } else {
                    callApiSendNotification();
                }
            }
        });
    }

    private void callApiSendNotification() {
        SharedPreferences pref;
        // The sender id is read from default shared preferences under "ManagerAuthID" on each
        // send, so a value stored there after this screen opened is still used.
        pref = PreferenceManager.getDefaultSharedPreferences(ApplicationAppContext.getAppContext());
        String ManagerAuthID = pref.getString("ManagerAuthID", " ");

        requestModel = new NotificationRequestModel();
        // The message is sent as typed; empty text is not checked here.
        requestModel.setMessage(text_notofication.getText().toString());
        requestModel.setAuthId(ManagerAuthID);

        // Matches the spinner position to the id at the same index. The click comes here only
        // with an employee selected.
        for(int i=0; i<Emplist.size(); i++) {
            if (empName.getSelectedItemPosition()==i)
                requestModel.setEmpId(Emplist.get(i));
        }
        Log.d(TAG, "Robin API Report Request :" + requestModel.toString());
        try {
            // The outcome is handled in the callback, so the toast and any finish happen after
            // this method has returned.
            ApiClient.getSingletonApiClient().NotificationRequestDetail(requestModel, new retrofit2.Callback<NotificationResponseModel>() {
                @Override
                public void onResponse(Call<NotificationResponseModel> call, Response<NotificationResponseModel> response) {
                    // The body is taken before the status is checked. An unsuccessful status says
                    // the send failed and keeps the screen open; a sent message closes it.
                    notificationResponseModel = response.body();
                    Log.d(TAG, "Robin Response : " + response.body());
                    if (!response.isSuccessful()) {     // API call errors
                        Log.d(TAG, "Robin No Response");
                        Toast.makeText(SendNotification.this, "Failed to send notification!", Toast.LENGTH_SHORT).show();
                    } else {         // Valid Response from API
                        Log.d(TAG, "Robin Reports Data " + notificationResponseModel.toString());
                        Toast.makeText(SendNotification.this, notificationResponseModel.getStatusMessage(), Toast.LENGTH_SHORT).show();
                        // The screen closes only after the server accepted the message, so a
                        // failed send leaves the typed text in place for another try.
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<NotificationResponseModel> call, Throwable t) {
                    Log.d("LoginInfo Request", "Robin Failed to process request : " + t.getMessage());
                    t.printStackTrace();
                    // A network or conversion failure shows the same toast as an error status and
                    // also keeps the screen open.
                    Toast.makeText(SendNotification.this, "Failed to send notification!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // This catch sees only what is thrown while starting the request; the request's
            // outcomes arrive in the callbacks.
            Log.d(TAG, "Robin Error Notifications :"+e.getMessage());
        }
    }

    /**
     * Fetches the profile list and keeps only entries of type "E". Each kept entry goes into
     * employeeDetailsModelList and its id into Emplist in the same step, so their indexes stay
     * aligned. For example, data typed M, E, E yields two names, and spinner position 1 maps to
     * the id of the third entry. A null body closes the screen.
     */
    private void callApiGetReferenceData(String accessToken) {
        try {
            ApiClient.getSingletonApiClient().profileDetailCall(accessToken, new retrofit2.Callback<EmployeeDetailsModel>() {
                @Override
                public void onResponse(Call<EmployeeDetailsModel> call, Response<EmployeeDetailsModel> response) {
                    Log.d(TAG, "EmployeeDetail Data :" + response.body());
                    employeeDetailsModel = response.body();
                    if (employeeDetailsModel != null) {
                        Log.d(TAG, "" + employeeDetailsModel.toString());
                        // Both lists are cleared together before refilling, so a repeat fetch
                        // replaces the earlier list instead of adding duplicates.
                        employeeDetailsModelList.clear();
                        Emplist.clear();
                        try {
                            for (int i = 0; i < employeeDetailsModel.getData().size(); i++) {
                                if(employeeDetailsModel.getData().get(i).getType().equals("E")) {
                                    employeeDetailsModelList.add(employeeDetailsModel.getData().get(i));
                                    Emplist.add(employeeDetailsModel.getData().get(i).getId());
                                }
                            }
                        }
                        catch (Exception e){
                            // Any exception while filtering shows this toast. Entries added before
                            // it stay in the lists, and the spinner is still filled with them
                            // below.
                            Toast.makeText(getApplicationContext(), "Please Add Employee", Toast.LENGTH_LONG).show();
                        }
                        populateEmployeeSpinner();
                    } else {
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<EmployeeDetailsModel> call, Throwable t) {
                    Log.d(TAG, "Fetching Data Error : ", t);
                    // The failure leaves Emplist as it was, so while it is still empty the next
                    // tap retries.
                    Toast.makeText(getApplicationContext(), "Fetching Data Error" + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            Log.d(TAG, "Error msg : " + e.getMessage());
        }
    }

    /**
     * Builds the visible names from employeeDetailsModelList in order, which keeps spinner
     * positions equal to Emplist indexes; the new adapter replaces any earlier items.
     */
    private void populateEmployeeSpinner() {
        List<String> lables = new ArrayList<>();
        for (int k = 0; k < employeeDetailsModelList.size(); k++) {
            lables.add(employeeDetailsModelList.get(k).getName());
            Log.d("Label ", "" + lables.get(k));
        }
        ArrayAdapter<String> dataAdapter;
        dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, lables);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        empName.setAdapter(dataAdapter);
    }

    /**
     * Lists every manager in the response, replacing any earlier list, with no type filter.
     */
    private void callApiGetManagerData(String accessToken) {
        try {
            ApiClient.getSingletonApiClient().managerGetDetailApi(accessToken, new retrofit2.Callback<GetManagerDetailsResponse>() {
                @Override
                public void onResponse(Call<GetManagerDetailsResponse> call, Response<GetManagerDetailsResponse> response) {
                    Log.d(TAG, "AssignManagerDetail Data :" + response.body());
                    getManagerDetailsResponse = response.body();
                    if (getManagerDetailsResponse != null) {
                        Log.d(TAG, "" + getManagerDetailsResponse.toString());
                        // Clearing first makes each response replace the list instead of appending
                        // to it.
                        getManagerDetailsArrayList.clear();
                        for(int i=0;i<getManagerDetailsResponse.getData().size();i++){
                            getManagerDetailsArrayList.add(getManagerDetailsResponse.getData().get(i));
                        }
                        populateManagerSpinner();
                    } else {
                        // A null body, which Retrofit gives for an error status, closes the
                        // screen.
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<GetManagerDetailsResponse> call, Throwable t) {
                    // A failure only logs; an empty list stays empty, so the next tap fetches
                    // again.
                    Log.d(TAG, "Fetching Data Error : ", t);
                }
            });
        } catch (Exception e) {
            Log.d(TAG, "Error msg : " +e.getMessage());
        }
    }


    /**
     * Labels follow getManagerDetailsArrayList order, and onItemSelected reads back the label
     * rather than the manager object.
     */
    private void populateManagerSpinner() {
        List<String> lables = new ArrayList<>();
        for (int k = 0; k < getManagerDetailsArrayList.size(); k++) {
            lables.add(getManagerDetailsArrayList.get(k).getName());
        }
        ArrayAdapter<String> dataAdapter;
        dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, lables);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        managersms.setAdapter(dataAdapter);
}

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Reads the shown name from the spinner itself rather than looking up
        // getManagerDetailsArrayList by position.
        assign_manager_values = managersms.getSelectedItem().toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
