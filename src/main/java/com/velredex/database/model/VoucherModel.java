/*
 * Reads voucher data from the database opened from the SD card. One method reads a voucher's
 * header amount and account name from tmas joined to amas; the others read its item lines from
 * sitm. A voucher is found by vhty together with either its vhno or its ref. The two item-line
 * methods differ only in that key and in how they convert the numeric columns.
 */
package com.velredex.database.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velredex.database.Columns.SitmTableColumns;
import com.velredex.database.DatabaseHelper;
import com.velredex.database.pojo.Voucher;

import java.math.BigDecimal;
import java.util.ArrayList;

public class VoucherModel implements SitmTableColumns {

    private Context context;
    private SQLiteDatabase mDb;

    public VoucherModel(Context context) {
        this.context = context;
        mDb = DatabaseHelper.getDatabaseFromSDCard();
    }

    /**
     * Returns a two-element array holding amnt and anam from the first matching row with srno 1.
     * Both elements stay null if nothing matches or the query fails. Because of the LEFT JOIN,
     * anam is null when cod1 has no amas account.
     */
    public String[] getAllVoucherAmountWithTypeAndVhno(String type,int vhno,String ref) {
        String[] l=new String[2];
        Cursor cursor = null;
        try {
            String query="SELECT amnt,anam FROM tmas LEFT JOIN amas am on cod1=acod WHERE srno=1 AND " +
                    "vhty LIKE ? ";
            String[] args;
            // A nonzero vhno selects by voucher number and ignores ref. Zero falls back to
            // matching ref, which needs a second bound argument. LIKE without % or _ matches the
            // whole text, ignoring ASCII case.
            if(vhno!=0)
            {
                query=query+"AND vhno LIKE '"+vhno+"'";
                args=new String[]{String.valueOf(type)};
            }else
            {
                query=query+"AND ref LIKE ?";
                args=new String[]{String.valueOf(type),String.valueOf(ref)};
            }

            cursor = mDb.rawQuery(query, args);
            if (cursor != null && (cursor.getCount() > 0)) {

                if (cursor.moveToFirst()) {

                    int colIndex;
                    colIndex = cursor.getColumnIndex("amnt");
                    l[0]=cursor.getString(colIndex);
                    colIndex = cursor.getColumnIndex("anam");
                    l[1]=cursor.getString(colIndex);

                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return l;
    }

    /**
     * Returns the item lines of the voucher with this vhty and vhno, oldest date first, or null
     * when no row matches. Numeric columns are parsed from their text, so a value BigDecimal
     * cannot parse stops the loop and the rows read so far are returned.
     */
    public ArrayList<Voucher> getAllVoucherDetailsListWithTypeAndVhno(String type,int vhno) {

        // List of all ledger to be returned at end
        ArrayList<Voucher> vouchersList = null;
        Cursor cursor = null;
        try {
            String query = "SELECT * FROM sitm WHERE vhty LIKE ? " + "AND vhno" +
                    " LIKE '" + vhno + "'ORDER BY date ASC";

            cursor = mDb.rawQuery(query, new String[]{String.valueOf(type)});
            if (cursor != null && (cursor.getCount() > 0)) {
                vouchersList = new ArrayList<>();
                if (cursor.moveToFirst()) {
                    do {
                        Voucher voucher = new Voucher();

                        int colIndex = cursor.getColumnIndex("insitm");
                        voucher.setItemName(cursor.getString(colIndex));

                        colIndex = cursor.getColumnIndex("irsitm");
                        voucher.setItemRate(new BigDecimal(cursor.getString(colIndex)));

                        colIndex = cursor.getColumnIndex("iasitm");
                        voucher.setItemAmount(new BigDecimal(cursor.getString(colIndex)));

                        colIndex = cursor.getColumnIndex("iqsitm");
                        voucher.setItemQty(new BigDecimal(cursor.getString(colIndex)));

                        vouchersList.add(voucher);
                    } while (cursor.moveToNext());
                }
            }
            else {
                vouchersList = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return vouchersList;
    }




    /**
     * Works like the vhno lookup, but matches on ref, with both values bound as arguments.
     */
    public ArrayList<Voucher> getAllVoucherDetailsListWithTypeAndRef(String type,String ref) {

        // List of all ledger to be returned at end
        ArrayList<Voucher> vouchersList = null;

        Cursor cursor = null;
        try {
            String query = "SELECT * FROM sitm WHERE vhty LIKE ? " + "AND ref LIKE ? ORDER BY date ASC";
            cursor = mDb.rawQuery(query, new String[]{String.valueOf(type), String.valueOf(ref)});
            if (cursor != null && (cursor.getCount() > 0)) {
                vouchersList = new ArrayList<>();
                if (cursor.moveToFirst()) {
                    do {
                        Voucher voucher = new Voucher();

                        int colIndex = cursor.getColumnIndex("insitm");
                        voucher.setItemName(cursor.getString(colIndex));

                        colIndex = cursor.getColumnIndex("irsitm");
                        // Numbers here go through getDouble and BigDecimal.valueOf, which uses the
                        // double's shortest decimal form. So 12.5 stays 12.5, but a value with
                        // more digits than a double holds is rounded.
                        voucher.setItemRate(BigDecimal.valueOf(cursor.getDouble(colIndex)));

                        colIndex = cursor.getColumnIndex("iasitm");
                        voucher.setItemAmount(BigDecimal.valueOf(cursor.getDouble(colIndex)));

                        colIndex = cursor.getColumnIndex("iqsitm");
                        voucher.setItemQty(BigDecimal.valueOf((cursor.getDouble(colIndex))));

                        vouchersList.add(voucher);
                    } while (cursor.moveToNext());
                }
            }
            else {
                vouchersList = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return vouchersList;
    }
}
