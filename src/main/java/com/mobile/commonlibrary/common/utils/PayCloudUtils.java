/*
 * Caches the server's cloud-storage and AI service configuration and answers whether the app, the
 * current region and a given Host may show or buy those services. saveCloudConfig and
 * saveAICloudConfig put server version numbers into the product_sys_config sandbox and into the
 * static configBean or aiConfigBean. Each checkAndUpdate method compares one of those numbers with
 * a local copy. On a mismatch it fetches that content by system-info id, stores it under
 * product_support, records the version and rebuilds the bean. The is... queries combine the build
 * channel list, visitor login, the area's domain abbreviation, cached flags and product lists,
 * country lists and pay channels.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.business.valueAddedModule.provider.bean.SupportAITagBean;
import com.mobile.commonlibrary.common.bean.AiTagsBean;
import com.mobile.commonlibrary.common.bean.CloudConfigBean;
import com.mobile.commonlibrary.common.bean.CloudFAQConfigBean;
import com.mobile.commonlibrary.common.bean.CloudRechargeConfigBean;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.eventbus.RefreshAppIsSupportCloudMessage;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/*********
 * 云服务支持配置类
 ********/
public class PayCloudUtils
{
    private static final String TAG = "PayCloudUtils";
    /**
     * Log tag shared by the version-comparison and fetched-content debug lines, so the whole
     * value-added sync can be followed as one stream.
     */
    private static final String VALUE_ADDED_FUNCTION_TAG = "ValueAddedFunction";
    /**是否在付费白名单中*/
    public static boolean IS_USER_IN_PAY_WHITE_LIST = false;

    /**不支持云服务*/
    public static final int TYPE_NOT_SUPPORT = 0;
    /**支持云服务*/
    public static final int TYPE_SUPPORT = 1;

    public static final String AI_EVENT_TAG_VEHICLE = "vehicle";//车辆
    public static final String AI_EVENT_TAG_PLATE = "license plate";//车牌
    public static final String AI_EVENT_TAG_PERSON = "person";//人物
    public static final String AI_EVENT_TAG_ABSENCE = "absence";
    public static final String AI_EVENT_TAG_FALL = "fall";//检测到摔倒
    public static final String AI_EVENT_TAG_PACKAGE = "package";//有包裹出现
    public static final String AI_EVENT_TAG_PET = "pet";//判断宠物

    static final String TD_COMMODITY_TYPE_DUAL_CHN = "TD_COMMODITY_TYPE_DUAL_CHN";//双目云存套餐
    /**
     * In-memory cloud config. It stays null until initCloudConfig finds the p2pV3State key or
     * saveCloudConfig parses a server reply. Readers rebuild it lazily through initCloudConfig and
     * treat a value that is still null as unsupported. It is public and mutable, so
     * clearCloudServerConfig or outside code can reset it at any time.
     */
    public static CloudConfigBean configBean;
    /**默认支持云服务的渠道*/
    private static final String DEFAULT_IS_SUPPORT_CLOUD_APPS = "[10,17,24]";
    /**
     * These ids are sent to TDDataSDK.getSystemInfoById. Each one's content is fetched only when
     * the matching server version differs from the locally stored one. RENEW_CHANNEL is the
     * exception: it is fetched only when the server number is greater.
     */
    private static final String SYSTEM_INFO_ID_PAY_CHANNEL = "PAY_CHANNEL";//支付渠道
    private static final String SYSTEM_INFO_ID_RENEW_CHANNEL = "RENEW_CHANNEL";//自动续费支付渠道
    private static final String SYSTEM_INFO_ID_INTERNAT_CLOUD_FAQ = "INTERNAT_CLOUD_FAQ";//国外云常见问题
    private static final String SYSTEM_INFO_ID_SUPPORT_CLOUD_APPS = "SUPPORT_CLOUD_APPS";//可以购买云的渠道包
    private static final String SYSTEM_INFO_ID_SUPPORT_CS_COUNTRY = "SUPPORT_CS_COUNTRY";//服务端控制国家购买云存
    private static final String SYSTEM_INFO_ID_CLOUD_PROMOTIONAL_AD_URL = "CLOUD_PROMOTIONAL_AD";//云服务宣传广告地址
    private static final String SYSTEM_INFO_ID_CLOUD_DIALOG_CONTROL = "CLOUD_DIALOG_CONTROL";//云服务开关对话框
    //======================== AI开关
    private static final String SYSTEM_INFO_ID_AI_PROMOTIONAL_AD_URL = "AI_PROMOTIONAL_AD";//AI服务宣传广告地址
    private static final String SYSTEM_INFO_ID_AI_DIALOG_CONTROL = "AI_DIALOG_CONTROL";//AI开关对话框
    /**
     * AI counterpart of configBean. When rebuilt from storage it holds only the AI product
     * version, the dialog version and the AI product list. initAICloudConfig leaves it unchanged
     * until aiP2pV3Version has been written after a successful AI product fetch.
     */
    public static CloudConfigBean aiConfigBean;
    /**
     * Payment channel codes as they appear in the cached pay channel lists. Within this class only
     * APPLE.value is read, to strip that code from the lists that the lookups return.
     */
    public enum PAYMENT_METHOD{
        ALIPAY(1),        //阿里支付
        WECHAT(2),        //微信支付
        RECH_CARD(3),        //充值卡
        PAYPAL(4),
        CARD(5),            //银行卡支付
        APPLE(6),            //苹果支付
        ANTOM_CARD(7);       //Antom国际卡支付（新）


        PAYMENT_METHOD(int value)
        {
            this.value = value;
        }
        /**
         * The field initializer runs before the constructor body, so each constant ends up holding
         * the code passed to its constructor; for example, APPLE holds 6.
         */
        public int value = 0;
    }

    /**
     * Empties both sandbox instances completely, which also drops the AI keys and every *_loc
     * version. The next checks therefore see local version 0 and refetch any content whose server
     * version is non-zero. Only configBean is reset here; aiConfigBean stays in memory, and the
     * context is only tested for null.
     */
    public static void clearCloudServerConfig(Context context)
    {
        if(context == null)
        {
            return;
        }
        TDLocalSandboxManage.getInstance("product_support").clear();
        TDLocalSandboxManage.getInstance("product_sys_config").clear();
        configBean = null;
    }

    /**
     * Clears the same two sandbox instances as clearCloudServerConfig, so the cloud cache is lost
     * as well. It resets only aiConfigBean and leaves configBean in memory.
     */
    public static void clearAICloudServerConfig(Context context)
    {
        if(context == null)
        {
            return;
        }
        TDLocalSandboxManage.getInstance("product_support").clear();
        TDLocalSandboxManage.getInstance("product_sys_config").clear();
        aiConfigBean = null;
    }

