/*
 * Lists the sitm rows whose icsitm matches a given code between two dates, oldest first, as
 * ItemDetails, and files each quantity under receipt or issue by its sign. The constructor takes
 * the database handle from DatabaseHelper, and the query method closes its cursor in finally.
 */
package com.velredex.database.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velredex.database.Columns.SitmTableColumns;
import com.velredex.database.DatabaseHelper;
import com.velredex.database.pojo.ItemDetails;

import java.util.ArrayList;

/**
 * @description Sitm table
 */

public class ItemDetailsModel implements SitmTableColumns {

    private Context context;
    private SQLiteDatabase mDb;

    public ItemDetailsModel(Context context) {
        this.context = context;
        mDb = DatabaseHelper.getDatabaseFromSDCard();
    }

    /**
     * acod is matched against icsitm with LIKE, so % or _ inside it act as wildcards, and both
     * date bounds are inclusive. Returns null when no row matches or the query fails.
     */
    public ArrayList<ItemDetails> getAllItemDetails(String acod, String sdate, String edate) {
        ArrayList<ItemDetails> ledgerDetailsList=null;
        Cursor cursor = null;
        try {
            String query = "SELECT * FROM sitm WHERE icsitm LIKE ? and date >=? and date <= ? ORDER BY date  ASC";
            cursor = mDb.rawQuery(query, new String[]{String.valueOf(acod), String.valueOf(sdate), String.valueOf(edate)});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    ledgerDetailsList = new ArrayList<>();
                    if (cursor.moveToFirst()) {
                        do {
                            ItemDetails itemDetails = new ItemDetails();
                            itemDetails.setDate(cursor.getString(cursor.getColumnIndex("date")));
                            itemDetails.setType(cursor.getString(cursor.getColumnIndex(SITM_VHTY)));
                            itemDetails.setReference(cursor.getString(cursor.getColumnIndex(SITM_REF)));
                            Double qty = cursor.getDouble(cursor.getColumnIndex("iqsitm"));
                            // Only a quantity above zero is a receipt; zero and negative
                            // quantities go to issue with their sign kept, so 4 becomes receipt 4
                            // and -5 becomes issue -5.
                            if (qty > 0) {
                                itemDetails.setReceipt(qty);
                            } else {
                                itemDetails.setIssue(qty);
                            }
                            ledgerDetailsList.add(itemDetails);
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
