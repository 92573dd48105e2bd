/*
 * Reads every row of the amas table, sorted by anam, into AddressBook objects. The constructor
 * takes its database handle from DatabaseHelper.getDatabaseFromSDCard. getAllLedgerList runs one
 * raw query, walks the cursor row by row, joins three address columns into one string, and then
 * closes the cursor.
 */
package com.velredex.database.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velredex.database.Columns.AmasTableColumns;
import com.velredex.database.DatabaseHelper;
import com.velredex.database.pojo.AddressBook;

import java.util.ArrayList;

/**
 * @description Amas table model
 */

public class AddressBookModel implements AmasTableColumns {

    private Context context;
    /**
     * Handle taken once from DatabaseHelper in the constructor; the query below runs on it and
     * does not close it.
     */
    private SQLiteDatabase mDb;

    public AddressBookModel(Context context) {
        this.context = context;
        mDb = DatabaseHelper.getDatabaseFromSDCard();
    }

    /**
     * Returns null, not an empty list, when amas has no rows or the query throws. If a row fails
     * part-way, the catch swallows the error and the rows added before it are still returned.
     */
    public ArrayList<AddressBook> getAllLedgerList() {
        ArrayList<AddressBook> addressBookList = null;
        Cursor cursor = null;
        try {
            String query = "SELECT * FROM amas ORDER BY anam ASC";
            cursor = mDb.rawQuery(query, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    addressBookList = new ArrayList<>();
                    if (cursor.moveToFirst()) {
                        do {
                            AddressBook addressBook = new AddressBook();
                            addressBook.setLedgerName(cursor.getString(cursor.getColumnIndex(AMAS_ANAM)));
                            addressBook.setMobileNo(cursor.getString(cursor.getColumnIndex(AMAS_MOBILE)));
                            addressBook.setCity(cursor.getString(cursor.getColumnIndex(AMAS_CITY)));
                            // add1 to add3 are read by literal names; add2 and add3 have no
                            // constant in AmasTableColumns.
                            String add1 = cursor.getString(cursor.getColumnIndex("add1"));
                            String add2 = cursor.getString(cursor.getColumnIndex("add2"));
                            String add3 = cursor.getString(cursor.getColumnIndex("add3"));
                            // Each part is trimmed and joined with single spaces, so 'A ', ' B'
                            // and an empty add3 give 'A B ' with a trailing space.
                            String address = add1.trim() + " " + add2.trim() + " " + add3.trim();
                            addressBook.setAddress(address);
                            addressBook.setPhoneNo(cursor.getString(cursor.getColumnIndex(AMAS_PHON1)));
                            addressBook.setEmail(cursor.getString(cursor.getColumnIndex(AMAS_EMAIL)));
                            addressBook.setGSTNo(cursor.getString(cursor.getColumnIndex(AMAS_GSTNO)));
                            addressBookList.add(addressBook);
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
        return addressBookList;
    }
}
