/*
 * Edits one client record on the server. On create it starts two loads with an empty access token:
 * the client's current data, which fills the form, and the manager list, which fills the spinner.
 * Submit is refused until both loads have stored their bodies. callApiUpdateClient then builds the
 * request from the form, the client id stored under "ID", the record's previous AttendBy, merged
 * remarks and the id of the manager whose name matches the spinner selection. A non-null reply
 * opens ClientDetails and closes this screen, and a null body from either load also closes it.
 */
package com.example.pritam.crmclient.activity;

import android.content.Intent;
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
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class UpdateClient extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    private static  final String TAG = UpdateClient.class.getSimpleName();

    public ClientDataUpdateResponse clientDataUpdateResponse;
    public GetManagerDetailsResponse getManagerDetailsResponse;
    /**
     * Set when the activity object is constructed, before onCreate, so it uses the
     * application-wide context rather than this activity.
     */
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ApplicationAppContext.getAppContext());

    /**
     * Managers in server order; populateSpinner builds its labels from this list in the same
     * order.
     */
    public ArrayList<GetManagerDetails> getManagerDetailsArrayList;

    public Spinner assign_manager;

    /**
     * Name of the selected manager, not its id. It stays empty until onItemSelected fires; with no
     * match, the request's authId is left unset.
     */
    public String assign_manager_values = "";

    ClientDataGetUpdateResponse clientDataGetUpdateResponse;

    public ClientDataUpdateRequest request;

    String attendBy;
    private String remarkss;
    private String lastattend;

    Button submit;
    EditText cname;
    EditText cmobil;
    EditText cemail;
    EditText aname;
    EditText amobile;
    EditText aaddress;
    EditText astatus;
    EditText cRemarks;

    /**
     * Passed as-is to both loads in onCreate; nothing in this class assigns another value.
     */
    String accessToken = "";

    TextView cAttendby;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_client);

        submit = findViewById(R.id.submit);
        cname = findViewById(R.id.Cname);
        cmobil = findViewById(R.id.Cmobil);
        cemail = findViewById(R.id.Cemail);
        aname = findViewById(R.id.Aname);
        amobile = findViewById(R.id.Amobile);
        aaddress = findViewById(R.id.Caddress);
        astatus = findViewById(R.id.Cstatus);
        cRemarks = findViewById(R.id.ACremarks);
        cAttendby = findViewById(R.id.cAttendby);

        assign_manager = findViewById(R.id.assign_manager);

        getManagerDetailsArrayList = new ArrayList<GetManagerDetails>();

        // Both results arrive in callbacks that fill clientDataGetUpdateResponse and
        // getManagerDetailsResponse. The submit path reads both, so it sends nothing until both
        // loads have completed.
        callApiGetClientData(accessToken);

        callApiGetManagerData(accessToken);

        assign_manager.setOnItemSelectedListener(this);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clientDataGetUpdateResponse == null || getManagerDetailsResponse == null) {
                    Toast.makeText(UpdateClient.this, "Data not loaded yet!", Toast.LENGTH_SHORT).show();
                    return;
                }
                callApiUpdateClient();
            }
        });

    }


    /**
     * API call for send Update data
     */
    private void callApiUpdateClient(){

        // The client to update is identified by the "ID" preference. If that key is absent, the
        // literal "default value" is sent as the id.
        String clientId = sharedPreferences.getString("ID","default value");


        Log.d(TAG,"ID " + clientId);

        request = new ClientDataUpdateRequest();

        request.setId(clientId);
        request.setClientName(cname.getText().toString());
        request.setCMobiNo(cmobil.getText().toString());
        request.setCEmail(cemail.getText().toString());
        request.setArcName(aname.getText().toString());
        request.setArcMobile(amobile.getText().toString());
        request.setCAddress(aaddress.getText().toString());
        request.setStatus(astatus.getText().toString());


        // attendBy, the signed-in user's name, is used only to label a new remark. The request's
        // AttendBy keeps the value the record already had (lastattend).
        attendBy = sharedPreferences.getString("AttendBy","");
        remarkss = clientDataGetUpdateResponse.getData().getRemark();
        lastattend = clientDataGetUpdateResponse.getData().getAttendBy();

        request.setAttendBy(lastattend);

        // A blank or whitespace-only box keeps the stored remarks unchanged. Otherwise the new
        // note goes on top: attendBy "Sam", typed "called", stored "met" gives "Sam : called \nmet
        // ". Null stored remarks count as "".
        if( cRemarks.getText().toString().trim().isEmpty() || cRemarks.getText().toString()==null ) {
            request.setRemarks(remarkss);
        } else {
            request.setRemarks(attendBy + " : " + cRemarks.getText().toString() + " " + "\n" + (remarkss == null ? "" : remarkss) + " ");
        }

        // Every manager is checked, so if two share the selected name the later one's id wins.
        // Integer.parseInt needs the id to be a plain decimal string.
        for(int i=0; i<getManagerDetailsResponse.getData().size(); i++){
            if(getManagerDetailsResponse.getData().get(i).getName().equals(assign_manager_values)){
                request.setAuthId(Integer.parseInt(getManagerDetailsResponse.getData().get(i).getId()));
            }
        }


        Log.d(TAG, "Trace API ClientUpdateData Request :" + request.toString());

        try {
            ApiClient.getSingletonApiClient().ClientUpdateDetailCall(request, new retrofit2.Callback<ClientDataUpdateResponse>() {
                @Override
                public void onResponse(Call<ClientDataUpdateResponse> call, Response<ClientDataUpdateResponse> response) {

                    clientDataUpdateResponse = response.body();

                    // A null body, as on an error status, shows a toast and keeps the form open so
                    // the user can submit again.
                    if(clientDataUpdateResponse == null){
                        Log.d(TAG,"Trace No Response");
                        Toast.makeText(UpdateClient.this, "Failed to update data!", Toast.LENGTH_SHORT).show();
                    }else {
                        Log.d(TAG, "Trace Data " + clientDataUpdateResponse.toString());
                        Toast.makeText(UpdateClient.this, "Data success fully Updated !", Toast.LENGTH_SHORT).show();
                        // On success the user is sent to ClientDetails, and finishing drops this
                        // form from the back stack.
                        Intent intent = new Intent(getApplicationContext(), ClientDetails.class);
                        startActivity(intent);
                        finish();

                    }
                }

                @Override
                public void onFailure(Call<ClientDataUpdateResponse> call, Throwable t) {
                    Log.d("ClientData Request","Trace Failed to process request : "+t.getMessage());
                    Toast.makeText(UpdateClient.this, "Failed to update data!", Toast.LENGTH_SHORT).show();
                    t.printStackTrace();
                }
            });
        }catch (Exception e){
            Log.d(TAG,"Trace Error Notifications :"+e.getMessage());
        }
    }


    private void callApiGetClientData(String accessToken){
        try {
            ApiClient.getSingletonApiClient().clientUpDetailCall(accessToken, new retrofit2.Callback<ClientDataGetUpdateResponse>() {
                @Override
                public void onResponse(Call<ClientDataGetUpdateResponse> call, Response<ClientDataGetUpdateResponse> response) {
                    Log.d(TAG,"Client Update Detail Data :"+ String.valueOf(response.body()));
                    clientDataGetUpdateResponse = response.body();
                    // A null body closes the screen. Otherwise the form is filled and the remarks
                    // box cleared, because the stored remarks stay in clientDataGetUpdateResponse and
                    // are merged back on submit.
                    if(clientDataGetUpdateResponse != null){
                        cname.setText(clientDataGetUpdateResponse.getData().getClientName());
                        cmobil.setText(clientDataGetUpdateResponse.getData().getCMobiNo());
                        cemail.setText(clientDataGetUpdateResponse.getData().getCEmail());
                        aname.setText(clientDataGetUpdateResponse.getData().getArcName());
                        amobile.setText(clientDataGetUpdateResponse.getData().getArcMobile());
                        aaddress.setText(clientDataGetUpdateResponse.getData().getCAddress());
                        astatus.setText(clientDataGetUpdateResponse.getData().getStatus());

                        cRemarks.setText("");
                    } else {
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<ClientDataGetUpdateResponse> call, Throwable t) {
                    Log.d(TAG,"Fetching Data Error : ", t);
                    // On failure the screen stays open with clientDataGetUpdateResponse still
                    // null, so submit keeps showing "Data not loaded yet!".
                    Toast.makeText(getApplicationContext(),"Fetching Data Error"+t.getMessage(),Toast.LENGTH_LONG).show();
                }
            });
        }catch (Exception e){
            Log.d(TAG,"Error msg : "+e.getMessage());
        }
    }

    private void callApiGetManagerData(String accessToken){
        try {
            ApiClient.getSingletonApiClient().managerGetDetailApi(accessToken, new retrofit2.Callback<GetManagerDetailsResponse>() {
                @Override
                public void onResponse(Call<GetManagerDetailsResponse> call, Response<GetManagerDetailsResponse> response) {
                    Log.d(TAG,"AssignManagerDetail Data :"+ String.valueOf(response.body()));
                    getManagerDetailsResponse = response.body();
                    if(getManagerDetailsResponse != null){
                        Log.d(TAG , "" + getManagerDetailsResponse.toString());

                        // Each manager is appended in server order and then the spinner is rebuilt
                        // from the whole list.
                        for(int i = 0; i< getManagerDetailsResponse.getData().size(); i++){
                            getManagerDetailsArrayList.add(getManagerDetailsResponse.getData().get(i));
                        }

                        populateSpinner();

                    } else {
                        // As with the client load, a null body closes the screen because submit
                        // could never proceed without it.
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<GetManagerDetailsResponse> call, Throwable t) {
                    // Only logs; getManagerDetailsResponse stays null, so submit stays blocked
                    // while the screen remains open.
                    Log.d(TAG,"Fetching Data Error : ", t);
                }
            });
        }catch (Exception e){
            Log.d(TAG,"Error msg : "+e.getMessage());
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Stores the selected label, the manager's name; callApiUpdateClient turns it back into an
        // id by matching names.
        assign_manager_values = assign_manager.getSelectedItem().toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Spinner position i shows getManagerDetailsArrayList entry i. The spinner reports its
     * selection through onItemSelected, which sets assign_manager_values.
     */
    private void populateSpinner(){
        List<String> labels = new ArrayList<String>();

        for (int i = 0; i < getManagerDetailsArrayList.size(); i++) {
            labels.add(getManagerDetailsArrayList.get(i).getName());
        }

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, labels);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        assign_manager.setAdapter(dataAdapter);

    }
}
