/*
 * Lets the user edit a manager's profile and send it to the server. onCreate fills five text
 * fields from values in the default shared preferences and wires the submit button.
 * callApiUpdateManager reads the fields back into an UpdateManagerRequest and hands it, with a
 * callback, to the client returned by getSingletonApiClient. The callback reports the outcome with
 * a toast and closes the screen only after a reply that carries a body.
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
import com.example.pritam.crmclient.model.UpdateManagerRequest;
import com.example.pritam.crmclient.model.UpdateManagerResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateManager extends AppCompatActivity {

    private static final String TAG = UpdateManager.class.getSimpleName();
    /**
     * Holds the body of the most recent reply; it is null when the server answered without one.
     */
    public UpdateManagerResponse updateManagerResponse;
    /**
     * Rebuilt on each submit, so a retry sends the fields as they read at that moment.
     */
    public UpdateManagerRequest request;
    EditText mName,mAuthID,mEmail,mPassword,mMobile;
    Button submitUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_manager);

        mName = (EditText) findViewById(R.id.mName);
        mAuthID = (EditText) findViewById(R.id.mAuthID);
        mEmail = (EditText) findViewById(R.id.mEmail);
        mPassword = (EditText) findViewById(R.id.mPassword) ;
        mMobile = (EditText) findViewById(R.id.mobileUP) ;


        // These values come from the application-wide default preferences file rather than from
        // one private to this activity.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ApplicationAppContext.getAppContext() );
        // A missing key puts the literal text default value into its field; only MOBILE falls back
        // to an empty field.
        final String ID = sharedPreferences.getString("ID","default value");
        final String NAME = sharedPreferences.getString("NAME","default value");
        final String PASS = sharedPreferences.getString("PASSWORD","default value");
        final String EMAIL = sharedPreferences.getString("EMAIL","default value");
        final String MOBILE = sharedPreferences.getString("MOBILE","");

        mName.setText(NAME);
        mAuthID.setText(ID);
        mEmail.setText(EMAIL);
        mPassword.setText(PASS);
        mMobile.setText(MOBILE);





        submitUpdate = (Button) findViewById(R.id.submitUpdate);

        submitUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call is only enqueued. The toast and finish() run in onResponse once the
                // server has answered with a body.
                callApiUpdateManager();
            }
        });

    }

    // Sends the edited manager details to the server.
    private void callApiUpdateManager() {
        request = new UpdateManagerRequest();
        request.setName(mName.getText().toString());
        request.setEmail( mEmail .getText().toString());
        request.setPassword(mPassword .getText().toString());
        request.setMobile_no(mMobile.getText().toString());
        // The auth ID field must hold a decimal int; otherwise nothing is sent.
        try {
            // For example, the text 42 becomes id 42. A missing stored ID leaves the text default
            // value in the field, which fails to parse, so the toast shows and nothing is sent.
            request.setId(Integer.parseInt(mAuthID .getText().toString()));
        } catch (NumberFormatException e) {
            Toast.makeText(UpdateManager.this,"Enter valid Auth ID!",Toast.LENGTH_SHORT).show();
            return;
        }



        Log.d(TAG,"Kiro API ManagerUpdateData Request for ID :"+mAuthID.getText().toString());
        try {
                ApiClient.getSingletonApiClient().ManagerUpdateDetailCall(request,new Callback<UpdateManagerResponse>() {
                    @Override
                    public void onResponse(Call<UpdateManagerResponse> call, Response<UpdateManagerResponse> response) {
                        updateManagerResponse = response.body();
                        // Retrofit also calls onResponse for non-2xx HTTP replies, where body() is
                        // null. Server errors therefore land in this branch too, and the screen
                        // stays open for another try.
                        if (updateManagerResponse == null){
                            Log.d(TAG,"Kiro No Response");
                            Toast.makeText(UpdateManager.this,"Failed to update data!",Toast.LENGTH_SHORT).show();
                        }else {
                            Log.d(TAG, "Kiro Data "+updateManagerResponse.toString());
                            Toast.makeText(UpdateManager.this,"Data success fully Updated !",Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                    @Override
                    public void onFailure(Call<UpdateManagerResponse> call, Throwable t) {
                        Log.d("ClientData Request", "Kiro Failed to process request : "+t.getMessage());
                        Toast.makeText(UpdateManager.this,"Failed to update data!",Toast.LENGTH_SHORT).show();
                        t.printStackTrace();
                    }
                });
        }catch (Exception e){
            Log.d(TAG, "Kiro Error Notifications :"+e.getMessage());

        }
    }

}
