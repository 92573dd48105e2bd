/*
 * Builds the bill-by-bill breakdown of one party's receivable from the tmas ledger table in the
 * database opened from the SD card. One query pulls the party's negative-amount rows, newest
 * first. A loop then allocates the receivable across those rows until it is used up, and marks the
 * last bill if it is only partly covered. Any amount the bills do not reach becomes an OPENING
 * row, after which the rows are sorted oldest first and their balances are rebuilt as a running
 * total.
 */
package com.velredex.database.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velredex.database.Columns.TmasTableColumns;
import com.velredex.database.DatabaseHelper;
import com.velredex.database.pojo.ReceivableDetails;
import com.velredex.util.AppPreferences;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ReceivableDetailsModel implements TmasTableColumns {

    private Context context;
    private SQLiteDatabase mDb;
    private AppPreferences appPreferences;


    public ReceivableDetailsModel(Context context) {
        this.context = context;
        mDb = DatabaseHelper.getDatabaseFromSDCard();
    }

    /**
     * Returns the rows for partyCod dated up to today. year is used only to build the OPENING
     * date, and the arithmetic below treats receivable as a positive figure set against negative
     * amnt values. On a query or parse failure, the stack trace is printed and the rows built so
     * far still go through the opening, sort and balance steps.
     */
    public ArrayList<ReceivableDetails> getAllLedgerDetailsList(String partyCod, String year, String today, BigDecimal receivable) {

        //Temporary obj "billAmount"
        BigDecimal billAmount = new BigDecimal(0);

        // Temporary obj "allocatedSum"
        BigDecimal allocatedSum = new BigDecimal(0);

        // List of all ledger to be returned at end
        ArrayList<ReceivableDetails> receivableDetailsList = null;
        boolean partialFlag;

        Cursor cursor = null;
        try {
            // For each row, running sums -amnt over the party's negative rows of the same vhty,
            // dated from that row's date up to today, so it includes the row itself. HAVING keeps
            // a row only while running minus the row's own size is within receivable, meaning
            // newer rows do not already cover it. receivable is concatenated into the SQL text
            // rather than bound. Rows are grouped to one per vhno and ordered newest first.
            String query = " SELECT " +
                    "(" +
                    "SELECT SUM(-amnt) " +
                    "FROM tmas " +
                    "WHERE " +
                    "date<=? and date >= t.date " +
                    "AND " +
                    "cod1 = t.cod1 " +
                    "AND " +
                    " vhty = t.vhty " +
                    "AND amnt<0" + ")running, " +
                    "t .cod1,t.date,t.ref,t.amnt,t.balance,t.vhno,t.vhty,t.ext_vhno " +
                    "FROM  tmas t " +
                    "WHERE date<= ? and " +
                    "cod1 = ? " +
                    " AND amnt<0 " +
                    "group by vhno HAVING running<= " + receivable + " -t.amnt " +
                    "ORDER BY date desc";

            receivableDetailsList = new ArrayList<>();
            // The three placeholders are bound in order: the subquery's upper date, the outer
            // upper date, then the party code.
            cursor = mDb.rawQuery(query, new String[]{String.valueOf(today), String.valueOf(today), String.valueOf(partyCod)});
            if (cursor != null && (cursor.getCount() > 0)) {

                if (cursor.moveToFirst()) {

                    do {

                        // flag to make partial bills bold
                        partialFlag = false;

                        int amountColumnIndex = cursor.getColumnIndex("amnt");
                        BigDecimal temp = new BigDecimal(cursor.getString(amountColumnIndex));

                        // to take a new total of all bills
                        BigDecimal newBillAmount = billAmount.add(temp);

                        try {
                            // allocatedSum is how much of receivable the earlier rows already
                            // took, so this briefly holds that amount plus this bill's size.
                            // Outside this block, billAmount is the negative running sum of the
                            // bill amounts kept.
                            billAmount = allocatedSum.subtract(temp);

                            // compareTo returns only -1, 0 or 1, so >= 1 means strictly greater
                            // and <= -1 means strictly less.
                            if (billAmount.compareTo(receivable) >= 1) {
                                billAmount = billAmount.add(temp);

                                // The bill overflows and billAmount is back to allocatedSum. If
                                // that already equals receivable, the earlier rows took all of it,
                                // so the loop stops without adding this row.
                                if (billAmount.compareTo(receivable) == 0) {
                                    billAmount = newBillAmount;
                                    break;
                                } else if (billAmount.compareTo(receivable) <= -1) {
                                    // this bill is only partially covered
                                    billAmount = billAmount.subtract(temp).subtract(receivable);
                                    temp = temp.add(billAmount);
                                    BigDecimal partialBillAmount = newBillAmount.add(billAmount);
                                    allocatedSum = billAmount;
                                    billAmount = partialBillAmount;
                                    partialFlag = true;
                                } else {
                                    allocatedSum = billAmount;
                                    billAmount = newBillAmount;
                                }

                            } else {
                                // The whole bill fits, so it is counted in both allocatedSum and
                                // the running total.
                                allocatedSum = billAmount;
                                billAmount = newBillAmount;
                            }

                        } catch (Exception e) {
                            // Counts this row in the running total before the outer catch ends the
                            // loop, so the OPENING step sees it.
                            billAmount = newBillAmount;
                            throw e;
                        }


                        ReceivableDetails ob = new ReceivableDetails();
                        ob.setBillAmount(temp);

                        // Provisional; the loop at the end overwrites every balance.
                        ob.setBalance(billAmount);

                        receivableDetailsList.add(ob);

                        int colIndex = cursor.getColumnIndex("date");
                        ob.setDate(cursor.getString(colIndex));

                        colIndex = cursor.getColumnIndex("vhty");
                        ob.setType(cursor.getString(colIndex));

                        colIndex = cursor.getColumnIndex("ref");
                        String rf = cursor.getString(colIndex);

                        // The ** prefix marks the partly covered bill.
                        if (partialFlag) rf = "**" + rf;

                        ob.setReference(rf);

                        colIndex = cursor.getColumnIndex("ext_vhno");
                        ob.setExt_vhno(cursor.getString(colIndex));

                        colIndex = cursor.getColumnIndex("vhno");
                        ob.setVhno(cursor.getString(colIndex));

                        // A partly covered bill uses up the receivable, so no older row is
                        // examined.
                        if (partialFlag) break;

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

        /// getting opening receivable
        BigDecimal temp = billAmount.add(receivable);

        if (temp.compareTo(BigDecimal.ZERO) >= 1) {

            ReceivableDetails ob = new ReceivableDetails();
            ob.setReference("OPENING");
            // Built as "20" + year + "-04-01", so a two-digit year gives a yyyy-MM-dd date.
            ob.setDate("20" + year + "-04-01");
            ob.setDueDays("365");
            ob.setType("OBAL");
            ob.setExt_vhno(" ");
            ob.setBillAmount(temp.negate());
            ob.setBalance(receivable.negate());

            receivableDetailsList.add(ob);
        }

        // Dates are compared as plain strings, which orders yyyy-MM-dd strings chronologically;
        // the list ends up oldest first.
        Collections.sort(receivableDetailsList, new Comparator<ReceivableDetails>() {
            @Override
            public int compare(ReceivableDetails o1, ReceivableDetails o2) {
                return o1.getDate().compareTo(o2.getDate());
            }
        });

        BigDecimal balance = BigDecimal.valueOf(0);

        // Rebuilds each balance as the cumulative sum of bill amounts in date order. In the
        // partial trace, the rows sort as -10, -50, -40 and get balances -10, -60, -100.
        for (ReceivableDetails obj: receivableDetailsList) {
            balance = balance.add(obj.getBillAmount());
            obj.setBalance(balance);
        }

        return receivableDetailsList;
    }
}