    /**
     * Keeps the per-region pay channel table in step with the server. The server number comes from
     * configBean.payChannelVersionNum and the local one from payChannelVersion_loc in
     * product_support. On a mismatch it fetches PAY_CHANNEL once. Nothing is written unless the
     * reply has ret 0 and a non-empty content, so a failed or empty reply keeps the old version
     * and the next call tries again.
     */
    public static void checkAndUpdateSupportPayMethodProductConfig()
    {
        // Loads from storage first, because a caller may run before anything has built configBean.
        // If no cloud config has been stored yet, the second null check ends the method.
        if(configBean == null)
            initCloudConfig();

        if(configBean == null)
            return;
        int localPayChannelVer = getLocPayMethodVersionNum();
        // Copied into a local now and used inside the callback, so the version saved is the one
        // that triggered the fetch, even if configBean is replaced while the request is in flight.
        int payChannelSerVerNum = configBean.payChannelVersionNum;

        BCLLog.d(VALUE_ADDED_FUNCTION_TAG, "[PayCloudUtils] localPayChannelVer = " + localPayChannelVer);
        BCLLog.d(VALUE_ADDED_FUNCTION_TAG, "[PayCloudUtils] payChannelSerVerNum = " + payChannelSerVerNum);

        // Any difference triggers a fetch, whether the server number went up or down. For example,
        // local 0 against server 3 fetches, and after success both read 3, so no further request
        // is made.
        if(localPayChannelVer != payChannelSerVerNum)
        {
            TDDataSDK.getInstance().getSystemInfoById(SYSTEM_INFO_ID_PAY_CHANNEL, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String result) {
                    if(TextUtils.isEmpty(result))
                    {
                        BCLLog.e("TextUtils.isEmpty(result)");
                        return;
                    }

                    try
                    {
                        // The reply is an envelope: ret is the status and content is the payload
                        // string, which is stored unparsed. optInt turns a missing ret into 0, so
                        // an envelope without ret is treated as success.
                        JSONObject jsonObject = new JSONObject(result);
                        int ret = jsonObject.optInt("ret");
                        String data = jsonObject.optString("content");
                        if(TextUtils.isEmpty(data))
                        {
                            BCLLog.e("TextUtils.isEmpty(data)");
                            return;
                        }

                        // Content is stored before the version. An interruption between the two
                        // writes therefore only causes a refetch, instead of a recorded version
                        // with no data behind it. initCloudConfig then reloads configBean so its
                        // local version matches storage.
                        if (ret == 0)
                        {
                            BCLLog.d(TAG, "[getSystemInfoById]_onSuccess_data = " + data);
                            BCLLog.d(VALUE_ADDED_FUNCTION_TAG, "[PayCloudUtils] payChannelData = " + data);
                            savePayChannelInfo(data);//保存支付渠道
                            saveLocPayMethodVersionNum(payChannelSerVerNum);
                            initCloudConfig();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        BCLLog.e("[getSystemInfoById]_Exception = " + e.getMessage());
                    }
                }

                @Override
                public void onFailed(int errorCode) {
                    // Failures are only logged. The local version stays unchanged, so the next
                    // call with the same server version requests the content again.
                    BCLLog.e("[getSystemInfoById]_onFailed ,errorCode = " + errorCode);
                }
            });
        }
    }

    /**
     * Same version-sync pattern for the international FAQ entry: configBean.internatFaqVersion
     * against internatFaqVersion_loc. The content is stored under internat_faq_data for
     * getInternatFaqInfoBylanguage.
     */
    public static void checkAndUpdateSupportInternatFaqVersionProductConfig()
    {
        if(configBean == null)
            initCloudConfig();

        if(configBean == null)
            return;
        int localInternatFaqVer = getLocInternatFaqVersionNum();
        int internatFaqSerVerNum = configBean.internatFaqVersion;
        if(localInternatFaqVer != internatFaqSerVerNum)
        {
            // The FAQ payload is stored unparsed, so its shape is only checked when
            // getInternatFaqInfoBylanguage maps it onto CloudFAQConfigBean.
            TDDataSDK.getInstance().getSystemInfoById(SYSTEM_INFO_ID_INTERNAT_CLOUD_FAQ, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String result) {
                    if(TextUtils.isEmpty(result))
                    {
                        BCLLog.e("TextUtils.isEmpty(result)");
                        return;
                    }

                    try
                    {
                        JSONObject jsonObject = new JSONObject(result);
                        int ret = jsonObject.optInt("ret");
                        String data = jsonObject.optString("content");
                        if(TextUtils.isEmpty(data))
                        {
                            BCLLog.e("TextUtils.isEmpty(data)");
                            return;
                        }

                        if (ret == 0)
                        {
                            BCLLog.d(TAG, "[getSystemInfoById]_onSuccess_data = " + data);
                            saveInternatFaqInfo(data);
                            saveLocInternatFaqVersionNum(internatFaqSerVerNum);
                            initCloudConfig();
                        }
                    }
                    catch (Exception e)
                    {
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
     * Same pattern for the list of build soft types that may sell cloud storage. The local version
     * lives under payAppVersion in product_support, a key name that product_sys_config also uses
     * for the server number, so the two are told apart only by the sandbox instance.
     */
    public static void checkAndUpdateSupportPayAppVersionServerConfig()
    {
        if(configBean == null)
            initCloudConfig();

        if(configBean == null)
            return;

        int localPayAppVersionNum = getLocPayAppVersionNum();
        int serVerNum = configBean.payAppVersion;

        if(localPayAppVersionNum != serVerNum)
        {
            // Until the first successful reply, getCurrentChannelIsSupportCloudBySoftType keeps
            // answering from DEFAULT_IS_SUPPORT_CLOUD_APPS.
            TDDataSDK.getInstance().getSystemInfoById(SYSTEM_INFO_ID_SUPPORT_CLOUD_APPS, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String result) {
                    if(TextUtils.isEmpty(result))
                    {
                        BCLLog.e("TextUtils.isEmpty(result)");
                        return;
                    }

                    try
                    {
                        JSONObject jsonObject = new JSONObject(result);
                        int ret = jsonObject.optInt("ret");
                        String data = jsonObject.optString("content");
                        if(TextUtils.isEmpty(data))
                        {
                            BCLLog.e("TextUtils.isEmpty(data)");
                            return;
                        }

                        if (ret == 0)
                        {
                            BCLLog.d(TAG, "[getSystemInfoById]_onSuccess_data = " + data);
                            saveSupportCloudAppsInfo(data);
                            saveLocPayAppVersionNum(serVerNum);
                            initCloudConfig();
                        }
                    }
                    catch (Exception e)
                    {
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
     * Same pattern for the country allow and deny lists read by getSupportCSByCountryCode. An
     * empty or failed reply keeps the previous lists. With no lists stored at all, every country
     * is reported as unsupported.
     */
    public static void checkAndUpdateSupportCSCountryVersionServerConfig()
    {
        if(configBean == null)
            initCloudConfig();

        if(configBean == null)
            return;
        int localSupportCSCountryVersionNum = getLocSupportCSCountryVersionNum();
        int serVerNum = configBean.supportCSCountryVersion;

        BCLLog.d(VALUE_ADDED_FUNCTION_TAG, "[PayCloudUtils] localCSCountryVer = " + localSupportCSCountryVersionNum);
        BCLLog.d(VALUE_ADDED_FUNCTION_TAG, "[PayCloudUtils] CSCountrySerVerNum = " + serVerNum);
        if(localSupportCSCountryVersionNum != serVerNum)
        {
            // A reply with ret 0 replaces the allow and deny lists together, because the whole
            // JSON text is stored as one string.
            TDDataSDK.getInstance().getSystemInfoById(SYSTEM_INFO_ID_SUPPORT_CS_COUNTRY, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String result) {
                    if(TextUtils.isEmpty(result))
                    {
                        BCLLog.e("TextUtils.isEmpty(result)");
                        return;
                    }

                    try
                    {
                        JSONObject jsonObject = new JSONObject(result);
                        int ret = jsonObject.optInt("ret");
                        String data = jsonObject.optString("content");
                        if(TextUtils.isEmpty(data))
                        {
                            BCLLog.e("TextUtils.isEmpty(data)");
                            return;
                        }

                        if (ret == 0)
                        {
                            BCLLog.d(TAG, "[getSystemInfoById]_onSuccess_data = " + data);
                            BCLLog.d(VALUE_ADDED_FUNCTION_TAG, "[PayCloudUtils] localCSCountryData = " + data);
                            saveSupportCSCountryInfo(data);
                            saveLocSupportCSCountryVersionNum(serVerNum);
                            initCloudConfig();
                        }
                    }
                    catch (Exception e)
                    {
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
     * Same pattern for the cloud promotional page data, a base url plus cn and en paths, which
     * getCloudPromotionalAdInfoByLanguage joins into an address.
     */
    public static void checkAndUpdateCloudPromotionalAdVersionServerConfig()
    {
        if(configBean == null)
            initCloudConfig();

        if(configBean == null)
            return;
        int localPromotionalAdVersionNum = getLocCloudPromotionalAdVersionNum();
        int serVerNum = configBean.promotionalAdVersion;
        BCLLog.d(VALUE_ADDED_FUNCTION_TAG, "[PayCloudUtils] localPromotionalAdVer = " + localPromotionalAdVersionNum);
        BCLLog.d(VALUE_ADDED_FUNCTION_TAG, "[PayCloudUtils] PromotionalAdSerVerNum = " + serVerNum);
        if(localPromotionalAdVersionNum != serVerNum)
        {
            TDDataSDK.getInstance().getSystemInfoById(SYSTEM_INFO_ID_CLOUD_PROMOTIONAL_AD_URL, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String result) {
                    if(TextUtils.isEmpty(result))
                    {
                        BCLLog.e("TextUtils.isEmpty(result)");
                        return;
                    }

                    try
                    {
                        JSONObject jsonObject = new JSONObject(result);
                        int ret = jsonObject.optInt("ret");
                        String data = jsonObject.optString("content");
                        if(TextUtils.isEmpty(data))
                        {
                            BCLLog.e("TextUtils.isEmpty(data)");
                            return;
                        }

                        if (ret == 0)
                        {
                            BCLLog.d(TAG, "[getSystemInfoById]_onSuccess_data = " + data);
                            BCLLog.d(VALUE_ADDED_FUNCTION_TAG, "[PayCloudUtils] localPromotionalAdData = " + data);
                            saveCloudPromotionalAdInfo(data);
                            saveLocCloudPromotionalAdVersionNum(serVerNum);
                            initCloudConfig();
                        }
                    }
                    catch (Exception e)
                    {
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
     * Same pattern for the cloud dialog control content, stored under cloud_dialog_data.
     */
    public static void checkAndUpdateCloudDialogVersionServerConfig()
    {
        if(configBean == null)
            initCloudConfig();

        if(configBean == null)
            return;

        int localDialogVer = getLocCloudDialogVersionNum();
        int serVerNum = configBean.cloudDialogVersion;
        BCLLog.d(VALUE_ADDED_FUNCTION_TAG, "[PayCloudUtils] localDialogVer = " + localDialogVer);
        BCLLog.d(VALUE_ADDED_FUNCTION_TAG, "[PayCloudUtils] CloudDialogSerVerNum = " + serVerNum);
        // The local number is read from the cloudDialogVersion key of product_support, while
        // initCloudConfig reads the server number from the same key name in product_sys_config.
        if(localDialogVer != serVerNum)
        {
            TDDataSDK.getInstance().getSystemInfoById(SYSTEM_INFO_ID_CLOUD_DIALOG_CONTROL, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String result) {
                    if(TextUtils.isEmpty(result))
                    {
                        BCLLog.e("TextUtils.isEmpty(result)");
                        return;
                    }

                    try
                    {
                        JSONObject jsonObject = new JSONObject(result);
                        int ret = jsonObject.optInt("ret");
                        String data = jsonObject.optString("content");
                        if(TextUtils.isEmpty(data))
                        {
                            BCLLog.e("TextUtils.isEmpty(data)");
                            return;
                        }

                        if (ret == 0)
                        {
                            BCLLog.d(TAG, "[getSystemInfoById]_onSuccess_data = " + data);
                            BCLLog.d(VALUE_ADDED_FUNCTION_TAG, "[PayCloudUtils] localDialogConfig = " + data);
                            saveCloudDialogInfo(data);
                            saveLocCloudDialogVersionNum(serVerNum);
                            initCloudConfig();
                        }
                    }
                    catch (Exception e)
                    {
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
     * 本地P2P支持产品版本与服务端不一致时，重新拉取支持云存的产品类型
     */
    public static void checkAndUpdateP2PSupportProductConfig()
    {
        // Refreshes the list of product types that may buy cloud storage. Unlike the system-info
        // syncs, it calls getP2PCloudSupportProduct. The reply's content must be a JSON array;
        // anything else makes getJSONArray throw, and that is only logged.
        if(configBean == null)
            initCloudConfig();

        if(configBean == null)
            return;
        int locP2PVersionNum = getLocP2PActiveProductTypeVersionNum();
        int serVerNum = configBean.p2pSupportVersionNum;
        if(locP2PVersionNum != serVerNum)
        {
            List<Integer> list = new ArrayList<>();
            list.add(0);
            // The request carries a one-element filter list holding 0; the AI variant sends 1 to
            // get its own product list.
            TDDataSDK.getInstance().getP2PCloudSupportProduct(list, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int ret = jsonObject.optInt("ret");
                        if (ret == 0) {
                            // The array is serialized back to text and stored under support_type.
                            // initCloudConfig later hands that string to setP2PSupportProducts.
                            String products = jsonObject.getJSONArray("content").toString();
                            saveP2PActiveProductType(products);
                            saveLocP2PActiveProductTypeVersionNum(serVerNum);
                            // Rebuilding re-reads both the product list and p2pV3Version_loc, so
                            // the bean agrees with what was just stored.
                            initCloudConfig();
                        }
                    } catch (Exception e) {
                        BCLLog.e("Cloud", " getP2PCloudSupportProduct parse json error=" + e.getMessage());
                    }
                }

                @Override
                public void onFailed(int errorCode) {
                    BCLLog.e("Cloud", " getP2PCloudSupportProduct errorCode" + errorCode);
                }
            });
        }
    }


    /**
     * Rebuilds configBean from both sandbox instances. The p2pV3State key, written only by
     * saveCloudConfig, shows that a server config has been stored; without it configBean is left
     * as it was, which is null on a fresh install. Server values come from product_sys_config with
     * 0 as default, and local versions and the product list come from product_support, so the bean
     * carries both sides of every version comparison.
     */
    public static void initCloudConfig()
    {
        TDLocalSandboxManage spManager = TDLocalSandboxManage.getInstance("product_sys_config");
        if(spManager.contains(("p2pV3State")))
        {
            configBean = new CloudConfigBean();
            // Flags are stored as ints, and only exactly 1 becomes true; 0, 2 or a missing value
            // all mean unsupported.
            int aliSupport = spManager.getInt("aliCloudState", 0);
            int p2pProSupport = spManager.getInt("p2pV3State", 0);
            int p2pVersionNum = spManager.getInt("p2pV3Version",0);
            int payChannelVersionNum = spManager.getInt("payChannelVersion", 0);
            int internatFaqVersion = spManager.getInt("internatFaqVersion", 0);
            int payAppVersion = spManager.getInt("payAppVersion", 0);
            int supportCSCountryVersion = spManager.getInt("supportCSCountryVersion", 0);
            int promotionalAdVersion = spManager.getInt("cloudPromotionalAdVersion", 0);
            int cloudDialogVersion = spManager.getInt("cloudDialogVersion", 0);
            configBean.setAliSupport(aliSupport == 1)
                    .setP2PProSupport(p2pProSupport == 1)
                    .setP2pSupportVersionNum(p2pVersionNum)
                    .setPayChannelVersionNum(payChannelVersionNum)
                    .setInternatFaqVersion(internatFaqVersion)
                    .setPayAppVersion(payAppVersion)
                    .setSupportCSCountryVersion(supportCSCountryVersion)
                    .setPromotionalAdVersion(promotionalAdVersion)
                    .setLocP2PSupportVersionNumber(getLocP2PActiveProductTypeVersionNum())
                    .setLocPayChannelVersionNum(getLocPayMethodVersionNum())
                    .setLocInternatFaqVersion(getLocInternatFaqVersionNum())
                    .setLocPayAppVersion(getLocPayAppVersionNum())
                    .setLocSupportCSCountryVersion(getLocSupportCSCountryVersionNum())
                    .setCloudDialogVersion(cloudDialogVersion)
                    .setLocPromotionalAdVersion(getLocCloudPromotionalAdVersionNum());
            // Passed as the raw stored string, which is the empty string before the first
            // successful product fetch.
            configBean.setP2PSupportProducts(PayCloudUtils.getP2PActiveProductType());
        }
        else
            BCLLog.e("Cloud", "init cloudConfig is empty");
    }

    /**
     * Parses the server's cloud config JSON, replaces configBean and mirrors each value into
     * product_sys_config so that initCloudConfig can rebuild it later. Missing fields become 0
     * through optInt, which reads as unsupported and as version 0. The new bean has no local
     * versions or product list; those come from the next initCloudConfig or from the lazy fills in
     * the product checks. No fetch starts here; the checkAndUpdate methods do that.
     */
    public static void saveCloudConfig(String cloudConfig)
    {
        if(TextUtils.isEmpty(cloudConfig))
        {
            BCLLog.e("Cloud", "SysConfig cloudConfig is empty");
            return;
        }

        try
        {
            // A malformed string throws JSONException before configBean is replaced, so the
            // previous bean and stored values remain.
            JSONObject cloudJsonObj = new JSONObject(cloudConfig);
            int aliCloudEnable = cloudJsonObj.optInt("ali");//阿里云支持状态
            int p2pProEnable = cloudJsonObj.optInt("p2pv3");//P2Pv3支持状态
            int p2pV3Version = cloudJsonObj.optInt("p2pv3Version");
            int payVersion = cloudJsonObj.optInt("payChannelVersion");
            int internatFaqVersion = cloudJsonObj.optInt("internatFaqVersion");
            int payAppVersion = cloudJsonObj.optInt("payAppVersion");
            int supportCSCountryVersion = cloudJsonObj.optInt("supportCSCountryVersion");
            int promotionalAdVersion = cloudJsonObj.optInt("promotionalAdVersion");
            int cloudDialogVersion = cloudJsonObj.optInt("cloudDialogVersion");
            configBean = new CloudConfigBean();
            configBean.setAliSupport(aliCloudEnable == 1)
                    .setP2PProSupport(p2pProEnable == 1)
                    .setP2pSupportVersionNum(p2pV3Version)
                    .setPayChannelVersionNum(payVersion)
                    .setInternatFaqVersion(internatFaqVersion)
                    .setPayAppVersion(payAppVersion)
                    .setSupportCSCountryVersion(supportCSCountryVersion)
                    .setPromotionalAdVersion(promotionalAdVersion)
                    .setCloudDialogVersion(cloudDialogVersion);
            // p2pV3State is the key initCloudConfig tests for, so this group of writes is what
            // allows later rebuilds from storage.
            TDLocalSandboxManage.getInstance("product_sys_config").put("aliCloudState", aliCloudEnable);
            TDLocalSandboxManage.getInstance("product_sys_config").put("p2pV3State", p2pProEnable);
            TDLocalSandboxManage.getInstance("product_sys_config").put("p2pV3Version", p2pV3Version);
            TDLocalSandboxManage.getInstance("product_sys_config").put("payChannelVersion", payVersion);
            TDLocalSandboxManage.getInstance("product_sys_config").put("internatFaqVersion", internatFaqVersion);
            TDLocalSandboxManage.getInstance("product_sys_config").put("payAppVersion", payAppVersion);
            TDLocalSandboxManage.getInstance("product_sys_config").put("supportCSCountryVersion", supportCSCountryVersion);
            TDLocalSandboxManage.getInstance("product_sys_config").put("cloudPromotionalAdVersion", promotionalAdVersion);
            TDLocalSandboxManage.getInstance("product_sys_config").put("cloudDialogVersion", cloudDialogVersion);
        }
        catch (JSONException e)
        {
            BCLLog.e("Cloud", "SysConfig save cloudConfig is error:" + e.getMessage());
        }
    }

    /**
     * Rebuilds aiConfigBean only when aiP2pV3Version exists in product_sys_config. That key is
     * written only after the AI product list has been stored, and until then aiConfigBean keeps
     * its previous value. Only the product version, the dialog version and the AI product list are
     * restored.
     */
    public static void initAICloudConfig()
    {
        TDLocalSandboxManage spManager = TDLocalSandboxManage.getInstance("product_sys_config");
        if(spManager.contains(("aiP2pV3Version")))
        {
            aiConfigBean = new CloudConfigBean();
            int p2pV3Version = spManager.getInt("aiP2pV3Version",0);
            int aiDialogVersion = spManager.getInt("aiDialogVersion",0);
            aiConfigBean.setP2pSupportVersionNum(p2pV3Version)
                    .setCloudDialogVersion(aiDialogVersion);
            // The AI product list comes from ai_cloud_support_type, a key separate from the cloud
            // list under support_type.
            aiConfigBean.setP2PSupportProducts(PayCloudUtils.getAIP2PActiveProductType());
        }
        else
            BCLLog.e("Cloud", "init ai cloudConfig is empty");
    }

    /**
     * Parses the server's AI config and replaces aiConfigBean in memory without persisting the
     * server numbers. It then starts a fetch for each of the four AI items whose locally stored
     * version differs. Local AI versions live in product_sys_config and are written only after a
     * successful fetch, so a failed fetch runs again the next time this method sees the same
     * server numbers.
     */
    public static void saveAICloudConfig(String cloudConfig)
    {
        if(TextUtils.isEmpty(cloudConfig))
        {
            BCLLog.e("Cloud", "SysConfig cloudConfig is empty");
            return;
        }

        try
        {
            JSONObject cloudJsonObj = new JSONObject(cloudConfig);
            // In the AI reply, p2pv3Version is the AI product list version. It is stored as
            // aiP2pV3Version only by checkAndUpdateAISupportProductConfig.
            int aiP2PV3Version = cloudJsonObj.optInt("p2pv3Version");
            int aiDialogVersion = cloudJsonObj.optInt("aiDialogVersion");
            int promotionalAdVersion = cloudJsonObj.optInt("promotionalAdVersion");
            int aiTagsVersion = cloudJsonObj.optInt("aiTagsVersion");
            aiConfigBean = new CloudConfigBean();
            aiConfigBean.setP2pSupportVersionNum(aiP2PV3Version)
                    .setCloudDialogVersion(aiDialogVersion)
                    .setPromotionalAdVersion(promotionalAdVersion)
                    .setAiTagsVersion(aiTagsVersion)
            ;
            //P2P AI信息
            int localP2PAIConfigVersion = getLocP2PAIConfigVersion();
            // For example, server p2pv3Version 5 against a stored 0 fetches the AI product list.
            // Once that succeeds both read 5, and the next call makes no request.
            if(aiP2PV3Version != localP2PAIConfigVersion)
                checkAndUpdateAISupportProductConfig(aiP2PV3Version);

            //AI弹窗信息
            int aiDialogVer = getLocAIDialogVersionNum();
            if(aiDialogVersion != aiDialogVer)
                checkAndUpdateAIDialogVersionServerConfig(aiDialogVersion);

            //AI宣传广告
            int localPromotionalAdVer = getLocAIPromotionalAdVersionNum();
            if(localPromotionalAdVer != promotionalAdVersion)
                checkAndUpdateAIPromotionalAdVersionServerConfig(promotionalAdVersion);

            //AI标签
            int aiTagsVer = getLocAITagsVersionNum();
            // Tags are fetched whenever the stored aiTagsVersion differs. Until that fetch
            // succeeds, getAITagsInfo keeps serving the old list.
            if(aiTagsVer != aiTagsVersion)
                checkAndUpdateAITagsVersionServerConfig(aiTagsVersion);
        }
        catch (JSONException e)
        {
            BCLLog.e("Cloud", "SysConfig save AI cloudConfig is error:" + e.getMessage());
        }
    }

    /**
     * Fetches the AI product list with filter value 1. On ret 0 it stores the list, records
     * serVerNum as aiP2pV3Version and rebuilds aiConfigBean. The version comparison is left to the
     * caller, so each call requests the list unconditionally.
     */
    public static void checkAndUpdateAISupportProductConfig(int serVerNum)
    {
        List<Integer> list = new ArrayList<>();
        list.add(1);
        TDDataSDK.getInstance().getP2PCloudSupportProduct(list, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String response)
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(response);
                    int ret = jsonObject.optInt("ret");
                    if (ret == 0)
                    {
                        String products = jsonObject.getJSONArray("content").toString();
                        saveAIP2PActiveProductType(products);
                        // Written after the list, so initAICloudConfig, which needs this key to
                        // run, finds the new list already in place.
                        TDLocalSandboxManage.getInstance("product_sys_config").put("aiP2pV3Version", serVerNum);
                        initAICloudConfig();
                    }
                }
                catch (Exception e)
                {
                    BCLLog.e("AICloud", " getP2PCloudSupportProduct parse json error=" + e.getMessage());
                }
            }

            @Override
            public void onFailed(int errorCode)
            {
                BCLLog.e("AICloud", " getP2PCloudSupportProduct errorCode" + errorCode);
            }
        });
    }

    /**
     * Fetches AI_DIALOG_CONTROL without comparing versions itself; saveAICloudConfig makes that
     * decision. The local version read here is only logged. On success the content goes to
     * ai_dialog_data and the version to aiDialogVersion in product_sys_config.
     */
    public static void checkAndUpdateAIDialogVersionServerConfig(int serVerNum)
    {
        int localDialogVer = getLocAIDialogVersionNum();
        BCLLog.d(VALUE_ADDED_FUNCTION_TAG, "[PayCloudUtils] localDialogVer = " + localDialogVer);
        BCLLog.d(VALUE_ADDED_FUNCTION_TAG, "[PayCloudUtils] CloudDialogSerVerNum = " + serVerNum);
        TDDataSDK.getInstance().getSystemInfoById(SYSTEM_INFO_ID_AI_DIALOG_CONTROL, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                if(TextUtils.isEmpty(result))
                {
                    BCLLog.e("TextUtils.isEmpty(result)");
                    return;
                }

                try
                {
                    JSONObject jsonObject = new JSONObject(result);
                    int ret = jsonObject.optInt("ret");
                    String data = jsonObject.optString("content");
                    if(TextUtils.isEmpty(data))
                    {
                        BCLLog.e("TextUtils.isEmpty(data)");
                        return;
                    }

                    if (ret == 0)
                    {
                        BCLLog.d(TAG, "[getSystemInfoById]_onSuccess_data = " + data);
                        BCLLog.d(VALUE_ADDED_FUNCTION_TAG, "[PayCloudUtils] localDialogConfig = " + data);
                        saveAIDialogInfo(data);
                        saveLocAIDialogVersionNum(serVerNum);
                        initAICloudConfig();
                    }
                }
                catch (Exception e)
                {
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

    /**
     * Fetches AI_PROMOTIONAL_AD and stores it under ai_promotional_ad_data for
     * getAIPromotionalAdInfoByLanguage. It first loads configBean and returns early when no cloud
     * config is stored, so AI ad content is not requested before a cloud config exists. The
     * version comparison is done by the caller.
     */
    public static void checkAndUpdateAIPromotionalAdVersionServerConfig(int promotionalAdVersion)
    {
        if(configBean == null)
            initCloudConfig();

        if(configBean == null)
            return;

        int localDialogVer = getLocAIPromotionalAdVersionNum();
        BCLLog.d(VALUE_ADDED_FUNCTION_TAG, "[PayCloudUtils] localDialogVer = " + localDialogVer);
        BCLLog.d(VALUE_ADDED_FUNCTION_TAG, "[PayCloudUtils] CloudDialogSerVerNum = " + promotionalAdVersion);
        TDDataSDK.getInstance().getSystemInfoById(SYSTEM_INFO_ID_AI_PROMOTIONAL_AD_URL, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                if(TextUtils.isEmpty(result))
                {
                    BCLLog.e("TextUtils.isEmpty(result)");
                    return;
                }

                try
                {
                    JSONObject jsonObject = new JSONObject(result);
                    int ret = jsonObject.optInt("ret");
                    String data = jsonObject.optString("content");
                    if(TextUtils.isEmpty(data))
                    {
                        BCLLog.e("TextUtils.isEmpty(data)");
                        return;
                    }

                    if (ret == 0)
                    {
                        BCLLog.d(TAG, "[getSystemInfoById]_onSuccess_data = " + data);
                        BCLLog.d(VALUE_ADDED_FUNCTION_TAG, "[PayCloudUtils] localPromotionalAdData = " + data);
                        saveAIPromotionalAdInfo(data);
                        saveLocAIPromotionalAdVersionNum(promotionalAdVersion);
                        initCloudConfig();
                    }
                }
                catch (Exception e)
                {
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
    /**
     * Fetches the full AI tag list through getAllAITags instead of a system-info id, and stores it
     * for getAITagsInfo. No bean holds tags, so nothing is rebuilt afterwards.
     */
    private static void checkAndUpdateAITagsVersionServerConfig(int aiTagsVersion) {
        int localDialogVer = getLocAITagsVersionNum();
        BCLLog.d(VALUE_ADDED_FUNCTION_TAG, "[PayCloudUtils] localDialogVer = " + localDialogVer);
        BCLLog.d(VALUE_ADDED_FUNCTION_TAG, "[PayCloudUtils] aiTagsVersion = " + aiTagsVersion);

        TDDataSDK.getInstance().getAllAITags(new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                if(TextUtils.isEmpty(result))
                {
                    BCLLog.e("TextUtils.isEmpty(result)");
                    return;
                }

                try
                {
                    JSONObject jsonObject = new JSONObject(result);
                    int ret = jsonObject.optInt("ret");
                    String data = jsonObject.optString("content");
                    if(TextUtils.isEmpty(data))
                    {
                        BCLLog.e("TextUtils.isEmpty(data)");
                        return;
                    }

                    if (ret == 0)
                    {
                        saveAITagsInfo(data);
                        // The version is recorded only after the tags are saved. A failed or empty
                        // reply leaves the old version, so the next saveAICloudConfig asks again.
                        saveLocAITagsVersionNum(aiTagsVersion);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    BCLLog.e("[getAllAITags]_Exception = " + e.getMessage());
                }
            }

            @Override
            public void onFailed(int errorCode) {
                BCLLog.e("[getAllAITags]_onFailed ,errorCode = " + errorCode);
            }
        });
    }
    /**
     * Stores the cloud product list string as given. initCloudConfig and the lazy fills in the
     * product checks read it back from support_type.
     */
    public static void saveP2PActiveProductType(String products)
    {
        BCLLog.i("cloud", "checkAndUpdateP2PSupportProduct products=" + products);
        TDLocalSandboxManage.getInstance("product_support").put("support_type", products);
    }

    public static void saveAIP2PActiveProductType(String products)
    {
        BCLLog.i("aiCloud", "saveAIP2PActiveProductType products=" + products);
        TDLocalSandboxManage.getInstance("product_support").put("ai_cloud_support_type", products);
    }


    /**
     * Returns the empty string when no list has been stored yet.
     */
    public static String getP2PActiveProductType()
    {
        return TDLocalSandboxManage.getInstance("product_support").getString("support_type",  "");
    }

    public static String getAIP2PActiveProductType()
    {
        return TDLocalSandboxManage.getInstance("product_support").getString("ai_cloud_support_type",  "");
    }
    /**
     * This local product-list version reads 0 until the first successful fetch. That differs from
     * any non-zero server number, so the first check always requests the list.
     */
    public static void saveLocP2PActiveProductTypeVersionNum(int versionNum)
    {
        TDLocalSandboxManage.getInstance("product_support").put("p2pV3Version_loc", versionNum);
    }

    /** 获取本地P2P开启产品类型版本号*/
    public static int getLocP2PActiveProductTypeVersionNum()
    {
        return TDLocalSandboxManage.getInstance("product_support").getInt("p2pV3Version_loc", 0);
    }

    /**
     * Reads the AI product version. The presence of the same key is also what allows
     * initAICloudConfig to rebuild.
     */
    public static int getLocP2PAIConfigVersion()
    {
        return TDLocalSandboxManage.getInstance("product_sys_config").getInt("aiP2pV3Version", 0);
    }

    public static int getLocAIDialogVersionNum()
    {
        return TDLocalSandboxManage.getInstance("product_sys_config").getInt("aiDialogVersion", 0);
    }

    public static int getLocAIPromotionalAdVersionNum()
    {
        return TDLocalSandboxManage.getInstance("product_sys_config").getInt("aiPromotionalAdVersion", 0);
    }

    public static void saveLocAIPromotionalAdVersionNum(int versionNum)
    {
        TDLocalSandboxManage.getInstance("product_sys_config").put("aiPromotionalAdVersion", versionNum);
    }

    public static int getLocAITagsVersionNum()
    {
        return TDLocalSandboxManage.getInstance("product_sys_config").getInt("aiTagsVersion", 0);
    }

    public static void saveLocAITagsVersionNum(int versionNum)
    {
        TDLocalSandboxManage.getInstance("product_sys_config").put("aiTagsVersion", versionNum);
    }
    /**
     * Local pay channel version, compared with configBean.payChannelVersionNum; it is reset to 0
     * when the clear methods empty product_support.
     */
    public static void saveLocPayMethodVersionNum(int versionNum)
    {
        TDLocalSandboxManage.getInstance("product_support").put("payChannelVersion_loc", versionNum);
    }

    public static int getLocPayMethodVersionNum()
    {
        return TDLocalSandboxManage.getInstance("product_support").getInt("payChannelVersion_loc", 0);
    }

    public static void saveLocInternatFaqVersionNum(int versionNum)
    {
        TDLocalSandboxManage.getInstance("product_support").put("internatFaqVersion_loc", versionNum);
    }

    public static int getLocInternatFaqVersionNum()
    {
        return TDLocalSandboxManage.getInstance("product_support").getInt("internatFaqVersion_loc", 0);
    }

    public static void saveLocPayAppVersionNum(int versionNum)
    {
        TDLocalSandboxManage.getInstance("product_support").put("payAppVersion", versionNum);
    }

    public static int getLocPayAppVersionNum()
    {
        return TDLocalSandboxManage.getInstance("product_support").getInt("payAppVersion", 0);
    }

    /**
     * Empty strings are ignored, keeping any table stored earlier.
     */
    public static void savePayChannelInfo(String payChannelData)
    {
        if(TextUtils.isEmpty(payChannelData))
            return;
        TDLocalSandboxManage.getInstance("product_support").put("pay_channel_data", payChannelData);
    }

    //countryAbbreviation 对应地区的域名简称，"00"为海外统一配置
    public static List<Integer> getPayChannelByCountryAbbreviation(String countryAbbreviation)
    {
        // Looks up the cached pay channel table, a JSON object mapping region abbreviation to
        // channel codes, and falls back to the 00 entry. It returns null for an empty abbreviation
        // or when no table is stored. It returns an empty list when the table has neither key or
        // cannot be parsed, because the list is created before parsing. For example,
        // {"us":[4,5,6],"00":[5]} gives [4,5] for us after removing APPLE's 6, and [5] for any
        // other region.
        List<Integer> payChannelList = null;
        if(TextUtils.isEmpty(countryAbbreviation))
            return null;

        TDLocalSandboxManage spManager = TDLocalSandboxManage.getInstance("product_support");
        String payChannelData = spManager.getString("pay_channel_data", "");
        if(TextUtils.isEmpty(payChannelData))
            return null;

        try
        {
            payChannelList = new ArrayList<>();
            Gson gson = new Gson();
            HashMap<String, List<Integer>> payChannelMap = gson.fromJson(payChannelData, new TypeToken<HashMap<String, List<Integer>>>(){}.getType());
            if(payChannelMap.containsKey(countryAbbreviation))
                payChannelList = payChannelMap.get(countryAbbreviation);
            else if(payChannelMap.containsKey("00"))
                payChannelList = payChannelMap.get("00");


            // The list Gson produced is filtered in place through its iterator. Removing inside a
            // for-each loop would throw ConcurrentModificationException instead.
            if(payChannelList != null)
            {
                //移除渠道中的苹果支付
                Iterator<Integer> it = payChannelList.iterator();
                while(it.hasNext())
                {
                    int key = it.next();
                    // Each entry is unboxed to int here. A null element in the JSON list would
                    // throw, ending in the catch with the list only partly filtered.
                    if(key == PAYMENT_METHOD.APPLE.value)
                        it.remove();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            BCLLog.e("e---:"+e.getMessage());
        }

        return payChannelList;
    }

    /** app所支持的云存和AI服务支付方式*/
    public static String getCloudAndAIPayTypes(AreaConfig config)
    {
        // Serializes the region's pay channel list to a JSON string. With a null config or an
        // empty abbreviation the result is "[]". When the lookup returns null, Gson writes "null".
        // A serialization error leaves the empty string.
        List<Integer> payChannelByCountryAbbreviation = new ArrayList<>();
        if(config != null && !TextUtils.isEmpty(config.getDomainAbbreviation()))
            payChannelByCountryAbbreviation = PayCloudUtils.getPayChannelByCountryAbbreviation(config.getDomainAbbreviation());
        String payTypes = "";
        try
        {
            payTypes = new Gson().toJson(payChannelByCountryAbbreviation);
        }
        catch (Exception e)
        {

        }
        return payTypes;
    }

    /** app所支持的自动续费云存支付方式*/
    public static String getAutoRenewPayTypes(AreaConfig config)
    {
        // Same as getCloudAndAIPayTypes, but over the auto-renew table that saveRenewChannelInfo
        // stores.
        List<Integer> payChannelByCountryAbbreviation = new ArrayList<>();
        if(config != null && !TextUtils.isEmpty(config.getDomainAbbreviation()))
            payChannelByCountryAbbreviation = PayCloudUtils.getAutoRenewPayChannelByCountryAbbreviation(config.getDomainAbbreviation());
        String payTypes = "";
        try
        {
            payTypes = new Gson().toJson(payChannelByCountryAbbreviation);
        }
        catch (Exception e)
        {

        }
        return payTypes;
    }

    public static List<Integer> getAutoRenewPayChannelByCountryAbbreviation(String countryAbbreviation)
    {
        // Same lookup, 00 fallback and APPLE removal as getPayChannelByCountryAbbreviation, but it
        // reads renew_pay_data, which setSupportAutoRenewConfig fetches. The null-versus-empty
        // results follow the same rules.
        List<Integer> payChannelList = null;
        if(TextUtils.isEmpty(countryAbbreviation))
            return null;

        TDLocalSandboxManage spManager = TDLocalSandboxManage.getInstance("product_support");
        String payChannelData = spManager.getString("renew_pay_data", "");
        if(TextUtils.isEmpty(payChannelData))
            return null;

        try
        {
            payChannelList = new ArrayList<>();
            Gson gson = new Gson();
            HashMap<String, List<Integer>> payChannelMap = gson.fromJson(payChannelData, new TypeToken<HashMap<String, List<Integer>>>(){}.getType());
            if(payChannelMap.containsKey(countryAbbreviation))
                payChannelList = payChannelMap.get(countryAbbreviation);
            else if(payChannelMap.containsKey("00"))
                payChannelList = payChannelMap.get("00");


            if(payChannelList != null)
            {
                //移除渠道中的苹果支付
                Iterator<Integer> it = payChannelList.iterator();
                while(it.hasNext())
                {
                    int key = it.next();
                    if(key == PAYMENT_METHOD.APPLE.value)
                        it.remove();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            BCLLog.e("e---:"+e.getMessage());
        }

        return payChannelList;
    }

    /** 根据存储的国家对应的域名缩写得到支付渠道列表，查看是否能完成支付*/
    private static boolean checkPayChannelConfigIsEnable()
    {
        // Buying counts as possible only when the current area has a domain abbreviation and the
        // pay channel lookup for it yields at least one code. A region whose only channel is
        // APPLE's code fails, because that code is removed during the lookup.
        Context applicationContext = InitApplication.getInstance().getApplication().getApplicationContext();
        if(applicationContext == null)
        {
            return false;
        }

        AreaConfig areaConfig = AreaUtil.getAreaConfig(applicationContext);
        if(areaConfig == null)
        {
            return false;
        }

        String domainAbbreviation = areaConfig.getDomainAbbreviation();
        if(TextUtils.isEmpty(domainAbbreviation))
        {
            return false;
        }

        // A null result and an empty list both mean there is no usable channel.
        if(PayCloudUtils.getPayChannelByCountryAbbreviation(domainAbbreviation) == null ||
                PayCloudUtils.getPayChannelByCountryAbbreviation(domainAbbreviation).size() <=0 )
        {
            return false;
        }

        return true;
    }


    /**
     * Local country-list version. product_sys_config uses the same key name for the server number,
     * so the sandbox instance is what separates them.
     */
    public static void saveLocSupportCSCountryVersionNum(int num)
    {
        TDLocalSandboxManage.getInstance("product_support").put("supportCSCountryVersion", num);
    }

    public static int getLocSupportCSCountryVersionNum()
    {
        return TDLocalSandboxManage.getInstance("product_support").getInt("supportCSCountryVersion", 0);
    }

    public static void saveSupportCSCountryInfo(String csCountryData)
    {
        if(TextUtils.isEmpty(csCountryData))
            return;
        TDLocalSandboxManage.getInstance("product_support").put("support_cscountry_data", csCountryData);
    }

    //countryCode 为域名缩写
    public static boolean getSupportCSByCountryCode(String countryCode)
    {
        // Decides from the cached JSON object holding noSupport and support string lists. The deny
        // list wins over everything; otherwise a 00 entry in support admits every country. For
        // example, {"noSupport":["xx"],"support":["00"]} gives false for xx and true for any other
        // code. A missing support list, missing data, an empty code or a parse error all give
        // false.
        if(TextUtils.isEmpty(countryCode))
            return false;

        TDLocalSandboxManage spManager = TDLocalSandboxManage.getInstance("product_support");
        String csCountryData = spManager.getString("support_cscountry_data", "");
        if(TextUtils.isEmpty(csCountryData))
            return false;

        try
        {
            Gson gson = new Gson();
            Map<String, List<String>> map = gson.fromJson(csCountryData, new TypeToken<HashMap<String, List<String>>>(){}.getType());

            if(map == null)
            {
                BCLLog.e("Failed to parse country data: map is null");
                return false;//json解析失败，不支持购买
            }

            //1.判断是否在禁止列表
            List<String> noSupportList = map.get("noSupport");
            if(noSupportList != null && noSupportList.contains(countryCode))
            {
                //在禁止列表内，不支持购买
                return false;
            }

            //2.判断是否在支持列表
            List<String> supportList = map.get("support");

            //2.1支持列表为空，不支持购买
            if(supportList == null)
            {
                return false;
            }

            if(supportList.contains("00") || supportList.contains(countryCode))
            {
                return true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            BCLLog.e("e---:"+e.getMessage());
        }

        return false;
    }


    /**
     * Local cloud promo version, kept in product_support under cloudPromotionalAdVersion; the same
     * key in product_sys_config holds the server number.
     */
    public static void saveLocCloudPromotionalAdVersionNum(int num)
    {
        TDLocalSandboxManage.getInstance("product_support").put("cloudPromotionalAdVersion", num);
    }

    public static int getLocCloudPromotionalAdVersionNum()
    {
        return TDLocalSandboxManage.getInstance("product_support").getInt("cloudPromotionalAdVersion", 0);
    }

    public static int getLocCloudDialogVersionNum()
    {
        return TDLocalSandboxManage.getInstance("product_support").getInt("cloudDialogVersion", 0);
    }

    public static void saveLocCloudDialogVersionNum(int num)
    {
        TDLocalSandboxManage.getInstance("product_support").put("cloudDialogVersion", num);
    }

    /**
     * The AI dialog version goes to product_sys_config, next to the other AI versions that
     * saveAICloudConfig compares, unlike the cloud dialog version in product_support.
     */
    public static void saveLocAIDialogVersionNum(int num)
    {
        TDLocalSandboxManage.getInstance("product_sys_config").put("aiDialogVersion", num);
    }

    /**
     * Like the other save helpers, this ignores empty input and keeps whatever was stored before.
     */
    public static void saveCloudDialogInfo(String cloudDialogData)
    {
        if(TextUtils.isEmpty(cloudDialogData))
            return;
        TDLocalSandboxManage.getInstance("product_support").put("cloud_dialog_data", cloudDialogData);
    }

    public static void saveAIDialogInfo(String cloudDialogData)
    {
        if(TextUtils.isEmpty(cloudDialogData))
            return;
        TDLocalSandboxManage.getInstance("product_support").put("ai_dialog_data", cloudDialogData);
    }

    public static void saveCloudPromotionalAdInfo(String cloudPromotionalAdData)
    {
        if(TextUtils.isEmpty(cloudPromotionalAdData))
            return;
        TDLocalSandboxManage.getInstance("product_support").put("cloud_promotional_ad_data", cloudPromotionalAdData);
    }

    public static void saveAIPromotionalAdInfo(String cloudPromotionalAdData)
    {
        if(TextUtils.isEmpty(cloudPromotionalAdData))
            return;
        TDLocalSandboxManage.getInstance("product_support").put("ai_promotional_ad_data", cloudPromotionalAdData);
    }

    /**
     * The tag JSON is stored as text and parsed on every read by getAITagsInfo.
     */
    public static void saveAITagsInfo(String aiTagsData)
    {
        if(TextUtils.isEmpty(aiTagsData))
            return;
        TDLocalSandboxManage.getInstance("product_support").put("ai_tags_data", aiTagsData);
    }

    public static List<AiTagsBean> getAITagsInfo()
    {
        // Never returns null. Missing data, a parse failure, or a null or empty parse result all
        // give a new empty list, so callers can iterate directly.
        List<AiTagsBean> tagsBeans = null;
        String aiTagsData = TDLocalSandboxManage.getInstance("product_support").getString("ai_tags_data", "");

        if(TextUtils.isEmpty(aiTagsData))
            return new ArrayList<>();
        else
        {
            Gson gson = new Gson();
            try
            {
                tagsBeans = gson.fromJson(aiTagsData, new TypeToken<List<AiTagsBean>>(){}.getType());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            if(tagsBeans == null || tagsBeans.isEmpty())
                return new ArrayList<>();
        }

        return tagsBeans;
    }

    public static List<AiTagsBean> getAiTagsInfo(ArrayList<SupportAITagBean> tags)
    {
        // Keeps the cached tags whose id matches a tagId in the given list, in cache order. The
        // inner loop does not stop on a match, so a tagId repeated in tags adds the same bean
        // again. A null tags list gives an empty result.
        List<AiTagsBean> aiTagsBeans = getAITagsInfo();
        List<AiTagsBean> supportTags = new ArrayList<>();
        if(tags != null && aiTagsBeans != null)
        {
            for(int i = 0; i < aiTagsBeans.size(); i++)
            {
                AiTagsBean aiTagsBean = aiTagsBeans.get(i);
                if(aiTagsBean != null)
                {
                    for(int j = 0; j < tags.size(); j++)
                    {
                        SupportAITagBean aiTagBean = tags.get(j);
                        if(aiTagBean != null && aiTagsBean.getId() == aiTagBean.getTagId())
                        {
                            supportTags.add(aiTagsBean);
                        }
                    }
                }
            }
        }

        return supportTags;
    }

    /** 根据事件类型获取对应的AI标签 */
    public static AiTagsBean getAiTagsBeanByType(String analysisKey)
    {
        // Returns the first cached tag whose analysisKey equals the argument exactly. An empty key
        // or no match gives null.
        if(TextUtils.isEmpty(analysisKey))
        {
            return null;
        }
        List<AiTagsBean> tagsBeans = getAITagsInfo();

        if(tagsBeans == null)
        {
            return null;
        }

        for(int i = 0; i< tagsBeans.size(); i++)
        {
            AiTagsBean aiTagsBean = tagsBeans.get(i);
            if(aiTagsBean != null)
            {
                if(aiTagsBean.getAnalysisKey().equals(analysisKey))
                    return aiTagsBean;
            }
        }

        return null;
    }

    /**
     * Builds the promo page address by joining the cached base url with the cn path when language
     * is exactly cn, and with the en path otherwise. For url "base/" and cn "a", the cn result is
     * "base/a". A missing chosen path gives the empty string. An empty language, no cache or
     * unparsable JSON gives null, so callers must treat both empty and null as no page.
     */
    public static String getCloudPromotionalAdInfoByLanguage(String language)
    {
        if(TextUtils.isEmpty(language))
            return null;

        TDLocalSandboxManage spManager = TDLocalSandboxManage.getInstance("product_support");
        String promotionalAdData = spManager.getString("cloud_promotional_ad_data", "");
        if(TextUtils.isEmpty(promotionalAdData))
            return null;

        try
        {
            JSONObject jsonObject = new JSONObject(promotionalAdData);
            String url = jsonObject.optString("url");//地址
            String ch = jsonObject.optString("cn");//中文路径
            String zero = jsonObject.optString("en");//英文路径

            BCLLog.d("【getCloudPromotionalAdInfoByLanguage】"+" URL:" + url);
            BCLLog.d("【getCloudPromotionalAdInfoByLanguage】"+" CN:" + ch);

            String returnUrl = "";
            // Any language other than the exact string cn, including other letter cases, takes the
            // en path.
            if("cn".equals(language))
            {
                if(!TextUtils.isEmpty(ch))
                    returnUrl = String.format("%s%s", url, ch);
            }
            else
            {
                if(!TextUtils.isEmpty(zero))
                    returnUrl = String.format("%s%s", url, zero);
            }

            return returnUrl;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            BCLLog.e("【getCloudPromotionalAdInfoByLanguage】"+" JSONException:");
        }

        return null;
    }

    /**
     * Same joining rules as getCloudPromotionalAdInfoByLanguage, reading the AI entry stored under
     * ai_promotional_ad_data.
     */
    public static String getAIPromotionalAdInfoByLanguage(String language)
    {
        if(TextUtils.isEmpty(language))
            return null;

        TDLocalSandboxManage spManager = TDLocalSandboxManage.getInstance("product_support");
        String promotionalAdData = spManager.getString("ai_promotional_ad_data", "");
        if(TextUtils.isEmpty(promotionalAdData))
            return null;

        try
        {
            JSONObject jsonObject = new JSONObject(promotionalAdData);
            String url = jsonObject.optString("url");//地址
            String ch = jsonObject.optString("cn");//中文路径
            String zero = jsonObject.optString("en");//英文路径

            BCLLog.d("【getAIPromotionalAdInfoByLanguage】"+" URL:" + url);
            BCLLog.d("【getAIPromotionalAdInfoByLanguage】"+" CN:" + ch);

            String returnUrl = "";
            if("cn".equals(language))
            {
                if(!TextUtils.isEmpty(ch))
                    returnUrl = String.format("%s%s", url, ch);
            }
            else
            {
                if(!TextUtils.isEmpty(zero))
                    returnUrl = String.format("%s%s", url, zero);
            }

            return returnUrl;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            BCLLog.e("【getAIPromotionalAdInfoByLanguage】"+" JSONException:");
        }

        return null;
    }

    /**
     * Empty FAQ data is ignored, so an earlier cached entry survives.
     */
    public static void saveInternatFaqInfo(String faqData)
    {
        if(TextUtils.isEmpty(faqData))
            return;
        TDLocalSandboxManage.getInstance("product_support").put("internat_faq_data", faqData);
    }

    /** 根据语言类型获取相应语言跳转的地址*/
    public static Map<String, String> getInternatFaqInfoBylanguage(String language)
    {
        // Parses the cached FAQ JSON into CloudFAQConfigBean. It returns the bean's cn map for
        // language cn and its zero map otherwise, with the base url added under the key url. The
        // map belongs to the freshly parsed bean, so adding url leaves the stored text unchanged.
        // Null means an empty language, no cache, no base url, or no map for the chosen language.
        Map<String, String> map = new HashMap<>();
        if(TextUtils.isEmpty(language))
            return null;

        TDLocalSandboxManage spManager = TDLocalSandboxManage.getInstance("product_support");
        String faqData = spManager.getString("internat_faq_data", "");
        if(TextUtils.isEmpty(faqData))
            return null;

        Gson gson = new Gson();
        CloudFAQConfigBean cloudFAQConfigBean = gson.fromJson(faqData, new TypeToken<CloudFAQConfigBean>(){}.getType());
        if(cloudFAQConfigBean == null || TextUtils.isEmpty(cloudFAQConfigBean.getUrl()))
            return null;

        if("cn".equals(language))
        {
            if(cloudFAQConfigBean.getCn() == null || cloudFAQConfigBean.getUrl() == null)
                return null;
            map = cloudFAQConfigBean.getCn();
            map.put("url", cloudFAQConfigBean.getUrl());
        }
        else
        {
            if(cloudFAQConfigBean.getZero() == null || cloudFAQConfigBean.getUrl() == null)
                return null;
            map = cloudFAQConfigBean.getZero();
            map.put("url", cloudFAQConfigBean.getUrl());
        }

        return map;
    }

    public static String getRechargeTipInfoBylanguage(String json)
    {
        String language;
        // Reads the recharge tip from the JSON passed in, not from the cache. The app language
        // decides the map: cn when it is LUA_CN, otherwise 00, which selects the zero map. The
        // result is the base url followed by the 4g_recharge_tip entry. Null comes back when json
        // is empty, has no url, or lacks the chosen map.
        if(AreaUtil.getCurAppLuaType() == AreaUtil.LUA_CN)
            language = "cn";
        else
            language = "00";
        if(TextUtils.isEmpty(language))
            return null;

        if( TextUtils.isEmpty(json))
            return null;

        Gson gson = new Gson();
        CloudRechargeConfigBean cloudRechargeConfigBean = gson.fromJson(json, new TypeToken<CloudRechargeConfigBean>(){}.getType());
        if(cloudRechargeConfigBean == null || TextUtils.isEmpty(cloudRechargeConfigBean.getUrl()))
            return null;

        if("cn".equals(language))
        {
            if(cloudRechargeConfigBean.getCn() != null && cloudRechargeConfigBean.getUrl() != null)
            {
                String url = cloudRechargeConfigBean.getUrl();
                Map<String, String> cn = cloudRechargeConfigBean.getCn();
                String rechargeTip = cn.get("4g_recharge_tip");
                rechargeTip = url + rechargeTip;
                return rechargeTip;
            }
        }
        else
        {
            if(cloudRechargeConfigBean.getZero() != null && cloudRechargeConfigBean.getUrl() != null)
            {
                String tip = cloudRechargeConfigBean.getUrl();
                Map<String, String> zero = cloudRechargeConfigBean.getZero();
                String rechargeTip = zero.get("4g_recharge_tip");
                rechargeTip = tip + rechargeTip;
                return rechargeTip;
            }
        }

        return null;
    }

    /**
     * Stores the allowed soft-type list and posts RefreshAppIsSupportCloudMessage on the default
     * EventBus when the text differs from what was stored before. With nothing stored, the
     * previous value is DEFAULT_IS_SUPPORT_CLOUD_APPS, so a first reply equal to that default text
     * posts no event. The comparison is on raw text, so "[10, 17,24]" against the default counts
     * as a change.
     */
    public static void saveSupportCloudAppsInfo(String cloudApps)
    {
        if(TextUtils.isEmpty(cloudApps))
            return;

        TDLocalSandboxManage spManager = TDLocalSandboxManage.getInstance("product_support");
        //获取之前的渠道
        String preSupportCloudApps = spManager.getString("support_cloud_apps", DEFAULT_IS_SUPPORT_CLOUD_APPS);
        // The old text was read just before this put; reading it afterwards would always match the
        // new value.
        TDLocalSandboxManage.getInstance("product_support").put("support_cloud_apps", cloudApps);
        if(!cloudApps.equals(preSupportCloudApps))//更新本地服务器数据后，与之前数据不一致，强制刷新一遍，确保功能正确开放
        {
            EventBus.getDefault().post(new RefreshAppIsSupportCloudMessage());
        }
    }

    /**
     * 根据渠道包区分不同渠道的功能支持情况
     * 软件类型为-1时不支持
     */
    public static boolean getCurrentChannelIsSupportCloudBySoftType(int softType)
    {
        // Checks the soft type against the cached JSON int list, or against the default list when
        // none is stored. -1 is rejected first, and an empty list, a parse error or no match all
        // give false. With the default list, 17 gives true and 5 gives false.
        if(softType == -1)
            return false;

        TDLocalSandboxManage spManager = TDLocalSandboxManage.getInstance("product_support");
        String cloudApps = spManager.getString("support_cloud_apps", DEFAULT_IS_SUPPORT_CLOUD_APPS);
        if(TextUtils.isEmpty(cloudApps))
            return false;

        try
        {
            Gson gson = new Gson();
            List<Integer> list = gson.fromJson(cloudApps, new TypeToken<List<Integer>>(){}.getType());

            if(list == null || list.size() <= 0)
            {
                return false;
            }
            else
            {
               return list.contains(softType);
            }
        }
        catch (Exception e)
        {
        }

        return false;
    }

    public static boolean isConfigP2PProSupportCloud()
    {
        // The white-list flag overrides the cached config entirely. Otherwise the answer is the
        // stored p2pv3 flag, and false when no config exists.
        if(IS_USER_IN_PAY_WHITE_LIST)
            return true;
        if(PayCloudUtils.configBean == null)
            initCloudConfig();

        if(PayCloudUtils.configBean != null)
            return PayCloudUtils.configBean.isP2PProSupport;
        return false;
    }

    //是否含有P2PPro产品的支持类型
    public static boolean isP2PProProductSupportCloud(int productType)
    {
        // The product list is filled lazily because saveCloudConfig builds a bean without one. The
        // product type is then checked through CloudConfigBean.isSupportProduct.
        if(PayCloudUtils.configBean == null)
            initCloudConfig();

        if(PayCloudUtils.configBean != null)
        {
            if(PayCloudUtils.configBean.p2pSupportProducts == null)
                PayCloudUtils.configBean.setP2PSupportProducts(getP2PActiveProductType());
            return PayCloudUtils.configBean.isSupportProduct(productType);
        }
        return false;
    }

    public static boolean isP2PProProductSupportAI(int productType)
    {
        // AI version of the product check. It uses aiConfigBean and the ai_cloud_support_type
        // list, and gives false while no AI config has been stored.
        if(PayCloudUtils.aiConfigBean == null)
            initAICloudConfig();

        if(PayCloudUtils.aiConfigBean != null)
        {
            if(PayCloudUtils.aiConfigBean.p2pSupportProducts == null)
                PayCloudUtils.aiConfigBean.setP2PSupportProducts(getAIP2PActiveProductType());
            return PayCloudUtils.aiConfigBean.isSupportProduct(productType);
        }
        return false;
    }

    public static boolean isAppSupportCloud()
    {
        // Cloud features are shown only when all of these hold: the build channel is allowed, a
        // non-visitor is logged in, an area with a domain abbreviation exists, the ali or p2pv3
        // flag is on (or the white list is set), and the country lists admit that abbreviation.
        // The ali check passes false because the build channel was already tested above.
        if(isBuildConfigSupportCloudClose())
            return false;

        Context applicationContext = InitApplication.getInstance().getApplication().getApplicationContext();
        if(applicationContext == null)
        {
            return false;
        }

        if(LoginUtils.currentUserIsVisitor(applicationContext))
            return false;

        AreaConfig areaConfig = AreaUtil.getAreaConfig(applicationContext);
        if(areaConfig == null)
        {
            return false;
        }

        String domainAbbreviation = areaConfig.getDomainAbbreviation();
        if(TextUtils.isEmpty(domainAbbreviation))
        {
            return false;
        }

        return (isConfigAliSupportCloud(false) || isConfigP2PProSupportCloud())
                && PayCloudUtils.getSupportCSByCountryCode(domainAbbreviation);
    }

    public static boolean isAppSupportAIEvent()
    {
        // Reads an int flag from the spUtils sandbox; only the value 1 counts as AI event support.
        return TDLocalSandboxManage.getInstance("spUtils").getInt("isSupportAICloud") == 1;
    }

    public static boolean isAppSupportCloudBuy()
    {
        // Same checks as isAppSupportCloud plus checkPayChannelConfigIsEnable. A region without
        // any usable pay channel can therefore see cloud features but cannot buy them.
        if(isBuildConfigSupportCloudClose())
            return false;

        Context applicationContext = InitApplication.getInstance().getApplication().getApplicationContext();
        if(applicationContext == null)
        {
            return false;
        }

        if(LoginUtils.currentUserIsVisitor(applicationContext))
            return false;

        AreaConfig areaConfig = AreaUtil.getAreaConfig(applicationContext);
        if(areaConfig == null)
        {
            return false;
        }

        String domainAbbreviation = areaConfig.getDomainAbbreviation();
        if(TextUtils.isEmpty(domainAbbreviation))
        {
            return false;
        }

        return (isConfigAliSupportCloud(false) || isConfigP2PProSupportCloud())
                && PayCloudUtils.getSupportCSByCountryCode(domainAbbreviation)
                && PayCloudUtils.checkPayChannelConfigIsEnable();
    }

    /**
     * 阿里和P2PPro设备均支持的情况下，设备离线或在线状态均不影响
     */
    public static boolean isDeviceSupportCloud(Host how)
    {
        // The one-argument form always applies the share check, so shared devices report false.
        if(how == null)
            return false;
        return isDeviceSupportCloud(how, true);
    }

    public static boolean isDeviceSupportAI(Host how)
    {
        // Like the cloud variant, this always rejects shared devices before the AI checks.
        if(how == null)
            return false;
        return isDeviceSupportAI(how, true);
    }


    /**
     * Relies only on the device capability that TDEasySDK reports for this id. None of the cached
     * config, region or login checks apply, and an id with no device gives false.
     */
    public static boolean isDeviceSupportAOVCloud(Host how)
    {
        if(how == null)
            return false;

        boolean isSupportAOVCloud = false;

        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(how.getStrId());
        if(device != null)
        {
            isSupportAOVCloud = device.isSupportAovAlarmPlayback();
        }

        return isSupportAOVCloud;
    }

    /**
     * Dispatches on connection type. ALI devices need the ali flag and the country check; P2PPRO
     * devices need the p2pv3 flag, the product list and the country check. Both types also need a
     * usable pay channel, and any other type gives false. The build channel is tested once here,
     * so the P2PPRO branch passes false to avoid repeating it.
     */
    public static boolean isDeviceSupportCloud(Host how, boolean checkShare)
    {
        if(how == null)
            return false;

        if(checkShare)
        {
            if (isShareDevice(how))
            {
                //如果是分享的设备
                return false;
            }
        }

        if(isBuildConfigSupportCloudClose())
            return false;


        // The two flags are independent, so a config may allow one connection type and not the
        // other.
        if(how.getiConnType() == TDEnumeration.ConnType.ALI.getValue())
        {
            return isAliDeviceSupportCloud(how) && PayCloudUtils.checkPayChannelConfigIsEnable();
        }
        else if(how.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue())
        {
            return isTDDeviceSupportCloud(how, false) && PayCloudUtils.checkPayChannelConfigIsEnable();
        }

        return false;
    }

    /**
     * Unlike cloud, AI skips the build channel and country checks. It needs a P2PPRO device, a
     * non-visitor user, the app AI event flag, the product in the AI list and a usable pay
     * channel.
     */
    public static boolean isDeviceSupportAI(Host how, boolean checkShare)
    {
        if(how == null)
            return false;

        //如果是分享的设备
        if (checkShare && isShareDevice(how))
        {
            return false;
        }

        return PayCloudUtils.isTDDeviceSupportAI(how, true) && PayCloudUtils.checkPayChannelConfigIsEnable();
    }

    /** 判断设备是否支持云存，不检查支付渠道配置 */
    public static boolean isDeviceSupportCloudDiscardBuy(Host how, boolean checkShare)
    {
        // Mirrors the two-argument isDeviceSupportCloud without the pay channel check, so a device
        // can report cloud support in a region where nothing can be bought.
        if(how == null)
            return false;

        if(checkShare)
        {
            if (isShareDevice(how))
            {
                //如果是分享的设备
                return false;
            }
        }

        if(isBuildConfigSupportCloudClose())
            return false;

        if(how.getiConnType() == TDEnumeration.ConnType.ALI.getValue())
        {
            return isAliDeviceSupportCloud(how);
        }
        else if(how.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue())
        {
            return isTDDeviceSupportCloud(how, false);
        }

        return false;
    }

    /**
     * 判断当前登录用户在当前地区是否支持阿里云
     * */
    private static boolean isAliDeviceSupportCloud(Host how)
    {
        // Needs an ALI connection, a non-visitor user, an area abbreviation, the ali flag and an
        // admitted country. The build channel check is left to the callers.
        if(how == null)
            return false;

        if(how.getiConnType() != TDEnumeration.ConnType.ALI.getValue())
            return false;

        Context applicationContext = InitApplication.getInstance().getApplication().getApplicationContext();
        if(applicationContext == null)
        {
            return false;
        }

        if(LoginUtils.currentUserIsVisitor(applicationContext))
            return false;

        AreaConfig areaConfig = AreaUtil.getAreaConfig(applicationContext);
        if(areaConfig == null)
        {
            return false;
        }

        String domainAbbreviation = areaConfig.getDomainAbbreviation();
        if(TextUtils.isEmpty(domainAbbreviation))
        {
            return false;
        }

        return isConfigAliSupportCloud(false) && PayCloudUtils.getSupportCSByCountryCode(domainAbbreviation);
    }

    /**
     * 总配置是否支持阿里支持
     * @param isCheckBuild 是否需要检测Build编译配置
     */
    public static boolean isConfigAliSupportCloud(boolean isCheckBuild)
    {
        // The white-list flag returns true before the build test, so isCheckBuild has no effect
        // for white-listed users. configBean is loaded before the build test, and that test can
        // still end the call even when the config says supported.
        if(IS_USER_IN_PAY_WHITE_LIST)
            return true;
        if(PayCloudUtils.configBean == null)
            initCloudConfig();

        if(isCheckBuild && isBuildConfigSupportCloudClose())
        {
            return false;
        }

        if(PayCloudUtils.configBean != null)
            return PayCloudUtils.configBean.isAliSupport;
        return false;
    }

    /*
     *当前设备 是否支持TD开头的设备 支持云存
     */
    public static boolean isTDDeviceSupportCloud(Host how, boolean isCheckBuild)
    {
        // Passes only for a P2PPRO device with a non-visitor user and an area abbreviation, and
        // only when the p2pv3 flag (or white list), the product type in the cached list and the
        // country lists all agree. Passing false for isCheckBuild skips the build channel test for
        // callers that already ran it.
        if(how == null)
            return false;

        if(isCheckBuild && isBuildConfigSupportCloudClose())
        {
            return false;
        }

        if(how.getiConnType() != TDEnumeration.ConnType.P2PPRO.getValue())
            return false;

        Context applicationContext = InitApplication.getInstance().getApplication().getApplicationContext();
        if(applicationContext == null)
        {
            return false;
        }

        if(LoginUtils.currentUserIsVisitor(applicationContext))
            return false;

        AreaConfig areaConfig = AreaUtil.getAreaConfig(applicationContext);
        if(areaConfig == null)
        {
            return false;
        }

        String domainAbbreviation = areaConfig.getDomainAbbreviation();
        if(TextUtils.isEmpty(domainAbbreviation))
        {
            return false;
        }

        return isConfigP2PProSupportCloud()
                && isP2PProProductSupportCloud(how.getProductType())
                && PayCloudUtils.getSupportCSByCountryCode(domainAbbreviation);
    }

    /**
     * isCheckAIEvent adds the app-wide flag from isAppSupportAIEvent. With false, only the
     * connection type, the login and the AI product list decide the result.
     */
    public static boolean isTDDeviceSupportAI(Host how, boolean isCheckAIEvent)
    {
        if(how == null)
            return false;


        if(how.getiConnType() != TDEnumeration.ConnType.P2PPRO.getValue())
            return false;

        Context applicationContext = InitApplication.getInstance().getApplication().getApplicationContext();
        if(applicationContext == null)
        {
            return false;
        }

        if(LoginUtils.currentUserIsVisitor(applicationContext))
            return false;

        if(isCheckAIEvent && !isAppSupportAIEvent())
            return false;

        return isP2PProProductSupportAI(how.getProductType());
    }


    public static boolean isBuildConfigSupportCloudClose()
    {
        // A true result means cloud is closed. That is the case when there is no app config or
        // function status, and otherwise when the build's soft type is missing from the allowed
        // soft-type list. Callers treat true as blocking cloud entirely.
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if(appConfigInfo != null)
        {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if(functionStatus != null)
            {
                return !getCurrentChannelIsSupportCloudBySoftType(functionStatus.getSoftType());
            }
        }
        return true;
    }


    /**
     * Only the value 1 of the build's getSupoortInternatCloud switch counts. A missing app config
     * or function status gives false.
     */
    public static boolean isBuildConfigSupportInternatCloud()
    {
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if(appConfigInfo != null)
        {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if(functionStatus != null)
            {
                return functionStatus.getSupoortInternatCloud() == 1;
            }
        }
        return false;
    }


    private static boolean isShareDevice(Host host)
    {
        // A host counts as shared when its share flag is set or its owner id equals a fixed marker
        // string used for hosts added through sharing.
        if(host == null)
            return false;
        //如果是分享的设备
        return host.isShare() || host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED");
    }

    /**
     * Tells whether two hosts share at least one commodity type, taken from the cloud bean for
     * scenario 0 or the AI bean for scenario 1. Only a's connection type must be P2PPRO. Any other
     * scenario leaves both lists null and gives false, as does an empty list on either side. For
     * example, ["x","y"] and ["y"] share y, so the result is true.
     */
    public static boolean isCommodityType(Host a, Host b, int scenario)
    {
        if(a == null || b == null)
            return false;

        if(a.getiConnType() != TDEnumeration.ConnType.P2PPRO.getValue())
            return false;

        List<String> listA = null;
        List<String> listB = null;
        if(scenario == 0)
        {
            if(configBean == null)
                initCloudConfig();

            if(configBean == null)
                return false;
            listA = configBean.getCommodityType(a);
            listB = configBean.getCommodityType(b);
        }
        else if(scenario == 1)
        {
            if(aiConfigBean == null)
                initAICloudConfig();
            if(aiConfigBean == null)
                return false;
            listA = aiConfigBean.getCommodityType(a);
            listB = aiConfigBean.getCommodityType(b);
        }


        if(listA == null || listA.isEmpty())
            return false;
        if(listB == null || listB.isEmpty())
            return false;

        // 使用Collections.disjoint()方法检查是否有共同的元素
        boolean hasCommon = !Collections.disjoint(listA, listB);

        return hasCommon;
    }

    /**
     * Resolves the id through TDDataSDK; an id with no matching host gives false.
     */
    public static boolean isBinocularSinglePayDeviceById(String hostId)
    {
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if(host == null)
            return false;
        return isBinocularSinglePayDevice(host);
    }

    public static boolean isBinocularSingleAIEventById(String hostId)
    {
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if(host == null)
            return false;
        return isBinocularSinglePayDeviceAI(host);
    }

    //是否是可以单独购买的双目设备
    public static boolean isBinocularSinglePayDevice(Host host)
    {
        // True when any commodity type of the device appears among the package types the app can
        // sell locally, as reported by AppUtils. The product list is filled lazily first, because
        // getCommodityType is taken from the bean after that fill. A null application context, an
        // empty package list or no device types all give false.
        if(host == null)
            return false;

        if(host.getiConnType() != TDEnumeration.ConnType.P2PPRO.getValue())
            return false;

        if(configBean == null)
            initCloudConfig();

        if(configBean != null )
        {
            if(configBean.p2pSupportProducts == null)
                configBean.setP2PSupportProducts(getP2PActiveProductType());

            List<String> listDevice = configBean.getCommodityType(host);
            Context appContext = InitApplication.getInstance().getApplication().getApplicationContext();
            if(appContext != null)
            {
                List<String> packageType = AppUtils.getLocSupportCloudStorageBuyHostPackageType(appContext);
                if(packageType == null || packageType.isEmpty())//可购买的云套餐为空
                    return false;

                if(listDevice == null || listDevice.isEmpty())//当前设备的可购买云套餐为空
                    return false;

                for(String deviceBuyType : listDevice)
                {
                    if(packageType.contains(deviceBuyType))
                        return true;
                }
            }
        }

        return false;
    }

    /**
     * AI variant of isBinocularSinglePayDevice. It uses aiConfigBean and the AI product list
     * against the same locally sellable package types, and returns false as soon as the context or
     * the device types are missing.
     */
    public static boolean isBinocularSinglePayDeviceAI(Host host)
    {
        if(host == null)
            return false;

        if(host.getiConnType() != TDEnumeration.ConnType.P2PPRO.getValue())
            return false;

        if(aiConfigBean == null)
            initAICloudConfig();

        if(aiConfigBean != null )
        {
            if(aiConfigBean.p2pSupportProducts == null)
                aiConfigBean.setP2PSupportProducts(getAIP2PActiveProductType());

            List<String> listDevice = aiConfigBean.getCommodityType(host);
            Context appContext = InitApplication.getInstance().getApplication().getApplicationContext();
            if(appContext == null)
                return false;

            if(listDevice == null || listDevice.isEmpty())//当前设备的可购买云套餐为空
                return false;

            List<String> packageType = AppUtils.getLocSupportCloudStorageBuyHostPackageType(appContext);
            if(packageType == null || packageType.isEmpty())//可购买的云套餐为空
                return false;
            for(String deviceBuyType : listDevice)
            {
                if(packageType.contains(deviceBuyType))
                    return true;
            }
        }

        return false;
    }

    /**
     * Stores the raw auto-renew JSON in spUtils before parsing it, so the renew getters read it
     * even if it fails to parse; they then return 0. When renewChannelVer is greater than the
     * stored number, RENEW_CHANNEL is fetched and saved as renew_pay_data, and then the version is
     * recorded. Stored 2 against server 3 fetches; server 2 or 1 does not. No bean is rebuilt
     * afterwards.
     */
    public static void setSupportAutoRenewConfig(String autoRenewConfig)
    {
        TDLocalSandboxManage.getInstance("spUtils").put("supportAutoRenew", autoRenewConfig);

        try
        {
            JSONObject jsonObject = new JSONObject(autoRenewConfig);
            int renewChannelVer = jsonObject.optInt("renewChannelVer");
            int locRenewChannelVer = getRenewChannelVersion();
            if(renewChannelVer > locRenewChannelVer)
            {
                TDDataSDK.getInstance().getSystemInfoById(SYSTEM_INFO_ID_RENEW_CHANNEL, new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String result) {
                        if(TextUtils.isEmpty(result))
                        {
                            BCLLog.e("TextUtils.isEmpty(result)");
                            return;
                        }

                        try
                        {
                            JSONObject jsonObject = new JSONObject(result);
                            int ret = jsonObject.optInt("ret");
                            String data = jsonObject.optString("content");
                            if(TextUtils.isEmpty(data))
                            {
                                BCLLog.e("TextUtils.isEmpty(data)");
                                return;
                            }

                            if (ret == 0)
                            {
                                BCLLog.d(TAG, "[getSystemInfoById]_onSuccess_data = " + data);
                                BCLLog.d(VALUE_ADDED_FUNCTION_TAG, "[PayCloudUtils] renewChannelData = " + data);
                                PayCloudUtils.saveRenewChannelInfo(data);
                                // Recorded only after the channel data is saved. A failed or empty
                                // reply keeps the old number, so the next call with the higher
                                // server number retries.
                                PayCloudUtils.saveRenewChannelVersion(renewChannelVer);
                            }
                        }
                        catch (Exception e)
                        {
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
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void saveRenewChannelInfo(String renewChannelData)
    {
        if(TextUtils.isEmpty(renewChannelData))
            return;
        TDLocalSandboxManage.getInstance("product_support").put("renew_pay_data", renewChannelData);
    }

    /**
     * Reads cloudAiAutoRenew from the stored auto-renew JSON. It gives 0 when nothing is stored,
     * the field is missing or the text does not parse.
     */
    public static int getSupportCloudAIRenew()
    {
        String autoRenewSupport = TDLocalSandboxManage.getInstance("spUtils").getString("supportAutoRenew","");
        if(TextUtils.isEmpty(autoRenewSupport)) {
            return 0;
        }

        try {
            JSONObject jsonObject = new JSONObject(autoRenewSupport);
            int cloudAiAutoRenew = jsonObject.optInt("cloudAiAutoRenew");
            return cloudAiAutoRenew;

        } catch (JSONException e) {
            return 0;
        }
    }

    /**
     * Reads shareAutoRenew with the same fallbacks to 0 as getSupportCloudAIRenew.
     */
    public static int getSupportShareRenew()
    {
        String autoRenewSupport = TDLocalSandboxManage.getInstance("spUtils").getString("supportAutoRenew","");
        if(TextUtils.isEmpty(autoRenewSupport)) {
            return 0;
        }

        try {
            JSONObject jsonObject = new JSONObject(autoRenewSupport);
            int shareAutoRenew = jsonObject.optInt("shareAutoRenew");
            return shareAutoRenew;

        } catch (JSONException e) {
            return 0;
        }
    }

    /**
     * Stored in the spUtils sandbox, which neither clear method empties.
     */
    public static void saveRenewChannelVersion(int versionNum)
    {
        TDLocalSandboxManage.getInstance("spUtils").put("key_renew_channel_ver", versionNum);
    }

    public static int getRenewChannelVersion()
    {
        return TDLocalSandboxManage.getInstance("spUtils").getInt("key_renew_channel_ver", 0);
    }

}
