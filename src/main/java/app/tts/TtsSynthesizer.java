/*
 * Streams text-to-speech audio from a WebSocket service into an audio player and relays progress
 * to a SynthesizerListener. start signs the server URL with the app key, current time and secret,
 * then opens the socket. Socket events then drive the player in order: opened starts playback,
 * each data frame is fed in, end signals end of input, and an error signals failure. Player
 * callbacks are reposted to the UI handler as numeric events, and each checks the listener when it
 * runs. The started flag, listener and voice are shared by both callback sets, and cancel nulls
 * the listener so events still queued are dropped.
 */
package app.tts;

import app.config.TtsConfig;
import app.util.HashUtils;
import app.tts.sdk.util.Logger;
import app.tts.sdk.util.UiHandler;

import android.text.TextUtils;

import com.altemex.cloud.SynthesizerListener;
import com.altemex.cloud.tts.AltemexWebSocket;
import com.altemex.cloud.tts.player.AudioProcess;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * TTS合成器，提供文本转语音的功能。
 * 原理大致是基于WebSocket连接远程服务，
 * 发送文本，然后接受语音数据流，并播放。
 */
public class TtsSynthesizer {

    /**
     * 开始播放时传给播放器的参数
     */
    public String voice = null;

    /**
     * WebSocket接口，用于与远程服务进行通讯
     */
    public AltemexWebSocket webSocket;

    /**
     * 音频播放对象，负责播放音频数据。
     * 由{@link #startPlayback()}和{@link #pausePlayback()}控制播放时机。
     */
    public final AudioProcess audioProcess;

    /**
     * 标记是否已开始播放
     */
    public boolean started = false;

    /**
     * 监听器
     */
    public SynthesizerListener listener = null;

    /**
     * 过程监听器，
     * 负责处理播放过程中的进度、错误等事件，
     */
    public final AudioProcess.ProcessCallback audioProcessCallback = new AudioProcess.ProcessCallback() {

        @Override
        public void onBegin() {
            // Delayed by 5 ms, unlike the other events, so runnables queued on the handler within
            // that window run before the play-start event (2103).
            UiHandler.handler.postDelayed(() -> {
                if (listener != null)
                    listener.onEvent(2103);
            }, 5L);
        }

        @Override
        public void onEndReady() {
            UiHandler.handler.post(() -> {
                if (listener != null)
                    listener.onEvent(2106);
            });
        }

        @Override
        public void onBufferReady() {
            UiHandler.handler.post(() -> {
                if (listener != null)
                    listener.onEvent(2105);
            });
        }

        @Override
        public void onFinish() {
            UiHandler.handler.post(() -> {
                if (listener != null)
                    listener.onEvent(2104);
            });
        }

        // The listener hears the error first, then cancel disconnects, stops the player and nulls
        // the listener, so no further events reach it.
        @Override
        public void onError(int code, String message) {
            UiHandler.handler.post(() -> {
                if (listener != null)
                    listener.onError(code, message);
                cancel();
            });
        }

        @Override
        public void onFileSaved(String filePath) {
            UiHandler.handler.post(() -> {
                if (listener != null)
                    listener.onEvent(2107);
            });
        }
    };

    /**
     * WebSocket监听器
     */
    public final AltemexWebSocket.SocketCallback socketCallback = new AltemexWebSocket.SocketCallback() {

        @Override
        public void onOpened() {
            startPlayback();
        }

        @Override
        public void onEnd() {
            pausePlayback();
        }

        // stopPlayback signals failure only if playback had started, but the error reaches the
        // listener either way.
        @Override
        public void onError(int code, String s) {
            stopPlayback();
            UiHandler.handler.post(() -> {
                if (listener != null)
                    listener.onError(code, s);
            });
        }

        @Override
        public void onData(byte[] bytes, int status) {
            writeAudio(bytes);
        }
    };

    public final static String TAG = "TTS";

    /**
     * 构造函数，设置过程监听器
     */
    public TtsSynthesizer() {
        audioProcess = new AudioProcess();
        audioProcess.setCallback(audioProcessCallback);
    }

    /**
     * 开始连接服务
     */
    public boolean start(TtsConfig ttsConfig, String text, SynthesizerListener listener) {
        return start(ttsConfig, text, null, listener);
    }

