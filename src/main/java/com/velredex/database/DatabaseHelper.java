/*
 * Keeps one shared SQLiteDatabase handle in static fields, opened from a per-company, per-year
 * file whose path comes from the year and code saved in AppPreferences. The constructor must run
 * before any static method, because those methods read the preferences and context it stores. For
 * balances, createTempTable first builds amastemp from tmas amounts per account over a date range,
 * and updateAmasTable then writes a balance expression into amas from that table. createCmasTable
 * seeds one CMAS row on first use, or copies the stored company's dates and name into preferences.
 * SQL failures are printed, not rethrown.
 */
package com.velredex.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.velredex.database.model.CompanyModel;
import com.velredex.database.pojo.Company;
import com.velredex.util.AppPreferences;
import com.velredex.util.BaseActivity;
import com.velredex.util.MyUtils;

import java.io.File;
import java.util.ArrayList;

public class DatabaseHelper {


    private static String companyCode = "";
    private static String companyYear = "";
    /**
     * Set only by the constructor, so calling a static method before any DatabaseHelper exists
     * throws NullPointerException here.
     */
    private static AppPreferences appPreferences;
    /**
     * Returned by getDatabaseFromSDCard; it keeps its previous value when the year or code
     * preference is missing.
     */
    private static SQLiteDatabase db;
    private static File dbfile;
    private static Context context;
    /**
     * Two-character halves of the company year, set by getDatabaseFromSDCard and reused by
     * initDatabase.
     */
    private static String y1, y2;

    public DatabaseHelper(Context context){

        DatabaseHelper.context = context;
        appPreferences = new AppPreferences(context);

    }

    /**
     * The year must have at least four characters or substring throws; for example, year "1920"
     * and code "ABC" give BASE_PATH + "19-20/ABC/cpoint.db".
     */
    public static SQLiteDatabase getDatabaseFromSDCard(){

        // Returns whatever handle is already held, possibly null, without rebuilding the path.
        if (appPreferences.getCompanyYear() == null || appPreferences.getCompanyCode() == null)
            return db;

        companyYear = appPreferences.getCompanyYear();
        companyCode = appPreferences.getCompanyCode();

        y1 = companyYear.substring(0, 2);
        y2 = companyYear.substring(2, 4);

        dbfile = new File(BaseActivity.BASE_PATH + y1 + "-" + y2 + "/" + companyCode + "/cpoint.db");

        if (dbfile != null && dbfile.exists()) {

            // checkDataBase rebuilds the same path from preferences, so openOrCreateDatabase here
            // only ever opens a file that already exists.
            if (checkDataBase()) {
                db = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
            }

        } else {
            // Clearing the handle stops a missing file for the newly selected company or year from
            // leaving the previous database in use.
            db = null;
        }

        return db;
    }


