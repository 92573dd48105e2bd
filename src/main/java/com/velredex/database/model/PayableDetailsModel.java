/*
 * Finds which positive tmas amounts of one cod1 value make up a given balance, newest first. The
 * SQL picks candidate rows up to a given date, and the loop takes them until their total reaches
 * the balance, cutting the last one to fit. Any shortfall becomes one opening row. The list is
 * then sorted by date and every balance is rewritten as a running total.
 */
package com.velredex.database.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velredex.database.Columns.TmasTableColumns;
import com.velredex.database.DatabaseHelper;
import com.velredex.database.pojo.PayableDetails;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * @description Payable Details model
 */


public class PayableDetailsModel implements TmasTableColumns {

    private Context context;
    private SQLiteDatabase mDb;

    public PayableDetailsModel(Context context) {
        this.context = context;
        mDb = DatabaseHelper.getDatabaseFromSDCard();
    }

    /**
     * Never returns null: the list exists before the query runs, so with no rows found and a
     * positive balance the result is a single opening row for the whole balance. date is bound to
     * both placeholders.
     */
    public ArrayList<PayableDetails> getAllPayableDetailsList(String acod, String shortYear, String date, BigDecimal balance) {

        BigDecimal billTotal, runningSum, coveredSum, amnt, firstRowAmount;
        ArrayList<PayableDetails> payableDetailsList = null;
        billTotal = new BigDecimal("0");
        runningSum = new BigDecimal("0");
        coveredSum = new BigDecimal("0");
        Cursor cursor = null;
        try {
            // For each row t, running sums amnt over the same cod1 and vhty from t.date up to
            // date, t included; HAVING keeps t only when the rest of that sum is at most balance.
            // With balance 1000 and only amounts 500, 700 and 400, newest to oldest, running is
            // 500, 1200 and 1600, so the 400 row is dropped.
            String query = " SELECT (SELECT SUM(amnt) FROM tmas WHERE date<=? and date >= t.date " +
                    "AND cod1 = t.cod1 AND  vhty = t.vhty)running, t .cod1,t.date,t.ref,t.amnt,t.balance,t.vhno,t.vhty,t.ext_vhno FROM  tmas t WHERE date<= ? and cod1 = " + acod + " AND amnt>0 group by vhno HAVING running<= " + balance + " +t.amnt ORDER BY date desc";

            payableDetailsList = new ArrayList<>();
            // flag becomes 1 once a row has been cut to fit; that row is still added, and then the
            // loop ends.
            int flag = 0;
            cursor = mDb.rawQuery(query, new String[]{String.valueOf(date), String.valueOf(date)});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        // Newest bills first, until their total covers the balance; the last bill is cut to fit.
                        do {
                            if (flag > 0)
                                break;
                            amnt = new BigDecimal(cursor.getString(cursor.getColumnIndex(TMAS_AMNT)));
                            // billTotal is the total of the bill amounts taken, and coveredSum is the
                            // part of the balance covered so far.
                            billTotal = billTotal.add(amnt);
                            runningSum = coveredSum.add(amnt);
                            // compareTo < 1 means at most, so a row that lands exactly on the
                            // balance is taken whole, and the next row ends the loop at the
                            // equality check below.
                            if (runningSum.compareTo(balance) < 1) {
                                coveredSum = runningSum;
                            } else {
                                runningSum = runningSum.subtract(amnt);
                                // When equal, earlier rows already cover the balance, so this row
                                // is not added; billTotal still holds its amnt, which keeps the
                                // opening row from being created.
                                if (runningSum.compareTo(balance) == 0) {
                                    break;
                                }
                                // The balance ends inside this bill, so only the needed part is
                                // shown. For example, with balance 1000, earlier bills of 700 and
                                // this bill of 500, runningSum = 1200 - 1000 = 200, the row shows
                                // 300, and billTotal returns to 1000.
                                if (runningSum.compareTo(balance) <= -1) {
                                    runningSum = runningSum.add(amnt);
                                    runningSum = runningSum.subtract(balance);
                                    firstRowAmount = amnt.subtract(runningSum);
                                    coveredSum = runningSum;
                                    billTotal = billTotal.subtract(runningSum);
                                    amnt = firstRowAmount;
                                    flag = 1;
                                } else {
                                    coveredSum = runningSum;
                                }
                            }
                            PayableDetails payableDetails = new PayableDetails();
                            payableDetails.setBillAmount(amnt);
                            payableDetails.setBalance(billTotal);
                            payableDetailsList.add(payableDetails);
                            payableDetails.setDate(cursor.getString(cursor.getColumnIndex(TMAS_DATE)));
                            payableDetails.setType(cursor.getString(cursor.getColumnIndex(TMAS_VHTY)));
                            String ref = cursor.getString(cursor.getColumnIndex(TMAS_REF));
                            if (flag == 1)
                                ref = "**" + ref;
                            payableDetails.setReference(ref);
                            payableDetails.setExt_vhno(cursor.getString(cursor.getColumnIndex(TMAS_EXT_VHNO)));
                            payableDetails.setVhno(cursor.getString(cursor.getColumnIndex(TMAS_VHNO)));

                        } while (!(flag == 1) && cursor.moveToNext());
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
        // A negative difference means the rows taken fall short of the balance; for example,
        // balance 1000 with rows of 300 and 200 gives -500, and an opening row of 500 is added.
        BigDecimal difference = billTotal.subtract(balance);
        if (difference.compareTo(BigDecimal.ZERO) <= -1) {
            PayableDetails payableDetails = new PayableDetails();
            payableDetails.setReference("*OPENING");
            // The opening row's date is 20, then shortYear, then -04-01, so shortYear must be a
            // two-digit year.
            payableDetails.setDate("20" + shortYear + "-04-01");
            payableDetails.setDueDays("365");
            payableDetails.setType("OBAL");
            payableDetails.setExt_vhno(" ");
            payableDetails.setBillAmount(difference.negate());
            payableDetails.setBalance(balance);
            payableDetailsList.add(payableDetails);
        }

        // Dates compare as strings, so ascending order is chronological only for forms such as
        // yyyy-MM-dd, which the opening row uses.
        Collections.sort(payableDetailsList, new Comparator<PayableDetails>() {
            @Override
            public int compare(PayableDetails o1, PayableDetails o2) {
                return o1.getDate().compareTo(o2.getDate());
            }
        });
        // Balances set above are replaced by a running total in date order: amounts 500, 300 and
        // 200 give 500, 800 and 1000.
        BigDecimal totalBalance = BigDecimal.valueOf(0);
        for (PayableDetails body : payableDetailsList) {
            totalBalance = totalBalance.add(body.getBillAmount());
            body.setBalance(totalBalance);
        }

        return payableDetailsList;
    }

}
