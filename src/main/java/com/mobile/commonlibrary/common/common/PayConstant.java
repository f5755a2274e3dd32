package com.mobile.commonlibrary.common.common;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Addresses, keys and switches of the cloud-plan (pay) server.
 * <p>
 * The pay server's base address is a setting: the system property "easylive.cloud.url" (by
 * default this machine); the addresses below are fields that a setting may point elsewhere at run
 * time. The web pages of an area (plan terms, FAQ, video VIP) are under the
 * area's cloud pay domain. The reminder dialogs (free plan, plan about to expire, plan expired)
 * follow the dialog configuration the server sends, kept by PayCloudUtils as "cloud_dialog_data"
 * (cloud plans, business type 0) and "ai_dialog_data" (AI plans, business type 1); without it
 * every dialog is off.
 */
public class PayConstant {

    public static String BASE_URL = System.getProperty("easylive.cloud.url", "http://127.0.0.1:8090");

    /**
     * statusCode of a successful pay-server reply.
     */
    public static final String SUCCESS_CODE = "API-COMMON-INF-OK";

    /**
     * Share limit value meaning "no limit" (nothing configured).
     */
    public static final int NOT_LIMIT_SHARE_COUNT = -1;

    // App keys of the payment and sign-in services; the real ones are not part of the source.
    public static final String WEIXIN_APP_KEY = "YOUR_WEIXIN_APP_KEY";
    public static final String WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";
    public static final String ALI_APP_KEY = "YOUR_ALI_APP_KEY";
    public static final String PAYPAL_CLIENT_ID = "YOUR_PAYPAL_CLIENT_ID";

    public static String URL_LOGIN_PAY = BASE_URL + "/api/v1/login";
    public static String URL_PAY_CHANNELS = BASE_URL + "/api/v1/pay/channels";
    public static String URL_PACKAGE_LIST = BASE_URL + "/api/v1/package/list";
    public static String URL_START_PAY = BASE_URL + "/api/v1/pay/start";
    public static String URL_PAY_RESULT = BASE_URL + "/api/v1/pay/result/";
    public static String URL_PAYPAL_CAPTURE = BASE_URL + "/api/v1/pay/paypal/capture";
    public static String URL_RECHARGE_CARD_PAY = BASE_URL + "/api/v1/pay/rechargeCard";
    public static String URL_RECHARGE_CARD_VIDEO_VIP_PAY = BASE_URL + "/api/v1/pay/rechargeCard/videoVip";
    public static String URL_GET_ACTIVE = BASE_URL + "/api/v1/active/";
    public static String URL_GET_ACTIVE_NEW = BASE_URL + "/api/v2/active/";
    public static String URL_GET_ACTIVE_SIMPLE = BASE_URL + "/api/v1/active/simple/";
    public static String URL_GET_ACTIVE_SIMPLE_NEW = BASE_URL + "/api/v2/active/simple/";
    public static String URL_GET_INVOICE = BASE_URL + "/api/v1/invoice/";
    public static String URL_REQUEST_INVOICE = BASE_URL + "/api/v1/invoice/request";
    public static String ORDER_LIST = BASE_URL + "/api/v1/order/list";
    public static String ORDER_DETAIL = BASE_URL + "/api/v1/order/detail/";
    public static String ORDER_CANCEL = BASE_URL + "/api/v1/order/cancel/";
    public static String ORDER_DELETE = BASE_URL + "/api/v1/order/delete/";
    public static String CLOUD_TRANSFER = BASE_URL + "/api/v1/cloud/transfer";
    public static String CLOUD_TRANSFER_LIST = BASE_URL + "/api/v1/cloud/transfer/list";
    public static String CLOUD_BATCH_CHANGE_EXP_DATE = BASE_URL + "/api/v1/cloud/batchChangeExpDate";
    public static String POST_CHECK_AUTO_RENEWAL_AGREEMENT_STATUS = BASE_URL + "/api/v1/autoRenewal/agreement/status";

    /**
     * Pay channels: name is the channel's code in the server's channel list, value the name
     * shown for it.
     */
    public enum PAY_TYPE {
        ALI("ALIPAY", "Alipay"),
        WX("WECHAT", "WeChat Pay");

        private final String name;
        private final String value;

