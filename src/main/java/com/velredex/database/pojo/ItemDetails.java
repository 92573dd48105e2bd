/*
 * Mutable holder for one movement line of an item: its date, type and reference, and separate
 * receipt and issue quantities.
 */
package com.velredex.database.pojo;

/**
 * One sitm line of an item: a receipt (positive quantity) or an issue.
 */
public class ItemDetails {

    private String date;
    private String type;
    private String reference;
    /**
     * Receipt and issue are boxed Doubles, so either can be null when that side is not filled, as
     * well as zero.
     */
    private Double receipt;
    private Double issue;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public Double getReceipt() {
        return receipt;
    }

    public void setReceipt(Double receipt) {
        this.receipt = receipt;
    }

    public Double getIssue() {
        return issue;
    }

    public void setIssue(Double issue) {
        this.issue = issue;
    }
}
