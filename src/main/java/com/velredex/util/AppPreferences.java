package com.velredex.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Calendar;

/**
 * Manipulation of preferences from one place
 */
public class AppPreferences {
    /**
     * All values are kept in this single private preference file, so every instance reads and
     * writes the same data.
     */
    private final String SP_NAME = "app_preference";
    private SharedPreferences preferences;
    private Context context;
    private static final String KEY_UUID = "uuid";
    private static final String KEY_COMPANY_CODE = "company_code";
    private static final String KEY_COMPANY_NAME = "company_name";
    private static final String KEY_COMPANY_YEAR = "company_year";
    private static final String KEY_FROM_DATE = "from_date";
    private static final String KEY_TO_DATE = "to_date";
    private static final String KEY_WIFI_IP = "wifi_ip";

    /**
     * Preference class constructer
     *
     * @param context context
     */
    public AppPreferences(Context context) {
        this.context = context;
        // MODE_PRIVATE limits the file to this app. The null checks below make every getter return
        // null if this ever returns null.
        preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Save UUID to SharedPref
     *
     * @param uuid uuid of device
     */
    public void saveUUID(String uuid) {
        // Null or empty values are ignored, so this setter cannot clear a stored UUID. commit()
        // writes synchronously on the calling thread.
        if (!TextUtils.isEmpty(uuid) && preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(KEY_UUID, uuid);
            editor.commit();
        }
    }

    /**
     * Get Saved UUID
     *
     * @return uuid
     */
    public String getUUID() {
        String savedUUID = null;
        if (preferences != null) {
            savedUUID = preferences.getString(KEY_UUID, null);
        }
        return savedUUID;
    }

    /**
     * Save Company code
     *
     * @param companyCode company code
     */
    public void saveCompanyCode(String companyCode) {
        // Empty input is ignored, so the stored code or the "DEMO" default remains.
        if (!TextUtils.isEmpty(companyCode) && preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(KEY_COMPANY_CODE, companyCode);
            editor.commit();
        }
    }

    /**
     * Get Saved Company code
     *
     * @return saved company code
     */
    public String getCompanyCode() {
        String savedCC = null;
        if (preferences != null) {
            // Falls back to "DEMO" when no code has been saved yet.
            savedCC = preferences.getString(KEY_COMPANY_CODE, "DEMO");
        }
        return savedCC;
    }

    /**
     * Save Company name
     *
     * @param companyName company name
     */
    public void saveCompanyName(String companyName) {
        if (!TextUtils.isEmpty(companyName) && preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(KEY_COMPANY_NAME, companyName);
            editor.commit();
        }
    }

    /**
     * Get Saved Company name
     *
     * @return saved company name
     */
    public String getCompanyName() {
        String savedCC = null;
        if (preferences != null) {
            // Falls back to "DEMO" when no name has been saved yet.
            savedCC = preferences.getString(KEY_COMPANY_NAME, "DEMO");
        }
        return savedCC;
    }

    /**
     * Save Company year
     *
     * @param companyYear company year
     */
    public void saveCompanyYear(String companyYear) {
        if (!TextUtils.isEmpty(companyYear) && preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(KEY_COMPANY_YEAR, companyYear);
            editor.commit();
        }
    }

    /**
     * Get Saved Company year
     *
     * @return saved company year
     */
    public String getCompanyYear() {
        String savedCC = null;
        if (preferences != null) {
            // The default is built from the current year, so it changes when the calendar year
            // changes. This only happens while no year has been saved.
            Calendar calendar = Calendar.getInstance(); // this would default to now
            int year = calendar.get(Calendar.YEAR);
            // substring(2) keeps the last two digits of a four-digit year.
            String firstYear = String.valueOf(year).substring(2);
            int nextYear = year + 1;
            String secondYear = String.valueOf(nextYear).substring(2);
            // Combines both short years. For example, a year ending in 24 gives "2425", and a year
            // ending in 99 gives "9900".
            String finalYear=firstYear+secondYear;
            savedCC = preferences.getString(KEY_COMPANY_YEAR, finalYear);
        }
        return savedCC;
    }

    /**
     * Save dashboard From date
     *
     * @param fromDate From date
     */
    public void saveFromDate(String fromDate) {
        // Empty dates are ignored, so the previous value, or null, stays.
        if (!TextUtils.isEmpty(fromDate) && preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(KEY_FROM_DATE, fromDate);
            editor.commit();
        }
    }

    /**
     * Get Saved From date
     *
     * @return saved from date
     */
    public String getFromDate() {
        String savedCC = null;
        if (preferences != null) {
            savedCC = preferences.getString(KEY_FROM_DATE, null);
        }
        return savedCC;
    }

    /**
     * Save dashboard to date
     *
     * @param toDate To date
     */
    public void saveToDate(String toDate) {
        if (!TextUtils.isEmpty(toDate) && preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(KEY_TO_DATE, toDate);
            editor.commit();
        }
    }

    /**
     * Get Saved To date
     *
     * @return saved to date
     */
    public String getToDate() {
        String savedCC = null;
        if (preferences != null) {
            savedCC = preferences.getString(KEY_TO_DATE, null);
        }
        return savedCC;
    }

    /**
     * Save WIFI IP address
     *
     * @param wifiIpAddress WIFI IP Address
     */
    public void saveWifiIp(String wifiIpAddress) {
        // No format check is done here; anything non-empty is stored.
        if (!TextUtils.isEmpty(wifiIpAddress) && preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(KEY_WIFI_IP, wifiIpAddress);
            editor.commit();
        }
    }

    /**
     * Get Saved WIFI IP address
     *
     * @return saved WIFI IP address
     */
    public String getWifiIp() {
        String savedCC = null;
        if (preferences != null) {
            savedCC = preferences.getString(KEY_WIFI_IP, null);
        }
        return savedCC;
    }


}
