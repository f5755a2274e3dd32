/*
 * ARouter service contract whose calls each take an Activity: it saves host IDs to check into a
 * sandbox, refreshes that sandbox data and the UI, and dismisses the loading dialog or stops the
 * channel check thread.
 */
package com.mobile.commonlibrary.business.deviceModule.provider;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface CheckNVRSupportSplus2Provider extends IProvider {
    void saveNeedCheckHostIDToSandbox(Activity activity,String hostID);

    /**
     * 关闭内部加载界面
     *
     * @param activity
     */
    void dismissCheckNVRDialog(Activity activity);
    void updateSandboxDataAndUIShow(Activity activity,String hostID);

    /**
     * 停止通道是否支持标准plus2判断
     * @param activity
     */
    void stopNVRChannelStandardPlusCheckThread(Activity activity);
}
