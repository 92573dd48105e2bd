/*
 * Shows every ledger account in a list that can be searched from the toolbar and opened for
 * detail. After the view is created, the fragment wires the row click, then loads the ledgers off
 * the main thread through LedgerModel. The result fills the shared ledgers list and the adapter,
 * which the click listener and the search listener both read. The host must be MainActivity, since
 * onAttach casts to it and later steps call its toolbar setter. Search filtering only takes effect
 * once the load has produced a non-empty list; before that, queries are accepted and ignored.
 */
package com.velredex.fragments;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.velredex.LedgerDetailsActivity;
import com.velredex.MainActivity;
import com.velredex.R;
import com.velredex.adapter.AllLedgersAdapter;
import com.velredex.database.model.LedgerModel;
import com.velredex.database.pojo.Ledger;

import java.util.ArrayList;

public class AllLedgerAccountsFragment extends Fragment
{
    private MainActivity context;
    private ProgressBar progressBar;
    /**
     * Set only by the load task when it returns at least one ledger and null otherwise, which the
     * row click checks before indexing into it.
     */
    ArrayList<Ledger> ledgers;
    private ListView lvLedgers;
    /**
     * Created in onPostExecute and null until then, so the search callbacks skip filtering while
     * the load is still running or after an empty result.
     */
    private AllLedgersAdapter allLedgersAdapter;
    /**
     * Kept from onCreateOptionsMenu so onResume can collapse it; it is still null if the menu has
     * not been built yet.
     */
    private SearchView searchView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_ledger_layout, container, false);

        return rootView;

    }






    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requesting the options menu here is what makes onCreateOptionsMenu run and build the
        // search view.
        setHasOptionsMenu(true);
        initViews(view);
        setListners();

        // Started after initViews because onPreExecute and onPostExecute use progressBar and
        // lvLedgers, which would still be null before it.
        new ShowLedgerAsyncTask().execute();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException under any other host activity; the cast result is used by
        // initViews, the click handler and the load task, and onAttach runs before onViewCreated,
        // so it is set in time.
        this.context = (MainActivity) context;
        this.context.setToolbarTitle(getResources().getString(R.string.all_ledger_account_title));
    }


    @Override
    public void onResume() {
        super.onResume();
        if(searchView != null )
        {
            // Only a non-empty query is cleared on return to the screen; an empty one leaves the
            // search view as it is.
            if(!searchView.getQuery().toString().isEmpty()){
                searchView.setIconified(true);
                searchView.setIconified(true);
            }
        }
    }




    private void setListners() {
        lvLedgers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(ledgers != null && ledgers.size() > 0)
                {
                    // The position indexes the list the task loaded, not the adapter's current
                    // rows.
                    Ledger ledger = ledgers.get(position);
                    Intent intent = new Intent(getActivity(), LedgerDetailsActivity.class);
                    intent.putExtra("ledger_name", ledger.getLedgerName());
                    intent.putExtra("ledger_acod", ledger.getAcod());
                    // The opening balance is sent as text through String.valueOf, so the receiver
                    // gets a String extra rather than a number.
                    intent.putExtra("ledger_opening", String.valueOf(ledger.getOpeningBalance()));
                    context.startActivity(intent);
                }
            }
        });
    }

    private void initViews(View view) {
        progressBar = view.findViewById(R.id.progressbar);
        lvLedgers = view.findViewById(R.id.lv_ledgers);
        context.setToolbarTitle(getResources().getString(R.string.all_ledger_account_title));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu must contain menu_search with a SearchView action view, otherwise findItem
        // returns null or the cast fails.
        inflater.inflate(R.menu.menu, menu);

        // Retrieve the SearchView and plug it into SearchManager

        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        MenuItem menuItem = menu.findItem(R.id.menu_search);
        searchView = (SearchView) menuItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setQueryHint(getActivity().getResources().getString(R.string.search));

        // search_src_text and search_button are the support SearchView's own child ids, used here
        // to recolor the text and hint and to swap the search icon.
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(R.color.white));
        searchEditText.setHintTextColor(getResources().getColor(R.color.white));
        ImageView searchButton = searchView.findViewById(R.id.search_button);
        Drawable searchDrawable = ContextCompat.getDrawable(getActivity(), R.mipmap.ic_search);
        searchButton.setImageDrawable(searchDrawable);


        // Both callbacks return true, so the SearchView treats the query as handled and skips its
        // default action, even when no adapter exists yet.
        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                if(allLedgersAdapter != null)
                {
                    allLedgersAdapter.filter(query);
                    lvLedgers.invalidate();
                    hideKeyboard(getActivity());
                    return true;
                }
                hideKeyboard(getActivity());
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {

                if(allLedgersAdapter != null)
                {
                    allLedgersAdapter.filter(query);
                    lvLedgers.invalidate();
                    return true;
                }
                return true;
            }
        };
        // Assumes current activity is the searchable activity
        ((SearchView) menuItem.getActionView()).setIconifiedByDefault(true);
        ((SearchView) menuItem.getActionView()).setIconified(true);
        ((SearchView) menuItem.getActionView()).setOnQueryTextListener(queryTextListener);

        super.onCreateOptionsMenu(menu, inflater);
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, there is no keyboard to hide
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }





    private class ShowLedgerAsyncTask extends AsyncTask<Void, String, ArrayList<Ledger>>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<Ledger> doInBackground(Void... params) {
            // Runs on a worker thread; context is the MainActivity captured in onAttach.
            LedgerModel ledgerModel = new LedgerModel(context);
            return ledgerModel.getAllLedgerList();
        }

        @Override
        protected void onPostExecute(ArrayList<Ledger> ledgerArrayList) {
            super.onPostExecute(ledgerArrayList);
            progressBar.setVisibility(View.GONE);
            // A null or empty result leaves ledgers and the adapter untouched, so the list stays
            // empty and search has nothing to filter.
            if(ledgerArrayList != null && ledgerArrayList.size() > 0)
            {
                ledgers = ledgerArrayList;
                allLedgersAdapter = new AllLedgersAdapter(context, ledgers);
                lvLedgers.setAdapter(allLedgersAdapter);
            }
        }



    }



}
