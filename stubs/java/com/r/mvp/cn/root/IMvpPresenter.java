package com.r.mvp.cn.root;

import com.r.mvp.cn.MvpView;

/**
 * Stand-in for the RMvp library's presenter interface (com.r.mvp.cn is not served).
 * The screen attaches itself when created and detaches when destroyed.
 */
public interface IMvpPresenter<V extends MvpView> {

    void attachView(V view);

    void detachView();

    /**
     * 解绑 view 时调用
     */
    void destroy();
}
