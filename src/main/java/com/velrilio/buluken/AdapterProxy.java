/*
 * initializeADN reads appId and apiKey from the config map and fails at once if appId is empty.
 * Otherwise it captures the host's custom controller, pushes the personalized-ads flag to the
 * DalritoSdk singleton, then builds and starts a config. That config's CustomController answers
 * device-identifier and permission queries at run time, and its InitCallback forwards the result
 * to callInitSuccess or callInitFail. Any throwable during setup is reported as an init failure
 * too. notifyPrivacyStatusChange pushes the flag again later, and the static notifyBiddingResult
 * is shared by the ad adapters to turn a WMBidResult into win or loss maps.
 */
package com.velrilio.buluken;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.dalrito.sdk.DalritoSdk;
import com.dalrito.sdk.api.DalritoSdkConfig;
import com.dalrito.sdk.api.CustomController;
import com.dalrito.sdk.api.IBiddingNotify;
import com.dalrito.sdk.api.InitCallback;
import com.velrilio.sdk.WMAdConfig;
import com.velrilio.sdk.WMCustomController;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.base.TBError;
import com.velrilio.sdk.common.logger.LogFactory;
import com.velrilio.sdk.custom.WMCustomAdapterProxy;
import com.velrilio.sdk.models.WMBidResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Bridges the WindMill custom adapter to DalritoSdk initialisation, privacy settings and bid result
 * reporting.
 */
public class AdapterProxy extends WMCustomAdapterProxy {
    private final static String TAG = "buluken.AdapterProxy";
    /**
     * Set during initializeADN only when the host config supplies a controller. The
     * CustomController methods read it on every query, and while it is null they fall back to the
     * CustomController base implementation.
     */
    private WMCustomController controller;

    @Override
    public void initializeADN(final Context context, final Map<String, Object> wmConfig) {
        try {
            // A non-String value throws ClassCastException, which the catch below reports as an
            // init failure. A missing apiKey is passed on as null.
            final String appId = (String) wmConfig.get("appId");
            final String apiKey = (String) wmConfig.get("apiKey");

            LogFactory.getLogger().i(TAG, () -> "initializeADN Start ");
            // A null or empty appId is reported with ERROR_ADN_INIT plus an appended message, and
            // DalritoSdk is never initialised.
            if (TextUtils.isEmpty(appId)) {
                final TBError error = TBError.ERROR_ADN_INIT.copy();
                error.setMessage(error.getMessage() + "; 渠道AppId为空");
                callInitFail(error.getErrorCode(), error.getMessage());
                return;
            }

            final WMAdConfig adConfig = WindMillAd.sharedAds().getAdConfig();
            if(adConfig != null && adConfig.getCustomController() != null){
                controller = adConfig.getCustomController();
            }
            LogFactory.getDebugger().d(TAG,() -> "setSupportPersonalized: " + WindMillAd.sharedAds().isPersonalizedAdvertisingOn());
            // Pushed before init. notifyPrivacyStatusChange repeats this call when the host's
            // privacy state changes.
            DalritoSdk.getInstance().setPersonalRecommend(WindMillAd.sharedAds().isPersonalizedAdvertisingOn());
            final DalritoSdkConfig.Builder builder = new DalritoSdkConfig.Builder().showLog(WindMillAd.sharedAds().isDebugEnable());
            // callInitBefore receives the builder after showLog is set, and the app id, secret,
            // controller and callback are applied after it returns.
            callInitBefore(builder);
            final DalritoSdkConfig config = builder
                    .appId(appId)
                    .appSecret(apiKey)
                    .customController(new CustomController() {
                        @Override
                        public String getImei() {
                            // IMEI, MAC address, phone state and Wi-Fi state are never offered.
                            // Those overrides return an empty string or false whatever the
                            // controller says.
                            return "";
                        }

                        @Override
                        public String getAndroidId() {
                            // The host controller decides when present, otherwise the base
                            // implementation does. The OAID, Android ID permission, sensor and
                            // disk-space methods below follow the same pattern.
                            if (controller != null) {
                                return controller.getAndroidId();
                            } else {
                                return super.getAndroidId();
                            }
                        }

                        @Override
                        public String getOaid() {
                            if (controller != null) {
                                return controller.getDevOaid();
                            } else {
                                return super.getOaid();
                            }
                        }

                        @Override
                        public String getMacAddress() {
                            return "";
                        }

                        @Override
                        public boolean canUseMac() {
                            return false;
                        }

                        @Override
                        public boolean canUseAndroidId() {
                            if (controller != null) {
                                return controller.isCanUseAndroidId();
                            } else {
                                return super.canUseAndroidId();
                            }
                        }

                        @Override
                        public boolean canReadLocation() {
                            // The flag is read on every query, so changing personalization affects
                            // later answers without another init.
                            final boolean setSupportPersonalized = WindMillAd.sharedAds().isPersonalizedAdvertisingOn();
                            LogFactory.getDebugger().d(TAG, () -> "canReadLocation setSupportPersonalized: " + setSupportPersonalized);
                            if (!setSupportPersonalized) {//关闭个性化推荐后，不传定位信息
                                return false;
                            }
                            // The controller or the base implementation is consulted only once
                            // personalization is on.
                            if (controller != null) {
                                return controller.isCanUseLocation();
                            } else {
                                return super.canReadLocation();
                            }
                        }

                        @Override
                        public Location getLocation() {
                            final boolean setSupportPersonalized = WindMillAd.sharedAds().isPersonalizedAdvertisingOn();
                            LogFactory.getDebugger().d(TAG, () -> "getLocation setSupportPersonalized: " + setSupportPersonalized);
                            if (!setSupportPersonalized) {//关闭个性化推荐后，不传定位信息
                                // Unlike canReadLocation, which returns false here, this falls
                                // back to the base implementation when personalization is off.
                                return super.getLocation();
                            }
                            if (controller != null) {
                                return controller.getLocation();
                            } else {
                                return super.getLocation();
                            }
                        }

                        @Override
                        public boolean canUsePhoneState() {
                            return false;
                        }

                        @Override
                        public boolean canUseWifiState() {
                            return false;
                        }

                        @Override
                        public boolean canUseSensor() {
                            if (controller != null) {
                                return controller.isCanUseSensor();
                            } else {
                                return super.canUseSensor();
                            }
                        }

                        @Override
                        public boolean canReadDiskSpace() {
                            if (controller != null) {
                                return controller.isCanUseSpaceSize();
                            } else {
                                return super.canReadDiskSpace();
                            }
                        }
                    })
                    .setInitCallback(new InitCallback() {
                        @Override
                        public void onSuccess() {
                            LogFactory.getLogger().i(TAG, () -> "initializeADN Success ");
                            callInitSuccess();
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            LogFactory.getLogger().i(TAG, () -> "initializeADN Fail " + code + " " + msg);
                            // The code and message come straight from DalritoSdk and are forwarded
                            // unchanged.
                            callInitFail(code, msg);
                        }
                    })
                    .build();
            // The result is reported only through the InitCallback above, and this method returns
            // nothing.
            DalritoSdk.getInstance().init(context, config);
        } catch (final Throwable e) {
            // Catching Throwable also covers the ClassCastException from the config casts and any
            // error thrown by the SDK calls.
            LogFactory.getLogger().i(TAG, () -> "initializeADN Exception " + e.getMessage());
            if (LogFactory.getLogger().isDebug()) {
                e.printStackTrace();
            }
            final TBError error = TBError.ERROR_ADN_INIT.copy();
            error.setMessage(error.getMessage() + "; 渠道初始化崩溃异常");
            // The exception text goes into the internal message, while the public message only
            // gets the fixed suffix.
            error.setInternalMsg(e.getMessage());
            callInitFail(error.getErrorCode(), error.getMessage());
        }
    }

