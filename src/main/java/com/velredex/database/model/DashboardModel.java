/*
 * Supplies dashboard data from the tmas table. getLastVoucherDate finds the greatest voucher date,
 * and getAllLedgerDetailsList lists vouchers between two dates with the amas name joined in. Both
 * methods run on one handle taken from DatabaseHelper in the constructor, return null when nothing
 * is found or the query fails, and close their cursors in finally.
 */
package com.velredex.database.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velredex.database.Columns.TmasTableColumns;
import com.velredex.database.DatabaseHelper;
import com.velredex.database.pojo.DashboardDetails;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * @description Tmas table model
 */

public class DashboardModel implements TmasTableColumns {

    private Context context;
    private SQLiteDatabase mDb;

    public DashboardModel(Context context) {
        this.context = context;
        mDb = DatabaseHelper.getDatabaseFromSDCard();
    }

    /**
     * ORDER BY date DESC LIMIT 1 picks the largest stored date; that is the latest one only when
     * dates sort in time order, as yyyy-MM-dd strings do.
     */
    public String getLastVoucherDate() {
        String lastVoucherDate = null;
        Cursor cursor = null;
        try {
            String query = "SELECT date FROM TMAS ORDER BY date DESC LIMIT 1";
            cursor = mDb.rawQuery(query, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        lastVoucherDate = cursor.getString(cursor.getColumnIndex("date"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return lastVoucherDate;
    }

    public ArrayList<DashboardDetails> getAllLedgerDetailsList(String sdate, String edate) {
        ArrayList<DashboardDetails> ledgerDetailsList = null;
        Cursor cursor = null;
        try {
            // The LEFT JOIN keeps vouchers whose cod1 matches no acod, with anam null for them;
            // only rows with srno=1 are read, and both date bounds are inclusive.
            String query = "SELECT date,vhty,vhno,ref,amnt,am.anam FROM tmas LEFT JOIN amas am on cod1=acod WHERE date >=? and date <= ? AND srno=1 ORDER BY vhty DESC,anam ASC,date,ref";
            cursor = mDb.rawQuery(query, new String[]{String.valueOf(sdate), String.valueOf(edate)});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    ledgerDetailsList = new ArrayList<>();
                    if (cursor.moveToFirst()) {
                        do {
                            DashboardDetails ledgerDetails = new DashboardDetails();
                            ledgerDetails.setDate(cursor.getString(cursor.getColumnIndex("date")));
                            ledgerDetails.setLedgerName(cursor.getString(cursor.getColumnIndex("anam")));
                            ledgerDetails.setType(cursor.getString(cursor.getColumnIndex(TMAS_VHTY)));
                            ledgerDetails.setVoucherNumber(cursor.getInt(cursor.getColumnIndex(TMAS_VHNO)));
                            ledgerDetails.setReference(cursor.getString(cursor.getColumnIndex(TMAS_REF)));
                            // amnt is parsed from its text form into BigDecimal; a null amnt
                            // throws, and the catch then returns the rows built so far.
                            BigDecimal creditAmount = new BigDecimal(cursor.getString(cursor.getColumnIndex(TMAS_AMNT)));
                            // The sign is dropped, so amounts of -250 and 250 both show as a
                            // credit of 250.
                            ledgerDetails.setCreditAmount((creditAmount).abs());
                            ledgerDetailsList.add(ledgerDetails);
                        } while (cursor.moveToNext());
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ledgerDetailsList;
    }

}
