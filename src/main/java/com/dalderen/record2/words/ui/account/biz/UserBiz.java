/*
 * Sends the account-and-password login as a POST to the login endpoint and hands the server reply
 * to the given callback, bound to the given lifecycle provider.
 */
package com.dalderen.record2.words.ui.account.biz;

import com.r.http.cn.RHttp;
import com.r.http.cn.callback.HttpCallback;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.dalderen.record2.words.base.BaseBiz;

import java.util.TreeMap;

public class UserBiz extends BaseBiz {
    private final String API_LOGIN = "Rlogin/login.html";
    // 账号密码登录

    public void login(String mobile, String password, LifecycleProvider lifecycle, HttpCallback callBack) {
        // A TreeMap keeps the parameters sorted by key.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("phone", mobile);
        params.put("password", password);
        // These are added after phone and password, so a base parameter with the same key would
        // replace them.
        params.putAll(getBaseRequest()); // 设置基本参数
        RHttp rHttp = new RHttp.Builder()
                .post()
                .apiUrl(API_LOGIN)
                .addParameter(params)
                .lifecycle(lifecycle)
                .build();
        rHttp.request(callBack);
    }

}
