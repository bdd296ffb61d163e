/*
 * Single callback receiving the entered text together with a tag string.
 */
package com.evlerio.yxb.view;

public interface ISimpleDialogEditSureListener {
    void onSured(String inputText, String tag);
}
