/*
 * Turns one speech-dictation JSON result into plain text by joining the first candidate word of
 * each segment.
 */
package com.dalderen.record2.words.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 听写结果解析
 */
public class JsonParser {

    /**
     * 解析 {"sn":..,"ws":[{"cw":[{"w":".."}]}]}：依次取每个 ws 的第一个候选词拼接，格式不对时返回空字符串
     */
    public static String parseIatResult(String json) {
        try {
            JSONArray ws = new JSONObject(json).getJSONArray("ws");
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < ws.length(); i++) {
                // Only index 0 of cw is read, so other candidates are ignored; an empty ws array
                // gives an empty string without error.
                JSONArray cw = ws.getJSONObject(i).getJSONArray("cw");
                text.append(cw.getJSONObject(0).getString("w"));
            }
            return text.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
