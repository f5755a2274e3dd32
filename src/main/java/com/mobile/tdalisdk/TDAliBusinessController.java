/*
 * Configures and wraps the IoTSmart SDK for the app. The public initAliSDK overloads and
 * initAliSDKNew turn either a flavor number or a TDPushConfig into a push config plus an optional
 * app key and secret. Apart from a null config, each of them ends in the private initAliSDK, which
 * sets the environments and calls IoTSmart.init. Later calls change SDK logging, pick or read the
 * account country, and set the SDK language. Language tags go through getNewLanguage and then
 * getAliSupportLanguage, which falls back on the stored country when a tag is not supported.
 */
package com.mobile.tdalisdk;

import android.text.TextUtils;

import anet.channel.util.ALog;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.openaccount.ConfigManager;
import com.alibaba.sdk.android.openaccount.OpenAccountSDK;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAP;
import com.aliyun.alink.linksdk.tmp.TmpSdk;
import com.aliyun.alink.linksdk.tools.ThreadTools;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientImpl;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestWrapper;
import com.aliyun.iot.aep.sdk.apiclient.tracker.Tracker;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl;
import com.aliyun.iot.aep.sdk.credential.listener.IoTTokenInvalidListener;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.aliyun.iot.aep.sdk.framework.config.GlobalConfig;
import com.blankj.utilcode.util.ActivityUtils;
import com.mobile.basesdk.bean.TDCountry;
import com.mobile.basesdk.bean.TDPushConfig;
import com.mobile.basesdk.callback.TDSDKListener;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.Locale;

public class TDAliBusinessController {

    /**
     * Sets the Google client id on the account ConfigManager. The private initAliSDK calls this
     * just before it builds the IoTSmart InitConfig.
     */
    public void preInit() {
        ConfigManager.getInstance().setGoogleClientId("YOUR_GOOGLE_CLIENT_ID");
    }

    /**
     * Builds the push config from a caller-supplied TDPushConfig instead of the built-in flavor
     * table. The six push fields, the key and the secret are copied as they are, so an empty key
     * or secret makes the private initAliSDK skip the AppKeyConfig.
     */
    public void initAliSDKNew(TDPushConfig pushConfig) {
        // A null config only logs and returns, and nothing is initialized.
        if (pushConfig == null) {
            BCLLog.d("[TDAliBusinessController] initAliSDKNew config is null");
            return;
        }
        IoTSmart.PushConfig iotConfig=new IoTSmart.PushConfig();
        iotConfig.fcmSendId=pushConfig.fcmSendId;
        iotConfig.fcmApplicationId = pushConfig.fcmApplicationId;
        iotConfig.oppoAppKey = pushConfig.oppoAppKey;
        iotConfig.oppoAppSecret = pushConfig.oppoAppSecret;
        iotConfig.xiaomiAppId = pushConfig.xiaomiAppId;
        iotConfig.xiaomiAppkey = pushConfig.xiaomiAppkey;
        initAliSDK(iotConfig,pushConfig.appKey,pushConfig.appSecret);
    }

    /**
     * Passes an empty key and secret. Only flavors whose branch sets its own key and secret get an
     * AppKeyConfig. For example, flavor 5 leaves both empty, so IoTSmart.init runs without one.
     */
    public void initAliSDK(int flavorType) {
        initAliSDK(flavorType,"","");
    }

