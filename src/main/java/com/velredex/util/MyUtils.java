/*
 * Static helpers that reorder and zero-pad hyphen-separated date strings, measure the day gap
 * between two dates, and give month lengths. The split-based helpers index into date.split("-")
 * without checking its length, so input with too few parts throws ArrayIndexOutOfBoundsException
 * and null throws NullPointerException. Only the middle part is ever zero-padded. getDueDays
 * chains two slash formatters so both dates reach SimpleDateFormat as dd/MM/yyyy, which means the
 * record date must arrive year-first and toDate day-first.
 */
package com.velredex.util;

import com.velredex.database.pojo.PayableDetails;
import com.velredex.database.pojo.ReceivableDetails;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyUtils {

    /**
     * Reverses the part order and pads the month, so "2023-4-15" becomes "15-04-2023"; the day is
     * not padded.
     */
    public static String getFormattedDate(String date) {
        String formatedDate = "";
        String[] dateParts = date.split("-");
        StringBuilder sb = new StringBuilder();
        sb.append(dateParts[2]);
        if (dateParts[1].length() == 1) {
            sb.append("-0" + dateParts[1]);
        } else {
            sb.append("-" + dateParts[1]);
        }
        sb.append("-" + dateParts[0]);

        formatedDate = sb.toString();

        return formatedDate;
    }

    /**
     * Same steps as getFormattedDate, so "2023-4-15" also becomes "15-04-2023".
     */
    public static String getFormattedDateForDB(String date) {
        String formatedDate = "";
        String[] dateParts = date.split("-");
        StringBuilder sb = new StringBuilder();
        sb.append(dateParts[2]);
        if (dateParts[1].length() == 1) {
            sb.append("-0" + dateParts[1]);
        } else {
            sb.append("-" + dateParts[1]);
        }
        sb.append("-" + dateParts[0]);

        formatedDate = sb.toString();

        return formatedDate;
    }

    /**
     * Keeps the part order and pads only the middle part, so "15-4-2023" becomes "15-04-2023".
     */
    public static String getApproximateFromDate(String date) {
        String formatedDate = "";
        String[] dateParts = date.split("-");
        StringBuilder sb = new StringBuilder();
        sb.append(dateParts[0]);
        if (dateParts[1].length() == 1) {
            sb.append("-0" + dateParts[1]);
        } else {
            sb.append("-" + dateParts[1]);
        }
        sb.append("-" + dateParts[2]);

        formatedDate = sb.toString();

        return formatedDate;
    }

    /**
     * Takes the last part, the padded middle part and a fixed "01", so "15-4-2023" becomes
     * "2023-04-01".
     */
    public static String getFirstFromDate(String date) {
        String formatedDate = "";
        String[] dateParts = date.split("-");
        StringBuilder sb = new StringBuilder();
        sb.append(dateParts[2]);
        if (dateParts[1].length() == 1) {
            sb.append("-0" + dateParts[1]);
        } else {
            sb.append("-" + dateParts[1]);
        }
        sb.append("-01");

        formatedDate = sb.toString();

        return formatedDate;
    }

    /**
     * Formats the current time as dd-MM-yyyy in the default time zone, the day-first form
     * getDueDays reads for toDate.
     */
    public static String getToDateRec() {
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        String formattedDate = df.format(c);

        return formattedDate;
    }

    /**
     * The start date comes from the year-first record date through getFormattedDateWithSlash, the
     * end date from the day-first toDate through getFormattedDateWithSlashForDB, and both parse as
     * dd/MM/yyyy. For record "2023-1-1" and toDate "31-1-2023" the result is 30. A ParseException
     * is printed and 0 is returned.
     */
    public static int getDueDays(ReceivableDetails recDetails, String toDate) {
        String formatedDate = "";
        SimpleDateFormat format = null;

        formatedDate = MyUtils.getFormattedDateWithSlash(recDetails.getDate());
        format = new SimpleDateFormat("dd/MM/yyyy");
        int dueDays = 0;

        Date startdate = null;
        try {
            startdate = format.parse(formatedDate);


            Date enddate = format.parse(MyUtils.getFormattedDateWithSlashForDB(toDate));

            // Millisecond gap divided by 86,400,000 and truncated toward zero; that int product
            // fits without overflow.
            long days = (enddate.getTime() - startdate.getTime()) / (1000 * 60 * 60 * 24);

            dueDays = (int) days;
            // Drops a leading minus sign, so a to date five days before the record date yields 5
            // rather than -5.
            if (String.valueOf(dueDays).contains("-")) {
                StringBuilder sb = new StringBuilder(String.valueOf(dueDays));
                sb.replace(0, 1, "");
                int d = Integer.parseInt(sb.toString());
                dueDays = d;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dueDays;
    }

    /**
     * Same steps as the receivable overload, reading the date from a PayableDetails record.
     */
    public static int getDueDays(PayableDetails recDetails, String toDate) {
        String formatedDate = "";
        SimpleDateFormat format = null;

        formatedDate = MyUtils.getFormattedDateWithSlash(recDetails.getDate());
        format = new SimpleDateFormat("dd/MM/yyyy");
        int dueDays = 0;
        Date startdate = null;
        try {
            startdate = format.parse(formatedDate);

            Date enddate = format.parse(getFormattedDateWithSlashForDB(toDate));

            long days = (enddate.getTime() - startdate.getTime()) / (1000 * 60 * 60 * 24);

            dueDays = (int) days;
            if (String.valueOf(dueDays).contains("-")) {
                StringBuilder sb = new StringBuilder(String.valueOf(dueDays));
                sb.replace(0, 1, "");
                int d = Integer.parseInt(sb.toString());
                dueDays = d;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dueDays;
    }

    /**
     * Returns only the padded middle part, so "2023-4-15" gives "04".
     */
    public static String getMonthFromDate(String date) {
        String month = "";
        String[] dateParts = date.split("-");
        StringBuilder sb = new StringBuilder();

        if (dateParts[1].length() == 1) {
            sb.append("0" + dateParts[1]);
        } else {
            sb.append("" + dateParts[1]);
        }
        month = sb.toString();

        return month;
    }

    /**
     * Output matches getApproximateFromDate: first part, padded middle part, last part. The first
     * two parts must parse as integers, or NumberFormatException is thrown.
     */
    public static String getApproximateToDate(String date) {
        String formatedDate = "";
        String[] dateParts = date.split("-");
        String mon = dateParts[1];
        getLastDayOfMonth(dateParts[0], mon);
        StringBuilder sb = new StringBuilder();
        sb.append(dateParts[0]);
        if (mon.length() == 1) {
            sb.append("-0" + mon);
        } else {
            sb.append("-" + mon);
        }
        sb.append("-" + dateParts[2]);

        formatedDate = sb.toString();

        return formatedDate;
    }

    /**
     * Reverses the parts and joins them with slashes, so "2023-4-15" becomes "15/04/2023".
     */
    public static String getFormattedDateWithSlash(String date) {
        String formatedDate = "";
        String[] dateParts = date.split("-");
        StringBuilder sb = new StringBuilder();
        sb.append(dateParts[2]);
        if (dateParts[1].length() == 1) {
            sb.append("/0" + dateParts[1]);
        } else {
            sb.append("/" + dateParts[1]);
        }
        sb.append("/" + dateParts[0]);

        formatedDate = sb.toString();

        return formatedDate;
    }

    /**
     * Keeps the part order and joins with slashes, so "15-4-2023" becomes "15/04/2023".
     */
    public static String getFormattedDateWithSlashForDB(String date) {
        String formatedDate = "";
        String[] dateParts = date.split("-");
        StringBuilder sb = new StringBuilder();
        sb.append(dateParts[0]);
        if (dateParts[1].length() == 1) {
            sb.append("/0" + dateParts[1]);
        } else {
            sb.append("/" + dateParts[1]);
        }
        sb.append("/" + dateParts[2]);

        formatedDate = sb.toString();

        return formatedDate;
    }

    /**
     * Month lengths as strings; a month outside 1 to 12 returns an empty string, and non-numeric
     * input throws NumberFormatException.
     */
    public static String getLastDayOfMonth(String year, String month) {
        String lastday = "";
        int y = Integer.parseInt(year);
        int m = Integer.parseInt(month);
        switch (m) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                lastday = "31";
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                lastday = "30";
                break;
            case 2:
                // Gregorian leap rule: 2024 and 2000 give "29", while 1900 and 2023 give "28".
                lastday = (((y % 4 == 0) && (y % 100 != 0)) || (y % 400 == 0)) ? "29" : "28";
                break;
        }

        return lastday;
    }
}
