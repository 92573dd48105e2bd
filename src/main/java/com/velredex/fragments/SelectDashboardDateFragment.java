/*
 * Lets the user pick a from date and a to date for the dashboard, then passes both as strings to a
 * new DashboardFragment. onViewCreated fills both labels with the date from MyUtils.getToDateRec.
 * Each row handler sets isFromDateClicked and opens a picker seeded from that same date. onDateSet
 * writes the chosen day into the label the flag points to. OK copies both label texts into the
 * dashboard's arguments before showing it, while Reset shows it without setting any. The host must
 * be a MainActivity, because onAttach casts to it.
 */
package com.velredex.fragments;

import android.content.Context;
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
import android.widget.TextView;

import com.velredex.MainActivity;
import com.velredex.R;
import com.velredex.util.AppPreferences;
import com.velredex.util.FragmentUtils;
import com.velredex.util.MyUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;

public class SelectDashboardDateFragment extends Fragment implements DatePickerDialog.OnDateSetListener {

    private Button btnReset;
    private Button btnOk;
    private LinearLayout llFromDate;
    private LinearLayout llToDate;
    private AppPreferences appPreferences;
    private FragmentUtils fragmentUtils;
    private MainActivity context;
    private DashboardFragment dashboardFragment;
    private TextView tvToDate;
    private TextView tvFromDate;
    private String toDate;
    private ImageView ivToDate;
    private ImageView ivFromDate;
    /**
     * Set by the row click handlers just before showDateDialog runs. onDateSet reads it to decide
     * which label gets the picked date, so it must be assigned before the dialog opens.
     */
    private boolean isFromDateClicked;
    private String fromDate;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_datedashboard, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        clickListeners();

        //set To date and From date
        String currentDateToShow = MyUtils.getToDateRec();

        // Both labels start on the same stored date. If none is stored they keep the layout's own
        // text, and OK passes that text on unchanged.
        if (currentDateToShow != null && !TextUtils.isEmpty(currentDateToShow)) {
            tvToDate.setText(currentDateToShow);

            tvFromDate.setText(currentDateToShow);
        }
    }

    private void clickListeners() {
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label texts go in exactly as shown, in the day-month-year form that
                // onDateSet builds. "currentdate" carries the to date and "currentfrom" the from
                // date.
                Bundle bundle = new Bundle();
                bundle.putString("currentdate", tvToDate.getText().toString());
                bundle.putString("currentfrom", tvFromDate.getText().toString());
                dashboardFragment.setArguments(bundle);

                fragmentUtils.addFragment(dashboardFragment);
            }
        });

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the same dashboard instance without setting any arguments on it here.
                fragmentUtils.addFragment(dashboardFragment);
            }
        });

        //Todate and Fromdate
        llFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isFromDateClicked = true;
                showDateDialog();
            }
        });

        llToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isFromDateClicked = false;
                showDateDialog();
            }
        });
    }

    /**
     * Relies on context having been set by onAttach, which runs first. The "Dashboard" title set
     * here replaces the one onAttach set.
     */
    private void initViews(View view) {
        fragmentUtils = new FragmentUtils(context);
        dashboardFragment = new DashboardFragment();
        context.setToolbarTitle("Dashboard");
        appPreferences = new AppPreferences(context);

        llToDate = view.findViewById(R.id.llToDate);
        llFromDate = view.findViewById(R.id.llFromDate);

        tvToDate = view.findViewById(R.id.tvToDate);
        tvFromDate = view.findViewById(R.id.tvFromdate);

        ivToDate = view.findViewById(R.id.ivToDate);
        ivFromDate = view.findViewById(R.id.ivFromdate);

        btnOk = view.findViewById(R.id.btn_ok_date);
        btnReset = view.findViewById(R.id.btn_Reset_Date);

    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

        // The picker's month is zero based, so it is shifted up by one and padded. For example,
        // year 2023, month 0 and day 5 give "05-01-2023".
        monthOfYear = monthOfYear + 1;
        String monthValue = String.valueOf(monthOfYear);
        if (monthValue.length() == 1) {
            monthValue = "0" + monthValue;

        }

        // The same field holds the formatted string whichever label is being edited.
        toDate = updateCount(dayOfMonth) + "-" + monthValue + "-" + "" + year;

        if (isFromDateClicked) {
            if (!TextUtils.isEmpty(toDate)) {
                tvFromDate.setText(toDate);
            }
        } else {//To Date is clicked
            if (!TextUtils.isEmpty(toDate)) {
                tvToDate.setText(toDate);
            }
        }
    }

    /**
     * Pads a one digit number with a leading zero: 7 becomes "07" and 12 stays "12".
     */
    private String updateCount(int count) {
        String countValue = "" + count;
        if (countValue.length() == 1) {
            return "0" + countValue;
        } else {
            return countValue;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity is not a MainActivity.
        this.context = (MainActivity) context;
        this.context.setToolbarTitle(getResources().getString(R.string.select_date));
    }

    private void showDateDialog() {
        Calendar now = Calendar.getInstance();

        // The stored date is split on hyphens and read as day, month, year, the order onDateSet
        // writes. The month is lowered by one for the zero based picker. With no stored date the
        // picker opens on today.
        if (MyUtils.getToDateRec() != null) {
            String nowDate = MyUtils.getToDateRec();
            String[] fromDateValue = nowDate.split("-");

            com.wdullaer.materialdatetimepicker.date.DatePickerDialog datePickerDialog = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(this, Integer.parseInt(fromDateValue[2]), Integer.parseInt(fromDateValue[1]) - 1, Integer.parseInt(fromDateValue[0]));
            datePickerDialog.show(getActivity().getFragmentManager(), "Datepickerdialog");
        } else {
            com.wdullaer.materialdatetimepicker.date.DatePickerDialog datePickerDialog = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show(getActivity().getFragmentManager(), "Datepickerdialog");
        }
    }

}
