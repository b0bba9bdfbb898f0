/*
 * Keeps at most one live socket in mWebSocket. connect cancels the previous socket before opening
 * the next, and stopConnect clears the field, so the Listener's identity check against mWebSocket
 * is what drops events from stopped or replaced sockets. mConnected turns true only when onOpen is
 * delivered on the main thread, so sendMessage returns false until then. Only a delivered failure
 * schedules a reconnect. The wait is 1 s times the attempt number, capped at 10 s (1, 2, … 10, 10
 * s), and a delivered onOpen resets the count. The manual-close flag set by stopConnect stops
 * failures from scheduling one.
 */
package com.rabtman.wsmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.rabtman.wsmanager.listener.WsStatusListener;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * Stand-in for the WsManager library (com.rabtman.wsmanager is not served): one OkHttp WebSocket
 * to the builder's URL with the builder's client. Listener callbacks run on the main thread. With
 * needReconnect(true) a failed connection is retried (onReconnect, then connect) after a growing
 * delay. After stopConnect the stopped socket reports nothing more.
 */
public class WsManager {

    private static final long RECONNECT_BASE_DELAY = 1000;
    private static final long RECONNECT_MAX_DELAY = 10000;

    private final Context mContext;
    private final OkHttpClient mClient;
    private final String mWsUrl;
    private final boolean mNeedReconnect;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private WsStatusListener mWsStatusListener;
    private volatile WebSocket mWebSocket;
    private volatile boolean mConnected;
    private boolean mManualClose;
    private int mReconnectCount;

    private final Runnable mReconnectTask = new Runnable() {
        @Override
        public void run() {
            if (mWsStatusListener != null) {
                mWsStatusListener.onReconnect();
            }
            connect();
        }
    };

    private WsManager(Builder builder) {
        mContext = builder.mContext;
        mClient = builder.mClient != null ? builder.mClient : new OkHttpClient();
        mWsUrl = builder.mWsUrl;
        mNeedReconnect = builder.mNeedReconnect;
    }

    public void setWsStatusListener(WsStatusListener wsStatusListener) {
        mWsStatusListener = wsStatusListener;
    }

    public void startConnect() {
        mManualClose = false;
        mHandler.removeCallbacks(mReconnectTask);
        connect();
    }

    public void stopConnect() {
        mManualClose = true;
        mHandler.removeCallbacks(mReconnectTask);
        WebSocket webSocket = mWebSocket;
        mWebSocket = null;
        mConnected = false;
        if (webSocket != null && !webSocket.close(1000, "normal close")) {
            webSocket.cancel();
        }
    }

    public boolean isWsConnected() {
        return mConnected;
    }

    public boolean sendMessage(String msg) {
        WebSocket webSocket = mWebSocket;
        return mConnected && webSocket != null && webSocket.send(msg);
    }

    public boolean sendMessage(ByteString byteString) {
        WebSocket webSocket = mWebSocket;
        return mConnected && webSocket != null && webSocket.send(byteString);
    }

    private void connect() {
        WebSocket old = mWebSocket;
        if (old != null) {
            old.cancel();
        }
        mConnected = false;
        mWebSocket = mClient.newWebSocket(new Request.Builder().url(mWsUrl).build(), new Listener());
    }

    private void tryReconnect() {
        if (!mNeedReconnect || mManualClose) {
            return;
        }
        long delay = Math.min(RECONNECT_BASE_DELAY * (mReconnectCount + 1), RECONNECT_MAX_DELAY);
        mReconnectCount++;
        mHandler.postDelayed(mReconnectTask, delay);
    }

    /**
     * 只转发当前连接的事件；已停止或被替换的连接的事件丢弃
     */
    private class Listener extends WebSocketListener {

        private void post(WebSocket webSocket, Runnable runnable) {
            mHandler.post(() -> {
                if (webSocket == mWebSocket) {
                    runnable.run();
                }
            });
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            post(webSocket, () -> {
                mConnected = true;
                mReconnectCount = 0;
                if (mWsStatusListener != null) {
                    mWsStatusListener.onOpen(response);
                }
            });
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            post(webSocket, () -> {
                if (mWsStatusListener != null) {
                    mWsStatusListener.onMessage(text);
                }
            });
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            post(webSocket, () -> {
                if (mWsStatusListener != null) {
                    mWsStatusListener.onMessage(bytes);
                }
            });
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            if (webSocket == mWebSocket) {
                mConnected = false;
            }
            post(webSocket, () -> {
                if (mWsStatusListener != null) {
                    mWsStatusListener.onClosing(code, reason);
                }
            });
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            if (webSocket == mWebSocket) {
                mConnected = false;
            }
            post(webSocket, () -> {
                if (mWsStatusListener != null) {
                    mWsStatusListener.onClosed(code, reason);
                }
            });
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            if (webSocket == mWebSocket) {
                mConnected = false;
            }
            post(webSocket, () -> {
                if (mWsStatusListener != null) {
                    mWsStatusListener.onFailure(t, response);
                }
                tryReconnect();
            });
        }
    }

    public static class Builder {
        private final Context mContext;
        private OkHttpClient mClient;
        private String mWsUrl;
        private boolean mNeedReconnect;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder client(OkHttpClient client) {
            mClient = client;
            return this;
        }

        public Builder wsUrl(String wsUrl) {
            mWsUrl = wsUrl;
            return this;
        }

        public Builder needReconnect(boolean needReconnect) {
            mNeedReconnect = needReconnect;
            return this;
        }

        public WsManager build() {
            return new WsManager(this);
        }
    }
}
