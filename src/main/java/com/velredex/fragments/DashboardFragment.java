/*
 * Shows a dashboard of voucher entries for a date range, with totals for sales, purchases,
 * receipts and payments, plus toolbar search. The range comes from the fragment arguments when
 * present; otherwise the load task picks the last voucher date or the stored from date. That task
 * reads the entries through DashboardModel on a worker thread and adds each entry's credit amount
 * to a BigDecimal total for its type. On the main thread it then shows the totals, fills the list
 * and writes the range into the toolbar title. Tapping a row opens VoucherActivity for sale and
 * purchase entries only.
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
import android.widget.TextView;

import com.velredex.MainActivity;
import com.velredex.R;
import com.velredex.VoucherActivity;
import com.velredex.adapter.DashboardAdapter;
import com.velredex.database.model.DashboardModel;
import com.velredex.database.pojo.DashboardDetails;
import com.velredex.util.AppPreferences;
import com.velredex.util.MyUtils;
import com.velredex.util.NumberFormat;

import java.math.BigDecimal;
import java.util.ArrayList;

public class DashboardFragment extends Fragment {
    private MainActivity context;
    private AppPreferences appPreferences;
    private ProgressBar progressBar;
    /**
     * Filled only when the load returns a non-empty list; the click listener indexes into it by
     * row position.
     */
    ArrayList<DashboardDetails> ledgers;
    private ListView lvLedgers;
    private DashboardAdapter dashboardAdapter;
    private SearchView searchView;
    /**
     * fromDate is set from AppPreferences inside the load task and serves only as the last
     * fallback for the range.
     */
    private String fromDate, toDate;
    private TextView tvTotalSales, tvTotalPurchase, tvTotalReceipt, tvTotalPayment;
    /**
     * Running sums set to zero by initViews; totalJr collects the credit amounts of every type
     * other than the four named ones.
     */
    private BigDecimal totalP, totalS, totalRc, totalPy, totalJr;
    /**
     * Range bounds used for the query and the title; null means the load task has to choose them.
     */
    private String currentFrom = null;
    private String currentDate = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dashboard_layout, container, false);
        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        initViews(view);
        setListners();
        // When arguments exist, both values pass through getFormattedDateForDB, and a non-null
        // currentDate makes the load task skip its fallbacks.
        if(getArguments()!=null){
            currentDate = getArguments().getString("currentdate");
            currentDate = MyUtils.getFormattedDateForDB(currentDate);
            currentFrom = getArguments().getString("currentfrom");
            currentFrom = MyUtils.getFormattedDateForDB(currentFrom);
        }

        // Runs after initViews has reset the totals, so each new view sums from zero.
        new ShowLedgerAsyncTask().execute();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException under any other host activity; onAttach runs before
        // onViewCreated, so initViews can use context.
        this.context = (MainActivity) context;
        this.context.setToolbarTitle("Dashboard");
    }


    @Override
    public void onResume() {
        super.onResume();
        if (searchView != null) {
            if (!searchView.getQuery().toString().isEmpty()) {
                searchView.setIconified(true);
                searchView.setIconified(true);
            }
        }
    }


    private void setListners() {
        lvLedgers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ledgers != null && ledgers.size() > 0) {


                    DashboardDetails dashboardDetails = ledgers.get(position);
                    Intent intent = new Intent(getActivity(), VoucherActivity.class);
                    intent.putExtra("ledger_type", dashboardDetails.getType());
                    intent.putExtra("ledger_ref", dashboardDetails.getReference());
                    intent.putExtra("voucher_number", dashboardDetails.getVoucherNumber());
                    intent.putExtra("activity_name", "ledger_details");
                    intent.putExtra("DATE", dashboardDetails.getDate());


                    // Only sale and purchase vouchers open a detail screen
                    if (dashboardDetails.getType().equals("Sale") || dashboardDetails.getType().equals("Prch")) {
                        context.startActivity(intent);
                    }


                }
            }
        });
    }

    private void initViews(View view) {
        progressBar = view.findViewById(R.id.progressbar);
        appPreferences = new AppPreferences(context);
        lvLedgers = view.findViewById(R.id.lv_dashboard);

        tvTotalSales = view.findViewById(R.id.tvTotalSales);
        tvTotalPurchase = view.findViewById(R.id.tvTotalPurchase);
        tvTotalReceipt = view.findViewById(R.id.tvTotalReceipt);
        tvTotalPayment = view.findViewById(R.id.tvTotalPayment);

        context.setToolbarTitle("Dashboard");

        // new BigDecimal(0) has scale 0, and each add keeps the larger scale of its two operands,
        // so the totals take the scale of the amounts.
        totalP = new BigDecimal(0);
        totalS = new BigDecimal(0);
        totalRc = new BigDecimal(0);
        totalPy = new BigDecimal(0);
        totalJr = new BigDecimal(0);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu, menu);

        // Retrieve the SearchView and plug it into SearchManager

        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        MenuItem menuItem = menu.findItem(R.id.menu_search);
        searchView = (SearchView) menuItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setQueryHint(getActivity().getResources().getString(R.string.search));

        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(R.color.white));
        searchEditText.setHintTextColor(getResources().getColor(R.color.white));
        ImageView searchButton = searchView.findViewById(R.id.search_button);
        Drawable searchDrawable = ContextCompat.getDrawable(getActivity(), R.mipmap.ic_search);
        searchButton.setImageDrawable(searchDrawable);


        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Returning true in both callbacks keeps SearchView from its default handling;
                // filtering happens only once the adapter exists.
                if (dashboardAdapter != null) {
                    dashboardAdapter.filter(query);
                    lvLedgers.invalidate();
                    hideKeyboard(getActivity());
                    return true;
                }
                hideKeyboard(getActivity());
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {

                if (dashboardAdapter != null) {
                    dashboardAdapter.filter(query);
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


    private class ShowLedgerAsyncTask extends AsyncTask<Void, String, ArrayList<DashboardDetails>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<DashboardDetails> doInBackground(Void... params) {
            // Runs on a worker thread and writes fromDate, currentDate and currentFrom, which
            // onPostExecute later reads for the title.
            DashboardModel dashboardModel = new DashboardModel(context);
            String lastDate = null;
            // A null stored from date leaves fromDate at whatever value it already held.
            if (appPreferences.getFromDate() != null) {
                fromDate = appPreferences.getFromDate();
            }
            // Without a date from the arguments, fall back to the last voucher date, then to the stored from date
            if (currentDate == null) {
                lastDate = dashboardModel.getLastVoucherDate();
                currentDate = lastDate;
                currentFrom = lastDate;
            }

            // Reached when getLastVoucherDate also returned null; if fromDate is null as well,
            // both bounds stay null.
            if (currentDate == null) {
                currentDate = fromDate;
                currentFrom = fromDate;

            }
            // Example: with no arguments and a last voucher date D, the query is made with D as
            // both currentFrom and currentDate.
            ArrayList<DashboardDetails> dashboardList = dashboardModel.getAllLedgerDetailsList(currentFrom, currentDate);


            if (dashboardList != null) {
                for (int i = 0; i < dashboardList.size(); i++) {
                    // Entries with a null credit amount add nothing. Example: Sale 100, Sale
                    // 50.25, Rcpt 20 and Jrnl 5 give totalS 150.25, totalRc 20 and totalJr 5,
                    // while totalP and totalPy stay 0.
                    if (dashboardList.get(i).getCreditAmount() != null) {
                        switch (dashboardList.get(i).getType()) {
                            case "Sale":
                                totalS = totalS.add(dashboardList.get(i).getCreditAmount());
                                break;
                            case "Prch":
                                totalP = totalP.add(dashboardList.get(i).getCreditAmount());
                                break;
                            case "Rcpt":
                                totalRc = totalRc.add(dashboardList.get(i).getCreditAmount());
                                break;
                            case "Pymt":
                                totalPy = totalPy.add(dashboardList.get(i).getCreditAmount());
                                break;
                            default:
                                totalJr = totalJr.add(dashboardList.get(i).getCreditAmount());
                        }
                    }
                }

                // The list is returned whole; the totals are side effects kept in the fragment's
                // fields for onPostExecute.
                return dashboardList;
            } else {
                return dashboardList;
            }


        }

        @Override
        protected void onPostExecute(ArrayList<DashboardDetails> ledgerArrayList) {
            super.onPostExecute(ledgerArrayList);
            progressBar.setVisibility(View.GONE);
            // With no entries, the totals and the list are left unchanged, but the title below is
            // still set.
            if (ledgerArrayList != null && ledgerArrayList.size() > 0) {
                ledgers = ledgerArrayList;
                dashboardAdapter = new DashboardAdapter(context, ledgers);
                // Negative totals are shown without their minus sign
                StringBuilder totSales = new StringBuilder("" + NumberFormat.setDoubleValueAfterDecimal((totalS)));
                // The test reads the raw BigDecimal's text while replace drops the first character
                // of the formatted text, so this relies on the formatted value starting with the
                // minus sign.
                if (String.valueOf(totalS).contains("-")) {
                    totSales.replace(0, 1, "");
                    tvTotalSales.setText(totSales + "");
                } else {
                    tvTotalSales.setText("" + NumberFormat.setDoubleValueAfterDecimal((totalS)));
                }

                StringBuilder totPurchase = new StringBuilder("" + NumberFormat.setDoubleValueAfterDecimal((totalP)));
                if (String.valueOf(totalP).contains("-")) {
                    totPurchase.replace(0, 1, "");
                    tvTotalPurchase.setText(totPurchase + "");
                } else {
                    tvTotalPurchase.setText("" + NumberFormat.setDoubleValueAfterDecimal((totalP)));
                }

                StringBuilder totReceipts = new StringBuilder("" + NumberFormat.setDoubleValueAfterDecimal((totalRc)));
                if (String.valueOf(totalRc).contains("-")) {
                    totReceipts.replace(0, 1, "");
                    tvTotalReceipt.setText(totReceipts + "");
                } else {
                    tvTotalReceipt.setText("" + NumberFormat.setDoubleValueAfterDecimal((totalRc)));
                }

                StringBuilder totPayments = new StringBuilder("" + NumberFormat.setDoubleValueAfterDecimal((totalPy)));
                if (String.valueOf(totalPy).contains("-")) {
                    totPayments.replace(0, 1, "");
                    tvTotalPayment.setText(totPayments + "");
                } else {
                    tvTotalPayment.setText("" + NumberFormat.setDoubleValueAfterDecimal((totalPy)));
                }

                lvLedgers.setAdapter(dashboardAdapter);
            }
            // Only the first five characters of the formatted from date are shown, while the to
            // date appears in full; both come from the fields the load task may have filled.
            context.setToolbarTitle("Dashboard(" + MyUtils.getFormattedDate(currentFrom).substring(0, 5) + " to " + MyUtils.getFormattedDate(currentDate) + ")");

        }


    }


}
