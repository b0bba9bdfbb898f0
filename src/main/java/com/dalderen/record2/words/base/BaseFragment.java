/*
 * Base fragment that mirrors fragment lifecycle callbacks as FragmentEvent values on a
 * BehaviorSubject. It is both the RxLifecycle provider and the MvpView handed to its presenters. A
 * subclass builds its view in getContentView, lists its presenters and may opt into EventBus.
 * onViewCreated attaches these before the init hooks, and onDestroyView undoes them, so one
 * fragment instance can go through several view cycles. The lazily created loading dialog is
 * closed whenever the view goes away.
 */
package com.dalderen.record2.words.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.r.mvp.cn.MvpView;
import com.r.mvp.cn.root.IMvpPresenter;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import com.dalderen.record2.words.dialog.CustomLoadingDialog;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import org.greenrobot.eventbus.EventBus;

/**
 * 所有 Fragment 的基类。视图创建后依次：ButterKnife 绑定、把 getPresenterArray 的 presenter 绑定到本页、
 * (需要时)注册 EventBus、initBundleData、initView、initData；视图销毁时反向解除。
 * 本身是 presenter 的 MvpView，也是 RxLifecycle 的 LifecycleProvider。
 */
public abstract class BaseFragment extends Fragment implements LifecycleProvider<FragmentEvent>, MvpView {
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();
    protected Context mContext;
    private Unbinder mUnbinder;
    private IMvpPresenter[] mPresenters;
    private CustomLoadingDialog mLoadingDialog;

    protected abstract View getContentView();

    protected abstract void initBundleData();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * 需要接收 EventBus 事件的页面返回 true
     */
    protected boolean isRegisterEventBus() {
        return false;
    }

    /**
     * 本页用到的 presenter，视图创建时绑定、销毁时解绑
     */
    protected IMvpPresenter[] getPresenterArray() {
        return null;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // mContext is set on attach, before any view exists, and is the context the loading dialog
        // is built with.
        mContext = context;
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Subclasses build the view themselves; the inflater and container passed here are not
        // used.
        View view = getContentView();
        // The Unbinder is kept so onDestroyView can release the bound views.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // CREATE_VIEW is emitted before presenters attach and initData runs, so requests they
        // start can bind to this view's lifetime.
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
        // The array is read once and kept, so onDestroyView detaches the same presenters that were
        // attached here; every element must be non-null.
        mPresenters = getPresenterArray();
        if (mPresenters != null) {
            for (IMvpPresenter presenter : mPresenters) {
                presenter.attachView(this);
            }
        }
        if (isRegisterEventBus()) {
            EventBus.getDefault().register(this);
        }
        initBundleData();
        initView();
        initData();
    }

    /**
     * Presenters get this fragment as their lifecycle source, so their requests follow these
     * FragmentEvent values.
     */
    @Override
    public LifecycleProvider getRxLifecycle() {
        return this;
    }

    @Override
    public void showProgressView() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new CustomLoadingDialog(mContext, true);
        }
        mLoadingDialog.show();
    }

    @Override
    public void dismissProgressView() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public Observable<FragmentEvent> lifecycle() {
        return lifecycleSubject.hide();
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        // bindFragment ends a stream at the event that mirrors the one current at subscription;
        // for example, a subscription made after CREATE_VIEW ends at DESTROY_VIEW.
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Teardown reverses onViewCreated, so presenters detach while the bound views still exist
        // and ButterKnife unbinds last.
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        dismissProgressView();
        if (mPresenters != null) {
            for (IMvpPresenter presenter : mPresenters) {
                presenter.detachView();
            }
            // Clearing the array keeps a later onDestroyView from detaching the same presenters
            // again.
            mPresenters = null;
        }
        if (isRegisterEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
            // A view binding throws if unbound twice, and the fragment may build a new view later,
            // so the reference is dropped.
            mUnbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // DESTROY and DETACH concern the fragment itself and may come after several view cycles.
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }
}
