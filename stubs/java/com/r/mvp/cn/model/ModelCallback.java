package com.r.mvp.cn.model;

/**
 * Stand-in for the RMvp library's model callbacks (com.r.mvp.cn is not served):
 * Http for network results, Data for local results.
 */
public interface ModelCallback {

    interface Http<T> {
        void onSuccess(T data);

        void onError(int code, String msg);

        void onCancel();
    }

    interface Data<T> {
        void onSuccess(T data);
    }
}
