/*
 * Collects a company code, a four-character year code such as 2324, and an optional Wi-Fi sync
 * address, saving them to AppPreferences. With those values it either opens the dashboard from an
 * existing local database or downloads that database. Both OK and Sync run isFromValid first,
 * which stores the inputs and derives the April-to-March date range later used to create the Cmas
 * table. Sync also needs a network connection and storage permission. When permission has to be
 * requested, onRequestPermissionsResult repeats the validation and starts the download. The
 * DownloadTask reports back through onDrawerMenuClicked, which can open the ledger list.
 */
package com.velredex.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.velredex.MainActivity;
import com.velredex.R;
import com.velredex.asynctask.DownloadTask;
import com.velredex.database.DatabaseHelper;
import com.velredex.listeners.OnDrawerMenuClickedListener;
import com.velredex.network.ConnectionDetector;
import com.velredex.util.AppConstant;
import com.velredex.util.AppPreferences;
import com.velredex.util.BaseActivity;
import com.velredex.util.FragmentUtils;
import com.velredex.util.MyUtils;
import com.velredex.util.Validations;

import java.io.File;

public class SelectCompanyFragment extends Fragment implements OnDrawerMenuClickedListener {
    public static final String TAG = "companyFragment";
    private EditText edtCompanyCode, edtCompanyYear, edtFilaLocation,edtWifiSync,edtUuid;
    private Button btnOk, btnSync;
    private MainActivity context;
    private Validations validations;
    private FragmentUtils fragmentUtils;
    private AppPreferences appPreferences;
    private ConnectionDetector connectionDetector;
    private AllLedgerAccountsFragment allLedgerAccountsFragment;
    /**
     * Request code matched in onRequestPermissionsResult so that a Sync can resume after the
     * storage prompt.
     */
    private static final int MY_PERMISSIONS_REQUEST_STORAGE = 3;
    private DashboardFragment dashboardFragment;
    /**
     * UUID is loaded from AppPreferences in getValuesFromPreference and goes into the remote
     * download address for every company code except demo.
     */
    private String companyCode,UUID;

