/*
 * Checks Select Company's OK button. On success it checks the code, year and financial-year dates
 * saved in AppPreferences, the CMAS row in the company database and the Dashboard title. On
 * failure it checks each field's error text and the alert shown for a company without a file. The
 * failure test uses Demo.startWithCompany, so the DEMO file exists but no company has been opened.
 */
package com.velredex;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.TextView;

import com.velredex.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 2: Select Company's OK, and the mistakes it checks. */
@RunWith(RobolectricTestRunner.class)
public class SelectCompanyTest {

    @Test
    public void okSavesTheCompanyCreatesCmasAndOpensTheDashboard() throws Exception {
        MainActivity main = Demo.startInCompany();
        AppPreferences preferences = new AppPreferences(main);
        assertEquals("DEMO", preferences.getCompanyCode());
        assertEquals("1920", preferences.getCompanyYear());
        // Year 1920 maps to 01-04-2019 through 31-03-2020; the preferences keep the screen's date
        // order, while CMAS keeps the database's.
        assertEquals("01-04-2019", preferences.getFromDate());
        assertEquals("31-03-2020", preferences.getToDate());
        // The file is opened read-only to check what OK wrote into it.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(Demo.companyFile().getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor cmas = db.rawQuery("SELECT companycode, fromdate, todate FROM CMAS", null);
        assertTrue(cmas.moveToFirst());
        assertEquals("DEMO 2019-04-01 2020-03-31", cmas.getString(0) + " " + cmas.getString(1) + " " + cmas.getString(2));
        cmas.close();
        db.close();
        assertTrue(main.getSupportActionBar().getTitle().toString().startsWith("Dashboard("));
    }

    @Test
    public void badInputShowsTheFieldsErrorAndAMissingCompanyTheAlert() throws Exception {
        MainActivity main = Demo.startWithCompany();
        Demo.selectCompany(main, "DE-MO", "1920", "", R.id.btn_ok_company);
        assertEquals(main.getString(R.string.alpha_numeric__enter_msg), ((EditText) main.findViewById(R.id.edtCompanyCode)).getError());
        Demo.selectCompany(main, "", "1920", "", R.id.btn_ok_company);
        assertEquals(main.getString(R.string.alpha_numeric__enter_msg), ((EditText) main.findViewById(R.id.edtCompanyCode)).getError());
        // A short year and an unaccepted four-digit one both give the same message.
        for (String year : new String[]{"19", "1919"}) {
            Demo.selectCompany(main, "DEMO", year, "", R.id.btn_ok_company);
            assertEquals(main.getString(R.string.year_length_msg), ((EditText) main.findViewById(R.id.edtCompanyYear)).getError());
        }
        Demo.selectCompany(main, "DEMO", "1920", "1.2.3", R.id.btn_ok_company);
        assertEquals(main.getString(R.string.wifi_ip_msg), ((EditText) main.findViewById(R.id.edtWifiSync)).getError());
        // Field errors are shown on the fields, not in a dialog.
        assertNull(ShadowDialog.getLatestDialog());

        // OTHER passes every field check but has no company file, so the alert appears and the
        // title stays Select Company.
        Demo.selectCompany(main, "OTHER", "1920", "", R.id.btn_ok_company);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(main.getString(R.string.database_not_exists), message.getText().toString());
        assertEquals("Select Company", main.getSupportActionBar().getTitle());
    }
}
