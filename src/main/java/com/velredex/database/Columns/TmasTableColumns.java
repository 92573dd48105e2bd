/*
 * Column-name constants for the tmas table, implemented by DashboardModel, LedgerDetailsModel and
 * PayableDetailsModel so each can find cursor columns by name.
 */
package com.velredex.database.Columns;

public interface TmasTableColumns {

    public static final String TMAS_VHNO = "vhno";
    public static final String TMAS_DATE = "date";
    public static final String TMAS_VHTY = "vhty";
    public static final String TMAS_REF = "ref";
    public static final String TMAS_COD1 = "cod1";
    public static final String TMAS_AMNT = "amnt";
    public static final String TMAS_BALANCE = "balance";
    public static final String TMAS_EXT_VHNO = "ext_vhno";
}
