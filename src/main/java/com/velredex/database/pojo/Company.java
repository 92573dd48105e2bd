/*
 * Mutable holder for one company: a code, a name and a from and to date. All four are Strings
 * stored as given, with no parsing or checking.
 */
package com.velredex.database.pojo;

/**
 * One CMAS row: the company and its date range.
 */
public class Company {

    private String companyCode;
    private String companyName;
    /**
     * Both dates are plain Strings, so any ordering or comparison of them depends on the format
     * the caller stores.
     */
    private String fromDate;
    private String toDate;

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }
}
