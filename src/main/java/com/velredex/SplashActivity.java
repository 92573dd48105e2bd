/*
 * Shows the logo, ensures the CMAS table exists in the external database, then walks through two
 * runtime permissions before opening MainActivity. Storage is checked first, and the phone-state
 * check starts only after storage is granted. Each refusal is handled in
 * onRequestPermissionsResult, which resumes the chain. MainActivity starts after a SPLASH_TIME_OUT
 * delay, and the splash is finished so it does not stay on the back stack. checkDataBase runs in
 * onCreate right after the first permission check, whatever its outcome.
 */
package com.velredex;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velredex.database.DatabaseHelper;
import com.velredex.util.AppPreferences;
import com.velredex.util.BaseActivity;

import java.io.File;

public class SplashActivity extends AppCompatActivity {

    private final String TAG = "splash_activity";
    //This is the timeout for the splash activity
    private static int SPLASH_TIME_OUT = 1000;
    //Let's use an image view to view our logo
    private ImageView ivLogo;
    /**
     * The request codes tell onRequestPermissionsResult which permission an answer belongs to.
     */
    private static final int MY_PERMISSIONS_REQUEST_STORAGE = 3;
    private static final int MY_PERMISSIONS_REQUEST_PHONE_STATE = 4;
    private AppPreferences appPreferences;
    private DatabaseHelper databaseHelper;

    public SplashActivity() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ImageLoader.getInstance();
        //Link our variable with our UI's image view
        ivLogo = findViewById(R.id.ivLogo);
        databaseHelper = new DatabaseHelper(this);
        appPreferences = new AppPreferences(this);
        getAllPermissions();
        checkDataBase();


    }


    private void checkDataBase(){
        // When no database is returned, nothing is created.
        SQLiteDatabase database = DatabaseHelper.getDatabaseFromSDCard();
        if (database != null) {
            // The CMAS table is created only when isTableExists reports it missing, so repeated
            // launches do not recreate it.
            if (!DatabaseHelper.isTableExists(database)) {
                try {
                    database.execSQL("CREATE TABLE CMAS ( companycode varchar(30) NOT NULL default '',companyname varchar(5) NOT NULL default '',gstno varchar(20) NOT NULL default '',fromdate date NOT NULL default '', todate date NOT NULL default '')");
                    Log.d("DataBaseHelper", "table successfully created amastemp");
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * If storage is already granted, the base folder is created if needed and the phone-state step
     * follows. Otherwise a request is sent, and the flow continues in onRequestPermissionsResult.
     */
    public void getAllPermissions() {
        if (isStoragePermissionGranted()){
            File file = new File(BaseActivity.BASE_PATH);
            if (!file.exists()) {
                file.mkdirs();
            }
            launchMainActivity();
        }
    }

    /**
     * When phone state is already granted, the delayed start is scheduled here. Otherwise the
     * request's answer arrives in the MY_PERMISSIONS_REQUEST_PHONE_STATE branch.
     */
    public void launchMainActivity() {
        if (isReadStatePermissionGranted()) {
            // The Handler posts the start to the main thread after SPLASH_TIME_OUT, and finish
            // removes the splash from the back stack.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    //After the timeout, let's start the appropriate activity
                    //In our case, let's start the Main activity of the application
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    //Terminate this activity
                    finish();
                }
            }, SPLASH_TIME_OUT);
        }
    }

    /**
     * Returns true when storage is already granted. Otherwise it issues the request and returns
     * false; the user's answer comes later through onRequestPermissionsResult.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission is granted");
                return true;
            } else {

                Log.v(TAG, "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_STORAGE);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG, "Permission is granted");
            return true;
        }
    }


    /**
     * Same pattern for phone state: true when granted, and otherwise a request followed by false.
     */
    public boolean isReadStatePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission is granted");
                return true;
            } else {

                Log.v(TAG, "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, MY_PERMISSIONS_REQUEST_PHONE_STATE);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG, "Permission is granted");
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {

            case MY_PERMISSIONS_REQUEST_STORAGE:
                // After storage is granted, the base folder is created, the database is
                // initialised, and the phone-state step runs.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    File file = new File(BaseActivity.BASE_PATH);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    databaseHelper.initDatabase();
                    launchMainActivity();
                } else {
                    Toast.makeText(getApplicationContext(), "Permission denied.", Toast.LENGTH_LONG).show();
                    // A refusal asks again straight away, so the splash does not move on until
                    // storage is granted. After "Don't ask again" a request is refused at once, so
                    // it is not repeated.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        getAllPermissions();
                    }
                    // The database is initialised on the refusal path too.
                    databaseHelper.initDatabase();
                }
                break;

            case MY_PERMISSIONS_REQUEST_PHONE_STATE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // The same delayed start that launchMainActivity schedules, without checking
                    // the permission again.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            //After the timeout, let's start the appropriate activity
                            //In our case, let's start the Main activity of the application
                            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                            startActivity(intent);
                            //Terminate this activity
                            finish();
                        }
                    }, SPLASH_TIME_OUT);
                } else {
                    Toast.makeText(getApplicationContext(), "Permission denied.", Toast.LENGTH_LONG).show();
                    // Refusing phone state repeats the request through launchMainActivity, unless
                    // "Don't ask again" was chosen.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                        launchMainActivity();
                    }

                }
        }
    }
}
