package com.dradatro.menu.delegate;

import com.garsavia.menu.delegate.RPFisheyeViewDelegate;
import com.mobile.fisheyesdk.FishEyeSDKMacro;

public interface PMFisheyeViewDelegate extends RPFisheyeViewDelegate {
    /**
     * Placement and show type are always passed together as one change.
     */
    void changePlaceType(FishEyeSDKMacro.FishEyePlaceType fishEyePlaceType, FishEyeSDKMacro.FishEyeShowType fishEyeShowType);

    void hideFishEyeView();

    /**
     * The fisheye panel (RPMFishEyeHorView) reports its close button here; playback hides the panel.
     */
    @Override
    default void fe_onClickCloseFishEye() {
        hideFishEyeView();
    }
}
