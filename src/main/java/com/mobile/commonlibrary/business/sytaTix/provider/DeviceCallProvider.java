/*
 * ARouter service whose three methods each take an Activity: one returns nothing, one returns a
 * boolean and one returns a host id string.
 */
package com.mobile.commonlibrary.business.sytaTix.provider;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * <p>
 * 一键呼叫界面暴露Provider。
 */
public interface DeviceCallProvider extends IProvider {
    void hangupDeviceCall(Activity context);

    boolean isDeviceCallActivity(Activity context);

    String getDeviceCallHostId(Activity context);
}
