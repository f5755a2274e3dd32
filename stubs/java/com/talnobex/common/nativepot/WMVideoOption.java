/*
 * Stand-in for the ad SDK shipped under the renamed package com.talnobex (WMAdSdk), which no registry
 * serves. Ad networks are not rebuilt here: the SDK initialises and every ad request reports that no ad
 * is available.
 */
package com.talnobex.common.nativepot;

public class WMVideoOption {
    private boolean autoPlay;
    private boolean silence;

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isSilence() {
        return silence;
    }

    public void setSilence(boolean silence) {
        this.silence = silence;
    }
}
