/*
 * Supplies home-screen data to the presenter from two sources: getHomeData asks the HomeBiz
 * instance from BizFactory for a remote result and relays it, and getLocalRecordData reads a
 * recording list from the app's music directory. Both answer only through the caller's
 * ModelCallback, so the caller never receives a return value.
 */
package com.dalderen.record2.words.ui.home.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.r.mvp.cn.model.ModelCallback;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.dalderen.record2.words.App;
import com.dalderen.record2.words.base.BizFactory;
import com.dalderen.record2.words.core.net.http.RHttpCallback;
import com.dalderen.record2.words.ui.home.biz.HomeBiz;
import com.dalderen.record2.words.ui.home.contract.HomeContract;
import com.dalderen.record2.words.ui.home.entity.HomeBean;
import com.dalderen.record2.words.ui.home.entity.RecordBean;
import com.dalderen.record2.words.utils.AppPath;
import com.dalderen.record2.words.utils.FileUtils;

import java.util.List;

public class HomeModel implements HomeContract.HomeModel {

    @Override
    public void getHomeData(Context context, LifecycleProvider lifecycleProvider, final ModelCallback.Http<HomeBean> modelCallback) {
        // Each RHttpCallback outcome is forwarded unchanged to modelCallback, so success, error
        // status and cancellation reach the presenter as three separate signals.
        BizFactory.getBiz(HomeBiz.class).getHomeData(lifecycleProvider, new RHttpCallback<HomeBean>() {

            @Override
            public HomeBean convert(JsonElement data) {
                // A new Gson instance maps the raw JSON element onto HomeBean fields by name.
                return new Gson().fromJson(data, HomeBean.class);
            }

            @Override
            public void onSuccess(HomeBean data) {
                modelCallback.onSuccess(data);
            }

            @Override
            public void onError(int statusCode, String errMsg) {
                modelCallback.onError(statusCode, errMsg);
            }

            @Override
            public void onCancel() {
                modelCallback.onCancel();
            }
        });
    }

    @Override
    public void getLocalRecordData(Context context, LifecycleProvider lifecycleProvider, ModelCallback.Data<List<RecordBean>> callback) {
        // Runs synchronously on the calling thread, so callback.onSuccess fires before this method
        // returns. The directory path is built from the application-wide context.
        List<RecordBean> data = FileUtils.getHomeFiles(new AppPath(App.getContext()).getMusicPath());
        callback.onSuccess(data);
    }
}
