/*
 * Robolectric tests of the Sync data button on the company selection screen, run against a local
 * Python server on 127.0.0.1. A successful download must write the company file and open the
 * ledger list. A failed download, no network or missing storage permission must leave the
 * selection screen showing. The @Before method starts a fresh server process for each test, and
 * the @After method ends it.
 */
package com.velredex;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: Sync data downloads cpoint.db from the desktop at the WiFi IP, port 81. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    /**
     * Set by startDesktop and ended by stopDesktop, so each test talks to its own server process.
     */
    private Process desktop;

    /** Runs the desktop's stand-in (stubs/desktop-sync) on 127.0.0.1:81 with a folder of its own. */
    @Before
    public void startDesktop() throws Exception {
        // A new empty temporary directory on every run, so a server never sees files left by an
        // earlier test.
        String folder = Files.createTempDirectory("desktop").toString();
        // Standard error is merged into standard output, so the startup check below also reads any
        // error text.
        desktop = new ProcessBuilder("python3", "stubs/desktop-sync/serve.py", "--folder", folder)
                .redirectErrorStream(true).start();
        BufferedReader output = new BufferedReader(new InputStreamReader(desktop.getInputStream()));
        // Blocks until a line starting with "serving"; every earlier line must start with "built",
        // or setup fails with that line as the message. If output ends first, readLine returns
        // null and the loop throws.
        for (String line = output.readLine(); !line.startsWith("serving"); line = output.readLine()) {
            assertTrue(line, line.startsWith("built"));
        }
    }

    @After
    public void stopDesktop() {
        // Ends the server so the next test's server can listen on the same address.
        desktop.destroy();
    }

    @Test
    public void syncDownloadsTheCompanyAndOpensAllLedgerAccounts() throws Exception {
        MainActivity main = Demo.startWithCompany();
        // The file is deleted first, so a nonzero length afterwards can only come from the sync.
        Demo.companyFile().delete();
        Demo.selectCompany(main, "DEMO", "1920", "127.0.0.1", R.id.btn_sync_data);
        Demo.settle();
        // On failure the message is the latest toast, which shows the app's own error text.
        assertTrue(ShadowToast.getTextOfLatestToast(), Demo.companyFile().length() > 0);
        assertEquals("All Ledger Accounts", main.getSupportActionBar().getTitle());
        assertTrue(Demo.screen(main), Demo.screen(main).contains("Asha Traders | Pune | 2200.00 D"));
    }

    @Test
    public void aFailedDownloadOrNoNetworkOpensNothing() throws Exception {
        MainActivity main = Demo.startWithCompany();
        Demo.selectCompany(main, "NOPE", "1920", "127.0.0.1", R.id.btn_sync_data);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Download failed"));
        // The expected path comes from the DEMO file's path with DEMO replaced by NOPE.
        assertFalse(new File(Demo.companyFile().getPath().replace("DEMO", "NOPE")).exists());
        assertEquals("Select Company", main.getSupportActionBar().getTitle());

        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app shows an alert dialog instead of starting a download.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Demo.selectCompany(main, "DEMO", "1920", "127.0.0.1", R.id.btn_sync_data);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(main.getString(R.string.ntwrk_not_available_alert_msg), message.getText().toString());
        assertEquals("Select Company", main.getSupportActionBar().getTitle());
    }

    @Test
    public void syncAsksForStorageAndDownloadsOnceItIsAllowed() throws Exception {
        MainActivity main = Demo.startWithCompany();
        Demo.companyFile().delete();
        // With storage denied, the sync must not write the file until the permission result
        // arrives.
        shadowOf(main.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Demo.selectCompany(main, "DEMO", "1920", "127.0.0.1", R.id.btn_sync_data);
        assertFalse(Demo.companyFile().exists());

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Replies with the request code the activity actually used, so the grant reaches the
        // pending sync.
        AppStart.answer(main, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(main).getLastRequestedPermission().requestCode, PackageManager.PERMISSION_GRANTED);
        Demo.settle();
        assertTrue(Demo.companyFile().length() > 0);
        assertEquals("All Ledger Accounts", main.getSupportActionBar().getTitle());
    }
}
