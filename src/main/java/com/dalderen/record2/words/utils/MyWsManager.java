/*
 * Keeps one shared WebSocket connection and hands its events to a single MyWsStatusListener. init
 * must be called first: it stops any earlier connection, then builds and starts a new one that
 * reconnects on its own. Text sends and JSON commands only go out while the socket is connected;
 * otherwise the listener is told the connection is closed. Incoming text is filtered before it
 * reaches the listener, and a closing connection is restarted unless disconnect asked for it.
 */
package com.dalderen.record2.words.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rabtman.wsmanager.WsManager;
import com.rabtman.wsmanager.listener.WsStatusListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import okio.ByteString;

public class MyWsManager {

    private Context mContext;
    private static MyWsManager instance;
    private static WsManager wsManager;

    /**
     * Lazy singleton; the second null check inside the lock keeps two threads from each creating
     * an instance.
     */
    public static MyWsManager getInstance() {
        if (instance == null) {
            synchronized (MyWsManager.class) {
                if (instance == null) {
                    instance = new MyWsManager();

                }
            }
        }
        return instance;
    }

    public void init(Context context,String url,MyWsStatusListener myWsStatusListener) {
        try {
            //防止重复连接
            if (wsManager!=null){
                wsManager.stopConnect();
            }
            // Replacing the listener means that events from here on go only to the newest caller
            // of init.
            mContext = context;
            mMyWsStatusListener = myWsStatusListener;
            isDisconnected = false;
            // Pings every 4 seconds, turns off OkHttp's own retry, and leaves reconnection to
            // WsManager.
            wsManager = new WsManager.Builder(context)
                    .client(new OkHttpClient()
                            .newBuilder()
                            .pingInterval(4, TimeUnit.SECONDS)
                            .retryOnConnectionFailure(false)
                            .build())
                    .needReconnect(true)
                    .wsUrl(url)
                    .build();
            // The status listener must be set before startConnect so that the first onOpen is not
            // missed.
            wsManager.setWsStatusListener(wsStatusListener);
            wsManager.startConnect();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("myWsManager-----Exception" + e.getMessage() + "  e="+e.getLocalizedMessage());
        }
    }

    public boolean sendMessage(String msg) {
        LogUtils.i("ws socket发送数据======" + msg);
        // When there is no connection, nothing is sent, the listener gets onMessageClose, and the
        // method returns false.
        if (null != wsManager && wsManager.isWsConnected()) {
            return wsManager.sendMessage(msg);
        } else {
            if (mMyWsStatusListener != null) {
                mMyWsStatusListener.onMessageClose();
            }
        }
        return false;
    }

    public boolean sendMessage(ByteString byteString) {
        LogUtils.i("ws socket发送数据======" + byteString);
        // Same rule as the text overload, for binary frames.
        if (null != wsManager && wsManager.isWsConnected()) {
            return wsManager.sendMessage(byteString);
        } else {
            if (mMyWsStatusListener != null) {
                mMyWsStatusListener.onMessageClose();
            }
        }
        return false;
    }


    public void sendHeart() {

        // One map is shared by both command builders and cleared each time, so keys from an
        // earlier command never leak into the next.
        if (mMap == null) {
            mMap = new HashMap<>();
        } else {
            mMap.clear();
        }

        // Produces JSON holding type 20 and message "heart"; key order follows HashMap and is not
        // fixed.
        mMap.put("type", 20);
        mMap.put("message", "heart");

        sendMessage(new Gson().toJson(mMap));
    }

    private Map<String, Object> mMap;

    public void sendEnterRoom(String client_id, String uid, String liveId) {

        if (mMap == null) {
            mMap = new HashMap<>();
        } else {
            mMap.clear();
        }

        // Type 30 carries the client id, uid and liveid, each sent as given, nulls included.
        mMap.put("type", 30);
        mMap.put("client_id", client_id);
        mMap.put("uid", uid);
        mMap.put("liveid", liveId);

        sendMessage(new Gson().toJson(mMap));
    }


    private MyWsStatusListener mMyWsStatusListener;

    /**
     * Receives connection events: connected, a filtered text message, and every kind of close or
     * failed send.
     */
    public interface MyWsStatusListener {

        void onMessageConnect();

        void onMessage(String text);

        void onMessageClose();
    }


    public void disconnect(){
        // The flag is set before stopping so that the onClosing that follows does not restart the
        // connection.
        isDisconnected = true;
        if (wsManager!=null){
            wsManager.stopConnect();
        }
    }

    /**
     * Set by disconnect and cleared by init, so a close that was asked for is not undone.
     */
    private boolean isDisconnected;

    /***
     * WebSocketListener
     */

    private WsStatusListener wsStatusListener = new WsStatusListener() {
        @Override
        public void onOpen(Response response) {
            LogUtils.i("服务器连接成功-----onOpen");
            if (mMyWsStatusListener != null) {
                mMyWsStatusListener.onMessageConnect();
            }
        }

        @Override
        public void onMessage(String text) {
            LogUtils.i("ws socket收到数据====" + text);
            // Only text longer than 6 characters that contains "{" and does not contain "logout"
            // is passed on: "{\"a\":1}" (7 characters) passes, "{}" is dropped.
            if (mMyWsStatusListener != null && !TextUtils.isEmpty(text) && text.length() > 6 && text.contains("{") && !text.contains("logout")) {
                mMyWsStatusListener.onMessage(text);
            }
        }

        @Override
        public void onMessage(ByteString bytes) {
            // Binary frames are only logged and never reach the listener.
            LogUtils.i("ws socket收到数据byte====" + bytes.toString());
        }

        @Override
        public void onReconnect() {
            LogUtils.i("onReconnect=====");
        }

        @Override
        public void onClosing(int code, String reason) {
            LogUtils.i("服务器连接关闭中 onClosing=====");
            if (mMyWsStatusListener != null) {
                mMyWsStatusListener.onMessageClose();
            }
            // The listener hears onMessageClose first, then the connection is restarted at once,
            // unless disconnect closed it.
            if (wsManager != null && !isDisconnected) {
                wsManager.stopConnect();
                wsManager.startConnect();
            }
        }

        @Override
        public void onClosed(int code, String reason) {
            // The listener may hear onMessageClose both here and in onClosing for the same close.
            if (mMyWsStatusListener != null) {
                mMyWsStatusListener.onMessageClose();
            }
            LogUtils.i("服务器连接已关闭-----onClosed===code==" + code + "  reason=" + reason);
        }

        @Override
        public void onFailure(Throwable t, Response response) {
            LogUtils.i("服务器连接失败-----onFailure====");
            // A failed connection is reported to the listener the same way as a close.
            if (mMyWsStatusListener != null) {
                mMyWsStatusListener.onMessageClose();
            }
        }
    };

}
