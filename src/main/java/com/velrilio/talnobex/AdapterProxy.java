/*
 * Connects the mediation SDK to the channel ad SDK. initializeADN reads the channel token and key
 * from the server extras and builds a WMAdSdk with a privacy controller. It then reports the
 * outcome through callInitSuccess or callInitFail. The privacy callbacks check the global
 * personalized-advertising switch first, then the WMCustomController captured from the ad config,
 * so they only see the app's controller once initializeADN has run. notifyPrivacyStatusChange
 * later pushes the same switch into ConstantInfo, and the static notifyBiddingResult is shared by
 * the format adapters to send a win notice to whichever channel ad object they hold.
 */
package com.velrilio.talnobex;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.talnobex.appsdkdex.WMAdSdk;
import com.talnobex.appsdkdex.WMCustomPrivateController;
import com.talnobex.appsdkdex.ads.WMAdInterstitial;
import com.talnobex.appsdkdex.ads.WMAdRewardVideo;
import com.talnobex.appsdkdex.ads.WMAdSplashad;
import com.talnobex.common.bean.WMLocation;
import com.talnobex.common.utils.ConstantInfo;
import com.velrilio.sdk.WMAdConfig;
import com.velrilio.sdk.WMCustomController;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.base.TBError;
import com.velrilio.sdk.common.logger.LogFactory;
import com.velrilio.sdk.custom.WMCustomAdapterProxy;
import com.velrilio.sdk.models.WMBidResult;

import java.util.Map;

/**
 * 渠道代理类。
 */
public class AdapterProxy extends WMCustomAdapterProxy {

    private static final String TAG = "talnobex.AdapterProxy";
    /**
     * Captured in initializeADN only when the ad config supplies one. While it is null, the
     * delegating privacy callbacks fall back to the WMCustomPrivateController defaults, and the
     * sensor option is left at the builder default.
     */
    private WMCustomController controller;

