/*
 * Builds and sends the home-data request: it copies the shared base parameters into a sorted map
 * and posts them to the getHomeData endpoint, handing the response to the caller's callback.
 */
package com.dalderen.record2.words.ui.home.biz;

import com.r.http.cn.RHttp;
import com.r.http.cn.callback.HttpCallback;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.dalderen.record2.words.base.BaseBiz;

import java.util.Map;
import java.util.TreeMap;

public class HomeBiz extends BaseBiz {
    private final String API_HOME = "getHomeData";

    public void getHomeData(LifecycleProvider lifecycle, HttpCallback callback) {
        // A TreeMap keeps the parameter keys in sorted order.
        Map<String, Object> paramsMap = new TreeMap<>();
        paramsMap.putAll(getBaseRequest());
        new RHttp.Builder().post().baseUrl("https://record-api.example/").apiUrl(API_HOME)
                .addParameter(paramsMap).lifecycle(lifecycle)
                .build().request(callback);
    }
}
