/*
 * Lets the user choose from and to dates inside the company's financial year and saves them in
 * AppPreferences. On OK it rebuilds date-based tables in SQLite and then opens the ledger accounts
 * list. setDataToUI fills the labels from saved dates or from 1 April / 31 March defaults built
 * from the company year. It uses a static pair of remembered years to reset the dates when that
 * year changes. The from/to flags set by the row handlers steer both showDateDialog, which bounds
 * the picker, and onDateSet, which saves the pick.
 */
package com.velredex.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velredex.MainActivity;
import com.velredex.R;
import com.velredex.database.DatabaseHelper;
import com.velredex.util.AppPreferences;
import com.velredex.util.FragmentUtils;
import com.velredex.util.MyUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class SelectDateFragment extends Fragment implements DatePickerDialog.OnDateSetListener {
    private Button btnReset;
    private Button btnOk;
    private LinearLayout llFromDate;
    private LinearLayout llToDate;
    private ImageView ivToDate;
    private ImageView ivFromDate;
    private AppPreferences appPreferences;
    private FragmentUtils fragmentUtils;
    /**
     * Exactly one of the two flags is true after a row is clicked. showDateDialog and onDateSet
     * read them to know which date is being edited.
     */
    private boolean isToDateClicked;
    private boolean isFromDateClicked;
    private MainActivity context;
    private TextView tvToDate;
    private TextView tvFromDate;
    private String toDate;
    private String fromDate;
    private AllLedgerAccountsFragment ledgerAccountsFragment;
    private ProgressBar progressBar;
    private ProgressDialog progressDialog;
    private boolean isResetPressed = false;
    private String fromDt;
    /**
     * These are static, so they outlive any one fragment instance. They keep the company year
     * halves seen by the last setDataToUI, so the next call can tell whether the company year has
     * changed.
     */
    private static String tempYearFrom;
    private static String tempYearTo;
    private String toDt;
    private String yearFrom;
    private String yearTo;
    /**
     * Opened in initViews. Every database step checks it for null and quietly does nothing without
     * it.
     */
    private SQLiteDatabase db;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_date, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        clickListeners();

        setDataToUI();


    }

    private void clickListeners() {
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createAndUpdateTables();

            }
        });

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The placeholder text stays only when there is no company year. Otherwise the
                // saved dates are overwritten with the defaults: for company year "2324" that
                // gives 01-04-2023 and 31-03-2024.
                tvFromDate.setText(getResources().getString(R.string.click_here_to_add_date_text));
                tvToDate.setText(getResources().getString(R.string.click_here_to_add_date_text));
                if (appPreferences.getCompanyYear() != null) {
                    String year = appPreferences.getCompanyYear();
                    yearFrom = year.substring(0, 2);
                    yearTo = year.substring(2, 4);

                    //set default date to Preference
                    appPreferences.saveFromDate("01-04-20" + yearFrom);
                    appPreferences.saveToDate("31-03-20" + yearTo);


                    //From Date
                    tvFromDate.setText(appPreferences.getFromDate());
                    //To Date
                    tvToDate.setText(appPreferences.getToDate());
                }
            }
        });

        llFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isFromDateClicked = true;
                isToDateClicked = false;
                showDateDialog();
            }
        });

        llToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isFromDateClicked = false;
                isToDateClicked = true;
                showDateDialog();
            }
        });
    }

    private void updateDatesInDB() {
        // Runs only when DatabaseHelper reports a company. The statement has no WHERE clause, so
        // every CMAS row gets the same pair of converted saved dates. Any exception is printed and
        // swallowed.
        if (DatabaseHelper.isCompanyNameExist()) {
            try {
                String query = " UPDATE CMAS SET fromdate = ? , todate = ?";

                if (db != null) {
                    db.execSQL(query, new Object[]{
                            MyUtils.getFormattedDateForDB(appPreferences.getFromDate()),
                            MyUtils.getFormattedDateForDB(appPreferences.getToDate())});
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //create and update tables
    private void createAndUpdateTables() {
        // The dialog is not cancellable, so the user waits until the background thread dismisses
        // it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.updating_db_wait_msg));
        progressDialog.show();
        // The database work runs off the UI thread, with the from side handled before the to side.
        // Each side is skipped if its saved date is null or empty, or if db is null.
        Thread threadTemp = new Thread() {
            @Override
            public void run() {

                if (appPreferences.getFromDate() != null &&
                        !TextUtils.isEmpty(appPreferences.getFromDate())) {
                    // The first day of the from date's month starts the summed range, and the same
                    // value feeds getMonthFromDate. That way the temp table and the AMAS update
                    // refer to the same month. "F" marks the from side and "T" the to side below.
                    String monthStart = MyUtils.getFirstFromDate(appPreferences.getFromDate());

                    if (db != null) {
                        DatabaseHelper.createTempTable(db, monthStart,
                                MyUtils.getFormattedDateForDB(appPreferences.getFromDate()),
                                "F");

                        DatabaseHelper.updateAmasTable(
                                MyUtils.getMonthFromDate(monthStart),
                                "F",
                                db);
                    }
                }

                if (appPreferences.getToDate() != null &&
                        !TextUtils.isEmpty(appPreferences.getToDate())) {

                    // The to side repeats the from side's steps using its own month start and "T".
                    String monthStart = MyUtils.getFirstFromDate(appPreferences.getToDate());

                    if (db != null) {
                        DatabaseHelper.createTempTable(db, monthStart,
                                MyUtils.getFormattedDateForDB(appPreferences.getToDate()),
                                "T");

                        DatabaseHelper.updateAmasTable(
                                MyUtils.getMonthFromDate(monthStart),
                                "T",
                                db);
                    }
                }

                // The dialog is dismissed and the ledger list requested before updateDatesInDB
                // writes the dates to CMAS.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                fragmentUtils.addFragment(ledgerAccountsFragment);

                updateDatesInDB();
            }
        };
        threadTemp.start();
    }

    private void initViews(View view) {
        // The database, the helpers and the target fragment are created for each new view. context
        // must already be set by onAttach.
        db = DatabaseHelper.getDatabaseFromSDCard();
        fragmentUtils = new FragmentUtils(context);
        ledgerAccountsFragment = new AllLedgerAccountsFragment();
        context.setToolbarTitle(getResources().getString(R.string.select_date));
        appPreferences = new AppPreferences(context);


        llFromDate = view.findViewById(R.id.llFromDate);
        llToDate = view.findViewById(R.id.llToDate);

        tvFromDate = view.findViewById(R.id.tvFromdate);
        tvToDate = view.findViewById(R.id.tvToDate);

        ivFromDate = view.findViewById(R.id.ivFromdate);
        ivToDate = view.findViewById(R.id.ivToDate);


        btnOk = view.findViewById(R.id.btn_ok_date);
        btnReset = view.findViewById(R.id.btn_Reset_Date);

        progressBar = view.findViewById(R.id.progressbar);
    }

    /**
     * Chooses the label values in three cases. If remembered years exist and match the current
     * company year, saved dates are shown and a missing one falls back to its default without
     * being saved. If they differ, both defaults are shown and saved, which replaces dates from
     * the other year. If nothing is remembered yet, both saved dates are shown when both exist;
     * otherwise the defaults are shown and saved.
     */
    private void setDataToUI() {
        fromDt = appPreferences.getFromDate();
        toDt = appPreferences.getToDate();


        // For a company year such as "2324", yearFrom is "23" and yearTo is "24". A string shorter
        // than four characters makes substring throw.
        if (appPreferences.getCompanyYear() != null) {
            String year = appPreferences.getCompanyYear();
            yearFrom = year.substring(0, 2);
            yearTo = year.substring(2, 4);
        }

        if (!TextUtils.isEmpty(tempYearFrom) && !TextUtils.isEmpty(tempYearTo)) {
            if (tempYearFrom.equals(yearFrom) && tempYearTo.equals(yearTo)) {
                if (fromDt != null && !TextUtils.isEmpty(fromDt)) {
                    tvFromDate.setText(fromDt);
                } else {
                    if (yearFrom != null && !TextUtils.isEmpty(yearFrom)) {
                        String yearValue = "20" + yearFrom;
                        int tempYear = Integer.parseInt(yearValue);
                        // Prefixing "20" makes a four digit year, so "23" becomes 2023 and the
                        // label reads 01-04-2023.
                        tvFromDate.setText("01-04-" + tempYear);
                    }
                }

                if (toDt != null && !TextUtils.isEmpty(toDt)) {
                    tvToDate.setText(toDt);
                } else {
                    if (yearTo != null && !TextUtils.isEmpty(yearTo)) {
                        String yearValue = "20" + yearTo;
                        int tempYear = Integer.parseInt(yearValue);
                        tvToDate.setText("31-03-" + tempYear);
                    }
                }

            } else {
                if (yearFrom != null && !TextUtils.isEmpty(yearFrom)) {
                    String yearValue = "20" + yearFrom;
                    int tempYear = Integer.parseInt(yearValue);
                    tvFromDate.setText("01-04-" + tempYear);
                    appPreferences.saveFromDate("01-04-" + tempYear);
                }

                if (yearTo != null && !TextUtils.isEmpty(yearTo)) {
                    String yearValue = "20" + yearTo;
                    int tempYear = Integer.parseInt(yearValue);
                    tvToDate.setText("31-03-" + tempYear);
                    appPreferences.saveToDate("31-03-" + tempYear);
                }
            }
        } else {
            if (fromDt != null && !TextUtils.isEmpty(fromDt) &&
                    toDt != null && !TextUtils.isEmpty(toDt)) {
                tvFromDate.setText(fromDt);
                tvToDate.setText(toDt);
            } else {
                if (yearFrom != null && !TextUtils.isEmpty(yearFrom)) {
                    String yearValue = "20" + yearFrom;
                    int tempYear = Integer.parseInt(yearValue);
                    tvFromDate.setText("01-04-" + tempYear);
                    appPreferences.saveFromDate("01-04-" + tempYear);
                }

                if (yearTo != null && !TextUtils.isEmpty(yearTo)) {
                    String yearValue = "20" + yearTo;
                    int tempYear = Integer.parseInt(yearValue);
                    tvToDate.setText("31-03-" + tempYear);
                    appPreferences.saveToDate("31-03-" + tempYear);
                }
            }
        }

        // The years are remembered only when both halves exist, so a missing company year leaves
        // the earlier values for the next comparison.
        if (!TextUtils.isEmpty(yearFrom) && !TextUtils.isEmpty(yearTo)) {
            tempYearFrom = yearFrom;
            tempYearTo = yearTo;
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = (MainActivity) context;
        // Throws ClassCastException if the host is not a MainActivity. initViews later sets the
        // same title again.
        this.context.setToolbarTitle(getResources().getString(R.string.select_date));
    }

    /**
     * With a company year the picker is bounded. A from date may run from 1 April of yearFrom to
     * the saved to date, and a to date from the saved from date to 31 March of yearTo. With no
     * saved date on the clicked side, both bounds span 1 April to 31 March. Without a company year
     * the picker opens on today with no limits.
     */
    private void showDateDialog() {
        Calendar now = Calendar.getInstance();
        DatePickerDialog datePickerDialog;
        if (appPreferences.getCompanyYear() != null) {
            String fullYearFrom = "20" + yearFrom;
            String fullYearTo = "20" + yearTo;

            if (isFromDateClicked) {
                if (appPreferences.getFromDate() != null &&
                        !TextUtils.isEmpty(appPreferences.getFromDate())) {

                    String nowDate = appPreferences.getFromDate();
                    // Saved dates are split on hyphens and read as day, month, year, the order
                    // onDateSet writes. The month is lowered by one for the zero based picker and
                    // Calendar.
                    String[] fromDateValue = nowDate.split("-");

                    String nowToDate = appPreferences.getToDate();
                    String[] toDateValue = nowToDate.split("-");


                    datePickerDialog = DatePickerDialog.newInstance(
                            this,
                            Integer.parseInt(fromDateValue[2]),
                            Integer.parseInt(fromDateValue[1]) - 1,
                            Integer.parseInt(fromDateValue[0])
                    );


                    //set Min date
                    Calendar minCalendar = new GregorianCalendar(
                            Integer.parseInt("20" + yearFrom),
                            Integer.parseInt("04") - 1,
                            Integer.parseInt("01"));

                    //set Max date
                    Calendar maxCalendar = new GregorianCalendar(
                            Integer.parseInt(toDateValue[2]),
                            Integer.parseInt(toDateValue[1]) - 1,
                            Integer.parseInt(toDateValue[0])
                    );
                    datePickerDialog.setMinDate(minCalendar);
                    datePickerDialog.setMaxDate(maxCalendar);
                    datePickerDialog.show(getActivity().getFragmentManager(), "Datepickerdialog");

                } else {
                    // Calendar months are zero based, so 3 is April and 2 is March. The picker
                    // opens on 1 April of yearFrom.
                    datePickerDialog = DatePickerDialog.newInstance(
                            this,
                            Integer.parseInt(fullYearFrom),
                            3,
                            1);

                    //set Min date
                    Calendar minCalendar = new GregorianCalendar(
                            Integer.parseInt(fullYearFrom),
                            3,
                            1);

                    //set Max date
                    Calendar maxCalendar = new GregorianCalendar(
                            Integer.parseInt(fullYearTo),
                            2,
                            31);
                    datePickerDialog.setMinDate(minCalendar);
                    datePickerDialog.setMaxDate(maxCalendar);
                    datePickerDialog.show(getActivity().getFragmentManager(), "Datepickerdialog");
                }

            } else if (isToDateClicked) {
                if (appPreferences.getToDate() != null &&
                        !TextUtils.isEmpty(appPreferences.getToDate())) {

                    String nowDateFromDate = appPreferences.getFromDate();
                    String[] fromDateValue = nowDateFromDate.split("-");

                    String nowToDate = appPreferences.getToDate();
                    String[] toDateValue = nowToDate.split("-");

                    datePickerDialog = DatePickerDialog.newInstance(
                            this,
                            Integer.parseInt(toDateValue[2]),
                            Integer.parseInt(toDateValue[1]) - 1,
                            Integer.parseInt(toDateValue[0])
                    );

                    //set Max date
                    Calendar maxCalendar = new GregorianCalendar(
                            Integer.parseInt("20" + yearTo),
                            Integer.parseInt("03") - 1,
                            Integer.parseInt("31")

                    );


                    //set Min date
                    Calendar minCalendar = new GregorianCalendar(
                            Integer.parseInt(fromDateValue[2]),
                            Integer.parseInt(fromDateValue[1]) - 1,
                            Integer.parseInt(fromDateValue[0]));


                    datePickerDialog.setMaxDate(maxCalendar);
                    datePickerDialog.setMinDate(minCalendar);
                    datePickerDialog.show(getActivity().getFragmentManager(), "Datepickerdialog");
                } else {
                    // Opens on 31 March of yearTo, the end of the allowed span.
                    datePickerDialog = DatePickerDialog.newInstance(
                            this,
                            Integer.parseInt(fullYearTo),
                            2,
                            31);

                    //set Max date
                    Calendar maxCalendar = new GregorianCalendar(
                            Integer.parseInt(fullYearTo),
                            2,
                            31);

                    //set Min date
                    Calendar minCalendar = new GregorianCalendar(
                            Integer.parseInt(fullYearFrom),
                            3,
                            1);

                    datePickerDialog.setMaxDate(maxCalendar);
                    datePickerDialog.setMinDate(minCalendar);

                    datePickerDialog.show(getActivity().getFragmentManager(), "Datepickerdialog");
                }

            }
        } else {
            datePickerDialog = DatePickerDialog.newInstance(
                    this,
                    now.get(Calendar.YEAR),
                    now.get(Calendar.MONTH),
                    now.get(Calendar.DAY_OF_MONTH)
            );
            datePickerDialog.show(getActivity().getFragmentManager(), "Datepickerdialog");
        }
    }


    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The month is shifted up from zero based and the day and month padded: month 0, day 9,
        // year 2024 give "09-01-2024". The string is both shown and saved, so showDateDialog and
        // createAndUpdateTables read it later.
        monthOfYear = monthOfYear + 1;
        String monthValue = String.valueOf(monthOfYear);
        if (monthValue.length() == 1) {
            monthValue = "0" + monthValue;
        }

        if (isFromDateClicked) {
            fromDate = updateCount(dayOfMonth) + "-" + monthValue + "-" + "" + year;
            if (!TextUtils.isEmpty(fromDate)) {
                tvFromDate.setText(fromDate);
                appPreferences.saveFromDate(fromDate);
            }
        } else {//To Date is clicked
            toDate = updateCount(dayOfMonth) + "-" + monthValue + "-" + "" + year;
            isResetPressed = false;
            if (!TextUtils.isEmpty(toDate)) {
                tvToDate.setText(toDate);
                appPreferences.saveToDate(toDate);
            }
        }
    }

    //get month name from month number
    public String getMonth(int month) {
        // The index is zero based: 0 gives January's name in the default locale. An index outside
        // the array throws.
        return new DateFormatSymbols().getMonths()[month];
    }

    /**
     * Pads to two digits: 4 becomes "04" and 21 stays "21".
     */
    private String updateCount(int count) {
        String countValue = "" + count;
        if (countValue.length() == 1) {
            return "0" + countValue;
        } else {
            return countValue;
        }
    }
}
