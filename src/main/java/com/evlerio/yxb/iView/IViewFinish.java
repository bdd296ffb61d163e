/*
 * One no-argument finishActivity callback, which several other view interfaces here extend.
 */
package com.evlerio.yxb.iView;

public interface IViewFinish {
    void finishActivity();
}
