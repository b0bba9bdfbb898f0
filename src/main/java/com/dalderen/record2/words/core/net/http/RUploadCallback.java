/*
 * Upload callback that parses the server's JSON envelope into a Response and keeps it for
 * isBusinessOk. A successful result goes to the subclass's convert, while other codes go to
 * onError and return null.
 */
package com.dalderen.record2.words.core.net.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.r.http.cn.callback.UploadCallback;

import java.io.File;

/**
 *
 * @description : UploadCallback抽象类，解析成功后由请求方回调 onSuccess
 */
public abstract class RUploadCallback<T> extends UploadCallback<T> {

    private Response response;

    @Override
    public T onConvert(String json) {
        // The envelope is kept in a field so isBusinessOk later answers from this same response.
        response = new Gson().fromJson(json, Response.class);
        int code = response.getCode();
        String errMsg = response.getMsg();
        // These two codes return null without reaching onError, even though isSuccess is false for
        // them.
        if (code == 101 || code == 102) { // 101、102 状态码不做处理
            return null;
        }
        // Example: code 200 returns convert(result); code 500 calls onError(500, msg) and returns
        // null.
        if (response.isSuccess()) {
            return convert(response.getResult());
        } else {
            // 业务处理错误
            onError(code, errMsg);
        }
        return null;
    }

    @Override
    public abstract void onSuccess(T t);

    @Override
    public abstract void onProgress(File file, long progress, long total, float percent, int taskNum, int index);

    @Override
    public abstract void onError(int errorCode, String errorMsg);

    @Override
    public abstract void onCancel();

    @Override
    public boolean isBusinessOk() {
        return response.isSuccess();
    }

    /**
     * 转化json 成具体的实体类
     */
    public abstract T convert(JsonElement jsonElement);

}
