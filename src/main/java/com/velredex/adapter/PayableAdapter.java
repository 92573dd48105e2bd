/*
 * Lists payable ledgers with name, city and a balance tagged D or C, and filters them live by
 * name. The constructor keeps the caller's list as the displayed list and copies its contents into
 * a second list that acts as the full, unfiltered set. filter lowercases the query, rebuilds the
 * displayed list from that copy and stores the query. getView then uses the stored query to color
 * the first match inside each displayed name.
 */
package com.velredex.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velredex.R;
import com.velredex.database.pojo.Payable;
import com.velredex.util.NumberFormat;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

public class PayableAdapter extends BaseAdapter {

    private Context context;
    /**
     * payables is the caller's own list and is cleared and refilled by filter, so the caller sees
     * the filtered contents; arrayList is the snapshot taken in the constructor and is only filled
     * there.
     */
    private ArrayList<Payable> payables, arrayList;
    /**
     * Starts empty; an empty query matches every name at index 0 with zero length, so the span
     * added covers no characters.
     */
    private String searchString = "";

    private LayoutInflater mInflator; // Inflate the layout for each row

    public PayableAdapter(Context context, ArrayList<Payable> payables) {
        this.mInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.payables = payables;
        arrayList = new ArrayList<>();
        arrayList.addAll(payables);
    }

    @Override
    public int getCount() {
        return payables.size();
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
            view = mInflator.inflate(R.layout.child_payable_ledger, null);

            Log.i("Adapter Mesage", "View Created" + position);
            viewHolder = new ViewHolder();
            viewHolder.tvMerName = view.findViewById(R.id.tvMerchantName);
            viewHolder.tvMerCity = view.findViewById(R.id.tvMerchantCity);
            viewHolder.tvBalance = view.findViewById(R.id.tvBalance);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        Payable payable = payables.get(position);

        // Setting the plain name first also replaces any highlight span left on a recycled row.
        viewHolder.tvMerName.setText(payable.getLedgerName());
        viewHolder.tvMerCity.setText(payable.getCity());

        BigDecimal balance = payable.getBalance();
        StringBuilder stringBuilder = new StringBuilder("" + NumberFormat.setDoubleValueAfterDecimal(balance));

        // Negative balances lose their first character and get " D", so "-1500.00" becomes
        // "1500.00 D"; every other balance gets " C".
        if (String.valueOf(balance).contains("-")) {

            stringBuilder.append(" D");
            stringBuilder = stringBuilder.replace(0, 1, "");
            viewHolder.tvBalance.setText(stringBuilder);
        } else {

            stringBuilder.append(" C");
            viewHolder.tvBalance.setText(stringBuilder);

        }

        String toTextView = payable.getLedgerName();

        if (!TextUtils.isEmpty(toTextView)) {

            String lowerName = toTextView.toLowerCase(Locale.getDefault());
            // indexOf finds only the first occurrence; for the name "North Traders" and the query
            // "tra", i is 6 and j is 9, so "Tra" is colored.
            if (lowerName.contains(searchString)) {

                int i = lowerName.indexOf(searchString);
                int j = i + searchString.length();

                Spannable spannable = Spannable.Factory.getInstance().newSpannable(viewHolder.tvMerName.getText());
                spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary)), i, j, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.tvMerName.setText(spannable, TextView.BufferType.SPANNABLE);
            }
        }

        return view;
    }

    /**
     * searchString must not be null, since it is lowercased first. An empty query restores every
     * item from the snapshot. Any other query keeps, in snapshot order, only the items whose
     * lowercased ledger name contains it, and items with an empty or null name are left out.
     * notifyDataSetChanged makes the list redraw with the new count.
     */
    public void filter(String searchString) {

        searchString = searchString.toLowerCase(Locale.getDefault());
        this.searchString = searchString;
        payables.clear();
        if (searchString.length() == 0) {
            payables.addAll(arrayList);
        } else {
            for (Payable searchItem : arrayList) {

                if (!TextUtils.isEmpty(searchItem.getLedgerName())) {

                    if (searchString.length() != 0 && searchItem.getLedgerName().toLowerCase(Locale.getDefault()).contains(searchString)) {
                        payables.add(searchItem);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView tvMerName;
        TextView tvMerCity;
        TextView tvBalance;
    }
}
