/*
 * Shows item transactions as rows of formatted date, type, reference, and issue and receipt
 * quantities with the sign removed. The adapter has no filter: it renders the caller's list
 * exactly as given and reads it by position in getView(). Rows are recycled through a ViewHolder
 * stored as each view's tag.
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
import com.velredex.database.pojo.ItemDetails;
import com.velredex.util.MyUtils;
import com.velredex.util.NumberFormat;

import java.util.ArrayList;

public class ItemDetailsAdapter extends BaseAdapter {

    /**
     * Caller's list held by reference; count and rows follow whatever it contains when the list
     * view asks.
     */
    private ArrayList<ItemDetails> itemDetailsArrayList;

    private LayoutInflater mInflator;
    private Context context;

    public ItemDetailsAdapter(Context context, ArrayList<ItemDetails> itemDetailsArrayList) {
        mInflator = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.itemDetailsArrayList = itemDetailsArrayList;
    }

    @Override
    public int getCount() {
        return itemDetailsArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the ItemDetails at it.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Inflating only when there is no recycled view keeps findViewById to once per row view.
        if (view == null) {
            view = mInflator.inflate(R.layout.child_items_details, null);
            Log.i("Adapter Mesage", "View Created" + position);
            holder = new ViewHolder();
            holder.tvDate = view.findViewById(R.id.tvDate);
            holder.tvType = view.findViewById(R.id.tvType);
            holder.tvItemCount = view.findViewById(R.id.tvItemCount);
            holder.tvCredit = view.findViewById(R.id.tvCredit);
            holder.tvDebit = view.findViewById(R.id.tvDebit);

            holder.rlLedger = view.findViewById(R.id.rlLedger);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ItemDetails ledger = itemDetailsArrayList.get(position);

        // MyUtils.getFormattedDate does the date conversion here, unlike the ledger adapters,
        // which reorder dash-separated parts inline.
        holder.tvDate.setText(MyUtils.getFormattedDate(ledger.getDate()));
        holder.tvType.setText(ledger.getType());
        // The reference field fills the view called tvItemCount.
        holder.tvItemCount.setText(ledger.getReference());

        // Issue goes to the debit column and receipt to the credit column.
        if (ledger.getIssue() != null) {
            // Here the sign is tested on the formatted text rather than the raw value; when it
            // contains "-", its first character is dropped, so a formatted "-5.000" would show
            // "5.000".
            if (NumberFormat.setTripleValueAfterDecimal(ledger.getIssue()).contains("-")) {
                StringBuilder amtStr = new StringBuilder(NumberFormat.setTripleValueAfterDecimal(ledger.getIssue()));
                amtStr.replace(0, 1, "");
                holder.tvDebit.setText(amtStr);
            } else {
                holder.tvDebit.setText("" + NumberFormat.setTripleValueAfterDecimal(ledger.getIssue()));
            }
        } else {
            // A null issue clears the column so a recycled row shows nothing instead of the
            // previous value.
            holder.tvDebit.setText("");
        }

        if (ledger.getReceipt() != null) {
            if (NumberFormat.setTripleValueAfterDecimal(ledger.getReceipt()).contains("-")) {
                StringBuilder amtStr = new StringBuilder(NumberFormat.setTripleValueAfterDecimal(ledger.getReceipt()));
                amtStr.replace(0, 1, "");
                holder.tvCredit.setText(amtStr);
            } else {
                holder.tvCredit.setText("" + NumberFormat.setTripleValueAfterDecimal(ledger.getReceipt()));
            }
        } else {
            // Same clearing for a null receipt, for the same reason.
            holder.tvCredit.setText("");
        }

        return view;
    }


    static class ViewHolder {
        TextView tvDate;
        TextView tvType;
        TextView tvCredit;
        TextView tvDebit;

        TextView tvItemCount;
        LinearLayout rlLedger;

    }

}
