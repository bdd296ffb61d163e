/*
 * Presenter typed directly on the contact-import activity; it holds no state and does nothing in
 * initData.
 */
package com.evlerio.yxb.presenter;

import com.evlerio.yxb.activity.ImportFromContactActiviy;

/**
 * 通讯录导入 业务逻辑类
 */
public class ImportFromContactPresenter extends BasePresenter<ImportFromContactActiviy> {

    public ImportFromContactPresenter() {
    }

    public void initData() {

    }

}
