/*
 * Same contact list update and confirm dialog signatures as IViewAddressBook, but without the
 * refresh callback.
 */
package com.evlerio.yxb.iView;

import com.evlerio.yxb.bean.Contacts;

import java.util.List;

public interface IViewGoToChat {
    void updateUiContactsList(List<Contacts> mContactList);

    void createConfirmDialog(String title, String message, String leftButtonTxt, String rightButtonTxt);
}
