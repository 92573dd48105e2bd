/*
 * Lists items with name and formatted quantity, and narrows them by a typed search. The
 * constructor keeps a private snapshot of the caller's list. filter() refills the caller's list
 * from it by a case-insensitive item-name match and notifies the list view. getView() renders rows
 * from the refilled list and colours the first case-sensitive occurrence of the last search text
 * in each name.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velredex.R;
import com.velredex.database.pojo.Items;
import com.velredex.util.NumberFormat;

import java.util.ArrayList;
import java.util.Locale;

public class ItemsAdapter extends BaseAdapter {

    /**
     * Shared with the caller by reference; filter() mutates this very list.
     */
    private ArrayList<Items> itemsList;
    private String searchString = "";
    /**
     * Unfiltered copy taken in the constructor and the only source filter() rebuilds from.
     */
    private ArrayList<Items> arrayList;

    private LayoutInflater mInflator;
    private Context context;

    public ItemsAdapter(Context context, ArrayList<Items> itemsList) {
        mInflator = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.itemsList = itemsList;
        this.arrayList = new ArrayList<Items>();
        this.arrayList.addAll(itemsList);
    }

    @Override
    public int getCount() {
        return itemsList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself instead of the Items object.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // New rows are inflated and looked up once; recycled rows reuse their tagged ViewHolder.
        if (view == null) {
            view = mInflator.inflate(R.layout.child_items_layout, null);
            Log.i("Adapter Mesage", "View Created" + position);
            holder = new ViewHolder();
            holder.tvItemName = view.findViewById(R.id.tv_item_name);
            holder.tvItemBalance = view.findViewById(R.id.tv_item_balance);
            holder.rlLedger = view.findViewById(R.id.rlItems);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Items ledger = itemsList.get(position);
        holder.tvItemName.setText(ledger.getItemName());

        // The quantity is formatted by setTripleValueAfterDecimalWithDesh; both branches below set
        // this same text, so the sign test does not change what is shown.
        StringBuilder balStr = new StringBuilder("" + NumberFormat.setTripleValueAfterDecimalWithDesh(ledger.getItemQty()));
        if (String.valueOf(ledger.getItemQty()).contains("-")) {
            holder.tvItemBalance.setText(balStr);
        } else {
            holder.tvItemBalance.setText(balStr);
        }

        String search = ledger.getItemName();
        if (!TextUtils.isEmpty(search)) {
            // Case-sensitive match on the raw search text, so an item kept by the lower-cased
            // filter may still show no colour.
            if (search.contains(searchString)) {
                int indexName = search.indexOf(searchString);
                // The span end is the start plus the search length: for "Steel Rod" and search
                // "Rod", characters 6 to 8 are coloured; an empty search gives an empty span at 0.
                int nextNameIndex = indexName + searchString.length();
                Spannable spanName = Spannable.Factory.getInstance().newSpannable(holder.tvItemName.getText());
                spanName.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary)),
                        indexName,
                        nextNameIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvItemName.setText(spanName, TextView.BufferType.SPANNABLE);
            }
        }
        return view;
    }

    public void filter(String searchItem) {
        // Stored before lower-casing so the highlight uses the text as typed; a null argument
        // throws at toLowerCase.
        this.searchString = searchItem;
        searchItem = searchItem.toLowerCase(Locale.getDefault());
        itemsList.clear();

        if (searchItem.length() == 0) {
            itemsList.addAll(arrayList);
        } else {
            for (Items ledger : arrayList) {
                // During a non-empty search, items whose name is null or empty are always left
                // out.
                if (!TextUtils.isEmpty(ledger.getItemName())) {
                    if (searchItem.length() != 0) {
                        if (ledger.getItemName().toLowerCase(Locale.getDefault()).contains(searchItem)) {
                            itemsList.add(ledger);
                        }
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView tvItemName;
        TextView tvItemBalance;
        LinearLayout rlLedger;

    }

}
