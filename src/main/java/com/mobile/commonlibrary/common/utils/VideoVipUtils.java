/*
 * Stores the video membership configuration in two local sandbox stores and decides from it
 * whether the current user, app and country may see or buy the membership. saveCloudConfig, or
 * initCloudConfig from stored values, fills the shared static configBean with server version
 * numbers for three data sets: pay channels, supported app types and supported countries. Each
 * checkAndUpdate method compares one server version with the locally saved version and, when they
 * differ, fetches that data set by system-info id, saves the raw JSON, saves the new version and
 * rebuilds configBean. The isAppSupport checks read only this saved JSON, so before a fetch has
 * saved data they answer false, or use the app-type default. getVideoVipCloudOrderActive
 * separately posts to the active-order endpoint and writes the membership window count into the
 * saved user.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.business.valueAddedModule.provider.bean.ResponseActive;
import com.mobile.commonlibrary.common.bean.CloudRechargeConfigBean;
import com.mobile.commonlibrary.common.bean.VideoVipConfigBean;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.net.OkHttpTool;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 【视频会员类】
 * 视频会员支持云服务、不支持云服务，都通过本类来定义 界面、及流程
 */
public class VideoVipUtils {

    /**
     * Ids passed to getSystemInfoById to fetch, in turn, the supported app type list, the
     * supported and unsupported country lists and the per-country pay channel map.
     */
    private static final String SYSTEM_INFO_ID_SUPPORT_VIDEO_VIP_APPS = "SUPPORT_VIDEO_VIP_APPS";
    private static final String SYSTEM_INFO_ID_SUPPORT_VIP_COUNTRY = "SUPPORT_VIP_COUNTRY";
    private static final String SYSTEM_INFO_ID_VIDEO_VIP_PAY_CHANNEL = "VIDEO_VIP_PAY_CHANNEL";
    /**
     * Appended to PayConstant.URL_GET_ACTIVE, followed by "/1", to build the active-order URL.
     */
    private static final String PKU_TYPE = "VIDEO_VIP";

    /**
     * Used as the getString default for "support_cloud_apps", so until an app list has been saved
     * only soft type 10 counts as supported.
     */
    private static final String DEFAULT_IS_SUPPORT_VIDEO_VIP_APPS = "[10]";//默认支持的app类型
    private static final String TAG = "VideoVipUtils";

    private static final String VALUE_ADDED_FUNCTION_TAG = "ValueAddedFunction";

    /**
     * 清除本地存储的的云服务配置
     *
     * @param mContext
     */
    public static void clearCloudServerConfig(Context mContext) {
        // A null context leaves both stores and configBean untouched.
        if (null == mContext) {
            return;
        }
        // Clears both stores: the one with local versions and fetched JSON, and the one with
        // server versions. With configBean null, the next checkAndUpdate call runs
        // initCloudConfig, finds no "payChannelVersion" and returns without fetching until
        // saveCloudConfig is called again.
        TDLocalSandboxManage.getInstance("video_vip_service_product_support").clear();
        TDLocalSandboxManage.getInstance("video_vip_service_product_sys_config").clear();
        configBean = null;
    }

