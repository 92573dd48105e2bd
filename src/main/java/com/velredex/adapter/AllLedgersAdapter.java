/*
 * Lists ledgers with name, city and a balance marked D or C, and narrows them by a typed search.
 * The constructor keeps a private snapshot of the caller's list. filter() refills the caller's
 * list from that snapshot by a case-insensitive name match, then notifies the list view. getView()
 * formats each row from the refilled list and colours the first case-sensitive occurrence of the
 * last search text in the name.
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
import com.velredex.database.pojo.Ledger;
import com.velredex.util.NumberFormat;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

public class AllLedgersAdapter extends BaseAdapter {

    /**
     * Shared with the caller by reference; filter() clears and refills this same list, so the
     * caller's list changes too.
     */
    private ArrayList<Ledger> ledgerArrayList;
    private String searchString = "";
    /**
     * Unfiltered copy made once in the constructor; every filter() starts again from it.
     */
    private ArrayList<Ledger> arrayList;

    private LayoutInflater mInflator;
    private Context context;

    public AllLedgersAdapter(Context context, ArrayList<Ledger> ledgerArrayList) {
        mInflator = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.ledgerArrayList = ledgerArrayList;
        this.arrayList = new ArrayList<Ledger>();
        this.arrayList.addAll(ledgerArrayList);
    }

    @Override
    public int getCount() {
        return ledgerArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the Ledger.
        return position;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        Log.i("Position", "Position "+position);
        // A new row is inflated only without a recycled view; a reused view brings its ViewHolder
        // as the tag.
        if (view == null) {
            view = mInflator.inflate(R.layout.child_ledger_new, null);
            Log.i("Adapter Mesage", "View Created" + position);
            holder = new ViewHolder();
            holder.tvMerName = view.findViewById(R.id.tvMerchantName);
            holder.tvMerCity = view.findViewById(R.id.tvMerchantCity);
            holder.tvBalance = view.findViewById(R.id.tvBalance);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Ledger ledger = ledgerArrayList.get(position);
        BigDecimal balance = ledger.getBalance();
        StringBuilder balStr = new StringBuilder("" + NumberFormat.setDoubleValueAfterDecimal(balance));
        // The sign test reads the raw BigDecimal, not the formatted text, so a zero balance counts
        // as non-negative and shows " C".
        if (String.valueOf(balance).contains("-")) {
            balStr.append(" D");
            // Drops the first character of the formatted text to remove the sign: if the formatted
            // text is "-250.50", the row shows "250.50 D".
            balStr.replace(0, 1, "");
            holder.tvBalance.setText(balStr);
        } else {
            balStr.append(" C");
            holder.tvBalance.setText(balStr);
        }

        holder.tvMerName.setText(ledger.getLedgerName());
        // Every branch sets the city text, so a recycled row never keeps the previous ledger's
        // city; null or empty shows "NA".
        if(ledger.getCity()!=null && !TextUtils.isEmpty(ledger.getCity())){
            holder.tvMerCity.setText(ledger.getCity());
        }else {
            holder.tvMerCity.setText("NA");
        }

        String search = ledger.getLedgerName();
        if (!TextUtils.isEmpty(search)) {
            // The span runs from the match start for searchString.length() characters; an empty
            // search matches at 0 and colours nothing.
            if (search.contains(searchString)) {
                int indexName = search.indexOf(searchString);
                int nextNameIndex = indexName + searchString.length();
                Spannable spanName = Spannable.Factory.getInstance().newSpannable(holder.tvMerName.getText());
                spanName.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary)),
                        indexName,
                        nextNameIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvMerName.setText(spanName, TextView.BufferType.SPANNABLE);
            }
        }
        return view;
    }

    public void filter(String searchItem) {
        // Kept as typed, before lower-casing, so the highlight in getView() compares against the
        // raw text.
        this.searchString = searchItem;
        searchItem = searchItem.toLowerCase(Locale.getDefault());
        ledgerArrayList.clear();

        if (searchItem.length() == 0) {
            ledgerArrayList.addAll(arrayList);
        } else {
            for (Ledger ledger : arrayList) {
                // With a non-empty search, ledgers without a name are always excluded.
                if (!TextUtils.isEmpty(ledger.getLedgerName())) {
                    if (searchItem.length() != 0) {
                        if (ledger.getLedgerName().toLowerCase(Locale.getDefault()).contains(searchItem)) {
                            ledgerArrayList.add(ledger);
                        }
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
