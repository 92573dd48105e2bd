/*
 * Shows the lines of one voucher, their quantity and amount totals and a counter-party name, and
 * exports them to PDF. onCreate finds the views, reads the voucher key from the intent and starts
 * ShowVoucherDetailsAsyncTask. That task queries VoucherModel off the UI thread and adds into
 * activity fields. Its onPostExecute then fills the list and the total views and stores the rows.
 * The menu's show and share items work only once those rows are stored; they turn the rows and
 * totals into a parameter map for AllLedgersPdf.
 */
package com.velredex;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velredex.Pdf.AllLedgersPdf;
import com.velredex.adapter.LedgersVoucherAdapter;
import com.velredex.customview.FullHeightListView;
import com.velredex.database.model.VoucherModel;
import com.velredex.database.pojo.Voucher;
import com.velredex.util.AppPreferences;
import com.velredex.util.MyUtils;
import com.velredex.util.NumberFormat;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class VoucherActivity extends AppCompatActivity {

    private String type, ref, date;
    private int voucherNumber;
    /**
     * Null until a load returns rows; onOptionsItemSelected treats null or empty as no records.
     */
    ArrayList<Voucher>voucherArrayList;
    private FullHeightListView lvVouchers;
    private ProgressBar progressBar;
    private TextView tvVoucherName, tvBottomTitle, tvTotalAmountVoucher, tvTotal2AmountVoucher, tvAnam, tvTotalQty;
    /**
     * Running sums written by the background task; they start at zero in initViews and are read by
     * onPostExecute and getDataForPdf.
     */
    private BigDecimal totalQty, totalAmount, total2Amount;
    private HorizontalScrollView hvVoucher;
    private LinearLayout voucherHeaderLayout;
    private TableLayout tbLedger;
    /**
     * anam is the counter-party text returned by the amount query, and stays empty until the query
     * runs.
     */
    private String title, activityName, anam;
    private AppPreferences appPreferences;
    private Toolbar toolbar;
    /**
     * Created once in initViews and handed to the PDF generator, which shows and dismisses it.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher_new);
        // initViews must run before this, because getValueFromIntent writes the title into
        // tvVoucherName.
        initViews();
        getValueFromIntent();
        // The load starts once the intent values it reads are in place; its rows reach the list
        // in onPostExecute.
        new ShowVoucherDetailsAsyncTask().execute();
        setupToolbar();
    }

    private void getValueFromIntent() {
        Intent intent = getIntent();
        type = intent.getStringExtra("ledger_type");
        ref = intent.getStringExtra("ledger_ref");
        date = intent.getStringExtra("DATE");
        // A missing extra gives 0, which then also appears in the PDF file name.
        voucherNumber = intent.getIntExtra("voucher_number", 0);
        activityName = intent.getStringExtra("activity_name");
        // Type "Sales" and ref "12" give "Sales 12     Date: " followed by the formatted date; the
        // same string heads the PDF.
        title = type + " " + ref + "     Date: " + MyUtils.getFormattedDate(date);
        tvVoucherName.setText(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // With rows loaded, both PDF items build the same map and file name and differ only in the
        // mode passed. Without rows, every item except the Up arrow shows a toast.
        if (voucherArrayList != null && voucherArrayList.size() > 0) {
            HashMap<String, Object> params = getDataForPdf();
            AllLedgersPdf allLedgersPdf = new AllLedgersPdf(this);
            // Voucher 15 gives VOUCHER_15, so exporting the same voucher again reuses that file
            // name.
            String pdfFileNameWithoutExtension = "VOUCHER_" + voucherNumber;
            switch (item.getItemId()) {
                case R.id.menu_share_pdf:
                    allLedgersPdf.createVoucherPdf(params, "share", pdfFileNameWithoutExtension, dialog);
                    break;

                case R.id.menu_show_pdf:
                    allLedgersPdf.createVoucherPdf(params, "show", pdfFileNameWithoutExtension, dialog);
                    break;
            }
        } else if (item.getItemId() != android.R.id.home) {
            Toast.makeText(this,"No records found.",Toast.LENGTH_SHORT).show();
        }
        return super.onOptionsItemSelected(item);
    }

    private HashMap<String, Object> getDataForPdf() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("voucher_records", voucherArrayList);
        params.put("voucher_title", title);
        // Quantity gets three decimals and amounts two. total2 is made positive with abs, while
        // total_amount keeps whatever sign the formatter writes; the screen strips that sign
        // instead.
        params.put("total_qty", NumberFormat.setTripleValueAfterDecimal(totalQty.doubleValue()).toString());
        params.put("total_amount", NumberFormat.setDoubleValueAfterDecimal(totalAmount).toString());
        // Prefixed even when anam is still empty, which gives just "To: ".
        params.put("anam", "To: " + anam);
        params.put("total2_amount",NumberFormat.setDoubleValueAfterDecimal(total2Amount.abs()).toString());
        params.put("company_name", appPreferences.getCompanyName());
        return params;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity is destroyed, for example during a running PDF
        // job, would leak its window.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.pdf_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void initViews() {
        progressBar = findViewById(R.id.progressbar);
        hvVoucher = findViewById(R.id.hv_voucher);
        voucherHeaderLayout = findViewById(R.id.voucher_header);
        tvBottomTitle = findViewById(R.id.tvbottom_title);
        tvVoucherName = findViewById(R.id.tv_voucher_name);
        tvTotalAmountVoucher = findViewById(R.id.tvTotalAmount);
        tvTotal2AmountVoucher = findViewById(R.id.tvTotalAmount1);
        tvAnam = findViewById(R.id.tv_ledger_title1);
        tvTotalQty = findViewById(R.id.tv_qty);
        appPreferences = new AppPreferences(this);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Voucher Details");
        lvVouchers = findViewById(R.id.lv_vouchers);
        // Zeroed here because doInBackground only adds to these fields, and the task is started
        // once per onCreate.
        totalQty = new BigDecimal(0);
        totalAmount = new BigDecimal(0);
        total2Amount = new BigDecimal(0);
        anam = "";
        dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.please_wait_msg));
        // Not cancelable, so the user cannot close it while a PDF is being built.
        dialog.setCancelable(false);
    }
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back);
    }

    /**
     * enables back button on action bar
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * AsyncTask to get all vouchers list from database and display on UI
     */
    private class ShowVoucherDetailsAsyncTask extends AsyncTask<Void,String,ArrayList<Voucher>>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }
        @Override
        protected ArrayList<Voucher> doInBackground(Void... voids) {
            // Runs off the UI thread. Any activityName other than the two handled leaves vouchers
            // null and the totals at zero.
            VoucherModel voucherModel = new VoucherModel(VoucherActivity.this);
            ArrayList<Voucher> vouchers = null;
             // ledger_details selects lines by type and voucher number, and item_details by type
             // and ref. Both take the voucher total and anam from the same query: index 0 is a
             // decimal string parsed into total2Amount and index 1 is the name.
             if(activityName.equals("ledger_details")){
                vouchers = voucherModel.getAllVoucherDetailsListWithTypeAndVhno(type, voucherNumber);
                // to get total of vouchers & anam
                String[] voucherAmountAnam = voucherModel.getAllVoucherAmountWithTypeAndVhno(type, voucherNumber,ref);
                total2Amount = new BigDecimal(voucherAmountAnam[0]);
                anam = voucherAmountAnam[1];
            }else if(activityName.equals("item_details")){
                vouchers = voucherModel.getAllVoucherDetailsListWithTypeAndRef(type, ref);
                // to get total of vouchers & anam
                String[] voucherAmountAnam = voucherModel.getAllVoucherAmountWithTypeAndVhno(type, voucherNumber,ref);
                total2Amount = new BigDecimal(voucherAmountAnam[0]);
                anam = voucherAmountAnam[1];
            }
            if (vouchers != null) {
                if (vouchers.size() > 0) {
                    // Quantities 2.5 and 1 with amounts 100 and null give totalQty 3.5 and
                    // totalAmount 100; a null amount is skipped.
                    for (int i = 0; i < vouchers.size(); i++) {
                        totalQty = totalQty.add(vouchers.get(i).getItemQty());
                        if(vouchers.get(i).getItemAmount()!=null) {
                            totalAmount = totalAmount.add(vouchers.get(i).getItemAmount());
                        }
                    }
                }
            }
            return vouchers;
        }

        @Override
        protected void onPostExecute(ArrayList<Voucher> vouchers) {
            // Runs on the UI thread with the result of doInBackground, after the totals written
            // there are complete.
            super.onPostExecute(vouchers);
            progressBar.setVisibility(View.GONE);
            if (vouchers != null && vouchers.size() > 0) {
                // Storing the list here is what enables PDF export in onOptionsItemSelected.
                voucherArrayList = vouchers;
                LedgersVoucherAdapter ledgersVoucherAdapter = new LedgersVoucherAdapter(VoucherActivity.this, voucherArrayList);
                lvVouchers.setAdapter(ledgersVoucherAdapter);
                // to set total of qty
                if(("" + String.valueOf(totalQty)).contains("-")){
                    StringBuilder total = new StringBuilder(NumberFormat.setTripleValueAfterDecimal(totalQty.doubleValue()));
                    tvTotalQty.setText(""+total);
                }else {
                    tvTotalQty.setText("" + NumberFormat.setTripleValueAfterDecimal(totalQty.doubleValue()));
                }
                // to set total of amount
                if(("" + String.valueOf(totalAmount)).contains("-")){
                    StringBuilder total1 = new StringBuilder(NumberFormat.setDoubleValueAfterDecimal(totalAmount));
                    total1.replace(0,1,"");
                    tvTotalAmountVoucher.setText("" + total1);
                }else {
                    tvTotalAmountVoucher.setText("" + NumberFormat.setDoubleValueAfterDecimal(totalAmount ));
                }
                // total2Amount is shown the same way, with its leading sign removed.
                if(("" + String.valueOf(total2Amount)).contains("-")){
                    StringBuilder total2 = new StringBuilder(NumberFormat.setDoubleValueAfterDecimal(total2Amount));
                    total2.replace(0,1,"");
                    tvTotal2AmountVoucher.setText("" + total2);
                }else {
                    tvTotal2AmountVoucher.setText("" + NumberFormat.setDoubleValueAfterDecimal(total2Amount));
                }
                tvAnam.setText(anam);
                hvVoucher.setVisibility(View.VISIBLE);
            }
            else{
                // Made visible even with no rows; the list gets no adapter, and the total views
                // are not set.
                hvVoucher.setVisibility(View.VISIBLE);
            }
        }
    }
}
