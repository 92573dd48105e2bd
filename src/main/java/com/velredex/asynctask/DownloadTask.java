/*
 * Runs one file download as an AsyncTask and drives the screen around it. onPreExecute puts up a
 * blocking progress dialog on the UI thread. doInBackground fetches the URL passed first to
 * execute, writes the body to disk and returns null or a failure text. onPostExecute removes the
 * dialog and acts on that text. setDrawerMenuClickListener has to be called before the task
 * finishes for a successful download to lead anywhere.
 */
package com.velredex.asynctask;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.velredex.MainActivity;
import com.velredex.R;
import com.velredex.listeners.OnDrawerMenuClickedListener;
import com.velredex.util.AppConstant;
import com.velredex.util.AppPreferences;
import com.velredex.util.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the company's cpoint.db into BASE_PATH + "YY-YY/code/cpoint.db" for the saved company
 * year and code. On success the listener gets ALL_LEDGER_FRAGMENT; on a failure a toast tells why.
 */
public class DownloadTask extends AsyncTask<String, Void, String> {

    private MainActivity context;
    /**
     * When left null, a successful download ends with the dialog gone and nothing else shown.
     */
    private OnDrawerMenuClickedListener drawerMenuClickListener;
    private ProgressDialog progressDialog;

    public DownloadTask(MainActivity context) {
        this.context = context;
    }

    public void setDrawerMenuClickListener(OnDrawerMenuClickedListener drawerMenuClickListener) {
        this.drawerMenuClickListener = drawerMenuClickListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.please_wait_msg));
        // Back cannot close the dialog, so it stays up until onPostExecute dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * @return null on success, else the reason of the failure
     */
    @Override
    protected String doInBackground(String... urls) {
        AppPreferences appPreferences = new AppPreferences(context);
        String year = appPreferences.getCompanyYear();
        // Needs a saved year of at least four characters: "1920" gives the folder "19-20" under
        // BASE_PATH, then the company code.
        File database = new File(BaseActivity.BASE_PATH + year.substring(0, 2) + "-" + year.substring(2, 4)
                + "/" + appPreferences.getCompanyCode() + "/cpoint.db");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            // Connecting may take 15 seconds and each read 30; going past either throws, and the
            // catch below turns that into the failure text.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Any status other than 200 returns a text such as "Server returned HTTP 404" and
            // writes nothing to disk.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "Server returned HTTP " + connection.getResponseCode();
            }
            database.getParentFile().mkdirs();
            InputStream input = connection.getInputStream();
            // Opening the stream empties any existing cpoint.db before the first byte of the body
            // arrives.
            OutputStream output = new FileOutputStream(database);
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 at the end of the body; each round writes only the count bytes it
            // actually read, which can be fewer than 8192.
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            output.close();
            input.close();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return e.toString();
        } finally {
            // Null when creating or opening the connection threw, so there is nothing to
            // disconnect.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String error) {
        super.onPostExecute(error);
        // The dialog goes first, so neither the next screen nor the toast appears beneath it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (error == null) {
            if (drawerMenuClickListener != null) {
                drawerMenuClickListener.onDrawerMenuClicked(AppConstant.ALL_LEDGER_FRAGMENT);
            }
        } else {
            Toast.makeText(context, "Download failed: " + error, Toast.LENGTH_LONG).show();
        }
    }
}