    /**
     * Relies on y1, y2 and companyCode left by an earlier getDatabaseFromSDCard, and opens the
     * file only when no handle is held yet.
     */
    public void initDatabase() {
        dbfile = new File(BaseActivity.BASE_PATH + y1 + "-" + y2 + "/" + companyCode + "/cpoint.db");

        try {
            if (dbfile != null && db == null) {

                if (checkDataBase()) {
                    db = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns whether the database file for the saved year and code exists, and false when no year
     * is saved.
     */
    private static boolean checkDataBase() {

        if (appPreferences.getCompanyYear() != null) {
            String companyYear = appPreferences.getCompanyYear(); // e.g. 1920
            String y1 = companyYear.substring(0, 2);//19
            String y2 = companyYear.substring(2, 4);//20

            File dbFile = new File(BaseActivity.BASE_PATH + y1 + "-" + y2 + "/" + appPreferences.getCompanyCode() + "/cpoint.db");

            return dbFile.exists();

        } else {

            return false;
        }

    }


    /**
     * The start and end strings are bound to the two date placeholders; the LEFT JOIN keeps
     * accounts with no tmas rows, and ifnull turns their empty sum into 0.
     */
    public static void createTempTable(SQLiteDatabase db, String sd, String ed,String financial) {

        try {
            String sql="";
            // "F" excludes the end date, anything else includes it
            if ("F".equals(financial)){
                sql = "CREATE TABLE  " + TableNames.TABLE_AMAS_TEMP + " AS " +
                        "SELECT am.*, ifnull(sum(amnt),0) as amnt FROM " + TableNames.TABLE_AMAS + " am LEFT JOIN tmas on cod1 = acod AND date >= ? AND  date < ? " +
                        "GROUP BY acod";
            }
            else {
                sql = "CREATE TABLE  " + TableNames.TABLE_AMAS_TEMP + " AS " +
                        "SELECT am.*, ifnull(sum(amnt),0) as amnt FROM " + TableNames.TABLE_AMAS + " am LEFT JOIN tmas on cod1 = acod AND date >= ? AND date <= ? " +
                        "GROUP BY acod";
            }

            // CREATE TABLE AS fails on an existing table, so dropping first makes each call
            // replace the previous result.
            db.execSQL("DROP TABLE IF EXISTS "+ TableNames.TABLE_AMAS_TEMP);
            db.execSQL(sql, new Object[]{sd, ed});
            Log.d("DataBaseHelper","table successfully created " + TableNames.TABLE_AMAS_TEMP);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

/**
 * Builds and seeds CMAS only when it is absent; the same name is bound to both companycode and
 * companyname, and gstno takes its default.
 */
public static void createCmasTable(SQLiteDatabase db, String companyname, String fromDate, String toDate) {

    try {
        boolean tableExists = isTableExists(db);
        if(!tableExists) {
            String sql = "CREATE TABLE CMAS ( companycode varchar(30) NOT NULL default '',companyname varchar(5) NOT NULL default '',gstno varchar(20) NOT NULL default '',fromdate date NOT NULL default '', todate date NOT NULL default '')";


            db.execSQL(sql);
            Log.d("DataBaseHelper", "table successfully created " + TableNames.TABLE_AMAS_TEMP);

            db.execSQL("insert into CMAS (companycode,companyname,fromdate,todate)values(?,?,?,?) ",
                    new Object[]{companyname, companyname, fromDate, toDate});

        }
        if(tableExists) {
            // The boolean is ignored; the call is made for its side effect of saving dates and
            // name to preferences.
            isCompanyExist();
        }

    }catch (Exception e) {
        e.printStackTrace();
    }

}

    /**
     * Reads the first row from CompanyModel, stores its formatted to and from dates and its name
     * in preferences, and returns whether any row was found.
     */
    public static boolean isCompanyExist() {
        ArrayList<Company> arrayList = new CompanyModel(context).getAllCompanyList();
        if(arrayList !=null  && arrayList.size()>0) {

            appPreferences.saveToDate(MyUtils.getFormattedDate(arrayList.get(0).getToDate()));
            appPreferences.saveFromDate(MyUtils.getFormattedDate(arrayList.get(0).getFromDate()));
            appPreferences.saveCompanyName(arrayList.get(0).getCompanyName());
            return true;
        }
        return false;
    }
    /**
     * Same row check as isCompanyExist, but leaves preferences untouched.
     */
    public static boolean isCompanyNameExist() {
        ArrayList<Company> arrayList = new CompanyModel(context).getAllCompanyList();
        if(arrayList !=null  && arrayList.size()>0) {
            return true;
        }
        return false;
    }

    /**
     * A null month throws NullPointerException from the switch, which sits outside the try; any
     * other unlisted month leaves sd empty and the resulting invalid SQL is only printed. For
     * example, "06" selects -apdb+apcr-madb+macr+obal+amnt, and each later month appends one more
     * db/cr pair.
     */
    public static void updateAmasTable(String month, String fin, SQLiteDatabase db) {

        // balance expression accumulates monthly movements from April up to the given month
        String sd = "";
        switch (month) {
            case "04":
                sd = "obal+amnt";
                break;
            case "05":
                sd = "-apdb+apcr+obal+amnt";
                break;
            case "06":
                sd = "-apdb+apcr-madb+macr+obal+amnt";
                break;
            case "07":
                sd = "-apdb+apcr-madb+macr-judb+jucr+obal+amnt";
                break;
            case "08":
                sd = "-apdb+apcr-madb+macr-judb+jucr-jldb+jlcr+obal+amnt";
                break;
            case "09":
                sd = "-apdb+apcr-madb+macr-judb+jucr-jldb+jlcr-audb+aucr+obal+amnt";
                break;
            case "10":
                sd = "-apdb+apcr-madb+macr-judb+jucr-jldb+jlcr-audb+aucr-spdb+spcr+obal+amnt";
                break;
            case "11":
                sd = "-apdb+apcr-madb+macr-judb+jucr-jldb+jlcr-audb+aucr-spdb+spcr-ocdb+occr+obal+amnt";
                break;
            case "12":
                sd = "-apdb+apcr-madb+macr-judb+jucr-jldb+jlcr-audb+aucr-spdb+spcr-ocdb+occr-nodb+nocr+obal+amnt";
                break;
            case "01":
                sd = "-apdb+apcr-madb+macr-judb+jucr-jldb+jlcr-audb+aucr-spdb+spcr-ocdb+occr-nodb+nocr-dedb+decr+obal+amnt";
                break;
            case "02":
                sd = "-apdb+apcr-madb+macr-judb+jucr-jldb+jlcr-audb+aucr-spdb+spcr-ocdb+occr-nodb+nocr-dedb+decr-jadb+jacr+obal+amnt";
                break;
            case "03":
                sd = "-apdb+apcr-madb+macr-judb+jucr-jldb+jlcr-audb+aucr-spdb+spcr-ocdb+occr-nodb+nocr-dedb+decr-jadb+jacr-fbdb+fbcr+obal+amnt";
                break;
        }

        try {
        String query="";

            if ("F".equals(fin)){
                // The correlated subquery runs per amas row and reads amastemp, so createTempTable
                // must have run first; amas rows with no matching acod get NULL.
                query = " UPDATE " + TableNames.TABLE_AMAS + " SET balance1 =" + "( SELECT " + sd + " FROM " + TableNames.TABLE_AMAS_TEMP + " WHERE acod = " + TableNames.TABLE_AMAS + ".acod )";

            }
            else {

                 query = " UPDATE " + TableNames.TABLE_AMAS + " SET balance =" + "( SELECT " + sd + " FROM " + TableNames.TABLE_AMAS_TEMP + " WHERE acod = " + TableNames.TABLE_AMAS + ".acod )";


            }
            // With a null handle the update is skipped silently.
            if (db != null) {
            db.execSQL(query);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * The table name is fixed to CMAS, whatever database is passed; the cursor is closed before
     * the result is returned.
     */
    public static boolean isTableExists(SQLiteDatabase database) {

        Cursor cursor = database.rawQuery("SELECT * FROM sqlite_master WHERE name ='CMAS' and type='table'", null);

        if(cursor!=null) {
            boolean exists = cursor.getCount()>0;
            cursor.close();
            return exists;
        }
        return false;
    }


}