    /**
     * 初始化三方 SDK。
     *
     * @param context     传入的聚合 SDK 的 Context
     * @param serverExtras 传入聚合 SDK 的 ServerExtra
     */
    @Override
    public void initializeADN(Context context, Map<String, Object> serverExtras) {
        try {
            // The config and its controller are both null-checked, so a missing config just leaves
            // controller unset instead of failing init.
            WMAdConfig adConfig = WindMillAd.sharedAds().getAdConfig();
            if (adConfig != null && adConfig.getCustomController() != null) {
                controller = adConfig.getCustomController();
            }
            // 获取渠道在平台配置项中填入的 AppToken，apiKey 以正确初始化广告SDK。
            String appToken = (String) serverExtras.get("appId");
            // A null serverExtras map throws a NullPointerException on the lookup above, and a
            // non-String value throws a ClassCastException; both land in the catch at the end and
            // are reported as init failures.
            String apiKey = (String) serverExtras.get("apiKey");
            // The WX app id is passed to the builder as is; unlike the token and key, it is not
            // checked for emptiness.
            String wxAppId = WindMillAd.sharedAds().getWxOpenAppId();

            // Both values must be non-empty. If either is null or "", init fails with
            // ERROR_ADN_INIT plus the reason, and the method returns before any builder work.
            if (TextUtils.isEmpty(appToken) || TextUtils.isEmpty(apiKey)) {
                // 判断传入的参数中是否有 AppToken 或 apiKey
                TBError tbError = TBError.ERROR_ADN_INIT.copy();
                tbError.setMessage(tbError.getMessage() + "; 渠道AppToken 或 AppKey为空");
                callInitFail(tbError.getErrorCode(), tbError.getMessage());
                return;
            }

            LogFactory.getLogger().i(TAG,()->"initializeADN appToken: " + appToken);

            WMAdSdk.Builder builder = new WMAdSdk.Builder();
            LogFactory.getDebugger().d(TAG,()->"setSupportPersonalized: " + WindMillAd.sharedAds().isPersonalizedAdvertisingOn());
            // The personalization flag is read once here for the builder. Later changes reach the
            // channel through notifyPrivacyStatusChange and through the controller callbacks
            // below, which re-read the flag on every call.
            builder.enablePersonalized(WindMillAd.sharedAds().isPersonalizedAdvertisingOn());
            builder.debug(WindMillAd.sharedAds().isDebugEnable());
            // Each callback decides one kind of device-data access. Location, app list and install
            // packages are denied outright when personalization is off. Phone state and wifi state
            // are always denied, IMEI and MAC address always come back empty, and the rest defer
            // to the app's controller when there is one.
            builder.setPrivateController(new WMCustomPrivateController() {
                @Override
                public boolean isCanUseLocation() {
                    // Read live instead of cached, so switching personalization off after init
                    // immediately stops location use.
                    boolean supportPersonalized = WindMillAd.sharedAds().isPersonalizedAdvertisingOn();
                    LogFactory.getDebugger().d(TAG,()->"isCanUseLocation setSupportPersonalized: " + supportPersonalized);
                    if (!supportPersonalized) {
                        return false;
                    }
                    if (controller != null) {
                        return controller.isCanUseLocation();
                    }
                    return super.isCanUseLocation();
                }

                @Override
                public WMLocation getLocation() {
                    boolean supportPersonalized = WindMillAd.sharedAds().isPersonalizedAdvertisingOn();
                    LogFactory.getDebugger().d(TAG,()->"getLocation setSupportPersonalized: " + supportPersonalized);
                    if (!supportPersonalized) {
                        return super.getLocation();
                    }
                    if (controller != null) {
                        // Only latitude and longitude are copied into the WMLocation. A null
                        // Location from the controller falls through to the default below.
                        Location location = controller.getLocation();
                        if (location != null) {
                            WMLocation locationBean = new WMLocation();
                            locationBean.setLatitude(location.getLatitude());
                            locationBean.setLongitude(location.getLongitude());
                            return locationBean;
                        }
                    }
                    return super.getLocation();
                }

                @Override
                public boolean isCanUsePhoneState() {
                    // Denied no matter what the app's controller says.
                    return false;
                }

                @Override
                public boolean isCanUseOaid() {
                    if (controller != null) {
                        return controller.isCanUseOaid();
                    }
                    return super.isCanUseOaid();
                }

                @Override
                public boolean isCanUseWriteExternal() {
                    if (controller != null) {
                        return controller.isCanUseWriteExternal();
                    }
                    return super.isCanUseWriteExternal();
                }

                @Override
                public String getDevOaid() {
                    if (controller != null) {
                        return controller.getDevOaid();
                    }
                    return super.getDevOaid();
                }

                @Override
                public String getDevImei() {
                    // 任何场景禁用
                    return "";
                }

                @Override
                public String getDevMacAddress() {
                    // 任何场景禁用
                    return "";
                }

                @Override
                public boolean isCanUseWifiState() {
                    // Denied no matter what the app's controller says.
                    return false;
                }

                @Override
                public boolean isCanUseAppList() {
                    // Same gating as location: personalization off always means false, whatever
                    // the controller allows.
                    boolean supportPersonalized = WindMillAd.sharedAds().isPersonalizedAdvertisingOn();
                    LogFactory.getDebugger().d(TAG,()->"isCanUseAppList setSupportPersonalized: " + supportPersonalized);
                    if (!supportPersonalized) {
                        return false;
                    }
                    if (controller != null) {
                        return controller.isCanUseAppList();
                    }
                    return super.isCanUseAppList();
                }

                @Override
                public boolean isCanUseInstallPackages(){
                    boolean supportPersonalized = WindMillAd.sharedAds().isPersonalizedAdvertisingOn();
                    LogFactory.getDebugger().d(TAG,()->"isCanUseInstallPackages setSupportPersonalized: " + supportPersonalized);
                    if (!supportPersonalized) {
                        return false;
                    }
                    if (controller != null) {
                        return controller.isCanUseAppList();
                    }
                    return super.isCanUseInstallPackages();
                }

                @Override
                public boolean isCanUsePermissionRecordAudio(){
                    if (controller != null) {
                        return controller.isCanUsePermissionRecordAudio();
                    }
                    return super.isCanUsePermissionRecordAudio();
                }
            });
            // Without a controller, enableSensor is never called and the builder keeps its own
            // default.
            if (controller != null){
                builder.enableSensor(controller.isCanUseSensor());
            }
            // The builder reaches callInitBefore while still unbuilt, before the token, key and WX
            // app id are applied and build(context) runs.
            callInitBefore(builder);
            builder.setToken(appToken)
                    .setkey(apiKey)
                    .setWXAppId(wxAppId)
                    .build(context).init(new WMAdSdk.IInitCallback() {
                @Override
                public void onSuccess() {
                    LogFactory.getLogger().i(TAG, ()->"initializeADN complete ，callInitSuccess");
                    // Init success is reported only from this callback, so callInitSuccess arrives
                    // asynchronously and only after the channel finishes.
                    callInitSuccess();
                }

                @Override
                public void onFail(String msg) {
                    LogFactory.getLogger().i(TAG,()->"initializeADN fail: " + msg);
                    TBError tbError = TBError.ERROR_ADN_INIT.copy();
                    // The channel text is appended to the base message; for example, msg "timeout"
                    // yields "<base message>; 渠道初始化报错: timeout".
                    tbError.setMessage(new StringBuilder(tbError.getMessage()).append(String.format(
                            "; 渠道初始化报错: %s", msg)).toString());
                    callInitFail(tbError.getErrorCode(), tbError.getMessage());
                }
            });
        } catch (Throwable throwable) {
            // Catches anything thrown during setup or by build/init. The failure is reported with
            // the throwable's message kept as the internal message, and the stack trace is printed
            // only in debug logging.
            LogFactory.getLogger().i(TAG,()->"initializeADN crash: " + throwable.getMessage());
            if (LogFactory.getLogger().isDebug()) {
                throwable.printStackTrace();
            }
            TBError tbError = TBError.ERROR_ADN_INIT.copy();
            tbError.setMessage(tbError.getMessage() + "; 渠道初始化崩溃异常");
            tbError.setInternalMsg(throwable.getMessage());
            callInitFail(tbError.getErrorCode(), tbError.getMessage());
        }
    }

