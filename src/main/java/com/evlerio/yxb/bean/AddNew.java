/*
 * Carries addCustomers and addSellClues as strings, each with a getter and setter that only return
 * or assign the field.
 */
package com.evlerio.yxb.bean;

public class AddNew {

    private String addCustomers;
    private String addSellClues;

    public String getAddCustomers() {
        return addCustomers;
    }

    public void setAddCustomers(String addCustomers) {
        this.addCustomers = addCustomers;
    }

    public String getAddSellClues() {
        return addSellClues;
    }

    public void setAddSellClues(String addSellClues) {
        this.addSellClues = addSellClues;
    }
}
