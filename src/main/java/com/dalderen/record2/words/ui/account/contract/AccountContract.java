/*
 * Declares the login screen's MVP contract: a model that logs in, stores a User locally and reads
 * a cached string back through callbacks, and a view that receives either the logged-in User or an
 * error code with its message.
 */
package com.dalderen.record2.words.ui.account.contract;

import android.content.Context;

import com.r.mvp.cn.MvpView;
import com.r.mvp.cn.model.ModelCallback;
import com.r.mvp.cn.root.IMvpModel;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.dalderen.record2.words.ui.account.entity.User;

public interface AccountContract {

    interface LoginModel extends IMvpModel {
        void login(Context context, String userName, String password, LifecycleProvider lifecycle, ModelCallback.Http<User> callback);

        void saveLocalCache(Context context, User data);

        void getLocalCache(Context context, LifecycleProvider lifecycle, ModelCallback.Data<String> callBack);
    }

    interface ILoginView extends MvpView {
        void showError(int code, String errorMsg);

        void showResult(User data);
    }
}
