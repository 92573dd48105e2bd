/*
 * Hosts the navigation drawer and adds screen fragments as drawer items are chosen. onCreate
 * builds one instance of each screen fragment, registers the activity as the drawer fragment's
 * click listener and ties the toolbar to the drawer through an ActionBarDrawerToggle. It then
 * stores a device identifier in AppPreferences if none is saved yet. Drawer clicks arrive in
 * onDrawerMenuClicked, which passes the matching fragment to FragmentUtils, and Back must be
 * pressed twice within two seconds to leave.
 */
package com.velredex;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.velredex.fragments.AddressBookFragment;
import com.velredex.fragments.AllLedgerAccountsFragment;
import com.velredex.fragments.DashboardFragment;
import com.velredex.fragments.DrawerFragment;
import com.velredex.fragments.ItemOrProductFragment;
import com.velredex.fragments.PayableFragment;
import com.velredex.fragments.ReceivableFragment;
import com.velredex.fragments.SelectCompanyFragment;
import com.velredex.fragments.SelectDashboardDateFragment;
import com.velredex.fragments.SelectDateFragment;
import com.velredex.listeners.OnDrawerMenuClickedListener;
import com.velredex.util.AppConstant;
import com.velredex.util.AppPreferences;
import com.velredex.util.FragmentUtils;

import java.util.UUID;

public class MainActivity extends AppCompatActivity implements OnDrawerMenuClickedListener {


    private DrawerLayout drawerLayout;
    private DashboardFragment dashboardFragment;
    private SelectDashboardDateFragment dashboardDateFragment;
    private AllLedgerAccountsFragment ledgerAccountsFragment;
    private ItemOrProductFragment itemOrProductFragment;
    private ReceivableFragment receivableFragment;
    private PayableFragment payableFragment;
    private SelectCompanyFragment selectCompanyFragment;
    private SelectDateFragment selectDateFragment;
    private AddressBookFragment addressBookFragment;
    private AppPreferences appPreferences;
    private DrawerFragment drawerFragment;
    private FragmentUtils fragmentUtils;
    private Toolbar toolbar;
    private ActionBarDrawerToggle drawerToggle;
    private boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Created before initView because onDrawerMenuClicked uses this field; initView uses a
        // separate FragmentUtils instance to look up the drawer fragment.
        fragmentUtils = new FragmentUtils(MainActivity.this);

        //initializing view
        initView();

        //functions for creating UUID
        createUUID();

