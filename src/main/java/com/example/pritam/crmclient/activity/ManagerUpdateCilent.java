/*
 * Edits one client record, and what a manager may change depends on who attended the client.
 * onCreate reads the stored AttendBy name, requests the client data and binds the form. The load
 * callback fills the fields and, when the record's attendBy differs from that name, hides six
 * detail rows and shows a dialog limiting edits to remarks. Submit then sends a
 * ClientDataUpdateRequest built one of two ways: callApiUpdateClient takes the fields from the
 * form, while callApiAddRemarks takes them from the loaded record so that only the remark changes.
 * Both builders depend on the loaded record, which the submit handler checks first.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pritam.crmclient.R;
import com.example.pritam.crmclient.api.ApiClient;
import com.example.pritam.crmclient.init.ApplicationAppContext;
import com.example.pritam.crmclient.model.ClientDataGetUpdateResponse;
import com.example.pritam.crmclient.model.ClientDataUpdateRequest;
import com.example.pritam.crmclient.model.ClientDataUpdateResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManagerUpdateCilent extends AppCompatActivity {
    Button submit;
    private static final String TAG = UpdateClient.class.getSimpleName();
    String accessToken="";
    EditText cname,cmobil,cemail,aname,amobile,aaddress,astatus,remarks;
    TextView attendby;
    private LinearLayout first,sec,third,four,five,six;

    /**
     * Holds the loaded record. It is null until the load callback runs, and it stays null after a
     * failed request.
     */
    ClientDataGetUpdateResponse clientDataGetUpdateResponse;
    public  ClientDataUpdateRequest request;
    public  ClientDataUpdateResponse clientDataUpdateResponse;
    /**
     * attendBy is the current user's name from preferences; lastattend and remarkss are copies of
     * the loaded record's attendBy and remark, taken while a request is built.
     */
    String attendBy,lastattend,remarkss,gg;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_update_cilent);
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(ApplicationAppContext.getAppContext());
        // Read before the request starts because the load callback compares it with the record's
        // attendBy.
        attendBy = sharedPreferences.getString("AttendBy",  "");
        // The callback fills the views assigned below, so those assignments must be in place by
        // the time it fires.
        callApiGetClientData(accessToken);
        submit = (Button)findViewById(R.id.submit);
        cname = (EditText)findViewById(R.id.Cname);
        cmobil = (EditText)findViewById(R.id.Cmobil);
        cemail = (EditText)findViewById(R.id.Cemail);
        aname = (EditText)findViewById(R.id.Aname);
        amobile = (EditText)findViewById(R.id.Amobile);
        aaddress = (EditText)findViewById(R.id.Caddress);
        astatus = (EditText)findViewById(R.id.Cstatus);
        remarks = (EditText)findViewById(R.id.MCremarks);
        attendby = (TextView)findViewById(R.id.MCattendby);
        first = (LinearLayout)findViewById(R.id.client_name_layout);
        sec = (LinearLayout)findViewById(R.id.client_mobile_layout);
        third = (LinearLayout)findViewById(R.id.client_address_layout);
        four = (LinearLayout)findViewById(R.id.client_mail_layout);
        five = (LinearLayout)findViewById(R.id.client_Architect_layout);
        six = (LinearLayout)findViewById(R.id.client_Articmobile_layout);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards both builders, which dereference the loaded record.
                if (clientDataGetUpdateResponse == null) {
                    Toast.makeText(getApplicationContext(),"Data not loaded yet!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // When the record has no attendBy, submit does nothing and shows no message;
                // otherwise a matching name sends the full form and any other name sends only the
                // remark.
                if (clientDataGetUpdateResponse.getData().getAttendBy() != null) {
                    if(attendBy.equals(clientDataGetUpdateResponse.getData().getAttendBy())){
                    callApiUpdateClient();}
                   else {
                        callApiAddRemarks();
                    }
                }
            }
        });
    }
    private void callApiUpdateClient() {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(ApplicationAppContext.getAppContext());
        // The ID comes from preferences, where the sale-details search box writes each typed
        // value, not from the loaded record.
        String id = sharedPreferences.getString("ID", "default value");
        Log.d(TAG,"ID "+ id );

        String managerAuthId = sharedPreferences.getString("ManagerAuthID", "default value");
        request = new ClientDataUpdateRequest();
        request.setId(id);
        request.setClientName(cname.getText().toString());
        request.setCMobiNo(cmobil.getText().toString());
        request.setCEmail(cemail.getText().toString());
        request.setArcName(aname.getText().toString());
        request.setArcMobile(amobile.getText().toString());
        request.setCAddress(aaddress.getText().toString());
        request.setStatus(astatus.getText().toString());
        // The manager auth ID is stored as text and parsed to the int the request expects.
        request.setAuthId(Integer.parseInt(managerAuthId));


        // Re-read here so the remark prefix uses the name currently stored.
        attendBy = sharedPreferences.getString("AttendBy", "");
        remarkss = clientDataGetUpdateResponse.getData().getRemark();
        lastattend = clientDataGetUpdateResponse.getData().getAttendBy();
        // attendBy is carried over from the loaded record, so an update never reassigns who
        // attended the client.
        request.setAttendBy(lastattend);
        // A non-blank remark is placed above the old remarks with the user's name: attendBy "m1",
        // typed "call back" and stored "visited" give "m1 : call back \nvisited ", and a null
        // stored remark becomes "". A blank or whitespace-only box sends the old remark unchanged,
        // null included.
        if(remarks.getText().toString().trim().isEmpty()==false && remarks.getText().toString() != null) {
            request.setRemarks(attendBy+" : "+remarks.getText().toString() + " \n" +  (remarkss == null ? "" : remarkss) + " ");
        }else {
            request.setRemarks(remarkss);}

        Log.d(TAG,"Tamsin API ClientUpdateData Request :"+request.toString());

        try {
            // Retrofit calls onResponse for any HTTP reply, so a null body from an error status
            // counts as failure and the screen stays open for another attempt.
            ApiClient.getSingletonApiClient().ClientUpdateDetailCall(request, new Callback<ClientDataUpdateResponse>() {
                @Override
                public void onResponse(Call<ClientDataUpdateResponse> call, Response<ClientDataUpdateResponse> response) {
                    clientDataUpdateResponse = response.body();
                    if (clientDataUpdateResponse == null) {
                        Log.d(TAG, "Tamsin No Response");
                        Toast.makeText(getApplicationContext(),"Failed to update data!", Toast.LENGTH_SHORT).show();
                    } else {
                        Log.d(TAG, "Tamsin Data " + clientDataUpdateResponse.toString());
                        Toast.makeText(getApplicationContext(),"Data success fully Updated !", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<ClientDataUpdateResponse> call, Throwable ex) {
                    Log.d("ClientData Request", "Tamsin Failed to process request : " + ex.getMessage());
                    Toast.makeText(getApplicationContext(),"Failed to update data!", Toast.LENGTH_SHORT).show();
                    ex.printStackTrace();
                }
            });
        } catch (Exception ex) {
            Log.d(TAG,"Tamsin Error Notifications :" + ex.getMessage());
        }
    }
    private void callApiGetClientData(String accessToken){
        try {
            ApiClient.getSingletonApiClient().clientUpDetailCall(accessToken,new Callback<ClientDataGetUpdateResponse>() {

                @Override
                public void onResponse(Call<ClientDataGetUpdateResponse> call, Response<ClientDataGetUpdateResponse> response) {

                    Log.d(TAG, "Client Update Detail Data :" +response.body());
                    // Stored before the null check so submit can tell whether data has loaded.
                    clientDataGetUpdateResponse = response.body();


                    if(clientDataGetUpdateResponse != null){
                        cname.setText(clientDataGetUpdateResponse.getData().getClientName());
                        cmobil.setText(clientDataGetUpdateResponse.getData().getCMobiNo());
                        cemail.setText(clientDataGetUpdateResponse.getData().getCEmail());
                        aname.setText(clientDataGetUpdateResponse.getData().getArcName());
                        amobile.setText(clientDataGetUpdateResponse.getData().getArcMobile());
                        aaddress.setText(clientDataGetUpdateResponse.getData().getCAddress());
                        astatus.setText(clientDataGetUpdateResponse.getData().getStatus());
                        // The remark box starts empty because it holds only the new entry; the old
                        // remarks stay in the record and are merged on submit.
                        remarks.setText("");
                        // This is the same comparison the submit handler makes, so the visible
                        // fields match the builder that will run.
                        if(attendBy.equals(clientDataGetUpdateResponse.getData().getAttendBy())){
                        Toast.makeText(getApplicationContext(),"Your Can Update Every Field!",Toast.LENGTH_SHORT).show();}
                        else {

                            // The dialog only informs; its button has no action, and the rows
                            // below are hidden whether or not it is dismissed.
                            new AlertDialog.Builder(ManagerUpdateCilent.this, android.R.style.Theme_Material_Dialog_Alert)
                                    .setTitle("Update Rules")
                                    .setMessage("Here You Can Enter Only Remarks.")

                                    // Specifying a listener allows you to take an action before dismissing the dialog.
                                    // The dialog is automatically dismissed when a dialog button is clicked.
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .show();
                            // Hiding these rows removes the client and architect inputs from view;
                            // callApiAddRemarks ignores their values in any case.
                            first.setVisibility(View.GONE);
                            sec.setVisibility(View.GONE);
                            third.setVisibility(View.GONE);
                            four.setVisibility(View.GONE);
                            five.setVisibility(View.GONE);
                            six.setVisibility(View.GONE);
                        }

                    }
                    else{
                        // A null body closes the screen, so submit only runs against a loaded
                        // record, or before the reply arrives, which the null guard covers.
                        ManagerUpdateCilent.this.finish();
                    }

                }

                @Override
                public void onFailure(Call<ClientDataGetUpdateResponse> call, Throwable t) {
                    Log.d(TAG, "Fetching Data Error : ", t);
                    // On failure the record stays null and the screen stays open, so submit keeps
                    // showing the not-loaded message.
                    Toast.makeText(getApplicationContext(),"Fetching Data Error"+t.getMessage(),Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception ex){
            Log.d(TAG, "Error msg : "+ex.getMessage());
        }
    }
    private void callApiAddRemarks() {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(ApplicationAppContext.getAppContext());
        String id = sharedPreferences.getString("ID", "");
        Log.d(TAG,"ID "+ id );

        String managerAuthId = sharedPreferences.getString("ManagerAuthID", "");
        request = new ClientDataUpdateRequest();
        request.setId(id);
        // Every field except remarks is copied from the loaded record, so edited values in the
        // hidden inputs are not sent.
        request.setClientName(clientDataGetUpdateResponse.getData().getClientName());
        request.setCMobiNo(clientDataGetUpdateResponse.getData().getCMobiNo());
        request.setCEmail(clientDataGetUpdateResponse.getData().getCEmail());
        request.setArcName(clientDataGetUpdateResponse.getData().getArcName());
        request.setArcMobile(clientDataGetUpdateResponse.getData().getArcMobile());
        request.setCAddress(clientDataGetUpdateResponse.getData().getCAddress());
        request.setStatus(clientDataGetUpdateResponse.getData().getStatus());
        request.setAuthId(Integer.parseInt(managerAuthId));
        request.setRemarks(remarks.getText().toString());


        attendBy = sharedPreferences.getString("AttendBy", "");
        remarkss = clientDataGetUpdateResponse.getData().getRemark();
        lastattend = clientDataGetUpdateResponse.getData().getAttendBy();
        request.setAttendBy(lastattend);

        // Same merge rule as the full update: the typed remark is prefixed with the user's name
        // and placed above the old remarks.
        if(remarks.getText().toString().trim().isEmpty()==false && remarks.getText().toString() != null) {
            request.setRemarks(attendBy+" : "+remarks.getText().toString() + " \n" +  (remarkss == null ? "" : remarkss) + " ");
        }else {
            request.setRemarks(remarkss);}

        Log.d(TAG,"Tamsin API ClientUpdateData Request :"+request.toString());

        try {
            ApiClient.getSingletonApiClient().ClientUpdateDetailCall(request, new Callback<ClientDataUpdateResponse>() {
                @Override
                public void onResponse(Call<ClientDataUpdateResponse> call, Response<ClientDataUpdateResponse> response) {
                    // A null body is treated as failure, as in the full update, and leaves the
                    // screen open.
                    clientDataUpdateResponse = response.body();
                    if (clientDataUpdateResponse == null) {
                        Log.d(TAG, "Tamsin No Response");
                        Toast.makeText(getApplicationContext(),"Failed to update data!", Toast.LENGTH_SHORT).show();
                    } else {
                        Log.d(TAG, "Tamsin Data " + clientDataUpdateResponse.toString());
                        Toast.makeText(getApplicationContext(),"Your Remarks Added !", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<ClientDataUpdateResponse> call, Throwable ex) {
                    Log.d("ClientData Request", "Tamsin Failed to process request : " + ex.getMessage());
                    Toast.makeText(getApplicationContext(),"Failed to update data!", Toast.LENGTH_SHORT).show();
                    ex.printStackTrace();
                }
            });
        } catch (Exception ex) {
            Log.d(TAG,"Tamsin Error Notifications :" + ex.getMessage());
        }
    }
}
