/*
 * Extends IViewFinish with one request to build a two-button confirmation dialog.
 */
package com.evlerio.yxb.iView;

public interface IViewVisitDetails extends IViewFinish{
    void createConfirmDialog(String title, String message, String postiveBTText, String negativeBTText);
}
