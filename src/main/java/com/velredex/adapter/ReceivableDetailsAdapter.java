/*
 * Shows the bills of a receivable ledger, one row per ReceivableDetails record, with date,
 * reference, days due, balance and bill amount. The constructor reads the reference day once from
 * MyUtils.getToDateRec, and getView passes it to MyUtils.getDueDays for each row, so all rows
 * count against the same day. Rows are inflated once and refilled through a ViewHolder kept in the
 * view's tag.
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
import com.velredex.database.pojo.ReceivableDetails;
import com.velredex.util.MyUtils;
import com.velredex.util.NumberFormat;

import java.util.ArrayList;

public class ReceivableDetailsAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ReceivableDetails> receivableDetailsArrayList;

    /**
     * currentDate is set once in the constructor and reused by every getView call.
     */
    private String toDate, currentDate;
    private LayoutInflater mInflator; // Inflate the layout for each row

    public ReceivableDetailsAdapter(Context context, ArrayList<ReceivableDetails> receivableDetailsArrayList, String toDate) {
        this.mInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        // The caller's list is held directly, not copied.
        this.receivableDetailsArrayList = receivableDetailsArrayList;
        this.toDate = toDate;
        currentDate = MyUtils.getToDateRec();
    }

    @Override
    public int getCount() {
        return receivableDetailsArrayList.size();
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
            view = mInflator.inflate(R.layout.child_receivable_details_fragment_listview, null);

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

        ReceivableDetails receivableDetails = receivableDetailsArrayList.get(position);

        String formattedDate = MyUtils.getFormattedDate(receivableDetails.getDate());

        viewHolder.tvDate.setText(formattedDate);
        viewHolder.tvReference.setText(receivableDetails.getReference());

        // The day count comes from MyUtils.getDueDays with the record and the reference day
        // captured at construction.
        viewHolder.tvDueDays.setText("" + MyUtils.getDueDays(receivableDetails, currentDate));

        // A null balance blanks both amount fields so a recycled row does not keep the previous
        // bill's numbers.
        if (receivableDetails.getBalance() != null) {

            StringBuilder stringBuilder = new StringBuilder("" + NumberFormat.setDoubleValueAfterDecimal(receivableDetails.getBalance()));
            StringBuilder stringBuilder1 = new StringBuilder("" + NumberFormat.setDoubleValueAfterDecimal(receivableDetails.getBillAmount()));

            // The balance's sign decides for both fields. When the balance is negative, its leading
            // minus is removed, and the bill amount's too when it has one.
            if (String.valueOf(receivableDetails.getBalance()).contains("-")) {
                stringBuilder = stringBuilder.replace(0, 1, "");
                // The check leaves a positive bill amount's first digit in place: "1200.00" stays
                // as it is, while "-1200.00" becomes "1200.00".
                if (stringBuilder1.charAt(0) == '-') {
                    stringBuilder1 = stringBuilder1.replace(0, 1, "");
                }
                viewHolder.tvBalance.setText("" + stringBuilder);
                viewHolder.tvBillAmount.setText("" + stringBuilder1);
            } else {
                // When the balance has no minus sign both values are formatted again and shown
                // with whatever sign they carry.
                viewHolder.tvBalance.setText("" + NumberFormat.setDoubleValueAfterDecimal(receivableDetails.getBalance()));
                viewHolder.tvBillAmount.setText("" + NumberFormat.setDoubleValueAfterDecimal(receivableDetails.getBillAmount()));
            }

        } else {
            viewHolder.tvBalance.setText("");
            viewHolder.tvBillAmount.setText("");
        }

        return view;
    }

    /**
     * Caches one row's child views so getView can refill a recycled row without looking them up
     * again.
     */
    static class ViewHolder {

        TextView tvDate;
        TextView tvReference;
        TextView tvDueDays;
        TextView tvBalance;
        TextView tvBillAmount;
    }
}
