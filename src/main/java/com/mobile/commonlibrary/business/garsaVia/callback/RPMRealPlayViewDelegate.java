/*
 * Callback set that RealPlayProvider.setRPMRealPlayViewDelegate binds per view; every method is
 * abstract except the two defaults.
 */
package com.mobile.commonlibrary.business.garsaVia.callback;

import android.app.Activity;

public interface RPMRealPlayViewDelegate {
    Activity getCurrentActivity();

    void setProgressContent(String s);

    void showProgressBar(boolean isPopRate);

    void hideProgressBar();

    void setFishEyeWindowStyle(boolean isShowFishEyeUIEnable);

    void notifyDeviceState(String s);

    void onClickFullScreen(boolean isFullScreen);

    void gotoPortView();

    void showSetAudioPermissionDialog();

    void noWifiHideModeView();

    boolean isOnClickMore();

    void setPlayState(String targetFlag,boolean isPlay);

    void setRunPermissionState(boolean isAllGranted);

    void stopCurrentPlay(String desc);

    /**
     * Returns 0 unless an implementer overrides it.
     */
    default int getPendingLandscapeOrientation() {
        return 0;
    }

    /**
     * Does nothing by default, so an implementer sees style changes only if it overrides this
     * method.
     */
    default void onScreenStyleChanged(String targetCid, int fromStyle, int toStyle) {
    }
}
