/*
 * Holds an ArrayList of SigninRecord entries with a getter and setter. The getter returns the
 * stored list itself, which is null until set.
 */
package com.evlerio.yxb.carrier;

import com.evlerio.yxb.bean.SigninRecord;

import java.util.ArrayList;

/**
 * @ClassName: CarrierSignRecordList
 * @Description: 获取签到记录
 */
public class CarrierSignRecordList {
    private ArrayList<SigninRecord> signRecordList;

    public ArrayList<SigninRecord> getSignRecordList() {
        return signRecordList;
    }

    public void setSignRecordList(ArrayList<SigninRecord> signRecordList) {
        this.signRecordList = signRecordList;
    }
}
