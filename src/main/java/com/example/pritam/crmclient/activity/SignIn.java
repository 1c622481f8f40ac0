/*
 * Signs a user in against a server, picking one of two login calls with a radio button and routing
 * the reply by a one-letter type code. The radio listener sets loginType and saves it in the
 * default shared preferences. The submit button runs the form validators, and when they pass it
 * calls the admin/manager request for type 0 or the employee request for type 1. Each request
 * sends the typed email and password through the singleton ApiClient. On an accepted reply it
 * writes identity fields into the same preferences, records the email with SessionManager, clears
 * the fields, opens the panel for the returned type and finishes this screen.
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
import android.widget.RadioGroup;
import android.widget.Toast;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.example.pritam.crmclient.R;
import com.example.pritam.crmclient.api.ApiClient;
import com.example.pritam.crmclient.init.SessionManager;
import com.example.pritam.crmclient.model.CrmLogInRequest;
import com.example.pritam.crmclient.model.CrmLogInResponse;
import com.example.pritam.crmclient.model.EmployeeLoginRequestResponse;
import com.example.pritam.crmclient.model.EmployeeLoginResponse;
import com.example.pritam.crmclient.model.LoginApiModel;

import retrofit2.Call;
import retrofit2.Response;

public class SignIn extends AppCompatActivity {

    /**
     * Log tag for most messages here; the two login failure callbacks log under a fixed string
     * instead.
     */
    private static final String TAG = SignIn.class.getSimpleName();

    // 0 represents Admin, 1 represents Employee
    private int loginType = 0;

    private Button btnSubmit;
    private RadioGroup radioGroup;
    /**
     * Rebuilt by employeeLoginRequest on every employee submit, so it always holds the most recent
     * body sent.
     */
    public EmployeeLoginRequestResponse request;

    /**
     * Filled only by the callback in callApiGetLoginData; null until that reply arrives.
     */
    public LoginApiModel loginApiModel;

    public String accessToken = "";

    public  EmployeeLoginResponse employeeLoginResponse;

    /**
     * Created in onCreate before any listener is attached, so every callback below can use it
     * without a null check.
     */
    SessionManager session;

    public static final String MyPREFERENCES = "MyPrefs" ;

    /**
     * Holds the two rules added in addValidationToViews; validate() in the submit listener checks
     * them all at once.
     */
    public AwesomeValidation awesomeValidation;
    private EditText email;
    private EditText password;
    CrmLogInRequest inRequest;
    /**
     * Shared by both login paths; whichever callback runs last overwrites it, so it only reflects
     * the latest reply.
     */
    CrmLogInResponse crmLogInResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        // session manager
        session = new SessionManager(getApplicationContext());

        // The rules are attached by view id in this activity, so they are added only after
        // setContentView has inflated the layout.
        awesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        addValidationToViews();

        btnSubmit = findViewById(R.id.submit);
        email = findViewById(R.id.email);
        password = findViewById(R.id.password);

        radioGroup = findViewById(R.id.radioGroup);

        // Until this listener fires, loginType keeps its initial 0, so a submit without touching
        // the group takes the admin/manager call.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.admin) {
                    loginType = 0;
                }
                else if(checkedId == R.id.employee) {
                    loginType = 1;
                }
                // The choice is saved under "KEY" on every change, before any login succeeds. A
                // checked id other than admin or employee leaves loginType unchanged but still writes
                // it.
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = sharedPreferences.edit();

                editor.putInt("KEY", loginType);
                editor.apply();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a rule fails, the messages registered in addValidationToViews are shown on
                // the fields and no request is made.
                if(awesomeValidation.validate()){
                    // This try only covers building and queuing the request; the reply callbacks
                    // run later, outside it.
                    try {
                        // loginType is only ever set to 0 or 1, so exactly one of these calls runs
                        // per valid submit.
                        if(loginType == 0){
                            apiCallCrmLogin();
                        } else if(loginType == 1) {
                            employeeLoginRequest();
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });

    }


    /**
     * API call to log in as admin or manager
     */
    private void apiCallCrmLogin(){

        // The request takes the field text at click time. The reply lands in the shared
        // crmLogInResponse field, so a second tap before the first reply arrives replaces what the
        // first callback will read.
        inRequest = new CrmLogInRequest();

        inRequest.setEmail(email.getText().toString());
        inRequest.setPassword(password.getText().toString());

        Log.d(TAG, "Trace API CrmLogin Request :" + email.getText().toString());

        try {
            // onResponse receives any HTTP reply, including error statuses; onFailure receives
            // transport errors, where no reply came back at all.
            ApiClient.getSingletonApiClient().CrmLoginRequestCall(inRequest, new retrofit2.Callback<CrmLogInResponse>() {
                @Override
                public void onResponse(Call<CrmLogInResponse> call, Response<CrmLogInResponse> response) {

                    // Read before the success check, but only used inside the successful branch;
                    // an unsuccessful status shows no message and leaves the user on this screen.
                    crmLogInResponse = response.body();

                    if(response.isSuccessful()){

                        Log.d(TAG, "Trace Data " + crmLogInResponse.toString());

                        try{
                            // Type "A" opens AdminPanel, "M" opens ManagerPenal, and anything else
                            // stays here with a toast. A null data object or type throws inside
                            // the try and ends in the "Enter Valid credentials" toast.
                            if(crmLogInResponse.getData().getType().equals( "A")) {
                                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                SharedPreferences.Editor editor = sharedPreferences.edit();

                                // The admin branch writes AdminAuthID and admin_name, plus the
                                // keys shared with the other roles. "MANAGER" holds the type
                                // letter that SplashActivity reads at the next launch to pick a
                                // panel.
                                editor.putString("AdminAuthID", crmLogInResponse.getData().getId());
                                editor.putString("MANAGER", crmLogInResponse.getData().getType());
                                editor.putString("admin_name", crmLogInResponse.getData().getName());
                                editor.putString("AttendBy", crmLogInResponse.getData().getName());
                                editor.apply();

                                email.setText("");
                                password.setText("");

                                // SplashActivity later needs both session.isLoggedIn() and the
                                // stored "MANAGER" letter to skip this screen.
                                session.createLoginSession(crmLogInResponse.getData().getEmail());

                                // move to new activity
                                Intent intent = new Intent(SignIn.this, AdminPanel.class);
                                startActivity(intent);
                                // Finishing removes SignIn from the back stack, so Back from the
                                // panel does not return to the login form.
                                finish();

                            } else if(crmLogInResponse.getData().getType().equals( "M")){

                                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                SharedPreferences.Editor editor = sharedPreferences.edit();

                                // Managers get ManagerAuthID and ManagerLogEmail instead of the
                                // admin keys. Keys left by an earlier login as a different role
                                // are not removed.
                                editor.putString("ManagerAuthID", crmLogInResponse.getData().getId());
                                editor.putString("ManagerLogEmail", crmLogInResponse.getData().getEmail());
                                editor.putString("MANAGER", crmLogInResponse.getData().getType());
                                // AttendBy is the signed-in name; UpdateClient puts it in front of
                                // each remark it adds.
                                editor.putString("AttendBy",crmLogInResponse.getData().getName());

                                editor.apply();

                                email.setText("");
                                password.setText("");

                                session.createLoginSession(crmLogInResponse.getData().getEmail());

                                Intent intent = new Intent(SignIn.this, ManagerPenal.class);
                                startActivity(intent);
                                finish();

                            } else {
                                // A valid employee account submitted with the admin button returns
                                // "E" and lands here, because this path accepts only "A" and "M".
                                Log.d(TAG,"Log in Typeis " + crmLogInResponse.getData().getType());
                                Toast.makeText(getApplicationContext(),"Invalid Manager credentials",Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e){
                            Toast.makeText(getApplicationContext(),"Enter Valid credentials",Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<CrmLogInResponse> call, Throwable t) {
                    // A network failure gets the same toast as bad credentials, so the user cannot
                    // tell the two apart.
                    Toast.makeText(getApplicationContext(),"Enter Valid credentials",Toast.LENGTH_SHORT).show();
                    Log.d("AddNewEmployee Request","Trace Failed to process request : "+t.getMessage());
                    t.printStackTrace();
                }
            });
        }catch (Exception e){
            Log.d(TAG,"Trace Error Notifications :"+e.getMessage());
        }
    }

    /**
     * Sends the credentials to the employee endpoint but decodes the reply into the same
     * CrmLogInResponse type. It accepts only type "E".
     */
    private void employeeLoginRequest(){

        request = new EmployeeLoginRequestResponse();

        request.setEmail(email.getText().toString());
        request.setPassword(password.getText().toString());

        Log.d(TAG, "Trace API AddNewEmployeeData Request :" + email.getText().toString());

        try {
            ApiClient.getSingletonApiClient().EmployeeLoginRequestDetail(request, new retrofit2.Callback<CrmLogInResponse>() {
                @Override
                public void onResponse(Call<CrmLogInResponse> call, Response<CrmLogInResponse> response) {

                    crmLogInResponse = response.body();

                    // body is null on unsuccessful responses
                    Log.d(TAG, "Employee login response " + String.valueOf(crmLogInResponse));

                    try{

                        // Here the success check sits inside the try, so a successful reply with a
                        // null body or null data ends in the catch toast.
                        if(response.isSuccessful()){


                            if(crmLogInResponse.getData().getType().equals( "E")) {

                                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                SharedPreferences.Editor editor = sharedPreferences.edit();

                                // Employees write the same ManagerAuthID and ManagerLogEmail keys
                                // as managers, plus Userid (the same id) and UAuthId. "MANAGER" =
                                // "E" sends SplashActivity to EmpPanel.
                                editor.putString("ManagerAuthID", crmLogInResponse.getData().getId());
                                editor.putString("ManagerLogEmail", crmLogInResponse.getData().getEmail());
                                editor.putString("MANAGER", crmLogInResponse.getData().getType());
                                editor.putString("AttendBy",crmLogInResponse.getData().getName());
                                editor.putString("Userid",crmLogInResponse.getData().getId());
                                editor.putString("UAuthId",crmLogInResponse.getData().getAuthId());
                                editor.apply();

                                session.createLoginSession(crmLogInResponse.getData().getEmail());

                                email.setText("");
                                password.setText("");
                                // move to new activity
                                Intent intent = new Intent(SignIn.this, EmpPanel.class);
                                startActivity(intent);
                                finish();

                            } else {
                                Log.d(TAG,"Trace Data" + crmLogInResponse.toString());
                                Toast.makeText(getApplicationContext(),"Enter Valid credentials",Toast.LENGTH_SHORT).show();
                            }

                        }

                    } catch (Exception e){
                        Toast.makeText(getApplicationContext(),"Enter Valid credentials",Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<CrmLogInResponse> call, Throwable t) {
                    // Unlike the admin path, a transport failure here only logs; the user gets no
                    // message.
                    Log.d("AddNewEmployee Request","Trace Failed to process request : "+t.getMessage());
                    t.printStackTrace();
                }
            });
        }catch (Exception e){
            Log.d(TAG,"Trace Error Notifications :"+e.getMessage());
        }
    }

    /**
     * Email must match Patterns.EMAIL_ADDRESS. The password pattern ".{4,}" needs at least four
     * characters, so "abc" fails and "abcd" passes.
     */
    private void addValidationToViews() {
        awesomeValidation.addValidation(this, R.id.email, Patterns.EMAIL_ADDRESS, R.string.invalid_email);
        awesomeValidation.addValidation(this, R.id.password, ".{4,}", R.string.invalid_password);
    }

    /**
     *  load profile details from server for admin
     */

    private void callApiGetLoginData(String accessToken){
        try {
            // Fetches the profile for the given token and checks the typed credentials against the
            // first entry of its data list, which must hold at least one record.
            ApiClient.getSingletonApiClient().loginDetailCall(accessToken, new retrofit2.Callback<LoginApiModel>(){
                @Override
                public void onResponse(Call<LoginApiModel> call, Response<LoginApiModel> response) {
                    Log.d(TAG,"AdminLogin Data response code :"+ response.code());
                    loginApiModel = response.body();

                    if(loginApiModel != null){

                        // Both the typed email and the typed password must equal the first
                        // record's fields exactly; a mismatch gives a toast, and a null body
                        // closes this screen instead.
                        if(email.getText().toString().equals(loginApiModel.getData().get(0).getEmail()) && password.getText().toString().equals(loginApiModel.getData().get(0).getPassword())) {

                            email.setText("");
                            password.setText("");

                            session.createLoginSession(loginApiModel.getData().get(0).getEmail());

                            // move to new activity
                            Intent intent = new Intent(SignIn.this, AdminPanel.class);
                            // Unlike the other success paths this does not call finish, so SignIn
                            // stays beneath AdminPanel.
                            startActivity(intent);

                        } else{
                            // if login response invalid
                            Toast.makeText(getApplicationContext(),"Enter Valid credentials",Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        //if login data null
                        finish();
                    }

                }

                @Override
                public void onFailure(Call<LoginApiModel> call, Throwable t) {
                    Log.d(TAG,"Fetching Data Error : ", t);
                    Toast.makeText(getApplicationContext(),"Fetching Data Error"+t.getMessage(),Toast.LENGTH_LONG).show();
                }
            });
        }catch (Exception e){
            Log.d(TAG,"Error msg : "+e.getMessage());
        }
    }

}
