package com.r.mvp.cn;

import com.r.mvp.cn.root.IMvpPresenter;

/**
 * Stand-in for the RMvp library's base presenter (com.r.mvp.cn is not served).
 * Holds the attached view; getView() is null after detachView.
 */
public abstract class MvpPresenter<V extends MvpView> implements IMvpPresenter<V> {

    private V mView;

    @Override
    public void attachView(V view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
        destroy();
    }

    public V getView() {
        return mView;
    }
}
