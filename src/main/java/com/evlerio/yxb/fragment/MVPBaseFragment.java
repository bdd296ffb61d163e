/*
 * Generic base that ties a presenter's attach and detach to this fragment's onCreate and
 * onDestroy, so the presenter holds the view only between those two calls.
 */
package com.evlerio.yxb.fragment;

import android.os.Bundle;

import com.evlerio.yxb.presenter.BasePresenter;

/**
 * MVP 模式的 Fragment 基类：在 onCreate 中（mActivity 已赋值、onCreateView 之前）创建
 * Presenter 并关联本 Fragment 作为视图，onDestroy 时解除关联。
 */
public abstract class MVPBaseFragment<V, P extends BasePresenter<V>> extends BaseFragment {

    protected P mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass may return null; in that case no view is attached or detached.
        mPresenter = createdPresenter();
        if (mPresenter != null) {
            // The cast is unchecked, so nothing here verifies that the subclass really implements
            // V. Each subclass must declare that itself, as MessageFragment does with
            // IViewMessage.
            mPresenter.attachView((V) this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    /** 子类创建自己的 Presenter */
    protected abstract P createdPresenter();
}
