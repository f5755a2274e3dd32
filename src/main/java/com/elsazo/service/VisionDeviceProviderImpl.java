/*
 * Bridges the common-library VisionDeviceProvider interface to the vision screen fragment. Each
 * query or setter casts the given Fragment to VFWVisionForWorldFragment and calls the matching
 * method on it. A null fragment makes the getters return false and the setter do nothing.
 */
package com.elsazo.service;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.mobile.commonlibrary.business.elsaZo.provider.VisionDeviceProvider;
import com.elsazo.view.VFWVisionForWorldFragment;

public class VisionDeviceProviderImpl implements VisionDeviceProvider {
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    /**
     * 大屏模块是否需要重新登录
     *
     * @param fragment
     * @return
     */
    @Override
    public boolean isReDeviceLogin(Fragment fragment) {

        // The argument must be a VFWVisionForWorldFragment or null. Casting null gives null, which
        // the check below catches, while any other Fragment type throws ClassCastException at this
        // cast.
        VFWVisionForWorldFragment visionForWorldFragment = (VFWVisionForWorldFragment) fragment;
        if (visionForWorldFragment != null) {
            return visionForWorldFragment.isReDeviceLogin();
        }
        return false;
    }

    /**
     * 是否全屏
     *
     * @param fragment
     * @return
     */
    @Override
    public boolean isFullScreen(Fragment fragment) {

        VFWVisionForWorldFragment visionForWorldFragment = (VFWVisionForWorldFragment) fragment;
        if (visionForWorldFragment != null) {
            return visionForWorldFragment.isFullScreen();
        }
        return false;
    }

    /**
     * 设置大屏是否需要重新登录
     *
     * @param isReDeviceLogin
     */
    @Override
    public void setReDeviceLogin(Fragment fragment, boolean isReDeviceLogin) {
        // The setter follows the same cast rule as the getters; with a null fragment the flag is
        // dropped.
        VFWVisionForWorldFragment visionForWorldFragment = (VFWVisionForWorldFragment) fragment;
        if (visionForWorldFragment != null) {
            visionForWorldFragment.setReDeviceLogin(isReDeviceLogin);
        }
    }

    /**
     * 大屏的Fragment是否看到
     *
     * @param fragment
     * @return
     */
    @Override
    public boolean isCurrentViewShow(Fragment fragment) {
        // A null fragment counts as not shown.
        VFWVisionForWorldFragment visionForWorldFragment = (VFWVisionForWorldFragment) fragment;
        if (visionForWorldFragment != null) {
            return visionForWorldFragment.isCurrentViewShow();
        }
        return false;
    }
}
