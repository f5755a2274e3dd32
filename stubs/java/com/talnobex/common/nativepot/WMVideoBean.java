/*
 * Stand-in for the ad SDK shipped under the renamed package com.talnobex (WMAdSdk), which no registry
 * serves. Ad networks are not rebuilt here: the SDK initialises and every ad request reports that no ad
 * is available.
 */
package com.talnobex.common.nativepot;

import android.view.View;

public interface WMVideoBean {
    View getVideoView();

    VideoControl getVideoControl();

    interface VideoControl {
        void start();

        void pause();

        void resume();

        void stop();

        void setSilence(boolean silence);
    }
}
