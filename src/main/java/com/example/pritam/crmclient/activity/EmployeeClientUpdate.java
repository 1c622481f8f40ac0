/*
 * Loads one client record from the server, fills an edit form with it, and sends back either a
 * full update or a remarks-only update, depending on who is viewing it. onCreate reads the
 * logged-in user's AttendBy value from default shared preferences and starts the asynchronous
 * fetch. The fetch callback stores the record in clientDataGetUpdateResponse and fills the fields;
 * for users who are not the record's attendee it also shows a notice and hides six layout groups.
 * On submit the same AttendBy comparison chooses callApiUpdateClient, which sends the form values,
 * or callApiAddRemarks, which resends the fetched values. Both put any new remark in front of the
 * stored remark history and close the activity once the server returns a body.
 */
package com.example.pritam.crmclient.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pritam.crmclient.R;
import com.example.pritam.crmclient.api.ApiClient;
import com.example.pritam.crmclient.init.ApplicationAppContext;
import com.example.pritam.crmclient.model.ClientDataGetUpdateResponse;
import com.example.pritam.crmclient.model.ClientDataUpdateRequest;
import com.example.pritam.crmclient.model.ClientDataUpdateResponse;
import com.example.pritam.crmclient.model.GetManagerDetails;
import com.example.pritam.crmclient.model.GetManagerDetailsResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmployeeClientUpdate extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Log lines from this activity carry UpdateClient's simple name as their tag, so filter logcat
     * by that name.
     */
    private static final String TAG = UpdateClient.class.getSimpleName();
    Button submit;
    String upuser;
    TextView textView;
   public ClientDataUpdateRequest request;
    /**
     * Record from the last fetch that returned a body; null until then, and both request builders
     * read its data.
     */
    ClientDataGetUpdateResponse clientDataGetUpdateResponse;
    public ClientDataUpdateResponse clientDataUpdateResponse;

    /**
     * Per-submit copies of the record's stored remark history and of its current attendee,
     * overwritten each time a request is built.
     */
    String remarkss, lastattend;
    EditText cname;
    EditText cmobil;
    EditText cemail;
    EditText aname;
    EditText amobile;
    EditText aaddress;
    EditText astatus;

    /**
     * attendBy holds the logged-in user's AttendBy preference, or an empty string if none is
     * stored, and is compared with the record's attendee to grant full edit rights. accessToken is
     * never reassigned here, so the fetch always passes an empty string.
     */
    String accessToken = "", attendBy;
    public String assign_manager_values = "";

    EditText cAttendby;
    EditText cRemarks;
    /**
     * Groups of form rows that are hidden for remarks-only users.
     */
    private LinearLayout first , sec , third , four , five , six;

    public Spinner assign_manager;
    public ArrayList<GetManagerDetails> getManagerDetailsArrayList;
    public GetManagerDetailsResponse getManagerDetailsResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_client_update);

        // This is the same preference store that both request builders read ID, UAuthId and
        // AttendBy from.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ApplicationAppContext.getAppContext());
        attendBy = sharedPreferences.getString("AttendBy", "");

        submit = (Button) findViewById(R.id.submit);
        cname = (EditText) findViewById(R.id.Cname);
        cmobil = (EditText) findViewById(R.id.Cmobil);
        cemail = (EditText) findViewById(R.id.Cemail);
        aname = (EditText) findViewById(R.id.Aname);
        amobile = (EditText) findViewById(R.id.Amobile);
        aaddress = (EditText) findViewById(R.id.Caddress);
        astatus = (EditText) findViewById(R.id.Cstatus);
        cRemarks = (EditText) findViewById(R.id.Client_remarks);
        textView = (TextView) findViewById(R.id.cAttendby);
        first = (LinearLayout) findViewById(R.id.first_lay) ;
        sec = (LinearLayout) findViewById(R.id.sec_lay) ;
        third = (LinearLayout) findViewById(R.id.third_lay) ;
        four = (LinearLayout) findViewById(R.id.four_lay) ;
        five = (LinearLayout) findViewById(R.id.five_lay) ;
        six = (LinearLayout) findViewById(R.id.six_lay) ;
        assign_manager = (Spinner) findViewById(R.id.assign_manager);



        getManagerDetailsArrayList = new ArrayList<>();

        // The fetch is asynchronous. clientDataGetUpdateResponse and the form fields are filled only
        // when onResponse runs, and the submit handler reads that field.
        callApiGetClientData(accessToken);


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current attendee may update every field; anyone else only adds remarks
                if(clientDataGetUpdateResponse != null) {
                    // The same comparison runs in the fetch callback, so the request chosen here
                    // matches the form layout the user was shown. An empty preference only matches
                    // an empty attendee on the record.
                    if (attendBy.equals(clientDataGetUpdateResponse.getData().getAttendBy())) {
                        // The toast and finish() wait for the server's answer in the callback.
                        callApiUpdateClient();
                    } else {
                        callApiAddRemarks();
                    }
                } else {
                    // The fetch has not returned a body yet, or it failed; nothing is sent.
                    Toast.makeText(EmployeeClientUpdate.this, "Data not loaded yet!", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * Full update: every client field is taken from the form as typed, so a field cleared by the
     * user is sent blank. The ID comes from the ID preference rather than from the record. The
     * AttendBy sent is the record's existing attendee, so an update does not change who is
     * recorded as attending.
     */
    private void callApiUpdateClient() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ApplicationAppContext.getAppContext());
        String uid = sharedPreferences.getString("ID", "");
        Log.d(TAG, "ID " + uid);

        String UAuthId = sharedPreferences.getString("UAuthId", "");
        upuser = sharedPreferences.getString("AttendBy", "");
        request = new ClientDataUpdateRequest();

        request.setId(uid);
        request.setClientName(cname.getText().toString());
        request.setCMobiNo(cmobil.getText().toString());
        request.setCEmail(cemail.getText().toString());
        request.setArcName(aname.getText().toString());
        request.setArcMobile(amobile.getText().toString());
        request.setCAddress(aaddress.getText().toString());
        request.setStatus(astatus.getText().toString());
        // UAuthId is stored as a string and is sent as an int.
        request.setAuthId(Integer.parseInt(UAuthId));

        attendBy = sharedPreferences.getString("AttendBy", "");
        remarkss = clientDataGetUpdateResponse.getData().getRemark();
        lastattend = clientDataGetUpdateResponse.getData().getAttendBy();
        request.setAttendBy(lastattend);
        // A non-blank remark gets the user's AttendBy as a prefix and goes in front of the old
        // history. For example, user emp1, new remark "called" and old history "visited" give
        // "emp1 : called \nvisited ". With no old history the tail after the newline is just a
        // space. A blank or whitespace-only remark resends the old history unchanged, which may be
        // null.
        if ((!cRemarks.getText().toString().trim().isEmpty() && cRemarks.getText().toString() != null)) {
            request.setRemarks(attendBy + " : "+ cRemarks.getText().toString()+" \n" + (remarkss == null ? "" : remarkss) +" ");
        } else {
            request.setRemarks(remarkss);
        }

        Log.d(TAG, "Robin API ClientUpdateData Request :" + request.toString());
        try {
            // The activity stays open until this callback runs: it finishes on a reply with a body,
            // and shows a failure toast otherwise.
            ApiClient.getSingletonApiClient().ClientUpdateDetailCall(request, new Callback<ClientDataUpdateResponse>() {
                @Override
                public void onResponse(Call<ClientDataUpdateResponse> call, retrofit2.Response<ClientDataUpdateResponse> response) {
                    // Retrofit gives a null body for non-2xx replies, so HTTP errors also take the
                    // failure-toast branch and the activity stays open.
                    clientDataUpdateResponse = response.body();
                    if (clientDataUpdateResponse == null) {
                        Log.d(TAG, "Robin No Response");
                        Toast.makeText(EmployeeClientUpdate.this, "Failed to update data!", Toast.LENGTH_SHORT).show();
                    } else {
                        Log.d(TAG, "Robin Data " + clientDataUpdateResponse.toString());
                        Toast.makeText(EmployeeClientUpdate.this, "Data success fully Updated !", Toast.LENGTH_SHORT).show(); //Data Successfully Updated
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<ClientDataUpdateResponse> call, Throwable t) {
                    Log.d("ClientData Request", "Robin Failed to process request : " + t.getMessage());
                    t.printStackTrace();
                    Toast.makeText(EmployeeClientUpdate.this, "Failed to update data!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // Exceptions thrown by the ApiClient call itself are only logged, and the user gets no
            // toast for them.
            Log.d(TAG, "Robin Error Notifications :" + e.getMessage());
        }
    }


    /**
     * Fetches the record and drives the form. On a body it fills the fields and applies the edit
     * rules; on a reply with no body it closes the activity. On a network failure it only shows a
     * toast and leaves clientDataGetUpdateResponse null, so submit keeps reporting that data is
     * not loaded.
     */
    private void callApiGetClientData(String accessToken) {
        try {
            ApiClient.getSingletonApiClient().clientUpDetailCall(accessToken, new Callback<ClientDataGetUpdateResponse>() {
                @Override
                public void onResponse(Call<ClientDataGetUpdateResponse> call, Response<ClientDataGetUpdateResponse> response) {
                    Log.d(TAG, "Client Update Detail Data :" + String.valueOf(response.body()));
                    clientDataGetUpdateResponse = response.body();

                    if (clientDataGetUpdateResponse != null) {

                        cname.setText(clientDataGetUpdateResponse.getData().getClientName());
                        cmobil.setText(clientDataGetUpdateResponse.getData().getCMobiNo());
                        cemail.setText(clientDataGetUpdateResponse.getData().getCEmail());
                        aname.setText(clientDataGetUpdateResponse.getData().getArcName());
                        amobile.setText(clientDataGetUpdateResponse.getData().getArcMobile());
                        aaddress.setText(clientDataGetUpdateResponse.getData().getCAddress());
                        astatus.setText(clientDataGetUpdateResponse.getData().getStatus());
                        // The remarks box starts empty because new text is combined with the
                        // stored history at submit time, not edited in place.
                        cRemarks.setText("");

                        // An attendee match grants full editing; any other user gets the dialog
                        // and the reduced form.
                        if(attendBy.equals(clientDataGetUpdateResponse.getData().getAttendBy())) {
                            Toast.makeText(getApplicationContext(), "Your Can Update Every Field!", Toast.LENGTH_SHORT).show();
                        } else {
                            new AlertDialog.Builder(EmployeeClientUpdate.this, android.R.style.Theme_Material_Dialog_Alert)
                                    .setTitle("Update Rules")
                                    .setMessage("Here You Can Enter Only Remarks.")
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        // The button only dismisses the dialog; the form is hidden
                                        // whether or not the user taps it.
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .show();

                            // Remarks-only users cannot change these fields anyway, because
                            // callApiAddRemarks copies them from the fetched record
                            // and not from the form.
                            first.setVisibility(View.GONE);
                            sec.setVisibility(View.GONE);
                            third.setVisibility(View.GONE);
                            four.setVisibility(View.GONE);
                            five.setVisibility(View.GONE);
                            six.setVisibility(View.GONE);
                        }

                    } else {

                        // A reply without a body, including an HTTP error, closes the screen
                        // without a message.
                        finish();
                    }

                }

                @Override
                public void onFailure(Call<ClientDataGetUpdateResponse> call, Throwable t) {
                    Log.d(TAG, "Fetching Data Error : ", t);
                    Toast.makeText(getApplicationContext(), "Fetching Data Error" + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            Log.d(TAG, "Error msg : " + e.getMessage());
        }
    }

    /**
     * Remarks-only update: client fields are taken from the fetched record, so edits in hidden
     * fields are never sent. The ID, AuthId and remark rules match callApiUpdateClient.
     */
    private void callApiAddRemarks() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ApplicationAppContext.getAppContext());
        String uid = sharedPreferences.getString("ID", "");
        Log.d(TAG, "ID " + uid);

        String UAuthId = sharedPreferences.getString("UAuthId", "");

        request = new ClientDataUpdateRequest();

        request.setId(uid);
        // These reads need a fetched record; the submit handler only calls this method after
        // checking that clientDataGetUpdateResponse is not null.
        request.setClientName(clientDataGetUpdateResponse.getData().getClientName());
        request.setCMobiNo(clientDataGetUpdateResponse.getData().getCMobiNo());
        request.setCEmail(clientDataGetUpdateResponse.getData().getCEmail());
        request.setArcName(clientDataGetUpdateResponse.getData().getArcName());
        request.setArcMobile(clientDataGetUpdateResponse.getData().getArcMobile());
        request.setCAddress(clientDataGetUpdateResponse.getData().getCAddress());
        request.setStatus(clientDataGetUpdateResponse.getData().getStatus());
        // The AuthId is parsed in the same way as for a full update.
        request.setAuthId(Integer.parseInt(UAuthId));

        attendBy = sharedPreferences.getString("AttendBy", "");
        remarkss = clientDataGetUpdateResponse.getData().getRemark();
        lastattend = clientDataGetUpdateResponse.getData().getAttendBy();
        request.setAttendBy(lastattend);


        if ((!cRemarks.getText().toString().trim().isEmpty() && cRemarks.getText().toString() != null)) {
            request.setRemarks(attendBy + " : " + cRemarks.getText().toString() + " \n" + (remarkss == null ? "" : remarkss) + " ");
        } else {
            request.setRemarks(remarkss);
        }


        Log.d(TAG, "Robin API ClientUpdateData Request :" + request.toString());
        try {
            ApiClient.getSingletonApiClient().ClientUpdateDetailCall(request, new Callback<ClientDataUpdateResponse>() {
                @Override
                public void onResponse(Call<ClientDataUpdateResponse> call, retrofit2.Response<ClientDataUpdateResponse> response) {
                    clientDataUpdateResponse = response.body();
                    if (clientDataUpdateResponse == null) {
                        Log.d(TAG, "Robin No Response");
                        Toast.makeText(EmployeeClientUpdate.this, "Failed to update data!", Toast.LENGTH_SHORT).show();

                    } else {
                        Log.d(TAG, "Robin Data " + clientDataUpdateResponse.toString());
                        // The toast wording is the only difference from the full-update callback;
                        // both close the activity on success.
                        Toast.makeText(EmployeeClientUpdate.this, "Your Remarks Added !", Toast.LENGTH_SHORT).show();
                        finish();


                    }

                }


                @Override
                public void onFailure(Call<ClientDataUpdateResponse> call, Throwable t) {
                    Log.d("ClientData Request", "Robin Failed to process request : " + t.getMessage());
                    t.printStackTrace();
                    Toast.makeText(EmployeeClientUpdate.this, "Failed to update data!", Toast.LENGTH_SHORT).show();

                }
            });
        } catch (Exception e) {
            // As in callApiUpdateClient, a synchronous exception here is only logged.
            Log.d(TAG, "Robin Error Notifications :" + e.getMessage());
        }

    }


    /**
     * No spinner selection handling is done here.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
