/*
 * Declares the callbacks an implementer supplies for real-play handling: progress display,
 * fish-eye style, device state, full screen, permission dialogs, stopping play and ending the
 * activity. Compared with RPMRealPlayViewDelegate it adds bottom height, playing-what,
 * finishActivity and a LoadingDialog getter, and it has no setPlayState.
 */
package com.mobile.commonlibrary.business.garsaVia.callback;

import android.app.Activity;

import com.mobile.commonlibrary.common.mvp.dialog.LoadingDialog;

/**
 * 旧实时预览页面抽离出的Delegate类：
 * 提供了绑定旧实时预览页面数据处理类与实时预览页面绑定，
 * 抽离后的旧实时预览处理类与重构后的实时预览页面交互，重装旧的实时预览页面的功能
 */
public interface RPMNewRealPlayViewDelegate {
    boolean isOnClickMore();

    Activity getCurrentActivity();

    int getRpmRealPlyBottomHeight();

    void showProgressBar(boolean showError);

    void hideProgressBar();

    void setProgressContent(String content);

    void setFishEyeWindowStyle(boolean fishEye);

    void notifyDeviceState(String state);

    void onClickFullScreen(boolean isFullScreen);

    void gotoPortView();

    void showSetAudioPermissionDialog();

    void noWifiHideModeView();

    void setBackBtnVisible(boolean isVisible);

    int getPlayingWhat();

    void stopCurrentPlay(String deviceId);

    void finishActivity();

    LoadingDialog getMyLoadingDialog();

    void setRunPermissionState(boolean state);
}
