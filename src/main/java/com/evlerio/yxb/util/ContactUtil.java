/*
 * Writes a scanned business card into the device contacts as one new raw contact in a single
 * batch. The first operation creates the raw contact with no account. Every later row is a Data
 * insert built by data(), which fills RAW_CONTACT_ID from the result at index 0. Empty fields add
 * no row, and the whole list goes to one applyBatch call, whose failure is logged and reported as
 * false.
 */
package com.evlerio.yxb.util;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 把扫描到的名片存为手机通讯录中的一个联系人
 */
public class ContactUtil {

    /**
     * 新建一个联系人，写入给出的各项；为空的项不写。需要写通讯录的权限。
     *
     * @return 是否写入成功
     */
    public static boolean addContact(String name, String telPhoneNumber, String workPhoneNumber,
                                     String homePhoneNumber, String workAddress, String homeAddress,
                                     String workEmail, String homeEmail, String org, String title,
                                     String url, String note, Context context) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        // Must stay at index 0 of ops, because data() back-references that index for the raw
        // contact id; null account type and name mean the contact belongs to no sync account.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());

        // The name is written only as the display name; nothing here sets given or family name.
        if (!TextUtils.isEmpty(name)) {
            ops.add(data(StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(StructuredName.DISPLAY_NAME, name).build());
        }
        // Each helper adds a row only for a non-empty value, so a card with just a mobile number
        // adds one Phone row and no work or home phone rows.
        addPhone(ops, telPhoneNumber, Phone.TYPE_MOBILE);
        addPhone(ops, workPhoneNumber, Phone.TYPE_WORK);
        addPhone(ops, homePhoneNumber, Phone.TYPE_HOME);
        addAddress(ops, workAddress, StructuredPostal.TYPE_WORK);
        addAddress(ops, homeAddress, StructuredPostal.TYPE_HOME);
        addEmail(ops, workEmail, Email.TYPE_WORK);
        addEmail(ops, homeEmail, Email.TYPE_HOME);
        // Company and title share one organization row, added if either is non-empty; the other is
        // then written as given, even if null or empty.
        if (!TextUtils.isEmpty(org) || !TextUtils.isEmpty(title)) {
            ops.add(data(Organization.CONTENT_ITEM_TYPE)
                    .withValue(Organization.COMPANY, org)
                    .withValue(Organization.TITLE, title)
                    .withValue(Organization.TYPE, Organization.TYPE_WORK).build());
        }
        if (!TextUtils.isEmpty(url)) {
            ops.add(data(Website.CONTENT_ITEM_TYPE).withValue(Website.URL, url)
                    .withValue(Website.TYPE, Website.TYPE_WORK).build());
        }
        if (!TextUtils.isEmpty(note)) {
            ops.add(data(Note.CONTENT_ITEM_TYPE).withValue(Note.NOTE, note).build());
        }

        try {
            // Any exception from applyBatch, including a SecurityException when the contacts write
            // permission is missing, is logged and turned into false.
            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            return true;
        } catch (Exception e) {
            Log.e("ContactUtil", "cannot save contact", e);
            return false;
        }
    }

    /**
     * 属于本批第一条(新建的原始联系人)的一条数据
     */
    private static ContentProviderOperation.Builder data(String mimeType) {
        // Back reference 0 fills RAW_CONTACT_ID with the id that operation 0 returns at apply
        // time, so these builders only work in a batch whose first entry is the RawContacts
        // insert.
        return ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, mimeType);
    }

    /**
     * type is one of Phone's TYPE constants; a null or empty number adds nothing.
     */
    private static void addPhone(ArrayList<ContentProviderOperation> ops, String number, int type) {
        if (!TextUtils.isEmpty(number)) {
            ops.add(data(Phone.CONTENT_ITEM_TYPE)
                    .withValue(Phone.NUMBER, number)
                    .withValue(Phone.TYPE, type).build());
        }
    }

    /**
     * Stores the whole address as one formatted string, without street, city or postcode parts.
     */
    private static void addAddress(ArrayList<ContentProviderOperation> ops, String address, int type) {
        if (!TextUtils.isEmpty(address)) {
            ops.add(data(StructuredPostal.CONTENT_ITEM_TYPE)
                    .withValue(StructuredPostal.FORMATTED_ADDRESS, address)
                    .withValue(StructuredPostal.TYPE, type).build());
        }
    }

    private static void addEmail(ArrayList<ContentProviderOperation> ops, String email, int type) {
        if (!TextUtils.isEmpty(email)) {
            ops.add(data(Email.CONTENT_ITEM_TYPE)
                    .withValue(Email.ADDRESS, email)
                    .withValue(Email.TYPE, type).build());
        }
    }
}
