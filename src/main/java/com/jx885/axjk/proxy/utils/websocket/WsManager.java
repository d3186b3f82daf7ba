/*
 * Wraps one OkHttp WebSocket with a status field and a main-thread handler. startConnect opens a
 * socket, wsListener updates the status and forwards text, and lost schedules reconnectRunnable
 * after a growing delay; stopConnect cancels that retry and closes the socket. The status, the
 * socket and the retry count are guarded by the instance lock, because OkHttp calls the listener
 * on its own threads while screens call from theirs.
 */
package com.jx885.axjk.proxy.utils.websocket;

import android.content.Context;
import android.os.Handler;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * One WebSocket on OkHttp. Incoming messages reach the listener on the main thread. With
 * needReconnect a lost connection is opened again, each wait a step longer than the last up to
 * RECONNECT_MAX_TIME, until stopConnect.
 */
public class WsManager implements IWsManager {

    private static final int DISCONNECTED = -1;
    private static final int CONNECTING = 0;
    private static final int CONNECTED = 1;
    private static final int RECONNECT = 2;

    private static final long RECONNECT_INTERVAL = 2000;
    private static final long RECONNECT_MAX_TIME = 60000;

    public interface OnMessage {
        void callback(String msg);
    }

    private final Handler mainHandler;
    private final OkHttpClient client;
    private final String wsUrl;
    private final boolean needReconnect;
    /**
     * Retries go through startConnect, so they pass the same checks as a manual start. Being a
     * single instance, the pending retry can be removed from the handler by both start and stop.
     */
    private final Runnable reconnectRunnable = this::startConnect;
    private WebSocket mWebSocket;
    private int mCurrentStatus = DISCONNECTED;
    /**
     * Volatile because the task that onMessage posts reads it on the main thread without the lock.
     */
    private volatile boolean isManualClose;
    private int reconnectCount;
    private OnMessage onMessage;

    private final WebSocketListener wsListener = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            synchronized (WsManager.this) {
                // Only the current socket counts. An older socket that opens late must not mark
                // the manager connected or reset the retry count.
                if (webSocket == mWebSocket) {
                    setCurrentStatus(CONNECTED);
                    // A successful open resets the backoff, so the next loss waits the shortest
                    // delay again.
                    reconnectCount = 0;
                }
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            // OkHttp delivers messages on its own thread, and posting moves the callback to the
            // main thread.
            mainHandler.post(() -> {
                // Nothing is handed on once the screen has stopped the connection.
                if (onMessage != null && !isManualClose) {
                    onMessage.callback(text);
                }
            });
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            // Binary frames are decoded as UTF-8 and handled the same way as text.
            onMessage(webSocket, bytes.utf8());
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            // Answering the peer's close with the same code completes the close handshake, which
            // leads to onClosed.
            webSocket.close(code, reason);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            lost(webSocket);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            lost(webSocket);
        }
    };

    private WsManager(Builder builder) {
        mainHandler = new Handler(builder.context.getMainLooper());
        client = builder.client;
        wsUrl = builder.wsUrl;
        needReconnect = builder.needReconnect;
    }

    public void setOnMessageListener(OnMessage onMessage) {
        this.onMessage = onMessage;
    }

    @Override
    public synchronized void startConnect() {
        isManualClose = false;
        // Drops any pending retry, so a manual start and a scheduled one do not both run.
        mainHandler.removeCallbacks(reconnectRunnable);
        // Calling again while connecting or connected does not open a second socket.
        if (mCurrentStatus == CONNECTED || mCurrentStatus == CONNECTING) {
            return;
        }
        setCurrentStatus(CONNECTING);
        // Callbacks that compare against mWebSocket lock the same monitor, so they see this value
        // once startConnect returns.
        mWebSocket = client.newWebSocket(new Request.Builder().url(wsUrl).build(), wsListener);
    }

    @Override
    public synchronized void stopConnect() {
        isManualClose = true;
        mainHandler.removeCallbacks(reconnectRunnable);
        setCurrentStatus(DISCONNECTED);
        // close returns false when the socket is already closing or closed, and cancel then drops
        // it at once.
        if (mWebSocket != null && !mWebSocket.close(1000, "normal close")) {
            mWebSocket.cancel();
        }
    }

    /**
     * The current socket closed or failed: after a pause it is opened again, unless reconnecting
     * is off or the screen stopped it. Callbacks of an older socket are ignored.
     */
    private synchronized void lost(WebSocket webSocket) {
        // A socket that startConnect has since replaced ends here, so its late close cannot
        // trigger a retry.
        if (webSocket != mWebSocket) {
            return;
        }
        setCurrentStatus(DISCONNECTED);
        // After stopConnect, the close it started also arrives here and stops at this check.
        if (!needReconnect || isManualClose) {
            return;
        }
        setCurrentStatus(RECONNECT);
        // Example: counts 0, 1 and 2 wait 2, 4 and 6 s, and from count 29 on the wait stays at 60
        // s.
        long delay = Math.min(RECONNECT_INTERVAL * (reconnectCount + 1), RECONNECT_MAX_TIME);
        reconnectCount++;
        mainHandler.postDelayed(reconnectRunnable, delay);
    }

    @Override
    public synchronized boolean isWsConnected() {
        return mCurrentStatus == CONNECTED;
    }

    @Override
    public synchronized int getCurrentStatus() {
        return mCurrentStatus;
    }

    @Override
    public synchronized void setCurrentStatus(int currentStatus) {
        mCurrentStatus = currentStatus;
    }

    @Override
    public synchronized boolean sendMessage(String msg) {
        // Returns false without calling send when not connected. send itself returns false when
        // OkHttp will not queue the message.
        return isWsConnected() && mWebSocket.send(msg);
    }

    @Override
    public synchronized boolean sendMessage(ByteString byteString) {
        return isWsConnected() && mWebSocket.send(byteString);
    }

    @Override
    public synchronized WebSocket getWebSocket() {
        return mWebSocket;
    }

    public static class Builder {
        /**
         * Used only for its main looper.
         */
        private final Context context;
        private OkHttpClient client;
        private boolean needReconnect;
        private String wsUrl;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder client(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public Builder needReconnect(boolean needReconnect) {
            this.needReconnect = needReconnect;
            return this;
        }

        public Builder wsUrl(String wsUrl) {
            this.wsUrl = wsUrl;
            return this;
        }

        /**
         * client and wsUrl must be set before startConnect, which uses both. needReconnect
         * defaults to false.
         */
        public WsManager build() {
            return new WsManager(this);
        }
    }
}