    /**
     * 获取三方 SDK 的版本号。
     *
     * @return 三方 SDK 的版本号
     */
    @Override
    public String getNetworkSdkVersion() {
        // Delegates to the channel SDK; the value is not stored here.
        return WMAdSdk.getSdkVersion();
    }

    /**
     * 隐私状态变化时，将个性化推荐开关同步到渠道 SDK。
     */
	@Override
	public void notifyPrivacyStatusChange() {
		try {
            LogFactory.getDebugger().d(TAG,()->"notifyPrivacyStatusChange: " + WindMillAd.sharedAds().isPersonalizedAdvertisingOn());
			// Copies the current switch into the channel's static ConstantInfo. Any exception is
			// swallowed, and its stack trace is printed only in debug logging.
			ConstantInfo.setEnablePersonalized(WindMillAd.sharedAds().isPersonalizedAdvertisingOn());
		} catch (Exception e) {
			if (LogFactory.getLogger().isDebug()) {
				e.printStackTrace();
			}
		}

	}

    /**
     * 将竞价结果通知渠道广告对象，竞胜时发送竞胜通知。
     */
    public static void notifyBiddingResult(Object biddingAdData, WMBidResult bidResult) {
        // A null ad object or result is logged and ignored, which also covers adapters that were
        // destroyed and nulled their field.
        if (biddingAdData == null || bidResult == null) {
            LogFactory.getLogger().e(TAG, ()->"notifyBiddingResult: biddingAdData or bidResult is null");
            return;
        }
        try {
            LogFactory.getLogger().i(TAG,()->"notifyBiddingResult: " + bidResult);
            boolean isWin = bidResult.isWin;
            // A null winEcpm becomes 0, and "12.5" parses to 12.5. A non-numeric string throws
            // NumberFormatException, which the catch below logs, so no win notice is sent. The
            // parsed value is only logged.
            double ecpm = bidResult.winEcpm == null ? 0 : Double.parseDouble(bidResult.winEcpm);
            // Only wins lead to a channel call; a lost bid produces just the log line above.
            if (isWin) {
                LogFactory.getLogger().i(TAG,()-> "notifyBiddingResult isWin：" + isWin +
                        " ecpm：" + ecpm);
                // Dispatches on the runtime type with null info. WmNativeAd covers both native
                // implementations, and an object matching none of the four types is silently
                // skipped.
                if (biddingAdData instanceof WMAdSplashad) {
                    ((WMAdSplashad)biddingAdData).sendWinNotificationWithInfo(null);
                } else if (biddingAdData instanceof WMAdInterstitial) {
                    ((WMAdInterstitial)biddingAdData).sendWinNotificationWithInfo(null);
                } else if (biddingAdData instanceof WMAdRewardVideo) {
                    ((WMAdRewardVideo)biddingAdData).sendWinNotificationWithInfo(null);
                } else if (biddingAdData instanceof WmNativeAd) {
                    ((WmNativeAd) biddingAdData).sendWinNotificationWithInfo(null);
                }
            }
        } catch (Exception e) {
            if (LogFactory.getLogger().isDebug()) {
                e.printStackTrace();
            }
            LogFactory.getLogger().e(TAG,()->"notifyBiddingResult: " + e);
        }
    }

    /**
     * 基线版本号。
     *
     * @return 基线版本号
     */
    @Override
    public int baseOnToBidCustomAdapterVersion() {
        // Fixed baseline version reported to the mediation layer.
        return 2;
    }

    /**
     * 获取渠道的 SDK 基础版本。
     *
     * @return sdk 基础版本
     */
    @Override
    public int getAdapterSdkVersion() {
        // Fixed SDK base version reported to the mediation layer.
        return 39000;
    }

}
