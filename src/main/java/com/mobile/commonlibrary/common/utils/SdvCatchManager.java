/*
 * Grabs a thumbnail from a local recording by playing it in an off-screen SDK local player and
 * capturing a frame after a fixed delay. One lazily built singleton owns a single player and the
 * pending capture timer. For the listener variant it also owns a Handler that turns SDK playback
 * messages into callbacks. Each start call cancels the previous pending capture, starts playback,
 * optionally passes the decryption password, and schedules capture-then-stop 1500 ms later on the
 * main thread. onDestroy releases all of it, and the next start call then builds a fresh player.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ThreadUtils;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDLocalPlayer;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 单例
 */
public class SdvCatchManager {

    private static SdvCatchManager sdvCatchManager;

    /**
     * Created on first use and reused by every later capture until onDestroy destroys it.
     */
    private TDLocalPlayer mTdLocalPlayer;

    /**
     * The pending capture; disposing it before a new start keeps an earlier timer from capturing
     * or stopping the newly started playback.
     */
    private Disposable mCatchDisposable;

    public static SdvCatchManager getInstance() {
        if (sdvCatchManager == null) {
            synchronized (SdvCatchManager.class) {
                if (sdvCatchManager == null) {
                    sdvCatchManager = new SdvCatchManager();
                }
            }
        }
        return sdvCatchManager;
    }

    private SdvCatchManager() {

    }

    /**
     * Returns 0 once the capture is scheduled, and -1 for an empty path, a path containing mp4, a
     * player that cannot be created or a failed start. The thumbnail is only written later, so 0
     * does not mean the file exists yet.
     */
    public int startPlayAndCatch(Context context, String videoPath, String thumbPath, String password) {
        if (TextUtils.isEmpty(videoPath)) {
            BCLLog.e("TextUtils.isEmpty(videoPath)");
            return -1;
        }
        if (TextUtils.isEmpty(thumbPath)) {
            BCLLog.e("TextUtils.isEmpty(thumbPath)");
            return -1;
        }

        // This is a plain substring test, so both "/a/b.mp4" and a path with mp4 in a folder name
        // are rejected.
        if (videoPath.contains("mp4")) {
            BCLLog.e("videoPath.contains(mp4)");
            return -1;
        }

        if (mTdLocalPlayer == null) {
            // The player renders into a new FrameLayout that is not attached to any shown layout
            // here, so playback stays off screen.
            mTdLocalPlayer = TDEasySDK.getInstance().createLocalPlayer(0, new FrameLayout(context));
        }
        if (mTdLocalPlayer == null) {
            BCLLog.e("mTdLocalPlayer == null");
            return -1;
        }

        //本地回放播放、截图
        if (mCatchDisposable != null) {
            mCatchDisposable.dispose();
        }
        int ret = mTdLocalPlayer.startLocalPlay(videoPath, true);
        // Either -1 or the SDK's playback-failed code counts as failure; any other value is
        // treated as started.
        if (ret == -1 || ret == TDConstants.TDMessageCode.TD_SDK_LOCAL_PLAYBACK_PLAY_FAILED.getValue()) {
            BCLLog.e("local play fail");
            return -1;
        }
        if (!TextUtils.isEmpty(password)) {
            mTdLocalPlayer.sdkLocalPlayVideoDecrypt(password);
        }
        // The capture runs 1500 ms after start, on the main thread, and stopLocalPlay follows it
        // so the player is stopped before the next call.
        mCatchDisposable = Observable.timer(1500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        mTdLocalPlayer.capturePicture(thumbPath);
                        mTdLocalPlayer.stopLocalPlay();
                    }
                })
                .subscribe();

        return 0;
    }

    /**
     * Same flow as the four-argument overload, plus a listener that gets one outcome per call:
     * onEncrypt or onDecrypt from SDK messages, or onComplete after the capture.
     */
    public int startPlayAndCatch(Context context, String videoPath, String thumbPath, String password, VideoListener listener) {
        this.listener = listener;
        // listener and isExecute are reset before validation, so even a call that returns -1
        // replaces the previous listener.
        isExecute = false;

        if (TextUtils.isEmpty(videoPath)) {
            BCLLog.e("TextUtils.isEmpty(videoPath)");
            return -1;
        }
        if (TextUtils.isEmpty(thumbPath)) {
            BCLLog.e("TextUtils.isEmpty(thumbPath)");
            return -1;
        }

        if (videoPath.contains("mp4")) {
            BCLLog.e("videoPath.contains(mp4)");
            return -1;
        }

        if (mTdLocalPlayer == null) {
            mTdLocalPlayer = TDEasySDK.getInstance().createLocalPlayer(0, new FrameLayout(context));
        }
        if (mTdLocalPlayer == null) {
            BCLLog.e("mTdLocalPlayer == null");
            return -1;
        }

        //本地回放播放、截图
        if (mCatchDisposable != null) {
            mCatchDisposable.dispose();
        }
        int ret = mTdLocalPlayer.startLocalPlay(videoPath, true);
        if (ret == -1 || ret == TDConstants.TDMessageCode.TD_SDK_LOCAL_PLAYBACK_PLAY_FAILED.getValue()) {
            BCLLog.e("local play fail");
            return -1;
        }
        if (!TextUtils.isEmpty(password)) {
            mTdLocalPlayer.sdkLocalPlayVideoDecrypt(password);
        }

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Built on the UI thread so the Handler binds to the main looper, where the
                // capture callback also runs; both read and set isExecute there.
                handler = new MyHandler();
                mTdLocalPlayer.setHandler(handler);
            }
        });

        mCatchDisposable = Observable.timer(1500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        mTdLocalPlayer.capturePicture(thumbPath);
                        mTdLocalPlayer.stopLocalPlay();

                        // Here listener is the method parameter captured by the Action, not the
                        // field. Example: if the player posts the encrypt message first, onEncrypt
                        // fires and sets isExecute, and at 1500 ms the frame is still captured and
                        // playback stopped, but onComplete is skipped.
                        if (listener != null && !isExecute) {
                            isExecute = true;

                            listener.onComplete();
                        }
                    }
                })
                .subscribe();

        return 0;
    }

    private VideoListener listener;
    public interface VideoListener {
        void onEncrypt();
        void onDecrypt();
        void onComplete();
    }

    /**
     * Enforces the one-callback rule for the current call; reset at the start of each listener
     * call.
     */
    private boolean isExecute;

    private MyHandler handler;

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only the encrypt and decrypt-failed codes are handled; all other messages pass
            // through with no callback.
            if (msg.what == TDConstants.TDMessageCode.TD_SDK_LOCAL_PLAYBACK_VIDEO_ENCRYPT.getValue()) {
                if (listener != null && !isExecute) {
                    isExecute = true;
                    listener.onEncrypt();
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_SDK_LOCAL_PLAYBACK_VDECRYPT_FAILED.getValue()) {
                if (listener != null && !isExecute) {
                    isExecute = true;
                    listener.onDecrypt();
                }
            }
        }
    }

    /**
     * Nulls the listener the Handler reads and cancels the timer so no capture or onComplete
     * follows. It then removes queued handler messages and stops and destroys the player.
     */
    public void onDestroy() {
        listener = null;
        if (mCatchDisposable != null) {
            mCatchDisposable.dispose();
            mCatchDisposable = null;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (mTdLocalPlayer != null) {
            mTdLocalPlayer.stopLocalPlay();
            TDEasySDK.getInstance().destroyLocalPlayer(mTdLocalPlayer);
            mTdLocalPlayer = null;
        }
    }
}
