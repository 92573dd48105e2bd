/*
 * Lists ledger accounts with a negative balance whose head, found by joining amas to hmas on hcod,
 * has ghcod 2101 or 3101. The accounts are sorted by name and returned as Receivable objects
 * holding name, code, balance and city.
 */
package com.velredex.database.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velredex.database.Columns.AmasTableColumns;
import com.velredex.database.DatabaseHelper;
import com.velredex.database.pojo.Receivable;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ReceivableModel implements AmasTableColumns {

    private Context context;
    private SQLiteDatabase mDb;


    public ReceivableModel(Context context) {
        this.context = context;
        mDb = DatabaseHelper.getDatabaseFromSDCard();
    }


    /**
     * Returns null, not an empty list, when the query finds no rows. If a later row fails, for
     * example with a balance BigDecimal cannot parse, the rows read so far are returned.
     */
    public ArrayList<Receivable> getAllLedgerList() {

        // List of all ledger to be returned at end
        ArrayList<Receivable> receivableList = null;

        Cursor cursor = null;
        try {
            String query = "SELECT anam,city, amas.balance,acod FROM amas,hmas WHERE (hmas.ghcod LIKE '2101' OR hmas.ghcod LIKE '3101') AND amas.balance < 0 AND " +
                    "amas.hcod=hmas.hcod ORDER BY anam ASC";

            cursor = mDb.rawQuery(query, null);
            if (cursor != null && (cursor.getCount() > 0)) {
                receivableList = new ArrayList<>();
                if (cursor.moveToFirst()) {
                    do {
                        Receivable receivable = new Receivable();

                        int colIndex = cursor.getColumnIndex("anam");
                        receivable.setLedgerName(cursor.getString(colIndex));

                        colIndex = cursor.getColumnIndex("acod");
                        receivable.setAcod(cursor.getInt(colIndex));

                        colIndex = cursor.getColumnIndex("balance");
                        // The query selects only balance < 0, so every balance set here is
                        // negative.
                        receivable.setBalance(new BigDecimal(cursor.getString(colIndex)));

                        colIndex = cursor.getColumnIndex("city");
                        receivable.setCity(cursor.getString(colIndex));

                        receivableList.add(receivable);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return receivableList;
    }

}
