/*
 * Keeps the contact list in two places. saveContactsData puts the list on YxbApplication at once,
 * then a background AsyncTask writes it to SQLite through ContactsDBHelper. When every id is
 * already stored, the task updates the rows; otherwise it clears the table and saves the whole
 * list. The callback overload is told when the write ends, on the main thread.
 * getContactsFormSQLite reads the stored rows back directly.
 */
package com.evlerio.yxb.modelImpl;

import android.content.Context;
import android.os.AsyncTask;

import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.bean.Contacts;
import com.evlerio.yxb.db.ContactsDBHelper;
import com.evlerio.yxb.iModel.IModelAddressBook;
import com.evlerio.yxb.view.SendCallBack;

import java.util.ArrayList;

public class ModelAddressBookImpl implements IModelAddressBook {

    private Context context;

    public ModelAddressBookImpl(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void saveContactsData(ArrayList<Contacts> contactsList) {
        // The list is published in memory before the background write starts, so the database lags
        // behind it until the task finishes.
        YxbApplication.setContactsList(contactsList);
        MyAsyncTask myAsyncTask = new MyAsyncTask();
        myAsyncTask.execute(contactsList);
    }

    @Override
    public void saveContactsData(ArrayList<Contacts> contactsList, SendCallBack sendCallBack) {
        YxbApplication.setContactsList(contactsList);

        MyAsyncTask myAsyncTask = new MyAsyncTask(sendCallBack);
        myAsyncTask.execute(contactsList);
    }

    @Override
    public ArrayList<Contacts> getContactsFormSQLite() {
        ContactsDBHelper contactsDBHelper = ContactsDBHelper.getInstance(context);
        return contactsDBHelper.queryContacts();
    }

    class MyAsyncTask extends AsyncTask<ArrayList<Contacts>, Integer, Void> {

        SendCallBack<String> sendCallBack;

        public MyAsyncTask() {

        }

        public MyAsyncTask(SendCallBack<String> sendCallBack) {
            this.sendCallBack = sendCallBack;
        }

        @Override
        protected Void doInBackground(ArrayList<Contacts>... arg) {
            ArrayList<Contacts> contactsList = arg[0];
            ContactsDBHelper mContactsDBHelper = ContactsDBHelper.getInstance(context);
            mContactsDBHelper.createData(context);
            // A list whose contacts are all stored already (e.g. one department) updates them in
            // place; any other list replaces the stored contacts.
            boolean allStored = true;
            for (Contacts contacts : contactsList) {
                // The &= keeps checking after a miss; an empty list leaves allStored true, so
                // nothing is cleared or written.
                allStored &= mContactsDBHelper.isExistContactsForId(contacts.getId());
            }
            if (allStored) {
                for (Contacts contacts : contactsList) {
                    mContactsDBHelper.updateContacts(contacts);
                }
            } else {
                mContactsDBHelper.clearAllContactsInfo();//删除数据
                mContactsDBHelper.saveContacts(contactsList);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The no-argument constructor leaves sendCallBack null, so the first saveContactsData
            // overload gets no completion signal.
            if (sendCallBack != null) {
                sendCallBack.doAction(null);
            }
        }
    }
}
