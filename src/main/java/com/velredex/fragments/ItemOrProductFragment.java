/*
 * Shows the item list. A background task loads every item through ItemsModel and sums their
 * quantities into a running total; on completion it binds the list to an ItemsAdapter and writes
 * the formatted total. A toolbar SearchView filters the adapter as the user types or submits.
 * Tapping a row opens ItemDetailsActivity with that item's code, name and opening value. The
 * adapter and total exist only after the task finishes with a non-empty list, so search does
 * nothing before then.
 */
package com.velredex.fragments;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import com.velredex.ItemDetailsActivity;
import com.velredex.MainActivity;
import com.velredex.R;
import com.velredex.adapter.ItemsAdapter;
import com.velredex.database.model.ItemsModel;
import com.velredex.database.pojo.Items;
import com.velredex.util.NumberFormat;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ItemOrProductFragment extends Fragment{
    private MainActivity context ;
    private TextView tvTotalItemBalance;
    private HorizontalScrollView hvItems ;
    private TableLayout tbLedger ;
    private LinearLayout itemsHeader;
    private ListView lvItems ;
    ArrayList<Items> itemsList ;
    ItemsAdapter itemsAdapter;
    /**
     * Running sum of item quantities. It is reset to 0.0 in initViews and then added to by the
     * background task, so each view creation starts from zero.
     */
    private Double totalItemBalance;
    private boolean isClosed ;
    private SearchView searchView;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_item_layout,container,false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context= (MainActivity) context ;
        // Set here and again in initViews, because onAttach runs once per attach while the view
        // can be created again, for example when the fragment returns from the back stack.
        this.context.setToolbarTitle(getResources().getString(R.string.item_product_title));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu is not invoked and no search box
        // appears.
        setHasOptionsMenu(true);
        initViews(view);
        setListeners();
        // Started last, after the views and the total are initialised, because the task writes the
        // progress bar, list and total fields.
        new ShowItemsAsyncTask().execute();
    }

    /**
     * Uses the focused view's window token; with nothing focused there is no token, so the
     * keyboard is left as it is.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //Only hide the keyboard when a view currently has focus
        if (view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    private void setListeners() {

        lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from itemsList, which is set only when a non-empty result arrives.
                Items items = itemsList.get(position);
                Intent intent = new Intent(context,ItemDetailsActivity.class);
                intent.putExtra("item_code",items.getItemCode());
                intent.putExtra("item_name",items.getItemName());
                intent.putExtra("opening",items.getItemOpening());
                context.startActivity(intent);
            }
        });
    }

    private void initViews(View view) {
        progressBar = view.findViewById(R.id.progressbar);
        context.setToolbarTitle(getResources().getString(R.string.item_product_title));
        tvTotalItemBalance = view.findViewById(R.id.tvTotalItemBalacne);
        lvItems = view.findViewById(R.id.lv_items);
        totalItemBalance = 0.0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With text present, the first setIconified(true) clears the query and the second
        // collapses the view, so returning to the screen shows the full list and a closed search
        // box.
        if(searchView!=null && !searchView.getQuery().toString().isEmpty()){
            searchView.setIconified(true);
            searchView.setIconified(true);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu, menu);
        // Associate searchable configuration with the SearchView
        SearchManager searchManager = (SearchManager)getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        // Links the box to the activity's searchable configuration; the listener below handles
        // queries itself.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setQueryHint(getActivity().getResources().getString(R.string.search));
        EditText searchBox = searchView.findViewById(R.id.search_src_text);
        searchBox.setTextColor(getResources().getColor(R.color.white));
        searchBox.setHintTextColor(getResources().getColor(R.color.white));
        ImageView searchButton = searchView.findViewById(R.id.search_button);
        searchButton.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.mipmap.ic_search));
        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String newText) {
                if(itemsAdapter!=null){
                    itemsAdapter.filter(newText);
                    lvItems.invalidate();

                    ItemOrProductFragment.hideKeyboard(getActivity());
                    return true;
                }else{
                    ItemOrProductFragment.hideKeyboard(getActivity());
                    return true;
                }
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                if(itemsAdapter!=null){
                    itemsAdapter.filter(newText);
                    lvItems.invalidate();

                    return true;
                }else{
                    return true;
                }
            }
        };
        searchView.setIconifiedByDefault(true);
        searchView.setIconified(true);
        searchView.setOnQueryTextListener(queryTextListener);
        super.onCreateOptionsMenu(menu, inflater);
    }

    private class ShowItemsAsyncTask extends AsyncTask<Void,String,ArrayList<Items>>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<Items> doInBackground(Void... voids) {
            // Runs off the main thread. Items with a null quantity are skipped in the sum; for
            // example, quantities 5, null and 2.5 give 7.5.
            ArrayList<Items> itemList = new ItemsModel(context).getAllItemList();
            if(itemList!=null){
                for (int i = 0; i < itemList.size(); i++) {
                    if(itemList.get(i).getItemQty()!=null)
                        totalItemBalance +=itemList.get(i).getItemQty();
                }
            }
            return itemList;
        }

        @Override
        protected void onPostExecute(ArrayList<Items> items) {
            super.onPostExecute(items);
            progressBar.setVisibility(View.GONE);
            // A null or empty result leaves the adapter null and the total text as laid out.
            if (items!= null && items.size()>0) {
               itemsList = items;
                itemsAdapter = new ItemsAdapter(context,itemsList);
                lvItems.setAdapter(itemsAdapter);

                if (totalItemBalance!= null) {
                    String str = ""+String.valueOf(totalItemBalance);
                    StringBuilder total =new StringBuilder(""+NumberFormat.setTripleValueAfterDecimal(totalItemBalance));
                    // The sign is tested on the raw double text. A negative total goes through the
                    // three-decimal format and back through Double.parseDouble, so that formatted
                    // text must be parseable or a NumberFormatException is thrown. A non-negative
                    // total is rounded directly.
                    if (str.contains("-")) {
                        tvTotalItemBalance.setText("" + NumberFormat.setDoubleValueAfterDecimal(new BigDecimal(NumberFormat.getTwoDigitAfterDecimal(Double.parseDouble(String.valueOf(total))))));

                    } else {
                        tvTotalItemBalance.setText(""  + NumberFormat.setDoubleValueAfterDecimal(new BigDecimal(NumberFormat.getTwoDigitAfterDecimal(totalItemBalance))));
                    }
                }
            }
        }
    }
}
