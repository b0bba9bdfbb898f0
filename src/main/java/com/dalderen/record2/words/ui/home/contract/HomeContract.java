/*
 * Declares the home screen's MVP contract: the model fetches remote home data and the locally
 * stored recordings, and the view receives either result or an error code with a message.
 */
package com.dalderen.record2.words.ui.home.contract;

import android.content.Context;

import com.r.mvp.cn.MvpView;
import com.r.mvp.cn.model.ModelCallback;
import com.r.mvp.cn.root.IMvpModel;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.dalderen.record2.words.ui.home.entity.HomeBean;
import com.dalderen.record2.words.ui.home.entity.RecordBean;

import java.util.List;

public interface HomeContract {

    interface IHomeView extends MvpView {
        void showResult(HomeBean bean);
        void showRecordData(List<RecordBean> beanList);
        void showError(int code, String msg);
    }

    interface HomeModel extends IMvpModel {
        void getHomeData(Context context, LifecycleProvider lifecycle, ModelCallback.Http<HomeBean> callback);
        /**
         * Local recordings come back through a Data callback, unlike the Http callback of the
         * remote call above.
         */
        void getLocalRecordData(Context context, LifecycleProvider lifecycle, ModelCallback.Data<List<RecordBean>> callback);
    }
}