    /**
     * 检查和更新云存储服务支付渠道相关配置
     */
    public static void checkAndUpdateSupportPayMethodProductConfig() {
        // Lazy load from the stored server versions; the second null check covers the case where
        // saveCloudConfig has never stored any.
        if (null == configBean) {
            initCloudConfig();
        }
        if (null == configBean) {
            return;
        }
        int localPayChannelVer = getLocPayMethodVersionNum();
        int payChannelSerVerNum = configBean.payChannelVersionNum;
        BCLLog.d(VALUE_ADDED_FUNCTION_TAG, "[VideoVipUtils] localPayChannelVer = " + localPayChannelVer);
        BCLLog.d(VALUE_ADDED_FUNCTION_TAG, "[VideoVipUtils] payChannelSerVerNum = " + payChannelSerVerNum);
        // The local version defaults to 0, so a server version of 0 with nothing saved skips the
        // fetch. Any other mismatch, higher or lower, triggers it; for example local 2 against
        // server 3 fetches, local 3 against server 3 does not.
        if (localPayChannelVer != payChannelSerVerNum) {
            //获取云存储服务支付渠道相关配置信息
            TDDataSDK.getInstance().getSystemInfoById(
                    SYSTEM_INFO_ID_VIDEO_VIP_PAY_CHANNEL,
                    new TDDataSDKLisenter.listener() {
                        @Override
                        public void onSuccess(String result) {
                            if (TextUtils.isEmpty(result)) {
                                BCLLog.e("TextUtils.isEmpty(result)");
                                return;
                            }
                            try {
                                JSONObject resultJSON = new JSONObject(result);
                                // optInt gives 0 when "ret" is missing, so a reply that has
                                // content but no "ret" is accepted. Empty content is rejected
                                // first and leaves the old version, so the next call fetches
                                // again.
                                int ret = resultJSON.optInt("ret");
                                String data = resultJSON.optString("content");

                                if (TextUtils.isEmpty(data)) {
                                    BCLLog.e("TextUtils.isEmpty(data)");
                                    return;
                                }
                                if (0 == ret) {
                                    BCLLog.d(TAG, "[getSystemInfoById]_onSuccess_data = " + data);
                                    BCLLog.d(VALUE_ADDED_FUNCTION_TAG, "[VideoVipUtils] payChannelData = " + data);
                                    //保存本地 支付渠道类型相关信息
                                    savePayChannelInfo(data);
                                    //保存本地 支付渠道字段版本
                                    saveLocPayMethodVersionNum(payChannelSerVerNum);
                                    //配置刷新
                                    initCloudConfig();
                                }
                            } catch (Exception e) {
                                // A parse failure is only logged; the version is not saved, so the
                                // next check retries the fetch.
                                e.printStackTrace();
                                BCLLog.e(TAG, "[getSystemInfoById]_Exception = " + e.getMessage());
                            }
                        }

                        @Override
                        public void onFailed(int errorCode) {
                            // On failure nothing is saved and the local version stays behind, so
                            // the next check asks again.
                            BCLLog.e(TAG, "[getSystemInfoById]_onFailed ,errorCode = " + errorCode);

                        }
                    });
        }
    }

