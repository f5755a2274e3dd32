/*
 * Declares the ad feature that other modules reach through ARouter, since it extends IProvider.
 * initAd takes a user id and reports its result through BaseADInitListener. Many members come in
 * pairs: a boolean is-method that answers whether an ad slot may show now, and a set-method that
 * stores that slot's next allowed show time. The slots are own splash, other splash, the
 * settlement window, the device list, device detail, the mine page and the points page. The user's
 * own opt-out and the own share-ad limit each use a set method, a clear method and an out-of-time
 * check. Loaded ads report progress through BaseADListener or DeviceNativeCallBack, and each load
 * method has a matching destroy method that releases the ad.
 */
package com.mobile.commonlibrary.business.calneNor.provider;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.business.calneNor.bean.AdControlBean;
import com.mobile.commonlibrary.business.calneNor.callback.BaseADInitListener;
import com.mobile.commonlibrary.business.calneNor.callback.BaseADListener;
import com.mobile.commonlibrary.business.calneNor.callback.DeviceNativeCallBack;

import java.util.ArrayList;

/**
 * <pre>
 *     desc   : 广告功能对外接口
 * </pre>
 */
public interface AdProvider extends IProvider {

    /**
     * 广告初始化与配置
     */
    void initAd(String userId, BaseADInitListener initListener);

    // 更新广告播放控制类
    void setAdControl(AdControlBean adControl);

    // 重置广告加载失败次数
    void resetLoadFailTimes();

    // 检查App是否更新并重置广告状态
    void checkAppUpgradeAndResetAdStatus();

    // 设置原生模板广告的加载状态
    void setNativeLoading(boolean loading);

    // 检查是否需要展示自家开屏
    boolean isShouldShowSelfSplashAd();

    // 成功展示自家开屏后，设置其下次展示时间
    void setSelfSplashAdNextShowTime();

    // 是否到了服务器控制的下次展示其他开屏的时间
    boolean isServerControlShowOtherAd();

    // 设置下次展示其他开屏的时间
    void setOtherSplashAdNextShowTime();

    // 是否需要展示其他开屏
    boolean isShouldShowOtherSplashAd();

    // 设置结算视窗广告下次展示时间
    void setChangeSplashAdNextShowTime();

    // 是否需要展示结算视窗广告
    boolean isShouldShowChangeSplashAd();

    // 进入结算视窗后获得展示结算广告的类型
    int getChangeSplashType();

    // 进入结算视窗后的广告类型是否改变
    boolean isSplashAdIsChange();

    // 清空缓存的广告配置
    void clearAdConfig();

    // 用户手动设置的不显示广告
    // 用户设置不显示广告
    void setUserAdNotShowTime();

    // 清除用户设置的不显示广告
    void clearUserAdNotShowTime();

    // 是否过了用户设置的不显示广告的时间
    boolean isUserAdOutOfTime();

    // 用户设置的不显示广告的剩余天数
    String getUserAdClosedDayNum();

    // 自家分享广告的频率控制
    // 设置自家分享广告下次展示的时间
    void setUserTDAdNotShowTime();

    // 清空自家分享广告下次可以展示的时间
    void clearUserTDAdNotShowTime();

    // 是否过了可以展示自家分享广告的时间
    boolean isTDAdOutOfTime();

    // 加载开屏广告
    void loadSplash(Activity activity, FrameLayout splashContainer, ViewGroup parentContainer, BaseADListener adListener);

    // 销毁开屏广告
    void destroySplash();

    // 是否展示设备首页原生模板或是banner广告
    boolean isShouldShowOtherDeviceAd();

    // 是否展示设备页banner广告
    boolean isShouldShowOtherDeviceBannerAd();

    // 是否展示我的页面广点通广告
    boolean isShouldShowOtherMineBannerAd();

    // 是否展示积分页广点通广告
    boolean isShouldShowOtherPointsBannerAd();

    // 加载广点通设备首页原生模板广告
    void loadDeviceNative(Activity activity, ViewGroup deviceNativeContainer, DeviceNativeCallBack deviceNativeCallBack);

    // 展示设备首页原生模板广告
    void showDeviceNative();

    // 销毁设备首页原生模板广告
    void destroyDeviceNative();

    // 展示广点通banner广告
    void loadDeviceBanner(Activity activity, ViewGroup bannerContainer, int width, int height, BaseADListener adListener);

    // 销毁广点通Banner广告
    void destroyDeviceBanner();

    // 加载我的界面广点通Banner广告
    void loadMineBanner(Activity activity, ViewGroup bannerContainer, int width, int height, BaseADListener adListener);

    // 加载我的界面广点通Banner广告
    void loadMineBanner(Activity activity, ViewGroup bannerContainer, int width, int height, BaseADListener adListener, boolean isTestAd);

    // 销毁我的界面广点通Banner广告
    void destroyMineBanner();

    // 支持多个广告播放（通过广告类型控制）
    // 设置设备首页广告下次展示时间
    void setDeviceAdNextShowTime();

    // 设置设备详情广告下次展示时间
    void setDeviceBannerAdNextShowTime();

    // 设置积分中心广告下次展示时间
    void setPointsBannerAdNextShowTime();

    // 设置我的界面广告下次展示时间
    void setMineBannerAdNextShowTime();

    /**
     * Returns integer positions for device ads as a concrete ArrayList. Nothing here fixes their
     * order, range or size, or whether null may come back, so callers should not assume a
     * non-empty list.
     */
    ArrayList<Integer> getDeviceAdPosition();

    // 启动测试工具
    void launchTestTools();

    // 是否是自己应用关闭的设备原生模板广告
    void setSelfCloseDeviceAd(boolean isSelfCloseDeviceAd);

    // 获取电商配置
    void getEcommerceConfig(TDDataSDKLisenter.listener listener);
}
