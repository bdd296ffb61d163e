package com.evlerio.yxb.presenter;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * MVP 中 Presenter 的基类：持有视图（Activity/Fragment）的弱引用。
 * MVPBaseActivity / MVPBaseFragment 创建 Presenter 后调用 attachView，随即调用 initData，
 * 子类在 initData 中通过 getView() 取得视图；视图销毁时调用 detachView。
 */
public abstract class BasePresenter<V> {

    protected Reference<V> mViewRef;

    /** 关联视图，然后调用 initData */
    public void attachView(V view) {
        mViewRef = new WeakReference<V>(view);
        initData();
    }

    /** 解除关联，此后 getView() 返回 null */
    public void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }

    /** 当前关联的视图，未关联或已解除时为 null */
    public V getView() {
        return mViewRef != null ? mViewRef.get() : null;
    }

    /** 视图关联后调用：子类在此取得视图并准备回调 */
    public abstract void initData();
}
