package com.dradatro.menu.delegate;

import com.mobile.fisheyesdk.FishEyeSDKMacro;

public interface PMFisheyeViewDelegate {
    /**
     * Placement and show type are always passed together as one change.
     */
    void changePlaceType(FishEyeSDKMacro.FishEyePlaceType fishEyePlaceType, FishEyeSDKMacro.FishEyeShowType fishEyeShowType);

    void hideFishEyeView();
}