    private String companyYear;
    private String wifiSyncIp;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_select_company, container,
                false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        clickListeners();
        // Runs after initViews, so appPreferences and edtUuid already exist.
        getValuesFromPreference();
    }

    /**
     * A null preference value leaves the matching field unchanged. isFromValid later overwrites
     * companyCode and companyYear from the form anyway.
     */
    private void getValuesFromPreference() {
        if (appPreferences.getCompanyCode() != null) {
            companyCode = appPreferences.getCompanyCode();
        }
        if (appPreferences.getCompanyYear() != null) {
            companyYear = appPreferences.getCompanyYear();
        }
        if (appPreferences.getUUID() != null) {
            UUID = appPreferences.getUUID();
            edtUuid.setText(UUID);

        }
    }

    private void clickListeners() {
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Order matters here: isFromValid saves the code and year, and checkDataBase reads
                // them back from preferences to build the file path.
                if (isFromValid()) {
                    if (checkDataBase()) {
                        // Creates the Cmas table for the saved date range before the dashboard is
                        // added.
                        checkCmasTable();
                        hideKeyboard(getActivity());

                        fragmentUtils.addFragment(dashboardFragment);
                    } else {
                        hideKeyboard(getActivity());
                        showErrorDialog();
                    }
                }
            }


        });
        btnSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: network, then permission, then the form. A missing
                // permission shows the system prompt and skips validation here; the download then
                // resumes from onRequestPermissionsResult.
                if (connectionDetector.isConnected()) {
                    if (isStoragePermissionGranted()) {
                        if (isFromValid()) {
                            startDownloadingDatabase();

                        }
                    }
                } else {
                    showDialog();
                }

            }
        });
    }

    private void checkCmasTable() {
        // A null database skips table creation, and the caller still adds the dashboard.
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getDatabaseFromSDCard();

        if (sqLiteDatabase != null) {
            // Saved dates such as 01-04-2023 are converted by MyUtils before they bound the table.
            DatabaseHelper.createCmasTable(sqLiteDatabase, companyCode, MyUtils.getFormattedDateForDB(appPreferences.getFromDate()), MyUtils.getFormattedDateForDB(appPreferences.getToDate()));
        }
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View currentFocusedView = activity.getCurrentFocus();
        if (currentFocusedView != null) {
            imm.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    /**
     * Checks code, then year, then Wi-Fi address, and stops at the first failure, marking that
     * field with an error. Each value that passes is saved before the next check runs, so a later
     * failure still leaves the earlier values stored.
     */
    private boolean isFromValid() {
        companyCode = edtCompanyCode.getText().toString();
        companyYear = edtCompanyYear.getText().toString();
        wifiSyncIp = edtWifiSync.getText().toString();
        if (validations.isCompanyCodeValid(companyCode)) {
            appPreferences.saveCompanyCode(companyCode);
            if (validations.isCompanyYearValid(companyYear)) {
                appPreferences.saveCompanyYear(companyYear);
                String year = appPreferences.getCompanyYear();
                // Splits a year code such as "2324" into "23" and "24", giving 01-04-2023 and
                // 31-03-2024. substring throws if the saved year has fewer than four characters;
                // the input filter caps it at four.
                String fromYr = year.substring(0, 2);
                String toYr = year.substring(2, 4);
                String fromDate = "01-04-20" + fromYr;
                String toDate = "31-03-20" + toYr;
                appPreferences.saveFromDate(fromDate);
                appPreferences.saveToDate(toDate);
                if (validations.isWifiIPValid(wifiSyncIp)) {
                    appPreferences.saveWifiIp(wifiSyncIp);
                    return true;
                } else {
                    edtWifiSync.setError(getString(R.string.wifi_ip_msg));
                    return false;
                }
            } else {
                edtCompanyYear.setError(getString(R.string.year_length_msg));
                return false;
            }
        } else {
            edtCompanyCode.setError(getString(R.string.alpha_numeric__enter_msg));
            return false;
        }
    }

    /**
     * Looks for BASE_PATH + fromYr-toYr/companyCode/cpoint.db. For example, year 2324 and code
     * DEMO give BASE_PATH + "23-24/DEMO/cpoint.db". A missing year preference counts as no
     * database.
     */
    private boolean checkDataBase() {
        if (appPreferences.getCompanyYear() != null) {
            String year = appPreferences.getCompanyYear();
            String fromYr = year.substring(0, 2);
            String toYr = year.substring(2, 4);
            File database = new File(BaseActivity.BASE_PATH + fromYr + "-" + toYr + "/" + appPreferences.getCompanyCode() + "/" + "cpoint.db");
            if (database.exists()) {
                return true;
            } else {
                return false;
            }

        } else {
            return false;
        }
    }

    private void showDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Check network").setMessage(R.string.ntwrk_not_available_alert_msg);
        alertDialog.setNegativeButton(R.string.cancel_msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
            }
        });
        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    private void showErrorDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(R.string.alert).setMessage(R.string.database_not_exists);
        alertDialog.setNegativeButton(R.string.cancel_msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
            }
        });

        AlertDialog alert = alertDialog.create();
        alert.show();
    }


    private void startDownloadingDatabase() {
        // Uses the companyYear, companyCode and wifiSyncIp set by the preceding isFromValid call.
        String fromYr = companyYear.substring(0, 2);
        String toYr = companyYear.substring(2, 4);
        DownloadTask downloadTask = new DownloadTask(context);
        downloadTask.setDrawerMenuClickListener(this);

        // A non-empty Wi-Fi address downloads straight from that host on port 81, using the same
        // year and company path as the local file. Otherwise the remote service is used: a code of
        // demo in any letter case sends a fixed demo uuid, and every other code sends the stored
        // UUID.
        if (wifiSyncIp != null && !TextUtils.isEmpty(wifiSyncIp)) {
            downloadTask.execute("http://" + wifiSyncIp + ":81/[android]/" + fromYr + "-" + toYr + "/" + companyCode + "/cpoint.db");
        } else {
            if (companyCode.equalsIgnoreCase("demo")) {
                downloadTask.execute("https://www.download-host.example/client.php?uuid=demodatamobile"+"&company=" + fromYr + "-" + toYr + "/" + companyCode);
            } else {
                downloadTask.execute("https://www.download-host.example/client.php?uuid=" + UUID + "&company=" + fromYr + "-" + toYr + "/" + companyCode);
            }
        }

    }

    /**
     * Sets the title as soon as the fragment attaches; initViews sets it again once the view
     * exists.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws if the host is not MainActivity. This reference is passed to every helper created
        // in initViews.
        this.context = (MainActivity) context;
        this.context.setToolbarTitle(getResources().getString(R.string.select_company));
    }

    /**
     * Needs context from onAttach, because the helpers and the toolbar title are built from it.
     */
    private void initViews(View view) {
        validations = new Validations();
        fragmentUtils = new FragmentUtils(context);
        appPreferences = new AppPreferences(context);
        connectionDetector = new ConnectionDetector(context);
        allLedgerAccountsFragment = new AllLedgerAccountsFragment();
        dashboardFragment = new DashboardFragment();
        context.setToolbarTitle(getResources().getString(R.string.select_company));

        edtCompanyCode = view.findViewById(R.id.edtCompanyCode);
        edtCompanyYear = view.findViewById(R.id.edtCompanyYear);
        edtFilaLocation = view.findViewById(R.id.edtFileLocation);
        edtWifiSync = view.findViewById(R.id.edtWifiSync);
        edtUuid = view.findViewById(R.id.edtuuid);

        btnOk = view.findViewById(R.id.btn_ok_company);
        btnSync = view.findViewById(R.id.btn_sync_data);
        // Keeps the year at most four characters long, which matches the two two-character
        // substrings taken from it.
        edtCompanyYear.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        edtCompanyCode.setText(appPreferences.getCompanyCode());
        edtCompanyYear.setText(appPreferences.getCompanyYear());
        // The Wi-Fi field always starts empty, so a sync goes to the remote service unless an
        // address is typed again each time.
        edtWifiSync.setText("");
        edtFilaLocation.setText(BaseActivity.BASE_PATH);
    }

    /**
     * On API 23 and above, a missing permission starts the runtime prompt and returns false, so
     * the caller stops and the outcome arrives later in onRequestPermissionsResult.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission is granted");
                return true;
            } else {

                Log.v(TAG, "Permission is revoked");
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_STORAGE);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG, "Permission is granted");
            return true;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_STORAGE:
                // A denial, or an empty result from an interrupted prompt, shows a toast and
                // starts nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // As after a Sync tap with the permission held: the form is read and checked
                    // first.
                    if (isFromValid()) {
                        startDownloadingDatabase();
                    }
                } else {
                    Toast.makeText(context, "SMS faild, please try again.", Toast.LENGTH_LONG).show();
                    return;
                }
        }
    }


    /**
     * This is the callback set on DownloadTask in startDownloadingDatabase.
     */
    @Override
    public void onDrawerMenuClicked(Integer whereToGo) {
        // Only the ALL_LEDGER_FRAGMENT value acts, and any other value is ignored. Before adding
        // the ledger fragment it sets the argument from_select_company to "true".
        if (whereToGo == AppConstant.ALL_LEDGER_FRAGMENT) {
            Bundle args = new Bundle();
            args.putString("from_select_company", "true");
            allLedgerAccountsFragment.setArguments(args);
            fragmentUtils.addFragment(allLedgerAccountsFragment);


        }

    }
}
