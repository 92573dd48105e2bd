/*
 * Table names used to build SQL strings; TABLE_AMAS_TEMP names the table createTempTable rebuilds
 * and updateAmasTable reads.
 */
package com.velredex.database;

public class TableNames {
    public static final String TABLE_IMAS = "imas";
    public static final String TABLE_AMAS = "amas";
    public static final String TABLE_AMAS_TEMP = "amastemp";
    public static final String TABLE_HMAS = "hmas";
    public static final String TABLE_SITM = "sitm";
    public static final String TABLE_TMAS = "tmas";
    public static final String TABLE_CMAS = "CMAS";


}
