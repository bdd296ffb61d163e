/*
 * A single no-argument callback, updateListView, that implementers must supply; IViewMeterPanel
 * extends this interface.
 */
package com.evlerio.yxb.iView;

public interface IListView {
    void updateListView();
}