    /**
     * Fills a push config from a fixed per-flavor table and then initializes. Flavors 1 and 4 set
     * the xiaomi fields and clear the oppo pair, and the others set the two FCM fields. Flavors 1,
     * 2, 3, 4, 8, 9 and 11 also replace the caller's key and secret, while 5–7, 10 and 15–20 keep
     * what was passed. Any other number, such as 12, leaves the push config empty and keeps the
     * caller's key and secret.
     */
    public void initAliSDK(int flavorType,String appKey,String appSecret) {

        BCLLog.d("[TDAliBusinessController] initAliSDK Start");
        BCLLog.printActionLog("[TDAliBusinessController] initAliSDK Start");
        IoTSmart.PushConfig iotConfig=new IoTSmart.PushConfig();
        if (flavorType == 1) {
            iotConfig.xiaomiAppId = "YOUR_XIAOMI_APP_ID_1";
            iotConfig.xiaomiAppkey = "YOUR_XIAOMI_APP_KEY_1";
            iotConfig.oppoAppKey = "";
            iotConfig.oppoAppSecret = "";
            appKey = "YOUR_APP_KEY_1";
            appSecret = "YOUR_APP_SECRET_1";
        }
        else if (flavorType == 2) {
            iotConfig.fcmApplicationId="YOUR_FCM_APPLICATION_ID_2";
            iotConfig.fcmSendId="YOUR_FCM_SENDER_ID_2";
            appKey = "YOUR_APP_KEY_2";
            appSecret = "YOUR_APP_SECRET_2";
        }
        else if (flavorType == 4) {
            iotConfig.xiaomiAppId = "YOUR_XIAOMI_APP_ID_4";
            iotConfig.xiaomiAppkey = "YOUR_XIAOMI_APP_KEY_4";
            iotConfig.oppoAppKey = "";
            iotConfig.oppoAppSecret = "";
            appKey = "YOUR_APP_KEY_4";
            appSecret = "YOUR_APP_SECRET_4";
        }
        else if (flavorType == 3) {
            iotConfig.fcmApplicationId="YOUR_FCM_APPLICATION_ID_3";
            iotConfig.fcmSendId="YOUR_FCM_SENDER_ID_3";
            appKey = "YOUR_APP_KEY_3";
            appSecret = "YOUR_APP_SECRET_3";
        }
        else if (flavorType == 5) {
            iotConfig.fcmApplicationId="YOUR_FCM_APPLICATION_ID_5";
            iotConfig.fcmSendId="YOUR_FCM_SENDER_ID_5";
        }
        else if (flavorType == 6) {
            iotConfig.fcmApplicationId="YOUR_FCM_APPLICATION_ID_6";
            iotConfig.fcmSendId="YOUR_FCM_SENDER_ID_6";
        }else if (flavorType == 7) {
            iotConfig.fcmApplicationId="YOUR_FCM_APPLICATION_ID_7";
            iotConfig.fcmSendId="YOUR_FCM_SENDER_ID_7";
        }
        else if (flavorType == 8) {
            iotConfig.fcmApplicationId="YOUR_FCM_APPLICATION_ID_8";
            iotConfig.fcmSendId="YOUR_FCM_SENDER_ID_8";

            appKey = "YOUR_APP_KEY_8";
            appSecret = "YOUR_APP_SECRET_8";
        }
        else if (flavorType == 9) {
            iotConfig.fcmApplicationId="YOUR_FCM_APPLICATION_ID_9";
            iotConfig.fcmSendId="YOUR_FCM_SENDER_ID_9";
            appKey = "YOUR_APP_KEY_9";
            appSecret = "YOUR_APP_SECRET_9";
        }
        else if (flavorType == 10) {
            iotConfig.fcmApplicationId="YOUR_FCM_APPLICATION_ID_10";
            iotConfig.fcmSendId="YOUR_FCM_SENDER_ID_10";
        }
        else if (flavorType == 15) {
            iotConfig.fcmApplicationId="YOUR_FCM_APPLICATION_ID_15";
            iotConfig.fcmSendId="YOUR_FCM_SENDER_ID_15";
        }
        else if (flavorType == 16) {
            iotConfig.fcmApplicationId="YOUR_FCM_APPLICATION_ID_16";
            iotConfig.fcmSendId="YOUR_FCM_SENDER_ID_16";
        }
        else if (flavorType == 17) {
            iotConfig.fcmApplicationId="YOUR_FCM_APPLICATION_ID_17";
            iotConfig.fcmSendId="YOUR_FCM_SENDER_ID_17";
        }
        else if (flavorType == 18) {
            iotConfig.fcmApplicationId="YOUR_FCM_APPLICATION_ID_18";
            iotConfig.fcmSendId="YOUR_FCM_SENDER_ID_18";
        }
        else if (flavorType == 19) {
            iotConfig.fcmApplicationId="YOUR_FCM_APPLICATION_ID_19";
            iotConfig.fcmSendId="YOUR_FCM_SENDER_ID_19";
        }
        else if (flavorType == 20) {
            iotConfig.fcmApplicationId="YOUR_FCM_APPLICATION_ID_20";
            iotConfig.fcmSendId="YOUR_FCM_SENDER_ID_20";
        }else if (flavorType == 11) {
            iotConfig.fcmApplicationId="YOUR_FCM_APPLICATION_ID_11";
            iotConfig.fcmSendId="YOUR_FCM_SENDER_ID_11";

            appKey = "YOUR_APP_KEY_11";
            appSecret = "YOUR_APP_SECRET_11";
        }
        BCLLog.d("[TDAliBusinessController] initAliSDK Start setPush");
        BCLLog.printActionLog("[TDAliBusinessController] initAliSDK Start setPush");
        // Reached for every flavor, known or not, so initialization runs even with an empty push
        // config.
        initAliSDK(iotConfig,appKey,appSecret);
    }

