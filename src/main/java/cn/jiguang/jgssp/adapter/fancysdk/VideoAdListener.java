/*
 * Forwards the video start, pause, completion and error events of a native ad to its
 * FancyNativeInfo; resume and progress updates are ignored.
 */
package cn.jiguang.jgssp.adapter.fancysdk;

import com.ptg.adsdk.lib.interf.PtgVideoAdListener;

class VideoAdListener implements PtgVideoAdListener {
    final FancyNativeInfo adInfo;

    VideoAdListener(FancyNativeInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public void onVideoStart() {
        adInfo.callVideoStart();
    }

    @Override
    public void onVideoPause() {
        adInfo.callVideoPause();
    }

    @Override
    public void onVideoResume() {

    }

    @Override
    public void onVideoProgressUpdate(long l, long l1) {

    }

    @Override
    public void onVideoComplete() {
        adInfo.callVideoFinish();

    }

    @Override
    public void onVideoError(int i, String s) {
        // The SDK's error code and message are passed through unchanged.
        adInfo.callVideoError(i,s);
    }
}
