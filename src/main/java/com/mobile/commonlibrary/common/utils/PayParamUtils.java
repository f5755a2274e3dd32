/*
 * Keeps payment login state in the "pay_login" sandbox store and answers feature checks from it.
 * loginPay first resets the cloud and share flags to 0, then posts the customer id, a timestamp
 * and an MD5 of both to the pay login URL. On a successful reply it saves the token, cdn, h5ver,
 * flags, environment and client id, then posts RefreshPayLoginMessage. The getters read those keys
 * back with defaults, and the feature checks combine the stored flags with the app config soft
 * type and share setting. The static isGetNetworkError flag is set by each failure path of the
 * login callback and feeds isEnableCloudNetWorkErrorOrUsing, while getPayHeader builds the map
 * later pay requests use.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.commonlibrary.business.deviceModule.provider.CloudBuyStateProvider;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.eventbus.RefreshPayLoginMessage;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.mvp.net.OkHttpTool;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 支付功能参数
 */
public class PayParamUtils {
    /**
     * Prefix that getP2pWebDomain puts before the configured domain.
     */
    public static final String PRO_HTTP_PROTOCOL = "https://";

    /**
     * Written only by loginPay's callback and read by isEnableCloudNetWorkErrorOrUsing; it starts
     * false, so until a login attempt finishes only a host that is buying can make that check
     * true.
     */
    private static boolean isGetNetworkError;

    /**
     * Returns "" on a null context; otherwise the saved token, or "" until a login reply has
     * stored one. The context is only null-checked, and the store is looked up by name.
     */
    public static String getPayToken(Context context) {
        if (context == null) {
            BCLLog.e("context == null");
            return "";
        }
        TDLocalSandboxManage tdLocalSandboxManage = TDLocalSandboxManage.getInstance("pay_login");
        String payToken = tdLocalSandboxManage.getString("pay_token", "");
        return payToken;
    }

    /**
     * Same pattern as getPayToken for the "pay_cdn" key saved by loginPay.
     */
    public static String getPayCdn(Context context) {
        if (context == null) {
            BCLLog.e("context == null");
            return "";
        }
        TDLocalSandboxManage tdLocalSandboxManage = TDLocalSandboxManage.getInstance("pay_login");
        String payCdn = tdLocalSandboxManage.getString("pay_cdn", "");
        return payCdn;
    }

    /**
     * Same pattern as getPayToken for the "pay_h5ver" key saved by loginPay.
     */
    public static String getH5ver(Context context) {
        if (context == null) {
            BCLLog.e("context == null");
            return "";
        }
        TDLocalSandboxManage tdLocalSandboxManage = TDLocalSandboxManage.getInstance("pay_login");
        String payH5ver = tdLocalSandboxManage.getString("pay_h5ver", "");
        return payH5ver;
    }

