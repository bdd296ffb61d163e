/*
 * Callback reporting which operation was picked, identified by a string.
 */
package com.evlerio.yxb.view;

public interface SelectOperationListener {
	void selectOperationCallBack(String operationType);
}
