/*
 * Declares contact list view operations: receiving a List of Contacts, a two-button confirm
 * dialog, and a no-argument refresh.
 */
package com.evlerio.yxb.iView;

import com.evlerio.yxb.bean.Contacts;

import java.util.List;

public interface IViewAddressBook {
    void updateUiContactsList(List<Contacts> mContactList);
    void createConfirmDialog(String title, String message, String leftButtonTxt, String rightButtonTxt);

    void notifyDataSetRefresh();
}
