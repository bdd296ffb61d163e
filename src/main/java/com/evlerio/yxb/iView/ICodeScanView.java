package com.evlerio.yxb.iView;

import com.evlerio.yxb.bean.UserMessageBean;

/**
 * The target screen is passed as a class name String, not a Class object.
 */
public interface ICodeScanView {


    void judgeGoActivity(String className,UserMessageBean messageBean);

    void buildConfirmDialog(String title, String message);
}
