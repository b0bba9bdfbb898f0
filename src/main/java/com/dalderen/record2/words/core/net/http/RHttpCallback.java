/*
 * Parses each raw response body into the Response envelope. It then returns null for codes 101 and
 * 102, passes the result element to the subclass's convert on success, or reports the code and
 * message through onError. The parsed envelope is kept in a field, so isBusinessOk relies on
 * onConvert having run first.
 */
package com.dalderen.record2.words.core.net.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.r.http.cn.callback.HttpCallback;

/**
 *
 * @description : HttpCallback抽象类
 */

public abstract class RHttpCallback<T> extends HttpCallback<T> {

    private Response response;

    @Override
    public T onConvert(String json) {
        response = new Gson().fromJson(json, Response.class);
        int code = response.getCode();
        String errMsg = response.getMsg();
        JsonElement results = response.getResult();
        // These two codes return null without calling convert or onError.
        if (code == 101 || code == 102) { // 101、102 状态码不做处理
            return null;
        }
        if (response.isSuccess()) {
            return convert(results);
        } else {
            // 业务处理错误
            onError(code, errMsg);
        }
        return null;
    }

    @Override
    public abstract void onSuccess(T t);

    @Override
    public abstract void onError(int errorCode, String errorMsg);

    @Override
    public abstract void onCancel();

    @Override
    public boolean isBusinessOk() {
        // Answers from the envelope stored by the most recent onConvert.
        return response.isSuccess();
    }

    /**
     * 转化json 成具体的实体类
     */
    public abstract T convert(JsonElement jsonElement);

}
