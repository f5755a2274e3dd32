/*
 * Callback interface with two argument-free methods and one that receives a fisheye SDK placement
 * type and show type.
 */
package com.garsavia.menu.delegate;

import com.mobile.fisheyesdk.FishEyeSDKMacro;

public interface RPFisheyeViewDelegate {
    void hideFishEyeView ();

    void changePlaceType(FishEyeSDKMacro.FishEyePlaceType placeType, FishEyeSDKMacro.FishEyeShowType type);

    void fe_onClickCloseFishEye();
}
