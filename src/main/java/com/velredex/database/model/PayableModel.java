/*
 * Lists amas rows with a positive balance whose hcod joins to an hmas row with ghcod 2101 or 3101,
 * sorted by anam, as Payable objects. The constructor takes the handle from DatabaseHelper, and
 * getAllPayableLedgerList closes its cursor in finally.
 */
package com.velredex.database.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velredex.database.Columns.AmasTableColumns;
import com.velredex.database.DatabaseHelper;
import com.velredex.database.pojo.Payable;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * @description Payable table model
 */

public class PayableModel implements AmasTableColumns {

    private Context context;
    private SQLiteDatabase mDb;

    public PayableModel(Context context) {
        this.context = context;
        mDb = DatabaseHelper.getDatabaseFromSDCard();
    }

    /**
     * Returns null when no row qualifies or the query fails; a failure mid-loop still returns the
     * rows added before it.
     */
    public ArrayList<Payable> getAllPayableLedgerList() {
        ArrayList<Payable> payableList = null;
        Cursor cursor = null;
        try {
            // LIKE without wildcards compares the whole ghcod value, and balance > 0 drops zero
            // and negative balances, so each Payable built here has a balance above zero.
            String query = "SELECT anam,city, amas.balance,acod FROM amas,hmas WHERE (hmas.ghcod LIKE '2101' OR hmas.ghcod LIKE '3101') AND amas.balance > 0 AND amas.hcod=hmas.hcod ORDER BY anam ASC";
            cursor = mDb.rawQuery(query, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    payableList = new ArrayList<>();
                    if (cursor.moveToFirst()) {
                        do {
                            Payable payable = new Payable();
                            payable.setLedgerName(cursor.getString(cursor.getColumnIndex(AMAS_ANAM)));
                            payable.setAcod(cursor.getInt(cursor.getColumnIndex(AMAS_ACOD)));
                            // The balance is parsed from its text form into BigDecimal, keeping
                            // the stored digits.
                            BigDecimal balance = new BigDecimal(cursor.getString(cursor.getColumnIndex(AMAS_BALANCE)));
                            payable.setBalance(balance);
                            payable.setCity(cursor.getString(cursor.getColumnIndex(AMAS_CITY)));
                            payableList.add(payable);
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
        return payableList;
    }
}
