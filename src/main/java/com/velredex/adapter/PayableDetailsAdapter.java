/*
 * Shows the bills of a payable ledger, one row per PayableDetails record, with date, reference,
 * days between dates, balance and bill amount. The reference day for the day count is read once
 * from MyUtils.getToDateRec in the constructor, so every row is measured against the same day.
 * getView fills each row through a cached ViewHolder and asks getDueDays for the count. getDueDays
 * parses both dates in dd/MM/yyyy form and returns their distance in whole days.
 */
package com.velredex.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velredex.R;
import com.velredex.database.pojo.PayableDetails;
import com.velredex.util.MyUtils;
import com.velredex.util.NumberFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PayableDetailsAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<PayableDetails> payableDetailsArrayList;

    /**
     * currentDate is captured once at construction and is not refreshed while the adapter lives.
     */
    private String toDate, currentDate;
    private LayoutInflater mInflator; // Inflate the layout for each row

    public PayableDetailsAdapter(Context context, ArrayList<PayableDetails> payableDetailsArrayList, String toDate) {
        this.mInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        // The caller's list is held directly, so changes to it show once the list view redraws.
        this.payableDetailsArrayList = payableDetailsArrayList;
        this.toDate = toDate;
        currentDate = MyUtils.getToDateRec();
    }

    @Override
    public int getCount() {
        return payableDetailsArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (view == null) {
            view = mInflator.inflate(R.layout.child_payable_details_fragment_listview, null);

            Log.i("Adapter Mesage", "View Created" + position);
            viewHolder = new ViewHolder();

            viewHolder.tvDate = view.findViewById(R.id.tvDate);
            viewHolder.tvReference = view.findViewById(R.id.tvReference);
            viewHolder.tvDueDays = view.findViewById(R.id.tvDueDays);
            viewHolder.tvBalance = view.findViewById(R.id.tvBalance);
            viewHolder.tvBillAmount = view.findViewById(R.id.tvBillAmount);

            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        PayableDetails payableDetails = payableDetailsArrayList.get(position);

        // Dates go through MyUtils formatting before display; the raw record value is kept for
        // getDueDays.
        String formattedDate = MyUtils.getFormattedDate(payableDetails.getDate());

        viewHolder.tvDate.setText(formattedDate);
        viewHolder.tvReference.setText(payableDetails.getReference());

        viewHolder.tvDueDays.setText("" + getDueDays(payableDetails));

        // A null balance clears both amount fields, so a recycled row never keeps the previous
        // bill's figures.
        if (payableDetails.getBalance() != null) {

            StringBuilder stringBuilder = new StringBuilder("" + NumberFormat.setDoubleValueAfterDecimal(payableDetails.getBalance()));
            StringBuilder stringBuilder1 = new StringBuilder("" + NumberFormat.setDoubleValueAfterDecimal(payableDetails.getBillAmount()));

            // For a negative balance the balance text loses its first character, so "-800.00"
            // becomes "800.00", while the bill amount is shown as formatted, sign included.
            if (String.valueOf(payableDetails.getBalance()).contains("-")) {
                stringBuilder = stringBuilder.replace(0, 1, "");
                viewHolder.tvBalance.setText("" + stringBuilder);
                viewHolder.tvBillAmount.setText("" + stringBuilder1);
            } else {
                viewHolder.tvBalance.setText("" + NumberFormat.setDoubleValueAfterDecimal(payableDetails.getBalance()));
                viewHolder.tvBillAmount.setText("" + NumberFormat.setDoubleValueAfterDecimal(payableDetails.getBillAmount()));
            }

        } else {
            viewHolder.tvBalance.setText("");
            viewHolder.tvBillAmount.setText("");
        }

        return view;
    }

    static class ViewHolder {

        TextView tvDate;
        TextView tvReference;
        TextView tvDueDays;
        TextView tvBalance;
        TextView tvBillAmount;
    }

    /**
     * Returns the absolute number of whole days between the record's date and currentDate, or 0
     * when either string fails to parse.
     */
    private int getDueDays(PayableDetails payableDetails) {

        // Both dates are brought to dd/MM/yyyy text so that one SimpleDateFormat can read them.
        String date_from = MyUtils.getFormattedDateWithSlash(payableDetails.getDate());
        String date_to = MyUtils.getFormattedDateWithSlashForDB(currentDate);

        int diff = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date d1 = null;
        Date d2 = null;

        try {
            d1 = sdf.parse(date_from);
            d2 = sdf.parse(date_to);

            long diffValue = d2.getTime() - d1.getTime();
            // The millisecond gap is divided by 86,400,000 and truncated toward zero, so
            // 864,000,000 ms gives 10 days.
            diff = (int) (diffValue / (1000 * 60 * 60 * 24));

            // A negative count, which arises when the record date is after currentDate, is made
            // positive by dropping the minus from its text, so -5 becomes 5.
            if (String.valueOf(diff).contains("-")) {

                StringBuilder stringBuilder = new StringBuilder(String.valueOf(diff));
                stringBuilder.replace(0, 1, "");
                diff = Integer.parseInt(stringBuilder.toString());
            }

        } catch (ParseException e) {
            // On a parse failure the trace is printed and diff stays at its starting value of 0.
            e.printStackTrace();
        }

        return diff;
    }
}
