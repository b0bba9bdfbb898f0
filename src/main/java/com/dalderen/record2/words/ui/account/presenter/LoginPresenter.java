/*
 * Drives the login screen. Each public method starts one login path and reports to the attached
 * ILoginView through showResult or showError, and each server callback dismisses the progress
 * view. Account login goes through AccountModel from ModelFactory. Phone, WeChat and one-tap login
 * call ApiBiz directly with the device UUID and system model, and turn the reply JSON into a User
 * with Gson. One-tap login first runs SecVerify, and only its onComplete sends the server request.
 */
package com.dalderen.record2.words.ui.account.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.mob.secverify.SecVerify;
import com.mob.secverify.VerifyCallback;
import com.mob.secverify.datatype.VerifyResult;
import com.mob.secverify.exception.VerifyException;
import com.r.mvp.cn.MvpPresenter;
import com.r.mvp.cn.model.ModelCallback;
import com.r.mvp.cn.model.ModelFactory;
import com.dalderen.record2.words.biz.ApiBiz;
import com.dalderen.record2.words.core.net.http.RHttpCallback;
import com.dalderen.record2.words.ui.account.contract.AccountContract;
import com.dalderen.record2.words.ui.account.entity.User;
import com.dalderen.record2.words.ui.account.model.AccountModel;
import com.dalderen.record2.words.utils.DeviceIdFactory;
import com.dalderen.record2.words.utils.DeviceUtil;
import com.dalderen.record2.words.utils.LogUtils;

public class LoginPresenter extends MvpPresenter<AccountContract.ILoginView> {

    /**
     * Left empty because the presenter keeps no state of its own, and each request is handed the
     * view's lifecycle provider.
     */
    @Override
    public void destroy() {

    }

    public void login(String userName, String password) {
        getView().showProgressView();
        // The model is looked up on each call, and the activity is passed as its Context. All
        // three outcomes dismiss the progress view shown just above.
        ModelFactory.getModel(AccountModel.class).login(getView().getActivity(), userName, password, getView().getRxLifecycle(),
                new ModelCallback.Http<User>() {
                    @Override
                    public void onSuccess(User data) {
                        getView().dismissProgressView();
                        getView().showResult(data);
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        getView().dismissProgressView();
                        getView().showError(code, errorMsg);
                    }

                    @Override
                    public void onCancel() {
                        getView().dismissProgressView();
                    }
                });
    }

    /**
     * The cached string is ignored on success. This method shows no progress view itself, so it
     * only hides one that is already shown.
     */
    public void getLocalCache() {
        ModelFactory.getModel(AccountModel.class).getLocalCache(getView().getActivity(), getView().getRxLifecycle(),
                new ModelCallback.Data<String>() {
                    @Override
                    public void onSuccess(String data) {
                        getView().dismissProgressView();
                    }
                });
    }

    /*
     * 一键登录
     * */
    public void mobSecVerify() {
        // The progress view appears only once verification completes. On other-login, user cancel
        // and failure the callback just logs, so the view does not change.
        SecVerify.verify(new VerifyCallback() {

            @Override
            public void onOtherLogin() {
                LogUtils.i("onOtherLogin");
            }

            @Override
            public void onUserCanceled() {
                LogUtils.i("onUserCanceled");
            }

            @Override
            public void onComplete(VerifyResult data) {
                LogUtils.i(data.getOpToken() + "  " + data.getToken() + "  " + data.getOperator());
                //认证成功后返回，使用以下三个字段进行网关一键登陆
                getView().showProgressView();
                // Sends the verification token, operator and operator token to the server together
                // with the device UUID and the system model.
                ApiBiz.get().onkeyLogin(data.getToken(), data.getOperator(), data.getOpToken(), data.getOperator(),
                        DeviceIdFactory.getInstance(getView().getActivity()).getDeviceUuid(),
                        DeviceUtil.getSystemModel(),
                        getView().getRxLifecycle(), new RHttpCallback<User>() {
                            @Override
                            public User convert(JsonElement data) {
                                // Maps the reply's JSON into a User through its SerializedName
                                // keys, using a new Gson on each call.
                                return new Gson().fromJson(data, User.class);
                            }

                            @Override
                            public void onSuccess(User data) {
                                // On this path showResult runs before the progress view is
                                // dismissed, which is the reverse of the order used on the other
                                // paths.
                                getView().showResult(data);
                                getView().dismissProgressView();
                            }

                            @Override
                            public void onError(int code, String errorMsg) {
                                getView().dismissProgressView();
                                getView().showError(code, errorMsg);
                            }

                            @Override
                            public void onCancel() {
                                getView().dismissProgressView();
                            }
                        });

            }

            @Override
            public void onFailure(VerifyException data) {
                LogUtils.i("onFailure: " + data.toString());
            }
        });
    }

    /*
     * 微信登录
     * */
    public void wechatLogin(String openId, String unionId, String accessToken) {
        // No progress view is shown before this request, but each outcome still calls
        // dismissProgressView.
        ApiBiz.get().weChatLogin(openId, unionId, accessToken,
                DeviceIdFactory.getInstance(getView().getActivity()).getDeviceUuid(), DeviceUtil.getSystemModel(),
                getView().getRxLifecycle(), new RHttpCallback<User>() {
                    @Override
                    public User convert(JsonElement data) {
                        return new Gson().fromJson(data, User.class);
                    }

                    @Override
                    public void onSuccess(User data) {
                        getView().dismissProgressView();
                        getView().showResult(data);
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        getView().dismissProgressView();
                        getView().showError(code, errorMsg);

                    }

                    @Override
                    public void onCancel() {
                        getView().dismissProgressView();
                    }
                });
    }

    /*
     * 手机登录
     * */
    public void phoneLogin(String userName, String password) {
        // This is shown before the request so that the dismiss call in each callback pairs with
        // it.
        getView().showProgressView();
        // Goes to ApiBiz rather than AccountModel and sends the device UUID and system model along
        // with the credentials.
        ApiBiz.get().phoneLogin(userName, password,
                DeviceIdFactory.getInstance(getView().getActivity()).getDeviceUuid(),
                DeviceUtil.getSystemModel(),
                getView().getRxLifecycle(), new RHttpCallback<User>() {
                    @Override
                    public User convert(JsonElement data) {
                        return new Gson().fromJson(data, User.class);
                    }

                    @Override
                    public void onSuccess(User data) {
                        getView().dismissProgressView();
                        getView().showResult(data);
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        getView().dismissProgressView();
                        getView().showError(code, errorMsg);
                    }

                    @Override
                    public void onCancel() {
                        getView().dismissProgressView();
                    }
                });
    }


}
