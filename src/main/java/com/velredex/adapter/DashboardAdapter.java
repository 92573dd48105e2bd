/*
 * Lists dashboard transactions with ledger name, a "type - reference(date)" line and an unsigned
 * credit amount. The constructor copies the caller's list into a private snapshot. filter()
 * refills the caller's list from that snapshot by a case-insensitive name match and calls
 * notifyDataSetChanged(). getView() then renders each row from the refilled list.
 */
package com.velredex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velredex.R;
import com.velredex.database.pojo.DashboardDetails;
import com.velredex.util.NumberFormat;

import java.util.ArrayList;
import java.util.Locale;

public class DashboardAdapter extends BaseAdapter {

    /**
     * Held by reference and shared with the caller; filter() clears and refills it in place.
     */
    private ArrayList<DashboardDetails> ledgersDetailsArrayList;
    private String searchString = "";
    /**
     * Snapshot taken in the constructor; filter() always rebuilds from here, so later additions to
     * the shared list are dropped on the next filter.
     */
    private ArrayList<DashboardDetails> arrayList;

    private LayoutInflater mInflator;
    private Context context;

    public DashboardAdapter(Context context, ArrayList<DashboardDetails> ledgersDetailsArrayList) {
        mInflator = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.ledgersDetailsArrayList = ledgersDetailsArrayList;
        this.arrayList = new ArrayList<DashboardDetails>();
        this.arrayList.addAll(ledgersDetailsArrayList);
    }

    @Override
    public int getCount() {
        return ledgersDetailsArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        // The position itself is returned, not the DashboardDetails.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Inflation and view lookup happen only for a new row; recycled rows reuse the ViewHolder
        // kept in the tag.
        if (view == null) {
            view = mInflator.inflate(R.layout.child_dashboard_details_fragment_listview, null);
            Log.i("Adapter Mesage", "View Created" + position);
            holder = new ViewHolder();
            holder.tvMerchantCity = view.findViewById(R.id.tvMerchantCity);
            holder.tvBalance = view.findViewById(R.id.tvBalance);
            holder.tvMerchantName = view.findViewById(R.id.tvMerchantName);
            holder.rlLedger = view.findViewById(R.id.rlLedger);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        DashboardDetails ledger = ledgersDetailsArrayList.get(position);

        // Both branches set the text, so a recycled row never shows the name of the entry it held
        // before.
        if (ledger.getLedgerName() != null) {
            holder.tvMerchantName.setText("" + ledger.getLedgerName());
        } else {
            holder.tvMerchantName.setText("");
        }
        // The date must have at least three dash-separated parts, or indexing splitDate[2] throws;
        // the parts are written back in reverse, so "a-b-c" becomes "c-b-a".
        String[] splitDate = ledger.getDate().split("-");
        StringBuilder dateStr = new StringBuilder();
        dateStr.append(splitDate[2]).append("-" + splitDate[1])
                .append("-" + splitDate[0]);

        holder.tvMerchantCity.setText(ledger.getType() + " - " + ledger.getReference()+"("+dateStr+")");

        if (ledger.getCreditAmount() != null) {
            StringBuilder amtStr = new StringBuilder("" + NumberFormat.setDoubleValueAfterDecimal(ledger.getCreditAmount()));
            // Only the raw amount decides the sign; for a negative amount the first character of
            // the formatted text is dropped, so the column shows the magnitude without any D or C
            // marker.
            if (String.valueOf(ledger.getCreditAmount()).contains("-")) {
                amtStr.replace(0, 1, "");
                holder.tvBalance.setText("" + amtStr);
            } else {
                holder.tvBalance.setText("" + NumberFormat.setDoubleValueAfterDecimal(ledger.getCreditAmount()));
            }
        } else {
            // Cleared explicitly so a recycled row does not keep an old amount.
            holder.tvBalance.setText("");
        }

        return view;
    }

    public void filter(String searchItem) {
        // The typed text is stored unchanged before lower-casing, and only the lower-cased copy is
        // used for matching.
        this.searchString = searchItem;
        searchItem = searchItem.toLowerCase(Locale.getDefault());
        ledgersDetailsArrayList.clear();

        if (searchItem.length() == 0) {
            ledgersDetailsArrayList.addAll(arrayList);
        } else {
            for (DashboardDetails ledger : arrayList) {
                // For a non-empty search, entries with a null or empty ledger name are never kept.
                if (!TextUtils.isEmpty(ledger.getLedgerName())) {
                    if (searchItem.length() != 0) {
                        if (ledger.getLedgerName().toLowerCase(Locale.getDefault()).contains(searchItem)) {
                            ledgersDetailsArrayList.add(ledger);
                        }
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView tvMerchantCity;
        TextView tvBalance;
        TextView tvType;
        TextView tvTotal1;
        TextView tvTotal2;
        TextView tvTotal3;
        TextView tvTotal4;

        TextView tvMerchantName;
        RelativeLayout rlLedger;

    }

}
