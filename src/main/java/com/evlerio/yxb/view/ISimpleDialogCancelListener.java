/*
 * Single callback that receives a dialog tag string on cancellation.
 */
package com.evlerio.yxb.view;

public interface ISimpleDialogCancelListener {
    void onCancelled(String tag);
}
