/*
 * Reads every item in the imas table, sorted by inimas, into Items objects, taking cstqty as the
 * item quantity and ostqty as the opening quantity. The constructor fetches the database handle
 * from DatabaseHelper, and getAllItemList runs one query and closes its cursor in finally.
 */
package com.velredex.database.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velredex.database.Columns.ImasTableColumns;
import com.velredex.database.DatabaseHelper;
import com.velredex.database.pojo.Items;

import java.util.ArrayList;

/**
 * @description Imas table model
 */

public class ItemsModel implements ImasTableColumns{

    private Context context;
    private SQLiteDatabase mDb;

    public ItemsModel(Context context) {
        this.context = context;
        mDb = DatabaseHelper.getDatabaseFromSDCard();
    }

    /**
     * Returns null when imas is empty or the query throws; a failure mid-loop still returns the
     * rows added before it.
     */
    public ArrayList<Items> getAllItemList() {
        ArrayList<Items> itemList = null;
        Cursor cursor = null;
        try {
            String query = "SELECT * FROM imas ORDER BY inimas ASC";
            cursor = mDb.rawQuery(query, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    itemList = new ArrayList<>();
                    if (cursor.moveToFirst()) {
                        do {
                            Items items = new Items();
                            items.setItemName(cursor.getString(cursor.getColumnIndex(IMAS_INIMAS)));
                            items.setItemCode(cursor.getString(cursor.getColumnIndex(IMAS_ICIMAS)));
                            // Quantities are read as doubles, while the ledger models keep money
                            // amounts as BigDecimal.
                            items.setItemQty(cursor.getDouble(cursor.getColumnIndex(IMAS_CSTQTY)));
                            items.setItemOpening(cursor.getDouble(cursor.getColumnIndex(IMAS_OSTQTY)));
                            itemList.add(items);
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
        return itemList;
    }
}
