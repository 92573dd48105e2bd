/*
 * Shows address-book entries as list rows with name, city and mobile number, and narrows them by a
 * typed search. The constructor keeps a private snapshot of the caller's list. filter() rebuilds
 * the caller's list in place from that snapshot and calls notifyDataSetChanged(). getView() then
 * draws rows from the rebuilt list and colours the first occurrence of the last search text inside
 * each name.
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
import com.velredex.database.pojo.AddressBook;

import java.util.ArrayList;
import java.util.Locale;

public class AddressBookAdapter extends BaseAdapter {

    /**
     * The caller's list, held by reference: getCount() and getView() read it and filter() clears
     * and refills it, so the caller sees each change.
     */
    ArrayList<AddressBook> addressBooks;
    private String searchString = "";
    /**
     * Copy taken once in the constructor and never changed afterwards; filter() always rebuilds
     * from it, so entries added to the shared list later are lost on the next filter.
     */
    private ArrayList<AddressBook> arrayList;
    private LayoutInflater mInflator;
    private Context context;

    public AddressBookAdapter(Context context, ArrayList<AddressBook> addressBooks) {
        mInflator = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.addressBooks = addressBooks;
        this.arrayList = new ArrayList<AddressBook>();
        this.arrayList.addAll(addressBooks);
    }

    @Override
    public int getCount() {
        return addressBooks.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the AddressBook at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A row is inflated only when there is no recycled view; otherwise the holder stored as
        // the view's tag saves the findViewById lookups.
        if (view == null) {
            view = mInflator.inflate(R.layout.child_address_book, null);
            Log.i("Adapter Mesage", "View Created" + position);
            holder = new ViewHolder();
            holder.tvMerName = view.findViewById(R.id.tvMerchantName);
            holder.tvMerCity = view.findViewById(R.id.tvMerchantCity);
            holder.tvMobileNo = view.findViewById(R.id.tvMobileNo);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        AddressBook ledger = addressBooks.get(position);
        holder.tvMerName.setText(ledger.getLedgerName());
        holder.tvMerCity.setText(ledger.getCity());
        holder.tvMobileNo.setText(ledger.getMobileNo());
        String search = ledger.getLedgerName();
        if (!TextUtils.isEmpty(search)) {
            // This match is case-sensitive on the raw search text, so a name kept by the
            // case-insensitive filter may get no colour; an empty search matches at index 0 and
            // gives a zero-length span.
            if (search.contains(searchString)) {
                int indexName = search.indexOf(searchString);
                int nextNameIndex = indexName + searchString.length();
                Spannable spanName = Spannable.Factory.getInstance().newSpannable(holder.tvMerName.getText());
                // The span covers indexName up to but not including nextNameIndex: for name "North
                // Traders" and search "Tra", characters 6 to 8 are coloured.
                spanName.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary)),
                        indexName,
                        nextNameIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvMerName.setText(spanName, TextView.BufferType.SPANNABLE);
            }
        }
        return view;
    }

    public void filter(String searchItem) {
        // The raw text is stored before lower-casing so getView() highlights what was typed; a
        // null argument throws at toLowerCase.
        this.searchString = searchItem;
        searchItem = searchItem.toLowerCase(Locale.getDefault());
        addressBooks.clear();

        if (searchItem.length() == 0) {
            addressBooks.addAll(arrayList);
        } else {
            for (AddressBook ledger : arrayList) {
                // With a non-empty search, entries whose name is null or empty are always dropped.
                if (!TextUtils.isEmpty(ledger.getLedgerName())) {
                    if (searchItem.length() != 0) {
                        if (ledger.getLedgerName().toLowerCase(Locale.getDefault()).contains(searchItem)) {
                            addressBooks.add(ledger);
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
        TextView tvMobileNo;

    }

}
