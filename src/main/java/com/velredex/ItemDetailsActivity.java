/*
 * Shows the stock movements of one item over the date range stored in app preferences, with
 * opening, total receipt, total issue and closing figures, and exports them as a PDF. onCreate
 * reads the item code, name and opening balance from the intent, then starts
 * ShowItemDetailsAsyncTask. That task queries ItemDetailsModel off the main thread and sums
 * receipts and issues into activity fields; onPostExecute then installs the list adapter and
 * writes the totals and the closing balance. Tapping a Sale or Prch row opens VoucherActivity for
 * that voucher, and the PDF menu works only after at least one row has loaded.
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

import com.velredex.Pdf.ItemsPdfGenerator;
import com.velredex.adapter.ItemDetailsAdapter;
import com.velredex.customview.FullHeightListView;
import com.velredex.database.model.ItemDetailsModel;
import com.velredex.database.pojo.ItemDetails;
import com.velredex.util.AppPreferences;
import com.velredex.util.MyUtils;
import com.velredex.util.NumberFormat;

import java.util.ArrayList;
import java.util.HashMap;

public class ItemDetailsActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private ProgressBar progressBar;
    private AppPreferences appPreferences;
    private TextView tvTotalReceipt, tvTotalIssue, tvClosingRecipt, tvClosingIssue, tvOpeningRecipt, tvOpeningIssue, tvItemName;
    private TextView tvFromDate, tvToDate;
    private String itemCode;
    private LinearLayout itemDetailsHeader;
    private FullHeightListView lvItemDetails;
    private HorizontalScrollView hvItemDetails;
    /**
     * Stays null until the task delivers a non-empty result; row clicks and the PDF menu both rely
     * on this list.
     */
    ArrayList<ItemDetails> itemDetailsArrayList;
    private TableLayout tbLedger;
    private String fromDate, toDate, itemName;
    /**
     * Receipt and issue totals start at zero and are added to once per task run; the closing total
     * stays zero unless onPostExecute computes it.
     */
    private Double totalReceipt = 0.0, totalIssue = 0.0, opening = 0.0, totalClosing = 0.0;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_details_new);

        // initViews also derives fromDate and toDate, which the background query needs before it
        // starts.
        initViews();
        getValueFromIntent();
        // The load starts once the intent values it reads are in place; its rows reach the list
        // in onPostExecute.
        new ShowItemDetailsAsyncTask().execute();
        setupToolbar();
        setListeners();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void setListeners() {
        lvItemDetails.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list given to the adapter, so clicks are only
                // possible after rows have loaded.
                ItemDetails itemDetails = itemDetailsArrayList.get(position);
                // Only sale and purchase rows open a voucher; taps on rows of any other type are
                // ignored.
                if (itemDetails.getType().equals("Sale") || itemDetails.getType().equals("Prch")) {
                    Intent intent = new Intent(ItemDetailsActivity.this, VoucherActivity.class);
                    intent.putExtra("ledger_type", itemDetails.getType());
                    intent.putExtra("DATE", itemDetails.getDate());
                    intent.putExtra("ledger_ref", itemDetails.getReference());
                    intent.putExtra("activity_name", "item_details");
                    startActivity(intent);
                }

            }
        });
    }

    private void getValueFromIntent() {
        Intent intent = getIntent();
        itemCode = intent.getStringExtra("item_code");
        itemName = intent.getStringExtra("item_name");
        // getDoubleExtra returns 0 when the extra is absent, and the boxed result is never null
        // here.
        opening = intent.getDoubleExtra("opening", 0);
        tvItemName.setText("" + itemName);
        if (opening != null) {
            // The sign is read from the text form: -12.5 gives "-12.5", which contains "-", so it
            // goes to the issue view, while 0.0 and any positive value go to the receipt view.
            if (opening.toString().contains("-")) {
                tvOpeningIssue.setText(NumberFormat.setTripleValueAfterDecimal(opening));
            } else {
                tvOpeningRecipt.setText(NumberFormat.setTripleValueAfterDecimal(opening));
            }
        }

    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back);
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.item_details_title);
        progressBar = findViewById(R.id.progressbar);

        appPreferences = new AppPreferences(this);


        tvClosingRecipt = findViewById(R.id.tvClosingCredit);
        tvClosingIssue = findViewById(R.id.tvClosingDebit);
        tvOpeningRecipt = findViewById(R.id.tvOpeningCredit);
        tvOpeningIssue = findViewById(R.id.tvOpeningDebit);
        tvTotalReceipt = findViewById(R.id.tvtotalCredit);
        tvTotalIssue = findViewById(R.id.tvTotalDebit);
        tvItemName = findViewById(R.id.tv_item_name);
        tvFromDate = findViewById(R.id.tv_from_date);
        tvToDate = findViewById(R.id.tv_to_date);
        lvItemDetails = findViewById(R.id.lv_Item_details);

        // The stored preference date is converted to the database form and passed through
        // getApproximateFromDate; if the preference is null, fromDate stays null and the task
        // skips the query.
        if (appPreferences.getFromDate() != null) {
            fromDate = MyUtils.getFormattedDateForDB(appPreferences.getFromDate());
            fromDate = MyUtils.getApproximateFromDate(fromDate);
        }
        if (appPreferences.getToDate() != null) {
            toDate = MyUtils.getFormattedDateForDB(appPreferences.getToDate());
            toDate = MyUtils.getApproximateToDate(toDate);
        }
        // The header shows the raw preference strings, not the converted query dates.
        if (appPreferences.getFromDate() != null) {
            tvFromDate.setText(appPreferences.getFromDate());
        }
        if (appPreferences.getToDate() != null) {
            tvToDate.setText(appPreferences.getToDate());
        }

        dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.please_wait_msg));
        dialog.setCancelable(false);

    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.pdf_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Export needs at least one loaded row; otherwise any item except the home arrow shows a
        // toast instead.
        if (itemDetailsArrayList != null && itemDetailsArrayList.size() > 0) {
            HashMap<String, Object> hashMap = getDataForPdf();
            ItemsPdfGenerator itemsPdfGenerator = new ItemsPdfGenerator(this);
            // For example, item code "A12" gives the file name "ITEM_A12".
            String fileName = "ITEM_" + itemCode;

            switch (item.getItemId()) {
                case R.id.menu_share_pdf:
                    itemsPdfGenerator.createItemDetailPdf(hashMap, "share", fileName, dialog);
                    break;

                case R.id.menu_show_pdf:
                    itemsPdfGenerator.createItemDetailPdf(hashMap, "show", fileName, dialog);
                    break;
            }
        } else if (item.getItemId() != android.R.id.home) {
            Toast.makeText(this, "No records found.", Toast.LENGTH_SHORT).show();
        }
        return super.onOptionsItemSelected(item);
    }

    private HashMap<String, Object> getDataForPdf() {
        HashMap<String, Object> listItem = new HashMap<>();

        // The same list instance the adapter displays goes into the PDF data.
        listItem.put("item_records", itemDetailsArrayList);
        listItem.put("item_name", itemName);
        // The database-form dates are formatted back for display, giving "From <from> to <to>".
        listItem.put("item_date", "From " + MyUtils.getFormattedDate(fromDate) + " to " + MyUtils.getFormattedDate(toDate));
        listItem.put("opening_balance", NumberFormat.setTripleValueAfterDecimal(opening).toString());
        listItem.put("total_receipt", NumberFormat.setTripleValueAfterDecimal(totalReceipt).toString());
        listItem.put("total_issue", NumberFormat.setTripleValueAfterDecimal(totalIssue).toString());
        // Reaching this point requires a non-empty list, which is set only in onPostExecute after
        // totalClosing has been computed, so the exported closing balance is current.
        listItem.put("closing_balance", NumberFormat.setTripleValueAfterDecimal(totalClosing).toString());
        listItem.put("company_name", appPreferences.getCompanyName());

        return listItem;
    }

    // Showing All Item details
    private class ShowItemDetailsAsyncTask extends AsyncTask<Void, String, ArrayList<ItemDetails>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress bar stays visible until onPostExecute hides it, whether or not rows
            // were found.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<ItemDetails> doInBackground(Void... params) {
            // Stays null when either date is missing or empty, so no totals are added and
            // onPostExecute takes the empty branch.
            ArrayList<ItemDetails> result = null;
            ItemDetailsModel itemDetailsModel = new ItemDetailsModel(ItemDetailsActivity.this);
            if (fromDate != null && !TextUtils.isEmpty(fromDate) && toDate != null && !TextUtils.isEmpty(toDate)) {
                result = itemDetailsModel.getAllItemDetails(String.valueOf(itemCode), fromDate, toDate);
            }

            if (result != null) {
                // Calculating total receipt and issue
                for (int i = 0; i < result.size(); i++) {
                    if (result.get(i).getReceipt() != null) {
                        // Null receipts and issues are skipped; receipts of 10, null and 5 add 15
                        // to totalReceipt. These fields are written on the background thread and
                        // read on the main thread in onPostExecute.
                        totalReceipt = totalReceipt + result.get(i).getReceipt();
                    }
                    if (result.get(i).getIssue() != null) {
                        totalIssue = totalIssue + result.get(i).getIssue();
                    }
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(ArrayList<ItemDetails> itemDetails) {
            super.onPostExecute(itemDetails);
            progressBar.setVisibility(View.GONE);
            if (itemDetails != null && itemDetails.size() > 0) {
                // The list field is set only for a non-empty result, which is what enables row
                // clicks and the PDF menu.
                itemDetailsArrayList = itemDetails;
                ItemDetailsAdapter itemDetailsAdapter = new ItemDetailsAdapter(ItemDetailsActivity.this, itemDetailsArrayList);
                lvItemDetails.setAdapter(itemDetailsAdapter);

                // Setting totalReceipt, totalIssue and totalClosing
                if (opening != null) {
                    // For example, opening 100.0, totalReceipt 40.0 and totalIssue 30.0 give a
                    // totalClosing of 170.0.
                    totalClosing = opening + totalReceipt + totalIssue;
                }
                if (totalReceipt != null) {
                    StringBuilder builder = new StringBuilder(NumberFormat.setTripleValueAfterDecimal(totalReceipt));
                    // Both branches set the same formatted text, so the receipt total always goes
                    // into the receipt view whatever its sign.
                    if (builder.toString().contains("-")) {
                        tvTotalReceipt.setText(builder);
                    } else {
                        tvTotalReceipt.setText(NumberFormat.setTripleValueAfterDecimal(totalReceipt));
                    }
                }
                if (totalIssue != null) {
                    StringBuilder builder = new StringBuilder(NumberFormat.setTripleValueAfterDecimal(totalIssue));
                    if (builder.toString().contains("-")) {
                        tvTotalIssue.setText(builder);
                    } else {
                        tvTotalIssue.setText(NumberFormat.setTripleValueAfterDecimal(totalIssue));
                    }
                }
                if (totalClosing != null) {

                    // The sign of the closing total picks the view, with the same "-" test used
                    // for the opening balance: negative goes to the issue view, anything else to
                    // the receipt view.
                    if (totalClosing.toString().contains("-")) {
                        StringBuilder builder = new StringBuilder(NumberFormat.setTripleValueAfterDecimal(totalClosing));
                        tvClosingIssue.setText(builder);
                    } else {
                        tvClosingRecipt.setText(NumberFormat.setTripleValueAfterDecimal(totalClosing));
                    }
                }
            } else {
                // With no rows, the closing balance shown is just the opening balance, placed by
                // the same sign rule; the total views keep their layout text.
                StringBuilder builder = new StringBuilder(NumberFormat.setTripleValueAfterDecimal(opening));
                if (opening.toString().contains("-")) {
                    tvClosingIssue.setText(builder);
                } else {
                    tvClosingRecipt.setText(NumberFormat.setTripleValueAfterDecimal(opening));
                }
            }
        }
    }
}
