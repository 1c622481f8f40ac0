/*
 * Shows a splash layout for 3.5 seconds, then opens the panel for the stored role or the sign-in
 * screen. It reads the one-letter "MANAGER" type that SignIn writes to the default shared
 * preferences and also requires session.isLoggedIn(). "A", "E" and "M" lead to AdminPanel,
 * EmpPanel and ManagerPenal; any other value, or a logged-out session, leads to SignIn. Each
 * branch finishes this activity.
 */
package com.example.pritam.crmclient.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.example.pritam.crmclient.R;
import com.example.pritam.crmclient.init.ApplicationAppContext;
import com.example.pritam.crmclient.init.SessionManager;

public class SplashActivity extends AppCompatActivity {

    Handler handler;

    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // session Manager
        session = new SessionManager(getApplicationContext());

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ApplicationAppContext.getAppContext());

        // "KEY" is the radio choice SignIn saved; here it is only logged, and routing uses
        // "MANAGER".
        int key = sharedPreferences.getInt("KEY", 0);
        String admin = sharedPreferences.getString("ADMIN", "default");

        Log.d("KEY ", key + "");

        handler = new Handler();
        // The Runnable reads the preferences when it runs, 3500 ms later, so it sees the stored
        // role as of that moment.
        handler.postDelayed(new Runnable() {
            public void run() {
                if(sharedPreferences.getString("MANAGER","").equals("A") && session.isLoggedIn()) {
                    Intent intent = new Intent(SplashActivity.this, AdminPanel.class);
                    startActivity(intent);
                    finish();
                } else if(sharedPreferences.getString("MANAGER","").equals("E") && session.isLoggedIn()){
                    Intent intent = new Intent(SplashActivity.this, EmpPanel.class);
                    startActivity(intent);
                    finish();
                } else if(sharedPreferences.getString("MANAGER","").equals("M") && session.isLoggedIn()){
                    Intent intent = new Intent(SplashActivity.this, ManagerPenal.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(SplashActivity.this, SignIn.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, 3500);

    }
}
