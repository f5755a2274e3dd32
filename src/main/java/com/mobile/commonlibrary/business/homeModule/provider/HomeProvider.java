/*
 * Declares an ARouter service that gives other modules home-screen operations: push setup and
 * removal, server address and app key settings taken from a CountryInfoBean, access to the home
 * Activity, device list scrolling, and login checks.
 */
package com.mobile.commonlibrary.business.homeModule.provider;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mobile.commonlibrary.common.bean.CountryInfoBean;

public interface HomeProvider extends IProvider {

    void changeSDKWebIp(String ipc);

    void setPushConfig(Context context, boolean isLogOut);

    void setAppKeyAndSiteName(CountryInfoBean countryInfoBean);

    void unRegistAlarmPush() ;
    Activity getHomeActivity();

    boolean activityIsExit();

    void setDeviceScroll(boolean mScrollable);

    boolean isSelectDeviceList();

    void checkCanLogin();

}
