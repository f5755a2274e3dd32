/*
 * ARouter service contract declaring four home-side operations that callers invoke without
 * depending on their implementation.
 */
package com.mobile.commonlibrary.IProvider;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface HomeProvider extends IProvider {
    boolean activityIsExit();
    void requestInstallApkPermission();
    void changeSDKWebIp(String smcWebIp);
    void checkAlarmPushChange();
}
