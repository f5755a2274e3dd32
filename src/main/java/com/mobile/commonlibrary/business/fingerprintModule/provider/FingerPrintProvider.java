/*
 * Declares an ARouter service that reports, for a given Activity, whether the gesture login or the
 * fingerprint login screen is on top.
 */
package com.mobile.commonlibrary.business.fingerprintModule.provider;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface FingerPrintProvider extends IProvider {
    /**
     * 手势是否在最上层
     */
    boolean isTopGestureLogin(Activity activity);
    /**
     * 指纹是否在最上层
     */
    boolean isTopFingerPrintLogin(Activity activity);
}
