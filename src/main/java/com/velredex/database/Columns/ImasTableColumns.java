/*
 * Column-name constants for the imas table, implemented by ItemsModel to look up cursor columns.
 */
package com.velredex.database.Columns;

public interface ImasTableColumns{

    public static final String IMAS_ICIMAS = "icimas";
    public static final String IMAS_INIMAS = "inimas";
    public static final String IMAS_OSTQTY = "ostqty";
    public static final String IMAS_CSTQTY = "cstqty";

}
