/*
 * Wraps one ArrayList of Contacts. The getter returns the stored list itself, not a copy, and it
 * is null until set.
 */
package com.evlerio.yxb.carrier;

import com.evlerio.yxb.bean.Contacts;

import java.util.ArrayList;

/**
 * @ClassName: CarrierGetAddressBook
 * @Description: 获取通讯录
 */
public class CarrierGetAddressBook {
    private ArrayList<Contacts> usersList;

    public ArrayList<Contacts> getUsersList() {
        return usersList;
    }

    public void setUsersList(ArrayList<Contacts> usersList) {
        this.usersList = usersList;
    }
}
