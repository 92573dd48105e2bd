/*
 * Lists receivable ledgers with name, city and a balance tagged D or C, and narrows them by a name
 * query. The constructor takes the caller's list as the displayed list and copies its contents
 * into a snapshot used as the full set. filter lowercases the query, refills the displayed list
 * from the snapshot and remembers the query. getView then colors the first place the query occurs
 * in each displayed name.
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
import com.velredex.database.pojo.Receivable;
import com.velredex.util.NumberFormat;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

public class ReceivableAdapter extends BaseAdapter {

    private Context context;
    /**
     * receivables is the caller's list and filter clears and refills it in place, so the caller
     * sees the change; arrayList is filled only in the constructor and stays the complete set.
     */
    private ArrayList<Receivable> receivables, arrayList;

    private String searchString;

    private LayoutInflater mInflator; // Inflate the layout for each row

    public ReceivableAdapter(Context context, ArrayList<Receivable> receivables) {
        this.mInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.receivables = receivables;
        arrayList = new ArrayList<>();
        arrayList.addAll(receivables);

        // Set before any getView call so the contains and indexOf checks never receive null.
        searchString = "";
    }

    @Override
    public int getCount() {
        return receivables.size();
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
            view = mInflator.inflate(R.layout.child_receivable_ledger, null);

            Log.i("Adapter Mesage", "View Created" + position);
            viewHolder = new ViewHolder();
            viewHolder.tvMerName = view.findViewById(R.id.tvMerchantName);
            viewHolder.tvMerCity = view.findViewById(R.id.tvMerchantCity);
            viewHolder.tvBalance = view.findViewById(R.id.tvBalance);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        Receivable receivable = receivables.get(position);

        // The plain name written here drops any span a recycled row still carried from an earlier
        // highlight.
        viewHolder.tvMerName.setText(receivable.getLedgerName());
        viewHolder.tvMerCity.setText(receivable.getCity());

        BigDecimal balance = receivable.getBalance();
        StringBuilder stringBuilder = new StringBuilder("" + NumberFormat.setDoubleValueAfterDecimal(balance));

        // A balance whose text has a minus loses the first character of its formatted form and
        // gets " D", so "-320.00" becomes "320.00 D"; any other balance gets " C".
        if (String.valueOf(balance).contains("-")) {
            stringBuilder.append(" D");
            stringBuilder = stringBuilder.replace(0, 1, "");
            viewHolder.tvBalance.setText(stringBuilder);

        } else {
            stringBuilder.append(" C");
            viewHolder.tvBalance.setText(stringBuilder);
        }

        String toTextView = receivable.getLedgerName();
        if (!TextUtils.isEmpty(toTextView)) {

            String lowerName = toTextView.toLowerCase(Locale.getDefault());
            // Only the first match is colored; for "Delta Textiles" and the query "te", i is 6 and
            // j is 8.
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
     * The query must be non-null because it is lowercased at once. With an empty query every
     * snapshot item comes back. Otherwise the snapshot is walked in order and only items whose
     * lowercased ledger name contains the query are kept; items with an empty or null name are
     * skipped. notifyDataSetChanged triggers the redraw with the new count.
     */
    public void filter(String searchString) {

        searchString = searchString.toLowerCase(Locale.getDefault());
        this.searchString = searchString;
        receivables.clear();
        if (searchString.length() == 0) {
            receivables.addAll(arrayList);
        } else {
            for (Receivable searchItem : arrayList) {

                if (!TextUtils.isEmpty(searchItem.getLedgerName())) {
                    if (searchString.length() != 0 && searchItem.getLedgerName().toLowerCase(Locale.getDefault())
                            .contains(searchString)) {
                        receivables.add(searchItem);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Holds one inflated row's views and is stored as that row's tag.
     */
    static class ViewHolder {
        TextView tvMerName;

        TextView tvMerCity;
        TextView tvBalance;
        TextView tvCorD;
    }
}
