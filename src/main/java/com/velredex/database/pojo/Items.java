/*
 * Mutable holder for one item: its code and name plus two quantities, one for closing and one for
 * opening.
 */
package com.velredex.database.pojo;

/**
 * One imas item with its closing and opening quantities.
 */
public class Items {

    private String itemCode;
    private String itemName;
    /**
     * Boxed Doubles, so both quantities stay null until set; unboxing them without a check would
     * throw.
     */
    private Double itemQty;
    private Double itemOpening;

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public Double getItemQty() {
        return itemQty;
    }

    public void setItemQty(Double itemQty) {
        this.itemQty = itemQty;
    }

    public Double getItemOpening() {
        return itemOpening;
    }

    public void setItemOpening(Double itemOpening) {
        this.itemOpening = itemOpening;
    }
}
