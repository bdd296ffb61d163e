package com.evlerio.yxb.activity;

import android.os.Bundle;

import com.evlerio.yxb.presenter.BasePresenter;

/**
 * MVP 模式的 Activity 基类：在 onCreate 最开始（setRootView / initData / initWidget 之前）
 * 创建 Presenter 并关联本 Activity 作为视图，onDestroy 时解除关联。
 */
public abstract class MVPBaseActivity<V, P extends BasePresenter<V>> extends BaseActivity {

    protected P mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPresenter = createdPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    /** 子类创建自己的 Presenter */
    protected abstract P createdPresenter();
}
