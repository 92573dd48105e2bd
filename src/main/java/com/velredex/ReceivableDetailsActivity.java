/*
 * Lists one ledger's receivable bills up to the stored to-date, with the same flow as the payable
 * screen. onCreate reads the intent values before starting the background load. The task turns a
 * negative opening balance into its absolute value, queries ReceivableDetailsModel, and adds up
 * the bill amounts into totalAmount. onPostExecute gives the rows to the list and writes the
 * total. The click handler and the PDF menu then work on those stored rows and that total.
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

import com.velredex.Pdf.ReceivablePdfGenerator;
import com.velredex.adapter.ReceivableDetailsAdapter;
import com.velredex.customview.FullHeightListView;
import com.velredex.database.model.ReceivableDetailsModel;
import com.velredex.database.pojo.ReceivableDetails;
import com.velredex.util.AppPreferences;
import com.velredex.util.MyUtils;
import com.velredex.util.NumberFormat;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class ReceivableDetailsActivity extends AppCompatActivity {

    private HorizontalScrollView hvReceivable;
    private LinearLayout receivableHeader;
    private TableLayout tbLedger;
    private FullHeightListView lvReceivableDetails;
    private AppPreferences appPreferences;
    private Toolbar toolbar;
    /**
     * Null until a load returns at least one row; the click handler and the PDF menu depend on it.
     */
    private ArrayList<ReceivableDetails> receivableDetailsArrayList;
    /**
     * Zero at start; it accumulates every loaded bill amount once per load.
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
     * Opening balance for the query. It is zero from initViews, then replaced by the intent value,
     * and made non-negative inside doInBackground.
     */
    private BigDecimal balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_receivable_details);
        initViews();
        getValuesFromIntent();
        // The load starts once the intent values it reads are in place; its rows reach the list
        // in onPostExecute.
        new ShowReceivableDetails().execute();
        setupToolbar();
        setListeners();
    }

    private void setListeners() {
        lvReceivableDetails.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter is only set when rows exist, so position i always indexes into this
                // field.
                ReceivableDetails details = receivableDetailsArrayList.get(i);
                // Only "Sale" and "Prch" rows lead to a voucher; taps on other types are ignored.
                if(details.getType().equals("Sale") || details.getType().equals("Prch")) {
                    Intent intent = new Intent(ReceivableDetailsActivity.this, VoucherActivity.class);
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
        // receivable_balance must be decimal text. A missing or non-numeric extra makes the
        // BigDecimal constructor throw during onCreate.
        balance=new BigDecimal(intent.getStringExtra("receivable_balance"));
        // A null or empty name leaves the title blank.
        if (ledgerName != null && !TextUtils.isEmpty(ledgerName)) {
            tvLedgerTitle.setText(ledgerName);
        } else {
            tvLedgerTitle.setText("");
        }
    }

    private void initViews() {
        balance=new BigDecimal(0);
        appPreferences = new AppPreferences(ReceivableDetailsActivity.this);
        progressBar = findViewById(R.id.progressbar);
        totalAmount = new BigDecimal(0);
        tvLedgerTitle = findViewById(R.id.tv_ledger_name);
        tvUpTo = findViewById(R.id.tv_upto_date);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.recievable_title);
        tvClosingBalance = findViewById(R.id.tvTotalPending);
        lvReceivableDetails = findViewById(R.id.lv_receivable_details);

        // The up-to date label changes only when a to-date is stored.
        if (appPreferences.getToDate() != null) {
            tvUpTo.setText(appPreferences.getToDate());
        }

        // Not shown here. The PDF generator receives it, and onDestroy dismisses it if it is still
        // visible.
        dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.please_wait_msg));
        dialog.setCancelable(false);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back);
    }

    /**
     * Shows the progress bar during the query and hides it when the result arrives, whether or not
     * it has rows.
     */
    private class ShowReceivableDetails extends AsyncTask<Void, String, ArrayList<ReceivableDetails>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<ReceivableDetails> doInBackground(Void... voids) {
            ReceivableDetailsModel receivableDetailsModel = new ReceivableDetailsModel(ReceivableDetailsActivity.this);
            // Use the absolute value of the balance
            if(ReceivableDetailsActivity.this.balance!=null) {
                // Example: an intent value of "-500.00" has its first character removed, leaving
                // 500.00. A positive value is left as it is. The field is rewritten on the worker
                // thread before the query reads it.
                String balance = String.valueOf(ReceivableDetailsActivity.this.balance);
                if (balance.contains("-")) {
                    StringBuilder stringBuilder = new StringBuilder(balance);
                    stringBuilder.replace(0, 1, "");
                    ReceivableDetailsActivity.this.balance = new BigDecimal(stringBuilder.toString());
                }
            }

            String year = appPreferences.getCompanyYear();
            // The query gets only the first two characters of the company year; a shorter stored
            // value makes substring throw.
            year = year.substring(0, 2);
            // The to-date is converted for the database by MyUtils.getFormattedDateForDB, and the
            // now non-negative balance is passed with it.
            ArrayList<ReceivableDetails> receivableDetailsArrayList = receivableDetailsModel.getAllLedgerDetailsList(String.valueOf(ledgerAcod),year, MyUtils.getFormattedDateForDB(appPreferences.getToDate()),balance);

            // Example: bill amounts 200.00 and 75.25 give a total of 275.25. AsyncTask makes this
            // field visible to onPostExecute.
            if (receivableDetailsArrayList != null && receivableDetailsArrayList.size() > 0) {
                for (int i = 0; i < receivableDetailsArrayList.size(); i++) {
                    totalAmount = totalAmount.add(receivableDetailsArrayList.get(i).getBillAmount());
                }
            }
            return receivableDetailsArrayList;
        }

        @Override
        protected void onPostExecute(ArrayList<ReceivableDetails> receivableDetailsArrayList) {
            super.onPostExecute(receivableDetailsArrayList);
            progressBar.setVisibility(View.GONE);

            // A null or empty result keeps the list empty and the field null, so the menu later
            // shows the "No records found." toast.
            if (receivableDetailsArrayList != null) {
                if (receivableDetailsArrayList.size() > 0) {
                    ReceivableDetailsActivity.this.receivableDetailsArrayList = receivableDetailsArrayList;

                    ReceivableDetailsAdapter receivableDetailsAdapter = new ReceivableDetailsAdapter(ReceivableDetailsActivity.this, ReceivableDetailsActivity.this.receivableDetailsArrayList, appPreferences.getToDate());
                    lvReceivableDetails.setAdapter(receivableDetailsAdapter);

                    if (totalAmount != null) {
                        // The total is first formatted to three places, and the sign test is made
                        // on that text.
                        StringBuilder s = new StringBuilder("" + NumberFormat.setTripleValueAfterDecimal(Double.valueOf(totalAmount.doubleValue())));
                        // When the text holds a minus sign, its first character is cut before
                        // parsing. Both branches then parse the text again, round it to two places
                        // and format it for display.
                        if (s.toString().contains("-")) {
                            s.replace(0, 1, "");
                            tvClosingBalance.setText("" + NumberFormat.setDoubleValueAfterDecimal(new BigDecimal(NumberFormat.getTwoDigitAfterDecimal(Double.valueOf(Double.parseDouble("" + s))))));
                        } else {
                            tvClosingBalance.setText("" + NumberFormat.setDoubleValueAfterDecimal(new BigDecimal(NumberFormat.getTwoDigitAfterDecimal(Double.valueOf(Double.parseDouble("" + s))))));
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the map that ReceivablePdfGenerator reads. The total is formatted to two places with
     * its sign kept.
     */
    private HashMap<String, Object> getDataForPdf() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("receivable_records", receivableDetailsArrayList);
        map.put("ledger_name", ledgerName);
        map.put("ledger_date", appPreferences.getToDate());
        map.put("total_balance", NumberFormat.setDoubleValueAfterDecimal(totalAmount).toString());
        map.put("company_name", appPreferences.getCompanyName());
        return map;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Sharing or showing a PDF needs loaded rows. Without them, every item but the home arrow
        // triggers the toast.
        if (receivableDetailsArrayList != null && receivableDetailsArrayList.size() > 0) {
            HashMap<String, Object> map = getDataForPdf();
            ReceivablePdfGenerator generator = new ReceivablePdfGenerator(this);
            // The file name is built from the ledger code; for example, code 7 becomes "LEDGER_7".
            String fileName = "LEDGER_" + ledgerAcod;

            switch (item.getItemId()) {
                case R.id.menu_share_pdf:
                    generator.createReceivablePdf(map, "share", fileName, dialog);
                    break;

                case R.id.menu_show_pdf:
                    generator.createReceivablePdf(map, "show", fileName, dialog);
                    break;
            }
        } else if (item.getItemId() != android.R.id.home) {
            Toast.makeText(this, "No records found.", Toast.LENGTH_SHORT).show();
        }
        // super is called for every item, even ones already handled, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.pdf_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow simply closes this screen.
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing prevents its window from leaking when the
        // activity goes away.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
