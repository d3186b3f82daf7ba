/*
 * Package-private contract for a WebSocket manager: start and stop the connection, read and set
 * its status, send text or binary frames, and expose the socket.
 */
package com.jx885.axjk.proxy.utils.websocket;

import okhttp3.WebSocket;

import okio.ByteString;

interface IWsManager {
    void startConnect();

    void stopConnect();

    boolean isWsConnected();

    int getCurrentStatus();

    void setCurrentStatus(int currentStatus);

    boolean sendMessage(String msg);

    boolean sendMessage(ByteString byteString);

    WebSocket getWebSocket();
}
