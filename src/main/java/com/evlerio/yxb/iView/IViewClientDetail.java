/*
 * A single callback that turns a progress dialog on or off by a boolean.
 */
package com.evlerio.yxb.iView;

public interface IViewClientDetail {

    void showProgressDialog(boolean show);
}
