/*
 * Model side of the login contract. login passes the credentials to UserBiz, converts the returned
 * JSON to User with Gson, and relays success, error or cancel unchanged to the ModelCallback. The
 * local cache methods save a User under Constants.USER_KEY and read it back as a JSON string.
 * login does not write the cache; saving is a separate call left to the caller.
 */
package com.dalderen.record2.words.ui.account.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.r.mvp.cn.model.ModelCallback;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.dalderen.record2.words.base.BizFactory;
import com.dalderen.record2.words.base.Constants;
import com.dalderen.record2.words.core.net.http.RHttpCallback;
import com.dalderen.record2.words.ui.account.biz.UserBiz;
import com.dalderen.record2.words.ui.account.contract.AccountContract;
import com.dalderen.record2.words.ui.account.entity.User;
import com.dalderen.record2.words.utils.SaveObjectUtils;

/**
 * 账号：账号密码登录走 UserBiz，本地缓存的用户存于 SaveObjectUtils 的 user_key 下
 */
public class AccountModel implements AccountContract.LoginModel {

    @Override
    public void login(Context context, String userName, String password, LifecycleProvider lifecycle, final ModelCallback.Http<User> callback) {
        BizFactory.getBiz(UserBiz.class).login(userName, password, lifecycle, new RHttpCallback<User>() {
            @Override
            public User convert(JsonElement data) {
                // Gson maps the response data straight onto User, so the JSON field names must
                // match User's fields.
                return new Gson().fromJson(data, User.class);
            }

            @Override
            public void onSuccess(User data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
    }

    @Override
    public void saveLocalCache(Context context, User data) {
        new SaveObjectUtils(context).setObject(Constants.USER_KEY, data);
    }

    /**
     * 读取缓存的用户，以 json 字符串返回；没有缓存时返回 null
     */
    @Override
    public void getLocalCache(Context context, LifecycleProvider lifecycle, ModelCallback.Data<String> callBack) {
        Object user = new SaveObjectUtils(context).getObject(Constants.USER_KEY);
        // Re-serializing lets callers parse the string themselves; when nothing is cached, the
        // callback gets onSuccess(null), not an error.
        callBack.onSuccess(user == null ? null : new Gson().toJson(user));
    }
}
