package com.rabtman.wsmanager.listener;

import okhttp3.Response;
import okio.ByteString;

/**
 * Stand-in for the WsManager library's status listener (com.rabtman.wsmanager is not served).
 * WsManager calls these on the main thread.
 */
public abstract class WsStatusListener {

    public void onOpen(Response response) {
    }

    public void onMessage(String text) {
    }

    public void onMessage(ByteString bytes) {
    }

    /**
     * 连接失败后、重新连接前调用
     */
    public void onReconnect() {
    }

    public void onClosing(int code, String reason) {
    }

    public void onClosed(int code, String reason) {
    }

    public void onFailure(Throwable t, Response response) {
    }
}
