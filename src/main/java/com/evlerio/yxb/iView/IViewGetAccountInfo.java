/*
 * A single no-argument refreshView callback that any implementer must supply.
 */
package com.evlerio.yxb.iView;

public interface IViewGetAccountInfo {
    void refreshView();
}
