/*
 * Puts the AdProvider interface in front of the object returned by AdDealManager.getInstance():
 * each method passes its arguments through unchanged and returns that object's result. This class
 * keeps no fields, so all ad state lives behind AdDealManager, including show times,
 * closed-by-user flags, load-fail counts and the server control values. The shown code enforces no
 * order of calls, and any order the ad flow needs, such as setAdControl before the isShouldShow
 * checks, is kept by AdDealManager.
 */
package com.calnenor.service;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calnenor.manager.AdDealManager;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.business.calneNor.bean.AdControlBean;
import com.mobile.commonlibrary.business.calneNor.callback.BaseADInitListener;
import com.mobile.commonlibrary.business.calneNor.callback.BaseADListener;
import com.mobile.commonlibrary.business.calneNor.callback.DeviceNativeCallBack;
import com.mobile.commonlibrary.business.calneNor.provider.AdProvider;

import java.util.ArrayList;

/**
 * Every call goes through getInstance() again, so nothing here is cached between calls.
 */
public class AdServiceImpl implements AdProvider {

    @Override
    public void init(Context context) {

    }

    @Override
    public void initAd(String adId, BaseADInitListener baseADInitListener) {
        // The listener goes to AdDealManager unchanged, so this class never sees the init result.
        AdDealManager.getInstance().initAd(adId, baseADInitListener);
    }

    @Override
    public void clearAdConfig() {
        // Config state lives only in AdDealManager, so clearing it there affects every caller of
        // this provider.
        AdDealManager.getInstance().clearAdConfig();
    }

    @Override
    public void setAdControl(AdControlBean adControlBean) {
        // The bean is handed over as is; no null check happens here.
        AdDealManager.getInstance().setAdControl(adControlBean);
    }

    @Override
    public boolean isShouldShowSelfSplashAd() {
        // The splash, device and banner checks that follow return AdDealManager's answer with no
        // extra logic here.
        return AdDealManager.getInstance().isShouldShowSelfSplashAd();
    }

    @Override
    public boolean isShouldShowOtherSplashAd() {
        return AdDealManager.getInstance().isShouldShowOtherSplashAd();
    }

    @Override
    public boolean isShouldShowChangeSplashAd() {
        return AdDealManager.getInstance().isShouldShowChangeSplashAd();
    }

    @Override
    public int getChangeSplashType() {
        return AdDealManager.getInstance().getChangeSplashType();
    }

    @Override
    public boolean isSplashAdIsChange() {
        return AdDealManager.getInstance().isSplashAdIsChange();
    }

    @Override
    public void setSelfCloseDeviceAd(boolean isSelfClose) {
        // The flag is only forwarded; how it affects isShouldShowOtherDeviceAd is decided in
        // AdDealManager.
        AdDealManager.getInstance().setSelfCloseDeviceAd(isSelfClose);
    }

    @Override
    public boolean isShouldShowOtherDeviceAd() {
        return AdDealManager.getInstance().isShouldShowOtherDeviceAd();
    }

    @Override
    public boolean isShouldShowOtherDeviceBannerAd() {
        return AdDealManager.getInstance().isShouldShowOtherDeviceBannerAd();
    }

    @Override
    public boolean isShouldShowOtherMineBannerAd() {
        return AdDealManager.getInstance().isShouldShowOtherMineBannerAd();
    }

    @Override
    public boolean isShouldShowOtherPointsBannerAd() {
        return AdDealManager.getInstance().isShouldShowOtherPointsBannerAd();
    }

    @Override
    public ArrayList<Integer> getDeviceAdPosition() {
        // The list comes straight from AdDealManager, with no copy made here.
        return AdDealManager.getInstance().getDeviceAdPosition();
    }

    @Override
    public boolean isServerControlShowOtherAd() {
        return AdDealManager.getInstance().isServerControlShowOtherAd();
    }

    @Override
    public void loadSplash(Activity context, FrameLayout container, ViewGroup viewGroup, BaseADListener baseADListener) {
        // Forwards to loadSplashCSJ, so the provider's loadSplash name differs from the method it
        // calls.
        AdDealManager.getInstance().loadSplashCSJ(context, container, viewGroup, baseADListener);
    }

    @Override
    public void destroySplash() {
        AdDealManager.getInstance().destroySplash();
    }

    @Override
    public void resetLoadFailTimes() {
        AdDealManager.getInstance().resetLoadFailTimes();
    }

    @Override
    public void setNativeLoading(boolean isNativeLoading) {
        // The loading flag is only forwarded; no check here uses it.
        AdDealManager.getInstance().setNativeLoading(isNativeLoading);
    }

