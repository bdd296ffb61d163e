/*
 * A single no-argument callback, returnAssignTaskList, that any implementer must supply.
 */
package com.evlerio.yxb.iView;

public interface IViewAddAssignTask{
    void returnAssignTaskList();
}
