package com.r.http.cn.callback;

/**
 * Stand-in for the RHttp library's request callback (the library is not served; see RHttp).
 * RHttp calls, on the main thread: onConvert with the response body, then onSuccess with its
 * result when isBusinessOk(); onError for a transport failure (code -1) or an HTTP error status;
 * onCancel when the call was cancelled. A destroyed screen (see RHttp.Builder.lifecycle) gets none.
 */
public abstract class HttpCallback<T> {

    public abstract T onConvert(String data);

    public abstract void onSuccess(T value);

    public abstract void onError(int code, String desc);

    public abstract void onCancel();

    public abstract boolean isBusinessOk();
}
