/*
 * Gson fills the three fields of the server envelope, and isSuccess compares code with
 * SUCCESS_CODE.
 */
package com.dalderen.record2.words.core.net.http;

import com.google.gson.JsonElement;

/**
 *
 * @description : 服务器返回的外层数据 {"code":..,"msg":..,"result":..}；
 * code 为 200 时表示成功（代码中没有别的成功码，按 HTTP 的 200 约定）
 */
public class Response {

    private static final int SUCCESS_CODE = 200;

    private int code;
    private String msg;
    /**
     * result stays a raw JsonElement so each callback's convert decides what type it becomes.
     */
    private JsonElement result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public JsonElement getResult() {
        return result;
    }

    public boolean isSuccess() {
        return code == SUCCESS_CODE;
    }
}