        clickListeners();

    }

    private void createUUID() {

        String uuid = appPreferences.getUUID();
        // Generation runs only when the stored value is null, since both tests must hold.
        if (uuid == null && TextUtils.isEmpty(uuid)) {

            String myAndroidDeviceId = null;

            TelephonyManager mTelephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

            if (mTelephony != null) {
                // Up to Pie, without READ_PHONE_STATE the method returns before saving anything, so
                // the attempt repeats on the next launch. Newer versions need no permission.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                //if android version is pie or lower
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {

                    // On Oreo through Pie the IMEI of slot 0 is read, and older versions use
                    // getDeviceId. Above Pie neither is read, so the random fallback below always
                    // applies.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)

                        myAndroidDeviceId = mTelephony.getImei(0);
                    else
                        myAndroidDeviceId = mTelephony.getDeviceId();
                }
                // Fallback: a random UUID is upper-cased and its four hyphens are removed, which
                // leaves 32 hex characters, of which the first 25 are kept.
                if (myAndroidDeviceId == null || TextUtils.isEmpty(myAndroidDeviceId)) {
                    myAndroidDeviceId = UUID.randomUUID().toString().toUpperCase();
                    myAndroidDeviceId = myAndroidDeviceId.replace("-", "").substring(0, 25);
                }
            }

            // When the TelephonyManager is unavailable the id stays null and nothing is saved, so
            // the next launch tries again.
            if (myAndroidDeviceId != null && !TextUtils.isEmpty(myAndroidDeviceId)) {
                appPreferences.saveUUID(myAndroidDeviceId);
            }
        }

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("activity_state", true);
    }

    //initialing views
    private void initView() {

        // Each screen fragment is created once here and reused on every drawer click, so the same
        // object is handed over each time its screen is chosen.
        dashboardFragment = new DashboardFragment();
        dashboardDateFragment = new SelectDashboardDateFragment();
        ledgerAccountsFragment = new AllLedgerAccountsFragment();
        itemOrProductFragment = new ItemOrProductFragment();
        receivableFragment = new ReceivableFragment();
        payableFragment = new PayableFragment();
        selectCompanyFragment = new SelectCompanyFragment();
        selectDateFragment = new SelectDateFragment();
        addressBookFragment = new AddressBookFragment();

        appPreferences = new AppPreferences(MainActivity.this);
        drawerLayout = findViewById(R.id.drawerLayout);

        //add Drawer Menu as a Fragment
        drawerFragment = (DrawerFragment) new FragmentUtils(MainActivity.this).getFragment(R.id.drawerFrame);
        // The cast expects whatever FragmentUtils returns for R.id.drawerFrame to be a
        // DrawerFragment; the activity then receives its menu clicks.
        drawerFragment.setDrawerMenuClickListener(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawerToggle = new ActionBarDrawerToggle(
                MainActivity.this,
                drawerLayout,
                toolbar,
                R.string.open,
                R.string.close) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        drawerLayout.setDrawerListener(drawerToggle);
        // syncState matches the toggle's indicator to the drawer's current open or closed state
        // before the custom icon is set.
        drawerToggle.syncState();

        drawerToggle.setHomeAsUpIndicator(R.drawable.nav_toggle);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // A second press while the flag is set leaves through the default back handling. The first
        // press sets the flag and shows a hint, and the posted Runnable clears it after 2000 ms,
        // so presses further apart each just show the hint again.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, R.string.press_back_toexit_msg, Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }


    private void clickListeners() {

    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    public void setDrawerLayout(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    public void closeDrawerLayout() {
        // Acts on whichever drawer drawerLayout holds at the time, which setDrawerLayout can
        // replace.
        drawerLayout.closeDrawers();
    }

    public void setToolbarTitle(String title) {

        // A null or empty title is ignored and the current title stays; a missing action bar is
        // skipped as well.
        if (!TextUtils.isEmpty(title)) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(title);
            }
        }
    }

    @Override
    public void onDrawerMenuClicked(Integer selectedPosition) {
        // Each AppConstant screen key adds one fragment, and any other key does nothing. A null
        // position throws when the switch unboxes it.
        switch (selectedPosition) {

            // The dashboard key adds the dashboard date-selection fragment; no case here adds
            // dashboardFragment.
            case AppConstant.DASHBOARD_FRAGMENT: {
                fragmentUtils.addFragment(dashboardDateFragment);
            }
            break;

            case AppConstant.SELECT_DATE_FRAGMENT: {
                fragmentUtils.addFragment(selectDateFragment);
            }
            break;
            case AppConstant.ALL_LEDGER_FRAGMENT: {
                fragmentUtils.addFragment(ledgerAccountsFragment);
            }
            break;
            case AppConstant.ADDRESSBOOK_FRAGMENT: {
                fragmentUtils.addFragment(addressBookFragment);
            }
            break;
            case AppConstant.ITEM_FRAGMENT: {
                fragmentUtils.addFragment(itemOrProductFragment);
            }
            break;
            case AppConstant.RECEIVABLE_FRAGMENT: {
                fragmentUtils.addFragment(receivableFragment);
            }
            break;

            case AppConstant.PAYABLE_FRAGMENT: {
                fragmentUtils.addFragment(payableFragment);
            }
            break;
            case AppConstant.SELECT_COMPANY_FRAGMENT: {
                fragmentUtils.addFragment(selectCompanyFragment);
            }
            break;

        }
    }
}