    @Override
    public void loadDeviceNative(Activity context, ViewGroup container, DeviceNativeCallBack deviceNativeCallBack) {
        AdDealManager.getInstance().loadDeviceNative(context, container, deviceNativeCallBack);
    }

    @Override
    public void showDeviceNative() {
        AdDealManager.getInstance().showDeviceNative();
    }


    @Override
    public void destroyDeviceNative() {
        AdDealManager.getInstance().destroyDeviceNative();
    }

    @Override
    public void loadDeviceBanner(Activity context, ViewGroup container, int width, int height, BaseADListener baseADListener) {
        AdDealManager.getInstance().loadDeviceBanner(context, container, width, height, baseADListener);
    }

    @Override
    public void destroyDeviceBanner() {
        AdDealManager.getInstance().destroyDeviceBanner();
    }

    @Override
    public void loadMineBanner(Activity context, ViewGroup container, int width, int height, BaseADListener baseADListener) {
        // The five-argument overload calls AdDealManager's five-argument loadMineBanner; it does
        // not fill in a value for isShowDismissBtn.
        AdDealManager.getInstance().loadMineBanner(context, container, width, height, baseADListener);
    }

    @Override
    public void loadMineBanner(Activity context, ViewGroup container, int width, int height, BaseADListener baseADListener, boolean isShowDismissBtn) {
        // The sixth argument is passed through unchanged.
        AdDealManager.getInstance().loadMineBanner(context, container, width, height, baseADListener, isShowDismissBtn);
    }

    @Override
    public void destroyMineBanner() {
        AdDealManager.getInstance().destroyMineBanner();
    }

    @Override
    public void setSelfSplashAdNextShowTime() {
        // The next-show-time setters each forward to the setter of the same name for one ad slot
        // and take no arguments.
        AdDealManager.getInstance().setSelfSplashAdNextShowTime();
    }

    @Override
    public void setOtherSplashAdNextShowTime() {
        AdDealManager.getInstance().setOtherSplashAdNextShowTime();
    }

    @Override
    public void setChangeSplashAdNextShowTime() {
        AdDealManager.getInstance().setChangeSplashAdNextShowTime();
    }

    @Override
    public void setDeviceAdNextShowTime() {
        AdDealManager.getInstance().setDeviceAdNextShowTime();
    }

    @Override
    public void setDeviceBannerAdNextShowTime() {
        AdDealManager.getInstance().setDeviceBannerAdNextShowTime();
    }

    @Override
    public void setMineBannerAdNextShowTime() {
        AdDealManager.getInstance().setMineBannerAdNextShowTime();
    }

    @Override
    public void setPointsBannerAdNextShowTime() {
        AdDealManager.getInstance().setPointsBannerAdNextShowTime();
    }

    @Override
    public boolean isUserAdOutOfTime() {
        // The user and TD expiry checks and their set and clear methods come in matching pairs,
        // each going to the AdDealManager method of the same name.
        return AdDealManager.getInstance().isUserAdOutOfTime();
    }

    @Override
    public boolean isTDAdOutOfTime() {
        return AdDealManager.getInstance().isTDAdOutOfTime();
    }

    @Override
    public String getUserAdClosedDayNum() {
        // Returns a String, as AdDealManager gives it, without parsing it into a number here.
        return AdDealManager.getInstance().getUserAdClosedDayNum();
    }

    @Override
    public void setUserAdNotShowTime() {
        AdDealManager.getInstance().setUserAdNotShowTime();
    }

    @Override
    public void setUserTDAdNotShowTime() {
        AdDealManager.getInstance().setUserTDAdNotShowTime();
    }

    @Override
    public void clearUserAdNotShowTime() {
        AdDealManager.getInstance().clearUserAdNotShowTime();
    }

    @Override
    public void clearUserTDAdNotShowTime() {
        AdDealManager.getInstance().clearUserTDAdNotShowTime();
    }

    @Override
    public void getEcommerceConfig(TDDataSDKLisenter.listener listener) {
        // Forwards to checkIsShowEcommerceAd, so the provider's getEcommerceConfig name differs
        // from the method it calls; the result arrives only through the listener.
        AdDealManager.getInstance().checkIsShowEcommerceAd(listener);
    }

    @Override
    public void launchTestTools() {
        AdDealManager.getInstance().launchTestTools();
    }

    @Override
    public void checkAppUpgradeAndResetAdStatus() {
        // The upgrade check and the resetting of ad status both happen inside AdDealManager.
        AdDealManager.getInstance().checkAppUpgradeAndResetAdStatus();
    }
}
