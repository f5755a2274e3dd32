/*
 * Listens to one OkHttp WebSocket for a synthesis request and turns its events into SocketCallback
 * calls. connect only records the parameters and marks CONNECTING; onOpen sends them as one JSON
 * text frame and marks CONNECTED. Binary frames are passed on as audio. Each text frame is a JSON
 * status: a nonzero code closes the socket and calls onError, and an end flag closes it and calls
 * onEnd.
 */
package com.altemex.cloud.tts;

import app.tts.TtsParams;
import app.tts.TtsParamUtils;
import app.tts.sdk.util.Logger;

import com.altemex.cloud.SynthesizerErrorCode;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONObject;

public class AltemexWebSocket extends WebSocketListener {

    public TtsParams audioParam;
    public WebSocket webSocket;
    /**
     * Volatile because OkHttp calls the listener methods on its own threads, while other threads
     * set or clear the callback.
     */
    public volatile SocketCallback callback;
    public volatile CONNECT connectState = CONNECT.IDLE;

    // -------------------------- 状态机 --------------------------

    private synchronized void setConnectState(CONNECT newState) {
        if (connectState != newState) {
            connectState = newState;
        }
    }

    public synchronized boolean isIdle() {
        // Both states count as idle: IDLE comes from a local close, and CLOSED comes from onClosed
        // or onFailure.
        return connectState == CONNECT.CLOSED || connectState == CONNECT.IDLE;
    }

    public synchronized boolean isConnected() {
        return connectState == CONNECT.CONNECTED;
    }

    // -------------------------- 生命周期 --------------------------

    public synchronized void release() {
        disconnect();
        callback = null;
    }

    public void disconnect() {
        closeSocket();
        // Once the callback is cleared, events that arrive during the close handshake, such as a
        // late onFailure or message, reach no listener.
        callback = null;
    }

    public void setCallback(SocketCallback callback) {
        this.callback = callback;
    }

    /** 建立连接：仅记录状态 */
    public void connect(TtsParams audioParam) {
        log("start connect server.");
        setConnectState(CONNECT.CONNECTING);
        // The parameters are kept until onOpen sends them; the socket itself is not opened here.
        this.audioParam = audioParam;
    }

    private void closeSocket() {
        if (webSocket != null) {
            // Close code 1000 is the WebSocket normal-closure status. The state goes to IDLE at
            // once, and onClosed sets CLOSED when it arrives.
            webSocket.close(1000, "");
        }
        setConnectState(CONNECT.IDLE);
    }

    // -------------------------- WebSocket 回调 --------------------------

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        log("onClosed: " + code + "/" + reason);
        setConnectState(CONNECT.CLOSED);
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        log("onClosing: " + code + "/" + reason);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        // Every failure is reported as ERROR_TTS_CONNECT_FAIL, including one after the socket was
        // open, with the throwable's message as the text.
        setConnectState(CONNECT.CLOSED);
        log("onFailure: " + t.getMessage());
        SocketCallback cb = callback;
        if (cb != null) {
            cb.onError(SynthesizerErrorCode.ERROR_TTS_CONNECT_FAIL, t.getMessage());
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, String message) {
        log("onMessage message: " + message);

        JSONObject json = null;
        try {
            json = new JSONObject(message);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A frame that is not valid JSON closes the socket and is reported as ERROR_TTS_NET_UNKNOW
        // with its stock message.
        if (json == null) {
            closeSocket();
            SocketCallback cb = callback;
            if (cb != null) {
                cb.onError(SynthesizerErrorCode.ERROR_TTS_NET_UNKNOW, TtsParamUtils.getErrorMessage(SynthesizerErrorCode.ERROR_TTS_NET_UNKNOW));
            }
            return;
        }

        // optInt reads a missing code field as 0, so a frame without one counts as success.
        int code = json.optInt("code"); // success == 0
        if (code != 0) {
            String msg = json.optString("msg");
            closeSocket();
            SocketCallback cb = callback;
            if (cb != null) {
                cb.onError(code, msg);
            }
        } else {
            // optBoolean gives false when end is absent, so such a frame only carries status; the
            // audio comes in binary frames.
            boolean end = json.optBoolean("end");
            if (end) {
                closeSocket();
                SocketCallback cb = callback;
                if (cb != null) {
                    cb.onEnd();
                }
            }
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString byteString) {
        log("onMessage byteString: " + byteString.size());
        SocketCallback cb = callback;
        if (cb != null) {
            cb.onData(byteString.toByteArray(), byteString.size());
        }
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        log("onOpen: webSocket connect success");
        // The socket is stored here rather than in connect, so closeSocket can only close it once
        // it has opened.
        this.webSocket = webSocket;

        sendAsrParam();

        SocketCallback cb = callback;
        if (cb != null) {
            cb.onOpened();
        }
    }

    // -------------------------- 发送参数 --------------------------

    private void sendAsrParam() {
        if (audioParam != null) {
            JSONObject json = TtsParamUtils.toJson(audioParam);
            String paramText = json.toString();
            log("AsrParam: " + paramText);
            if (webSocket != null) {
                webSocket.send(paramText);
            }
        }
        setConnectState(CONNECT.CONNECTED);
    }

    public WebSocket getWebSocket() {
        return webSocket;
    }

    // -------------------------- 状态枚举 --------------------------

    public enum CONNECT {
        IDLE,
        CONNECTING,
        CONNECTED,
        CLOSED
    }

    // -------------------------- 回调接口 --------------------------

    public interface SocketCallback {
        void onOpened();
        void onEnd();
        void onError(int code, String msg);

        void onData(byte[] bytes, int size);
    }

    // -------------------------- 日志 --------------------------

    private void log(String message) {
        Logger.log("TTS", message);
    }
}
