/*
 * Turns the server's configuration response into many locally stored settings, and gives getters
 * and setters for the stored values. The main entry, setServerSysConfig(Context, String), reads
 * the "content" array by position: each index it finds is parsed and saved, each missing index is
 * reset to a default, and any exception resets everything through clearServerSysConfig. Saving a
 * ServerSysConfig or SysConfigInfo, or clearing the raw JSON, ends in noticeChangeHttpSupport,
 * which rewrites the shared AppMacro protocol, port and URL fields. Language string files are
 * downloaded and unzipped on an RxJava io thread and loaded into BCLStringUtils. All state sits in
 * named TDLocalSandboxManage stores, in AppMacro statics and in the BCLStringUtils map.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.GsonUtils;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.business.calneNor.bean.AdControlBean;
import com.mobile.commonlibrary.business.calneNor.provider.AdProvider;
import com.mobile.commonlibrary.common.bean.ServerSysConfig;
import com.mobile.commonlibrary.common.bean.SysConfigInfo;
import com.mobile.commonlibrary.common.callback.GrayConfigInfoCallback;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.CLOptimalSensitivityConfig;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.net.OkHttpTool;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.DownloadCallback;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取云端配置信息,保存本地
 * 
 */

public class SysConfigUtil {
    /**
     * Default login type. getLoginType returns it when nothing is stored, and it is written when
     * the content array has no index 4 and when the whole config is cleared.
     */
    public static final int LOGIN_TYPE_REFRESH_TOKEN = 1;
    public static final int LOGIN_TYPE_LOGOUT_INT = 2;

    //是否支持https
    public static boolean ifHttps(String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        return url.contains("https://");
    }

