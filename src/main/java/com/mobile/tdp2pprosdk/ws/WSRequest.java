/*
 * Wraps one OkHttp WebSocket for the life of the object. The constructor builds the upgrade
 * request from the URL and headers and opens the socket at once; OkHttp connects asynchronously,
 * so onOpen or onFailure arrive later on its threads. The private listener turns each text frame
 * into a WSMessage and relays open, failure and close events to the caller's WSWebSocketListener.
 * close asks for an orderly shutdown and keeps relaying, while destroy cancels the socket and
 * drops the listener.
 */
package com.mobile.tdp2pprosdk.ws;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.dranonix.bclloglibrary.core.BCLLog;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;

public class WSRequest {
    /**
     * Cleared by destroy; the inner listener checks it before every relay, so after destroy no
     * callback reaches the caller.
     */
    WSWebSocketListener listener;
    Request request;
    private WebSocket webSocket;


    public WSRequest(OkHttpClient client, String serverUrl, WSWebSocketListener wsWebSocketListener, Headers headers) {
        this.listener = wsWebSocketListener;
        request = new Request.Builder().url(serverUrl).headers(headers).build();
        startLink(client);
    }

    private void startLink(OkHttpClient client) {
        // With no listener or client the socket is never created, webSocket stays null and both
        // sendMessage overloads do nothing.
        if (listener == null) {
            BCLLog.e("startLink:listener == null");
            return;
        }
        if (client == null) {
            BCLLog.e("startLink:client == null");
            return;
        }
        WebSocketListener webSocketListener = new WebSocketListener();
        webSocket = client.newWebSocket(request, webSocketListener);
    }

    public void sendMessage(WSMessage message) {
        if (message == null) {
            BCLLog.e("sendMessage:message == null");
            return;
        }
        // The whole WSMessage, method and param together, is serialized by Gson and queued as one
        // text frame.
        String messageJson = GsonUtils.toJson(message);
        if (webSocket != null) {
            webSocket.send(messageJson);
        }
    }

    /**
     * Sends already-built JSON text unchanged, without the WSMessage wrapper.
     */
    public void sendMessage(String messageJson) {
        if (messageJson == null) {
            BCLLog.e("sendMessage:message == null");
            return;
        }
        if (webSocket != null) {
            webSocket.send(messageJson);
        }
    }


    /**
     * The listener is cleared before cancel, so a failure reported for the cancelled socket is not
     * relayed; in WSStartNatServerRequest such a relay would start a reconnect.
     */
    public void destroy() {
        if (listener != null) {
            listener = null;
        }
        if (webSocket != null) {
            webSocket.cancel();
            webSocket = null;
        }
        if (request != null) {
            request = null;
        }
    }

    public void close() {
        if (webSocket != null) {
            // Status 1000 is the standard normal-closure code; frames queued earlier are sent
            // before the close frame, and onClosed is still relayed because the listener is kept.
            webSocket.close(1000, "");
        }
    }


    private class WebSocketListener extends okhttp3.WebSocketListener {

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            // The "param" value is re-serialized to a JSON string, so received messages always
            // carry a String param. If parsing fails or "method" is missing, nothing is forwarded.
            WSMessage messageBean = null;
            try {
                JSONObject jsonObject = GsonUtils.fromJson(text, JSONObject.class);
                messageBean = new WSMessage<>();
                String topic = jsonObject.getString("method");
                if (topic == null) {
                    throw new IllegalArgumentException("method missing");
                }
                String messageJson = GsonUtils.toJson(jsonObject.get("param"));
                messageBean = new WSMessage<>();
                messageBean.setMethod(topic);
                messageBean.setParam(messageJson);
            } catch (Exception e) {
                BCLLog.e("onMessage:" + e.getMessage());
                messageBean = null;
            }
            if (listener != null && messageBean != null) {
                listener.onMessage(messageBean);
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            super.onFailure(webSocket, t, response);
            BCLLog.e("WebSocketListener:onFailure:" + t.getMessage());
            if (listener != null) {
                listener.onFailure(t);
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            super.onClosing(webSocket, code, reason);
            // Only logged; the caller hears of the shutdown when onClosed follows.
            BCLLog.e("WebSocketListener:onClosing:" + reason);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            super.onClosed(webSocket, code, reason);
            BCLLog.e("WebSocketListener:onClosed:" + reason);
            if (listener != null) {
                listener.onClosed(code, reason);
            }
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            super.onOpen(webSocket, response);
            if (listener != null) {
                listener.onOpen();
            }
        }
    }

}