        PAY_TYPE(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * "https://" and the cloud pay domain of the current area; BASE_URL while no area is known.
     */
    public static String getCloudHost() {
        AreaConfig areaConfig = AreaUtil.getAreaConfig(Utils.getApp());
        if (areaConfig == null || TextUtils.isEmpty(areaConfig.getCloudPayDomain())) {
            return BASE_URL;
        }
        return "https://" + areaConfig.getCloudPayDomain();
    }

    // ==================== web pages ====================

    public static String getCloudProvisionUrl(Context context) {
        return getWebPage(context, "/h5/agreement/cloudProvision.html");
    }

    public static String getExtendServeExplainExUrl(Context context) {
        return getWebPage(context, "/h5/agreement/extendServeExplain.html");
    }

    public static String getExtendServeUseRuleUrl(Context context) {
        return getWebPage(context, "/h5/agreement/extendServeUseRule.html");
    }

    public static String getVideoVipTermsUrl(Context context) {
        return getWebPage(context, "/h5/agreement/videoVipTerms.html");
    }

    public static String getVideoVipRuleUrl(Context context) {
        return getWebPage(context, "/h5/agreement/videoVipRule.html");
    }

    /**
     * The cloud FAQ page of the product-support data: its url and the "cloud_faq" page of the
     * app's language; "" when that data is missing.
     */
    public static String getCloudFaqUrl(Context context) {
        Map<String, String> faq = PayCloudUtils.getInternatFaqInfoBylanguage(AreaUtil.getCurAppLuaType() == AreaUtil.LUA_CN ? "cn" : "00");
        if (faq == null || TextUtils.isEmpty(faq.get("cloud_faq"))) {
            return "";
        }
        return faq.get("url") + faq.get("cloud_faq");
    }

    public static String getCloudPromotionalAdUrl(Context context) {
        return PayCloudUtils.getCloudPromotionalAdInfoByLanguage(AreaUtil.getCurAppLuaType() == AreaUtil.LUA_CN ? "cn" : "en");
    }

    public static String getAIPromotionalAdUrl(Context context) {
        return PayCloudUtils.getAIPromotionalAdInfoByLanguage(AreaUtil.getCurAppLuaType() == AreaUtil.LUA_CN ? "cn" : "en");
    }

    private static String getWebPage(Context context, String page) {
        return getCloudHost() + page + "?lang=" + (AreaUtil.getCurAppLuaType() == AreaUtil.LUA_CN ? "cn" : "en");
    }

    // ==================== reminder dialogs ====================

    public static boolean isFreeBuySupport() {
        return getDialogInt(0, "freeBuy") == 1;
    }

    public static boolean isAIEventFreeBuySupport() {
        return getDialogInt(1, "freeBuy") == 1;
    }

    public static boolean isFreeBuyShowNoReminderSupport() {
        return getDialogInt(0, "freeBuyShowNoReminder") == 1;
    }

    public static boolean isAIFreeBuyShowNoReminderSupport() {
        return getDialogInt(1, "freeBuyShowNoReminder") == 1;
    }

    public static int getFreeBuyRemindTimes() {
        return getDialogInt(0, "freeBuyRemindTimes");
    }

    public static int getFreeBuyRemindInterval() {
        return getDialogInt(0, "freeBuyRemindInterval");
    }

    public static int getAIFreeBuyRemindTimes() {
        return getDialogInt(1, "freeBuyRemindTimes");
    }

    public static int getAIFreeBuyRemindInterval() {
        return getDialogInt(1, "freeBuyRemindInterval");
    }

    public static boolean isExpireGuideSupport() {
        return getDialogInt(0, "expireGuide") == 1;
    }

    public static boolean isAIEventExpireGuideSupport() {
        return getDialogInt(1, "expireGuide") == 1;
    }

    public static boolean isHasExpiredSupport() {
        return getDialogInt(0, "hasExpired") == 1;
    }

    public static boolean isAIEventHasExpiredSupport() {
        return getDialogInt(1, "hasExpired") == 1;
    }

    /**
     * Days before the end of a plan from which the device list warns.
     */
    public static int getDeviceListExpireDayCount(int businessType) {
        return getDialogInt(businessType, "expireDayCount");
    }

    /**
     * Days after the end of a plan during which the device list still shows it as expired.
     */
    public static int getDeviceListHasExpiredDayCount(int businessType) {
        return getDialogInt(businessType, "hasExpiredDayCount");
    }

    public static boolean isExpireGuideNoReminderSupport(int businessType) {
        return getDialogInt(businessType, "expireNoReminder") == 1;
    }

    public static int getDeviceListNoReminderDay(int businessType) {
        return getDialogInt(businessType, "expireNoReminderDay");
    }

    public static boolean isHasExpiredNoReminderSupport(int businessType) {
        return getDialogInt(businessType, "hasExpiredNoReminder") == 1;
    }

    public static int getDeviceListHasExpiredNoReminderDay(int businessType) {
        return getDialogInt(businessType, "hasExpiredNoReminderDay");
    }

    public static int getExpireGuideRemindTimes(int businessType) {
        return getDialogInt(businessType, "expireRemindTimes");
    }

    public static int getExpireGuideRemindInterval(int businessType) {
        return getDialogInt(businessType, "expireRemindInterval");
    }

    public static int getHasExpiredRemindTimes(int businessType) {
        return getDialogInt(businessType, "hasExpiredRemindTimes");
    }

    public static int getHasExpiredRemindInterval(int businessType) {
        return getDialogInt(businessType, "hasExpiredRemindInterval");
    }

    /**
     * A value of the dialog configuration of cloud plans (businessType 0) or AI plans (1); 0 when
     * it is missing.
     */
    private static int getDialogInt(int businessType, String key) {
        String data = TDLocalSandboxManage.getInstance("product_support")
                .getString(businessType == 1 ? "ai_dialog_data" : "cloud_dialog_data", "");
        if (TextUtils.isEmpty(data)) {
            return 0;
        }
        try {
            return new JSONObject(data).optInt(key);
        } catch (JSONException e) {
            return 0;
        }
    }
}
