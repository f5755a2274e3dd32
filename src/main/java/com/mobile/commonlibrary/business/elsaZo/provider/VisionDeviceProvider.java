/*
 * ARouter service contract that reports whether a given live-view Fragment is full screen or
 * currently shown, and sets and reads the isReDeviceLogin flag for a Fragment.
 */
package com.mobile.commonlibrary.business.elsaZo.provider;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface VisionDeviceProvider extends IProvider {
    boolean isFullScreen(Fragment liveView);
    boolean isCurrentViewShow(Fragment liveView);
    void setReDeviceLogin(Fragment fragment, boolean isReDeviceLogin);
    boolean isReDeviceLogin(Fragment fragment);
}
