/*
 * Shows one ledger's payable bills up to the stored to-date, loads them off the main thread, and
 * can show or share them as a PDF. onCreate must set up the views and read the ledger name, code
 * and balance from the intent before the load starts, because the background task reads
 * ledgerAcod, balance and the preferences. The task gets the rows from PayableDetailsModel and
 * adds their bill amounts into totalAmount. onPostExecute then gives the rows to the list and
 * writes the closing total. The click handler reuses those rows to open VoucherActivity, and the
 * options menu reuses the rows and the total to build the PDF.
 */
package com.velredex;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velredex.Pdf.PayablePdfGenerator;
import com.velredex.adapter.PayableDetailsAdapter;
import com.velredex.customview.FullHeightListView;
import com.velredex.database.model.PayableDetailsModel;
import com.velredex.database.pojo.PayableDetails;
import com.velredex.util.AppPreferences;
import com.velredex.util.MyUtils;
import com.velredex.util.NumberFormat;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class PayableDetailsActivity extends AppCompatActivity {

    private HorizontalScrollView hvReceivable;
    private LinearLayout payableHeader;
    private TableLayout tbLedger;
    private FullHeightListView lvPayableDetails;
    private AppPreferences appPreferences;
    private Toolbar toolbar;
    /**
     * Null until a load returns at least one row; the click handler and the PDF menu both read it.
     */
    private ArrayList<PayableDetails> payableDetailsArrayList;
    /**
     * Starts at zero in initViews, and doInBackground adds each row's bill amount to it. Because
     * the task runs once per onCreate, it ends up holding the sum of the loaded bills.
     */
    private BigDecimal totalAmount;
    private TextView tvLedgerTitle;
    private ProgressDialog dialog;
    private TextView tvUpTo;
    private TextView tvClosingBalance;
    private ProgressBar progressBar;
    private String ledgerName;
    private int ledgerAcod;
    /**
     * Opening balance passed to the query. It is set to zero in initViews and then replaced by the
     * intent value in getValuesFromIntent.
     */
    private BigDecimal balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_payable_details);
        initViews();
        getValuesFromIntent();
        // The load starts once the intent values it reads are in place; its rows reach the list
        // in onPostExecute.
        new ShowPayableAsyncTask().execute();
        setupToolbar();
        setListeneres();
    }

    private void initViews() {
        // Placeholder value only: getValuesFromIntent, which runs next in onCreate, overwrites it.
        balance=new BigDecimal(0);
        appPreferences = new AppPreferences(PayableDetailsActivity.this);
        progressBar = findViewById(R.id.progressbar);
        tvUpTo = findViewById(R.id.tv_upto_date);
        tvLedgerTitle = findViewById(R.id.tv_ledger_name);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.payable_title_with_colon);
        totalAmount = new BigDecimal(0);
        tvClosingBalance = findViewById(R.id.tvTotalPending);
        // The up-to date label is written only when a to-date is stored; otherwise it keeps its
        // layout text.
        if (appPreferences.getToDate() != null) {
            tvUpTo.setText(appPreferences.getToDate());
        }
        lvPayableDetails = findViewById(R.id.lv_payable_details);
        // The dialog is never shown here. It is handed to the PDF generator, and onDestroy
        // dismisses it if it is still up.
        dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.please_wait_msg));
        dialog.setCancelable(false);
    }

    private void setListeneres() {
        lvPayableDetails.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The list only gets an adapter once rows exist, so position i always indexes into
                // this field.
                PayableDetails details = payableDetailsArrayList.get(i);
                // Only "Sale" and "Prch" rows open a voucher; a tap on any other type does
                // nothing.
                if(details.getType().equals("Sale") || details.getType().equals("Prch")) {
                    Intent intent = new Intent(PayableDetailsActivity.this, VoucherActivity.class);
                    intent.putExtra("ledger_type", details.getType());
                    // A partly covered bill shows "**" before its reference; the voucher is found by the plain one.
                    intent.putExtra("ledger_ref", details.getReference().replace("**", ""));
                    intent.putExtra("DATE", details.getDate());
                    intent.putExtra("activity_name","item_details");
                    startActivity(intent);
                }
            }
        });
    }

    private void getValuesFromIntent() {
        Intent intent = getIntent();
        ledgerName = intent.getStringExtra("ledger_name");
        ledgerAcod = intent.getIntExtra("ledger_acod", 0);
        // The caller must pass payable_balance as decimal text such as "1250.50". If the extra is
        // missing or not a number, the BigDecimal constructor throws and onCreate fails.
        balance=new BigDecimal(intent.getStringExtra("payable_balance"));

        // A null or empty name leaves the title blank.
        if (ledgerName != null && !TextUtils.isEmpty(ledgerName)) {
            tvLedgerTitle.setText(ledgerName);
        } else {
            tvLedgerTitle.setText("");
        }
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so the action bar is available for
        // the back arrow.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow closes this screen and returns to whatever opened it.
        finish();
        return true;
    }

    /**
     * Shows the progress bar while the query runs and hides it in onPostExecute, whether or not
     * rows came back.
     */
    private class ShowPayableAsyncTask extends AsyncTask<Void, String, ArrayList<PayableDetails>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<PayableDetails> doInBackground(Void... voids) {
            PayableDetailsModel payableDetailsModel = new PayableDetailsModel(PayableDetailsActivity.this);
            String ledger_acod=String.valueOf(ledgerAcod);
            String year = appPreferences.getCompanyYear();
            // Only the first two characters of the stored company year are passed to the query. A
            // stored value shorter than two characters makes substring throw.
            year = year.substring(0, 2);
            String toDate=appPreferences.getToDate();
            // The stored to-date is converted by MyUtils.getFormattedDateForDB before being used
            // as the query's cut-off. The intent balance is passed along unchanged.
            ArrayList<PayableDetails> payableDetailsArrayList = payableDetailsModel.getAllPayableDetailsList(ledger_acod,year, MyUtils.getFormattedDateForDB(toDate),balance);
            // Example: bill amounts 100.00 and 250.50 leave totalAmount at 350.50. AsyncTask makes
            // this write from the worker thread visible to onPostExecute.
            if (payableDetailsArrayList != null && payableDetailsArrayList.size() > 0) {
                for (int i = 0; i <payableDetailsArrayList.size(); i++) {
                    totalAmount = totalAmount.add(payableDetailsArrayList.get(i).getBillAmount());
                }
            }
            return payableDetailsArrayList;
        }

        @Override
        protected void onPostExecute(ArrayList<PayableDetails> payableDetailsArrayList) {
            super.onPostExecute(payableDetailsArrayList);
            progressBar.setVisibility(View.GONE);
            // A null or empty result leaves the list without an adapter and the field null, so the
            // menu will then show the "No records found." toast.
            if (payableDetailsArrayList != null) {
                if (payableDetailsArrayList.size() > 0) {
                    PayableDetailsActivity.this.payableDetailsArrayList = payableDetailsArrayList;
                    PayableDetailsAdapter payableDetailsAdapter = new PayableDetailsAdapter(PayableDetailsActivity.this, PayableDetailsActivity.this.payableDetailsArrayList, appPreferences.getToDate());
                    lvPayableDetails.setAdapter(payableDetailsAdapter);

                    if (totalAmount != null) {
                        // This local shadows the balance field. It is the plain text of
                        // totalAmount, used only to test for a minus sign.
                        String balance = "" + totalAmount;
                        StringBuilder s = new StringBuilder("" + NumberFormat.setTripleValueAfterDecimal(Double.valueOf(totalAmount.doubleValue())));
                        // For a negative total, the first character of the three-decimal text is
                        // cut before it is parsed again and rounded to two places. A non-negative
                        // total is rounded to two places straight from its double value.
                        if (balance.contains("-")) {
                            s.replace(0, 1, "");
                            tvClosingBalance.setText("" + NumberFormat.setDoubleValueAfterDecimal(new BigDecimal(NumberFormat.getTwoDigitAfterDecimal(Double.valueOf(Double.parseDouble("" + s))))));
                        } else {
                            tvClosingBalance.setText("" + NumberFormat.setDoubleValueAfterDecimal(new BigDecimal(NumberFormat.getTwoDigitAfterDecimal(Double.valueOf(totalAmount.doubleValue())))));
                        }
                    }
                }

            }
        }
    }

    /**
     * Collects what PayablePdfGenerator reads under these keys. The total here is totalAmount
     * formatted to two places with no sign removed, unlike the on-screen value.
     */
    private HashMap<String, Object> getDataForPdf() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("payable_records", payableDetailsArrayList);
        map.put("ledger_name", ledgerName);
        map.put("ledger_date", appPreferences.getToDate());
        map.put("total_balance", NumberFormat.setDoubleValueAfterDecimal(totalAmount).toString());
        map.put("company_name", appPreferences.getCompanyName());
        return map;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both PDF actions need loaded rows. With none, any item except the home arrow shows the
        // toast, and the home arrow goes on to onSupportNavigateUp.
        if (payableDetailsArrayList != null && payableDetailsArrayList.size() > 0) {
            HashMap<String, Object> map = getDataForPdf();
            PayablePdfGenerator generator = new PayablePdfGenerator(this);
            // The name comes from the ledger code; for example, code 42 gives "LEDGER_42".
            String fileName = "LEDGER_" + ledgerAcod;

            switch (item.getItemId()) {
                case R.id.menu_share_pdf:
                    generator.createPayablePdf(map, "share", fileName, dialog);
                    break;

                case R.id.menu_show_pdf:
                    generator.createPayablePdf(map, "show", fileName, dialog);
                    break;
            }
        } else if (item.getItemId() != android.R.id.home) {
            Toast.makeText(this, "No records found.", Toast.LENGTH_SHORT).show();
        }
        // Calls super for every item, including those already handled above, and returns its
        // result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.pdf_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed here.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
