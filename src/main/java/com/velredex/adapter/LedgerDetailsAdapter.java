/*
 * Shows a ledger's transactions as rows of date, type, reference, and credit and debit amounts
 * without sign. There is no filtering: getCount() and getView() read the caller's list directly by
 * position. Each row view is inflated once and then recycled with its ViewHolder kept as the tag.
 */
package com.velredex.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velredex.R;
import com.velredex.database.pojo.LedgerDetails;
import com.velredex.util.NumberFormat;

import java.util.ArrayList;

public class LedgerDetailsAdapter extends BaseAdapter {

    /**
     * Held by reference; the rows follow the caller's list as it is when the list view redraws.
     */
    private ArrayList<LedgerDetails> ledgersDetailsArrayList;

    private LayoutInflater mInflator;
    private Context context;

    public LedgerDetailsAdapter(Context context, ArrayList<LedgerDetails> ledgersDetailsArrayList) {
        mInflator = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.ledgersDetailsArrayList = ledgersDetailsArrayList;
    }

    @Override
    public int getCount() {
        return ledgersDetailsArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        // The position is returned, not the LedgerDetails entry.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Only a missing recycled view leads to inflation and view lookups; otherwise the tagged
        // holder is reused.
        if (view == null) {
            view = mInflator.inflate(R.layout.child_ledger_details_fragment_listview, null);
            Log.i("Adapter Mesage", "View Created" + position);
            holder = new ViewHolder();
            holder.tvDate = view.findViewById(R.id.tvDate);
            holder.tvType = view.findViewById(R.id.tvType);
            holder.tvRef = view.findViewById(R.id.tvItemCount);
            holder.tvCredit = view.findViewById(R.id.tvCredit);
            holder.tvDebit = view.findViewById(R.id.tvDebit);

            holder.rlLedger = view.findViewById(R.id.rlLedger);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        LedgerDetails ledger = ledgersDetailsArrayList.get(position);


        // The date needs at least three dash-separated parts or splitDate[2] throws; they are
        // rejoined in reverse, so "a-b-c" is shown as "c-b-a".
        String[] splitDate = ledger.getDate().split("-");
        StringBuilder updatedDate = new StringBuilder();
        updatedDate.append(splitDate[2]).append("-" + splitDate[1]).append("-" + splitDate[0]);
        holder.tvDate.setText("" + updatedDate);


        holder.tvType.setText(ledger.getType());
        // The reference goes into the view with id tvItemCount, held here as tvRef.
        holder.tvRef.setText(ledger.getReference());

        if (ledger.getCreditAmount() != null) {
            StringBuilder amtStr = new StringBuilder("" + NumberFormat.setDoubleValueAfterDecimal(ledger.getCreditAmount()));
            // The sign comes from the raw amount; when negative, the first character of the
            // formatted text is removed, so only the magnitude appears in the column.
            if (String.valueOf(ledger.getCreditAmount()).contains("-")) {
                amtStr.replace(0, 1, "");
                holder.tvCredit.setText("" + amtStr);
            } else {
                holder.tvCredit.setText("" + NumberFormat.setDoubleValueAfterDecimal(ledger.getCreditAmount()));
            }
        } else {
            // A null credit clears the column so a recycled row does not keep an earlier amount.
            holder.tvCredit.setText("");
        }

        if (ledger.getDebitAmount() != null) {
            StringBuilder amtStr = new StringBuilder("" + NumberFormat.setDoubleValueAfterDecimal(ledger.getDebitAmount()));
            // Debit follows the same rule as credit: the raw value decides the sign, and the
            // formatted text loses its first character when negative.
            if (String.valueOf(ledger.getDebitAmount()).contains("-")) {
                amtStr.replace(0, 1, "");
                holder.tvDebit.setText("" + amtStr);
            } else {
                holder.tvDebit.setText("" + NumberFormat.setDoubleValueAfterDecimal(ledger.getDebitAmount()));
            }
        } else {
            // Cleared on null for the same recycling reason as the credit column.
            holder.tvDebit.setText("");
        }

        return view;
    }


    static class ViewHolder {
        TextView tvDate;
        TextView tvType;
        TextView tvCredit;
        TextView tvDebit;
        TextView tvRef;

        LinearLayout rlLedger;

    }

}