    /**
     * True only when the channel supports cloud for the configured soft type and the stored
     * pay_enable_cloud is exactly 1. A missing config, a missing FunctionStatus or a soft type of
     * -1 leaves support false.
     */
    public static boolean isEnableCloud(Context context) {
        boolean isSupportCloud = false;
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus != null) {
                int softType = functionStatus.getSoftType();
                if (softType != -1) {
                    isSupportCloud = PayCloudUtils.getCurrentChannelIsSupportCloudBySoftType(softType);
                }
            }
        }

        // loginPay writes 0 to pay_enable_cloud before it sends its request, so this stays false
        // until a reply carrying enableCloud = 1 is saved.
        return isSupportCloud && getEnableCloud(context) == 1;
    }

    /*
     * 设备接入云服务网络错误
     * 或设备接入云服务正在服务中：
     * 主机已购买、网络出错
     * */
    public static boolean isEnableCloudNetWorkErrorOrUsing(Host host) {
        // Same soft type support gate as isEnableCloud, but the stored enableCloud flag is not
        // consulted here.
        boolean isSupportCloud = false;
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus != null) {
                int softType = functionStatus.getSoftType();
                if (softType != -1) {
                    isSupportCloud = PayCloudUtils.getCurrentChannelIsSupportCloudBySoftType(softType);
                }
            }
        }

        // The provider is looked up by router path; if it comes back null, or host is null,
        // isBuying stays false.
        CloudBuyStateProvider provider = (CloudBuyStateProvider) ARouter.getInstance().build("/devicemodule/service/CloudBuyStateServiceImpl").navigation();
        boolean isBuying = false;
        if (provider != null && host != null) {
            isBuying = provider.isHostBuyCloudAndUsing(host);
        }
        // Example: with a supported soft type, a failed last login returns true even for a host
        // that is not buying; with an unsupported soft type the result is false whatever the other
        // two values are.
        return isSupportCloud && (isGetNetworkError || isBuying);
    }

    /**
     * Depends only on the config's shareExtensionEnable being 1; the flag stored by loginPay is
     * not read.
     */
    public static boolean isEnableShareExtension(Context context) {
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus != null) {
                int shareExtensionEnable = functionStatus.getShareExtensionEnable();
                if (shareExtensionEnable == 1) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Needs both the config's shareExtensionEnable and the stored pay_enable_share to equal 1. Any
     * other value, or a missing config, gives false.
     */
    public static boolean isEnableShareExtensionOld(Context context) {
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        boolean isShareExtensionEnable_tmp = false;
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus != null) {
                int shareExtensionEnable = functionStatus.getShareExtensionEnable();
                if (shareExtensionEnable == 1) {
                    isShareExtensionEnable_tmp = true;
                }
            }
        }

        if (isShareExtensionEnable_tmp) {
            boolean isEnableShareExtension = getEnableShareExtension(context) == 1;
            return isEnableShareExtension;
        }

        return false;
    }

    /**
     * Returns 0 for a null context or when nothing has been saved, which isEnableCloud treats as
     * disabled.
     */
    private static int getEnableCloud(Context context) {
        if (context == null) {
            BCLLog.e("context == null");
            return 0;
        }
        TDLocalSandboxManage tdLocalSandboxManage = TDLocalSandboxManage.getInstance("pay_login");
        int payEnableCloud = tdLocalSandboxManage.getInt("pay_enable_cloud", 0);
        return payEnableCloud;
    }

    /**
     * Returns 0 for a null context or when nothing has been saved, which isEnableShareExtensionOld
     * treats as disabled.
     */
    private static int getEnableShareExtension(Context context) {
        if (context == null) {
            BCLLog.e("context == null");
            return 0;
        }
        TDLocalSandboxManage tdLocalSandboxManage = TDLocalSandboxManage.getInstance("pay_login");
        int payEnableShareExtension = tdLocalSandboxManage.getInt("pay_enable_share", 0);
        return payEnableShareExtension;
    }

    /**
     * Each save helper logs and drops the write when context is null, so the earlier stored value
     * stays.
     */
    private static void saveToken(Context context, String token) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        TDLocalSandboxManage tdLocalSandboxManage = TDLocalSandboxManage.getInstance("pay_login");
        tdLocalSandboxManage.put("pay_token", token);
    }

    private static void saveCdn(Context context, String cdn) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        TDLocalSandboxManage tdLocalSandboxManage = TDLocalSandboxManage.getInstance("pay_login");
        tdLocalSandboxManage.put("pay_cdn", cdn);
    }

    private static void saveH5ver(Context context, String h5ver) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        TDLocalSandboxManage tdLocalSandboxManage = TDLocalSandboxManage.getInstance("pay_login");
        tdLocalSandboxManage.put("pay_h5ver", h5ver);
    }

    private static void saveEnableCloud(Context context, int enableCloud) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        TDLocalSandboxManage tdLocalSandboxManage = TDLocalSandboxManage.getInstance("pay_login");
        tdLocalSandboxManage.put("pay_enable_cloud", enableCloud);
    }

    private static void saveEnableShareExtension(Context context, int enableShareExtension) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        TDLocalSandboxManage tdLocalSandboxManage = TDLocalSandboxManage.getInstance("pay_login");
        tdLocalSandboxManage.put("pay_enable_share", enableShareExtension);
    }

    private static void saveEnvironment(Context context, String environment) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        TDLocalSandboxManage tdLocalSandboxManage = TDLocalSandboxManage.getInstance("pay_login");
        tdLocalSandboxManage.put("pay_environment", environment);
    }

    /**
     * Default is "live" when nothing is saved, but "" on a null context.
     */
    public static String getEnvironment(Context context) {
        if (context == null) {
            BCLLog.e("context == null");
            return "";
        }
        TDLocalSandboxManage tdLocalSandboxManage = TDLocalSandboxManage.getInstance("pay_login");
        String environment = tdLocalSandboxManage.getString("pay_environment", "live");
        return environment;
    }


    private static void saveClientId(Context context, String clientId) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        TDLocalSandboxManage tdLocalSandboxManage = TDLocalSandboxManage.getInstance("pay_login");
        tdLocalSandboxManage.put("pay_client_id", clientId);
    }

    /**
     * Falls back to PayConstant's client id until a login reply supplies a non-empty clientId.
     */
    public static String getClientId(Context context) {
        if (context == null) {
            BCLLog.e("context == null");
            return "";
        }
        TDLocalSandboxManage tdLocalSandboxManage = TDLocalSandboxManage.getInstance("pay_login");
        String clientId = tdLocalSandboxManage.getString("pay_client_id", PayConstant.PAYPAL_CLIENT_ID);
        return clientId;
    }

    public static void loginPay(Context context) {
        // Resetting before the request means a failed request, a non-OK status or a reply without
        // these fields leaves both flags at 0 rather than at an older value.
        saveEnableCloud(context, 0);
        saveEnableShareExtension(context, 0);

        // Map passed to doPostJson alongside the JSON body; empty strings are put when the area
        // config or its domain is missing.
        Map<String, String> params = new HashMap<>();
        String p2pWebDomain = getP2pWebDomain();
        params.put("p2pWebDomain", p2pWebDomain);
        String p2pWebArea = getP2pWebArea();
        params.put("area", p2pWebArea);

        // Without a user or customer id, no request is sent, the flags stay 0 and
        // isGetNetworkError keeps its previous value.
        User userInfo = LoginUtils.getUserInfo(context);
        if (userInfo == null) {
            return;
        }

        String customerId = userInfo.getStrId();
        if (customerId == null) {
            return;
        }

        // The same timestamp string goes into both the digest and the body.
        String timestamp = String.valueOf(System.currentTimeMillis());
        String paramMd5 = PayParamUtils.getLoginMd5(customerId, timestamp);
        JSONObject body = new JSONObject();

        try {
            body.put("customerId", customerId);
            body.put("md5", paramMd5);
            body.put("timestamp", timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpTool okHttpTool = OkHttpTool.getInstance();
        okHttpTool.getOkHttpClient();
        okHttpTool.doPostJson(PayConstant.URL_LOGIN_PAY, params, body.toString(), new StringCallback() {

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure marks the error flag; no stored value changes beyond the
                // earlier reset.
                isGetNetworkError = true;
            }

            @Override
            public void onSuccess(Response response, String loginBody) throws JSONException {
                // A non-2xx response is handled like a network error in the else branch.
                if (response.isSuccessful()) {
                    try {
                        JSONObject object = new JSONObject(loginBody);
                        String statusCode = object.getString("statusCode");
                        // Accepted by suffix, so any prefix before API-COMMON-INF-OK still counts
                        // as success.
                        if (statusCode.endsWith("API-COMMON-INF-OK")) {
                            JSONObject content = object.getJSONObject("content");
                            // getString throws when token, cdn or h5ver is missing; the catch then
                            // sets the error flag, but values saved before the throw stay stored.
                            // For example, a reply with token but no cdn keeps the new token.
                            String tokent = content.getString("token");
                            saveToken(context, tokent);

                            String cdn = content.getString("cdn");
                            saveCdn(context, cdn);

                            String h5ver = content.getString("h5ver");
                            saveH5ver(context, h5ver);

                            // The presence of enableCloud is what clears the error flag; an OK
                            // reply without it still counts as a network error.
                            if (content.has("enableCloud")) {
                                isGetNetworkError = false;
                                int enableCloud = content.getInt("enableCloud");
                                saveEnableCloud(context, enableCloud);
                            } else {
                                isGetNetworkError = true;
                            }

                            // When absent, pay_enable_share keeps the 0 written at the start of
                            // loginPay.
                            if (content.has("enableShareExtension")) {
                                int enableShareExtension = content.getInt("enableShareExtension");
                                saveEnableShareExtension(context, enableShareExtension);
                            }

                            // optString yields "" for a missing key, so the isEmpty check keeps
                            // the previously saved environment.
                            String environment = content.optString("environment");
                            if (!TextUtils.isEmpty(environment)) {
                                saveEnvironment(context, environment);
                            }

                            // Same rule as environment: an empty or missing clientId keeps the
                            // stored one or the default.
                            String clientId = content.optString("clientId");
                            if (!TextUtils.isEmpty(clientId)) {
                                saveClientId(context, clientId);
                            }

                            // Posted only after every required field was read without error.
                            EventBus.getDefault().post(new RefreshPayLoginMessage());
                        } else {
                            isGetNetworkError = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        isGetNetworkError = true;
                    }
                } else {
                    isGetNetworkError = true;
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                isGetNetworkError = true;
            }
        });
    }

    /**
     * Joins "admin", the customer id and the timestamp with "#", e.g. id "42" and timestamp "1000"
     * give "admin#42#1000", then hashes that with MD5Utils; if hashing throws, "" is returned and
     * sent as md5.
     */
    private static String getLoginMd5(String customerId, String timestamp) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("admin");
        stringBuffer.append("#");
        stringBuffer.append(customerId);
        stringBuffer.append("#");
        stringBuffer.append(timestamp);
        String paramMd5 = "";
        try {
            paramMd5 = MD5Utils.parseStrToMd5L32(stringBuffer.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return paramMd5;
    }

    /**
     * 获取p2pWeb站点
     *
     * @return
     */
    public static String getP2pWebDomain() {
        AreaConfig areaConfig = AreaUtil.getAreaConfig(InitApplication.getInstance().getContext());
        if (areaConfig == null) {
            BCLLog.e("areaConfig == null");
            return "";
        }
        String p2pWebDomain = areaConfig.getP2pWebDomain();
        if (TextUtils.isEmpty(p2pWebDomain)) {
            BCLLog.e("TextUtils.isEmpty(p2pWebDomain)");
            return "";
        }

        String p2pWebUrl = PRO_HTTP_PROTOCOL + p2pWebDomain;
        return p2pWebUrl;
    }

    /**
     * 获取p2pWeb站点缩写
     *
     * @return
     */
    public static String getP2pWebArea() {
        // Uses the Utils app context; returns the domain abbreviation only when a non-empty p2p
        // domain is also configured, otherwise "".
        AreaConfig areaConfig = AreaUtil.getAreaConfig(Utils.getApp());
        if (areaConfig == null) {
            BCLLog.e("areaConfig == null");
            return "";
        }

        String p2pWebDomain = areaConfig.getP2pWebDomain();
        if (TextUtils.isEmpty(p2pWebDomain)) {
            BCLLog.e("TextUtils.isEmpty(p2pWebDomain)");
            return "";
        }

        String domainAbbreviation = areaConfig.getDomainAbbreviation();
        return domainAbbreviation;
    }

    /**
     * Token is "" when no login reply has stored one; domain and area follow the same empty-string
     * fallbacks as their getters.
     */
    public static Map<String, String> getPayHeader(Context context) {
        Map<String, String> params = new HashMap<>();
        String payToken = getPayToken(context);
        params.put("token", payToken);

        String p2pWebDomain = getP2pWebDomain();
        params.put("p2pWebDomain", p2pWebDomain);
        String p2pWebArea = getP2pWebArea();
        params.put("area", p2pWebArea);

        /*
         * timezone:相对0时区的偏移，秒单位
         * */
        JSONObject jsonObject = new JSONObject();
        try {
            // getRawOffset is in milliseconds and ignores daylight saving; dividing by 1000 gives
            // seconds, e.g. UTC+8 gives 28800000 / 1000 = 28800 and UTC-5 gives -18000.
            int i = TimeZone.getDefault().getRawOffset();
            i = i / 1000;
            jsonObject.put("timezone", i);
            // The "ext" entry is added only when the JSON put succeeds; on JSONException the map
            // has no ext key.
            params.put("ext", jsonObject.toString());
        } catch (JSONException e) {
        }
        return params;
    }
}
