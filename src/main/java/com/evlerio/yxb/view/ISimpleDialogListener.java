/*
 * Callback for a dialog's two buttons, each receiving the dialog's text.
 */
package com.evlerio.yxb.view;

public interface ISimpleDialogListener {
    void onPositiveClicked(String dialogText);

    void onNegativeClicked(String dialogText);
}
