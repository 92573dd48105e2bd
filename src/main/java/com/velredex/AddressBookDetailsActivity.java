/*
 * Shows one address book contact passed in through the launching intent, lets the user dial either
 * of its numbers or open a text message to the mobile number, and exports the contact as a PDF.
 * onCreate binds the views, installs the toolbar and click handlers, and then fills the screen
 * from the serialized AddressBook extra. The dial and message handlers read the number back from
 * the displayed text views, not from the contact object. The menu hands a map of the contact's
 * fields, together with a shared progress dialog, to AddressBookPdfGenerator, and onDestroy
 * dismisses that dialog if it is still showing.
 */
package com.velredex;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velredex.Pdf.AddressBookPdfGenerator;
import com.velredex.database.pojo.AddressBook;

import java.util.HashMap;

public class AddressBookDetailsActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private AddressBook addressBook;
    private ImageView ivCall, ivCallPhone, ivMsg;
    private TextView tvCompanyName, tvMobileNo, tvPhoneNo, tvCity, tvEmail, tvAddress, tvGSTNo;
    /**
     * Number for the next dial or message; each click handler assigns it just before call_action
     * or sendSMS reads it.
     */
    private String mobileNo;
    /**
     * Request codes that onRequestPermissionsResult uses to tell the SMS and call permission
     * answers apart.
     */
    private static final int MY_PERMISSIONS_REQUEST_SEND_SMS = 0;
    private static final int MY_PERMISSIONS_REQUEST_CALL = 1;

    /**
     * One dialog is built in initViews and passed to the PDF generator on every export.
     */
    private ProgressDialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_book_details);
        // initViews must run first because every later step dereferences the view fields it
        // assigns; the intent values are read last because they are written into those views.
        initViews();
        setupToolbar();
        clickListeners();
        getValuesFronIntent();
    }

    private void getValuesFronIntent() {
        // The launching intent must carry an AddressBook under "address_book", because the lines
        // below dereference it without a check.
        addressBook = (AddressBook) getIntent().getSerializableExtra("address_book");
        // Concatenating with "" turns a null field into the text "null" on screen.
        tvCompanyName.setText("" + addressBook.getLedgerName());
        tvCity.setText("" + addressBook.getCity());
        // The call and message icons appear only for a non-empty mobile number; otherwise the text
        // view keeps its layout text and the icons are removed from the layout.
        if (addressBook.getMobileNo() != null && !TextUtils.isEmpty(addressBook.getMobileNo())) {
            tvMobileNo.setText("" + addressBook.getMobileNo());
            ivCall.setVisibility(View.VISIBLE);
            ivMsg.setVisibility(View.VISIBLE);
        } else {
            ivCall.setVisibility(View.GONE);
            ivMsg.setVisibility(View.GONE);
        }
        if (addressBook.getPhoneNo() != null && !TextUtils.isEmpty(addressBook.getPhoneNo())) {
            tvPhoneNo.setText("" + addressBook.getPhoneNo());
            ivCallPhone.setVisibility(View.VISIBLE);
        } else {
            ivCallPhone.setVisibility(View.GONE);
        }
        tvEmail.setText("" + addressBook.getEmail());
        tvGSTNo.setText("" + addressBook.getGSTNo());
        tvAddress.setText("" + addressBook.getAddress());
    }

    private void clickListeners() {
        ivCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read from the view, so it is exactly the text that
                // getValuesFronIntent displayed.
                mobileNo = tvMobileNo.getText().toString();
                call_action();
            }
        });

        ivCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileNo = tvPhoneNo.getText().toString();
                call_action();
            }
        });

        ivMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSMS();
            }
        });
    }

    /**
     * From API 23 the SMS permission is checked at runtime; when it is missing, the request is
     * started, false is returned at once and the answer arrives later in
     * onRequestPermissionsResult with code 0.
     */
    private boolean isSmsPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.SEND_SMS)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG", "Permission is granted");
                return true;
            } else {
                Log.v("TAG", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.SEND_SMS}, MY_PERMISSIONS_REQUEST_SEND_SMS);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("TAG", "Permission is granted");
            return true;
        }
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.address_details);

        ivCall = findViewById(R.id.iv_call);
        ivCallPhone = findViewById(R.id.iv_call_phone);
        ivMsg = findViewById(R.id.iv_msg);
        tvCompanyName = findViewById(R.id.tv_company_name);
        tvMobileNo = findViewById(R.id.tvMobileNo);
        tvPhoneNo = findViewById(R.id.tvPhoneNo);
        tvCity = findViewById(R.id.tvCity);
        tvEmail = findViewById(R.id.tvEmail);
        tvAddress = findViewById(R.id.tvAddress);
        tvGSTNo = findViewById(R.id.tvGstNo);

        dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.please_wait_msg));
        // With cancelable off, the back key does not close the wait dialog while an export is
        // running.
        dialog.setCancelable(false);



    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        // The action bar is non-null here because setSupportActionBar installed the toolbar on the
        // line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow simply closes this screen and returns to whichever one opened it.
        finish();
        return true;
    }


    public void call_action() {
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user; for example, mobileNo "12345" becomes the URI "tel:12345".
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + mobileNo));
        startActivity(callIntent);
    }

    /**
     * Same pattern as the SMS check, but for PROCESS_OUTGOING_CALLS with request code 1.
     */
    public boolean isCallPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.PROCESS_OUTGOING_CALLS)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG", "Permission is granted");
                return true;
            } else {
                Log.v("TAG", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.PROCESS_OUTGOING_CALLS}, MY_PERMISSIONS_REQUEST_CALL);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("TAG", "Permission is granted");
            return true;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.pdf_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Export runs only once a contact is loaded; a ledger name of "ABC" gives the file name
        // "CONTACT_ABC".
        if (addressBook != null) {
            HashMap<String, Object> hashMap = getDataForPdf();
            AddressBookPdfGenerator addressBookPdfGenerator = new AddressBookPdfGenerator(this);
            String fileName = "CONTACT_" + addressBook.getLedgerName();
            switch (item.getItemId()) {
                case R.id.menu_share_pdf:
                    // The generator receives the mode string "share" for the share item and "show"
                    // for the show item; the same map, name and dialog go to both.
                    addressBookPdfGenerator.createAddressPdf(hashMap, "share", fileName, dialog);
                    break;

                case R.id.menu_show_pdf:
                    addressBookPdfGenerator.createAddressPdf(hashMap, "show", fileName, dialog);
                    break;
            }
        }
        // Every item, including the up arrow, still goes to the superclass, so its default
        // handling is kept.
        return super.onOptionsItemSelected(item);
    }

    private HashMap<String, Object> getDataForPdf() {
        HashMap<String, Object> listItem = new HashMap<>();

        // Values are stored exactly as returned, so null fields go in as null rather than as the
        // "null" text shown on screen.
        listItem.put("ledger_name", addressBook.getLedgerName());
        listItem.put("mobile", addressBook.getMobileNo());
        listItem.put("phone", addressBook.getPhoneNo());
        listItem.put("email", addressBook.getEmail());
        listItem.put("address", addressBook.getAddress());
        listItem.put("city", addressBook.getCity());
        listItem.put("gst_no", addressBook.getGSTNo());

        return listItem;
    }

    private void sendSMS() {
        mobileNo = tvMobileNo.getText().toString();
        // An "sms:" URI with ACTION_VIEW opens a messaging app addressed to the number, without
        // sending anything itself.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + mobileNo));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_SEND_SMS: {

                // An empty results array means the request was cancelled, so a message is sent
                // only when the first result is a grant.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    sendSMS();
                } else {
                    Toast.makeText(getApplicationContext(), "SMS faild, please try again.", Toast.LENGTH_LONG).show();
                }
                break;
            }

            case MY_PERMISSIONS_REQUEST_CALL: {

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), "Permission granted", Toast.LENGTH_SHORT).show();
                    // Dials whichever number the last click stored in mobileNo.
                    call_action();
                } else {
                    Toast.makeText(getApplicationContext(), "Permission denied", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }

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
