/*
 * Generic callback handing a list of T items to an action.
 */
package com.evlerio.yxb.view;

import java.util.List;

public interface SendCallBack<T> {
    void doAction(List<T> list);
}