    @Override
    public String getNetworkSdkVersion() {
        return DalritoSdk.getVersionName();
    }

    @Override
    public int baseOnToBidCustomAdapterVersion() {
        return 2;
    }

    @Override
    public int getAdapterSdkVersion() {
        return 51000;
    }

    @Override
    public void notifyPrivacyStatusChange() {
        try {
            LogFactory.getDebugger().d(TAG, () -> "notifyPrivacyStatusChange setSupportPersonalized: " + WindMillAd.sharedAds().isPersonalizedAdvertisingOn());
            // Failures here are swallowed, and the stack trace is printed only in debug logging.
            DalritoSdk.getInstance().setPersonalRecommend(WindMillAd.sharedAds().isPersonalizedAdvertisingOn());
        } catch (final Exception e) {
            if (LogFactory.getLogger().isDebug()) {
                e.printStackTrace();
            }
        }
    }

    /******************* 竞价传递结果方法 *************************/

    /**
     * 通用的竞价信息传递方法
     *
     * @param bidNotify 广告接口
     * @param info      融合 Android SDK 提供的竞价信息对象 WMBidResult
     */
    public static void notifyBiddingResult(final IBiddingNotify bidNotify, final WMBidResult info) {
        // With no notifier or no result, nothing is sent.
        if (bidNotify == null || info == null) {
            return;
        }
        LogFactory.getLogger().i(TAG, () -> "notifyBiddingResult: " + info);
        try {
            final Map<String, Object> biddingInfo = new HashMap<>();
            // winEcpm is a string parsed as a double, so "12.5" becomes 12.5 and null becomes 0. A
            // non-numeric string throws NumberFormatException, which the catch below logs, and no
            // notification is sent.
            final double ecpm = (info.winEcpm != null ? Double.parseDouble(info.winEcpm) : 0);
            if (info.isWin) {
                LogFactory.getLogger().i(TAG, () -> "notifyBiddingResult isWin: " + info.isWin + " ecpm：" + ecpm);
                biddingInfo.put("win_first_price", ecpm);//竞胜方出价
                biddingInfo.put("win_highest_loss_price", ecpm); // 竞败方最高出价，此处传竞胜价
                // A win sends both prices with the same value, so winEcpm "8.0" gives
                // {win_first_price: 8.0, win_highest_loss_price: 8.0}.
                bidNotify.sendWinNotify(biddingInfo);
            } else {//竞败，传递出价和竞败原因
                biddingInfo.put("loss_first_price", ecpm);//竞胜方出价
                // The loss reason is always 100, whatever caused the loss.
                biddingInfo.put("loss_reason", 100);// 竞败原因
                LogFactory.getLogger().i(TAG, () -> "notifyBiddingResult isWin: " + info.isWin + " map：" + biddingInfo);
                bidNotify.sendLossNotify(biddingInfo);
            }
        } catch (final Exception e) {
            if (LogFactory.getLogger().isDebug()) {
                e.printStackTrace();
            }
            LogFactory.getLogger().e(TAG, () -> "notifyBiddingResult: " + e);
        }
    }
}
