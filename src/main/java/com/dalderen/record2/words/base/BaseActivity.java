/*
 * Base activity that turns Android lifecycle callbacks into ActivityEvent values on a
 * BehaviorSubject, so Rx streams bound through bindToLifecycle or bindUntilEvent end at the
 * matching event. Subclasses supply the layout id and three init hooks and may opt into EventBus.
 * The same opt-in decides both registering in onCreate and unregistering in onDestroy. One lazily
 * created loading dialog serves showProgressView and dismissProgressView, and it is closed on
 * destroy.
 */
package com.dalderen.record2.words.base;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import com.dalderen.record2.words.dialog.CustomLoadingDialog;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import org.greenrobot.eventbus.EventBus;

/**
 * 所有页面的基类。onCreate 里依次：设置布局、ButterKnife 绑定、(需要时)注册 EventBus、
 * initBundleData、initView、initData。本身是 RxLifecycle 的 LifecycleProvider，请求随页面销毁而取消。
 */
public abstract class BaseActivity extends FragmentActivity implements LifecycleProvider<ActivityEvent> {
    /**
     * BehaviorSubject replays the latest event to new subscribers, so a stream bound late still
     * learns the current state.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();
    protected Context mContext;
    private CustomLoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CREATE is emitted before the init hooks run, so requests started in initData already
        // have a lifecycle to bind to.
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        mContext = this;
        setContentView(getContentViewId());
        // Binding must follow setContentView, because ButterKnife looks up views in the inflated
        // layout.
        ButterKnife.bind(this);
        // onDestroy checks the same method before unregistering, so its answer must not change
        // during the activity's life.
        if (isRegisterEventBus()) {
            EventBus.getDefault().register(this);
        }
        initBundleData();
        initView();
        initData();
    }

    protected abstract int getContentViewId();

    protected abstract void initBundleData();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * 需要接收 EventBus 事件的页面返回 true
     */
    protected boolean isRegisterEventBus() {
        return false;
    }

    public FragmentActivity getActivity() {
        return this;
    }

    public void showProgressView() {
        // Created on first use and then reused for every later show.
        if (mLoadingDialog == null) {
            mLoadingDialog = new CustomLoadingDialog(mContext, true);
        }
        mLoadingDialog.show();
    }

    public void dismissProgressView() {
        // Does nothing if the dialog was never created or is already hidden.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public Observable<ActivityEvent> lifecycle() {
        return lifecycleSubject.hide();
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        // bindActivity ends the stream at the event that mirrors the one current at subscription;
        // for example, a subscription made after START ends at STOP.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onPause() {
        // PAUSE, STOP and DESTROY are emitted before the super call, so bound streams end while
        // the activity is still in its previous state.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        // Closing the dialog here keeps it from outliving the window it is attached to.
        dismissProgressView();
        if (isRegisterEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
