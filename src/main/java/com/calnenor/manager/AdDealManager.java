/*
 * Decides when the app's splash, device-list and banner ads may show, and drives the TTAdSdk
 * mediation SDK that loads them, all from one lazily created singleton. Server ad configs are
 * fetched through TDDataSDK when their version rises, cached through AdSpUtils, and resolved
 * against bundled asset JSON; test assets are chosen whenever the control bean flags test ads.
 * Display gates combine the app feature flag, the AdControlBean given to setAdControl, per-ad
 * last-shown timestamps cached in fields and persisted, and the user's "don't show" window. The
 * banner path runs loadMineBanner, then SDK init if needed, then performLoadGroMoreBanner, then
 * the interaction callbacks and showGroMoreBannerIfNeeded; during a refresh the old banner stays
 * visible while the new one sits underneath until a swap. setAdControl should run before initAd
 * and the gates, because nearly every check returns false or falls back to defaults while the bean
 * is null.
 */
package com.calnenor.manager;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.calnenor.utils.AdSpUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationSplashRequestInfo;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdLoadInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.business.calneNor.bean.AdControlBean;
import com.mobile.commonlibrary.business.calneNor.bean.AdError;
import com.mobile.commonlibrary.business.calneNor.callback.BaseADInitListener;
import com.mobile.commonlibrary.business.calneNor.callback.BaseADListener;
import com.mobile.commonlibrary.business.calneNor.callback.DeviceNativeCallBack;
import com.mobile.commonlibrary.business.calneNor.macro.AdConstant;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.DateUtils;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class AdDealManager {
    /**
     * Created lazily by getInstance; all the state below lives on this one instance and is shared
     * by every caller.
     */
    private static AdDealManager adDealManager;
    private final String TAG = "EasyAd";
    /**
     * Application object whose isInitAd flag records that the SDK start callback has succeeded
     * once; re-read on every initAd call.
     */
    private InitApplication instance;
    /**
     * Server ad-control settings supplied by setAdControl; while null, most gates return false and
     * config lookups fall back to bundled assets.
     */
    private AdControlBean adControlBean;
    /**
     * Splash slot values parsed by getGroMoreSplashConfig; initAd may replace appId with a
     * preferred or banner appId before the SDK is initialised.
     */
    private String appId;
    private String adspotid;
    private String safeAdspotid;
    private String safeAppId;
    private String adnName;
    private int loadFailTimes;
    /**
     * Last splash ad passed to showSplashAd, kept so destroySplash can release it through its
     * mediation manager.
     */
    private CSJSplashAd csjSplashAd;
    /**
     * Activity, container and listener of the current banner request, stored by loadMineBanner and
     * reused by every reload, fallback and carousel tick until a full destroyMineBanner clears
     * them.
     */
    private Activity bannerActivity;
    private ViewGroup bannerContainerView;
    /**
     * Banner ad being loaded or shown; during a seamless refresh it holds the new ad while
     * outgoingBannerAd still holds the visible old one.
     */
    private TTNativeExpressAd gromoreBannerAd;
    /**
     * Non-null only during a seamless refresh: the previously shown ad, which stays on screen
     * until the new one is committed, or is restored if the refresh fails.
     */
    private TTNativeExpressAd outgoingBannerAd;
    /**
     * Delayed swap posted on the container, kept so cancelSeamlessBannerSwap can remove it before
     * it fires.
     */
    private Runnable seamlessBannerSwapRunnable;
    private int bannerAdWidthDp;
    private int bannerAdHeightDp;
    /**
     * True while the backup slot (safeAdspotid) is loading; a second error in that state is
     * reported instead of retried.
     */
    private boolean isLoadingBannerFallback;
    /**
     * Marks that the current load has reached the screen, so onAdSucceed and onAdExposure fire
     * once even though render, show and load callbacks all lead to showGroMoreBannerIfNeeded.
     */
    private boolean bannerHasShown;
    /**
     * Selects the points-center gate in loadMineBanner and the server points slot in
     * getGroMoreBannerConfigJson.
     */
    private boolean isPointsBannerLoad;
    /**
     * Set when a banner is requested before the SDK has started; whichever init success path sees
     * it first clears it and performs the load, so the banner loads once.
     */
    private boolean hasPendingBannerLoad;
    /**
     * appId the SDK was initialised with; compared with the banner config's appId only to log a
     * mismatch.
     */
    private String gromoreInitedAppId;
    /**
     * True from the start of a seamless refresh until the swap commits or the old banner is
     * restored; a carousel tick arriving in between is skipped.
     */
    private boolean isBannerRefreshing;
    private BaseADListener bannerListener;
    /**
     * Subscription for the client-side refresh timer; non-null and not disposed means a timer is
     * already running.
     */
    private Disposable bannerCarouselDisposable;
    /**
     * Init listener from the latest initAd call, notified by the shared SDK start callback.
     */
    private BaseADInitListener listener;
    private Context context;
    /**
     * Guard for loadDeviceNative; once set, further calls return early until
     * setNativeLoading(false) clears it.
     */
    private boolean isNativeLoading = false;
    //用户手动关闭了设备列表广告，true 时不再展示设备列表广告
    private boolean isSelfCloseDeviceAd = false;
    //各类广告上次展示的时间，-1 表示尚未从本地读取
    private long selfSplashNextShowTime = -1;
    private long otherSplashNextShowTime = -1;
    private long changeSplashNextShowTime = -1;
    private long deviceNextShowTime = -1;
    private long deviceBannerNextShowTime = -1;
    private long mineBannerNextShowTime = -1;
    private long pointsBannerNextShowTime = -1;
    /**
     * Start of the user's "don't show ads" window; Long.MAX_VALUE stands for a permanent opt-out
     * when the server interval is -1.
     */
    private long userNextShowTime = -1;
    /**
     * Same encoding as userNextShowTime, but for the separate TD opt-out read and written through
     * the TD getters and setters.
     */
    private long tdADUserNextShowTime = -1;

    /**
     * Bundled asset names read by getJson; the TEST_ variants replace them whenever the control
     * bean marks test ads.
     */
    private final String SPLASH_CONFIG_INFO = "splash_config.json";
    private final String DEVICE_NATIVE_CONFIG_INFO = "device_native_config.json";
    private final String DEVICE_BANNER_CONFIG_INFO = "device_banner_config.json";
    private final String BANNER_CONFIG_INFO = "banner_config.json";
    private final String GROMORE_BANNER_CONFIG_INFO = "gromore_banner_config.json";
    private final String TEST_GROMORE_BANNER_CONFIG_INFO = "test_gromore_banner_config.json";
    private final String TEST_SPLASH_CONFIG_INFO = "test_splash_config.json";
    private final String TEST_DEVICE_NATIVE_CONFIG_INFO = "test_device_native_config.json";
    private final String TEST_DEVICE_BANNER_CONFIG_INFO = "test_device_banner_config.json";
    private final String TEST_BANNER_CONFIG_INFO = "test_banner_config.json";
    /**
     * Keys passed to TDDataSDK.getSystemInfoById for the general ad config, the mediation config
     * (splash and points) and the e-commerce list config.
     */
    private final String SYSTEM_INFO_ID_AD = "ANDROID_AD_CONFIG";
    private final String ANDROID_GROMORE_AD_CONFIG = "ANDROID_GROMORE_AD_CONFIG";
    private final String SYSTEM_INFO_ID_ECOMMERCE_AD = "Android_TDAD_DEVLIST_CONFIG";
    /**
     * Client refresh interval in seconds, rewritten from the banner config's interval on each load
     * and clamped to 30–120.
     */
    private int bannerCarouselIntervalSec = 30;

    /**
     * Log tag for tracing the permanent-close and upgrade-reset logic.
     */
    private final String TAG_AD_CLOSURE_FOREVER = "ad_closure_forever";

    /**
     * Holds the application context rather than an Activity, so the long-lived singleton keeps no
     * screen alive.
     */
    private AdDealManager() {
        context = Utils.getApp().getApplicationContext();
    }

    /**
     * 获取单例对象 (同步代码)
     */
    public static AdDealManager getInstance() {
        // Double-checked creation: the unlocked check skips the lock once the instance exists, and
        // the locked check stops two threads that both saw null from creating two instances.
        if (adDealManager == null) {
            //同步代码块
            synchronized (AdDealManager.class) { // 对当前类加锁
                if (adDealManager == null) {
                    adDealManager = new AdDealManager();
                }
            }
        }
        return adDealManager;
    }

    /**
     * 如果应用升级 重置广告不在显示状态 开机不再显示
     */
    public void checkAppUpgradeAndResetAdStatus() {
        if (context == null) {
            return;
        }
        try {
            // The installed versionCode is compared with the one saved on the previous run; any
            // difference, up or down, counts as a change.
            int currentVersionCode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
            BCLLog.e(TAG_AD_CLOSURE_FOREVER, "curVersionCode = " + currentVersionCode);

            int lastVersionCode = TDLocalSandboxManage.getInstance().getInt("ad_app_version_code", -1);
            BCLLog.e(TAG_AD_CLOSURE_FOREVER, "lastVersionCode = " + lastVersionCode);
            // On the first run the code is written here, but the local lastVersionCode stays -1,
            // so the reset branch below still runs once.
            if (lastVersionCode == -1) {
                TDLocalSandboxManage.getInstance().put("ad_app_version_code", currentVersionCode);
            }

            // A stored -1 not-show time is the permanent opt-out written by setUserAdNotShowTime
            // or setUserTDAdNotShowTime; after a version change it is cleared so ads may show
            // again, while a timed opt-out is left to expire.
            if (lastVersionCode != currentVersionCode) {
                long notShowTime = AdSpUtils.getUserAdNotShowTime(context);
                long notTDShowTime = AdSpUtils.getUserTDAdNotShowTime(context);

                //  广告设置为-1不在显示在次显示广告需要清除广告隐藏状态 开机不再显示需要清除
                if (notShowTime == -1) {
                    clearUserAdNotShowTime();
                }
                if (notTDShowTime == -1) {
                    clearUserTDAdNotShowTime();
                }
                // Saving the new code makes later launches of the same version skip the reset.
                TDLocalSandboxManage.getInstance().put("ad_app_version_code", currentVersionCode);
            }
        } catch (Exception e) {
            // A failed package lookup is printed and leaves the stored flags untouched.
            e.printStackTrace();
        }
    }

    /**
     * 穿山甲广告初始化
     */
    public void initAd(String appName, BaseADInitListener listener) {
        // Passes no preferred appId, so the splash or banner config decides which appId the SDK
        // starts with.
        initAd(appName, null, listener);
    }

    /**
     * @param preferredAppId 信息流/Banner 槽位所属 appId；传入时优先于开屏
     */
    public void initAd(String appName, String preferredAppId, BaseADInitListener listener) {
        // Starts a server config version check, then fills appId and the splash slot fields from
        // the test, cached or asset splash config.
        checkIsShowUpdateAdConfig();
        getGroMoreSplashConfig();

        instance = InitApplication.getInstance();
        // The appId is chosen only while the SDK has not started; once it has, re-initialising
        // keeps the splash appId and reports success at once.
        boolean isInitAd = instance != null && instance.isInitAd();
        if (!isInitAd) {
            // Priority: an explicit preferredAppId (from a banner request) wins; otherwise, with
            // no server splash config cached, the bundled banner config's appId is used so the
            // banner slot matches the SDK appId; otherwise the server splash appId already loaded
            // stays.
            if (!TextUtils.isEmpty(preferredAppId)) {
                appId = preferredAppId;
                BCLLog.d(TAG, "initAd prefer preferredAppId=" + preferredAppId);
            } else if (TextUtils.isEmpty(AdSpUtils.getGroMoreSplashConfig(context))) {
                // 无开屏广告缓存：优先本地 banner_config，保证与信息流 appId/slot 一致
                String bannerConfigJson = getGroMoreBannerConfigJson();
                try {
                    if (!TextUtils.isEmpty(bannerConfigJson)) {
                        String bannerAppId = new JSONObject(bannerConfigJson).optString("appId");
                        if (!TextUtils.isEmpty(bannerAppId)) {
                            appId = bannerAppId;
                            BCLLog.d(TAG, "initAd prefer local banner appId=" + bannerAppId);
                        }
                    }
                } catch (Exception e) {
                    // A malformed banner config leaves appId as set from the splash config.
                    e.printStackTrace();
                }
            } else {
                BCLLog.d(TAG, "initAd use server splash appId=" + appId);
            }
        }

        // Stored before init because the shared callback reads this field when the SDK start
        // completes.
        this.listener = listener;

        // With no appId from any source, init is not attempted and the caller gets onAdFail.
        if (TextUtils.isEmpty(appId)) {
            if (listener != null) {
                listener.onAdFail();
            }
            return;
        }
        gromoreInitedAppId = appId;
        // init runs on every request, but start runs only while the SDK has not reported success;
        // afterwards the listener is told success directly.
        TTAdSdk.init(context, buildConfig(context, appName));

        if (!isInitAd) {
            TTAdSdk.start(callback);
        } else {
            if (TextUtils.isEmpty(gromoreInitedAppId)) {
                gromoreInitedAppId = appId;
            }
            if (listener != null) {
                listener.onAdSucceed();
            }
        }
    }

    /**
     * Builds the SDK config from the current appId. Test-ad mode (getIsTestAd() == 1) turns on
     * both the mediation AdnTest switch and SDK debug; a null control bean leaves both off.
     */
    private TTAdConfig buildConfig(Context context, String appName) {
        //GroMore 配置，开启 AdnTest
        MediationConfig.Builder mediationBuilder = new MediationConfig.Builder();
        boolean openAdnTest = adControlBean != null && adControlBean.getIsTestAd() == 1;
        // AdnTest follows the test-ad setting.
        mediationBuilder.setOpenAdnTest(openAdnTest);
        BCLLog.d(TAG, "GroMore setOpenAdnTest=" + openAdnTest + " (temp for 44406 debug)");
        boolean debug = adControlBean != null && adControlBean.getIsTestAd() == 1;
        // An optional bundled gromore_sdk_config.json is passed as the mediation local config; a
        // missing or malformed file is logged and init continues without it.
        try {
            String localSdkConfig = getJson(context, "gromore_sdk_config.json");
            if (!TextUtils.isEmpty(localSdkConfig)) {
                org.json.JSONObject customLocal = new org.json.JSONObject(localSdkConfig);
                mediationBuilder.setCustomLocalConfig(customLocal);
                BCLLog.d(TAG, "GroMore load local gromore_sdk_config.json");
            }
        } catch (Exception e) {
            BCLLog.e(TAG, "GroMore local sdk config parse fail: " + e.getMessage());
        }

        // useMediation(true) routes loads through the mediation layer, whose managers the banner
        // and splash code query through getMediationManager.
        return new TTAdConfig.Builder()
                .appId(appId)
                .appName(appName)
                .useMediation(true)
                .debug(debug)
                .themeStatus(0)
                .supportMultiProcess(false)
                .customController(getTTCustomController())
                .setMediationConfig(mediationBuilder.build())
                .build();
    }

    /**
     * Shared start callback for every initAd that runs TTAdSdk.start. success moves to the main
     * thread before touching listeners and banner views; fail notifies the listener on whatever
     * thread the SDK calls back on.
     */
    TTAdSdk.Callback callback = new TTAdSdk.Callback() {
        @Override
        public void success() {
            BCLLog.i(TAG, "initAd success");
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Recording success makes later initAd calls skip start and answer
                    // synchronously.
                    if (instance != null) {
                        instance.setInitAd(true);
                    }
                    if (TextUtils.isEmpty(gromoreInitedAppId) && !TextUtils.isEmpty(appId)) {
                        gromoreInitedAppId = appId;
                    }
                    // For a banner-triggered init the listener itself clears hasPendingBannerLoad
                    // and loads, so the check below then sees false. Example: loadMineBanner
                    // before start, listener loads once, this block does nothing.
                    if (listener != null) {
                        listener.onAdSucceed();
                    }
                    // Covers a pending banner when the stored listener belongs to a different
                    // initAd caller, so the queued banner still loads once.
                    if (hasPendingBannerLoad) {
                        hasPendingBannerLoad = false;
                        performLoadGroMoreBanner(false, false);
                    }
                }
            });

        }

        @Override
        public void fail(int i, String s) {
            if (listener != null) {
                listener.onAdFail();
            }
            BCLLog.i(TAG, "initAd fail");
        }
    };

    /**
     * Tells the SDK it may use Android ID, location, phone state, Wi-Fi state and external-storage
     * writes; alist returns false.
     */
    private TTCustomController getTTCustomController() {
        return new TTCustomController() {
            @Override
            public boolean isCanUseAndroidId() {
                return true;
            }

            @Override
            public boolean isCanUseLocation() {
                return true;
            }

            @Override
            public boolean isCanUsePhoneState() {
                return true;
            }

            @Override
            public boolean alist() {
                return false;
            }

            @Override
            public boolean isCanUseWifiState() {
                return true;
            }

            @Override
            public boolean isCanUseWriteExternal() {
                return true;
            }
        };
    }

    /**
     * 检测是否需要手动更新广告配置
     */
    private void checkIsShowUpdateAdConfig() {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        if (adControlBean == null) {
            BCLLog.e("adControlBean == null");
            return;
        }
        // getAndroidVer is the server's config version; a value above the one saved by the last
        // successful fetch triggers both fetches. Each fetch stores newVer on success, so once
        // either succeeds the next call sees no newer version and skips both.
        long newVer = adControlBean.getAndroidVer();
        if (newVer > AdSpUtils.getConfigVersion(context)) {
            BCLLog.d(TAG, "The advertisement configuration has the latest version and needs to be updated");
            updateGromoreAdConfig(newVer);
            updateAdConfig(newVer);
        } else {
            BCLLog.d(TAG, "There is no latest version of advertising configuration, and no update is required");
        }
    }

    /**
     * 手动更新广告配置
     */
    private void updateAdConfig(long newVer) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        // Only ret == 0 responses are stored; getJSONObject throws when content is absent, and the
        // catch swallows it, leaving the stored configs and version unchanged.
        TDDataSDK.getInstance().getSystemInfoById(SYSTEM_INFO_ID_AD, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String s) {
                if (TextUtils.isEmpty(s)) {
                    BCLLog.e("TextUtils.isEmpty(result)");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int ret = jsonObject.optInt("ret");
                    JSONObject content = jsonObject.getJSONObject("content");

                    if (ret == 0) {
                        JSONObject splashObj = content.optJSONObject("splash");
                        JSONObject deviceNativeObj = content.optJSONObject("device_native");
                        JSONObject deviceBannerObj = content.optJSONObject("device_banner");
                        JSONObject mineBannerObj = content.optJSONObject("mine_banner");
                        //保存开屏广告配置
                        if (splashObj != null && !TextUtils.isEmpty(splashObj.toString())) {
                            AdSpUtils.saveSplashConfig(context, splashObj.toString());
                        }
                        //保存设备列表原生广告配置
                        if (deviceNativeObj != null && !TextUtils.isEmpty(deviceNativeObj.toString())) {
                            AdSpUtils.saveDeviceNativeConfig(context, deviceNativeObj.toString());
                        }
                        //保存设备列表banner广告配置
                        if (deviceBannerObj != null && !TextUtils.isEmpty(deviceBannerObj.toString())) {
                            AdSpUtils.saveDeviceBannerConfig(context, deviceBannerObj.toString());
                        }
                        //保存我的页面banner配置
                        if (mineBannerObj != null && !TextUtils.isEmpty(mineBannerObj.toString())) {
                            AdSpUtils.saveMineBannerConfig(context, mineBannerObj.toString());
                        }
                        //保存广告的版本信息
                        AdSpUtils.saveConfigVersion(context, newVer);
                        BCLLog.d(TAG, "Advertising profile updated successfully");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int i) {
                BCLLog.d(TAG, "Advertising profile update failed onFailed");
            }
        });
    }

    /**
     * 手动更新gromore广告配置
     */
    private void updateGromoreAdConfig(long newVer) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        // Uses optJSONObject, so a missing content object skips saving instead of throwing.
        TDDataSDK.getInstance().getSystemInfoById(ANDROID_GROMORE_AD_CONFIG, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String s) {
                if (TextUtils.isEmpty(s)) {
                    BCLLog.e("TextUtils.isEmpty(result)");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int ret = jsonObject.optInt("ret");
                    JSONObject content = jsonObject.optJSONObject("content");

                    if (ret == 0 && content != null) {
                        //保存gromore广告配置
                        JSONObject splashObj = content.optJSONObject("splash");
                        if (splashObj != null && !TextUtils.isEmpty(splashObj.toString())) {
                            AdSpUtils.saveGroMoreSplashConfig(context, splashObj.toString());
                        }
                        // This points slot is what getGroMoreBannerConfigJson prefers for
                        // points-center banners, once normalizedGroMoreSlotConfig finds both appId
                        // and adspotid in it.
                        JSONObject pointsObj = content.optJSONObject("points");
                        if (pointsObj != null && !TextUtils.isEmpty(pointsObj.toString())) {
                            AdSpUtils.saveGroMorePointsConfig(context, pointsObj.toString());
                            BCLLog.d(TAG, "Saved " + ANDROID_GROMORE_AD_CONFIG + ".points");
                        }
                        //保存广告的版本信息
                        AdSpUtils.saveConfigVersion(context, newVer);
                        BCLLog.d(TAG, "Advertising profile updated successfully");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int i) {
                BCLLog.d(TAG, "Advertising profile update failed onFailed");
            }
        });
    }

    /**
     * 获取电商广告配置
     */
    private void getEcommerceAdConfig(int newVer, final TDDataSDKLisenter.listener listener) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }

        // Every failure path (empty body, ret != 0, parse error, request failure) reports
        // onFailed(-1) to the caller; success stores the content and its version, then hands the
        // same content string back.
        TDDataSDK.getInstance().getSystemInfoById(SYSTEM_INFO_ID_ECOMMERCE_AD, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String s) {
                if (listener == null) return;
                if (TextUtils.isEmpty(s)) {
                    listener.onFailed(-1);
                    BCLLog.e("TextUtils.isEmpty(result)");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int ret = jsonObject.optInt("ret");
                    if (ret == 0) {
                        JSONObject content = jsonObject.getJSONObject("content");
                        //保存电商广告配置
                        AdSpUtils.saveDListADConfig(context, content.toString());
                        //保存电商广告版本信息
                        AppUtils.saveCurEcommerceAdVersion(context, newVer);
                        listener.onSuccess(content.toString());
                        BCLLog.d(TAG, "Advertising profile updated successfully");
                    } else {
                        listener.onFailed(-1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onFailed(int i) {
                if (listener == null) return;
                BCLLog.d(TAG, "Advertising profile update failed onFailed");
                listener.onFailed(-1);
            }
        });
    }

    /**
     * 清除广告配置信息
     */
    public void clearAdConfig() {
        // Resetting the version to 0 makes the next checkIsShowUpdateAdConfig refetch whenever the
        // server version is positive; the empty strings make the config getters fall back to
        // bundled assets.
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        //保存广告的版本信息
        AdSpUtils.saveConfigVersion(context, 0L);
        //开屏广告
        AdSpUtils.saveSplashConfig(context, "");
        AdSpUtils.saveGroMoreSplashConfig(context, "");
        AdSpUtils.saveGroMorePointsConfig(context, "");
        //设备列表广告
        AdSpUtils.saveDeviceNativeConfig(context, "");
        //设备列表banner广告
        AdSpUtils.saveDeviceBannerConfig(context, "");
        //我的页面banner广告
        AdSpUtils.saveMineBannerConfig(context, "");
        //电商广告
        AdSpUtils.saveDListADConfig(context, "");
        //电商广告版本
        AppUtils.saveCurEcommerceAdVersion(context, 0);
        // Both the current and target e-commerce versions drop to 0, so checkIsShowEcommerceAd
        // takes the no-update branch until the target version rises above 0 again.
        AppUtils.saveEcommerceAdVersion(context, 0);
    }

    public void setAdControl(AdControlBean adControl) {
        adControlBean = adControl;
    }

    /**
     * 是否该展示自己的开屏广告
     */
    public boolean isShouldShowSelfSplashAd() {
        // The app-level feature flag is checked first and overrides every setting below.
        if (!isAppSupportAdvertisement()) {
            return false;
        }
        //没有开启广告控制信息，默认显示自己的开屏广告
        if (adControlBean == null) {
            return true;
        }
        // The self splash checks only the server interval, not the user's opt-out window that the
        // third-party gates also require.
        if (adControlBean.getSplashAdStatus() == AdConstant.SplashADType.SELF.getValue()) {
            //自己的开屏广告配置了时间
            if (isSelfSplashAdOutOfTime()) {
                return true;
            } else {
                BCLLog.d(TAG, "The time set by the server is not reached for self-opening advertisement");
                return false;
            }
        }
        return false;
    }

    /**
     * 是否该展示三方的开屏广告
     */
    public boolean isShouldShowOtherSplashAd() {
        if (!isAppSupportAdvertisement()) {
            return false;
        }
        if (adControlBean == null) {
            return false;
        }
        // Third-party gates need all three: a matching status, the server interval elapsed since
        // the last show, and the user's opt-out window elapsed (isUserAdOutOfTime).
        if (adControlBean.getSplashAdStatus() == AdConstant.SplashADType.OTHER.getValue()) {
            if (isOtherSplashAdOutOfTime()) {
                if (isUserAdOutOfTime()) {
                    return true;
                } else {
                    BCLLog.d(TAG, "Third-party open-screen advertising has not reached the time set by the user");
                    return false;
                }
            } else {
                BCLLog.d(TAG, "Third-party open-screen advertising has not reached the time set by the server");
                return false;
            }
        } else {
            BCLLog.d(TAG, "Server control does not display three-party open screen advertising");
            return false;
        }
    }

    /**
     * 是否该展示切换的开屏广告
     */
    public boolean isShouldShowChangeSplashAd() {
        if (!isAppSupportAdvertisement()) {
            return false;
        }
        if (adControlBean == null) {
            return false;
        }
        if (adControlBean.getSplashAdStatus() == AdConstant.SplashADType.CHANGE.getValue()) {
//                判断是否到达时间
            if (isChangeSplashAdOutOfTime()) {
                if (isUserAdOutOfTime()) {
                    return true;
                } else {
                    BCLLog.d(TAG, "The switched open screen advertisement has not reached the time set by the user");
                    return false;
                }
            } else {
                BCLLog.d(TAG, "The switched open screen advertisement has not reached the time set by the server");
                return false;
            }
        } else {
            BCLLog.d(TAG, "Server control does not display switched open screen advertisements");
            return false;
        }
    }

    /**
     * 设置逻辑：
     * 当切换的广告为0时，都展示自己的开屏广告
     * 当切换的广告大于0时，根据比例随机显示自己/三方的开屏广告
     * 这样能保证展示(旧)自己的广告和(新)三方的广告的平均比例就是otherSplashAdPercent
     * return：AdConstant.SplashADType
     */
    public int getChangeSplashType() {
        // With no control bean the answer is SELF. Otherwise randomVal is uniform over 1..100
        // (Math.random() * 100 truncates to 0..99, plus one), so a percent of 30 yields OTHER for
        // 1..30, about 30% of calls; 0 gives SELF every time and 100 gives OTHER every time.
        if (adControlBean == null) {
            return AdConstant.SplashADType.SELF.getValue();
        } else {
            int otherSplashAdPercent = adControlBean.getOtherSplashAdPercent();
            int randomVal = (int) (Math.random() * 100) + 1;
            if (randomVal <= otherSplashAdPercent) {
                BCLLog.d(TAG, BCLStringUtils.format("The generated random number is:%d, showing third-party open-screen advertising", randomVal));
                return AdConstant.SplashADType.OTHER.getValue();
            } else {
                BCLLog.d(TAG, BCLStringUtils.format("The generated random number is:%d, showing your own open screen advertisement", randomVal));
                return AdConstant.SplashADType.SELF.getValue();
            }
        }
    }

    /**
     * 开屏广告是否为切换模式
     */
    public boolean isSplashAdIsChange() {
        if (adControlBean == null) {
            return false;
        }
        return adControlBean.getSplashAdStatus() == AdConstant.SplashADType.CHANGE.getValue();
    }

    //设置用户是否手动关闭了设备列表广告
    public void setSelfCloseDeviceAd(boolean selfCloseDeviceAd) {
        // Kept only in memory, so the device-list ad becomes eligible again after the process
        // restarts.
        isSelfCloseDeviceAd = selfCloseDeviceAd;
    }

    /**
     * 是否该展示设备列表列表原生广告
     */
    public boolean isShouldShowOtherDeviceAd() {
        if (!isAppSupportAdvertisement()) {
            return false;
        }
        if (adControlBean == null) {
            return false;
        }
        // OPEN is the native device-list mode; the banner gate below tests DEVICE_OPEN on the same
        // status.
        if (adControlBean.getDeviceAdStatus() == AdConstant.DeviceADType.OPEN.getValue()) {
            //判断广告是不是被用户点击关闭了
            if (isSelfCloseDeviceAd) {
                BCLLog.d(TAG, "The device list advertisement is closed and not displayed");
                return false;
            } else {
//                判断是否到达时间
                if (isDeviceAdOutOfTime()) {
                    if (isUserAdOutOfTime()) {
                        return true;
                    } else {
                        BCLLog.d(TAG, "The device list advertisement has not reached the time set by the user");
                        return false;
                    }
                } else {
                    BCLLog.d(TAG, "The device list advertisement has not reached the time set by the server");
                    return false;
                }
            }
        } else {
            BCLLog.d(TAG, "Server control does not display third-party device list advertisements");
            return false;
        }
    }

    /**
     * 是否该展示设备列表列表Banner广告
     */
    public boolean isShouldShowOtherDeviceBannerAd() {
        if (!isAppSupportAdvertisement()) {
            return false;
        }
        if (adControlBean == null) {
            return false;
        }
        // Shares getDeviceAdInterval with the native gate but keeps its own last-shown time.
        if (adControlBean.getDeviceAdStatus() == AdConstant.DeviceADType.DEVICE_OPEN.getValue()) {
            //判断用户设置不再显示广告的时长和广告配置更新的时长
//                判断是否到达时间
            if (isDeviceBannerAdOutOfTime()) {
                if (isUserAdOutOfTime()) {
                    return true;
                } else {
                    BCLLog.d(TAG, "The device list banner advertisement has not reached the time set by the user");
                    return false;
                }
            } else {
                BCLLog.d(TAG, "The device list banner advertisement has not reached the time set by the server");
                return false;
            }
        } else {
            BCLLog.d(TAG, "The server control does not display the third-party device list banner advertisement");
            return false;
        }
    }

    /**
     * 是否该展示我的页面Banner广告
     */
    public boolean isShouldShowOtherMineBannerAd() {
        if (!isAppSupportAdvertisement()) {
            return false;
        }
        if (adControlBean == null) {
            return false;
        }
        // Gate for the mine-page banner; loadMineBanner's non-points path does not call it and
        // checks only isUserAdOutOfTime.
        if (adControlBean.getBannerAdStatus() == AdConstant.BannerADType.MINE_OPEN.getValue()) {
            //判断用户设置不再显示广告的时长和广告配置更新的时长
//                判断是否到达时间
            if (isMineBannerAdOutOfTime()) {
                if (isUserAdOutOfTime()) {
                    return true;
                } else {
                    BCLLog.d(TAG, "My page banner advertisement has not reached the time set by the user");
                    return false;
                }
            } else {
                BCLLog.d(TAG, "My page banner advertisement has not reached the time set by the server");
                return false;
            }
        } else {
            BCLLog.d(TAG, "The server control does not display third-party banner ads on my page");
            return false;
        }
    }

    /**
     * 是否该展示积分中心Banner广告
     */
    public boolean isShouldShowOtherPointsBannerAd() {
        if (!isAppSupportAdvertisement()) {
            return false;
        }
        if (adControlBean == null) {
            return false;
        }
        // loadMineBanner calls this for points loads, so status, points interval and user window
        // must all allow the ad.
        if (adControlBean.getPointsAdStatus() == AdConstant.PointsBannerADType.OPEN.getValue()) {
            //判断用户设置不再显示广告的时长和广告配置更新的时长
//                判断是否到达时间
            if (isPointsBannerAdOutOfTime()) {
                if (isUserAdOutOfTime()) {
                    return true;
                } else {
                    BCLLog.d(TAG, "The points banner advertisement has not reached the time set by the user");
                    return false;
                }
            } else {
                BCLLog.d(TAG, "The points banner advertisement has not reached the time set by the server");
                return false;
            }
        } else {
            BCLLog.d(TAG, "Server control does not display points center banner advertisements");
            return false;
        }
    }

    /**
     * Returns at most one position, the first one configured; a null or empty list yields an empty
     * list.
     */
    public ArrayList<Integer> getDeviceAdPosition() {
        ArrayList<Integer> pos = adControlBean.getDeviceAdPosition();
        if (null != pos && pos.size() != 0) {
            ArrayList<Integer> res = new ArrayList<Integer>();
            res.add(pos.get(0));
            return res;
        } else {
            return new ArrayList<Integer>();
        }
    }

    //服务端是否控制第三方广告策略
    public boolean isServerControlShowOtherAd() {
        // True when any placement (splash other or change, device native or banner, mine banner,
        // points banner) is set to third-party ads.
        if (adControlBean == null) {
            return false;
        }
        if (adControlBean.getSplashAdStatus() == AdConstant.SplashADType.OTHER.getValue()) {
            return true;
        } else if (adControlBean.getSplashAdStatus() == AdConstant.SplashADType.CHANGE.getValue()) {
            return true;
        } else if (adControlBean.getDeviceAdStatus() == AdConstant.DeviceADType.OPEN.getValue()) {
            return true;
        } else if (adControlBean.getDeviceAdStatus() == AdConstant.DeviceADType.DEVICE_OPEN.getValue()) {
            return true;
        } else if (adControlBean.getBannerAdStatus() == AdConstant.BannerADType.MINE_OPEN.getValue()) {
            return true;
        } else return adControlBean.getPointsAdStatus() == AdConstant.PointsBannerADType.OPEN.getValue();
    }

    public void resetLoadFailTimes() {
        loadFailTimes = 0;
    }

    public void setNativeLoading(boolean nativeLoading) {
        this.isNativeLoading = nativeLoading;
    }

    /**
     * 加载设备列表的原生广告
     */
    public void loadDeviceNative(Activity activity, ViewGroup adContainer, DeviceNativeCallBack nativeCallBack) {
        if (activity == null) {
            BCLLog.e("activity == null");
            return;
        }
        if (adContainer == null) {
            BCLLog.e("adContainer == null");
            return;
        }
        // A second call while the flag is set returns without touching the container;
        // setNativeLoading(false) re-arms it.
        if (isNativeLoading) {
            return;
        }
        isNativeLoading = true;
        adContainer.removeAllViews();
    }

    public void showDeviceNative() {
        BCLLog.d("The advertisement is loaded successfully, and the display starts");
    }

    //加载设备列表Banner广告
    public void loadDeviceBanner(Activity activity, ViewGroup adContainer, int width, int height, final BaseADListener listener) {
        if (activity == null) {
            BCLLog.e("activity == null");
            return;
        }
        if (adContainer == null) {
            BCLLog.e("adContainer == null");
            return;
        }
    }

    public void loadMineBanner(Activity activity, ViewGroup adContainer, int width, int height,
                               final BaseADListener listener) {
        loadMineBanner(activity, adContainer, width, height, listener, false);
    }

    /**
     * @param isPointsBannerLoad true 时按积分中心规则校验，并优先使用服务端 points 配置
     */
    public void loadMineBanner(Activity activity, ViewGroup adContainer, int width, int height,
                               final BaseADListener listener, boolean isPointsBannerLoad) {
        // Non-points loads honour only the user's opt-out window; points loads run the full points
        // gate. Both checks run before argument validation, and a skipped load gives the listener
        // no callback.
        if (!isPointsBannerLoad && !isUserAdOutOfTime()) {
            BCLLog.d(TAG, "Third-party banner ad skipped: user ad switch is off or not due");            return;
        }
        if (isPointsBannerLoad && !isShouldShowOtherPointsBannerAd()) {
            BCLLog.d(TAG, "Points banner ad skipped: pointsStatus/interval/user switch not allow");
            return;
        }
        if (activity == null) {
            BCLLog.e("activity == null");
            return;
        }
        if (adContainer == null) {
            BCLLog.e("adContainer == null");
            return;
        }

        // isPointsBannerLoad must be assigned before getGroMoreBannerConfigJson below, which reads
        // it to pick the server points slot.
        this.isPointsBannerLoad = isPointsBannerLoad;
        this.bannerActivity = activity;
        this.bannerContainerView = adContainer;
        this.bannerListener = listener;
        // Non-positive sizes fall back to 300x75 dp; these dp values feed buildBannerAdSlot on
        // every later reload of this request.
        this.bannerAdWidthDp = width > 0 ? width : 300;
        this.bannerAdHeightDp = height > 0 ? height : 75;
        this.isLoadingBannerFallback = false;

        // The banner config's appId only steers SDK init and the mismatch log; a parse failure
        // leaves it null, and initAd then makes its own appId choice.
        String gromoreBannerAppId = null;
        try {
            String bannerConfigJson = getGroMoreBannerConfigJson();
            if (!TextUtils.isEmpty(bannerConfigJson)) {
                gromoreBannerAppId = new JSONObject(bannerConfigJson).optString("appId");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The load is queued, not dropped: initAd gets the banner appId as preferred, and its
        // listener performs the load on success or reports "SDK init fail" through
        // notifyBannerLoadFail.
        if (!TTAdSdk.isInitSuccess()) {
            // SDK 未初始化：先初始化，成功后再加载 Banner
            BCLLog.d(TAG, "GroMore SDK not ready for banner, pending load, bannerAppId="
                    + gromoreBannerAppId + " points=" + isPointsBannerLoad);
            hasPendingBannerLoad = true;
            initAd(AppUtils.getAppName(context), gromoreBannerAppId, new BaseADInitListener() {
                @Override
                public void onAdSucceed() {
                    if (hasPendingBannerLoad) {
                        hasPendingBannerLoad = false;
                        performLoadGroMoreBanner(false, false);
                    }
                }

                @Override
                public void onAdFail() {
                    hasPendingBannerLoad = false;
                    notifyBannerLoadFail(new AdError("-1", "SDK init fail"));
                }
            });
            return;
        }

        // A mismatch is only logged; the load still goes ahead with the slot from the config.
        if (!TextUtils.isEmpty(gromoreBannerAppId)
                && !TextUtils.isEmpty(gromoreInitedAppId)
                && !gromoreBannerAppId.equals(gromoreInitedAppId)) {
            BCLLog.e(TAG, "GroMore Banner appId mismatch, inited=" + gromoreInitedAppId
                    + " banner=" + gromoreBannerAppId
                    + ". Slot belongs to another app, load may fail.");
        }
        // Clears any stale queued load so a later init success does not load a second time.
        hasPendingBannerLoad = false;
        performLoadGroMoreBanner(false, false);
    }

    /**
     * Full teardown: also drops the listener, container and activity, so showing a banner again
     * needs a new loadMineBanner.
     */
    public void destroyMineBanner() {
        destroyMineBannerKeepListener(false);
    }

    /**
     * Loads one banner ad. isFallback picks the backup slot key safeAdspotid instead of adspotid;
     * isManualRefresh (a carousel tick, or a fallback during a seamless refresh) keeps the visible
     * banner while the new one loads. The config is re-read on every call, so config changes take
     * effect on the next load.
     */
    private void performLoadGroMoreBanner(final boolean isFallback, boolean isManualRefresh) {
        String configJson = getGroMoreBannerConfigJson();
        if (TextUtils.isEmpty(configJson)) {
            notifyBannerLoadFail(new AdError("-1", "banner config empty"));
            return;
        }

        final String codeId;
        final String bannerAppId;
        try {
            JSONObject jsonObject = new JSONObject(configJson);
            // optString returns an empty string for a missing key, which the check below reports
            // as "banner adspotid empty".
            codeId = jsonObject.optString(isFallback ? "safeAdspotid" : "adspotid");
            bannerAppId = jsonObject.optString("appId");
            // The refresh interval is re-read on every load, so a changed config changes the next
            // timer.
            bannerCarouselIntervalSec = bannerCarouselIntervalFromConfig(jsonObject);
            if (TextUtils.isEmpty(codeId)) {
                notifyBannerLoadFail(new AdError("-1", "banner adspotid empty"));
                return;
            }
        } catch (Exception e) {
            notifyBannerLoadFail(new AdError("-1", e.getMessage()));
            return;
        }

        // The timer is stopped before any state changes so a tick cannot start another load
        // mid-transition; a show, swap or restore starts it again.
        stopBannerCarousel();
        if (isManualRefresh) {
            // Case 1: an outgoing ad already exists, so an earlier seamless attempt failed and
            // this is its fallback; the failed pending ad is destroyed and the old one stays on
            // screen.
            if (outgoingBannerAd != null) {
                // Previous seamless load failed; discard pending ad and keep current visible
                destroyBannerAdQuietly(gromoreBannerAd);
                gromoreBannerAd = null;
                isBannerRefreshing = true;
                bannerHasShown = false;
                BCLLog.d(TAG, "GroMore Banner seamless refresh retry, keep old banner visible");
            } else if (gromoreBannerAd != null) {
                if (isBannerRefreshing) {
                    BCLLog.d(TAG, "GroMore Banner refresh already in progress, skip");
                    startBannerCarouselIfNeeded();
                    return;
                }
                outgoingBannerAd = gromoreBannerAd;
                gromoreBannerAd = null;
                isBannerRefreshing = true;
                bannerHasShown = false;
                BCLLog.d(TAG, "GroMore Banner seamless refresh start, keep old banner visible");
            } else {
                destroyMineBannerKeepListener(true);
                isBannerRefreshing = false;
                bannerHasShown = false;
            }
        } else {
            disposeOutgoingBannerAd();
            destroyMineBannerKeepListener(true);
            isBannerRefreshing = false;
            bannerHasShown = false;
        }
        // Set after the teardown, which leaves this flag alone when keepListenerAndContainer is
        // true, so the callbacks below know whether this is the last attempt.
        this.isLoadingBannerFallback = isFallback;

        // Checked after the teardown, so an invalid activity leaves the container empty, or
        // restores the outgoing ad during a seamless refresh, before reporting failure.
        if (bannerActivity == null || bannerActivity.isFinishing()) {
            notifyBannerLoadFail(new AdError("-1", "activity invalid"));
            return;
        }

        // A new loader is created for each load on the stored activity.
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(bannerActivity);
        AdSlot adSlot = buildBannerAdSlot(codeId);
        BCLLog.e(TAG, "GroMore Banner load codeId=" + codeId
                + " fallback=" + isFallback
                + " refresh=" + isBannerRefreshing
                + " initedAppId=" + gromoreInitedAppId
                + " bannerAppId=" + bannerAppId);

        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                BCLLog.e(TAG, "GroMore Banner onError:" + code + "," + message
                        + " codeId=" + codeId
                        + " initedAppId=" + gromoreInitedAppId
                        + " bannerAppId=" + bannerAppId
                        + " pkg=" + (context != null ? context.getPackageName() : ""));
                // An error on the primary slot retries once with the backup slot, staying seamless
                // if an old banner is still showing; an error on the backup slot is reported.
                // Example: refresh tick, primary fails, performLoadGroMoreBanner(true, true),
                // backup fails, notifyBannerLoadFail restores the old banner.
                if (!isLoadingBannerFallback) {
                    boolean fallbackSeamless = outgoingBannerAd != null;
                    performLoadGroMoreBanner(true, fallbackSeamless);
                } else {
                    notifyBannerLoadFail(new AdError(String.valueOf(code), message));
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result is treated as a load error, so it also takes the fallback path.
                if (ads == null || ads.isEmpty()) {
                    onError(-1, "empty ads");
                    return;
                }
                // Read before gromoreBannerAd is replaced; a non-null outgoing ad means the new
                // one must be slid in under the old one.
                boolean wasRefreshing = outgoingBannerAd != null;
                gromoreBannerAd = ads.get(0);
                // Listeners are attached before render or show so the first render and show
                // callbacks are not missed.
                bindBannerInteraction(gromoreBannerAd);

                MediationNativeManager mediationManager = gromoreBannerAd.getMediationManager();
                // With a mediation manager the express view is shown at once without calling
                // render; without one the ad is rendered and the render and show callbacks lead to
                // display.
                if (mediationManager != null) {
                    try {
                        List<MediationAdLoadInfo> adnInfoList = mediationManager.getAdLoadInfo();
                        if (adnInfoList != null) {
                            for (MediationAdLoadInfo info : adnInfoList) {
                                BCLLog.d(TAG, "GroMore Banner adn loadInfo=" + info);
                            }
                        }
                    } catch (Throwable t) {
                        BCLLog.e(TAG, "GroMore Banner loadInfo: " + t.getMessage());
                    }
                    BCLLog.d(TAG, "GroMore Banner mediation ready=" + mediationManager.isReady()
                            + " seamless=" + wasRefreshing);
                    showGroMoreBannerIfNeeded();
                } else {
                    // setSlideIntervalTime takes milliseconds: an interval of 30 s gives 30000.
                    gromoreBannerAd.setSlideIntervalTime(bannerCarouselIntervalSec * 1000);
                    gromoreBannerAd.render();
                    if (wasRefreshing) {
                        // Seamless loads also get a timed swap in case no show callback arrives.
                        scheduleSeamlessBannerSwapFallback();
                    }
                }
            }
        });
    }

    /**
     * Image size is in pixels and express size in dp. Pixels are rounded: 300x75 dp at density
     * 2.75 gives 825.5, truncated to 825, and 206.75, truncated to 206. Math.max keeps both at
     * least 1 px; without a context the density counts as 1.
     */
    private AdSlot buildBannerAdSlot(String codeId) {
        float density = context != null ? context.getResources().getDisplayMetrics().density : 1f;
        int acceptedWidthPx = Math.max(1, (int) (bannerAdWidthDp * density + 0.5f));
        int acceptedHeightPx = Math.max(1, (int) (bannerAdHeightDp * density + 0.5f));
        BCLLog.d(TAG, "GroMore Banner AdSlot sizeDp=" + bannerAdWidthDp + "x" + bannerAdHeightDp
                + " sizePx=" + acceptedWidthPx + "x" + acceptedHeightPx);
        return new AdSlot.Builder()
                .setCodeId(codeId)
                .setImageAcceptedSize(acceptedWidthPx, acceptedHeightPx)
                .setExpressViewAcceptedSize(bannerAdWidthDp, bannerAdHeightDp)
                .setAdCount(1)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setExtraObject("show_adn_load_error_detail", true)
                        .build())
                .build();
    }

    /**
     * Wires click, show, render and dislike events of one banner ad to the stored listener and to
     * the show, swap and fallback logic.
     */
    private void bindBannerInteraction(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                if (bannerListener != null) {
                    bannerListener.onAdClicked();
                }
            }

            @Override
            public void onAdShow(View view, int i) {
                // During a seamless refresh a show event commits the swap instead of running a
                // normal show.
                if (outgoingBannerAd != null) {
                    commitSeamlessBannerSwap();
                    return;
                }
                showGroMoreBannerIfNeeded();
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                BCLLog.e(TAG, "GroMore Banner renderFail:" + i + "," + s);
                // A render failure follows the same primary-then-backup retry as a load error.
                if (!isLoadingBannerFallback) {
                    boolean fallbackSeamless = outgoingBannerAd != null;
                    performLoadGroMoreBanner(true, fallbackSeamless);
                } else {
                    notifyBannerLoadFail(new AdError(String.valueOf(i), s));
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                BCLLog.d(TAG, "GroMore Banner renderSuccess");
                showGroMoreBannerIfNeeded();
            }
        });

        // The dislike dialog needs an activity, so it is wired only when one is stored.
        if (bannerActivity != null) {
            ad.setDislikeCallback(bannerActivity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int i, String s, boolean b) {
                    // The close is reported before destroyMineBanner, because that call nulls
                    // bannerListener.
                    if (bannerListener != null) {
                        bannerListener.onAdClose();
                    }
                    destroyMineBanner();
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onShow() {
                }
            });
        }
    }

    /**
     * Puts the current ad's express view into the container. Reached from load (mediation path),
     * render success and show; bannerHasShown keeps the success and exposure callbacks to one per
     * load.
     */
    private void showGroMoreBannerIfNeeded() {
        if (gromoreBannerAd == null || bannerContainerView == null) {
            return;
        }
        View expressView = gromoreBannerAd.getExpressAdView();
        if (expressView == null) {
            return;
        }
        // Forces the container visible, clipped and transparent so the banner fills it without
        // drawing outside its bounds.
        bannerContainerView.setVisibility(View.VISIBLE);
        bannerContainerView.setClipChildren(true);
        bannerContainerView.setClipToPadding(true);
        bannerContainerView.setBackgroundColor(Color.TRANSPARENT);
        // Read before disposeOutgoingBannerAd below nulls outgoingBannerAd, so the callback check
        // at the end still knows this was a refresh.
        boolean seamless = outgoingBannerAd != null;
        if (expressView.getParent() != bannerContainerView) {
            layoutBannerFillContainer(expressView);
            ViewParent oldParent = expressView.getParent();
            if (oldParent instanceof ViewGroup) {
                ((ViewGroup) oldParent).removeView(expressView);
            }
            // Seamless underlay: the new view is added invisible at index 0, below the old view,
            // and a delayed swap is scheduled; the old banner stays visible until the swap.
            if (seamless && bannerContainerView.getChildCount() > 0) {
                expressView.setVisibility(View.INVISIBLE);
                bannerContainerView.addView(expressView, 0);
                bannerHasShown = true;
                scheduleSeamlessBannerSwapFallback();
                BCLLog.d(TAG, "GroMore Banner seamless underlay new ad, wait before swap");
                return;
            }
            // With no old view in the container the new view goes in directly, the outgoing ad is
            // released and any leftover children are removed.
            bannerContainerView.addView(expressView);
            disposeOutgoingBannerAd();
            removeBannerContainerChildrenExcept(expressView);
            isBannerRefreshing = false;
        } else {
            // A view already in the container was added earlier as the underlay, so a repeat call
            // during a refresh completes the swap.
            if (seamless) {
                commitSeamlessBannerSwap();
                return;
            }
            layoutBannerFillContainer(expressView);
        }

        boolean firstShow = !bannerHasShown;
        bannerHasShown = true;
        startBannerCarouselIfNeeded();
        // Refreshes do not repeat onAdSucceed and onAdExposure; only the first show of a fresh
        // load reports them.
        if (firstShow && !seamless && bannerListener != null) {
            bannerListener.onAdSucceed();
            bannerListener.onAdExposure();
        }
    }

    /**
     * Schedules a swap 350 ms later as a backstop; any earlier pending swap is cancelled first, so
     * at most one is queued.
     */
    private void scheduleSeamlessBannerSwapFallback() {
        cancelSeamlessBannerSwap();
        if (bannerContainerView == null || gromoreBannerAd == null || outgoingBannerAd == null) {
            return;
        }
        // The pending ad is captured so a runnable left over from an older load does nothing once
        // gromoreBannerAd has changed.
        final TTNativeExpressAd pendingAd = gromoreBannerAd;
        seamlessBannerSwapRunnable = new Runnable() {
            @Override
            public void run() {
                seamlessBannerSwapRunnable = null;
                if (gromoreBannerAd == pendingAd && outgoingBannerAd != null) {
                    BCLLog.d(TAG, "GroMore Banner seamless swap fallback after delay");
                    commitSeamlessBannerSwap();
                }
            }
        };
        bannerContainerView.postDelayed(seamlessBannerSwapRunnable, 350);
    }

    private void cancelSeamlessBannerSwap() {
        if (bannerContainerView != null && seamlessBannerSwapRunnable != null) {
            bannerContainerView.removeCallbacks(seamlessBannerSwapRunnable);
        }
        seamlessBannerSwapRunnable = null;
    }

    /**
     * Completes a seamless refresh: shows the new view on top, releases the old ad, removes the
     * other children and restarts the timer.
     */
    private void commitSeamlessBannerSwap() {
        cancelSeamlessBannerSwap();
        if (gromoreBannerAd == null || bannerContainerView == null) {
            return;
        }
        View expressView = gromoreBannerAd.getExpressAdView();
        if (expressView == null) {
            return;
        }
        layoutBannerFillContainer(expressView);
        expressView.setVisibility(View.VISIBLE);
        // The view is either an invisible underlay already in the container, which is brought to
        // the front, or not yet attached, in which case it is moved in.
        if (expressView.getParent() != bannerContainerView) {
            ViewParent parent = expressView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(expressView);
            }
            bannerContainerView.addView(expressView);
        } else {
            expressView.bringToFront();
        }
        disposeOutgoingBannerAd();
        removeBannerContainerChildrenExcept(expressView);
        isBannerRefreshing = false;
        bannerHasShown = true;
        startBannerCarouselIfNeeded();
        BCLLog.d(TAG, "GroMore Banner seamless swap committed");
    }

    /**
     * Resets any transforms and gives the view centred MATCH_PARENT FrameLayout params. When the
     * container already has a size the view is measured and laid out at once at that size, so it
     * covers the container before the next layout pass; a zero-sized container waits for normal
     * layout.
     */
    private void layoutBannerFillContainer(View expressView) {
        if (expressView == null || bannerContainerView == null) {
            return;
        }
        expressView.setTranslationX(0f);
        expressView.setTranslationY(0f);
        expressView.setScaleX(1f);
        expressView.setScaleY(1f);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        expressView.setLayoutParams(lp);
        if (bannerContainerView.getWidth() > 0 && bannerContainerView.getHeight() > 0) {
            expressView.measure(
                    View.MeasureSpec.makeMeasureSpec(bannerContainerView.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(bannerContainerView.getHeight(), View.MeasureSpec.EXACTLY));
            expressView.layout(0, 0, bannerContainerView.getWidth(), bannerContainerView.getHeight());
        }
    }

    private void removeBannerContainerChildrenExcept(View keep) {
        if (bannerContainerView == null) {
            return;
        }
        // Iterates from the end so removeViewAt does not shift the indices still to be visited.
        for (int i = bannerContainerView.getChildCount() - 1; i >= 0; i--) {
            View child = bannerContainerView.getChildAt(i);
            if (child != keep) {
                bannerContainerView.removeViewAt(i);
            }
        }
    }

    private void notifyBannerLoadFail(AdError error) {
        // A failed seamless refresh restores the old banner without calling onAdFailed; any other
        // failure, including a refresh with no outgoing ad, stops the timer and notifies the
        // listener.
        if (isBannerRefreshing && outgoingBannerAd != null) {
            // Seamless refresh failed: keep current banner, do not tear down as first-load failure
            restoreOutgoingBannerIfNeeded();
            return;
        }
        stopBannerCarousel();
        if (bannerListener != null) {
            bannerListener.onAdFailed(error);
        }
    }

    /**
     * Stops the timer and any pending swap, destroys both ads and empties the container. With
     * true, the activity, container and listener stay for an immediate reload; with false the
     * request state is reset as well, including the interval back to 30 s and the points mode.
     */
    private void destroyMineBannerKeepListener(boolean keepListenerAndContainer) {
        stopBannerCarousel();
        cancelSeamlessBannerSwap();
        disposeOutgoingBannerAd();
        isBannerRefreshing = false;
        destroyBannerAdQuietly(gromoreBannerAd);
        gromoreBannerAd = null;
        bannerHasShown = false;
        if (bannerContainerView != null) {
            bannerContainerView.removeAllViews();
        }
        if (!keepListenerAndContainer) {
            bannerListener = null;
            bannerContainerView = null;
            bannerActivity = null;
            hasPendingBannerLoad = false;
            isLoadingBannerFallback = false;
            bannerCarouselIntervalSec = 30;
            isPointsBannerLoad = false;
        }
    }

    /**
     * Detach and destroy sit in separate try blocks so a failure to detach still lets destroy run;
     * errors are only logged.
     */
    private void destroyBannerAdQuietly(TTNativeExpressAd ad) {
        if (ad == null) {
            return;
        }
        try {
            View expressView = ad.getExpressAdView();
            if (expressView != null) {
                ViewParent parent = expressView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(expressView);
                }
            }
        } catch (Throwable throwable) {
            BCLLog.e(TAG, "detach banner view: " + throwable.getMessage());
        }
        try {
            ad.destroy();
        } catch (Throwable throwable) {
            BCLLog.e(TAG, "destroy banner: " + throwable.getMessage());
        }
    }

    private void disposeOutgoingBannerAd() {
        destroyBannerAdQuietly(outgoingBannerAd);
        outgoingBannerAd = null;
    }

    /**
     * Rolls back a failed seamless refresh: the pending new ad is destroyed and the outgoing ad
     * becomes current again, re-added to the container only if it was detached.
     */
    private void restoreOutgoingBannerIfNeeded() {
        if (outgoingBannerAd == null) {
            isBannerRefreshing = false;
            return;
        }
        destroyBannerAdQuietly(gromoreBannerAd);
        gromoreBannerAd = outgoingBannerAd;
        outgoingBannerAd = null;
        bannerHasShown = true;
        isBannerRefreshing = false;
        if (bannerContainerView != null) {
            View expressView = gromoreBannerAd.getExpressAdView();
            if (expressView != null && expressView.getParent() != bannerContainerView) {
                ViewParent parent = expressView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(expressView);
                }
                layoutBannerFillContainer(expressView);
                bannerContainerView.addView(expressView);
            }
        }
        startBannerCarouselIfNeeded();
    }

    private void stopBannerCarousel() {
        if (bannerCarouselDisposable != null && !bannerCarouselDisposable.isDisposed()) {
            bannerCarouselDisposable.dispose();
        }
        bannerCarouselDisposable = null;
    }

    /**
     * Decides whether a client-side timer should reload the banner. It is skipped when the ad
     * reports its own refresh time, has a mediation manager, or meets the interval rule in
     * shouldSkipLocalBannerCarousel; a timer already running is left alone.
     */
    private void startBannerCarouselIfNeeded() {
        int platformRefreshSec = readGroMoreBannerPlatformRefreshSec();
        boolean hasMediation = gromoreBannerAd != null && gromoreBannerAd.getMediationManager() != null;
        BCLLog.d(TAG, "GroMore Banner carousel check, platformRefreshTime="
                + platformRefreshSec + " initInterval=" + bannerCarouselIntervalSec
                + " mediation=" + hasMediation);
        if (shouldSkipLocalBannerCarousel(platformRefreshSec, hasMediation)) {
            stopBannerCarousel();
            return;
        }
        if (bannerCarouselDisposable != null && !bannerCarouselDisposable.isDisposed()) {
            return;
        }
        // Clamped again to 30..120 s; interval(n, n) first fires after n seconds and then every n
        // seconds, delivered on the main thread.
        final int intervalSec = Math.max(30, Math.min(120, bannerCarouselIntervalSec));
        bannerCarouselDisposable = Observable
                .interval(intervalSec, intervalSec, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    // A tick after a teardown does nothing, since the teardown nulls
                    // gromoreBannerAd.
                    if (bannerContainerView == null || bannerActivity == null || gromoreBannerAd == null) {
                        return;
                    }
                    BCLLog.d(TAG, "GroMore Banner client carousel refresh, interval=" + intervalSec);
                    // Each tick reloads as a manual refresh, so the current banner stays until its
                    // replacement is ready.
                    performLoadGroMoreBanner(false, true);
                }, this::onBannerCarouselError);
    }

    private void onBannerCarouselError(Throwable throwable) throws Exception {
        BCLLog.e(TAG, "banner carousel: " + throwable.getMessage());
    }

    /**
     * Skips the local carousel when the platform refreshTime or mediation already refreshes the ad,
     * or when the configured interval is at least 30 seconds.
     */
    private boolean shouldSkipLocalBannerCarousel(int platformRefreshSec, boolean hasMediation) {
        if (platformRefreshSec > 0) {
            return true;
        }
        if (hasMediation) {
            return true;
        }
        return bannerCarouselIntervalSec >= 30;
    }

    /**
     * Reads the ad's own refresh time in seconds: first from its media extra info, then from a
     * getRefreshTime method on the mediation manager found by reflection. Any failure or
     * non-positive value counts as 0.
     */
    private int readGroMoreBannerPlatformRefreshSec() {
        if (gromoreBannerAd == null) {
            return 0;
        }
        try {
            int fromExtra = parseRefreshSec(gromoreBannerAd.getMediaExtraInfo());
            if (fromExtra > 0) {
                return fromExtra;
            }
        } catch (Throwable t) {
            BCLLog.d(TAG, "GroMore Banner extra refreshTime: " + t.getMessage());
        }
        try {
            MediationNativeManager mediationManager = gromoreBannerAd.getMediationManager();
            if (mediationManager == null) {
                return 0;
            }
            Integer fromMethod = invokeRefreshTimeSec(mediationManager);
            if (fromMethod != null && fromMethod > 0) {
                return fromMethod;
            }
        } catch (Throwable t) {
            BCLLog.d(TAG, "GroMore Banner mediation refreshTime: " + t.getMessage());
        }
        return 0;
    }

    private int parseRefreshSec(Map<String, Object> extraInfo) {
        if (extraInfo == null || extraInfo.isEmpty()) {
            return 0;
        }
        // The snake_case key wins and the camelCase key is read only when it is absent. Numbers
        // are truncated to int and strings parsed: "45" gives 45, "abc" gives 0.
        Object value = extraInfo.get("refresh_time");
        if (value == null) {
            value = extraInfo.get("refreshTime");
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException ignored) {
                return 0;
            }
        }
        return 0;
    }

    private Integer invokeRefreshTimeSec(Object manager) {
        try {
            // Looked up by reflection, so this works whether or not the manager class has
            // getRefreshTime; a missing method or a non-numeric result yields null, which the
            // caller treats as no refresh time.
            Method method = manager.getClass().getMethod("getRefreshTime");
            Object result = method.invoke(manager);
            if (result instanceof Number) {
                return ((Number) result).intValue();
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * 保存自己开屏广告展示的时间
     */
    public void setSelfSplashAdNextShowTime() {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        // The current time is stored and isSelfSplashAdOutOfTime adds the server interval to it
        // later; the field is updated too so the cached copy matches storage.
        long nextShowTime = System.currentTimeMillis();
        selfSplashNextShowTime = nextShowTime;
        AdSpUtils.setSelfSplashAdNextShowTime(context, nextShowTime);
    }

    /**
     * 自己的开屏广告是否过了再次展示需要等待的时间
     */
    private boolean isSelfSplashAdOutOfTime() {
        if (context == null) {
            BCLLog.e("context == null");
            return false;
        }
        if (adControlBean == null) {
            BCLLog.e("adControlBean == null");
            return false;
        }
        long splashAdInterval = adControlBean.getSplashAdInterval();
        // The last show time is read from storage once and then cached. The setter updates
        // both storage and this cache.
        if (selfSplashNextShowTime < 0) {
            selfSplashNextShowTime = AdSpUtils.getSelfSplashAdNextShowTime(context);
        }
        long currentTime = System.currentTimeMillis();
        // The interval is in seconds: with 3600 and a show at T ms, this becomes true once now
        // passes T + 3,600,000.
        if (currentTime > selfSplashNextShowTime + splashAdInterval * 1000) {
            return true;
        }
        return false;
    }

    /**
     * 保存三方开屏广告展示的时间
     */
    public void setOtherSplashAdNextShowTime() {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        long nextShowTime = System.currentTimeMillis();
        otherSplashNextShowTime = nextShowTime;
        AdSpUtils.setOtherSplashAdNextShowTime(context, nextShowTime);
    }

    /**
     * 保存切换广告展示的时间
     */
    public void setChangeSplashAdNextShowTime() {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        long nextShowTime = System.currentTimeMillis();
        changeSplashNextShowTime = nextShowTime;
        AdSpUtils.setChangeSplashAdNextShowTime(context, nextShowTime);
    }

    /**
     * 三方开屏广告是否过了再次展示需要等待的时间
     */
    private boolean isOtherSplashAdOutOfTime() {
        if (context == null) {
            BCLLog.e("context == null");
            return false;
        }
        if (adControlBean == null) {
            BCLLog.e("adControlBean == null");
            return false;
        }
        long splashAdInterval = adControlBean.getSplashAdInterval();
        // Mirrors the self-splash check with its own timestamp; the self, other and change splash
        // gates all use getSplashAdInterval.
        if (otherSplashNextShowTime < 0) {
            otherSplashNextShowTime = AdSpUtils.getOtherSplashAdNextShowTime(context);
        }
        long currentTime = System.currentTimeMillis();
        if (currentTime > otherSplashNextShowTime + splashAdInterval * 1000) {
            return true;
        }
        return false;
    }

    /**
     * 切换开屏广告是否过了再次展示需要等待的时间
     */
    private boolean isChangeSplashAdOutOfTime() {
        if (context == null) {
            BCLLog.e("context == null");
            return false;
        }
        if (adControlBean == null) {
            BCLLog.e("adControlBean == null");
            return false;
        }
        long splashAdInterval = adControlBean.getSplashAdInterval();
        if (changeSplashNextShowTime < 0) {
            changeSplashNextShowTime = AdSpUtils.getChangeSplashAdNextShowTime(context);
        }
        long currentTime = System.currentTimeMillis();
        if (currentTime > changeSplashNextShowTime + splashAdInterval * 1000) {
            return true;
        }
        return false;
    }

    /**
     * 保存设备列表原生广告展示的时间
     */
    public void setDeviceAdNextShowTime() {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        long nextShowTime = System.currentTimeMillis();
        AdSpUtils.setDeviceAdNextShowTime(context, nextShowTime);
    }

    /**
     * 设备列表原生广告是否过了再次展示需要等待的时间
     */
    private boolean isDeviceAdOutOfTime() {
        if (context == null) {
            BCLLog.e("context == null");
            return false;
        }
        if (adControlBean == null) {
            BCLLog.e("adControlBean == null");
            return false;
        }
        long deviceAdInterval = adControlBean.getDeviceAdInterval();
        if (deviceNextShowTime < 0) {
            deviceNextShowTime = AdSpUtils.getDeviceAdNextShowTime(context);
        }
        long currentTime = System.currentTimeMillis();
        // Same seconds-to-milliseconds comparison as the splash gates, using the device ad
        // interval.
        if (currentTime > deviceNextShowTime + deviceAdInterval * 1000) {
            return true;
        }
        return false;
    }

    /**
     * 保存设备列表Banner广告展示的时间
     */
    public void setDeviceBannerAdNextShowTime() {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        long nextShowTime = System.currentTimeMillis();
        AdSpUtils.setDeviceBannerAdNextShowTime(context, nextShowTime);
    }

    /**
     * 设备列表Banner广告是否过了再次展示需要等待的时间
     */
    private boolean isDeviceBannerAdOutOfTime() {
        if (context == null) {
            BCLLog.e("context == null");
            return false;
        }
        if (adControlBean == null) {
            BCLLog.e("adControlBean == null");
            return false;
        }
        long deviceAdInterval = adControlBean.getDeviceAdInterval();
        // Keeps its own cached timestamp but uses the same device interval as the native gate.
        if (deviceBannerNextShowTime < 0) {
            deviceBannerNextShowTime = AdSpUtils.getDeviceBannerAdNextShowTime(context);
        }
        long currentTime = System.currentTimeMillis();
        if (currentTime > deviceBannerNextShowTime + deviceAdInterval * 1000) {
            return true;
        }
        return false;
    }

    /**
     * 保存我的页面Banner广告展示的时间
     */
    public void setMineBannerAdNextShowTime() {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        long nextShowTime = System.currentTimeMillis();
        AdSpUtils.setMineBannerAdNextShowTime(context, nextShowTime);
    }

    /**
     * 我的页面Banner广告是否过了再次展示需要等待的时间
     */
    private boolean isMineBannerAdOutOfTime() {
        if (context == null) {
            BCLLog.e("context == null");
            return false;
        }
        if (adControlBean == null) {
            BCLLog.e("adControlBean == null");
            return false;
        }
        long bannerAdInterval = adControlBean.getBannerAdInterval();
        // Uses getBannerAdInterval, the mine-page banner interval, with the same comparison.
        if (mineBannerNextShowTime < 0) {
            mineBannerNextShowTime = AdSpUtils.getMineBannerAdNextShowTime(context);
        }
        long currentTime = System.currentTimeMillis();
        if (currentTime > mineBannerNextShowTime + bannerAdInterval * 1000) {
            return true;
        }
        return false;
    }

    /**
     * 保存积分中心Banner广告展示的时间
     */
    public void setPointsBannerAdNextShowTime() {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        // Like the splash setters, this one also updates the cache, so the points interval
        // applies within the same session.
        pointsBannerNextShowTime = System.currentTimeMillis();
        AdSpUtils.setPointsBannerAdNextShowTime(context, pointsBannerNextShowTime);
    }

    /**
     * 积分中心Banner广告是否过了再次展示需要等待的时间
     */
    private boolean isPointsBannerAdOutOfTime() {
        if (context == null) {
            BCLLog.e("context == null");
            return false;
        }
        if (adControlBean == null) {
            BCLLog.e("adControlBean == null");
            return false;
        }
        long pointsAdInterval = adControlBean.getPointsAdInterval();
        if (pointsBannerNextShowTime < 0) {
            pointsBannerNextShowTime = AdSpUtils.getPointsBannerAdNextShowTime(context);
        }
        long currentTime = System.currentTimeMillis();
        // Same rule as the other gates with the points interval, returning the comparison
        // directly.
        return currentTime > pointsBannerNextShowTime + pointsAdInterval * 1000;
    }

    /**
     * 用户设置不再显示广告是否过了设置的时长再次展示
     */
    public boolean isUserAdOutOfTime() {
        if (context == null) {
            BCLLog.e("context == null");
            return false;
        }
        if (adControlBean == null) {
            BCLLog.e("adControlBean == null");
            return false;
        }

        // getUserAdInterval is in seconds, with -1 meaning a permanent opt-out.
        long adShowInterval = adControlBean.getUserAdInterval();
        BCLLog.e(TAG_AD_CLOSURE_FOREVER, "【isUserAdOutOfTime】adShowInterval = " + adShowInterval);

        if (userNextShowTime < 0) {
            long notShowTime = AdSpUtils.getUserAdNotShowTime(context);
            // The cache becomes MAX_VALUE only when both server and storage say -1; otherwise the
            // stored time is cached. If storage holds -1 but the interval is finite, the cache is
            // -1, storage is re-read on every call, and the comparison below passes.
            if (adShowInterval == -1 && notShowTime == -1) {
                userNextShowTime = Long.MAX_VALUE;
            } else {
                userNextShowTime = notShowTime;
            }

            BCLLog.e(TAG_AD_CLOSURE_FOREVER, "【isUserAdOutOfTime】userNextShowTime = " + userNextShowTime);
        }

        // With a permanent interval the answer depends only on whether the user opted out for
        // good: a MAX_VALUE cache gives false (ads hidden), anything else gives true.
        if (adShowInterval == -1) {
            return userNextShowTime != Long.MAX_VALUE;
        }

        long currentTime = System.currentTimeMillis();
        // Example: interval 86400 s and opt-out at T, so ads are allowed again after T +
        // 86,400,000 ms.
        if (currentTime > userNextShowTime + adShowInterval * 1000) {
            return true;
        }
        return false;
    }

    /**
     * 穿山甲广告是否过了设置的时长再次展示
     */
    public boolean isTDAdOutOfTime() {
        if (context == null) {
            BCLLog.e("context == null");
            return false;
        }
        if (adControlBean == null) {
            BCLLog.e("adControlBean == null");
            return false;
        }
        long adShowInterval = adControlBean.getUserAdInterval();

        BCLLog.e(TAG_AD_CLOSURE_FOREVER, "【isTDAdOutOfTime】adShowInterval = " + adShowInterval);

        // Same logic as isUserAdOutOfTime but with the TD opt-out time; both read the same server
        // interval.
        if (tdADUserNextShowTime < 0) {

            long notShowTime = AdSpUtils.getUserTDAdNotShowTime(context);
            if (adShowInterval == -1 && notShowTime == -1) {
                tdADUserNextShowTime = Long.MAX_VALUE;
            } else {
                tdADUserNextShowTime = notShowTime;
            }

            BCLLog.e(TAG_AD_CLOSURE_FOREVER, "【isTDAdOutOfTime】tdADUserNextShowTime = " + tdADUserNextShowTime);
        }

        if(adShowInterval == -1){
            return tdADUserNextShowTime != Long.MAX_VALUE;
        }

        long currentTime = System.currentTimeMillis();
        if (currentTime > tdADUserNextShowTime + adShowInterval * 1000) {
            return true;
        }
        return false;
    }


    //用户多少天设置不再显示广告
    public String getUserAdClosedDayNum() {
        // Returns "" without a control bean, "-1" for a permanent close, and otherwise the
        // interval in seconds formatted by DateUtils.secondToTime.
        if (adControlBean == null) {
            BCLLog.e("adControlBean == null");
            return "";
        }
        long adShowInterval = adControlBean.getUserAdInterval();

        if (adShowInterval == -1) {
            return "-1";
        }

        return DateUtils.secondToTime(adShowInterval);
    }

    //用户多少天设置不再显示广告
    public String getUserTDAdClosedDayNum() {
        if (adControlBean == null) {
            BCLLog.e("adControlBean == null");
            return "";
        }
        long adShowInterval = adControlBean.getUserAdInterval();

        if (adShowInterval == -1) {
            return "-1";
        }

        return DateUtils.secondToTime(adShowInterval);
    }

    /**
     * 保存用户设置不再显示的广告展示的时间
     */
    public void setUserAdNotShowTime() {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        // Without a control bean the interval counts as 0, so a timestamp is stored instead of the
        // permanent -1.
        long adShowInterval = 0;
        if (adControlBean != null) {
            adShowInterval = adControlBean.getUserAdInterval();
        }
        // A permanent close stores -1 in storage and MAX_VALUE in the cache, matching how
        // isUserAdOutOfTime reads them.
        if (adShowInterval == -1) {
            AdSpUtils.setUserAdNotShowTime(context, -1L);
            userNextShowTime = Long.MAX_VALUE;
        } else {
            userNextShowTime = System.currentTimeMillis();
            AdSpUtils.setUserAdNotShowTime(context, userNextShowTime);
        }
        BCLLog.e(TAG_AD_CLOSURE_FOREVER, "【setUserAdNotShowTime】userNextShowTime = " + userNextShowTime);

    }

    /**
     * 保存用户设置不再显示的穿山甲广告展示的时间
     */
    public void setUserTDAdNotShowTime() {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }

        long adShowInterval = 0;
        if (adControlBean != null) {
            adShowInterval = adControlBean.getUserAdInterval();
        }
        if (adShowInterval == -1) {
            AdSpUtils.setUserTDAdNotShowTime(context, -1L);
            tdADUserNextShowTime = Long.MAX_VALUE;
        } else {
            tdADUserNextShowTime = System.currentTimeMillis();
            AdSpUtils.setUserTDAdNotShowTime(context, tdADUserNextShowTime);
        }

        BCLLog.e(TAG_AD_CLOSURE_FOREVER, "【setUserTDAdNotShowTime】tdADUserNextShowTime = " + tdADUserNextShowTime);

    }

    //清除用户设置的不再显示广告信息
    public void clearUserAdNotShowTime() {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        // Stores 0 and resets the cache to -1, so the next gate call re-reads storage; with a
        // start of 0 the window counts as elapsed for any ordinary interval.
        AdSpUtils.setUserAdNotShowTime(context, 0L);
        userNextShowTime = -1;
    }

    //清除用户设置的不再显示穿山甲广告信息
    public void clearUserTDAdNotShowTime() {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        AdSpUtils.setUserTDAdNotShowTime(context, 0L);
        tdADUserNextShowTime = -1;
    }

    /**
     * 获取开屏广告配置
     */
    private String getSplashConfig() {
        // Source order: the test asset when test ads are on, otherwise the server config cached by
        // updateAdConfig, otherwise the bundled asset; an empty result is returned as "".
        if (context == null) {
            BCLLog.e("context == null");
            return "";
        }
        if (adControlBean == null) {
            return SPLASH_CONFIG_INFO;
        }
        String sConfig = null;
        if (adControlBean.getIsTestAd() == 1) {
            BCLLog.d("Advertising, open screen advertising use test advertising space");
            sConfig = getJson(context, TEST_SPLASH_CONFIG_INFO);
        } else {
            sConfig = AdSpUtils.getSplashConfig(context);
            if (!TextUtils.isEmpty(sConfig)) {
                BCLLog.d("Advertisements, open screen advertisements use the advertising space configured by the server");
            } else {
                BCLLog.d("Local advertising space is used for advertising and open screen advertising");
                sConfig = getJson(context, SPLASH_CONFIG_INFO);
            }
        }
        if (TextUtils.isEmpty(sConfig)) {
            return "";
        } else {
            return sConfig;
        }
    }

    /**
     * 获取GroMore开屏广告配置
     */
    private void getGroMoreSplashConfig() {
        // Same source order, but with the mediation splash config cached by updateGromoreAdConfig;
        // the result is parsed into the appId and splash slot fields instead of being returned.
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        if (adControlBean == null) {
            return;
        }
        String sConfig = null;
        if (adControlBean.getIsTestAd() == 1) {
            BCLLog.d("Advertising, open screen advertising use test advertising space");
            sConfig = getJson(context, TEST_SPLASH_CONFIG_INFO);
        } else {
            sConfig = AdSpUtils.getGroMoreSplashConfig(context);
            if (!TextUtils.isEmpty(sConfig)) {
                BCLLog.d("Advertisements, open screen advertisements use the advertising space configured by the server");
            } else {
                BCLLog.d("Local advertising space is used for advertising and open screen advertising");
                sConfig = getJson(context, SPLASH_CONFIG_INFO);
            }
        }
        // optString yields "" for missing keys, so absent slots become empty and loadSplashCSJ
        // then declines to load; a parse error leaves the previous field values in place.
        if (TextUtils.isEmpty(sConfig)) {
            return;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(sConfig);
                appId = jsonObject.optString("appId");
                adspotid = jsonObject.optString("adspotid");
                safeAdspotid = jsonObject.optString("safeAdspotid");
                safeAppId = jsonObject.optString("safeAppId");
                adnName = jsonObject.optString("adnName");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取显示广告条目的配置
     */
    private String getDeviceNativeConfig() {
        // Same test, server, asset source order as getSplashConfig, applied to the device-list
        // native slot; getDeviceBannerConfig and getMineBannerConfig below follow it too.
        if (context == null) {
            BCLLog.e("context == null");
            return "";
        }
        if (adControlBean == null) {
            return DEVICE_NATIVE_CONFIG_INFO;
        }
        String sConfig = null;
        if (adControlBean.getIsTestAd() == 1) {
            BCLLog.d("Advertising, device list advertising use test advertising space");
            sConfig = getJson(context, TEST_DEVICE_NATIVE_CONFIG_INFO);
        } else {
            sConfig = AdSpUtils.getDeviceNativeConfig(context);
            if (!TextUtils.isEmpty(sConfig)) {
                BCLLog.d("Advertisement, device list advertisement uses the advertisement position configured by the server");
            } else {
                BCLLog.d("Advertisements, device list advertisements use local advertising space");
                sConfig = getJson(context, DEVICE_NATIVE_CONFIG_INFO);
            }
        }
        if (TextUtils.isEmpty(sConfig)) {
            return "";
        } else {
            return sConfig;
        }
    }

    /**
     * 设备列表Banner广告配置
     */
    private String getDeviceBannerConfig() {
        if (context == null) {
            BCLLog.e("context == null");
            return "";
        }
        if (adControlBean == null) {
            return DEVICE_BANNER_CONFIG_INFO;
        }
        String sConfig = null;
        if (adControlBean.getIsTestAd() == 1) {
            BCLLog.d("Advertising, device list banner advertising use test advertising space");
            sConfig = getJson(context, TEST_DEVICE_BANNER_CONFIG_INFO);
        } else {
            sConfig = AdSpUtils.getDeviceBannerConfig(context);
            if (!TextUtils.isEmpty(sConfig)) {
                BCLLog.d("Advertisement, device list Banner uses the advertisement position configured by the server");
            } else {
                BCLLog.d("Advertisement, device list banners use local advertising space");
                sConfig = getJson(context, DEVICE_BANNER_CONFIG_INFO);
            }
        }
        if (TextUtils.isEmpty(sConfig)) {
            return "";
        } else {
            return sConfig;
        }
    }

    /**
     * 我的页面Banner广告配置
     */
    private String getMineBannerConfig() {
        if (context == null) {
            BCLLog.e("context == null");
            return "";
        }
        if (adControlBean == null) {
            return BANNER_CONFIG_INFO;
        }
        String sConfig = null;
        if (adControlBean.getIsTestAd() == 1) {
            BCLLog.d("Advertising, my page banner advertising use test advertising space");
            sConfig = getJson(context, TEST_BANNER_CONFIG_INFO);
        } else {
            sConfig = AdSpUtils.getMineBannerConfig(context);
            if (!TextUtils.isEmpty(sConfig)) {
                BCLLog.d("Advertisement, my page banner uses the advertising space configured by the server");
            } else {
                BCLLog.d("Advertising, my page banner uses local advertising space");
                sConfig = getJson(context, BANNER_CONFIG_INFO);
            }
        }
        if (TextUtils.isEmpty(sConfig)) {
            return "";
        } else {
            return sConfig;
        }
    }

    /**
     * Prefers ANDROID_GROMORE_AD_CONFIG.points when loading the points banner, if configured.
     */
    private String getGroMoreBannerConfigJson() {
        if (context == null) {
            BCLLog.e("context == null");
            return "";
        }
        // Points loads try the server points slot first, accepted only with both appId and
        // adspotid; otherwise the bundled mediation banner asset is used, its test variant in test
        // mode.
        if (isPointsBannerLoad) {
            String pointsSlot = normalizedGroMoreSlotConfig(AdSpUtils.getGroMorePointsConfig(context));
            if (!TextUtils.isEmpty(pointsSlot)) {
                BCLLog.d(TAG, "Use server " + ANDROID_GROMORE_AD_CONFIG + ".points for banner");
                return pointsSlot;
            }
        }
        String fileName = GROMORE_BANNER_CONFIG_INFO;
        if (adControlBean != null && adControlBean.getIsTestAd() == 1) {
            fileName = TEST_GROMORE_BANNER_CONFIG_INFO;
        }
        String sConfig = getJson(context, fileName);
        return TextUtils.isEmpty(sConfig) ? "" : sConfig;
    }

    /**
     * Returns the config re-serialized when it parses and has non-empty appId and adspotid, else
     * ""; other keys such as safeAdspotid pass through unchanged.
     */
    private String normalizedGroMoreSlotConfig(String sConfig) {
        if (TextUtils.isEmpty(sConfig)) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(sConfig);
            String appId = jsonObject.optString("appId");
            String adspotid = jsonObject.optString("adspotid");
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(adspotid)) {
                return "";
            }
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Reads "interval" in seconds, default 30, and clamps it: 10 gives 30, 60 stays 60, 200 gives
     * 120.
     */
    private int bannerCarouselIntervalFromConfig(JSONObject jsonObject) {
        int intervalSec = jsonObject != null ? jsonObject.optInt("interval", 30) : 30;
        if (intervalSec < 30) {
            return 30;
        }
        if (intervalSec > 120) {
            return 120;
        }
        return intervalSec;
    }

    /**
     * Reads an asset as text, joining lines without separators, which is harmless for JSON. Any
     * failure, including a missing file or a null context, is printed and whatever was read so far
     * is returned, so a missing asset yields "".
     */
    public static String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        //使用IO流读取json文件内容
        BufferedReader bufferedReader = null;
        try {
            //获得assets资源管理器
            AssetManager assetManager = context.getAssets();
            bufferedReader = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 本app是否支持广告功能
     */
    private boolean isAppSupportAdvertisement() {
        // Only hasAdvertisement == 1 enables ads; a missing config or function status counts as
        // disabled, which makes every gate that calls this return false.
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus != null) {
                return functionStatus.getHasAdvertisement() == 1;
            }
        }
        return false;
    }

    /**
     * 检测是否需要更新电商广告配置，并回调配置内容
     */
    public void checkIsShowEcommerceAd(TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        if (!isAppSupportAdvertisement()) {
            listener.onFailed(-1);
            return;
        }
        if (context == null) {
            BCLLog.e("context == null");
            listener.onFailed(-1);
            return;
        }
        // getEcommerceAdVersion is the target version and getCurEcommerceAdVersion the last one
        // fetched; a higher target triggers a fetch, otherwise the cached config string goes
        // straight to onSuccess.
        int newVer = AppUtils.getEcommerceAdVersion(context);
        if (newVer > AppUtils.getCurEcommerceAdVersion(context)) {
            BCLLog.d(TAG, "The commerce advertisement configuration has the latest version and needs to be updated");
            getEcommerceAdConfig(newVer, listener);
        } else {
            listener.onSuccess(getDeviceListADConfig());
            BCLLog.d(TAG, "There is no latest version of advertising configuration, and no update is required");
        }
    }

    public String getDeviceListADConfig() {
        return AdSpUtils.getDeviceADConfig(context);
    }

    /**
     * 电商列表广告测试工具界面调试入口
     */
    public void launchTestTools() {

    }


    public void destroySplash() {
        // 销毁开屏广告
        if (csjSplashAd != null && csjSplashAd.getMediationManager() != null) {
            csjSplashAd.getMediationManager().destroy();
        }
    }

    /**
     * 加载开屏的穿山甲广告
     */
    public void loadSplashCSJ(Activity activity, final FrameLayout adContainer, final ViewGroup logoContainer, final BaseADListener baseADListener) {
        // Both slot ids come from getGroMoreSplashConfig, which initAd runs; without them the
        // listener gets onAdFailed(null), so listeners must accept a null error.
        if (TextUtils.isEmpty(adspotid) || TextUtils.isEmpty(safeAdspotid)) {
            if (baseADListener != null) {
                baseADListener.onAdFailed(null);
            }
            return;
        }

        BCLLog.d("startADSDK loadSplashCSJ");

        TTAdNative tTAdNative = TTAdSdk.getAdManager().createAdNative(activity);

        // Load success reports onAdSucceed and reveals the logo; render success shows the ad and
        // reports onAdExposure. The last argument, 3500, is the SDK's load timeout in
        // milliseconds.
        tTAdNative.loadSplashAd(buildSplashAdslot(), new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {

                BCLLog.d("startADSDK loadSplashCSJ onSplashRenderSuccess");
                showSplashAd(csjSplashAd, adContainer, baseADListener);
                BCLLog.i(TAG, "onSplashRenderSuccess");
                if (logoContainer != null) {
                    logoContainer.setVisibility(View.VISIBLE);
                }
                if (baseADListener != null) {
                    baseADListener.onAdExposure();
                }
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError adError) {
                BCLLog.d("startADSDK loadSplashCSJ onSplashRenderFail");
                // An error is forwarded only when the SDK supplies one; a null error produces no
                // callback.
                if (adError != null) {
                    BCLLog.i(TAG, "onSplashRenderFail code=" + adError.getCode() + " msg:" + adError.getMsg());
                    if (baseADListener != null) {
                        baseADListener.onAdFailed(new AdError(String.valueOf(adError.getCode()), adError.getMsg()));
                    }
                }
            }

            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                BCLLog.d("startADSDK loadSplashCSJ onSplashLoadSuccess");
                BCLLog.e(TAG, "onSplashLoadSuccess");
                if (logoContainer != null) {
                    logoContainer.setVisibility(View.VISIBLE);
                }
                if (baseADListener != null) {
                    baseADListener.onAdSucceed();
                }
            }

            @Override
            public void onSplashLoadFail(CSJAdError adError) {
                BCLLog.d("startADSDK loadSplashCSJ onSplashLoadFail");
                if (adError != null) {
                    BCLLog.i(TAG, "onSplashLoadFail code=" + adError.getCode() + " msg:" + adError.getMsg());
                    if (baseADListener != null) {
                        baseADListener.onAdFailed(new AdError(String.valueOf(adError.getCode()), adError.getMsg()));
                    }
                }
            }
        }, 3500);
    }

    /**
     * Keeps the ad for destroySplash, forwards click and close events to the listener, then
     * renders the splash view into the container.
     */
    private void showSplashAd(final CSJSplashAd splashAd, final ViewGroup container, final BaseADListener baseADListener) {
        if (splashAd == null || container == null) {
            BCLLog.e("splashAd == null || container == null");
            return;
        }
        csjSplashAd = splashAd;

        BCLLog.d("startADSDK loadSplashCSJ showSplashAd");
        splashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd csjSplashAd) {

                BCLLog.d("startADSDK loadSplashCSJ showSplashAd onSplashAdShow");

                MediationBaseManager mMediationManager = splashAd.getMediationManager();

                // On show, the serving network's eCPM, names and slot are logged when the
                // mediation manager reports them; nothing is forwarded to the listener.
                if (mMediationManager != null && mMediationManager.getShowEcpm() != null) {

                    MediationAdEcpmInfo mediationAdEcpmInfo = mMediationManager.getShowEcpm();

                    BCLLog.d(String.format("startADSDK loadSplashCSJ showSplashAd onSplashAdShow ecpm:%s,sdkName:%s,customSdkName:%s,slotId:%s", mediationAdEcpmInfo.getEcpm(), mediationAdEcpmInfo.getSdkName(), mediationAdEcpmInfo.getCustomSdkName(), mediationAdEcpmInfo.getSlotId()));
                }
            }

            @Override
            public void onSplashAdClick(CSJSplashAd csjSplashAd) {

                BCLLog.d("startADSDK loadSplashCSJ showSplashAd onSplashAdClick");
                if (baseADListener != null) {
                    baseADListener.onAdClicked();
                }
            }

            @Override
            public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {

                BCLLog.d("startADSDK loadSplashCSJ showSplashAd onSplashAdClose");
                if (baseADListener != null) {
                    baseADListener.onAdClose();
                }
            }
        });
        //展示SplashView
        splashAd.showSplashView(container);

    }

    /**
     * Requests a full-screen image size in pixels from ScreenUtils and passes adnName,
     * safeAdspotid and safeAppId as the mediation splash request info, with an empty fourth
     * argument.
     */
    private AdSlot buildSplashAdslot() {
        int realHeight = ScreenUtils.getScreenHeight(context);
        int realWidth = ScreenUtils.getScreenWidth(context);
        return new AdSlot.Builder()
                .setCodeId(adspotid)
                // 设置SplashView的宽高
                .setImageAcceptedSize(realWidth, realHeight)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setExtraObject("show_adn_load_error_detail", true)
                        .setMediationSplashRequestInfo(
                                new MediationSplashRequestInfo(adnName, safeAdspotid, safeAppId, "") {
                                }
                        )
                        .build()
                )
                .build();
    }

    public void destroyDeviceNative() {
    }

    //摧毁列表banner广告
    public void destroyDeviceBanner() {

    }
}