    public static String getHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return url.replace("https://", "http://").replace(":8000", ":7000");
    }

    /**
     * 获取服务器端数据
     * */
    public static ServerSysConfig getServerSysConfig(Context context) {
        // A null context gives null. Otherwise the caller gets a default-constructed
        // ServerSysConfig when nothing has been stored yet.
        if (context == null) {
            BCLLog.e("context == null");
            return null;
        }
        ServerSysConfig serverSysConfig = new ServerSysConfig();
        // The store name and the key are the same string. The value was written with fastjson in
        // setServerSysConfig and is read back here with Gson, so ServerSysConfig fields must map
        // to the same JSON names in both libraries.
        String jsonStr = TDLocalSandboxManage.getInstance("SERVER_SYS_CONFIG").getString("SERVER_SYS_CONFIG", "");
        if (!TextUtils.isEmpty(jsonStr)) {
            serverSysConfig = GsonUtils.fromJson(jsonStr, ServerSysConfig.class);
        }
        return serverSysConfig;
    }

    /**
     * 获取服务器端原始数据
     * */
    public static String getServerSysConfigJsonString(Context context) {
        // The raw JSON lives in its own store, apart from the parsed ServerSysConfig.
        // clearServerSysConfigJsonString wipes this whole store and leaves the parsed one alone.
        if (context == null) {
            BCLLog.e("context == null");
            return "";
        }
        return TDLocalSandboxManage.getInstance("SERVER_SYS_CONFIG_RAW_JSON")
                .getString("SERVER_SYS_CONFIG_RAW_JSON", "");
    }

    /**
     * 保存过滤后的服务器配置配置信息,用于页面显示
     * @param context
     * @param jsonString 服务器配置信息
     */
    public static void setServerSysConfigJsonString(Context context, String jsonString) {
        if (context == null) {
            return;
        }
        // Writes the given text as is, with no parsing or check. getServerSysConfigJsonString
        // returns it unchanged.
        TDLocalSandboxManage.getInstance("SERVER_SYS_CONFIG_RAW_JSON")
                .put("SERVER_SYS_CONFIG_RAW_JSON", jsonString);
    }

    /**
     * 直接保存ServerSysConfig,但在有必要的情况下会刷新全局网络协议状态
     * */
    public static void setServerSysConfig(Context context, ServerSysConfig serverSysConfig) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        // Persists the object before the protocol is recomputed. The order matters:
        // noticeChangeHttpSupport does not use the argument; it reads the config back from this
        // store through getServerSysConfig.
        TDLocalSandboxManage.getInstance("SERVER_SYS_CONFIG").put("SERVER_SYS_CONFIG", JSON.toJSONString(serverSysConfig));

        noticeChangeHttpSupport(context);
    }

    /**
     * 清空之前保存的服务器下发配置配置信息,用于页面显示
     * @param context
     */
    private static void clearServerSysConfigJsonString(Context context) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }

        // Clears every key of the raw JSON store. The SERVER_SYS_CONFIG store is untouched, so the
        // protocol recompute that follows still sees the HTTPS support last saved there.
        TDLocalSandboxManage.getInstance("SERVER_SYS_CONFIG_RAW_JSON").clear();
        noticeChangeHttpSupport(context);
    }

    /**
     * 处理服务器端返回的配置数据
     *
     * @param context
     * @param resultStr
     */
    public static void setServerSysConfig(Context context, String resultStr) {
        // Each content index is guarded by a length test, so a short array takes the else branches
        // for every later index. For example, with length 5, indexes 0 to 4 are parsed and indexes
        // 5 onward are reset. Indexes 7, 8, 19, 31 to 33, 36, 37, 53, 66, 67 and 70 are not read.
        // A null context returns before anything is parsed or reset.
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }

        // Starts from defaults. It is filled and saved only when the content array has at least
        // one element.
        ServerSysConfig serverSysConfig = new ServerSysConfig();
        try {
            // A null or malformed response, or a missing or non-array "content", throws here. The
            // outer catch then resets every setting through clearServerSysConfig.
            JSONObject jsonObject = new JSONObject(resultStr);
            JSONArray contentArray = jsonObject.getJSONArray("content");
            //用以判断是否支持https请求
            if (contentArray.length() > 0) {
                // optString turns element 0 into text, and parseInt throws on anything that is not
                // a plain integer, such as "" or "1.5". That sends control to the outer catch.
                // HTTPS support is set only for 1 or 3; for example "3" gives true and "2" gives
                // false.
                String statusStr = contentArray.optString(0);
                int controlStatus = Integer.parseInt(statusStr);
                serverSysConfig.setSupportHttps(controlStatus == 1 || controlStatus == 3);
                //非https页面显示的数据
                serverSysConfig.setServerSysConfigInfo(resultStr);
                setServerSysConfig(context, serverSysConfig);
            } else {
                // An empty content array clears only the raw JSON store. The parsed
                // ServerSysConfig from an earlier call stays as it was.
                clearServerSysConfigJsonString(context);
            }

            //可用的面积码
            if (contentArray.length() > 1) {
                // optString gives the text of element 1 whether it was sent as a nested array or
                // as a string holding an array, so both forms parse. Text that is not an array
                // throws, which clears everything. An empty array is treated like a missing index.
                JSONArray dataArray = new JSONArray(contentArray.optString(1));
                if(dataArray.length() == 0){
                    AreaUtil.setFailedSupportPhoneArea(context);
                }else{
                    AreaUtil.setSupportPhoneArea(context,dataArray.toString());
                }
            } else {
                AreaUtil.setFailedSupportPhoneArea(context);
            }

            //广告配置信息
            if (contentArray.length() > 2) {
                // Element 2 must be a JSON object or a string holding one; anything else throws
                // and clears everything. There is no else branch, so when index 2 is missing, ad
                // settings written earlier are not reset by this method.
                String adString = contentArray.optString(2);
                JSONObject adObject = new JSONObject(adString);
                parseAdInfo(adObject);
                //解析强制打开广告功能配置
                checkForceOpenAd(context, adObject);
            }

            // 上行转发
            if (contentArray.length() > 3) {
                String p2pTimeLimit = contentArray.optString(3);
                JSONObject jsonObject1 = new JSONObject(p2pTimeLimit);
                // optInt yields 0 for a missing or non-numeric key, so an absent limit is stored
                // as 0.
                int p2pLimit = jsonObject1.optInt("p2pLimit");
                int aliLimit = jsonObject1.optInt("aliLimit");
                int p2pV3Upload = jsonObject1.optInt("p2pV3Limit");
                int simLimit = jsonObject1.optInt("simLimit");
                // 公网播放需要限制的时间
                int publicVisionLimit = jsonObject1.optInt("publicVisionLimit");
                TDLocalSandboxManage.getInstance("spUtils").put("p2pTime", p2pLimit);
                TDLocalSandboxManage.getInstance("spUtils").put("aliTime", aliLimit);
                TDLocalSandboxManage.getInstance("spUtils").put("p2pV3Limit", p2pV3Upload);
                TDLocalSandboxManage.getInstance("spUtils").put("simLimit", simLimit);
                TDLocalSandboxManage.getInstance("spUtils").put("publicVisionLimit", publicVisionLimit);
                //P2P下行V3上行转发
                if (jsonObject1.has("p2pV3DownLimit")) {
                    int p2pV3DownLimit = jsonObject1.optInt("p2pV3DownLimit");
                    TDLocalSandboxManage.getInstance("spUtils").put("p2pV3Down", p2pV3DownLimit);
                }
            } else {
                TDLocalSandboxManage.getInstance("spUtils").put("p2pTime", 0);
                TDLocalSandboxManage.getInstance("spUtils").put("aliTime", 0);
                TDLocalSandboxManage.getInstance("spUtils").put("p2pV3Limit", 0);
                TDLocalSandboxManage.getInstance("spUtils").put("simLimit", 0);
                TDLocalSandboxManage.getInstance("spUtils").put("p2pV3Down", 0);
            }

            //登录类型配置
            if (contentArray.length() > 4) {
                String loginTypeStr = contentArray.optString(4);
                // parseInt throws on non-numeric text, which clears everything. The value is
                // stored without any check against the LOGIN_TYPE constants.
                saveLoginType(Integer.parseInt(loginTypeStr));
            } else {
                saveLoginType(LOGIN_TYPE_REFRESH_TOKEN);
            }
            //可游览地区
            if (contentArray.length() > 5) {
                // Element 5 is passed on as raw text without parsing. A missing index stores an
                // empty string.
                AreaUtil.setSupportVisitorArea(context, contentArray.optString(5));
            } else {
                AreaUtil.setSupportVisitorArea(context, "");
            }
            //保存日志查询功能及开关
            if (contentArray.length() > 6) {
                // Element 6 must be an array or text holding one. It is re-serialized before
                // saving, and anything else throws and clears everything.
                JSONArray dataArray = new JSONArray(contentArray.optString(6));
                AreaUtil.saveLogStateInfo(context,dataArray.toString());
            } else {
                AreaUtil.saveLogStateInfo(context,"");
            }
            //保存多语言文件配置
            if (AppConfigUtil.getInstance().isSupportStringUpdate() && contentArray.length() > 9) {
                downloadCitiaoFile(context, contentArray.optString(9));
            } else {
                setEntryVersion(context, "");
            }
            //RN搜索工具
            if (contentArray.length() > 10) {
                // Element 10 is handed to saveRNSearchToolEnable as raw text. Passing null in the
                // else branch stores false there.
                String entryVersionStr = contentArray.optString(10);
                saveRNSearchToolEnable(context,entryVersionStr);
            } else {
                saveRNSearchToolEnable(context,null);
            }

            //设备消息后台版本号
            if (contentArray.length() > 11) {
                String msgReminderPlan = contentArray.optString(11);
                JSONObject jsonObject2 = new JSONObject(msgReminderPlan);
                // A missing "msgPlan" key stores 0. The -1 from getMsgPlan therefore appears only
                // while nothing has been saved.
                int msgReminderPlanInt = jsonObject2.optInt("msgPlan");
                saveMsgPlanLocalConfig(context,msgReminderPlanInt);
            } else {
                saveMsgPlanLocalConfig(context,0);
            }

            //AI相关算法及界面配置
            if (contentArray.length() > 12) {
                String aiString = contentArray.optString(12);
                // An empty element 12 skips every step and keeps whatever cloud config was saved
                // before. Only a missing index clears it.
                if (!TextUtils.isEmpty(aiString)){
                    //保存静态配置信息
                    PayCloudUtils.saveCloudConfig(aiString);
                    //检查支持P2P的品类
                    PayCloudUtils.checkAndUpdateP2PSupportProductConfig();
                    //检查支持支付方式的品类
                    PayCloudUtils.checkAndUpdateSupportPayMethodProductConfig();
                    //检查支持FAQ的国际化语言
                    PayCloudUtils.checkAndUpdateSupportInternatFaqVersionProductConfig();
                    //检查支持支付APP的最低版本号
                    PayCloudUtils.checkAndUpdateSupportPayAppVersionServerConfig();
                    //检查支持客服的国家信息
                    PayCloudUtils.checkAndUpdateSupportCSCountryVersionServerConfig();
                    //检查推广广告的弹框
                    PayCloudUtils.checkAndUpdateCloudPromotionalAdVersionServerConfig();
                    //插入广告弹框
                    PayCloudUtils.checkAndUpdateCloudDialogVersionServerConfig();
                }
            }else{
                PayCloudUtils.clearCloudServerConfig(context);
            }


            //找回密码/学校加入地址
            if (contentArray.length() > 13) {
                String resetPDUrl = contentArray.optString(13);
                // An empty element 13 keeps the stored URL. In the else branch,
                // saveResetPasswordUrl returns early on an empty string, so nothing is written and
                // the earlier URL stays.
                if (!TextUtils.isEmpty(resetPDUrl)){
                    saveResetPasswordConfig(context,resetPDUrl);
                }
            } else {
                saveResetPasswordUrl(context,"");
            }

            //可添加的设备(新增非WiFi + 阿里鉴权 = connectType添加auth)
            if (contentArray.length() > 14) {
                String addDeviceSupport = contentArray.optString(14);
                // An empty element 14 and a missing index both fall back to the flavor's default
                // device list.
                if (!TextUtils.isEmpty(addDeviceSupport)) {
                    saveAddDeviceSupportType(context, addDeviceSupport);
                } else {
                    saveAddDeviceSupportType(context, getDefaultAddAuthBySoftType());
                }
            } else {
                saveAddDeviceSupportType(context, getDefaultAddAuthBySoftType());
            }
            //告警分类  云端版本
            if (contentArray.length() > 15) {
                // Element 15 must be a JSON object holding "version", or the parse throws and
                // clears everything.
                String cloudAlarmEventTypeVersion = contentArray.optString(15);
                JSONObject jsonObject2 = new JSONObject(cloudAlarmEventTypeVersion);
                int cloudVersion =  jsonObject2.optInt("version");
                int locVersion =  getAlarmTypeVersion(context);
                // The update flag is raised when the cloud version is newer or no local version
                // exists (-1). This method never lowers it. For example, local 3 and cloud 5 raise
                // the flag and store 5, while local 5 and cloud 5 leave the flag as it was and
                // store 5 again.
                boolean isDiffServerVersion = cloudVersion > locVersion || locVersion == -1;
                if (isDiffServerVersion){
                    saveAlarmTypeListIsNeedUpdateLocalConfig(context, true);
                }
                //保存告警类型版本号
                saveAlarmTypeVersionLocalConfig(context, cloudVersion);
            }else{
                // Storing -1 marks the version as unknown, so the next config that has index 15
                // always raises the update flag.
                saveAlarmTypeVersionLocalConfig(context, -1);
            }
            //平台自有广告版本号
            if (contentArray.length() > 16) {
                // optInt gives 0 when element 16 is not a number, the same value the else branch
                // stores.
                AppUtils.saveSelfAdVersion(context,contentArray.optInt(16));
            }else{
                AppUtils.saveSelfAdVersion(context,0);
            }
            //平台电商广告版本号
            if (contentArray.length() > 17) {
                AppUtils.saveEcommerceAdVersion(context,contentArray.optInt(17));
            }else{
                AppUtils.saveEcommerceAdVersion(context,0);
            }
            //阿里不走SIM卡流量的国家品类
            if (contentArray.length() > 18) {
                // Element 18 must be an array or text holding one. An empty array is stored as "",
                // the same as a missing index.
                JSONArray data = new JSONArray(contentArray.optString(18));
                if(data.length() == 0){
                    AreaUtil.setAliDevisUseJPushAreas(context,"");
                }else{
                    AreaUtil.setAliDevisUseJPushAreas(context,data.toString());
                }
            }else{
                AreaUtil.setAliDevisUseJPushAreas(context,"");
            }
            //图片校验码配置
            if (contentArray.length() > 20) {
                // Element 20 must be an object with "ver". A newer cloud version, or no local
                // version (-1), starts a network fetch. Otherwise the cached raw config is applied
                // again. The version is saved only after a fetch succeeds, so a failed fetch is
                // retried on the next config.
                String cloudImageCodeVersion = contentArray.optString(20);
                JSONObject jsonObject2 = new JSONObject(cloudImageCodeVersion);
                int cloudVersion =  jsonObject2.optInt("ver");
                int locVersion =  getImageCodeConfigVersion(context);
                boolean isDiff = cloudVersion > locVersion || locVersion == -1;
                if (isDiff){
                    httpGetImageCodeConfig(context, cloudVersion);
                }else{
                    String imageCodeConfig = getImageCodeConfig(context);
                    if(!TextUtils.isEmpty(imageCodeConfig)){
                        analysisImageCodeConfigToLocal(context, imageCodeConfig);
                    }
                }
            }else{
                // Only the on/off flag is reset. Stored counts, durations and the cached raw
                // config are not touched.
                AppUtils.saveIsSupportImageCode(context, 0);
            }
            //检测模拟器检测开关
            if (contentArray.length() > 21) {
                // optInt gives 0 for a missing or non-numeric element 21, the same as the else
                // branch.
                AppUtils.saveCheckEmulatorState(context, contentArray.optInt(21));
            }else{
                AppUtils.saveCheckEmulatorState(context, 0);
            }
            //公网身份证加密开关配置
            if (contentArray.length() > 22) {
                int  getIdentifyEncrypt = contentArray.optInt(22);
                // The key is spelled "getIdtntifyEncrypt", and readers must use that exact text.
                TDLocalSandboxManage.getInstance("spUtils").put("getIdtntifyEncrypt", getIdentifyEncrypt);
            }else{
                TDLocalSandboxManage.getInstance("spUtils").put("getIdtntifyEncrypt", 0);
            }

            //主动安全告警回放同步配置
            if (contentArray.length() > 23) {
                String syncPlaybackConfig = contentArray.optString(23);
                // An empty element 23 keeps the earlier sync settings. Only a missing index clears
                // them. Missing "enable" or "doubleEnable" keys save 0.
                if (!TextUtils.isEmpty(syncPlaybackConfig)) {
                    JSONObject configJsonObj = new JSONObject(syncPlaybackConfig);

                    // 同步回放配置
                    int syncPlaybackEnable = configJsonObj.optInt("enable");
                    AppUtils.saveSyncPlaybackConfig(context, syncPlaybackEnable);

                    // 双IPC同步回放配置
                    int doubleIPCSyncPlaybackEnable = configJsonObj.optInt("doubleEnable");
                    AppUtils.saveDoubleIPCSyncPlaybackConfig(context, doubleIPCSyncPlaybackEnable);
                }
            }else{
                AppUtils.cleanSyncPlaybackConfig(context);
            }

            //域名解析开关
            if (contentArray.length() > 24) {
                // Element 24 must be a JSON object or the parse throws. A missing "enable" saves
                // 0.
                String domainResolutionConfig = contentArray.optString(24);
                JSONObject jsonObject1 = new JSONObject(domainResolutionConfig);
                int domainResolutionEnable = jsonObject1.optInt("enable");
                AreaUtil.saveDomainResolutionEnable(context, domainResolutionEnable);
            }else{
                AreaUtil.saveDomainResolutionEnable(context, 0);
            }

            //双通道操作设备版本号
            if (contentArray.length() > 25) {
                // Element 25 must be an object holding "ver". The decision to refresh belongs to
                // AppUtils, and this method only passes the number on.
                String operateDeviceVer = contentArray.optString(25);
                JSONObject operateDeviceObj = new JSONObject(operateDeviceVer);
                int operateDeviceVerNum = operateDeviceObj.optInt("ver");
                AppUtils.checkAndUpdateSupportDualChannelOperationDeviceConfig(context, operateDeviceVerNum);
            }else{
                AppUtils.cleanLocSupportDualChannelOperationDeviceVersion(context);
            }

            //云服务后台购买主机类型配置
            if (contentArray.length() > 26) {
                // Same pattern as element 25. A non-object element throws and resets everything.
                String cloudStorageHostPackageTypeVer = contentArray.optString(26);
                JSONObject cloudStorageBuyHostPackageTypeObj = new JSONObject(cloudStorageHostPackageTypeVer);
                int cloudStorageBuyHostPackageTypeVerNum = cloudStorageBuyHostPackageTypeObj.optInt("ver");
                AppUtils.checkAndUpdateCloudStorageBuyHostPackageTypeConfig(context, cloudStorageBuyHostPackageTypeVerNum);
            }else{
                AppUtils.cleanLocSupportCloudStorageBuyHostPackageTypeVersion(context);
            }

            //P2P V3分享限制数量
            if (contentArray.length() > 27) {
                // A missing "limitNum" passes 0 on. A missing index clears the stored limit
                // instead.
                String p2pShareLimitNumStr = contentArray.optString(27);
                JSONObject p2pShareObj = new JSONObject(p2pShareLimitNumStr);
                int p2pShareLimitNum = p2pShareObj.optInt("limitNum");
                AppUtils.saveP2PV3ShareLimitNumConfig(context, p2pShareLimitNum);
            }else{
                AppUtils.clearP2PV3ShareLimitNumConfig(context);
            }

            //日志信息配置TD后台
            if (contentArray.length() > 28) {
                // A missing "supportLog" saves 0. getIsSupportLogCheck returns -1 only while
                // nothing has been saved.
                String isSupportLogCheckStr = contentArray.optString(28);
                JSONObject logCheckStateObj = new JSONObject(isSupportLogCheckStr);
                int isSupportLogCheck = logCheckStateObj.optInt("supportLog");
                saveIsSupportLogCheckLocalConfig(context, isSupportLogCheck);
            }else{
                saveIsSupportLogCheckLocalConfig(context, 0);
            }

            //产品相关网页信息配置
            if (contentArray.length() > 29) {
                // Element 29 must be an object with "ver", which AppUtils compares against its own
                // stored version.
                String productWebInfo = contentArray.optString(29);
                JSONObject productWebInfoObj = new JSONObject(productWebInfo);
                int productWebInfoVer = productWebInfoObj.optInt("ver");
                AppUtils.checkAndUpdateProductWebInfo(context, productWebInfoVer);
            }else{
                AppUtils.cleanProductWebInfoVersion(context);
            }

            //云眸品类系统信息配置
            if (contentArray.length() > 30) {
                // A missing "systemType" stores 0, the same value as the else branch.
                String productSysConfig = contentArray.optString(30);
                JSONObject sysConfigObj = new JSONObject(productSysConfig);
                int sysType = sysConfigObj.optInt("systemType");
                TDLocalSandboxManage.getInstance("spUtils").put("vision_systemType", sysType);
            }else{
                TDLocalSandboxManage.getInstance("spUtils").put("vision_systemType", 0);
            }

            //云眸公网最多开启时长配置
            if (contentArray.length() > 34) {
                // One object in element 34 carries both "enable" and "liveLimit". Each is 0 when
                // absent.
                String url_ver = contentArray.optString(34);
                JSONObject url_verObj = new JSONObject(url_ver);
                int shareWechatEnable = url_verObj.optInt("enable");
                int liveLimit = url_verObj.optInt("liveLimit");
                TDLocalSandboxManage.getInstance("spUtils").put("shareWechatEnable", shareWechatEnable);
                TDLocalSandboxManage.getInstance("spUtils").put("liveLimit", liveLimit);
            }else{
                TDLocalSandboxManage.getInstance("spUtils").put("shareWechatEnable", 0);
                TDLocalSandboxManage.getInstance("spUtils").put("liveLimit", 0);
            }

            //wifi对码功能图片版本号
            if (contentArray.length() > 35) {
                // Element 35 must be an object with "ver". The else branch only clears the stored
                // version.
                String imageUpdateVer = contentArray.optString(35);
                JSONObject imageV = new JSONObject(imageUpdateVer);
                int imageVerNum = imageV.optInt("ver");
                AppUtils.checkWifiAddUpdateInfo(context, imageVerNum);
            }else{
                AppUtils.cleanWifiUpdateInfoVersion(context);
            }

            //是否支持频道和台标 和字体位置//点击视图管理//直播频道//台标字体设置
            if (contentArray.length() > 38) {
                // The else branch stores 0, while clearServerSysConfig stores -1 for the same
                // setting, so readers can tell "not sent" from "reset after a parse failure".
                String supportChannelStr = contentArray.optString(38);
                JSONObject channelObj = new JSONObject(supportChannelStr);
                int isSupport = channelObj.optInt("isSupport");
                AppUtils.saveSupportChannelOrLogo(context, isSupport);
            }else{
                AppUtils.saveSupportChannelOrLogo(context, 0);
            }

            //分享功能
            if (contentArray.length() > 39) {
                String shareCloudStr = contentArray.optString(39);
                // Same pattern as element 12: empty text keeps the earlier share config, and only
                // a missing index clears it.
                if (!TextUtils.isEmpty(shareCloudStr)){
                    //保存分享静态配置信息
                    ShareExtensionUtils.saveCloudConfig(shareCloudStr);
                    //检查支持P2P的品类
                    ShareExtensionUtils.checkAndUpdateP2PSupportProductConfig();
                    //检查支持支付方式的品类
                    ShareExtensionUtils.checkAndUpdateSupportPayMethodProductConfig();
                    //检查支付APP的最低版本号
                    ShareExtensionUtils.checkAndUpdateSupportPayAppVersionServerConfig();
                    //检查支持分享的国家信息
                    ShareExtensionUtils.checkAndUpdateSupportSECountryVersionServerConfig();
                }
            }else{
                ShareExtensionUtils.clearCloudServerConfig(context);
            }

            //视频云品类商品信息配置
            if (contentArray.length() > 40) {
                String videoVipCloudStr = contentArray.optString(40);
                // Same pattern as elements 12 and 39: empty text keeps the earlier video config,
                // and a missing index clears it.
                if (!TextUtils.isEmpty(videoVipCloudStr)){
                    //保存视频云服务静态配置信息
                    VideoVipUtils.saveCloudConfig(videoVipCloudStr);
                    //检查支持支付方式的品类
                    VideoVipUtils.checkAndUpdateSupportPayMethodProductConfig();
                    //检查支付APP的最低版本号
                    VideoVipUtils.checkAndUpdateSupportPayAppVersionServerConfig();
                    //检查支持视频云服务的国家信息
                    VideoVipUtils.checkAndUpdateSupportVipCountryVersionServerConfig();
                }
            }else{
                VideoVipUtils.clearCloudServerConfig(context);
            }

            //tv端最新版本配置
            if (contentArray.length() > 41) {
                // optInt gives 0 for a missing or non-numeric element 41.
                int tvVersion = contentArray.optInt(41);
                TDLocalSandboxManage.getInstance("spUtils").put("tvAppVersion", tvVersion);
            }else{
                TDLocalSandboxManage.getInstance("spUtils").put("tvAppVersion", 0);
            }

            // 7天查询配置
            if (contentArray.length() > 42) {
                // Elements 42 to 44 are single integers. optInt gives 0 when an element is not
                // numeric, the same as a missing index.
                int config = contentArray.optInt(42);
                TDLocalSandboxManage.getInstance("spUtils").put("7day_query_supported", config);
            }else{
                TDLocalSandboxManage.getInstance("spUtils").put("7day_query_supported", 0);
            }

            // 云存储服务折扣图标配置
            if (contentArray.length() > 43) {
                int config = contentArray.optInt(43);
                TDLocalSandboxManage.getInstance("spUtils").put("cloud_service_discount_icon", config);
            }else{
                TDLocalSandboxManage.getInstance("spUtils").put("cloud_service_discount_icon", 0);
            }

            // 设备离线提示配置
            if (contentArray.length() > 44) {
                int config = contentArray.optInt(44);
                TDLocalSandboxManage.getInstance("spUtils").put("device_offline_hint_version", config);
            }else{
                TDLocalSandboxManage.getInstance("spUtils").put("device_offline_hint_version", 0);
            }

            // 压测迁移服务器IP配置
            if (contentArray.length() > 45) {
                String configStr = contentArray.optString(45);

                // Version and enable flag travel together in one object, and both go to AppUtils
                // in one call. The else branch resets version, flag and node list one by one.
                JSONObject serverNodesObj = new JSONObject(configStr);
                int serverNodesVer = serverNodesObj.optInt("ver");
                int serverNodesEnable = serverNodesObj.optInt("enable");
                AppUtils.checkMigrateServerNodesInfo(context, serverNodesVer, serverNodesEnable);
            }else{
                // 清空子域名/图片节点相关信息
                AppUtils.saveMigrateServerNodesVer(context, 0);
                AppUtils.saveMigrateServerNodesEnable(context, 0);
                AppUtils.saveMigrateServerNodesList(context, "");
            }

            // 阶梯灰度提调配置
            if (contentArray.length() > 46) {
                int ladderReleaseVersion = contentArray.optInt(46);
                // Goes to the local checkLadderReleaseInfo, which adds user and area details and
                // handles the server's answer in a callback.
                checkLadderReleaseInfo(context, ladderReleaseVersion);
            }else{
                AppUtils.saveLadderReleaseVersion(context, 0);
            }

            // 阶梯灰度保持参数持久配置
            if (contentArray.length() > 47) {
                int ladderReleaseVersion = contentArray.optInt(47);
                // The number in element 47 goes straight to AppUtils. The else branch resets only
                // the stored version.
                AppUtils.checkHoldParamsInfo(context, ladderReleaseVersion);
            }else{
                AppUtils.saveHoldParamsVer(context, 0);
            }

            //支持Push功能配置
            if (contentArray.length() > 48) {
                int supportPushType = contentArray.optInt(48);
                // The integer from element 48 is passed on as is. The else branch resets both the
                // version key and the stored push type.
                AppUtils.getAppSupportPushType(context, supportPushType);
            }else{
                TDLocalSandboxManage.getInstance("spUtils").put("support_push_type_version", 0);
                AppUtils.saveAppPushType(context, "");
            }

            // 告警列表最多拉取的条数配置
            if (contentArray.length() > 49) {
                String alarmFetchLimitStr = contentArray.optString(49);
                JSONObject alarmFetchLimitObj = new JSONObject(alarmFetchLimitStr);
                // Missing keys give 0 for either page limit, the same values the else branch
                // writes.
                int aliAlarmLimit = alarmFetchLimitObj.optInt("ali");
                int tdAlarmLimit = alarmFetchLimitObj.optInt("td");
                TDLocalSandboxManage.getInstance("spUtils").put("ali_alarm_page_limit", aliAlarmLimit);
                TDLocalSandboxManage.getInstance("spUtils").put("td_alarm_page_limit", tdAlarmLimit);
            }else{
                TDLocalSandboxManage.getInstance("spUtils").put("ali_alarm_page_limit", 0);
                TDLocalSandboxManage.getInstance("spUtils").put("td_alarm_page_limit", 0);
            }

            // sim卡厂商信息
            if (contentArray.length() > 50) {
                // Elements 50 to 52 and 54 to 65 each carry a version number that AppUtils checks
                // against what it has stored. A missing index resets the stored version to 0, and
                // some also reset the stored data.
                int simFactoryTypeVersion = contentArray.optInt(50);
                AppUtils.checkAndUpdateSupportSimFactoryInfoConfig(context, simFactoryTypeVersion);
            }else{
                AppUtils.saveSimFactoryTypeVersion(0);
            }

            // TTS配置信息
            if (contentArray.length() > 51) {
                int contentLength = contentArray.optInt(51);
                AppUtils.checkAndUpdateTTSPhraseFile(context, contentLength);
            }else{
                AppUtils.saveTTSConfigVersion(0);
            }

            //AI广告弹框信息
            if (contentArray.length() > 52) {
                String aiCloudString = contentArray.optString(52);
                // An empty element 52 keeps the earlier AI config. Only a missing index clears it.
                if (!TextUtils.isEmpty(aiCloudString)){
                    //保存AI静态配置信息
                    PayCloudUtils.saveAICloudConfig(aiCloudString);
                }
            }else{
                PayCloudUtils.clearAICloudServerConfig(context);
            }

            // H5域名配置版本号 域名，地区信息
            if (contentArray.length() > 54) {
                int h5DomainConfigVersion = contentArray.optInt(54);
                AppUtils.checkAndUpdateH5Domain(context, h5DomainConfigVersion);
            }else{
                AppUtils.saveH5DomainConfigVersion(0);
            }

            // scheme跳转配置版本号
            if (contentArray.length() > 55) {
                int schemeDomainConfigVersion = contentArray.optInt(55);
                AppUtils.checkAndUpdateSchemeDomain(context, schemeDomainConfigVersion);
            }else{
                AppUtils.saveSchemeDomainPortConfigVersion(0);
            }

            // vms背景图配置
            if (contentArray.length() > 56) {
                int realPlayVmsBgSwitchVersion = contentArray.optInt(56);
                AppUtils.checkAndUpdateRealPlayVmsBg(context, realPlayVmsBgSwitchVersion);
            }else{
                AppUtils.saveRealPlayVmsBgVersion(0);
            }

            // 内部域名配置版本号 域名，地区信息
            if (contentArray.length() > 57) {
                int internalH5DomainConfigVersion = contentArray.optInt(57);
                AppUtils.checkAndUpdateInternalH5Domain(context, internalH5DomainConfigVersion);
            }else{
                AppUtils.saveInternalH5DomainConfigVersion(0);
            }

            //p2pProDecodeSwitch
            if (contentArray.length() > 58) {
                int p2pProDecodeSwitch  = contentArray.optInt(58);
                AppUtils.checkAndUpdateP2PProVideoParams(context, p2pProDecodeSwitch);
            }else{
                AppUtils.saveP2PProVideoParamsVersion(0);
            }

            // 初始化阿里SDK配置
            if (contentArray.length() > 59) {
                int aliInitStateVersion = contentArray.optInt(59);
                AppUtils.checkAndUpdateInitAliSdkConfig(context, aliInitStateVersion);
            }else{
                AppUtils.saveInitAliSdkConfigVersion(0);
                AppUtils.saveInitAliSdkConfig(context, "");
            }

            // 涂鸦相关配置
            if (contentArray.length() > 60) {
                String tuyaInitState = contentArray.optString(60);
                // This inner catch means a malformed element 60 only logs and skips both checks,
                // keeping earlier values. Most other indexes clear the whole config on a parse
                // error. Missing keys pass 0.
                try {
                    JSONObject jsonObject1 = new JSONObject(tuyaInitState);

                    // 是否初始化Tuya SDK
                    int tuyaInitVer = jsonObject1.optInt("tuyaInitVer");
                    // 是否支持Tuya APP设备
                    int tuyaAPPVer = jsonObject1.optInt("tuyaAPPVer");

                    AppUtils.checkAndUpdateInitTuyaSdkConfig(context, tuyaInitVer);
                    AppUtils.checkAndUpdateSupportTuyaAPPConfig(context, tuyaAPPVer);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                AppUtils.saveInitTuyaSdkConfigVersion(0);
                AppUtils.saveInitTuyaSdkConfig(context, "");
            }

            // push配置
            if (contentArray.length() > 61) {
                int pushConfigVersion = contentArray.optInt(61);
                AppUtils.checkAndUpdateInitPushSdkConfig(context, pushConfigVersion);
            }else{
                AppUtils.saveInitPushSdkConfigVersion(0);
                AppUtils.saveInitPushSdkConfig(context, "");
            }

            // 提示消息配置
            if (contentArray.length() > 62) {
                int configVersion = contentArray.optInt(62);
                AppUtils.checkAndUpdateHintNoticeConfig(context, configVersion);
            }else{
                AppUtils.saveHintNoticeConfigVersion(0);
                AppUtils.saveHintNoticeConfig(context, "");
            }

            // 无硬件识别引导入口配置信息
            if (contentArray.length() > 63) {
                int configVersion = contentArray.optInt(63);
                AppUtils.checkAndUpdateModeGuideConfig(context, configVersion);
            }else{
                AppUtils.saveModeGuideConfigVersion(0);
                AppUtils.saveModeGuideConfig(context, "");
            }

            //云端自动续费配置
            if (contentArray.length() > 64) {
                String configString = contentArray.optString(64);
                // Element 64 goes on as raw text. A missing index passes an empty string.
                PayCloudUtils.setSupportAutoRenewConfig(configString);
            }else{
                PayCloudUtils.setSupportAutoRenewConfig("");
            }

            // 实时播放相关配置
            if (contentArray.length() > 65) {
                int configVersion = contentArray.optInt(65);
                AppUtils.checkAndUpdateRealPlayStreamConfig(context, configVersion);
            }else{
                AppUtils.saveRealPlayStreamConfigVersion(0);
                AppUtils.saveRealPlayStreamConfig(context, "");
            }

            // NTP服务器配置
            if (contentArray.length() > 68) {
                int aMapInitStateVersion = contentArray.optInt(68);
                AppUtils.checkAndUpdateNTPServerConfig(context, aMapInitStateVersion);
            }else{
                AppUtils.clearNTPServerConfig();
            }

            // 告警设置最优灵敏度配置(开关/推荐挡位)
            if (contentArray.length() > 69) {
                String optimalSensitivityConfigString = contentArray.optString(69);
                // A malformed element 69 clears only this setting and does not reach the outer
                // reset. Missing keys pass 0 to applyServerConfig.
                try {
                    JSONObject jsonObject1 = new JSONObject(optimalSensitivityConfigString);
                    int enable = jsonObject1.optInt("enable");
                    int recomValue = jsonObject1.optInt("recomValue");
                    CLOptimalSensitivityConfig.applyServerConfig(enable, recomValue);
                } catch (JSONException e) {
                    e.printStackTrace();
                    CLOptimalSensitivityConfig.clear();
                }
            } else {
                CLOptimalSensitivityConfig.clear();
            }

            // 云眸全量升级绑定指定版本配置
            if (contentArray.length() > 71) {
                // Elements 71 and 72 each carry a version. A missing index calls the matching
                // clear method.
                int version = contentArray.optInt(71);
                AppUtils.checkAndUpdateCloudUpgradeConfig(context, version);
            } else {
                AppUtils.clearCloudUpgradeConfig();
            }

            // 云眸全量升级白名单配置
            if (contentArray.length() > 72) {
                int whitelistVersion = contentArray.optInt(72);
                AppUtils.checkAndUpdateCloudUpgradeWhitelist(context, whitelistVersion);
            } else {
                AppUtils.clearCloudUpgradeWhitelist();
            }

            //隐私协议配置(不在content中添加)
            JSONObject privacyObject = jsonObject.optJSONObject("privacyContent");
            if (null != privacyObject &&
                    (privacyObject.has("pVer") || privacyObject.has("sAgreementVer") || privacyObject.has("pSdkVer"))) {

                int privacyVersion = privacyObject.optInt("pVer");
                int serviceAgreementVersion = privacyObject.optInt("sAgreementVer");
                int privacyAndroidSdkVersion = privacyObject.optInt("pSdkVer");
                //处理策略相关(隐私及服务协议更新)
                int savePrivacyVersion = getPolicyVersion(context);
                int saveServiceVersion = getServiceAgreementVersion(context);
                int saveSdkVersion = getPolicySdkVersion(context);
                //之前有过保存过版本号
                if (savePrivacyVersion != -1 && privacyVersion > savePrivacyVersion) {
                    SysConfigUtil.setPolicyUpdate(true);
                }
                if (saveServiceVersion != -1 && serviceAgreementVersion > saveServiceVersion) {
                    SysConfigUtil.setServiceAgreementUpdate(true);
                }
                if (saveSdkVersion != -1 && privacyAndroidSdkVersion > saveSdkVersion) {
                    SysConfigUtil.setPolicySdkUpdate(true);
                }
                // Versions are saved even when they are equal or lower. A missing key saves 0, so
                // a later positive version will raise the flag.
                SysConfigUtil.savePolicyVersion(context, privacyVersion);
                SysConfigUtil.saveServiceAgreementVersion(context, serviceAgreementVersion);
                SysConfigUtil.savePolicySdkVersion(context, privacyAndroidSdkVersion);
            }

        } catch (Exception e) {
            //解析错误清空本地保存的所有配置
            clearServerSysConfig(context);
        }
    }

    private static void checkForceOpenAd(Context context, JSONObject adObject) {
        if (adObject == null) {
            BCLLog.d("checkForceOpenAd adObject is null");
            return;
        }
        // A missing "forceOpenVer" passes 0. What AppUtils does with the version is outside this
        // method.
        int forceOpenVer = adObject.optInt("forceOpenVer");
        AppUtils.checkForceOpenAd(context, forceOpenVer);
    }

    private static void checkLadderReleaseInfo(Context context, int ladderReleaseVersion) {
        // Gathers the soft type, the user's string id and the area abbreviation. The id and area
        // stay empty when no user or area config is stored.
        int softType = AppMacro.getIdentifySoftType();
        User user = LoginUtils.getUserInfo(context);
        String strId = "";
        if (null != user) {
            strId = user.getStrId();
        }

        String area = "";
        AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
        if (null != areaConfig) {
            area = areaConfig.getDomainAbbreviation();
        }

        // The callback reads a "data" array of {key, status} items. Each known key writes its
        // status, unknown keys are skipped, and if a key repeats, the later item wins.
        AppUtils.checkLadderReleaseInfo(context, ladderReleaseVersion, softType, strId, area, new GrayConfigInfoCallback() {
            @Override
            public void analysisGrayConfig(String requestResult) {
                BCLLog.d("getGrayConfigInfo grayConfigInfo:" + requestResult);
                // An empty or null answer returns at once and leaves every stored flag as it was,
                // including the points-center setting.
                if(TextUtils.isEmpty(requestResult)){
                    return;
                }
                {
                    try {
                        JSONObject jsonObject = new JSONObject(requestResult);
                        JSONArray array = jsonObject.optJSONArray("data");
                        if(array == null){
                            return;
                        }
                        // Records whether "points_center" came down. Only that one setting is
                        // reset to 0 when it is missing; every other missing key keeps its earlier
                        // value.
                        boolean cloudPlansTabValue = false;
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject itemJSONObject = array.optJSONObject(i);
                            if (itemJSONObject != null) {
                                String key = itemJSONObject.optString("key");
                                int status = itemJSONObject.optInt("status");
                                switch (key) {
                                    //点滴播放功能
                                    case "day_fast_playback":
                                        TDLocalSandboxManage.getInstance("spUtils").put("isSupportDayFastPlayBack", status);
                                        break;
                                    //安装工具
                                    case "solar_panel_install":
                                        TDLocalSandboxManage.getInstance("spUtils").put("pannelTool", status);
                                        break;
                                    //忘记密码页添加阿里操作引导提示
                                    case "waigua_ali_to_pro":
                                        TDLocalSandboxManage.getInstance("spUtils").put("support_waigua_alitopro", status);
                                        break;
                                    //是否支持世界观点配置
                                    case "vision":
                                        TDLocalSandboxManage.getInstance("spUtils").put("vision_world", status);
                                        break;
                                    //我的页面删除阿里固件请求接口
                                    case "remove_ali_operate":
                                        TDLocalSandboxManage.getInstance("spUtils").put("isRemoveAliRun", status);
                                        break;
                                    //是否支持实时播放功能
                                    case "new_realplay":
                                        // Unlike the other keys, this status goes into the
                                        // separate "VideoNewPlayVisible" store.
                                        TDLocalSandboxManage.getInstance("VideoNewPlayVisible").put("VideoNewPlayServerSwitch", status);
                                        break;
                                    //是否支持回看新界面
                                    case "new_playback":
                                        TDLocalSandboxManage.getInstance("spUtils").put("newPlayBack", status);
                                        break;
                                    //是否支持支持系统消息
                                    case "system_message":
                                        TDLocalSandboxManage.getInstance("spUtils").put("support_system_message", status);
                                        break;
                                    //是否支持显示支持支持语音播报
                                    case "tts":
                                        TDLocalSandboxManage.getInstance("spUtils").put("isSupportTTS", status);
                                        break;
                                    //是否支持设备批量转移
                                    case "transfer_batch":
                                        TDLocalSandboxManage.getInstance("spUtils").put("isSupportDeviceBatchTransfer", status);
                                        break;
                                    case "device_unbind":
                                        TDLocalSandboxManage.getInstance("spUtils").put("isSupportDeviceUnbind", status);
                                        break;
                                    case "auto_bluetooth_search":
                                        TDLocalSandboxManage.getInstance("spUtils").put("isSupportBluetoothSearch", status);
                                        break;
                                    case "ai":
                                        TDLocalSandboxManage.getInstance("spUtils").put("isSupportAICloud", status);
                                        break;
                                    case "wifi_setting":
                                        TDLocalSandboxManage.getInstance("spUtils").put("isSupportWifiSetting", status);
                                        break;
                                    //是否支持老APP实时播放
                                    case "old_realplay":
                                        TDLocalSandboxManage.getInstance("spUtils").put("old_play_server_switch", status);
                                        break;
                                    case "double_rename":
                                        TDLocalSandboxManage.getInstance("spUtils").put("key_dual_channel_rename", status);
                                        break;
                                    //是否支持是否支持积分中心
                                    case "points_center":
                                        TDLocalSandboxManage.getInstance("spUtils").put("isSupportPointsCenter", status);
                                        cloudPlansTabValue = true;
                                        break;
                                    //积分中心角标
                                    case "points_center_badge":
                                        TDLocalSandboxManage.getInstance("spUtils").put("isSupportPointsCenterBadge", status);
                                        break;
                                    case "wonderful_moments":
                                        TDLocalSandboxManage.getInstance("spUtils").put("isSupportWonderfulMoments", status);
                                        break;
                                    case "devicelist_play_showcloud":
                                        TDLocalSandboxManage.getInstance("spUtils").put("isSupportDevListShowCloud", status);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        //未下发积分中心配置时关闭
                        if (!cloudPlansTabValue){
                            TDLocalSandboxManage.getInstance("spUtils").put("isSupportPointsCenter", 0);
                        }
                    }catch (Exception e){
                        // Parse errors are only logged. Flags written before the error stay saved,
                        // and the points-center reset at the end is skipped.
                        e.printStackTrace();
                    }
                    
                }
            }
        });
    }

    /**
     * 删除保存在本地的Server端下发设备限制配置数据
     */
    public static void clearServerSysConfig(Context context) {
        // Resets settings to defaults when the server config cannot be used. Most become 0 or "",
        // but a few use other values: vision_world and newPlayBack become -1, channel or logo
        // support -1, old_play_server_switch 1, VideoNewPlayVisible true, the alarm type version
        // -1, and the device list takes the flavor default.
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }

        // Clears the raw JSON and recomputes the protocol first. The parsed ServerSysConfig store
        // is not cleared, so HTTPS support stays as last saved.
        clearServerSysConfigJsonString(context);
        AreaUtil.setFailedSupportPhoneArea(context);
        TDLocalSandboxManage.getInstance("spUtils").put("p2pTime", 0);
        TDLocalSandboxManage.getInstance("spUtils").put("aliTime", 0);
        // 上传转发
        TDLocalSandboxManage.getInstance("spUtils").put("p2pV3Limit", 0);
        TDLocalSandboxManage.getInstance("spUtils").put("simLimit", 0);
        TDLocalSandboxManage.getInstance("spUtils").put("p2pV3Down", 0);


        //登录类型恢复默认
        saveLoginType(LOGIN_TYPE_REFRESH_TOKEN);

        AreaUtil.setSupportVisitorArea(context, "");

        // The ad service is looked up by its ARouter path, and navigation can give null. The null
        // check keeps the rest of the reset running in that case.
        AdProvider adService = (AdProvider) ARouter.getInstance()
                .build("/calnenor/service/AdServiceImpl").navigation();
        if (adService != null) {
            adService.clearAdConfig();
        }
        //清空强制打开广告功能配置
        AppUtils.saveAdForceOpenVersion(context, 0);
        AppUtils.saveAdForceOpenVersionList(context, "");

        //日志查询配置
        AreaUtil.saveLogStateInfo(context,"");

        setEntryVersion(context, "");
        saveRNSearchToolEnable(context,null);
        //消息提醒相关
        saveMsgPlanLocalConfig(context,0);
        //AI相关配置信息
        PayCloudUtils.clearCloudServerConfig(context);
        PayCloudUtils.clearAICloudServerConfig(context);
        //找回密码/学校加入地址
        saveResetPasswordUrl(context,"");
        //添加设备类型
        saveAddDeviceSupportType(context,getDefaultAddAuthBySoftType());
        //告警类型版本号
        saveAlarmTypeVersionLocalConfig(context,-1);
        //平台自有广告版本号
        AppUtils.saveSelfAdVersion(context,0);
        //平台电商广告版本号
        AppUtils.saveEcommerceAdVersion(context,0);
        //阿里不走SIM卡流量的国家品类
        AreaUtil.setAliDevisUseJPushAreas(context,"");

        //图片验证码开关
        AppUtils.saveIsSupportImageCode(context, 0);

        //检测模拟器开关
        AppUtils.saveCheckEmulatorState(context, 0);

        //公网身份证加密开关配置
        TDLocalSandboxManage.getInstance("spUtils").put("getIdtntifyEncrypt", 0);

        //回放同步配置--双IPC
        AppUtils.cleanSyncPlaybackConfig(context);

        //域名解析开关
        AreaUtil.saveDomainResolutionEnable(context, 0);

        //双通道操作设备版本号
        AppUtils.cleanLocSupportDualChannelOperationDeviceVersion(context);

        //云服务后台购买主机类型版本号
        AppUtils.cleanLocSupportCloudStorageBuyHostPackageTypeVersion(context);

        //P2P V3分享限制数量
        AppUtils.clearP2PV3ShareLimitNumConfig(context);

        //是否支持日志查询开关
        saveIsSupportLogCheckLocalConfig(context, 0);

        //产品网页信息配置
        AppUtils.cleanProductWebInfoVersion(context);
        AppUtils.saveProductWebConfigInfo(context, "");

        //WIFI对码更新信息配置
        AppUtils.cleanWifiUpdateInfoVersion(context);
        AppUtils.saveWifiUpdateConfigInfo(context, "");

        //云眸品类系统信息配置
        TDLocalSandboxManage.getInstance("spUtils").put("vision_world", -1);
        TDLocalSandboxManage.getInstance("spUtils").put("isSupportPointsCenter", 0);
        TDLocalSandboxManage.getInstance("spUtils").put("isSupportPointsCenterBadge", 0);
        //云眸国家配置信息
        TDLocalSandboxManage.getInstance("spUtils").put("supportVisionInfo", "");

        //云眸系统配置
        TDLocalSandboxManage.getInstance("spUtils").put("vision_systemType", 0);

        //云眸公网最大开启时长配置
        TDLocalSandboxManage.getInstance("spUtils").put("shareWechatEnable", 0);
        TDLocalSandboxManage.getInstance("spUtils").put("liveLimit", 0);

        //分享静态配置信息
        ShareExtensionUtils.clearCloudServerConfig(context);

        //是否支持频道和台标 和字体位置//点击视图管理//直播频道//台标字体设置
        AppUtils.saveSupportChannelOrLogo(context,-1);

        //视频云服务
        VideoVipUtils.clearCloudServerConfig(context);

        //tv端最新版本号
        TDLocalSandboxManage.getInstance("spUtils").put("tvAppVersion", 0);
        //tv端历史最新版本号
        TDLocalSandboxManage.getInstance("spUtils").put("tvAppHistoryVersion", 0);
        //保存tv端解决安装报错的页面版本号
        TDLocalSandboxManage.getInstance("spUtils").put("tvInstallGuide", "");

        // 保存7天查询配置
        TDLocalSandboxManage.getInstance("spUtils").put("7day_query_supported", 0);

        //清空设备离线提示版本号信息
        TDLocalSandboxManage.getInstance("spUtils").put("device_offline_hint_version", 0);
        TDLocalSandboxManage.getInstance("spUtils").put("tvAppHistoryHistoryVersion", 0);
        TDLocalSandboxManage.getInstance("spUtils").put("device_offline_hint_country", false);

        // 清空告警服务知识点打开失败标识
        TDLocalSandboxManage.getInstance("spUtils").put("alarm_push_enable_error", "");

        // 清空压测用迁移服务器子域名/图片节点相关信息
        AppUtils.saveMigrateServerNodesVer(context, 0);
        AppUtils.saveMigrateServerNodesEnable(context, 0);
        AppUtils.saveMigrateServerNodesList(context, "");

        // 清空阶梯灰度发布相关配置
        AppUtils.saveLadderReleaseVersion(context, 0);

        AppUtils.saveHoldParams(context, "");

        AppUtils.saveHoldParamsVer(context, 0);

        TDLocalSandboxManage.getInstance("spUtils").put("support_waigua_alitopro", 0);

        TDLocalSandboxManage.getInstance("spUtils").put("support_push_type_version", 0);
        AppUtils.saveAppPushType(context, "");

        // 设备列表安装工具信息
        TDLocalSandboxManage.getInstance("spUtils").put("pannelTool", 0);

        // 视频设置新旧界面
        TDLocalSandboxManage.getInstance("VideoNewPlayVisible").put("VideoNewPlayServerSwitch", 0);
        // Both keys sit in the "VideoNewPlayVisible" store. The visibility key is reset to true
        // rather than false.
        TDLocalSandboxManage.getInstance("VideoNewPlayVisible").put("VideoNewPlayVisible", true);

        // 新旧回看界面
        TDLocalSandboxManage.getInstance("spUtils").put("newPlayBack", -1);

        // 删除阿里固件
        TDLocalSandboxManage.getInstance("spUtils").put("isRemoveAliRun", 0);

        // 系统消息
        TDLocalSandboxManage.getInstance("spUtils").put("support_system_message", 0);

        // 语音播报
        TDLocalSandboxManage.getInstance("spUtils").put("isSupportTTS", 0);

        // SIM卡厂商信息
        AppUtils.saveSimFactoryTypeVersion(0);
        AppUtils.saveSimFactoryTypeInfo(context, "");

        // 告警分页最多拉取条数配置信息
        TDLocalSandboxManage.getInstance("spUtils").put("ali_alarm_page_limit", 0);
        TDLocalSandboxManage.getInstance("spUtils").put("td_alarm_page_limit", 0);

        //TTS相关配置信息
        AppUtils.saveTTSConfigVersion(0);
        TDLocalSandboxManage.getInstance("spUtils").put("commonPhrasesList", "");

        // 清除区域相关配置
        TDLocalSandboxManage.getInstance("DEV_AREA").put("device_area_domain_list", "");

        //双通道设备修改名称功能配置
        TDLocalSandboxManage.getInstance("spUtils").put("key_dual_channel_rename", 0);

        //云服务弹框信息
        PayCloudUtils.saveCloudDialogInfo("");

        //H5域名地区信息
        AppUtils.saveH5DomainConfigData("");
        AppUtils.saveH5DomainConfigVersion(0);

        //scheme跳转配置域名
        AppUtils.saveSchemeDomainPortConfigData("");
        AppUtils.saveSchemeDomainPortConfigVersion(0);

        //AI配置相关版本号
        TDLocalSandboxManage.getInstance("product_sys_config").put("aiP2pV3Version", 0);
        PayCloudUtils.saveLocAIDialogVersionNum(0);
        PayCloudUtils.saveLocAIPromotionalAdVersionNum(0);
        PayCloudUtils.saveLocAITagsVersionNum(0);

        //vms背景图配置
        AppUtils.saveRealPlayVmsBgVersion(0);

        //内部域名地区相关配置信息
        AppUtils.saveInternalH5DomainConfigVersion(0);

        //P2PProVideoParams配置
        AppUtils.saveP2PProVideoParamsVersion(0);
        AppUtils.saveP2PProVideoParams("");

        // 阿里SDK配置相关
        AppUtils.saveInitAliSdkConfigVersion(0);
        AppUtils.saveInitAliSdkConfig(context, "");

        //Tuya SDK配置相关
        AppUtils.saveInitTuyaSdkConfigVersion(0);
        AppUtils.saveInitTuyaSdkConfig(context, "");

        // Push配置相关
        AppUtils.saveInitPushSdkConfigVersion(0);
        AppUtils.saveInitPushSdkConfig(context, "");

        // 提示消息配置相关
        AppUtils.saveHintNoticeConfigVersion(0);
        AppUtils.saveHintNoticeConfig(context, "");

        //清空后台升级阿里后的配置
        TDLocalSandboxManage.getInstance("spUtils").put("isSupportDeviceBatchTransfer", 0);
        TDLocalSandboxManage.getInstance("spUtils").put("isSupportDeviceUnbind", 0);
        TDLocalSandboxManage.getInstance("spUtils").put("isSupportBluetoothSearch", 0);
        TDLocalSandboxManage.getInstance("spUtils").put("isSupportAICloud", 0);

        //无硬件识别引导入口配置
        AppUtils.saveModeGuideConfigVersion(0);
        AppUtils.saveModeGuideConfig(context, "");

        //实时播放相关配置信息
        AppUtils.saveRealPlayStreamConfigVersion(0);
        AppUtils.saveRealPlayStreamConfig(context, "");

        //清空wifi设置功能开关
        TDLocalSandboxManage.getInstance("spUtils").put("isSupportWifiSetting", 0);

        //清空自动续费相关数据
        PayCloudUtils.setSupportAutoRenewConfig("");
        PayCloudUtils.saveRenewChannelInfo("");
        PayCloudUtils.saveRenewChannelVersion(0);

        // 老APP实时播放
        TDLocalSandboxManage.getInstance("spUtils").put("old_play_server_switch", 1);

        //SDK服务器标准时数据
        AppUtils.clearNTPServerConfig();

        //清空云眸全量升级指定版本
        AppUtils.clearCloudUpgradeConfig();

        //点滴播放状态
        TDLocalSandboxManage.getInstance("spUtils").put("isSupportDayFastPlayBack", 0);

        //精彩时刻功能
        TDLocalSandboxManage.getInstance("spUtils").put("isSupportWonderfulMoments", 0);

        //首页设备云存储展示功能
        TDLocalSandboxManage.getInstance("spUtils").put("isSupportDevListShowCloud", 0);

    }

    /**
     * 获取图片验证码配置
     * @param context
     * @param ver 云端配置版本号
     */
    private static void httpGetImageCodeConfig(Context context, int ver) {
        if(context == null) {
            BCLLog.e("context == null");
            return;
        }

        // Asks the data SDK for the image code config. On ret 0 with a "content" array it saves
        // the raw array, applies it and then saves the version. A non-zero ret, a missing array, a
        // parse error or onFailed leaves the old version, so the next config fetches again.
        TDDataSDK.getInstance().getContactServiceInfo("SMS_RANDOM_CODE_CONFIG", new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                if(context == null) {
                    BCLLog.e("context == null");
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int ret = jsonObject.optInt("ret");
                    if(ret == 0){
                       JSONArray data = jsonObject.optJSONArray("content");
                        if(data == null){
                            return;
                        }
                        //保存原始信息到本地
                        saveImageCodeConfig(context, data.toString());
                        //解析原始信息
                        analysisImageCodeConfigToLocal(context, data.toString());
                        //保存最新版本
                        saveImageCodeConfigVersion(context, ver);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int error) {

            }
        });
    }

    /**
     * Picks the entry for the current area, falling back to the "00" entry. A missing or
     * unparsable array saves nothing.
     */
    private static void analysisImageCodeConfigToLocal(Context context, String imageCodeConfigToLocal){

        if(TextUtils.isEmpty(imageCodeConfigToLocal)){
            BCLLog.e("TextUtils.isEmpty(imageCodeConfigToLocal)");
            return;
        }

        try {
            JSONArray array = new JSONArray(imageCodeConfigToLocal);

            //优先取对应地区的配置
            JSONObject specifiedAreaObject = null;
            //其次才是00地区的配置
            JSONObject noAreasObject = null;

            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.optJSONObject(i);
                if (jsonObject != null) {
                    String countryKey = jsonObject.optString("country");
                    //00为默认地区配置
                    if(TextUtils.equals(countryKey, "00")){
                        noAreasObject = jsonObject;
                    }else{
                        //判断地区
                        AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
                        if(areaConfig != null && TextUtils.equals(areaConfig.getDomainAbbreviation(), countryKey)){
                            specifiedAreaObject = jsonObject;
                        }
                    }

                    // The values are saved inside the loop from the best candidate found so far,
                    // so the last write wins. For example, with ["00" enable 1, area enable 0],
                    // the first item saves 1 and the second saves 0. In reverse order both items
                    // save 0. Once an area entry has been seen, later "00" items cannot displace
                    // it.
                    JSONObject realUseJobj = null;
                    if(specifiedAreaObject != null){
                        realUseJobj = specifiedAreaObject;
                    }else if(noAreasObject != null){
                        realUseJobj = noAreasObject;
                    }
                    if(realUseJobj == null){
                        continue;
                    }

                    //解析
                    int enable = realUseJobj.optInt("enable");
                    int times = realUseJobj.optInt("times");
                    int duration = realUseJobj.optInt("duration");
                    //保存结果
                    AppUtils.saveIsSupportImageCode(context, enable);
                    AppUtils.saveImageCodeTimes(context, times);
                    AppUtils.saveImageCodeDuration(context, duration);
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存图片验证码原始配置
     * @param context
     */
    private static void saveImageCodeConfig(Context context, String jsonData) {
        if(context == null) {
            BCLLog.e("context == null");
            return;
        }
        // Holds the raw content array text. The parser reads it back through getImageCodeConfig
        // when the version has not changed.
        TDLocalSandboxManage.getInstance("image_code_config")
                .put("image_code_config", jsonData);
    }

    /**
     * 获取图片验证码原始配置
     * @param context
     */
    private static String getImageCodeConfig(Context context) {
        if(context == null) {
            BCLLog.e("context == null");
            return "";
        }

        return TDLocalSandboxManage.getInstance("image_code_config")
                .getString("image_code_config", "");
    }

    /**
     * 保存登录类型
     * @param loginType
     */
    private static void saveLoginType(int loginType){
        TDLocalSandboxManage.getInstance("spUtils")
                .put("loginType", loginType);
    }
    public static int getLoginType(){
        // Returns LOGIN_TYPE_REFRESH_TOKEN when nothing has been saved.
        return TDLocalSandboxManage.getInstance("spUtils")
                .getInt("loginType", LOGIN_TYPE_REFRESH_TOKEN);
    }

    private static void parseAdInfo(JSONObject adObject) {
        if (adObject == null) {
            BCLLog.e("adObject == null");
            return;
        }

        // Missing keys become 0 through optInt and optLong. A missing or non-array "dPosition"
        // gives an empty list, and non-integer entries in it become 0.
        AdControlBean adControlBean = new AdControlBean();
        adControlBean.setSplashAdStatus(adObject.optInt("sStatus"));
        adControlBean.setSplashAdInterval(adObject.optLong("oSInterval"));
        adControlBean.setOtherSplashAdPercent(adObject.optInt("sPercent"));
        adControlBean.setDeviceAdStatus(adObject.optInt("dStatus"));
        JSONArray dPosition = adObject.optJSONArray("dPosition");
        ArrayList<Integer> positionList = new ArrayList<>();
        if (dPosition != null) {
            for (int i = 0; i < dPosition.length(); i++) {
                positionList.add(dPosition.optInt(i));
            }
        }
        adControlBean.setDeviceAdPosition(positionList);
        adControlBean.setDeviceAdInterval(adObject.optLong("dInterval"));
        adControlBean.setBannerAdStatus(adObject.optInt("bStatus"));
        adControlBean.setBannerAdInterval(adObject.optLong("bInterval"));
        adControlBean.setPointsAdStatus(adObject.optInt("pointsStatus"));
        adControlBean.setPointsAdInterval(adObject.optLong("pointsInterval"));
        adControlBean.setUserAdInterval(adObject.optLong("uInterval"));
        adControlBean.setIsTestAd(adObject.optInt("oTest"));
        adControlBean.setAndroidVer(adObject.optInt("androidVer"));

        // If the ARouter lookup gives null, the parsed ad settings are dropped without being
        // stored.
        AdProvider adService = (AdProvider) ARouter.getInstance()
                .build("/calnenor/service/AdServiceImpl").navigation();
        if (adService != null) {
            adService.setAdControl(adControlBean);
        }
    }

    /**
     *  获取本地保存的系统配置信息
     * */
    public static SysConfigInfo getSysConfigInfo(Context context) {
        // The context is not used. A default SysConfigInfo is returned when nothing has been
        // stored.
        SysConfigInfo serverSysConfig = new SysConfigInfo();
        String jsonStr = TDLocalSandboxManage.getInstance("SYS_CONFIG_INFO")
                .getString("SYS_CONFIG_INFO", "");
        if (!TextUtils.isEmpty(jsonStr)) {
            serverSysConfig = GsonUtils.fromJson(jsonStr, SysConfigInfo.class);
        }
        return serverSysConfig;
    }
    /**
     * There is no context check before saving. The protocol is recomputed afterwards from the
     * stored value.
     */
    public static void setSysConfigInfo(Context context, SysConfigInfo serverSysConfig) {
        TDLocalSandboxManage.getInstance("SYS_CONFIG_INFO")
                .put("SYS_CONFIG_INFO", JSON.toJSONString(serverSysConfig));

        noticeChangeHttpSupport(context);
    }

    /**
     * 检测当前配置的支持内容,刷新当前使用的请求协议(包括协议请求头和端口)
     * @param context
     */
    private static void noticeChangeHttpSupport(Context context) {
        // Starts from http and :7000. An only-HTTP local setting keeps that choice; otherwise the
        // server's HTTPS flag switches to https and :8000. Both configs are read back from
        // storage.
        String oldNetworkProtocol = AppMacro.NETWORK_PROTOCOL;
        String oldProtocolPort = AppMacro.NETWORK_PROTOCOL_PORT;
        String currentNetworkProtocol = "http://";
        String currentNetworkProtocolPort = ":7000";
        SysConfigInfo localConfigInfo = getSysConfigInfo(context);
        ServerSysConfig serverSysConfig = getServerSysConfig(context);
        //单独处理不支持https功能
        if (localConfigInfo.isOnlySupportHttp()) {
            //只支持http
        } else  {
            if (serverSysConfig.isSupportHttps()) {
                //支持HTTPS
                currentNetworkProtocol = "https://";
                currentNetworkProtocolPort = ":8000";
            } else {
                //只支持http
            }
        }
        //重新计算当前正确的协议请求方式
        if(!TextUtils.equals(oldNetworkProtocol, currentNetworkProtocol)){
            AppMacro.NETWORK_PROTOCOL = currentNetworkProtocol;//获取最新的http的请求头
            AppMacro.NETWORK_PROTOCOL_PORT = currentNetworkProtocolPort;//获取最新的端口号
            AppMacro.WEB_SERVICE_URL = AppMacro.WEB_SERVICE_URL.replace(oldNetworkProtocol,currentNetworkProtocol).replace(oldProtocolPort,AppMacro.NETWORK_PROTOCOL_PORT);
            AppMacro.WEB_SERVICE_URL_P2P = AppMacro.WEB_SERVICE_URL_P2P.replace(oldNetworkProtocol,currentNetworkProtocol).replace(oldProtocolPort,AppMacro.NETWORK_PROTOCOL_PORT);
        }
    }

    /**
     * 获取消息提醒方案
     * @param context
     */
    public static int getMsgPlan(Context context){
        if(context == null) {
            BCLLog.e("context == null");
            return 0;
        }
        // A null context gives 0 and a missing value gives -1, so callers can tell the two apart.
        return TDLocalSandboxManage.getInstance("msg_reminder_plan").getInt("msg_reminder_plan", -1);
    }
    public static void saveMsgPlanLocalConfig(Context context, int msgPlan){
        if(context == null) {
            BCLLog.e("context == null");
            return;
        }
        TDLocalSandboxManage.getInstance("msg_reminder_plan").put("msg_reminder_plan", msgPlan);
    }

    public static void saveIsSupportLogCheckLocalConfig(Context context, int supportLog){
        if(context == null) {
            BCLLog.e("context == null");
            return;
        }
        // Written by the parser from element 28, and set to 0 by the else branch and by the full
        // reset.
        TDLocalSandboxManage.getInstance("account_is_supportLog").put("account_is_supportLog", supportLog);
    }
    public static int getIsSupportLogCheck(Context context){
        if(context == null) {
            BCLLog.e("context == null");
            return 0;
        }
        // A null context gives 0, and -1 means nothing has been saved yet.
        return TDLocalSandboxManage.getInstance("account_is_supportLog").getInt("account_is_supportLog", -1);
    }

    /**
     * 保存云端告警描述版本
     * @param context
     * @param setAlarmTypeVersion 告警类型描述版本号
     */
    private static void saveAlarmTypeVersionLocalConfig(Context context, int setAlarmTypeVersion){
        if(context == null) {
            BCLLog.e("context == null");
            return;
        }
        // The parser stores -1 when index 15 is missing, so the next config with that index raises
        // the update flag.
        TDLocalSandboxManage.getInstance("alarm_type_version").put("alarm_type_version", setAlarmTypeVersion);
    }

    /**
     * 获取储存在本地的告警描述版本号
     * @param context
     * @return
     */
    public static int getAlarmTypeVersion(Context context){
        if(context == null) {
            BCLLog.e("context == null");
            return 0;
        }

        // -1 is the never-saved value the parser tests for to force an alarm type update. A null
        // context gives 0 instead.
        return TDLocalSandboxManage.getInstance("alarm_type_version").getInt("alarm_type_version", -1);
    }

    /**
     * 保存用于判断本地告警描述版本是否需要更新
     * @param context
     * @param isNeed 用于判断本地告警描述版本是否需要更新,true需要更新,false不需要更新
     */
    public static void saveAlarmTypeListIsNeedUpdateLocalConfig(Context context, boolean isNeed){
        if(context == null) {
            BCLLog.e("context == null");
            return;
        }
        // The parser only ever sets this to true. Setting it back to false is up to other callers.
        TDLocalSandboxManage.getInstance("alarm_type_version_is_update").put("alarm_type_version_is_update", isNeed);
    }

    public static int getImageCodeConfigVersion(Context context){
        if(context == null) {
            BCLLog.e("context == null");
            return 0;
        }
        // -1 means no version is saved, and the parser then always starts a fetch.
        return TDLocalSandboxManage.getInstance("image_code_config_version").getInt("image_code_config_version", -1);
    }

    public static void saveImageCodeConfigVersion(Context context, int localVersion){
        if(context == null) {
            BCLLog.e("context == null");
            return;
        }
        // Called only after a successful fetch, so a failed request leaves the old version and is
        // retried.
        TDLocalSandboxManage.getInstance("image_code_config_version").put("image_code_config_version", localVersion);
    }

    /**
     * 用于判断本地告警描述版本是否需要更新
     * @param context
     * @return
     */
    public static boolean getAlarmTypeListIsNeedUpdate(Context context){
        if(context == null) {
            BCLLog.e("context == null");
            return false;
        }
        // false when the context is null or nothing has been saved.
        return TDLocalSandboxManage.getInstance("alarm_type_version_is_update").getBoolean("alarm_type_version_is_update", false);
    }

    /**
     * 查询设备类型是否在支持的范围列表之间
     * @param context
     * @param deviceType
     * @param isByAuth
     * @param isFound
     * @return
     */
    public static boolean isAddDeviceTypeSupport(Context context, String deviceType, boolean isByAuth, boolean isFound) {
        // A null context or an empty stored list allows every type. The stored text is a JSON
        // string array; when isByAuth is set, AppConfigUtil filters it. For example, with
        // ["50","51"] and no auth filter, "51" gives true and "52" gives false.
        if(context == null) {
            //没初始化前直接显示
            return true;
        }
        List<String> tempList = new ArrayList<>();
        try {
            String deviceSupportStr = getAddDeviceSupport(context);
            if (TextUtils.isEmpty(deviceSupportStr)) {
                //获取不到默认通过
                return true;
            }
            String[] supportTypeArr = GsonUtils.fromJson(deviceSupportStr, String[].class);
            List<String> realList;
            if (isByAuth) {
                realList = AppConfigUtil.getInstance().getDeviceByAuth(supportTypeArr, isFound);
            } else {
                realList = new ArrayList<>(Arrays.asList(supportTypeArr));
            }
            return realList.contains(String.valueOf(deviceType));
        } catch (Exception e) {
            // Any exception in the lookup stores the flavor's default list, passes the list to
            // AppConfigUtil and returns true, so a bad stored value never hides a device type.
            String defaultDeviceSupportStr = getDefaultAddAuthBySoftType();
            saveAddDeviceSupportType(context, defaultDeviceSupportStr);
            // 在进一步处理是否包含传入类型的逻辑
            String[] supportTypeArr = GsonUtils.fromJson(defaultDeviceSupportStr, String[].class);
            List<String> realList;
            if (isByAuth) {
                realList = AppConfigUtil.getInstance().getDeviceByAuth(supportTypeArr, isFound);
            } else {
                realList = tempList;
            }
            AppConfigUtil.getInstance().setRealSupportAliDeviceType(realList);
            BCLLog.e("SysConfig: add deviceType config is error:" + e.getMessage());
            //获取不到默认通过
            return true;
        }
    }

    /**
     * 缓存可添加的设备
     * @param context
     * @param types 设备类型列表,eg: ["50","51","52"]
     */
    public static void saveAddDeviceSupportType(Context context, String types){
        // Null or empty text is ignored, so an empty flavor default leaves the earlier list in
        // place.
        if(context == null) {
            return;
        }
        if(TextUtils.isEmpty(types)){
            return;
        }
        try{
            TDLocalSandboxManage.getInstance("add_device_support_type").put("add_device_support_type", types);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads the default supported device list from the flavor config. No server data is involved.
     */
    public static String getDefaultAddAuthBySoftType(){
        //从工程配置读取
        String tmpTypes = AppConfigUtil.getInstance().getSupportDeviceType();

        return tmpTypes;
    }

    public static String getAddDeviceSupport(Context context){
        if(context == null) {
            return "";
        }
        return TDLocalSandboxManage.getInstance("add_device_support_type").getString("add_device_support_type", "");
    }

    /**
     * 服务端下发找回密码地址配置
     * 格式: {"url": 地址前缀, "file": ["品类ID,地址后缀", ...]}
     * @param configStr
     */
    private static void saveResetPasswordConfig(Context context, String configStr){
        // Expects {"url": prefix, "file": ["softType,suffix", ...]}. An exact soft-type match
        // saves prefix plus suffix and stops. A "0" entry saves but scanning goes on, so a later
        // exact match overwrites it. For example, with ["0,a","7,b"] and soft type 7, "a" is
        // saved, then "b", and the loop stops.
        if (TextUtils.isEmpty(configStr)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(configStr);
            String url = jsonObject.optString("url");
            JSONArray jsonArray = jsonObject.optJSONArray("file");
            if(jsonArray == null){
                return;
            }

            for(int i = 0; i < jsonArray.length(); i++) {
                String indexStr = jsonArray.optString(i);
                if(TextUtils.isEmpty(indexStr)){
                    continue;
                }
                // Text after a second comma is ignored. Entries with fewer than two parts are
                // skipped.
                String [] tempArr = indexStr.split(",");
                if(tempArr == null || tempArr.length < 2){
                    continue;
                }
                int currentSoftType = AppMacro.getIdentifySoftType();
                String realUrl = url + tempArr[1];
                if(TextUtils.equals(tempArr[0], String.valueOf(currentSoftType))){
                    //匹配到正确品类跳出,使用正确品类
                    saveResetPasswordUrl(context, realUrl);
                    break;
                }else if(TextUtils.equals(tempArr[0], "0")){
                    //通用地址存储,"0"表示所有品类
                    saveResetPasswordUrl(context, realUrl);
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Empty text is ignored, so passing "" cannot clear a stored URL.
     */
    private static void saveResetPasswordUrl(Context context, String url){
        if(context == null) {
            BCLLog.e("context == null");
            return;
        }
        if(TextUtils.isEmpty(url)){
            return;
        }
        TDLocalSandboxManage.getInstance("reset_password_url").put("reset_password_url", url);
    }

    public static String getResetPasswordUrl(Context context){
        if(context == null) {
            BCLLog.e("context == null");
            return "";
        }
        return TDLocalSandboxManage.getInstance("reset_password_url").getString("reset_password_url", "");
    }

    /**
     * A null context gives 0 and a missing value gives -1. The parser relies on -1 to skip raising
     * the update flag on the first save.
     */
    public static int getPolicyVersion(Context context) {
        if (context == null) {
            return 0;
        }
        return TDLocalSandboxManage.getInstance("policy_version").getInt("policy_version", -1);
    }

    public static void savePolicyVersion(Context context, int savePolicyVersion) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        TDLocalSandboxManage.getInstance("policy_version").put("policy_version", savePolicyVersion);
    }
    public static int getServiceAgreementVersion(Context context) {
        if (context == null) {
            return 0;
        }
        // The "policy_version" store holds all three version keys and all three update flags.
        return TDLocalSandboxManage.getInstance("policy_version").getInt("service_agreement_version", -1);
    }

    public static void saveServiceAgreementVersion(Context context, int saveServiceAgreementVersion) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        TDLocalSandboxManage.getInstance("policy_version").put("service_agreement_version", saveServiceAgreementVersion);
    }
    public static int getPolicySdkVersion(Context context) {
        if (context == null) {
            return 0;
        }
        return TDLocalSandboxManage.getInstance("policy_version").getInt("policy_sdk_version", -1);
    }

    public static void savePolicySdkVersion(Context context, int saveServiceAgreementVersion) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        TDLocalSandboxManage.getInstance("policy_version").put("policy_sdk_version", saveServiceAgreementVersion);
    }
    /**===================================隐私及服务协议更新标识===================================*/
    // Each flag is kept with the saved versions until the update dialog's OK clears it, so the start after the fetch
    // that found the newer version still shows the dialog.
    public static boolean isPolicyUpdate() {
        return TDLocalSandboxManage.getInstance("policy_version").getBoolean("policy_update");
    }

    /**
     * The parser only sets these flags to true. Setting them back to false is left to other
     * callers.
     */
    public static void setPolicyUpdate(boolean policyUpdate) {
        TDLocalSandboxManage.getInstance("policy_version").put("policy_update", policyUpdate);
    }

    public static boolean isServiceAgreementUpdate() {
        return TDLocalSandboxManage.getInstance("policy_version").getBoolean("service_agreement_update");
    }

    public static void setServiceAgreementUpdate(boolean serviceAgreementUpdate) {
        TDLocalSandboxManage.getInstance("policy_version").put("service_agreement_update", serviceAgreementUpdate);
    }

    public static boolean isPolicySdkUpdate() {
        return TDLocalSandboxManage.getInstance("policy_version").getBoolean("policy_sdk_update");
    }

    public static void setPolicySdkUpdate(boolean policySdkUpdate) {
        TDLocalSandboxManage.getInstance("policy_version").put("policy_sdk_update", policySdkUpdate);
    }

    /**===================================隐私及服务协议更新标识===================================*/

    /**=================================多国文本相关数据处理==============================================*/
    /**
     * 下载对应文件类型保存本地
     * @param configStr
     */
    private static void downloadCitiaoFile(Context context, String configStr){
        // Expects {"url": base, "version": [{"app_ver", "string_ver"}, ...]}. Only the first entry
        // whose app_ver equals the app's version name is used. A missing or empty version array
        // returns without any change.
        if (null == context) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(configStr);
            JSONArray versionArray = jsonObject.optJSONArray("version");
            if (versionArray == null || versionArray.length() == 0) {
                return;
            }
            //取第一个匹配当前版本的配置信息
            for (int i = 0; i < versionArray.length(); i++) {
                JSONObject jsonObject1 = versionArray.optJSONObject(i);
                if (jsonObject1 != null) {
                    String appVer = jsonObject1.optString("app_ver");
                    if (!TextUtils.isEmpty(appVer) && appVer.equals(AppUtils.getVersionName(context))) {
                        String stringVer = jsonObject1.optString("string_ver");
                        String app_ver = jsonObject1.optString("app_ver");

                        String localEntryVer = getEntryVersion(context);

                        // Versions are compared as strings, character by character. An empty
                        // stored version makes any non-empty string_ver greater, so a download
                        // follows. An equal or smaller version loads the existing folder.
                        if (!TextUtils.isEmpty(stringVer) && stringVer.compareTo(localEntryVer) > 0) {
                            String setCurrentVerSion = jsonObject.optString("url");
                            downFileByVersion(context,setCurrentVerSion, app_ver, stringVer, localEntryVer);
                        } else {
                            //直接更新读取
                            String folderStr = "string_" + app_ver + "_" + stringVer;
                            readEntryFile(context, folderStr);
                        }
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty arguments or unsafe file names stop before any download. The URL is base + "/" + name
     * + ".zip". For example, app_ver "3.2", string_ver "5" and local "4" fetch string_3.2_5.zip,
     * unzip it to string_3.2_5, and delete string_3.2_4 and its zip.
     */
    private static void downFileByVersion(Context context,String currentVersion, String app_ver, String string_ver, String localEntryVer) {
        if (TextUtils.isEmpty(currentVersion) || TextUtils.isEmpty(app_ver) || TextUtils.isEmpty(string_ver) ) {
            return;
        }

        if(context == null){
            return;
        }

        final String stringVer = string_ver;
        String fileName = "string_" + app_ver + "_" + string_ver;
        String localFileName = "string_" + app_ver + "_" + localEntryVer;
        if (!isPlainFileName(fileName) || !isPlainFileName(localFileName)) {
            BCLLog.e("download StringEntry invalid file name");
            return;
        }
        String url = currentVersion + "/" + fileName + ".zip";
        // The empty Observable completes at once, and observeOn moves the completion action, and
        // with it the download start, onto an io thread.
        Observable.empty()
                .observeOn(Schedulers.io())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        //下载文件保存路径
                        String filePath = AppMacro.APP_ENTRY_DIRNAME + fileName + ".zip";
                        final File targetFile = new File(filePath);
                        OkHttpTool.getInstance().downloadFile(url, targetFile.getPath(), new DownloadCallback() {
                            @Override
                            public void onFailure(String error) {
                                BCLLog.e("download StringEntry Fail");
                            }

                            @Override
                            public void onSuccess(String filePath) {
                                BCLLog.e("download onSuccess path:" + filePath);
                                try {
                                    if (!targetFile.exists()) {
                                        BCLLog.e("download--!targetFile.exists():");
                                        return;
                                    }
                                    // The new files are not loaded here. After the version is
                                    // saved, the next config pass finds equal versions and calls
                                    // readEntryFile on the new folder.
                                    com.mobile.commonlibrary.common.utils.FileUtils.unzipFile(targetFile.getPath(), AppMacro.APP_ENTRY_DIRNAME + fileName);

                                    com.blankj.utilcode.util.FileUtils.delete(AppMacro.APP_ENTRY_DIRNAME + localFileName);
                                    com.blankj.utilcode.util.FileUtils.delete(AppMacro.APP_ENTRY_DIRNAME + localFileName + ".zip");

                                    // Saved only after the unzip succeeds. An IOException keeps
                                    // the old version, so the next pass downloads again.
                                    setEntryVersion(context, stringVer);

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }).subscribe();
    }

    /**
     * Accepts only a non-empty single path segment: no slash, no backslash, and nothing that
     * File.getName would shorten. For example, "string_1_2" passes and "a/b" fails. This keeps
     * names inside APP_ENTRY_DIRNAME.
     */
    private static boolean isPlainFileName(String name) {
        return !TextUtils.isEmpty(name)
                && name.indexOf('/') < 0
                && name.indexOf('\\') < 0
                && name.equals(new File(name).getName());
    }

    private static void readEntryFile(Context context, String folderStr) {
        if (!isPlainFileName(folderStr)) {
            return;
        }
        String language = SystemUtil.getSystemLanguage();
        String currentCountry = Locale.getDefault().getCountry();
        // The map is cleared before anything is read. A missing folder, a missing language file or
        // an empty file leaves the strings empty.
        BCLStringUtils.clearMap();
        List<File> allFileByDir = FileUtils.getAllFileByDir(AppMacro.APP_ENTRY_DIRNAME + folderStr, "txt");
        if (allFileByDir.size() == 0) {
            return;
        }
        //更换语言逻辑
        if (language.equals("zh")) {
            if(currentCountry.equals("TW") || currentCountry.equals("HK") || currentCountry.equals("MO")){
                language = "zh-TW";
            }else{
                language = "zh-CN";
            }
        }
        for (File key : allFileByDir) {
            if (key.getName().equals(language+".txt")){
                String stringFromSD = FileUtils.readSDContent(context,key);
                if(TextUtils.isEmpty(stringFromSD)){
                    return;
                }
                // The file holds one JSON object of text keys to values, parsed with fastjson and
                // handed to BCLStringUtils.
                Map<String, String> map = com.alibaba.fastjson.JSONObject.parseObject(stringFromSD, Map.class);
                BCLStringUtils.setEntryMap(map);
                break;
            }
        }
    }

    public static String getEntryVersion(Context context) {
        if (context == null) {
            return "";
        }
        // "" when nothing is saved or the context is null, which makes any non-empty server string
        // version count as newer.
        return TDLocalSandboxManage.getInstance("entryVersion").getString("entryVersion", "");
    }

    public static void setEntryVersion(Context context, String version) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("entryVersion").put("entryVersion", version);
    }
    /**=================================多国文本相关数据处理==============================================*/

    /**=================================RN搜索相关数据处理==============================================*/
    /**
     * 是否开启RN搜索工具
     * @param configStr 支持搜索工具的软件类型列表
     */
    public static void saveRNSearchToolEnable(Context context, String configStr){
        if (null == context) {
            BCLLog.e("context == null");
            return;
        }
        // True only when the current soft type appears in the JSON integer array. For example,
        // "[3,5]" with soft type 5 gives true. Null, empty or malformed text gives false, and
        // non-integer elements count as 0.
        boolean isTrue = false;
        if (!TextUtils.isEmpty(configStr)) {
            List<Integer> deListTemp = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(configStr);
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        deListTemp.add(jsonArray.optInt(i));
                    }
                }
            }catch (JSONException e){
                e.printStackTrace();
                BCLLog.e(e.getMessage());
            }
            int witAppType = AppMacro.getIdentifySoftType();
            isTrue = deListTemp.contains(witAppType);
        }
        TDLocalSandboxManage.getInstance("rn_search_tool").put("rn_search_tool", isTrue);
    }

    public static boolean getRNSearchToolEnable(Context context){
        if (null == context) {
            return false;
        }

        // false for a null context or when nothing has been saved.
        return TDLocalSandboxManage.getInstance("rn_search_tool").getBoolean("rn_search_tool", false);
    }
    /**=================================RN搜索相关数据处理==============================================*/

    public static int getTransferBatchEnable(Context context) {
        if(context == null) {
            return 0;
        }
        // Written by the gray config callback for the "transfer_batch" key and reset to 0 by
        // clearServerSysConfig. A null context or a missing value gives 0.
        return TDLocalSandboxManage.getInstance("spUtils").getInt("isSupportDeviceBatchTransfer", 0);
    }

    public static int getDeviceUnbindEnable(Context context) {
        if(context == null) {
            return 0;
        }
        // Written by the gray config callback for the "device_unbind" key and reset to 0 in the
        // full reset. A missing value gives 0.
        return TDLocalSandboxManage.getInstance("spUtils").getInt("isSupportDeviceUnbind", 0);
    }
}
