package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.yxb.iView.IViewMe;

/**
 * "我"页面的View控制器。MeFragment 直接从 YxbApplication 读取账户信息显示, 不向服务器请求,
 * 也不实现 IViewMe, 所以这里不取出视图(取出并当作 IViewMe 使用会类型转换失败)。
 */
public class MePresenter extends BasePresenter<IViewMe> {

    private Context context;

    public MePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void initData() {
        // 视图只由 BasePresenter 弱引用持有; 本页没有需要回调视图的请求
    }
}
