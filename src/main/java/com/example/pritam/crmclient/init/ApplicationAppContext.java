package com.example.pritam.crmclient.init;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application class. It keeps the application context so that code without an activity
 * at hand can reach the default preferences and show toasts.
 */
public class ApplicationAppContext extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getAppContext() {
        return context;
    }
}