    /**
     * 开始连接服务
     *
     * @param  ttsConfig 当前设置，如：发音人、语速等，详见{@link TtsConfig}
     * @param  text 待合成文本
     * @param  voice 开始播放时传给播放器的参数，可为null
     * @param  listener 事件回调监听器
     *
     * @return 是否开始连接，true表示开始连接（仅表示该方法调用过程中未发生错误）
     * 而不表示建立连接成功。正式的连接由后续进一步执行，并通过{@link com.altemex.cloud.SynthesizerListener}提供进度等信息
     */
    public boolean start(TtsConfig ttsConfig, String text, String voice, SynthesizerListener listener) {
        String host = getHost(ttsConfig);
        Logger.debug("start," + host);
        if (TextUtils.isEmpty(host)) {
            Logger.error("please set host name.");
            return false;
        } else {
            String appkey = ttsConfig.getString("tts_app_key");
            String secret = ttsConfig.getString("tts_secret_key");
            // Both key and secret must be non-empty, otherwise nothing is opened and false is
            // returned.
            if (!TextUtils.isEmpty(appkey) && !TextUtils.isEmpty(secret)) {
                StringBuilder extras = new StringBuilder();
                long time = System.currentTimeMillis();
                // The same millisecond time goes into the query beside the hash of appkey, time
                // and secret concatenated in that order.
                String sign = HashUtils.hash(appkey + time + secret);
                // A host with no trailing '?' gets one, giving '?appkey=K&time=T&sign=S'; a host
                // already ending in '?' is used as is.
                if (!host.endsWith("?")) {
                    extras.append("?");
                }
                host = host + extras
                        .append("appkey=").append(appkey)
                        .append("&time=").append(time)
                        .append("&sign=").append(sign).toString();
                OkHttpClient client = (new OkHttpClient.Builder()).build();
                Request request = (new Request.Builder()).url(host).build();
                // The socket object is reused across calls; if a previous synthesis is still
                // active it is cancelled first, which also nulls the old listener before the new
                // one is stored below.
                if (webSocket == null) {
                    webSocket = new AltemexWebSocket();
                } else if (!webSocket.isIdle()) {
                    cancel();
                }
                webSocket.setCallback(socketCallback);
                // Parameters are handed to the socket before OkHttp opens the connection with that
                // same object as its listener.
                webSocket.connect(TtsParamUtils.buildParams(ttsConfig, text));
                client.newWebSocket(request, webSocket);

                // voice and listener are replaced only on this path, so a call that returns false
                // leaves the previous ones in place.
                this.voice = voice;
                this.listener = listener;
                return true;
            } else {
                Logger.error("please input appkey and secret.");
                return false;
            }
        }
    }

    /**
     * 根据当前设置{@link TtsConfig}，
     * 获取连接服务地址（去掉结尾的"/"）
     */
    private String getHost(TtsConfig ttsConfig) {
        // Only one trailing slash is removed, so 'a/b//' becomes 'a/b/'.
        String host = ttsConfig.getString("tts_server_key");
        if (host.endsWith("/")) {
            host = host.substring(0, host.length()-1);
        }
        return host;
    }

    /**
     * 通知播放器：服务端发来错误信息，
     * 可以认为播放错误
     */
    private void stopPlayback() {
        // The started guard means a failure reported before the socket opened never reaches the
        // player.
        if (started){
            audioProcess.signalFail();
            started = false;
        }
    }

    /**
     * 通知播放器：可以开始播放音频
     */
    private void startPlayback() {
        // Set first so that a later end or error from the socket is passed on to the player.
        started = true;
        UiHandler.handler.post(() -> {
            if (listener != null)
                listener.onEvent(2101);
        });
        audioProcess.requestStart(voice);
    }

    /**
     * 通知播放器：远程服务已暂停输出
     */
    private void pausePlayback() {
        // An end that arrives before playback started is ignored, so neither signalEnd nor event
        // 2102 happens.
        if (started){
            audioProcess.signalEnd();
            UiHandler.handler.post(() -> {
                if (listener != null)
                    listener.onEvent(2102);
            });
        }
    }

    /**
     * 释放资源对象
     */
    public void release() {
        // Nulling the socket makes the next start build a fresh one; audioProcess is final and is
        // not recreated here.
        if (webSocket != null){
            webSocket.release();
            webSocket = null;
        }
        audioProcess.destroy();
    }

    /**
     * 继续播放
     */
    public void resume() {
        audioProcess.scheduleFinish();
    }

    /**
     * 断开服务连接、停止播放并清除监听器
     */
    public void cancel() {
        // An idle socket is left alone; the player is stopped and the listener cleared in every
        // case.
        if (webSocket != null && !webSocket.isIdle()) {
            webSocket.disconnect();
        }
        audioProcess.requestStop();
        listener = null;
    }

    /**
     * 通知播放器：音频已结束
     */
    public void endAudio() {
        audioProcess.scheduleCheck();
    }

    /**
     * 将音频片段添加到播放序列中
     *
     * @param data 音频片段
     */
    private void writeAudio(byte[] data) {
        audioProcess.feedAudio(data);
    }

    /**
     * 播放器是否处于活动状态
     */
    public boolean isPlaying() {
        return audioProcess.isProcessing();
    }

}
