/*
 * Drives the home view from HomeModel results. getHomeData wraps a remote request in the view's
 * progress indicator and hands the bean or the error to the view. getRecordData passes the local
 * recording list straight to showRecordData. Every callback fetches the view again through
 * getView(), and the view's activity and Rx lifecycle are passed along to the model.
 */
package com.dalderen.record2.words.ui.home.presenter;

import com.r.mvp.cn.MvpPresenter;
import com.r.mvp.cn.model.ModelCallback;
import com.r.mvp.cn.model.ModelFactory;
import com.dalderen.record2.words.ui.home.contract.HomeContract;
import com.dalderen.record2.words.ui.home.entity.HomeBean;
import com.dalderen.record2.words.ui.home.entity.RecordBean;
import com.dalderen.record2.words.ui.home.model.HomeModel;

import java.util.List;

public class HomePresenter extends MvpPresenter<HomeContract.IHomeView> {

    public void getHomeData() {
        // The progress view is shown here and dismissed in each of the three callback paths below,
        // so success, error and cancel all leave it hidden.
        getView().showProgressView();
        ModelFactory.getModel(HomeModel.class).getHomeData(getView().getActivity(), getView().getRxLifecycle(),
                new ModelCallback.Http<HomeBean>() {
                    @Override
                    public void onSuccess(HomeBean data) {
                        getView().dismissProgressView();
                        getView().showResult(data);

                    }

                    @Override
                    public void onError(int statusCode, String errMsg) {
                        getView().dismissProgressView();
                        getView().showError(statusCode, errMsg);
                    }

                    @Override
                    public void onCancel() {
                        getView().dismissProgressView();
                    }
                });
    }
    /**
     * Shows no progress view; with HomeModel the list arrives synchronously, before this call
     * returns.
     */
    public void getRecordData() {
        ModelFactory.getModel(HomeModel.class)
                .getLocalRecordData(getView().getActivity(), getView().getRxLifecycle(), new ModelCallback.Data<List<RecordBean>>() {
                    @Override
                    public void onSuccess(List<RecordBean> data) {
                        getView().showRecordData(data);
                    }
                });


    }
    @Override
    public void destroy() {
    }
}
