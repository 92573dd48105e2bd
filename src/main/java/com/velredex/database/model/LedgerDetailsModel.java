/*
 * Builds a statement from the tmas table: every voucher whose cod1 matches a given value within a
 * date range, oldest first, with each amount placed in the credit or debit field by its sign. The
 * handle comes from DatabaseHelper at construction, and the single query method closes its cursor
 * in finally.
 */
package com.velredex.database.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velredex.database.Columns.TmasTableColumns;
import com.velredex.database.DatabaseHelper;
import com.velredex.database.pojo.LedgerDetails;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * @description Tmas Table Model
 */

public class LedgerDetailsModel implements TmasTableColumns {

    private Context context;
    private SQLiteDatabase mDb;

    public LedgerDetailsModel(Context context) {
        this.context = context;
        mDb = DatabaseHelper.getDatabaseFromSDCard();
    }


    /**
     * acod is matched against cod1 with LIKE, so % or _ act as wildcards, and both date bounds are
     * inclusive. Returns null when nothing matches or the query fails.
     */
    public ArrayList<LedgerDetails> getAllLedgerDetailsList(String acod, String sdate, String edate) {
        ArrayList<LedgerDetails> ledgerDetailsList = null;
        Cursor cursor = null;
        try {
            String query = "SELECT * FROM tmas WHERE cod1 LIKE ? and date >=? and date <= ? ORDER BY date ASC";
            cursor = mDb.rawQuery(query, new String[]{String.valueOf(acod), String.valueOf(sdate), String.valueOf(edate)});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    ledgerDetailsList = new ArrayList<>();
                    if (cursor.moveToFirst()) {
                        do {
                            LedgerDetails ledgerDetails = new LedgerDetails();
                            ledgerDetails.setDate(cursor.getString(cursor.getColumnIndex(TMAS_DATE)));
                            ledgerDetails.setType(cursor.getString(cursor.getColumnIndex(TMAS_VHTY)));
                            ledgerDetails.setVoucherNumber(cursor.getInt(cursor.getColumnIndex(TMAS_VHNO)));
                            ledgerDetails.setReference(cursor.getString(cursor.getColumnIndex(TMAS_REF)));
                            // A null amnt makes this constructor throw, and the catch then returns
                            // the rows built so far.
                            BigDecimal amount = new BigDecimal(cursor.getString(cursor.getColumnIndex(TMAS_AMNT)));
                            // Strictly positive amounts are credits; zero and negatives are debits
                            // with their sign kept, so 150 becomes credit 150 and -80 becomes
                            // debit -80.
                            if (amount.compareTo(BigDecimal.ZERO) > 0) {
                                ledgerDetails.setCreditAmount(amount);
                            } else {
                                ledgerDetails.setDebitAmount(amount);
                            }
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
