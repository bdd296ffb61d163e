package com.evlerio.yxb.iView;

import com.evlerio.yxb.bean.UserMessageBean;

/**
 * judgeGoActivity takes the scanned text as a String; the view picks the screen to open from it.
 */
public interface ICodeScanView {


    void judgeGoActivity(String resultString,UserMessageBean messageBean);

    void buildConfirmDialog(String content, String tag);
}
