/*
 * Carries contact data parsed from a scanned business-card QR code to the result screen, as one
 * Serializable object. Multi-valued items such as addresses, emails and phones are pairs of
 * arrays, and the parsed result kind is a ZXing ParsedResultType enum. Every value is set once in
 * the constructor, and only some have getters.
 */
package com.evlerio.yxb.bean;

import com.google.zxing.client.result.ParsedResultType;

import java.io.Serializable;

/**
 * 扫描二维码名片(MECARD或vCard)解析出的联系人信息, 通过Intent传给扫描结果页
 */
public class UserMessageBean implements Serializable {

    /**
     * Each value array has a matching type array, so index i of address goes with index i of
     * addressTypes. The same holds for eMails and eMailTypes and for phoneNumbers and phoneTypes.
     * Either array of a pair may be null when the card lacks that data.
     */
    private String[] address;
    private String[] addressTypes;
    private String birthday;
    private String displayResult;
    private String[] eMails;
    private String[] eMailTypes;
    private String instantMessenger;
    private String[] names;
    private String note;
    private String org;
    private String[] phoneNumbers;
    private String[] phoneTypes;
    private String pronunciation;
    private String title;
    private String url;
    /**
     * An enum field serializes by name, so the whole bean stays Serializable.
     */
    private ParsedResultType type;

    /**
     * The arrays are stored by reference, not copied, so later changes to the caller's arrays show
     * through the getters.
     */
    public UserMessageBean(String[] address, String[] addressTypes, String birthday, String displayResult,
                           String[] eMails, String[] eMailTypes, String instantMessenger, String[] names,
                           String note, String org, String[] phoneNumbers, String[] phoneTypes,
                           String pronunciation, String title, String url, ParsedResultType type) {
        this.address = address;
        this.addressTypes = addressTypes;
        this.birthday = birthday;
        this.displayResult = displayResult;
        this.eMails = eMails;
        this.eMailTypes = eMailTypes;
        this.instantMessenger = instantMessenger;
        this.names = names;
        this.note = note;
        this.org = org;
        this.phoneNumbers = phoneNumbers;
        this.phoneTypes = phoneTypes;
        this.pronunciation = pronunciation;
        this.title = title;
        this.url = url;
        this.type = type;
    }

    public String[] getAddress() {
        return address;
    }

    public String[] getAddressTypes() {
        return addressTypes;
    }

    /**
     * Getter names keep the lowercase e of the field, as in geteMails and geteMailTypes.
     */
    public String[] geteMails() {
        return eMails;
    }

    public String[] geteMailTypes() {
        return eMailTypes;
    }

    public String[] getNames() {
        return names;
    }

    public String getNote() {
        return note;
    }

    public String getOrg() {
        return org;
    }

    public String[] getPhoneNumbers() {
        return phoneNumbers;
    }

    public String[] getPhoneTypes() {
        return phoneTypes;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
