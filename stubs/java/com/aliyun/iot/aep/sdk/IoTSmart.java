/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.iot.aep.sdk.IoTSmart (not served by any registry).
 * Keeps what it is told (country, language, settings) in memory; there is no Aliyun cloud behind it.
 */
package com.aliyun.iot.aep.sdk;

import android.app.Application;

import java.util.Locale;

/**
 * Keeps the SDK's settings in static volatile fields, so every caller and thread sees the last
 * value set; until init runs, isInited, and with it the API client's hasInited, stays false.
 */
public class IoTSmart {

    private static volatile boolean inited;
    private static volatile Country country;
    private static volatile String language = "en-US";
    private static volatile String productScope;
    private static volatile boolean debug;
    private static volatile int debugLevel;

    public static class AppKeyConfig {
        public String appKey;
        public String appSecret;
    }

    public static class PushConfig {
        public String fcmSendId;
        public String fcmApplicationId;
        public String oppoAppKey;
        public String oppoAppSecret;
        public String xiaomiAppId;
        public String xiaomiAppkey;
    }

    public static class InitConfig {
        private int regionType;
        private String productEnv;
        private boolean debug;
        private AppKeyConfig appKeyConfig;
        private PushConfig pushConfig;

        public InitConfig setRegionType(int regionType) {
            this.regionType = regionType;
            return this;
        }

        public InitConfig setProductEnv(String productEnv) {
            this.productEnv = productEnv;
            return this;
        }

        public InitConfig setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public InitConfig setAppKeyConfig(AppKeyConfig appKeyConfig) {
            this.appKeyConfig = appKeyConfig;
            return this;
        }

        public InitConfig setPushConfig(PushConfig pushConfig) {
            this.pushConfig = pushConfig;
            return this;
        }

        public int getRegionType() {
            return regionType;
        }

        public String getProductEnv() {
            return productEnv;
        }
    }

    public static class Country {
        public String code;
        public String areaName;
        public String isoCode;
        public String domainAbbreviation;
        public String pinyin;
    }

    public interface ICountrySelectCallBack {
        void onCountrySelect(Country country);
    }

    public interface ICountrySetCallBack {
        void onCountrySet(boolean isSuccess);
    }

    /**
     * Marks the SDK as set up; the API client answers from then on.
     */
    public static void init(Application application, InitConfig config) {
        if (application == null || config == null) {
            throw new IllegalArgumentException("application and config are required");
        }
        // Of the config, init reads only the debug flag; the region, environment, app key and push
        // settings are left where they were set.
        debug = config.debug;
        inited = true;
    }

    public static boolean isInited() {
        return inited;
    }

    public static void setProductScope(String scope) {
        productScope = scope;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void setDebugLevel(int level) {
        debugLevel = level;
    }

    public static void setLanguage(String lang) {
        language = lang;
    }

    public static String getLanguage() {
        return language;
    }

    /**
     * There is no country list to show here; the country of the phone's locale is chosen.
     */
    public static void showCountryList(ICountrySelectCallBack callBack) {
        if (callBack == null) {
            return;
        }
        Country c = new Country();
        c.isoCode = Locale.getDefault().getCountry();
        c.domainAbbreviation = c.isoCode;
        c.areaName = Locale.getDefault().getDisplayCountry(Locale.US);
        c.code = "";
        c.pinyin = c.areaName;
        callBack.onCountrySelect(c);
    }

    public static void setCountry(Country newCountry, ICountrySetCallBack callBack) {
        country = newCountry;
        if (callBack != null) {
            callBack.onCountrySet(newCountry != null);
        }
    }

    /**
     * @return the country last set, or null
     */
    public static Country getCountry() {
        return country;
    }
}
