/*
 * Implements HomeProvider in two ways: it forwards home queries to the HMHomeActivity static
 * instance when one exists, and it selects and configures a push SDK. setPushConfig stores the
 * support flag and publishes the push type in AppMacro. It then chooses by type: none for 3,
 * MTPush for 2, JPush otherwise. setAppKeyAndSiteName reads the same flag, so it only acts while
 * the last setPushConfig call enabled push, or before any call was made. Both paths derive the
 * MTPush app key with getRalPushRegion from a JSON region string.
 */
package com.zenbeto.main;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zenbeto.mtpush.MTPushUtil;
import com.zenbeto.push.jpush.JPushRegister;
import com.zenbeto.push.util.PushUtil;
import com.mobile.commonlibrary.business.homeModule.provider.HomeProvider;
import com.mobile.commonlibrary.common.bean.CountryInfoBean;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;

import org.json.JSONException;
import org.json.JSONObject;

public class HMHomeService implements HomeProvider {

    /**
     * Starts true in the constructor and is overwritten by each setPushConfig call. While it is
     * false, setAppKeyAndSiteName leaves MTPush untouched.
     */
    private boolean isSupportPushSDK;

    public HMHomeService() {
        isSupportPushSDK = true;
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void changeSDKWebIp(String ip) {
        TDDataSDK.getInstance().setWebServer(ip);
    }

    @Override
    public Activity getHomeActivity() {
        return HMHomeActivity.getInstanceActivity();
    }

    @Override
    public boolean isSelectDeviceList() {
        // With no home instance, the answer is false rather than an error.
        HMHomeActivity homeActivity = HMHomeActivity.getInstanceActivity();
        if (homeActivity != null) {
            return homeActivity.isSelectDeviceList();
        }
        return false;
    }

    @Override
    public boolean activityIsExit() {
        // Returns true when the home activity instance is present. Callers below use it as a guard
        // before dereferencing that instance.
        return HMHomeActivity.getInstanceActivity() != null;
    }

    @Override
    public void setDeviceScroll(boolean scroll) {
        if (activityIsExit()) {
            HMHomeActivity.getInstanceActivity().setDeviceScroll(scroll);
        }
    }

    @Override
    public void setAppKeyAndSiteName(CountryInfoBean countryBean) {

        if (!isSupportPushSDK) return;

        // Region lookup order: first the area config's JPush region. If that is empty, or there is
        // no area config, it falls back to the default region for the country's domain
        // abbreviation. With neither source available, the region and the resulting key stay "".
        AreaConfig areaConfig = AreaUtil.getAreaConfig(InitApplication.getInstance().getContext());
        String jPushRegion = "";

        if (areaConfig != null) {
            jPushRegion = areaConfig.getJpushRegion();
            if (TextUtils.isEmpty(jPushRegion) && (countryBean != null)) {
                jPushRegion = AreaUtil.getDefaultJpushRegion(InitApplication.getInstance().getContext(), countryBean.getDomainAbbreviation());
            }
        } else if (countryBean != null) {
            jPushRegion = AreaUtil.getDefaultJpushRegion(InitApplication.getInstance().getContext(), countryBean.getDomainAbbreviation());
        }

        //设置appkey
        String appKeyValue = getRalPushRegion(jPushRegion);
        MTPushUtil.setAppKeyAndSiteName(InitApplication.getInstance().getContext(), appKeyValue);

    }

    @Override
    public void checkCanLogin() {

        if (activityIsExit()) {
            HMHomeActivity.getInstanceActivity().checkCanLogin();
        } else {
            // Without a home instance the login check is skipped and only logged.
            BCLLog.d("MTPush checkCanLogin- !activityIsExit");
        }
    }

    @Override
    public void setPushConfig(Context context, boolean isSupportPushSDK) {
        // The flag is stored before branching so that later setAppKeyAndSiteName calls follow the
        // same decision. It is mirrored into PushUtil.
        this.isSupportPushSDK = isSupportPushSDK;
        PushUtil.setSupportPushSDK(isSupportPushSDK);

        if (!isSupportPushSDK) {
            // With push disabled, only the alarm push is unregistered, and none of the SDK setup
            // below runs.
            unRegistAlarmPush();
            return;
        }

        PushUtil.retryFailedDeleteRecords(context);
        try {
            int pushType = AppUtils.getSupportPushType();
            AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
            // Published before branching, so other code can see the current type even if
            // configuration below throws.
            AppMacro.supportPushType = pushType;

            // Type 3 only logs, and no third-party push SDK is initialised.
            if (pushType == 3) {
                // FCM 原生推送，不初始化第三方推送 SDK
                BCLLog.d("HMHomeService", "setPushConfig FCM native push, pushType=" + pushType);
            } else if (pushType == 2) {
                CountryInfoBean countryInfoBean = AreaUtil.getCountryBean(context);
                String appKeyValue = "";

                // Both the country bean and the area config are required. If either is missing,
                // appKeyValue stays "", and setMTPushConfig returns early without configuring
                // MTPush.
                if ((countryInfoBean != null) && areaConfig != null) {
                    String jPushRegion = areaConfig.getJpushRegion();
                    if (TextUtils.isEmpty(jPushRegion)) {
                        jPushRegion = AreaUtil.getDefaultJpushRegion(context, countryInfoBean.getDomainAbbreviation());
                    }
                    appKeyValue = getRalPushRegion(jPushRegion);
                }

                setMTPushConfig(context, appKeyValue);
            } else {
                setJPushConfig(context);
            }
        } catch (Exception exception) {
            // Any exception from the lookups or SDK calls is printed and swallowed. Steps already
            // done, such as the retry and the supportPushType update, are not undone.
            exception.printStackTrace();
        }
    }

    @Override
    public void unRegistAlarmPush() {
        PushUtil.unRegistAlarmPush();
    }

    /**
     * 设置极光推送配置.
     *
     * @param context
     */
    private void setJPushConfig(Context context) {
        //隐私政策
        JPushRegister.setJPushAuthState(context, false);
        //是否开启调试日志
        JPushRegister.setDebugMode(context, false);
        //检查极光,BindPhone的国家代码规则
        JPushRegister.testCountryCode(context);
    }

    private void setMTPushConfig(Context context, String appKeyValue) {
        // A null or empty key skips debug mode, the country code and the key together, so MTPush
        // is configured fully or not at all.
        if (appKeyValue == null || appKeyValue.isEmpty()) return;

        //是否开启调试日志
        MTPushUtil.configDebugMode(context, false);
        //设置国家代码
        MTPushUtil.setCountryCode();
        //设置appkey
        MTPushUtil.setAppKeyAndSiteName(context, appKeyValue);
    }

    /**
     * 从推送区域 JSON 配置中按软件类型取出对应的值，取不到时返回空串.
     */
    private String getRalPushRegion(String jPushRegion) {
        // Parses the region as a JSON object and reads the entry whose key is the soft type as a
        // decimal string. For example, with '{"5":"abc"}' and getIdentifySoftType() returning 5
        // the result is "abc". A missing entry or unparsable JSON gives "".
        if (jPushRegion == null || jPushRegion.isEmpty()) return "";

        String ralPushRegionValue;
        try {
            JSONObject jsonRegionObject = new JSONObject(jPushRegion);
            ralPushRegionValue = jsonRegionObject.optString(String.valueOf(AppMacro.getIdentifySoftType()), "");
        } catch (JSONException exception) {
            // 忽略异常
            ralPushRegionValue = "";
        }
        return ralPushRegionValue;
    }
}
