/*
 * Holds one contact's name, telephone number and position. The name and telephone getters and
 * setters only return or assign the field, with no validation or null checks.
 */
package com.evlerio.yxb.bean;

public class ContactBean {
    private String ContactName;
    private String telephoneNum;
    private String position;

    /**
     *  联系人名称
     */
    public String getContactName() {
        return ContactName;
    }

    /**
     * 设置联系人名称
     * @param contactName 联系人名称
     */
    public void setContactName(String contactName) {
        ContactName = contactName;
    }

    /**
     *  联系人电话
     */
    public String getTelephoneNum() {
        return telephoneNum;
    }

    /**
     * 设置联系人电话
     * @param telephoneNum 联系人电话
     */
    public void setTelephoneNum(String telephoneNum) {
        this.telephoneNum = telephoneNum;
    }
}
