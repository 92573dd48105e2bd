/*
 * Lists payable ledgers. A background task loads them through PayableModel and adds every balance
 * into a BigDecimal total; the list is then bound to a PayableAdapter and the total is written to
 * the footer. The toolbar SearchView filters the adapter on each change or submit. A row tap opens
 * PayableDetailsActivity with that ledger's name, account code and balance. Filtering and row taps
 * depend on the adapter and list, which are set only when the task returns a non-empty result.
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

import com.velredex.MainActivity;
import com.velredex.PayableDetailsActivity;
import com.velredex.R;
import com.velredex.adapter.PayableAdapter;
import com.velredex.database.model.PayableModel;
import com.velredex.database.pojo.Payable;
import com.velredex.util.NumberFormat;

import java.math.BigDecimal;
import java.util.ArrayList;

public class PayableFragment extends Fragment {

    private MainActivity context ;
    private TableLayout tbLedger ;
    private TextView tvTotalItemBalance;
    private HorizontalScrollView hvReceivable;
    private LinearLayout llPayableHeader;
    private ListView lvPayable ;
    private SearchView searchView;
    /**
     * Starts at zero in initViews. Each add in the background task replaces it, since BigDecimal
     * is immutable.
     */
    private BigDecimal totalCount;
    private ArrayList<Payable> payables ;
    private PayableAdapter payableAdapter ;
    private ProgressBar progressBar ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_payable_layout, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = (MainActivity) context ;
        // Set here and again in initViews, because the view can be rebuilt without a new attach.
        this.context.setToolbarTitle(getResources().getString(R.string.payable_title));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
        initViews(view);
        setListeners();
        // Started after initViews so that the progress bar, list and zero total exist when the
        // task touches them.
        new ShowPayableAsyncTask().execute();
    }

    private void setListeners() {

        lvPayable.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // payables is the list from the last non-empty load; the balance is sent as text
               // via String.valueOf.
               Payable payable = payables.get(position);
                Intent intent = new Intent(context,PayableDetailsActivity.class);
                intent.putExtra("ledger_name",payable.getLedgerName());
                intent.putExtra("ledger_acod",payable.getAcod());
                intent.putExtra("payable_balance",String.valueOf(payable.getBalance()));
                context.startActivity(intent);
            }
        });

    }

    private void initViews(View view) {
        progressBar = view.findViewById(R.id.progressbar);
        context.setToolbarTitle(getResources().getString(R.string.payable_title));
        tvTotalItemBalance = view.findViewById(R.id.tvTotalPayableBalacne);
        totalCount = new BigDecimal(0);
        lvPayable = view.findViewById(R.id.lv_payable);
    }
    /**
     * Hides the soft keyboard using the focused view's window token, and does nothing when no view
     * has focus.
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

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu, menu);
        // Associate searchable configuration with the SearchView
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setQueryHint(getActivity().getResources().getString(R.string.search));
        EditText searchBox = searchView.findViewById(R.id.search_src_text);
        searchBox.setTextColor(getResources().getColor(R.color.white));
        searchBox.setHintTextColor(getResources().getColor(R.color.white));
        ImageView searchButton = searchView.findViewById(R.id.search_button);
        searchButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.mipmap.ic_search));
        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String newText) {
                if (payableAdapter != null) {
                    payableAdapter.filter(newText);
                    lvPayable.invalidate();

                    PayableFragment.hideKeyboard(getActivity());
                    return true;
                } else {
                    PayableFragment.hideKeyboard(getActivity());
                    return true;
                }
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                if (payableAdapter != null) {
                    payableAdapter.filter(newText);
                    lvPayable.invalidate();

                    return true;
                } else {
                    return true;
                }
            }
        };
        searchView.setIconifiedByDefault(true);
        searchView.setIconified(true);
        searchView.setOnQueryTextListener(queryTextListener);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With a query present, the first setIconified(true) clears the text and the second
        // collapses the box, so the list is not left filtered when the screen resumes.
        if (searchView != null && !searchView.getQuery().toString().isEmpty()) {
            searchView.setIconified(true);
            searchView.setIconified(true);
        }
    }

    private class ShowPayableAsyncTask extends AsyncTask<Void,String,ArrayList<Payable>>{

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the spinner is visible for the
            // whole load.
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected ArrayList<Payable> doInBackground(Void... params) {
            ArrayList<Payable> payableArrayList = new PayableModel(context).getAllPayableLedgerList();
            if(payableArrayList!=null){
                for (int i = 0; i <payableArrayList.size() ; i++) {
                    // Each balance must be non-null, since BigDecimal.add throws a
                    // NullPointerException on a null argument; for example, balances 100.00 and
                    // -250.50 give -150.50.
                    totalCount =  totalCount.add(payableArrayList.get(i).getBalance());
                }
            }
            return payableArrayList;
        }

        @Override
        protected void onPostExecute(ArrayList<Payable> payables) {
            super.onPostExecute(payables);
            progressBar.setVisibility(View.GONE);
            // A null or empty result leaves the adapter unset and the footer text unchanged.
            if (payables!= null && payables.size()>0) {

                // Assigns the outer field, which the parameter of the same name shadows here.
                PayableFragment.this.payables = payables ;
                payableAdapter = new PayableAdapter(context,PayableFragment.this.payables);
                lvPayable.setAdapter(payableAdapter);
                if(totalCount!=null){
                    String str = ""+String.valueOf(totalCount);
                    StringBuilder total =new StringBuilder(""+NumberFormat.setDoubleValueAfterDecimal(totalCount));
                    // The sign is checked on the raw BigDecimal text but removed from the
                    // formatted string. replace(0,1,"") drops the first character, which is the
                    // sign when the formatted text starts with it. The rest is parsed with
                    // Double.parseDouble and rounded to two places, so it must parse or a
                    // NumberFormatException is thrown. A non-negative total is shown as formatted.
                    if(str.contains("-")){
                        // Drop the leading minus sign before formatting
                        total.replace(0,1,"");
                        tvTotalItemBalance.setText(""+ NumberFormat.getTwoDigitAfterDecimal(Double.parseDouble(String.valueOf(total))));
                    }else {
                        tvTotalItemBalance.setText("" + total);
                    }
                }
            }
        }
    }
}
