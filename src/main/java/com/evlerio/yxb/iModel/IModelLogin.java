/*
 * Contract for login persistence: flags to remember password or account, and saving an
 * AccountInfo.
 */
package com.evlerio.yxb.iModel;

import com.evlerio.yxb.bean.AccountInfo;

public interface IModelLogin {

	public void rememberPW(boolean isRemember, String pwd);

	public void rememberAccount(boolean isRemember, String account);

	public void saveAccountInfo(AccountInfo accountInfo);

}
