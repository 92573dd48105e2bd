/*
 * Column-name constants for the amas table. AddressBookModel, LedgerModel and PayableModel
 * implement this interface so they can pass names such as AMAS_ANAM straight to
 * Cursor.getColumnIndex, so each value must match the stored column name.
 */
package com.velredex.database.Columns;

public interface AmasTableColumns {

    public static final String AMAS_HCOD = "hcod";
    public static final String AMAS_ACOD = "acod";
    public static final String AMAS_ANAM = "anam";
    public static final String AMAS_ALIAS = "alias";
    public static final String AMAS_BALANCE = "balance";
    public static final String AMAS_BALANCE1 = "balance1";
    public static final String AMAS_CITY = "city";
    public static final String AMAS_MOBILE = "mobile";
    public static final String AMAS_ADD1 = "add1";
    public static final String AMAS_PHON1 = "phon1";
    public static final String AMAS_EMAIL = "email";
    public static final String AMAS_GSTNO = "gstno";
}
