/*
 * Shows one ledger account's entries between the saved from and to dates, with opening, total and
 * closing amounts split into credit and debit columns. onCreate reads the dates from
 * AppPreferences, then the ledger name, code and opening balance from the Intent, and then runs
 * ShowLedgerDetailsAsyncTask. That task loads the rows and sums their credits and debits off the
 * main thread, then fills the list and the totals. The loaded rows and the four BigDecimal fields
 * are shared state that the row click handler and the PDF menu read later. Negative amounts go to
 * the debit column with their leading sign removed; other amounts go to the credit column.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velredex.Pdf.AllLedgersPdf;
import com.velredex.adapter.LedgerDetailsAdapter;
import com.velredex.customview.FullHeightListView;
import com.velredex.database.model.LedgerDetailsModel;
import com.velredex.database.pojo.LedgerDetails;
import com.velredex.util.AppPreferences;
import com.velredex.util.MyUtils;
import com.velredex.util.NumberFormat;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class LedgerDetailsActivity extends AppCompatActivity {

    private ProgressBar progressBar;
    private TextView tvOpeningCredit, tvOpeningDebit, tvTotalCredit, tvTotalDebit, tvClosingCredit, tvClosingDebit, tvLedgerName, tvFromDate, tvToDate;
    private ProgressDialog dialog;
    private AppPreferences appPreferences;
    private FullHeightListView lvLedgers;
    private Toolbar toolbar;
    /**
     * The running amounts start at zero in initViews, and the task adds each row's credit and
     * debit into the totals. closingBalance is set only when rows exist, so the PDF reports a zero
     * closing balance otherwise.
     */
    private BigDecimal openingBalance, totaldebit, totalCredit, closingBalance;
    /**
     * fromDate and toDate hold the database-formatted dates and stay null when no date is saved;
     * the on-screen date labels show the saved text instead.
     */
    private String fromDate, toDate, ledgerName;
    private int ledgerAcod;
    private LinearLayout ledgerDetailsHeader;
    private HorizontalScrollView hvLedger;
    /**
     * Set only when the task finds at least one row and null otherwise. The PDF menu checks for
     * that, and the click handler relies on it because the list has no adapter until it is set.
     */
    ArrayList<LedgerDetails> ledgersDetailsArrayList;
    private HashMap<String, Object> pdfDataMap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        // The order of the calls below matters: initViews finds the TextViews and resets
        // openingBalance to zero, so getValuesFromIntent must run after it for the intent's
        // opening amount to survive and be shown.
        setContentView(R.layout.activity_ledger_details_new);

        //initializing views
        initViews();

        //getting data from intent
        getValuesFromIntent();
        // The load starts once the intent values it reads are in place; its rows reach the list
        // in onPostExecute.
        new ShowLedgerDetailsAsyncTask().execute();

        //set listerners
        setListeners();

        //toolbar
        setupToolbar();
    }

    private void setListeners() {

        lvLedgers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // position indexes straight into the loaded rows; the list has an adapter, and so
                // rows to tap, only once ledgersDetailsArrayList is set.
                LedgerDetails ledgerDetails = ledgersDetailsArrayList.get(position);

                // Only sale and purchase rows (type "Sale" or "Prch") open VoucherActivity with
                // their date, type, reference and voucher number; a tap on any other row does
                // nothing.
                if (ledgerDetails.getType().equals("Sale") || ledgerDetails.getType().equals("Prch")) {
                    Intent intent = new Intent(LedgerDetailsActivity.this, VoucherActivity.class);
                    intent.putExtra("DATE", ledgerDetails.getDate());
                    intent.putExtra("ledger_type", ledgerDetails.getType());
                    intent.putExtra("ledger_ref", ledgerDetails.getReference());
                    intent.putExtra("voucher_number", ledgerDetails.getVoucherNumber());
                    intent.putExtra("activity_name", "ledger_details");
                    startActivity(intent);
                }

            }
        });
    }

    private void getValuesFromIntent() {

        Intent intent = getIntent();

        ledgerName = intent.getStringExtra("ledger_name");
        // Defaults to 0 when the extra is absent; the value keys the query and the PDF file name.
        ledgerAcod = intent.getIntExtra("ledger_acod", 0);
        // A missing or non-numeric ledger_opening extra makes the BigDecimal constructor throw, so
        // callers must always pass it as a decimal string. It replaces the zero set in initViews.
        openingBalance = new BigDecimal(intent.getStringExtra("ledger_opening"));


        if (ledgerName != null && !TextUtils.isEmpty(ledgerName)) {
            tvLedgerName.setText(ledgerName);
        } else {
            tvLedgerName.setText("");
        }

        if (openingBalance != null) {

            StringBuilder setDouble = new StringBuilder(""+NumberFormat.setDoubleValueAfterDecimal(openingBalance));

            // A minus sign sends the amount to the debit column, with the first character of the
            // formatted text cut off, so -150 appears as 150 under debit while 150 appears under
            // credit.
            if (String.valueOf(openingBalance).contains("-")) {
                setDouble.replace(0,1,"");
                tvOpeningDebit.setText("" + setDouble);
            } else {
                tvOpeningCredit.setText("" + NumberFormat.setDoubleValueAfterDecimal(openingBalance));
            }
        }

    }


    //initiale views
    private void initViews() {

        progressBar = findViewById(R.id.progressbar);
        hvLedger = findViewById(R.id.hv_ledger_details);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.ledger_details_title);
        appPreferences = new AppPreferences(this);
        tvClosingCredit = findViewById(R.id.tvClosingCredit);
        tvClosingDebit = findViewById(R.id.tvClosingDebit);
        tvOpeningCredit = findViewById(R.id.tvOpeningCredit);
        tvOpeningDebit = findViewById(R.id.tvOpeningDebit);
        tvTotalCredit = findViewById(R.id.tvtotalCredit);
        tvTotalDebit = findViewById(R.id.tvTotalDebit);
        lvLedgers = findViewById(R.id.lv_ledgers_details);
        ledgerDetailsHeader = findViewById(R.id.ledger_details_header);
        tvLedgerName = findViewById(R.id.tv_ledger_name);
        tvFromDate = findViewById(R.id.tv_from_date);
        tvToDate = findViewById(R.id.tv_to_date);

        //getting dates from shared Pref
        if (appPreferences.getFromDate() != null) {
            // Dates are stored in display form; each is converted to the database format and then
            // adjusted by the MyUtils approximate helpers before it is used as a query bound. A
            // null preference leaves the field null, which later skips the query.
            fromDate = MyUtils.getFormattedDateForDB(appPreferences.getFromDate());
            fromDate = MyUtils.getApproximateFromDate(fromDate);
        }
        if (appPreferences.getToDate() != null) {
            toDate = MyUtils.getFormattedDateForDB(appPreferences.getToDate());
            toDate = MyUtils.getApproximateToDate(toDate);
        }

        if (appPreferences.getFromDate() != null) {
            tvFromDate.setText(appPreferences.getFromDate());
        }
        if (appPreferences.getToDate() != null) {
            tvToDate.setText(appPreferences.getToDate());
        }

        dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.please_wait_msg));
        dialog.setCancelable(false);

        // Zeroed here so that the task can add into the totals; openingBalance is overwritten
        // afterwards by getValuesFromIntent.
        totaldebit = new BigDecimal(0);
        totalCredit = new BigDecimal(0);
        openingBalance = new BigDecimal(0);
        closingBalance = new BigDecimal(0);


    }

    //setting up toolbar
    private void setupToolbar() {

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back);

    }

    //on toolbar back pressed finishing current activity
    @Override
    public boolean onSupportNavigateUp() {

        finish();
        return true;
    }


    //on create option menu creating menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.pdf_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Packs the loaded rows, the header text and the formatted amounts into the map the PDF
     * builder reads, keyed by the names below. No sign is stripped here, unlike in the on-screen
     * columns.
     */
    private HashMap<String, Object> getDataForPdf() {

        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("ledger_records", ledgersDetailsArrayList);
        dataMap.put("ledger_name", ledgerName);
        dataMap.put("ledger_date", "From " + MyUtils.getFormattedDate(fromDate)
                + " to " + MyUtils.getFormattedDate(toDate));
        dataMap.put("opening_balance", NumberFormat.setDoubleValueAfterDecimal(openingBalance).toString());
        dataMap.put("total_credit", NumberFormat.setDoubleValueAfterDecimal(totalCredit).toString());
        dataMap.put("total_debit", NumberFormat.setDoubleValueAfterDecimal(totaldebit).toString());
        dataMap.put("closing_balance", NumberFormat.setDoubleValueAfterDecimal(closingBalance).toString());
        dataMap.put("company_name", appPreferences.getCompanyName());

        return dataMap;

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // PDF actions need rows. Without them, any item other than the Up arrow shows a toast, and
        // the Up arrow and unmatched items still fall through to the superclass.
        if (ledgersDetailsArrayList != null && ledgersDetailsArrayList.size() > 0) {

            pdfDataMap = getDataForPdf();

            AllLedgersPdf allLedgersPdf = new AllLedgersPdf(LedgerDetailsActivity.this);
            // The file name depends only on the ledger code; for example, code 42 gives LEDGER_42.
            String pdfName = "LEDGER_" + ledgerAcod;

            switch (item.getItemId()) {

                case R.id.menu_show_pdf:
                    // The same builder serves both items: the mode string "show" or "share"
                    // selects the action, and the activity's progress dialog is passed along.
                    allLedgersPdf.createLedgerDetailPdf(pdfDataMap, "show", pdfName, dialog);
                    break;

                case R.id.menu_share_pdf:
                    allLedgersPdf.createLedgerDetailPdf(pdfDataMap, "share", pdfName, dialog);
                    break;
            }
        } else if (item.getItemId() != android.R.id.home) {
            Toast.makeText(LedgerDetailsActivity.this, "No records found.", Toast.LENGTH_SHORT).show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Dismissing a dialog that is still showing when the activity is destroyed avoids a
        // leaked-window error.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();

    }

    /**
     * Loads the rows off the main thread and sums them into the activity's total fields, and
     * onPostExecute then renders them on the main thread. The totals are only added to and never
     * reset, so the task must run just once per activity, as onCreate does.
     */
    private class ShowLedgerDetailsAsyncTask extends AsyncTask<Void, String, ArrayList<LedgerDetails>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<LedgerDetails> doInBackground(Void... voids) {

            LedgerDetailsModel ledgerDetailsModel = new LedgerDetailsModel(LedgerDetailsActivity.this);
            ArrayList<LedgerDetails> ledgers = null;

            // Both bounds must be non-empty; otherwise no query runs and ledgers stays null, which
            // takes the no-records path.
            if (fromDate != null && !TextUtils.isEmpty(fromDate) && toDate != null && !TextUtils.isEmpty(toDate))

                ledgers = ledgerDetailsModel.getAllLedgerDetailsList(String.valueOf(ledgerAcod), fromDate, toDate);

            //if ledgers reocords is not null
            if (ledgers != null && ledgers.size() > 0) {

                // Null amounts are skipped rather than counted. For example, rows with credits of
                // 200 and 50 and one debit of 80 leave totalCredit at 250 and totaldebit at 80.
                for (int i = 0; i < ledgers.size(); i++) {

                    //Adding credit amount
                    if (ledgers.get(i).getCreditAmount() != null) {
                        BigDecimal creditAmount = ledgers.get(i).getCreditAmount();
                        totalCredit = totalCredit.add(creditAmount);
                    }

                    //Adding debit amount
                    if (ledgers.get(i).getDebitAmount() != null) {
                        BigDecimal debitAmount = ledgers.get(i).getDebitAmount();
                        totaldebit = totaldebit.add(debitAmount);
                    }

                }
            }

            return ledgers;
        }

        @Override
        protected void onPostExecute(ArrayList<LedgerDetails> ledgers) {
            super.onPostExecute(ledgers);

            progressBar.setVisibility(View.GONE);
            // The scroll container is made visible in both branches, so the header appears even
            // when there are no rows.
            hvLedger.setVisibility(View.VISIBLE);

            if (ledgers != null && ledgers.size() > 0) {


                ledgersDetailsArrayList = ledgers;
                LedgerDetailsAdapter ledgerDetailsAdapter = new LedgerDetailsAdapter(LedgerDetailsActivity.this, ledgersDetailsArrayList);
                lvLedgers.setAdapter(ledgerDetailsAdapter);

                //setting total debit and credit
                StringBuilder setTotalCredit = new StringBuilder(""+NumberFormat.setDoubleValueAfterDecimal(totalCredit));
                StringBuilder setTotalDebit = new StringBuilder(""+NumberFormat.setDoubleValueAfterDecimal(totaldebit));

                // A total with a minus sign has its first character stripped but stays in its own
                // column, unlike the opening and closing amounts, which switch columns.
                if (String.valueOf(totalCredit).contains("-")){
                    setTotalCredit.replace(0,1,"");
                    tvTotalCredit.setText(""+setTotalCredit);
                }else
                tvTotalCredit.setText("" + NumberFormat.setDoubleValueAfterDecimal(totalCredit));

                if (String.valueOf(totaldebit).contains("-")){
                    setTotalDebit.replace(0,1,"");
                    tvTotalDebit.setText(""+setTotalDebit);
                }else
                    tvTotalDebit.setText("" + NumberFormat.setDoubleValueAfterDecimal(totaldebit));

                //setting closing balance
                if (openingBalance != null) {

                    // Closing is the plain sum of opening, credits and debits, so any sign
                    // convention comes from the stored amounts. For example, opening -100 with
                    // credits 250 and debits -80 gives 70, shown under credit; opening -300 with
                    // the same rows gives -130, shown as 130 under debit.
                    closingBalance = openingBalance.add(totalCredit.add(totaldebit));
                    StringBuilder setDouble = new StringBuilder(""+NumberFormat.setDoubleValueAfterDecimal(closingBalance));

                    if (String.valueOf(closingBalance).contains("-")) {
                        setDouble.replace(0,1,"");
                        tvClosingDebit.setText("" + setDouble);
                    } else {
                        tvClosingCredit.setText("" + NumberFormat.setDoubleValueAfterDecimal(closingBalance));
                    }
                    //nullifying debit and credit opening amount
                } else {

                    tvOpeningCredit.setText("");
                    tvOpeningDebit.setText("");
                    tvClosingCredit.setText("");
                    tvClosingDebit.setText("");
                }

            }
            //when there are no ledger records
            else {
                // With no rows, the closing columns repeat the opening balance, while the total
                // labels and the closingBalance field keep their earlier values.
                hvLedger.setVisibility(View.VISIBLE);

               if (openingBalance != null) {

                    //if contain - removing
                    StringBuilder setDouble = new StringBuilder(""+NumberFormat.setDoubleValueAfterDecimal(openingBalance));
                    if (String.valueOf(openingBalance).contains("-")) {
                        setDouble.replace(0,1,"");
                        tvClosingDebit.setText("" + setDouble);
                    } else {
                        tvClosingCredit.setText("" + NumberFormat.setDoubleValueAfterDecimal(openingBalance));
                    }
                }
            }

        }
    }


}
