/*
 * Holds visitRecordNum as a string, with a plain getter and setter.
 */
package com.evlerio.yxb.bean;

public class Action {

    private String visitRecordNum;

    public String getVisitRecordNum() {
        return visitRecordNum;
    }

    public void setVisitRecordNum(String visitRecordNum) {
        this.visitRecordNum = visitRecordNum;
    }
}
