package com.velredex.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

/**
 * class that holds common methods and variables for
 * all the modules
 *
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * base output folder
     */
    public static final String BASE_PATH = Environment.getExternalStorageDirectory().toString() + "/shree/";
    /**
     * base context
     */
    public Context context;
    /**
     * common app prefs
     */
    public static AppPreferences appPreferences;
    /**
     * check network availability
     */
    private static boolean isNetworkAvailable = false;
    /**
     * check if device type request is called
     */
    private static boolean isDeviceTypeRequestcalled = false;

    /**
     * set others
     *
     * @param savedInstanceState bundle
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so that subclasses can use the activity as a Context.
        context = this;
        // Every activity's onCreate replaces this shared static instance. All instances read the
        // same preference file, so the stored values stay the same.
        appPreferences = new AppPreferences(context);
    }

    /**
     * Static, so one flag is shared by every activity in the process.
     */
    public static void setIsNetworkAvailable(boolean isNetworkAvailable) {
        BaseActivity.isNetworkAvailable = isNetworkAvailable;
    }
}
