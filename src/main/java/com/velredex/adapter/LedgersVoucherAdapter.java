/*
 * Turns each Voucher in the supplied list into one list row showing item name, quantity, rate and
 * amount. The ListView asks getCount for the number of rows and calls getView for each visible
 * position. getView inflates a row when none is recycled and caches its TextViews in a ViewHolder
 * stored as the row's tag. Every field is rewritten on each call, because a recycled row still
 * shows the previous voucher's values.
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
import com.velredex.database.pojo.Voucher;
import com.velredex.util.NumberFormat;

import java.util.ArrayList;

public class LedgersVoucherAdapter extends BaseAdapter {

    private Context context;
    /**
     * The adapter holds the caller's list itself, not a copy, and reads it by position on every
     * getView call.
     */
    private ArrayList<Voucher> voucherArrayList;

    private LayoutInflater mInflator; // Inflate the layout for each row

    public LedgersVoucherAdapter(Context context, ArrayList<Voucher> voucherArrayList) {
        this.mInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.voucherArrayList = voucherArrayList;
    }

    @Override
    public int getCount() {
        return voucherArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position index, not the Voucher, so callers needing the record must index
        // their own list with it.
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
            // Inflated without a parent; the ListView attaches the returned view itself.
            view = mInflator.inflate(R.layout.child_ledgers_voucher, null);

            Log.i("Adapter Mesage", "View Created" + position);
            viewHolder = new ViewHolder();

            viewHolder.tvItemName = view.findViewById(R.id.tvItemName);
            viewHolder.tvQty = view.findViewById(R.id.tvQty);
            viewHolder.tvRate = view.findViewById(R.id.tvRate);
            viewHolder.tvAmount = view.findViewById(R.id.tvAmount);
            viewHolder.llVoucher = view.findViewById(R.id.rlVoucher);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        Voucher voucher = voucherArrayList.get(position);

        viewHolder.tvItemName.setText(voucher.getItemName());
        viewHolder.tvRate.setText("" + NumberFormat.setDoubleValueAfterDecimal(voucher.getItemRate()));

        // In both branches the quantity is shown with its sign, formatted through
        // setTripleValueAfterDecimal.
        if (("" + voucher.getItemQty()).contains("-")) {

            StringBuilder stringBuilder = new StringBuilder(NumberFormat.setTripleValueAfterDecimal(Double.valueOf(voucher.getItemQty().doubleValue())));
            viewHolder.tvQty.setText("" + stringBuilder);

        } else {
            viewHolder.tvQty.setText("" + NumberFormat.setTripleValueAfterDecimal(Double.valueOf(voucher.getItemQty().doubleValue())));
        }

        // A negative amount is shown without its sign: the first character of the formatted text
        // is dropped, so "-250.00" becomes "250.00".
        if (("" + voucher.getItemAmount()).contains("-")) {

            StringBuilder stringBuilder = new StringBuilder(NumberFormat.setDoubleValueAfterDecimal(voucher.getItemAmount()));
            stringBuilder = stringBuilder.replace(0, 1, "");

            viewHolder.tvAmount.setText("" + stringBuilder);
        } else {
            viewHolder.tvAmount.setText("" + NumberFormat.setDoubleValueAfterDecimal(voucher.getItemAmount()));
        }

        return view;
    }

    /**
     * Caches one row's child views so refilling a recycled row needs no further findViewById
     * calls.
     */
    static class ViewHolder {

        TextView tvItemName;
        TextView tvQty;
        TextView tvRate;
        TextView tvAmount;
        LinearLayout llVoucher;
    }
}
