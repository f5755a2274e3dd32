/*
 * Stand-in for the Baidu mobile ads SDK (com.baidu.mobads.sdk), which no registry serves. Ad networks are
 * not rebuilt here: the SDK initialises and every ad request reports that no ad is available.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

/** The video view of a self-rendered ad. */
public class XNativeView extends FrameLayout {
    private boolean videoMute;
    private NativeResponse nativeItem;
    private INativeViewClickListener clickListener;
    private INativeVideoListener videoListener;

    public XNativeView(Context context) {
        super(context);
    }

    public void setVideoMute(boolean mute) {
        videoMute = mute;
    }

    public void setNativeItem(NativeResponse item) {
        nativeItem = item;
    }

    public void setNativeViewClickListener(INativeViewClickListener listener) {
        clickListener = listener;
    }

    public void setNativeVideoListener(INativeVideoListener listener) {
        videoListener = listener;
    }

    /** There is no video to play, so rendering reports an error. */
    public void render() {
        if (videoListener != null) {
            videoListener.onError();
        }
    }

    public interface INativeViewClickListener {
        void onNativeViewClick(XNativeView view);
    }
}
