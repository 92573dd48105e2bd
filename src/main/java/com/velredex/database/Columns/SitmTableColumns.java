/*
 * Column-name constants for the sitm table, implemented by ItemDetailsModel, which reads SITM_VHTY
 * and SITM_REF through them and reads date and iqsitm by literal names.
 */
package com.velredex.database.Columns;

public interface SitmTableColumns {
    public static final String SITM_VHNO = "vhno";
    public static final String SITM_VHTY = "vhty";
    public static final String SITM_REF = "ref";
    public static final String SITM_DATE = "date";
    public static final String SITM_ICSITM = "icsitm";
    public static final String SITM_INSITM = "insitm";
    public static final String SITM_IQSITM = "iqsitm";
    public static final String SITM_IRSITM = "irsitm";
    public static final String SITM_IASITM = "iasitm";

}
