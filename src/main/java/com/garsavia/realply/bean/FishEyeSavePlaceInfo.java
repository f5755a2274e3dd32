/*
 * Pairs a fisheye placement type with a display type, starting as PLACE_CEILING and TYPE_FISH
 * until set. The setters take any value, including null, without checks.
 */
package com.garsavia.realply.bean;

import com.mobile.fisheyesdk.FishEyeSDKMacro;

public class FishEyeSavePlaceInfo {
    private FishEyeSDKMacro.FishEyePlaceType placeType = FishEyeSDKMacro.FishEyePlaceType.PLACE_CEILING;
    private FishEyeSDKMacro.FishEyeShowType showType = FishEyeSDKMacro.FishEyeShowType.TYPE_FISH;

    public FishEyeSDKMacro.FishEyePlaceType getPlaceType() {
        return placeType;
    }

    public void setPlaceType(FishEyeSDKMacro.FishEyePlaceType placeType) {
        this.placeType = placeType;
    }

    public FishEyeSDKMacro.FishEyeShowType getShowType() {
        return showType;
    }

    public void setShowType(FishEyeSDKMacro.FishEyeShowType showType) {
        this.showType = showType;
    }
}
