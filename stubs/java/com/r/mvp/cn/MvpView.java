package com.r.mvp.cn;

import android.app.Activity;

import com.trello.rxlifecycle2.LifecycleProvider;

/**
 * Stand-in for the RMvp library's view interface (com.r.mvp.cn is not served):
 * what a presenter calls on the screen it drives.
 */
public interface MvpView {

    Activity getActivity();

    LifecycleProvider getRxLifecycle();

    void showProgressView();

    void dismissProgressView();
}
