/*
 * Lists every amas row, sorted by anam, as Ledger objects with name, acod, city, balance and
 * opening balance. The constructor takes the handle from DatabaseHelper, and getAllLedgerList
 * selects only the five columns it maps and closes its cursor in finally.
 */
package com.velredex.database.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velredex.database.Columns.AmasTableColumns;
import com.velredex.database.DatabaseHelper;
import com.velredex.database.pojo.Ledger;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * @description Amas table Model
 */

public class LedgerModel implements AmasTableColumns {
    private Context context;
    private SQLiteDatabase mDb;

    public LedgerModel(Context context) {
        this.context = context;
        mDb = DatabaseHelper.getDatabaseFromSDCard();
    }

    /**
     * Returns null when amas is empty or the query fails; a failure mid-loop still returns the
     * rows added before it.
     */
    public ArrayList<Ledger> getAllLedgerList() {
        ArrayList<Ledger> ledgerList = null;
        Cursor cursor = null;
        try {
            String query = "SELECT anam,acod,balance,balance1,city FROM amas ORDER BY anam ASC";
            cursor = mDb.rawQuery(query, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    ledgerList = new ArrayList<>();
                    if (cursor.moveToFirst()) {
                        do {
                            Ledger ledger = new Ledger();
                            ledger.setLedgerName(cursor.getString(cursor.getColumnIndex(AMAS_ANAM)));
                            // acod is read with getInt, so the Ledger holds it as a number.
                            ledger.setAcod(cursor.getInt(cursor.getColumnIndex(AMAS_ACOD)));
                            // balance and balance1 are parsed from text into BigDecimal, with
                            // balance1 becoming the opening balance; a null in either throws and
                            // ends the loop.
                            BigDecimal balance = new BigDecimal(cursor.getString(cursor.getColumnIndex(AMAS_BALANCE)));
                            ledger.setBalance(balance);
                            BigDecimal balance1 = new BigDecimal(cursor.getString(cursor.getColumnIndex(AMAS_BALANCE1)));
                            ledger.setOpeningBalance(balance1);
                            ledger.setCity(cursor.getString(cursor.getColumnIndex(AMAS_CITY)));
                            ledgerList.add(ledger);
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
        return ledgerList;
    }
}
