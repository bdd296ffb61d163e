/*
 * Single-method callback fired on confirmation, receiving the dialog's text string.
 */
package com.evlerio.yxb.view;

public interface ISimpleDialogSureListener {

    void onSured(String dialogText);
}
