/*
 * Forwards scan results and confirm-dialog requests straight to the ICodeScanView with no logic of
 * its own; initData must run before goActivity or showConfirmDialog so that the view field is set.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.yxb.bean.UserMessageBean;
import com.evlerio.yxb.iView.ICodeScanView;

public class CodeScanPresenter extends BasePresenter<ICodeScanView> {
    private ICodeScanView iCodeScanView;
    private Context context;

    @Override
    public void initData() {
        iCodeScanView = mViewRef.get();
    }

    public CodeScanPresenter(Context context) {
        this.context = context;
    }


    public void goActivity(String resultString,UserMessageBean loginBean) {
        iCodeScanView.judgeGoActivity(resultString, loginBean);

    }

    public void showConfirmDialog(String content,String tag) {
        iCodeScanView.buildConfirmDialog(content, tag);
    }
}
