/*
 * Pairs the fisheye mounting place and show mode to be saved. They start as ceiling mounting and
 * the fish show mode until the setters change them, and the setters do no validation, so null can
 * be stored.
 */
package com.dradatro.bean;

import com.mobile.fisheyesdk.FishEyeSDKMacro;

/**
 * 描述：保存用FishEye的两种模式：
 * 1、显示形式
 * 2、安装方式
 */

public class PMFishEyeSaveInfo {
    //安装方式
    private FishEyeSDKMacro.FishEyePlaceType placeType = FishEyeSDKMacro.FishEyePlaceType.PLACE_CEILING;
    //显示形式
    private FishEyeSDKMacro.FishEyeShowType showType = FishEyeSDKMacro.FishEyeShowType.TYPE_FISH;

    public PMFishEyeSaveInfo() {
    }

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