    /**
     * 检查和更新云存储服务支持App版本服务器相关配置
     */
    public static void checkAndUpdateSupportPayAppVersionServerConfig() {
        if (null == configBean) {
            initCloudConfig();
        }
        if (null == configBean) {
            return;
        }
        // Same version comparison as for pay channels, on the app type data set; a local default
        // of 0 matches a server version of 0 and skips the fetch.
        int localPayAppVer = getLocPayAppVersionNum();
        int payAppSerVerNum = configBean.payAppVersion;
        if (localPayAppVer != payAppSerVerNum) {
            //获取云存储服务支持App版本服务器相关配置
            TDDataSDK.getInstance().getSystemInfoById(
                    SYSTEM_INFO_ID_SUPPORT_VIDEO_VIP_APPS,
                    new TDDataSDKLisenter.listener() {
                        @Override
                        public void onSuccess(String result) {
                            if (TextUtils.isEmpty(result)) {
                                BCLLog.e("TextUtils.isEmpty(result)");
                                return;
                            }
                            try {
                                JSONObject resultJSON = new JSONObject(result);
                                int ret = resultJSON.optInt("ret");
                                String data = resultJSON.optString("content");

                                if (TextUtils.isEmpty(data)) {
                                    BCLLog.e("TextUtils.isEmpty(data)");
                                    return;
                                }
                                if (0 == ret) {
                                    BCLLog.d(TAG, "[getSystemInfoById]_onSuccess_data = " + data);
                                    //保存本地 云存储服务支持App配置 信息
                                    saveSupportCloudAppsInfo(data);
                                    //保存本地 云存储服务支持App字段版本
                                    saveLocPayAppVersionNum(payAppSerVerNum);
                                    //配置刷新
                                    initCloudConfig();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                BCLLog.e(TAG, "[getSystemInfoById]_Exception = " + e.getMessage());
                            }
                        }

                        @Override
                        public void onFailed(int errorCode) {
                            BCLLog.e(TAG, "[getSystemInfoById]_onFailed ,errorCode = " + errorCode);

                        }
                    });
        }
    }


    /**
     * 检查和更新云存储服务支持国家列表
     */
    public static void checkAndUpdateSupportVipCountryVersionServerConfig() {
        if (null == configBean) {
            initCloudConfig();
        }
        if (null == configBean) {
            return;
        }
        // Same version comparison as above, on the country data set read later by
        // getSupportVIPByCountryCode.
        int localVIPCountryVer = getLocSupportVipCountryVersionNum();
        int VIPCountrySerVerNum = configBean.supportVipCountryVersion;
        BCLLog.d(VALUE_ADDED_FUNCTION_TAG, "[VideoVipUtils] localVIPCountryVer = " + localVIPCountryVer);
        BCLLog.d(VALUE_ADDED_FUNCTION_TAG, "[VideoVipUtils] VIPCountrySerVerNum = " + VIPCountrySerVerNum);
        if (localVIPCountryVer != VIPCountrySerVerNum) {
            //获取云存储服务支持vip国家
            TDDataSDK.getInstance().getSystemInfoById(
                    SYSTEM_INFO_ID_SUPPORT_VIP_COUNTRY,
                    new TDDataSDKLisenter.listener() {
                        @Override
                        public void onSuccess(String result) {
                            if (TextUtils.isEmpty(result)) {
                                BCLLog.e("TextUtils.isEmpty(result)");
                                return;
                            }
                            try {
                                JSONObject resultJSON = new JSONObject(result);
                                int ret = resultJSON.optInt("ret");
                                String data = resultJSON.optString("content");

                                if (TextUtils.isEmpty(data)) {
                                    BCLLog.e("TextUtils.isEmpty(data)");
                                    return;
                                }
                                if (0 == ret) {
                                    BCLLog.d(TAG, "[getSystemInfoById]_onSuccess_data = " + data);
                                    BCLLog.d(VALUE_ADDED_FUNCTION_TAG, "[VideoVipUtils] localVIPCountryData = " + data);
                                    //保存本地 云存储服务支持国家 信息
                                    saveSupportVipCountryDataInfo(data);
                                    //保存本地 云存储服务支持国家 字段版本
                                    saveLocSupportVipCountryVersionVersionNum(VIPCountrySerVerNum);
                                    //配置刷新
                                    initCloudConfig();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                BCLLog.e("[getSystemInfoById]_Exception = " + e.getMessage());
                            }
                        }

                        @Override
                        public void onFailed(int errorCode) {
                            BCLLog.e("[getSystemInfoById]_onFailed ,errorCode = " + errorCode);

                        }
                    });
        }
    }

    /**
     * Shared static state, null until saveCloudConfig or initCloudConfig creates it and reset to
     * null by clearCloudServerConfig. Each rebuild assigns a new instance, so a reference taken
     * earlier keeps the old values.
     */
    public static VideoVipConfigBean configBean;

    public static void initCloudConfig() {
        TDLocalSandboxManage localSandboxManage = TDLocalSandboxManage.getInstance("video_vip_service_product_sys_config");
        // Only the presence of "payChannelVersion" decides whether the bean is built; the other
        // two keys default to 0. saveCloudConfig writes all three keys together.
        if (localSandboxManage.contains("payChannelVersion")) {
            configBean = new VideoVipConfigBean();
            int payChannelSerVerNum = TDLocalSandboxManage.getInstance("video_vip_service_product_sys_config").getInt("payChannelVersion", 0);
            int payAppSerVerNum = TDLocalSandboxManage.getInstance("video_vip_service_product_sys_config").getInt("payAppVersion", 0);
            int VIPCountrySerVerNum = TDLocalSandboxManage.getInstance("video_vip_service_product_sys_config").getInt("supportVIPCountryVersion", 0);

            // The bean holds the three server versions from the sys_config store and the three
            // local versions read from the support store.
            configBean.setPayChannelVersionNum(payChannelSerVerNum)
                    .setPayAppVersion(payAppSerVerNum)
                    .setSupportVipCountryVersion(VIPCountrySerVerNum)
                    .setLocPayChannelVersionNum(getLocPayMethodVersionNum())
                    .setLocPayAppVersion(getLocPayAppVersionNum())
                    .setLocSupportVipCountryVersion(getLocSupportVipCountryVersionNum());
        } else {
            BCLLog.e("Cloud", "init cloudConfig is empty");
        }
    }

    /**
     * 保存云服务配置
     *
     * @param cloudConfig {
     *                    "payChannelVersion": 1,
     *                    "payAppVersion": 1,
     *                    "supportVIPCountryVersion": 1
     *                    }
     */
    public static void saveCloudConfig(String cloudConfig) {
        // An empty string keeps the previous configBean and stored versions.
        if (TextUtils.isEmpty(cloudConfig)) {
            BCLLog.e(TAG, "SysConfig cloudConfig is empty");
            return;
        }
        JSONObject object = null;
        try {
            // Only the JSONObject constructor can throw here; optInt returns 0 for a missing or
            // non-numeric key. For example {"payChannelVersion":2} stores 2, 0 and 0, and the two
            // zero versions then match an empty local store and skip their fetches.
            object = new JSONObject(cloudConfig);
            int payChannelServerNum = object.optInt("payChannelVersion");
            int payAppVersion = object.optInt("payAppVersion");
            int vipCountryServerNum = object.optInt("supportVIPCountryVersion");
            configBean = new VideoVipConfigBean();
            configBean.setPayChannelVersionNum(payChannelServerNum)
                    .setPayAppVersion(payAppVersion)
                    .setSupportVipCountryVersion(vipCountryServerNum)
                    .setLocPayChannelVersionNum(getLocPayMethodVersionNum())
                    .setLocPayAppVersion(getLocPayAppVersionNum())
                    .setLocSupportVipCountryVersion(getLocSupportVipCountryVersionNum());
            // The server versions go to the sys_config store, where initCloudConfig reads them
            // back on a later start.
            TDLocalSandboxManage.getInstance("video_vip_service_product_sys_config").put("payChannelVersion", payChannelServerNum);
            TDLocalSandboxManage.getInstance("video_vip_service_product_sys_config").put("payAppVersion", payAppVersion);
            TDLocalSandboxManage.getInstance("video_vip_service_product_sys_config").put("supportVIPCountryVersion", vipCountryServerNum);
        } catch (JSONException e) {
            BCLLog.e(TAG, "SysConfig save cloudConfig is error:" + e.getMessage());
        }

    }

    /***********************************************保存和获取支持 支付方式 以及商品信息 配置-Begin***************************************************/

    /**
     * 保存本地 支付方式 以及商品信息 版本
     *
     * @param num
     */
    public static void saveLocPayMethodVersionNum(int num) {
        // The key "payChannelVersion_loc" lives in the support store; the server version of the
        // same data uses "payChannelVersion" in the sys_config store.
        TDLocalSandboxManage.getInstance("video_vip_service_product_support").put("payChannelVersion_loc", num);
    }

    /**
     * 获取本地 支付方式 商品信息版本
     *
     * @return 本地 支付方式 商品信息版本
     */
    public static int getLocPayMethodVersionNum() {
        return TDLocalSandboxManage.getInstance("video_vip_service_product_support").getInt("payChannelVersion_loc", 0);
    }


    /**
     * Each constant carries an integer code in its public value field, set by the constructor.
     */
    public enum PAYMENT_METHOD{
        ALIPAY(1),
        WECHAT(2),
        RECH_CARD(3);

        private PAYMENT_METHOD(int val) {
            value = val;
        }
        public int value;
    };

    /***********************************************保存和获取支持 支付方式 以及商品信息 配置-End***************************************************/


    //***********************************************保存和获取支持 支持自定义 App版本号 配置-Begin***************************************************/

    //保存本地 App版本号 版本
    public static void saveLocPayAppVersionNum(int num) {
        // Same key name as the server version in the sys_config store; the two stores keep the
        // local and server numbers apart.
        TDLocalSandboxManage.getInstance("video_vip_service_product_support").put("payAppVersion", num);
    }

    //获取本地 App版本号 版本
    public static int getLocPayAppVersionNum() {
        return TDLocalSandboxManage.getInstance("video_vip_service_product_support").getInt("payAppVersion", 0);
    }


    /**
     * SharedPreferences中保存支付渠道的数据相关信息
     */
    public static void savePayChannelInfo(String jsonStr) {
        // A blank value is ignored, so it cannot erase a previously saved map.
        if (TextUtils.isEmpty(jsonStr)) {
            //服务器添加相关节点或者内容为空，不处理
            return;
        }

        TDLocalSandboxManage.getInstance("video_vip_service_product_support").put("pay_channel_data", jsonStr);
    }

    /**
     * Expects the saved JSON to map country abbreviations to integer arrays, with "00" as the list
     * for countries without their own entry. For {"AB":[1,2,6],"00":[1]}, "AB" gives [1,2] after
     * dropping 6, "CD" gives [1], and with neither key present the result is an empty list.
     */
    public static List<Integer> getPayChannelByCountryAbbreviation(String countryPrefix) {
        // Returns null rather than an empty list for an empty prefix or when nothing is saved;
        // isAppSupportVideoVipBuy treats both as no channel.
        if (TextUtils.isEmpty(countryPrefix)) {
            return null;
        }
        String payChannelData = TDLocalSandboxManage.getInstance("video_vip_service_product_support").getString("pay_channel_data", "");
        if (TextUtils.isEmpty(payChannelData)) {
            return null;
        }

        //解析返回数据
        List<Integer> payList = new ArrayList<>();
        // If parsing fails, or Gson yields null for the whole map, the exception is caught and the
        // empty list created above is returned. A key mapped to JSON null returns null.
        try {
            Gson gson = new Gson();
            Type listType = new TypeToken<HashMap<String, List<Integer>>>() {
            }.getType();
            HashMap<String, List<Integer>> countryCodePayChannelList = gson.fromJson(payChannelData, listType);
            //如果该国的有单独的列表就用单独的，否则就用全球的列表
            if (countryCodePayChannelList.containsKey(countryPrefix)) {
                payList = countryCodePayChannelList.get(countryPrefix);
            } else {
                if (countryCodePayChannelList.containsKey("00")) {//配置全球
                    payList = countryCodePayChannelList.get("00");
                }
            }
            //删除支付渠道中值为6的一项
            if (null != payList) {
                // The iterator's remove is needed because removing inside a for-each loop throws
                // ConcurrentModificationException; every entry equal to 6 is dropped. The list
                // belongs to the map just parsed, so the saved JSON is unchanged.
                for (Iterator<Integer> it = payList.iterator(); it.hasNext(); ) {
                    int value = it.next();
                    if (value == 6) {
                        it.remove();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            BCLLog.e(TAG, "e---:" + e.getMessage());
        }
        return payList;
    }

    /***********************************************保存和获取支持 支持自定义 App版本号 配置-End***************************************************/

    //***********************************************保存和获取支持 支持国家信息 配置-Begin***************************************************/

    /**
     * 保存本地支持国家版本
     *
     * @param num 本地支持国家版本号
     */
    public static void saveLocSupportVipCountryVersionVersionNum(int num) {
        // Stored under the same key name the sys_config store uses for the server country version.
        TDLocalSandboxManage.getInstance("video_vip_service_product_support").put("supportVIPCountryVersion", num);
    }

    /**
     * 获取本地 支持国家信息 版本
     *
     * @return 本地 支持国家信息 版本
     */
    public static int getLocSupportVipCountryVersionNum() {
        return TDLocalSandboxManage.getInstance("video_vip_service_product_support").getInt("supportVIPCountryVersion", 0);
    }


    /**
     * SharedPreferences中保存支持VIP业务国家的数据相关信息
     */
    public static void saveSupportVipCountryDataInfo(String jsonStr) {
        // A blank value is ignored, so it cannot erase a previously saved list.
        if (TextUtils.isEmpty(jsonStr)) {

            //服务器添加相关节点或者内容为空，不处理
            return;
        }
        TDLocalSandboxManage.getInstance("video_vip_service_product_support").put("support_vip_country_data", jsonStr);
    }

    /**
     * 根据配置信息，判断该国家是否支持VIP业务
     *
     * @param countryPrefix 国家唯一标识（国家前缀）
     */
    public static boolean getSupportVIPByCountryCode(String countryPrefix) {
        // Expects JSON with "noSupport" and "support" arrays. noSupport is checked first and wins,
        // and "00" in support admits every country not in noSupport. Example: support ["00"] and
        // noSupport ["AB"] give false for "AB" and true for "CD". An empty prefix, no saved data,
        // a parse error or no support array all give false.
        if (TextUtils.isEmpty(countryPrefix)) {
            return false;
        }

        String supportCountiesList = TDLocalSandboxManage.getInstance("video_vip_service_product_support").getString("support_vip_country_data", "");
        if (TextUtils.isEmpty(supportCountiesList)) {
            return false;
        } else {
            try {
                Gson gson = new Gson();
                Type listType = new TypeToken<HashMap<String, List<String>>>() {
                }.getType();
                HashMap<String, List<String>> countryCodeMap = gson.fromJson(supportCountiesList, listType);

                if (countryCodeMap == null) {
                    BCLLog.e("Failed to parse country data: map is null");
                    return false;
                }

                // 检查是否在"禁用支持"列表中
                List<String> noSupport = countryCodeMap.get("noSupport");
                if (noSupport != null && noSupport.contains(countryPrefix)) {
                    return false;
                }

                // 检查是否在"支持"列表中
                List<String> support = countryCodeMap.get("support");
                if (support != null) {
                    return support.contains("00") || support.contains(countryPrefix);
                }

                return false;
            } catch (Exception e) {
                e.printStackTrace();
                BCLLog.e("e---:" + e.getMessage());
            }
            return false;
        }
    }

    /***********************************************获取充值提示说明的路由-Begin***************************************************/

    public static String getRechargeTipInfoBylanguage(String rechargeTipAddr) {
        // Selects "cn" only when getCurAppLuaType returns 1; every other value selects the "00"
        // entry.
        String Language = "00";
        int language = AreaUtil.getCurAppLuaType();
        if (language == 1) {//只有中文版是cn
            Language = "cn";
        }

        String language_key = Language;

        if (TextUtils.isEmpty(language_key)) {
            return null;
        }
        if (TextUtils.isEmpty(rechargeTipAddr)) {
            return null;
        }

        Gson gson = new Gson();
        Type listType = new TypeToken<CloudRechargeConfigBean>() {
        }.getType();
        // Gson throws JsonSyntaxException for malformed input, and nothing here catches it, so the
        // caller receives it. An input without a url returns null.
        CloudRechargeConfigBean tipInfo = gson.fromJson(rechargeTipAddr, listType);
        if (tipInfo == null || TextUtils.isEmpty(tipInfo.getUrl())) {
            return null;
        }
        // The result is url followed by the "4g_recharge_tip" entry of the chosen map; a missing
        // map returns null.
        if ("cn".equals(language_key)) {
            if (tipInfo.getCn() != null && tipInfo.getUrl() != null) {
                return tipInfo.getUrl() + tipInfo.getCn().get("4g_recharge_tip");
            } else {
                return null;
            }
        }

        if (tipInfo.getZero() != null && tipInfo.getUrl() != null) {
            return tipInfo.getUrl() + tipInfo.getZero().get("4g_recharge_tip");
        } else {
            return null;
        }
    }

    /***********************************************获取充值提示说明的路由-End***************************************************/


    /**
     * SharedPreferences中保存云存储服务支持App配置相关信息
     */
    public static void saveSupportCloudAppsInfo(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            //服务器添加相关节点或者内容为空，不处理
            return;
        }
        // Overwrites the default "[10]" list for every later soft type check.
        TDLocalSandboxManage.getInstance("video_vip_service_product_support").put("support_cloud_apps", jsonStr);
    }

    /**
     * 根据soft_type判断app是否支持云存储服务
     */
    public static boolean getCurrentChannelIsSupportCloudBySoftType(int softType) {

        // -1 returns false without reading the store.
        if (softType == -1) {
            return false;
        }

        String supportCloudAppsInfors = TDLocalSandboxManage.getInstance("video_vip_service_product_support").getString("support_cloud_apps", DEFAULT_IS_SUPPORT_VIDEO_VIP_APPS);
        if (TextUtils.isEmpty(supportCloudAppsInfors)) {
            return false;
        } else {
            try {
                Gson gson = new Gson();
                Type listType = new TypeToken<List<Integer>>() {
                }.getType();

                // With nothing saved, the default "[10]" makes 10 true and 11 false. A saved "[]"
                // gives false, as do a parse error and a null result.
                List<Integer> appInfoList = gson.fromJson(supportCloudAppsInfors, listType);
                if (appInfoList == null) {
                    return false;
                }
                return appInfoList.size() > 0 && appInfoList.contains(softType);
            } catch (Exception e) {
                return false;
            }
        }
    }


    /**
     * 判断当前app是否支持视频会员服务：
     * <p>
     * 用户非游客
     * 用户所在App（自定义版本字段）支持VIP服务
     * 用户所在国家支持VIP服务
     *
     * @param mContext
     * @return 是否支持视频会员服务
     */
    public static boolean isAppSupportVideoVip(Context mContext) {
        // Returns false at the first failing condition: null context, visitor user, app type not
        // supported, no area config or abbreviation. Otherwise the country check alone decides;
        // pay channels are not consulted.
        if (null == mContext) {
            return false;
        }
        if (LoginUtils.currentUserIsVisitor(mContext)) {
            return false;
        }
        //当前app不支持云服务
        if (isBuildConfigSupportCloudClose()) {
            return false;
        }
        AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
        if (null == areaConfig) {
            return false;
        }
        String countryPhonePrefix = areaConfig.getDomainAbbreviation();
        if (TextUtils.isEmpty(countryPhonePrefix)) {
            return false;
        } else {
            //判断国家是否支持
            return VideoVipUtils.getSupportVIPByCountryCode(countryPhonePrefix);
        }
    }

    /**
     * 判断当前app是否支持视频会员购买服务：
     * <p>
     * 用户非游客
     * 用户所在App（自定义版本字段）支持VIP服务
     * 用户所在国家有支付渠道且支持VIP服务
     *
     * @param mContext 上下文
     * @return 是否支持视频会员购买服务
     */
    public static boolean isAppSupportVideoVipBuy(Context mContext) {
        if (null == mContext) {
            return false;
        }
        if (LoginUtils.currentUserIsVisitor(mContext)) {
            return false;
        }
        //当前app不支持云服务
        if (isBuildConfigSupportCloudClose()) {
            return false;
        }

        AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
        if (null == areaConfig) {
            return false;
        }
        String countryPhonePrefix = areaConfig.getDomainAbbreviation();
        if (TextUtils.isEmpty(countryPhonePrefix)) {
            return false;
        }
        //先判断当前国家有没有购买方式
        List<Integer> payChannelByCountryAbbreviation = getPayChannelByCountryAbbreviation(countryPhonePrefix);
        if ((payChannelByCountryAbbreviation == null) || payChannelByCountryAbbreviation.isEmpty()) {
            return false;
        }
        //再判断当前国家是否支持VIP业务
        if (getSupportVIPByCountryCode(countryPhonePrefix)) {
            return true;
        }
        return false;
    }

    /**
     * 判断当前app的云服务是否关闭
     *
     * @return true 当前app不支持云服务或获取不到配置
     * false 当前app支持云服务
     */
    public static boolean isBuildConfigSupportCloudClose() {
        // Any missing config object counts as closed. Otherwise the soft type decides, with the
        // "[10]" default applying until an app list is saved.
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (null != appConfigInfo) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (null != functionStatus) {
                int softType = functionStatus.getSoftType();

                return !VideoVipUtils.getCurrentChannelIsSupportCloudBySoftType(softType);
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * 查询用户已开通的视频会员，并把窗口数保存到本地用户信息
     *
     * @param mContext
     */
    public static void getVideoVipCloudOrderActive(final Context mContext) {

        // A null context returns before any request, since the header and the user record both
        // need it.
        if (mContext == null) {
            BCLLog.e(TAG, "mContext == null");
            return;
        }

        //请求头，后台需要从请求头里面提取数据
        Map<String, String> header = PayParamUtils.getPayHeader(mContext);

        OkHttpTool okHttpTool = OkHttpTool.getInstance();
        okHttpTool.getOkHttpClient();

        // The URL is URL_GET_ACTIVE plus PKU_TYPE plus "/1", and the request body is an empty JSON
        // array.
        String url = PayConstant.URL_GET_ACTIVE + PKU_TYPE + "/1";

        okHttpTool.doPostJson(url, header, "[]", new StringCallback() {

            @Override
            public void onFailure(Call call, IOException e) {
                if (e != null) {
                    BCLLog.e(TAG, "【getCloudOrderActive】 onFailure  IOException == " + e.getMessage());
                } else {
                    BCLLog.e(TAG, "【getCloudOrderActive】 onFailure  IOException");
                }
            }

            @Override
            public void onSuccess(Response response, String jsonData) throws JSONException {
                if (response.isSuccessful()) {
                    BCLLog.e(TAG, "【getCloudOrderActive】 onSuccess  jsonData == " + jsonData);
                    try {

                        JSONObject jsonObject = new JSONObject(jsonData);
                        // getString throws when "statusCode" is missing; the catch below logs that
                        // case the same way as a Gson failure.
                        String isSuccess = jsonObject.getString("statusCode");
                        if (isSuccess.equals(PayConstant.SUCCESS_CODE)) {
                            ResponseActive responseActive = GsonUtils.fromJson(jsonData, ResponseActive.class);
                            ArrayList<ResponseActive.ContentBean> content = responseActive.getContent();
                            if (content != null) {
                                if (content.size() > 0) {
                                    // The user record is loaded and saved again for each entry
                                    // that has ext, so with several entries the last one wins. For
                                    // example, window counts 4 then 9 leave 9 saved.
                                    for (int i = 0; i < content.size(); i++) {
                                        ResponseActive.ContentBean contentBean = content.get(i);
                                        if (contentBean != null) {
                                            ResponseActive.ContentBean.ExtBean ext = contentBean.getExt();
                                            if (ext != null) {
                                                int windowCount = ext.getWindowCount();

                                                //添加窗口数到当前用户的User实体类
                                                User user = LoginUtils.getUserInfo(mContext);
                                                if (user != null) {
                                                    user.setVideoVipWindowCount(windowCount);
                                                    LoginUtils.saveUserInfo(mContext, user);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        BCLLog.e(TAG, "【getCloudOrderActive】 onSuccess  GsonUtils.fromJson  Exception");
                    }
                } else {
                    // A non-2xx response is only logged and the saved user stays unchanged.
                    BCLLog.e(TAG, "【getCloudOrderActive】 onSuccess  !response.isSuccessful()");
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (response != null) {
                    BCLLog.e(TAG, "【getCloudOrderActive】 onError  response == " + response.toString() + " &&& errorCode == " + errorCode);
                } else {
                    BCLLog.e(TAG, "【getCloudOrderActive】 onError  errorCode == " + errorCode);
                }
            }

            @Override
            public void onBeforeRequest(Request request) {
            }
        });
    }
}
