/*
 * Builds a list of device contacts that have a mobile number by scanning every row of the contacts
 * Data table in raw-contact order. One pass carries the current raw contact's name, mobile number,
 * company and photo URI from row to row, resetting them when the raw contact changes. A Contacts
 * entry is added when a mobile number first appears, and later rows of the same contact keep
 * updating that same entry. The cursor is always closed in finally.
 */
package com.evlerio.yxb.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;

import com.evlerio.yxb.bean.Contacts;

import java.util.ArrayList;

import org.kymjs.kjframe.utils.StringUtils;

public class GetPhoneContactsUtil {

    private Context context;
    private static final String[] CONTACTOR_ION = new String[]{
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,//
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,//
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.DATA1// 手机号码
    };

    public GetPhoneContactsUtil(Context context) {
        this.context = context;
    }

    public ArrayList<Contacts> getPhoneContacts() {
        Cursor phoneCursor = null;
        ArrayList<Contacts> allPhoneContactsList = null;
        context.getContentResolver();
        // 1.\u83B7\u53D6\u624B\u673A\u6240\u6709\u8054\u7CFB\u4EBA\u7684id
        try {
            // The projection is null (all columns) with no filter. Rows are sorted by
            // RAW_CONTACT_ID so that all rows of one raw contact are consecutive, and the
            // carry-over logic below depends on that order.
            phoneCursor = context.getContentResolver()
                    .query(ContactsContract.Data.CONTENT_URI,//
                            null,//
                            null,//
                            null,//
                            ContactsContract.Data.RAW_CONTACT_ID//
                    );
            String name = "";
            int oldrid = -1;
            // prevRid is the raw id of the previous row of any kind. Only the name reset uses it;
            // the number, company and photo resets use oldrid.
            int prevRid = -1;
            // 2.\u904D\u5386\u8054\u7CFB\u4EBAid
            String number = "";// \u7535\u8BDD\u53F7\u7801
            String oldNumber = "";// \u4E0A\u4E00\u4E2A\u53F7\u7801
            String company = "";
            Uri imgeUri = null;
            Contacts contacts = null;
            allPhoneContactsList = new ArrayList<>();
            while (phoneCursor.moveToNext()) {
                int rid = phoneCursor.getInt(phoneCursor.getColumnIndex(Data.RAW_CONTACT_ID));
                String mimetype = phoneCursor.getString(phoneCursor.getColumnIndex(Data.MIMETYPE));
                // 2.1\u83B7\u53D6\u8054\u7CFB\u4EBA\u7684\u59D3\u540D
                if ("vnd.android.cursor.item/name".equals(mimetype)) {
                    name = phoneCursor.getString(phoneCursor.getColumnIndex(Data.DATA1));
                } else {
                    // A non-name row that starts a new raw contact clears the name, so a contact
                    // whose phone row precedes its name row is first saved with "" and is renamed
                    // when the name row arrives.
                    if (prevRid != rid) {
                        name = "";
                    }
                }
                // 2.2\u83B7\u53D6\u8054\u7CFB\u4EBA\u7684\u624B\u673A\u53F7
                if ("vnd.android.cursor.item/phone_v2".equals(mimetype)) {
                    // For phone rows DATA2 is the phone type, and only TYPE_MOBILE numbers are
                    // kept.
                    int pType = phoneCursor.getInt(phoneCursor.getColumnIndex(Data.DATA2));
                    if (pType == Phone.TYPE_MOBILE) {
                        number = phoneCursor.getString(phoneCursor.getColumnIndex(Data.DATA1));
                    } else if (oldrid != rid) {
                        number = "";
                    }
                } else {
                    // Non-phone rows keep the current number within the same raw contact, so the
                    // already-saved entry stays current while name and company rows are read.
                    if (oldrid != rid) {
                        number = "";
                    }
                }
                // 2.3\u516C\u53F8
                if ("vnd.android.cursor.item/organization".equals(mimetype)) {
                    int pType = phoneCursor.getInt(phoneCursor.getColumnIndex(Data.DATA2));
                    // Only organization rows whose DATA2 is 0 set the company; other organization
                    // rows leave it unchanged.
                    if (pType == 0) {
                        company = phoneCursor.getString(phoneCursor.getColumnIndex(Data.DATA1));
                    }
                } else {
                    if (oldrid != rid) {
                        company = "";
                    }
                }
                // 2.4\u5934\u50CF
                {
                    // Uses the aggregate contact id, computed once per new raw contact.
                    if (oldrid != rid) {
                        // Because oldrid advances only when a number is saved, this URI is
                        // recomputed on every row of a contact until its mobile number appears.
                        imgeUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
                                phoneCursor.getLong(phoneCursor.getColumnIndex(Data.CONTACT_ID)));
                    }
                }

                if (!StringUtils.isEmpty(number)) {
                    // A new object is created only for a new raw contact or a different number.
                    // Otherwise the object already in the list is updated in place, so a name or
                    // company row that follows the phone row still reaches the saved entry. Two
                    // mobile numbers on one raw contact produce two entries with the same id.
                    if (oldrid != rid || !oldNumber.equals(number)) {
                        contacts = new Contacts();
                    }
                    contacts.setId(String.valueOf(rid));
                    contacts.setUsersName(name);
                    contacts.setMobile(number);
                    contacts.setCompany(company);
                    contacts.setHeadImgUri(imgeUri != null ? imgeUri.toString() : null);
                    // Adds an object only when it was just created, so in-place updates never add
                    // duplicates.
                    if (oldrid != rid || !oldNumber.equals(number)) {
                        allPhoneContactsList.add(contacts);
                    }
                    oldrid = rid;
                    oldNumber = number;
                }
                prevRid = rid;
            }
        } catch (Exception e) {
            Log.e("get contact exception", e.getMessage());
        } finally {
            if (phoneCursor != null) {
                phoneCursor.close();
            }
        }
        // On an exception, the entries gathered so far are returned; if the exception came from
        // the query itself, the list was never created and null is returned.
        return allPhoneContactsList;
    }
}
