/*
 * Shows the receivable ledgers with their summed balance, lets the user filter them from a toolbar
 * search, and opens a ledger's details when a row is tapped. onViewCreated finds the views, wires
 * the row click, enables the options menu and starts a background task. That task reads all
 * ledgers through ReceivableModel and adds each balance into the shared totalCount field off the
 * main thread. Back on the main thread it sets the adapter and the total label. The search box
 * built in onCreateOptionsMenu and the row click both use receivableAdapter and receivables, which
 * stay null until a non-empty list has loaded.
 */
package com.velredex.fragments;

import android.annotation.SuppressLint;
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import com.velredex.MainActivity;
import com.velredex.R;
import com.velredex.ReceivableDetailsActivity;
import com.velredex.adapter.ReceivableAdapter;
import com.velredex.database.model.ReceivableModel;
import com.velredex.database.pojo.Receivable;
import com.velredex.util.NumberFormat;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ReceivableFragment extends Fragment {
    private SearchView searchView;
    private MainActivity context;
    private ProgressBar progressBar;
    private ArrayList<Receivable> receivables;
    private ReceivableAdapter receivableAdapter;
    /**
     * Running sum of the loaded ledger balances. initViews resets it to zero, the background task
     * writes it, and onPostExecute reads it afterwards.
     */
    private BigDecimal totalCount;
    private TextView tvTotalItemBalance;
    private TableLayout tbLedger;
    private ListView lvReceivable;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_receivable_layout, container,
                false);
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be MainActivity, since any other activity makes this cast throw
        // ClassCastException. The cast reference is later used for the toolbar title, the model,
        // the adapter and starting activities.
        this.context = (MainActivity) context;
        this.context.setToolbarTitle(getResources().getString(R.string.receivable_title));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Collapses a search box that still holds text when the fragment resumes. With a non-empty
        // query the first setIconified(true) only clears the text, and the second collapses the
        // view.
        if(searchView!=null&&!searchView.getQuery().toString().isEmpty()){

            searchView.setIconified(true);
            searchView.setIconified(true);
        }
    }

    @Override
    public void onViewCreated(View view,  @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without this call the fragment gets no onCreateOptionsMenu callback, so the search view
        // would never be built.
        setHasOptionsMenu(true);
        initViews(view);
        setListeners();
        // Started last so that progressBar and lvReceivable are already found when onPreExecute
        // and onPostExecute use them.
        new ShowReceivableAsyncTask().execute();
    }



    private void setListeners() {
        lvReceivable.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the list handed to the adapter. This listener can only fire
                // once onPostExecute has set both the list and the adapter, because until then the
                // list view has no rows.
                Receivable receivable = receivables.get(position);
                Intent intent = new Intent(context, ReceivableDetailsActivity.class);
                intent.putExtra("ledger_name", receivable.getLedgerName());
                intent.putExtra("ledger_acod", receivable.getAcod());
                // The balance travels as text through String.valueOf, so the details screen
                // receives something like "1250.50" rather than a BigDecimal.
                intent.putExtra("receivable_balance", String.valueOf(receivable.getBalance()));
                context.startActivity(intent);
            }

        });
    }
    private void initViews(View view) {
        progressBar = view.findViewById(R.id.progressbar);
        context.setToolbarTitle(getResources().getString(R.string.receivable_title));
        tvTotalItemBalance = view.findViewById(R.id.tvTotalReceivableBalacne);
        lvReceivable = view.findViewById(R.id.lv_receivable);
        // Resetting here keeps a re-created view from adding its balances onto an earlier total.
        totalCount = new BigDecimal(0);
    }

    private class ShowReceivableAsyncTask extends AsyncTask<Void, String, ArrayList<Receivable>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<Receivable> doInBackground(Void... params) {
            // Runs on a worker thread, so the database read does not block the UI.
            ReceivableModel receivableModel = new ReceivableModel(context);

            ArrayList<Receivable> allLedgerList = receivableModel.getAllLedgerList();
            // A null result skips the sum and reaches onPostExecute, which then leaves the list
            // and the total untouched.
            if (allLedgerList != null) {
                for (int i = 0; i < allLedgerList.size(); i++) {

                    // Example: balances 100.00, -40.50 and 12 give a totalCount of 71.50.
                    totalCount = totalCount.add(allLedgerList.get(i).getBalance());
                }
            }
            return allLedgerList;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(ArrayList<Receivable> receivableArrayList) {
            super.onPostExecute(receivableArrayList);
            progressBar.setVisibility(View.GONE);
            // A null or empty result sets no adapter, so search filtering does nothing and there
            // are no rows to click.
            if (receivableArrayList != null && receivableArrayList.size() > 0) {
                receivables = receivableArrayList;
                receivableAdapter = new ReceivableAdapter(context, receivables);
                lvReceivable.setAdapter(receivableAdapter);

                if (totalCount != null) {
                    String total = "" + String.valueOf(totalCount);
                    StringBuilder price = new StringBuilder("" + NumberFormat.setDoubleValueAfterDecimal(totalCount));

                    // For a negative total the first character of the formatted text is removed,
                    // so the label shows no leading minus when the formatter puts the sign first.
                    // Positive totals are shown exactly as formatted.
                    if (total.contains("-")) {
                        price.replace(0, 1, "");
                        tvTotalItemBalance.setText("" + price);
                    } else {
                        tvTotalItemBalance.setText("" + price);
                    }
                }

            }
        }
    }

    /**
     * Hides the soft keyboard only when some view in the activity has focus, because the window
     * token comes from that focused view.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View currentFocusedView = activity.getCurrentFocus();
        if (currentFocusedView != null) {
            imm.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu, menu);

        // Links the search view to the activity's searchable configuration, restyles its text,
        // hint and icon, and sends every text change and submit into the adapter's filter.
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

        searchView = (SearchView) menu.findItem(R.id.menu_search)
                .getActionView();

        searchView.setSearchableInfo(searchManager
                .getSearchableInfo(getActivity().getComponentName()));
        searchView.setQueryHint(getActivity().getResources().getString(R.string.search));
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(R.color.white));
        searchEditText.setHintTextColor(getResources().getColor(R.color.white));

        ImageView icon = searchView.findViewById(R.id.search_button);
        icon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.mipmap.ic_search));
        SearchView.OnQueryTextListener textChangeListener = new SearchView.OnQueryTextListener() {

            @SuppressLint("NewApi")
            @Override
            public boolean onQueryTextChange(String newText) {
                // receivableAdapter stays null until a non-empty list has loaded, so typing before
                // then changes nothing.
                if (receivableAdapter != null) {
                    receivableAdapter.filter(newText);
                    lvReceivable.invalidate();
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting filters the same way as typing does, then hides the keyboard whether
                // or not a list has loaded.
                if (receivableAdapter != null) {
                    receivableAdapter.filter(query);
                    lvReceivable.invalidate();
                    hideKeyboard(getActivity());
                } else
                    hideKeyboard(getActivity());
                return true;
            }

        };

        // Starts collapsed to the search icon; onResume collapses it again if text remains.
        searchView.setIconifiedByDefault(true);
        searchView.setIconified(true);
        searchView.setOnQueryTextListener(textChangeListener);

        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }
}
