/*
 * Relays the XNativeView's playback events to its BaiduNativeInfo. Rendering start and resume both
 * report a video start, and errors report code -1 with a message saying video playback failed.
 */
package cn.jiguang.jgssp.adapter.baidu.info;

import com.baidu.mobads.sdk.api.INativeVideoListener;

class NativeVideoListener implements INativeVideoListener {
    final BaiduNativeInfo owner;
    NativeVideoListener(BaiduNativeInfo owner) { this.owner = owner; }

    @Override
    public void onCompletion() {
        owner.callVideoFinish();
    }

    @Override
    public void onError() {
        owner.callVideoError(-1,"视频播放异常");
    }

    @Override
    public void onPause() {
        owner.callVideoPause();
    }

    @Override
    public void onRenderingStart() {
        owner.callVideoStart();
    }

    @Override
    public void onResume() {
        owner.callVideoStart();
    }
}
