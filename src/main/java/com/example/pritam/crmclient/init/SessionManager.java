/*
 * Keeps a login flag and the user's email in the app-private CRMPref preferences. When that flag
 * is absent or cleared, it sends the user to SignIn.
 */
package com.example.pritam.crmclient.init;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.example.pritam.crmclient.activity.SignIn;

import java.util.HashMap;

public class SessionManager {

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;

    int PRIVATE_MODE = Context.MODE_PRIVATE;

    public static final String KEY_EMAIL = "email";

    private static final String PREF_NAME = "CRMPref";

    private static final String IS_LOGIN = "IsLoggedIn";

    public SessionManager(Context context){
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // One editor is created here and reused for every write.
        editor = pref.edit();
    }

    public void createLoginSession(String email){

        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_EMAIL,email);

        // commit() writes synchronously, so the flag is stored before the method returns.
        editor.commit();
    }

    public void checkLogin(){

        // isLoggedIn defaults to false, so a fresh install counts as logged out.
        if(!this.isLoggedIn()){

            Intent i = new Intent(_context, SignIn.class);

            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // NEW_TASK lets startActivity work from a context that is not an Activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            _context.startActivity(i);

        }

    }

    public HashMap<String, String> getUserDetails(){

        HashMap<String , String> user = new HashMap<>();

        // Null when no session was created or after logout.
        user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));

        return user;

    }

    public void logoutUser(){

        // Removes every key in CRMPref, not only the two set at login.
        editor.clear();
        editor.commit();

        Intent i = new Intent(_context, SignIn.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        _context.startActivity(i);

    }

    public boolean isLoggedIn(){

        return pref.getBoolean(IS_LOGIN, false);

    }

}