    /**
     * Shared initialization path, and the order of its steps matters. Log levels and preInit come
     * first. Then an InitConfig (region 0, production, debug off) receives the optional key pair
     * and the push config. The global API and bone environments default to release and may be
     * overridden by Env. Only then does IoTSmart.init run; push logging, product scope and the
     * TmpSdk switch are set afterwards.
     */
    private void initAliSDK(IoTSmart.PushConfig iotPush,String appKey,String appSecret) {

        BCLLog.d("[TDAliBusinessController] initAliSDK setPush Start");

        BCLLog.printActionLog("[TDAliBusinessController] initAliSDK setPush Start");

        // Sets the CoAP and network channel log levels before the SDK starts, so initialization
        // itself runs with them.
        AlcsCoAP.setLogLevelEx(7);
        ALog.setPrintLog(false);
        BCLLog.d("[TDAliBusinessController] initAliSDK preInit");
        BCLLog.printActionLog("[TDAliBusinessController] initAliSDK preInit");
        preInit();

        IoTSmart.InitConfig initConfig = new IoTSmart.InitConfig().
                setRegionType(0).//
                setProductEnv("production").//
                setDebug(false);
        // Both key and secret must be non-empty. If either is empty, no AppKeyConfig is attached
        // and IoTSmart.init gets none.
        if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret)) {
            BCLLog.d("[TDAliBusinessController] IoTSmart.init appKey:" + appKey);
            IoTSmart.AppKeyConfig appKeyConfig = new IoTSmart.AppKeyConfig();
            appKeyConfig.appKey = appKey;
            appKeyConfig.appSecret = appSecret;
            initConfig.setAppKeyConfig(appKeyConfig);
        }

        initConfig.setPushConfig(iotPush);

        // Release is the default for both environments, and the Env block below can replace each
        // one separately.
        GlobalConfig.getInstance().setApiEnv("release");
        GlobalConfig.getInstance().setBoneEnv("release");

        Env env = Env.getInstance();
        // Only a non-null Env that reports isSwitched overrides anything, and each value overrides
        // only when it is non-empty. For example, an Env with an empty bone env keeps release for
        // it. All of this happens before IoTSmart.init receives initConfig.
        if (env != null && env.isSwitched()) {
            // 设置环境
            if (!TextUtils.isEmpty(env.getApiEnv())) {
                GlobalConfig.getInstance().setApiEnv(env.getApiEnv());
            }
            if (!TextUtils.isEmpty(env.getBoneEnv())) {
                GlobalConfig.getInstance().setBoneEnv(env.getBoneEnv());
            }
            if (!TextUtils.isEmpty(env.getProductEnv())) {
                initConfig.setProductEnv(env.getProductEnv());
            }
        }


        BCLLog.d("[TDAliBusinessController] IoTSmart.init start");

        BCLLog.printActionLog("[TDAliBusinessController] IoTSmart.init start");
        // Uses the application singleton as context and hands over the InitConfig built above.
        IoTSmart.init(AApplication.getInstance(), initConfig);
        BCLLog.d("[TDAliBusinessController] IoTSmart.init end");

        BCLLog.printActionLog("[TDAliBusinessController] IoTSmart.init end");

        // Push logging is turned down after init; openLog(true) or setLogLevel can raise it later.
        PushServiceFactory.getCloudPushService().setLogLevel(-1);

        BCLLog.d("[TDAliBusinessController] IoTSmart.setProductScope");
        BCLLog.printActionLog("[TDAliBusinessController] IoTSmart.setProductScope");
        // 设置插件产品市场
        IoTSmart.setProductScope("product_scope_published");

        TmpSdk.setTmpAbilityConfigMap("KEY_ENABLE_LOCAL_SEARCH_GET_IP_ADDRESS", "false");//关闭本地搜索获取IP地址
    }

    /**
     * Turns verbose SDK logging on or off. The request Tracker is created once and kept in the
     * static logTracker, so the instance unregistered on false is the same one registered on true.
     */
    public void openLog(boolean openLog) {

        if (logTracker == null) {
            // Each callback logs one request stage with a readable dump of the request and, where
            // given, the response. Send, failure and response events log at info, and the raw
            // wrapper events log at debug.
            logTracker = new Tracker() {
                final String TAG = "APIGatewaySDKDelegate$Tracker";

                @Override
                public void onSend(IoTRequest ioTRequest) {
                    com.aliyun.iot.aep.sdk.log.ALog.i(TAG, "onSend:\r\n" + toString(ioTRequest));
                }

                @Override
                public void onRealSend(IoTRequestWrapper ioTRequestWrapper) {
                    com.aliyun.iot.aep.sdk.log.ALog.d(TAG, "onRealSend:\r\n" + toString(ioTRequestWrapper));
                }

                @Override
                public void onRawFailure(IoTRequestWrapper ioTRequestWrapper, Exception exception) {
                    // Raw failures also print the stack trace as well as the message.
                    com.aliyun.iot.aep.sdk.log.ALog.d(TAG, "onRawFailure:\r\n" + toString(ioTRequestWrapper) + "ERROR-MESSAGE:" + exception.getMessage());
                    exception.printStackTrace();
                }

                @Override
                public void onFailure(IoTRequest ioTRequest, Exception exception) {
                    com.aliyun.iot.aep.sdk.log.ALog.i(TAG, "onFailure:\r\n" + toString(ioTRequest) + "ERROR-MESSAGE:" + exception.getMessage());
                }

                @Override
                public void onRawResponse(IoTRequestWrapper ioTRequestWrapper, IoTResponse ioTResponse) {
                    com.aliyun.iot.aep.sdk.log.ALog.d(TAG, "onRawResponse:\r\n" + toString(ioTRequestWrapper) + toString(ioTResponse));
                }

                @Override
                public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                    com.aliyun.iot.aep.sdk.log.ALog.i(TAG, "onResponse:\r\n" + toString(ioTRequest) + toString(ioTResponse));
                }

                // Builds multi-line text of scheme, host, path, API version and JSON params. A
                // null host prints as empty, and null params print nothing after the label.
                private String toString(IoTRequest request) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("Request:\r\n");
                    builder.append("url:");
                    builder.append(request.getScheme()).append("://").append(request.getHost() == null ? "" : request.getHost()).append(request.getPath());
                    builder.append("\r\n");
                    builder.append("apiVersion:").append(request.getAPIVersion());
                    builder.append("\r\n");
                    builder.append("params:").append(request.getParams() != null ? JSON.toJSONString(request.getParams()) : "");
                    builder.append("\r\n");

                    return builder.toString();
                }

                // Like the request version, but adds the payload id and the whole payload as JSON.
                // Here an empty host, not only a null one, prints as empty.
                private String toString(IoTRequestWrapper requestWrapper) {
                    IoTRequest request = requestWrapper.request;
                    StringBuilder builder = new StringBuilder();
                    builder.append("Request:\r\n");
                    builder.append("id:").append(requestWrapper.payload.getId());
                    builder.append("\r\n");
                    builder.append("apiEnv:");
                    builder.append("\r\n");
                    builder.append("url:");
                    builder.append(request.getScheme()).append("://").append(TextUtils.isEmpty(requestWrapper.request.getHost()) ? "" : requestWrapper.request.getHost()).append(request.getPath());
                    builder.append("\r\n");
                    builder.append("apiVersion:").append(request.getAPIVersion());
                    builder.append("\r\n");
                    builder.append("params:").append(request.getParams() != null ? JSON.toJSONString(request.getParams()) : "");
                    builder.append("\r\n");
                    builder.append("payload:").append(JSON.toJSONString(requestWrapper.payload));
                    builder.append("\r\n");

                    return builder.toString();
                }

                // Formats id, code, message, localized message and data; null data prints as empty
                // text.
                private String toString(IoTResponse response) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("Response:\r\n");
                    builder.append("id:").append(response.getId());
                    builder.append("\r\n");
                    builder.append("code:").append(response.getCode());
                    builder.append("\r\n");
                    builder.append("message:").append(response.getMessage());
                    builder.append("\r\n");
                    builder.append("localizedMsg:").append(response.getLocalizedMsg());
                    builder.append("\r\n");
                    builder.append("data:").append(response.getData() == null ? "" : response.getData().toString());
                    builder.append("\r\n");

                    return builder.toString();
                }
            };
        }

        // Turning logging on sets the two ALog levels in every process. It registers the tracker
        // and enables IoTSmart debug and push logging only in the process whose name equals the
        // package name.
        if (openLog) {
            com.aliyun.iot.aep.sdk.log.ALog.setLevel((byte) 1);
            com.aliyun.alink.linksdk.tools.ALog.setLevel((byte) 2);
            String curProcessName = ThreadTools.getProcessName(AApplication.getInstance(), android.os.Process.myPid());
            // In any other process the method returns here, after the level changes.
            if (!TextUtils.equals(AApplication.getInstance().getPackageName(), curProcessName)) {
                return;
            }
            IoTAPIClientImpl.getInstance().registerTracker(logTracker);
            IoTSmart.setDebugLevel(1);
            IoTSmart.setDebug(true);
            PushServiceFactory.getCloudPushService().setLogLevel(1);
        } else {
            // Turning logging off does no process check and leaves the two ALog levels as they
            // were. Only the tracker, IoTSmart debug and push logging are reverted.
            IoTAPIClientImpl.getInstance().unregisterTracker(logTracker);
            IoTSmart.setDebug(false);
            PushServiceFactory.getCloudPushService().setLogLevel(-1);
        }
    }

    /**
     * Maps one switch value to four SDK log levels and applies them all. 0 and any unlisted value
     * keep the defaults 1, 1, 1 and 2. For example, switchLevel 2 sets the aep ALog to 4, the
     * IoTSmart debug level to 4, the link tools ALog to 3 and the push log to 0. Unlike openLog,
     * it neither registers the tracker nor calls setDebug.
     */
    public void setLogLevel(int switchLevel) {
        int logLevel = 1;
        int iotSmartLogLevel = 1;
        int logSDKLogLevel = 1;
        int alogLevel = 2;

        switch (switchLevel) {
            case 0:
                break;
            case 1:
                logLevel = 2;
                iotSmartLogLevel = 2;
                logSDKLogLevel = 1;
                alogLevel = 2;
                break;
            case 2:
                logLevel = 4;
                iotSmartLogLevel = 4;
                logSDKLogLevel = 3;
                alogLevel = 0;
                break;
            case 3:
                logLevel = 3;
                iotSmartLogLevel = 3;
                logSDKLogLevel = 2;
                alogLevel = 1;
                break;
            case 4:
                logLevel = 5;
                iotSmartLogLevel = 5;
                logSDKLogLevel = 4;
                alogLevel = 0;
                break;
            default:
                break;
        }
        com.aliyun.iot.aep.sdk.log.ALog.setLevel((byte) logLevel);
        com.aliyun.alink.linksdk.tools.ALog.setLevel((byte) logSDKLogLevel);
        IoTSmart.setDebugLevel(iotSmartLogLevel);
        PushServiceFactory.getCloudPushService().setLogLevel(alogLevel);
    }

    /**
     * Opens the SDK country picker. Once the chosen country is stored, it sets the language and
     * reports the country as a TDCountry with the success flag.
     */
    public void showSelectCountryList(final TDSDKListener.TDSelectCountryCallback tdSelectCountryCallback) {

        // The region part of the tag comes from the default Locale, while the language part comes
        // from the top activity's configuration. A French UI with a CA default region gives
        // "fr-CA". A top activity must exist when this runs.
        final String country = Locale.getDefault().getCountry();
        Locale current = ActivityUtils.getTopActivity().getResources().getConfiguration().locale;
        final String languageF = BCLStringUtils.format("%s-%s", current.getLanguage(), country);
        IoTSmart.showCountryList(new IoTSmart.ICountrySelectCallBack() {
            @Override
            public void onCountrySelect(final IoTSmart.Country country) {
                IoTSmart.setCountry(country, new IoTSmart.ICountrySetCallBack() {
                    @Override
                    public void onCountrySet(boolean isSuccess) {
                        // The language is set whether or not setCountry succeeded, using the tag
                        // built before the picker opened.
                        IoTSmart.setLanguage(getAliSupportLanguage(languageF));

                        BCLLog.e("IoTSmart.setCountry  :   " + isSuccess);
                        TDCountry tdCountry = new TDCountry();
                        tdCountry.code = country.code;
                        tdCountry.areaName = country.areaName;
                        tdCountry.isoCode = country.isoCode;
                        tdCountry.domainAbbreviation = country.domainAbbreviation;
                        tdCountry.pinyin = country.pinyin;
                        // A null callback is allowed: the country and language are still set, and
                        // only the report is skipped.
                        if (tdSelectCountryCallback != null) {
                            tdSelectCountryCallback.onCountrySelect(tdCountry, isSuccess);
                        }
                    }
                });
            }
        });
    }

    /**
     * Normalizes the tag through getAliSupportLanguage. For example, "pt-BR" is applied as
     * "pt-PT", and an unsupported tag falls back by country.
     */
    public void setAliLanguage(String language) {
        BCLLog.d("Set language：" + OpenAccountSDK.getAndroidContext());
        BCLLog.d("Current language：" + language);
        BCLLog.printActionLog("Current language：" + language);
        IoTSmart.setLanguage(getAliSupportLanguage(language));
    }

    /**
     * Only code, domainAbbreviation and areaName are copied to the SDK country. The callback
     * receives the caller's own tdCountry, not a value read back from the SDK. tdCountry is
     * dereferenced, so it must not be null.
     */
    public void setAliCountry(final TDCountry tdCountry, final TDSDKListener.TDSelectCountryCallback tdSelectCountryCallback) {
        IoTSmart.Country country = new IoTSmart.Country();
        country.code = tdCountry.code;
        country.domainAbbreviation = tdCountry.domainAbbreviation;
        country.areaName = tdCountry.areaName;
        IoTSmart.setCountry(country, new IoTSmart.ICountrySetCallBack() {
            @Override
            public void onCountrySet(boolean b) {
                if (tdSelectCountryCallback != null) {
                    tdSelectCountryCallback.onCountrySelect(tdCountry, b);
                }
            }
        });
    }

    /**
     * Static, so any caller can read the stored country without an instance. Returns null when the
     * SDK has none, otherwise a new TDCountry with five fields copied.
     */
    public static TDCountry getAliCountry() {
        IoTSmart.Country country = IoTSmart.getCountry();
        if (country == null) {
            return null;
        }
        TDCountry tdCountry = new TDCountry();
        tdCountry.areaName = country.areaName;
        tdCountry.code = country.code;
        tdCountry.domainAbbreviation = country.domainAbbreviation;
        tdCountry.pinyin = country.pinyin;
        tdCountry.isoCode = country.isoCode;
        return tdCountry;
    }

    /**
     * Replaces any earlier invalid-token listener on the credential manager. A null listener still
     * installs the wrapper, which then only logs.
     */
    public void setAliTokenStatusListener(final TDSDKListener.TDAliTokenStatusListener listener) {
        IoTCredentialManageImpl.getInstance(AApplication.getInstance()).
                setIotTokenInvalidListener(new IoTTokenInvalidListener() {
                    @Override
                    public void onIoTTokenInvalid() {
                        BCLLog.e("Token failure");
                        if (listener != null) {
                            listener.onIoTTokenInvalid();
                        }
                    }
                });
    }

    /**
     * Clears the listener by passing null, so later token invalidation no longer reaches the app's
     * listener.
     */
    public void releaseAliTokenStatusListener() {
        IoTCredentialManageImpl.getInstance(AApplication.getInstance()).setIotTokenInvalidListener(null);
    }


    /**
     * Picks a language tag the SDK accepts, after first normalizing the input with getNewLanguage.
     * An empty result falls back on the stored country's domainAbbreviation: CN gives zh-CN, HK,
     * MO and TW give zh-TW, and anything else, or no country, gives en-US. A normalized tag found
     * in the supported list is returned as is. Other tags go through a few special cases and then
     * the same country fallback.
     */
    public String getAliSupportLanguage(String newLanguage) {
        TDCountry country = getAliCountry();
        newLanguage = getNewLanguage(newLanguage);

        if (TextUtils.isEmpty(newLanguage)) {
            // 如果没有获取到语言
            if (country == null) {
                // 也没有获取地区
                return "en-US";
            }
            if (TextUtils.equals(country.domainAbbreviation, "CN")) {
                return "zh-CN";
            } else if (TextUtils.equals(country.domainAbbreviation, "HK") || TextUtils.equals(country.domainAbbreviation, "MO") ||
                    TextUtils.equals(country.domainAbbreviation, "TW")) {
                return "zh-TW";
            } else {
                return "en-US";
            }
        }

        // The supported list is built on first use and kept in a static field for the life of the
        // process.
        if (aliSupportLanguages == null) {
            aliSupportLanguages = new ArrayList<String>();
            aliSupportLanguages.add("zh-CN");
            aliSupportLanguages.add("en-US");
            aliSupportLanguages.add("fr-FR");
            aliSupportLanguages.add("de-DE");
            aliSupportLanguages.add("ko-KR");
            aliSupportLanguages.add("es-ES");
            aliSupportLanguages.add("ru-RU");
            aliSupportLanguages.add("it-IT");
            aliSupportLanguages.add("pl-PL");
            aliSupportLanguages.add("nl-NL");
            aliSupportLanguages.add("tr-TR");
            aliSupportLanguages.add("zh-TW");
            aliSupportLanguages.add("pt-PT");
            aliSupportLanguages.add("vi-VN");
            aliSupportLanguages.add("th-TH");
            aliSupportLanguages.add("ar-SA");
            aliSupportLanguages.add("ja-JP");
            aliSupportLanguages.add("in-ID");
            aliSupportLanguages.add("hu-HU");
            aliSupportLanguages.add("cs-CZ");
            aliSupportLanguages.add("sk-SK");
        }

        // 直接包含返回
        if (aliSupportLanguages.contains(newLanguage)) {
            return newLanguage;
        }

        // 香港的
        if (TextUtils.equals("zh-HK", newLanguage)) {
            return "zh-TW";
        }

        // 希腊
        if (newLanguage.contains("el-")) {
            // Tags that getNewLanguage does not map keep their own form. For example, "el-GR"
            // arrives unchanged and ends here as en-US instead of going through the country
            // fallback; kk- and uz- below work the same way.
            return "en-US";
        }
        // 哈萨克
        if (newLanguage.contains("kk-")) {
            return "en-US";
        }
        // 乌兹别克
        if (newLanguage.contains("uz-")) {
            return "en-US";
        }

        // Any other unmapped tag, such as "sv-SE", uses the country fallback, so with a CN country
        // it becomes zh-CN.
        if (country == null) {
            return "en-US";
        }
        if (TextUtils.equals(country.domainAbbreviation, "CN")) {
            return "zh-CN";
        } else if (TextUtils.equals(country.domainAbbreviation, "HK") || TextUtils.equals(country.domainAbbreviation, "MO") ||
                TextUtils.equals(country.domainAbbreviation, "TW")) {
            return "zh-TW";
        } else {
            return "en-US";
        }
    }

    /**
     * Normalizes a tag of exactly two dash-separated parts by its language part alone. "zh" maps
     * to zh-TW for regions HK, MO and TW, and to zh-CN otherwise. Known languages get one fixed
     * region, so "fr-BE" becomes "fr-FR". Empty input or any other part count, such as "en" or
     * "zh-Hant-TW", gives an empty string, and an unknown language part returns the tag unchanged.
     */
    private String getNewLanguage(String aliSupportLanguage) {
        if (TextUtils.isEmpty(aliSupportLanguage)) {
            return "";
        }

        String[] split = aliSupportLanguage.split("-");
        if (split.length != 2) {
            return "";
        }

        if (TextUtils.equals(split[0], "zh")) {
            if (TextUtils.equals(split[1], "HK") || TextUtils.equals(split[1], "MO") ||
                    TextUtils.equals(split[1], "TW")) {
                return "zh-TW";
            }
            return "zh-CN";
        }

        if (TextUtils.equals(split[0], "en")) {
            aliSupportLanguage = "en-US";
        } else if (TextUtils.equals(split[0], "fr")) {
            aliSupportLanguage = "fr-FR";
        } else if (TextUtils.equals(split[0], "de")) {
            aliSupportLanguage = "de-DE";
        } else if (TextUtils.equals(split[0], "ko")) {
            aliSupportLanguage = "ko-KR";
        } else if (TextUtils.equals(split[0], "es")) {
            aliSupportLanguage = "es-ES";
        } else if (TextUtils.equals(split[0], "ru")) {
            aliSupportLanguage = "ru-RU";
        } else if (TextUtils.equals(split[0], "it")) {
            aliSupportLanguage = "it-IT";
        } else if (TextUtils.equals(split[0], "pl")) {
            aliSupportLanguage = "pl-PL";
        } else if (TextUtils.equals(split[0], "nl")) {
            aliSupportLanguage = "nl-NL";
        } else if (TextUtils.equals(split[0], "tr")) {
            aliSupportLanguage = "tr-TR";
        } else if (TextUtils.equals(split[0], "pt")) {
            aliSupportLanguage = "pt-PT";
        } else if (TextUtils.equals(split[0], "vi")) {
            aliSupportLanguage = "vi-VN";
        } else if (TextUtils.equals(split[0], "th")) {
            aliSupportLanguage = "th-TH";
        } else if (TextUtils.equals(split[0], "ar")) {
            aliSupportLanguage = "ar-SA";
        } else if (TextUtils.equals(split[0], "ja")) {
            aliSupportLanguage = "ja-JP";
        } else if (TextUtils.equals(split[0], "in")) {
            aliSupportLanguage = "in-ID";
        } else if (TextUtils.equals(split[0], "hu")) {
            aliSupportLanguage = "hu-HU";
        } else if (TextUtils.equals(split[0], "cs")) {
            aliSupportLanguage = "cs-CZ";
        } else if (TextUtils.equals(split[0], "sk")) {
            aliSupportLanguage = "sk-SK";
        }
        // Matching is case-sensitive, so "FR-fr" is returned unchanged and later falls through to
        // the country fallback; likewise "zh-hk" becomes zh-CN.
        return aliSupportLanguage;
    }

    /**
     * Static and shared by every instance, so the tracker one controller registers is the one
     * another controller unregisters.
     */
    private static Tracker logTracker;
    /**
     * Filled on the first getAliSupportLanguage call whose normalized tag is non-empty.
     */
    private static ArrayList<String> aliSupportLanguages=null;
}
