/*
 * Keeps the friend contact list in the contacts table through the inherited kjdb handle, addressed
 * by the _id column. Saves take a whole list, reads return every row or one row by id, and
 * clearAllContactsInfo empties the table. Until createData has set kjdb on this instance, all
 * methods do nothing or return null or false.
 */
package com.evlerio.yxb.db;

import android.content.Context;

import com.evlerio.yxb.bean.Contacts;

import java.util.ArrayList;

/**
 * Description: 好友 db表管理
 */
public class ContactsDBHelper extends DBHelper {

    private static volatile ContactsDBHelper contactsDBHelper;

    /**
     * Public, so separate instances may exist beside the one from getInstance, and each needs its
     * own createData call.
     */
    public ContactsDBHelper(Context context) {
        super(context);
    }

    /**
     * 提供单例
     * @param context
     * @return
     */
    public static ContactsDBHelper getInstance(Context context) {
        // 双重检验锁
        if (contactsDBHelper == null) {
            synchronized (ContactsDBHelper.class) {
                if (contactsDBHelper == null) {
                    contactsDBHelper = new ContactsDBHelper(context);
                }
            }
        }
        return contactsDBHelper;
    }

    /**
     * 插入contactsList
     * @param contactsList
     */
    public void saveContacts(ArrayList<Contacts> contactsList) {
        if (null != kjdb && null != contactsList) {
            kjdb.save(contactsList);
        }
    }
    /**
     * 获取所有好友
     * @return
     */
    public ArrayList<Contacts> queryContacts() {
        ArrayList<Contacts> contactsList = null;
        if (null == kjdb)
            return null;
        contactsList = (ArrayList<Contacts>) kjdb.findAll(Contacts.class);
        // Empty results become null, as in the other helpers.
        if (null == contactsList || contactsList.size() <= 0)
            contactsList = null;
        return contactsList;
    }

    /**
     * 根据contactsId获取好友 contactsId对应contacts.getId()
     * @return
     */
    public Contacts queryContactsById(String contactsId) {
        Contacts contacts = null;
        if (null == kjdb)
            contacts = null;
        else {
            // There is no null or empty check here, so a null id is printed as the text null
            // inside the quotes; any quote in the id is doubled by escapeSql.
            ArrayList<Contacts> contactsList = (ArrayList<Contacts>) kjdb.findAllByWhere(Contacts.class, "_id = '" + escapeSql(contactsId) + "'");
            if (null != contactsList && contactsList.size() > 0)
                contacts = contactsList.get(0);
        }
        return contacts;
    }

    /**
     * 修改contacts
     * @param contacts
     */
    public synchronized void updateContacts(Contacts contacts) {
        if (null != kjdb && null != contacts)
            kjdb.update(contacts);
    }

    /**
     * 检查Id是否存在
     * @param contactsId
     * @return
     */
    public boolean isExistContactsForId(String contactsId) {
        boolean flag = false;
        if (null != kjdb && null != contactsId && !contactsId.equals("") ) {
            ArrayList<Contacts> list = (ArrayList<Contacts>) kjdb.findAllByWhere(Contacts.class, "_id = '" + escapeSql(contactsId) + "'");
            if (null != list && list.size() > 0)
	            flag = true;
        }
        return flag;
    }

    /**
     * 清除联系人信息
     */
    public synchronized void clearAllContactsInfo() {
        // A null where clause adds no condition, so every contact row is removed.
        if (null != kjdb)
            kjdb.deleteByWhere(Contacts.class, null);
    }
}
