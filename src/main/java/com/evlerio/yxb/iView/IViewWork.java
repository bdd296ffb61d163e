/*
 * Declares callbacks that end a refresh, pass sign-in records to a screen, and request a dialog
 * whose button texts arrive cancel first.
 */
package com.evlerio.yxb.iView;

import com.evlerio.yxb.bean.SigninRecord;

import java.util.ArrayList;

public interface IViewWork {
    void finishRefresh();
    void updateAttendanceInfo(ArrayList<SigninRecord> signinRecordArrayList);
    void createConfirmDialog(String title_dialog, String content_dialog, String cancel_dialog, String confirm_dialog);
}
