/*
 * Loads company details from the CMAS table into Company objects. The constructor takes the
 * database handle from DatabaseHelper, and getAllCompanyList runs one query and closes its cursor
 * in finally.
 */
package com.velredex.database.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velredex.database.DatabaseHelper;
import com.velredex.database.pojo.Company;

import java.util.ArrayList;

/**
 * @description Cmas table model
 */

public class CompanyModel {

    private Context context;
    private SQLiteDatabase mDb;

    public CompanyModel(Context context) {
        this.context = context;
        mDb = DatabaseHelper.getDatabaseFromSDCard();
    }

    /**
     * Returns null when CMAS is empty or the query throws; otherwise it returns a one-element
     * list.
     */
    public ArrayList<Company> getAllCompanyList() {
        ArrayList<Company> companyList = null;
        Cursor cursor = null;
        try {
            String query = "SELECT * FROM CMAS";
            cursor = mDb.rawQuery(query, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    companyList = new ArrayList<>();
                    // There is no moveToNext loop, so only the first cursor row becomes a Company,
                    // even when CMAS holds several rows.
                    if (cursor.moveToFirst()) {
                        Company company = new Company();
                        // Columns are found by literal names, as this class implements no column
                        // interface.
                        company.setCompanyName(cursor.getString(cursor.getColumnIndex("companyname")));
                        company.setCompanyCode(cursor.getString(cursor.getColumnIndex("companycode")));
                        company.setFromDate(cursor.getString(cursor.getColumnIndex("fromdate")));
                        company.setToDate(cursor.getString(cursor.getColumnIndex("todate")));
                        companyList.add(company);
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
        return companyList;
    }
}
