/*
 * Declares a single callback telling a screen that a reply has been sent.
 */
package com.evlerio.yxb.iView;

public interface IViewTaskReply {
    void afterSent();
}
