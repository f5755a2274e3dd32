/*
 * Keeps track of the server region the app talks to and of the country lists shown to the user.
 * The selected region (an AreaConfig) and the region list are kept as JSON in named
 * TDLocalSandboxManage stores, with bundled asset files used when nothing usable is cached, and
 * getAreaConfig is the read path most other methods start from. getAreaConfigListByCode downloads
 * the region list, caches it, and then calls reCheckAreaConfig, which merges the fresh entry that
 * matches the saved selection back into it and may re-initialise TDDataSDK and the P2P SDK.
 * Country lists for pickers come from a bundled file through getAreaJson, which localises and
 * filters them, and getCountryInfoList then groups them by first letter. The remaining methods are
 * small getters and setters over the same stores and over the app's feature flags.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.CertInfo;
import com.mobile.basesdk.bean.TDCountry;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.bean.CountryInfoBean;
import com.mobile.commonlibrary.common.bean.HoldParamBean;
import com.mobile.commonlibrary.common.bean.LogStateBean;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.AreaDevDomain;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.widget.AreaSideBar;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.network.OkHttpTool;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so state is shared process-wide: the mutable static fields here plus
 * AppMacro.WEB_SERVICE_URL, which getWebServiceUrl overwrites, and every sandbox store named
 * below.
 */
public class AreaUtil {
    /**
     * In-memory copy of the country list JSON. getAreaJson fills it from the asset on first use
     * and then replaces it with the localised, filtered list, so its content changes after the
     * first call.
     */
    private static String lastCountryConfig;
    private static final String AREA_LIST_JSON_FILE = "cl_area_list.json";
    private static final String COUNTRY_KEY = "SELECT_COUNTRY";
    private static final String COUNTRY_BEAN = "COUNTRY_BEAN";
    /**
     * Set by the download callback in getAreaConfigListByCode to the result of reCheckAreaConfig,
     * that is, true when the cached selection's real domain was replaced by a different one.
     */
    public static boolean TD_TO_AI_AREA_IS_CHANGE = false;
    public static String CN_DOMAIN = "CN";

    public static final String SERVER_ADDRESS_TEST = "10.30.50.201";//接口测试
    public static final String SERVER_ADDRESS_CHINA = "china.cloud.example";
    public static final String SERVER_ADDRESS_PUBLISH = "publish.cloud.example";
    public static final String SERVER_ADDRESS_AMARICA = "america.cloud.example";
    public static final String SERVER_ADDRESS_EUROPE = "europe.cloud.example";
    public static final String SERVER_ADDRESS_MUMBAI = "mumbai.cloud.example";
    public static final String SERVER_ADDRESS_BOMBAY = "bombay.cloud.example";
    public static final String SERVER_ADDRESS_DUBAI = "dubai.cloud.example";
    public static final String SERVER_ADDRESS_KOR = "korea.cloud.example";
    public static final String SERVER_ADDRESS_VN = "vn.cloud.example";
    public static final String SERVER_ADDRESS_AUS = "aus.cloud.example";
    public static final String SERVER_ADDRESS_TURKEY = "turkey.cloud.example";
    /**
     * Country code whose entries getAreaJson drops unless both isSupportYLLocation and
     * isSupportRegionSelection are true.
     */
    public static final String YL_CODE = "98";
    public static final String CN_CODE = "86";

    //当前选择的app的语言类型
    public static final int LUA_CN = 1;
    public static final int LUA_CN_F = 2;
    public static final int LUA_EN = 3;
    public static final int LUA_IR = 4;
    public static final int LUA_IT = 5;
    public static final int LUA_KR = 6;
    public static final int LUA_NL = 7;
    public static final int LUA_RU = 8;
    public static final int LUA_TR = 9;
    public static final int LUA_AE = 10;

    /**
     * Maps the UI locale to one of the LUA_ constants. The top activity's configuration is
     * preferred because it can differ from the process default. The Chinese checks come first, so
     * zh locales win even when PARSE_REAL_AREA_DOMAIN equals SERVER_ADDRESS_CHINA; any other
     * locale then gets LUA_EN in that case. Example: zh_TW gives LUA_CN_F, zh_CN gives LUA_CN, fa
     * gives LUA_IR unless the domain check fires first, and an unlisted language such as de gives
     * LUA_EN.
     */
    public static int getCurAppLuaType() {
        Locale locale = null;
        if (ActivityUtils.getTopActivity() != null) {
            locale = ActivityUtils.getTopActivity().getResources().getConfiguration().locale;
        } else {
            locale = Locale.getDefault();
        }
        // The language is matched by exact string, so the country part only matters for zh, where
        // TW selects traditional and every other country, including none, selects simplified.
        if (locale.getLanguage().equals("zh") && !locale.getCountry().equals("TW")) {
            return LUA_CN;
        } else if (locale.getLanguage().equals("zh") && locale.getCountry().equals("TW")) {
            return LUA_CN_F;
        } else if (AreaUtil.PARSE_REAL_AREA_DOMAIN.equals(AreaUtil.SERVER_ADDRESS_CHINA)) {
            return LUA_EN;
        } else if (locale.getLanguage().equals("en")) {
            return LUA_EN;
        } else if (locale.getLanguage().equals("fa")) {
            return LUA_IR;
        } else if (locale.getLanguage().equals("it")) {
            return LUA_IT;
        } else if (locale.getLanguage().equals("ko")) {
            return LUA_KR;
        } else if (locale.getLanguage().equals("nl")) {
            return LUA_NL;
        } else if (locale.getLanguage().equals("ru")) {
            return LUA_RU;
        } else if (locale.getLanguage().equals("tr")) {
            return LUA_TR;
        } else if (locale.getLanguage().equals("ar")) {
            return LUA_AE;
        }
        return LUA_EN;
    }

    /**
     * Region type codes stored in AreaConfig.type. isCN and reCheckAreaConfig treat AREA_AUTO,
     * AREA_CHINA and AREA_TEST specially.
     */
    public static final int AREA_AUTO = 0;
    public static final int AREA_CHINA = 1;
    public static final int AREA_AMARICA = 2;
    public static final int AREA_EUROPE = 3;
    public static final int AREA_MUMBAI = 4;
    public static final int AREA_DUBAI = 5;
    public static final int AREA_KOREA = 6;
    public static final int AREA_VN = 7;
    public static final int AREA_AUS = 8;
    public static final int AREA_TEST = 1000;

    public static final int MSG_WHAT_FINISH = 22;

    /**
     * Public mutable strings, both empty at start; getCurAppLuaType reads PARSE_REAL_AREA_DOMAIN.
     */
    public static String PARSE_REAL_AREA_PARSE_SERVER_NAME = "";
    public static String PARSE_REAL_AREA_DOMAIN = "";

    /**
     * Returns the saved selection, deserialised with Gson from store AREA, key SELECT_AREA. An
     * empty string, which is both the default and what saveAreaConfig writes for null, means no
     * region is selected and gives null.
     */
    public static AreaConfig getAreaConfig(Context context) {
        if (null == context) {
            BCLLog.e("context == null");
            return null;
        }
        String areaConfigJson = TDLocalSandboxManage.getInstance("AREA").getString("SELECT_AREA", "");
        if ("".equals(areaConfigJson)) {
            return null;
        }

        return new Gson().fromJson(areaConfigJson, AreaConfig.class);
    }

    /**
     * Builds the web service URL from protocol, the selected real domain and port, or falls back
     * to the P2P URL when nothing is selected. The result is also written into the global
     * AppMacro.WEB_SERVICE_URL, so calling this has a side effect beyond its return value.
     */
    public static String getWebServiceUrl(Context context) {
        AreaConfig config = getAreaConfig(context);
        if (config != null) {
            AppMacro.WEB_SERVICE_URL = AppMacro.NETWORK_PROTOCOL + config.getRealDomain() + AppMacro.NETWORK_PROTOCOL_PORT;
        } else {
            AppMacro.WEB_SERVICE_URL = AppMacro.WEB_SERVICE_URL_P2P;
        }
        return AppMacro.WEB_SERVICE_URL;
    }

    public static String getDomainAbbreviation(Context context) {
        AreaConfig areaConfig = getAreaConfig(context);
        if (areaConfig != null) {
            return areaConfig.getDomainAbbreviation();
        }
        return "";
    }

    /**
     * Returns the selected real domain and repairs a missing or incomplete selection. When the
     * config, its real domain or its domain IP is null, the config is logged as JSON (or "null"),
     * and a default AREA_AUTO config pointing at SERVER_ADDRESS_PUBLISH with tls 1 is saved. Later
     * calls therefore find a complete config and return it directly.
     */
    public static String getDomain(Context ctx) {
        AreaConfig areaConfig = getAreaConfig(ctx);
        if (areaConfig == null || areaConfig.getRealDomain() == null || areaConfig.getDomainIp() == null) {
            String areaConfigJson = "null";
            // Serialising is wrapped so a Gson failure only loses the log text and does not stop
            // the fallback below.
            try {
                if (areaConfig != null) {
                    areaConfigJson = new Gson().toJson(areaConfig);
                }
            } catch (Exception e) {
            }
            BCLLog.a("getDomain---areaConfig:" + areaConfigJson);
            areaConfig = new AreaConfig();
            areaConfig.setType(AREA_AUTO);
            areaConfig.setRealDomain(AreaUtil.SERVER_ADDRESS_PUBLISH);
            areaConfig.setDomainIp(AreaUtil.SERVER_ADDRESS_PUBLISH);
            areaConfig.setTls(1);
            // Persisting the default replaces whatever partial config was stored, including its
            // code and abbreviation.
            saveAreaConfig(ctx, areaConfig);
            return AreaUtil.SERVER_ADDRESS_PUBLISH;
        } else {
            return areaConfig.getRealDomain();
        }
    }

    /**
     * Stores the selection as Gson JSON under AREA/SELECT_AREA. Passing null writes an empty
     * string, which clears the selection for getAreaConfig, isCN and the others.
     */
    public static void saveAreaConfig(Context context, AreaConfig areaConfig) {
        if (null == context) {
            BCLLog.e("context == null");
            return;
        }
        String areaConfigJson = "";
        if (areaConfig != null) {
            BCLLog.a("Currently selected region code：" + areaConfig.getRealCode() + ", domain name：" + areaConfig.getRealDomain());
            areaConfigJson = new Gson().toJson(areaConfig);
        }
        TDLocalSandboxManage.getInstance("AREA").put("SELECT_AREA", areaConfigJson);
    }

    /**
     * Tests whether a country belongs to a region config. The candidate code and abbreviation are
     * wrapped in double quotes before the substring search, so a code 8 matches a quoted "8" entry
     * but not the 8 inside "86". An empty abbreviations text accepts any abbreviation, while a
     * null code on the config always gives false.
     */
    public static boolean compareAreaConfigAndTDCountry(AreaConfig realAreaConfig, TDCountry clSelectCountry) {
        boolean result = false;
        if (realAreaConfig != null) {
            if (realAreaConfig.getCode() == null) {
                return result;
            }
            if (clSelectCountry != null) {
                String code = "\"" + clSelectCountry.code + "\"";
                String domainAbbreviation = "\"" + clSelectCountry.domainAbbreviation + "\"";
                String abbreviations = realAreaConfig.getAbbreviations();

                if (realAreaConfig.getCode().contains(code)
                        && (TextUtils.isEmpty(abbreviations) || abbreviations.contains(domainAbbreviation))) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Same quoted substring match as compareAreaConfigAndTDCountry, taking the code and
     * abbreviation from a CountryInfoBean through its getters.
     */
    public static boolean compareAreaConfigAndCountryInfo(AreaConfig realAreaConfig, CountryInfoBean clSelectCountry) {
        boolean result = false;
        if (realAreaConfig != null) {
            if (realAreaConfig.getCode() == null) {
                return result;
            }
            if (clSelectCountry != null) {
                String code = "\"" + clSelectCountry.getCode() + "\"";
                String domainAbbreviation = "\"" + clSelectCountry.getDomainAbbreviation() + "\"";
                String abbreviations = realAreaConfig.getAbbreviations();

                if (realAreaConfig.getCode().contains(code)
                        && (TextUtils.isEmpty(abbreviations) || abbreviations.contains(domainAbbreviation))) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Returns the region list. The cached copy in AREA/AREA_LIST is used only when it is non-empty
     * and its text contains abbreviations; otherwise the list is built from the bundled codeToArea
     * asset. A null context gives an empty list, never null.
     */
    public static ArrayList<AreaConfig> getAreaConfigs(Context context) {
        ArrayList<AreaConfig> areaConfigs = new ArrayList<>();
        if (null == context) {
            BCLLog.e("context == null");
            return areaConfigs;
        }

        String areaConfigsJson = TDLocalSandboxManage.getInstance("AREA").getString("AREA_LIST", "");
        // This is a plain substring test on the whole JSON text, not a per-entry check, so one
        // entry that contains the word is enough to accept the cache.
        boolean haveAbbreviations = areaConfigsJson.contains("abbreviations");
        BCLLog.i("haveAbbreviations:" + haveAbbreviations);

        if ("".equals(areaConfigsJson) || !haveAbbreviations) {
            String configStr = FileUtils.readAssetConfig(context, "codeToArea");
            if (!TextUtils.isEmpty(configStr)) {
                try {
                    JSONArray countryArray = new JSONArray(configStr);
                    // areaName, domainName, code, abbreviations, tls and type are required:
                    // getString and getInt throw when they are missing, and the catch below then
                    // keeps only the entries parsed before the bad one. The other fields use opt
                    // methods and default to empty or 0. domainName fills both realDomain and
                    // domainIp.
                    for (int i = 0; i < countryArray.length(); i++) {
                        JSONObject object = (JSONObject) countryArray.get(i);
                        AreaConfig configBean = new AreaConfig();
                        configBean.setAreaName(object.getString("areaName"));
                        configBean.setRealDomain(object.getString("domainName"));
                        configBean.setDomainIp(object.getString("domainName"));
                        configBean.setCode(object.getString("code"));
                        configBean.setAbbreviations(object.getString("abbreviations"));
                        configBean.setTls(object.getInt("tls"));
                        configBean.setType(object.getInt("type"));
                        configBean.setCloudPayDomain(object.optString("cloudPayDomain"));
                        configBean.setP2pWebDomain(object.optString("p2pWebDomain"));
                        configBean.setP2pServerType(object.optInt("p2pServerType"));
                        configBean.setAlarmCenterDomain(object.optString("alarmCenterDomain"));
                        configBean.setJpushRegion(object.optString("jpushRegion"));
                        areaConfigs.add(configBean);
                    }
                } catch (Exception e) {
                    // A parse error ends the loop but the partial list is still returned.
                    e.fillInStackTrace();
                }
            }
        } else {
            try {
                // Each element of the cached array is itself a JSON string, as written by
                // saveAreaConfigs, so it is read with getString and then parsed again with Gson.
                JSONArray jsonArray = new JSONArray(areaConfigsJson);
                for (int i = 0; i < jsonArray.length(); i++) {
                    String areaConfigJson = jsonArray.getString(i);
                    AreaConfig areaConfig = new Gson().fromJson(areaConfigJson, AreaConfig.class);
                    areaConfigs.add(areaConfig);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return areaConfigs;
    }

    /**
     * Writes the list to AREA/AREA_LIST as a JSON array whose elements are Gson strings, the
     * format getAreaConfigs reads back. The list must not be null; an empty list stores [].
     */
    public static void saveAreaConfigs(Context context, List<AreaConfig> areaConfigs) {
        if (null == context) {
            BCLLog.e("context == null");
            return;
        }
        JSONArray jsonArray = new JSONArray();
        for (AreaConfig config : areaConfigs) {
            String areaConfigJson = new Gson().toJson(config);
            jsonArray.put(areaConfigJson);
        }
        TDLocalSandboxManage.getInstance("AREA").put("AREA_LIST", jsonArray.toString());
    }

    /**
     * Stores the device domain list in DEV_AREA. A null or empty list stores an empty string
     * rather than [], which getAreaDevDomain reads as "no list" and answers with null.
     */
    public static void saveAreaDevDomainConfigs(Context context, List<AreaDevDomain> areaDevDomains) {
        if (null == context) {
            BCLLog.e("context == null");
            return;
        }
        JSONArray jsonArray = new JSONArray();
        if (areaDevDomains != null && !areaDevDomains.isEmpty()) {
            for (AreaDevDomain config : areaDevDomains) {
                String areaDevConfigJson = new Gson().toJson(config);
                jsonArray.put(areaDevConfigJson);
            }
            TDLocalSandboxManage.getInstance("DEV_AREA").put("device_area_domain_list", jsonArray.toString());
        } else {
            TDLocalSandboxManage.getInstance("DEV_AREA").put("device_area_domain_list", "");
        }

    }

    /**
     * Returns the first stored device domain whose abbreviation equals the selected region's
     * domain abbreviation. It returns null when there is no list, no selection, no abbreviation on
     * the selection, or no match. An entry with a null abbreviation throws inside the try, and the
     * catch also ends in null.
     */
    public static AreaDevDomain getAreaDevDomain(Context context) {
        if (null == context) {
            BCLLog.e("context == null");
            return null;
        }
        String areaDevConfigsJson = TDLocalSandboxManage.getInstance("DEV_AREA").getString("device_area_domain_list", "");

        if ("".equals(areaDevConfigsJson)) {
            return null;
        }
        AreaConfig realAreaConfig = getAreaConfig(context);
        if (realAreaConfig == null) {
            return null;
        }
        String domainAbbreviation = realAreaConfig.getDomainAbbreviation();
        if (TextUtils.isEmpty(domainAbbreviation)) {
            return null;
        }
        try {
            JSONArray jsonArray = new JSONArray(areaDevConfigsJson);
            ArrayList<AreaDevDomain> areaDevConfigs = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                String areaConfigJson = jsonArray.getString(i);
                AreaDevDomain areaConfig = new Gson().fromJson(areaConfigJson, AreaDevDomain.class);
                areaDevConfigs.add(areaConfig);
            }
            if (areaDevConfigs.isEmpty()) {
                return null;
            }
            for (AreaDevDomain config : areaDevConfigs) {
                if (config != null && config.getAbbreviation().equals(domainAbbreviation)) {
                    return config;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param domainName 域名
     */
    public static String getInetAddress(String domainName) {
        String ipPort = "";
        try {
            InetAddress address = InetAddress.getByName(domainName);
            ipPort = address.getHostAddress();
            if (address instanceof Inet4Address) {
                ipPort = address.getHostAddress();
                BCLLog.e("instanceof Inet4Address  : " + ipPort);
                return ipPort;
            }

            // getAllByName may return several addresses, and only here can an IPv4 one be found
            // after a first result that was IPv6.
            InetAddress[] addresses = InetAddress.getAllByName(domainName);
            for (int i = 0; i < addresses.length; i++) {
                ipPort = addresses[i].getHostAddress();
                BCLLog.e("for IPAddress  : " + ipPort);
                if (addresses[i] instanceof Inet4Address) {
                    BCLLog.e("for instanceof Inet4Address  : " + ipPort);
                    return ipPort;
                }
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return "";
        }
        return ipPort;
    }

    /**
     * Decides whether the current region counts as China. No saved selection counts as China. A
     * stored type of AREA_CHINA qualifies, as does AREA_AUTO when the real domain is
     * SERVER_ADDRESS_CHINA, or AREA_TEST when the abbreviation is "CN". Example: an AREA_AUTO
     * config on SERVER_ADDRESS_PUBLISH gives false.
     */
    public static boolean isCN(Context context) {
        AreaConfig areaConfig = getAreaConfig(context);
        if (areaConfig == null) {
            return true;
        }
        //在获取到CN主域名时 主动认定为地域为中国
        if (areaConfig.getType() == AREA_CHINA
                || (areaConfig.getType() == AREA_AUTO
                && areaConfig.getRealDomain().equals(AreaUtil.SERVER_ADDRESS_CHINA))) {
            return true;
        }
        //是否自定义的中国地域
        if (areaConfig.getType() == AREA_TEST && areaConfig.getDomainAbbreviation().equals("CN")) {
            return true;
        }
        return false;
    }

    /**
     * Checks whether the selected region supports phone numbers. The country list is the one from
     * SUPPORT_GJPHONE, or the supportPhoneArea asset when that is empty. No selection, or an empty
     * array, means supported. Otherwise the selected domain abbreviation must equal one element,
     * and a list that fails to parse gives false.
     */
    public static boolean isSupportGjPhone(Context context) {
        AreaConfig realAreaConfig = getAreaConfig(context);
        String countrys = getSupportPhoneCountry(context);
        if (countrys == null || countrys.equals("")) {
            countrys = FileUtils.readAssetConfig(context, "supportPhoneArea");
        }
        try {
            JSONArray jsonArray = new JSONArray(countrys);
            if (realAreaConfig == null || jsonArray.length() == 0) {
                return true;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                Object domain = jsonArray.get(i);
                if (realAreaConfig.getDomainAbbreviation().equals(domain)) {
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 是否选择了阿里地域
     */
    public static boolean isSelectAliArea(Context context) {
        if (null == context) {
            BCLLog.e("context == null");
            return false;
        }
        return TDLocalSandboxManage.getInstance("select_area").getBoolean("is_select_area", false);
    }

    /**
     * 记录是否选择了阿里地域
     */
    public static void saveAliArea(Context context, boolean isSelectAlilArea) {
        if (null == context) {
            BCLLog.e("context == null");
            return;
        }
        TDLocalSandboxManage.getInstance("select_area").put("is_select_area", isSelectAlilArea);
    }

    /**
     * 设置阿里云账号的语言
     */
    public static void setAliLanguage(String languageF) {
        // An empty or null language is logged and ignored, so the SDK keeps its previous language.
        if (TextUtils.isEmpty(languageF)) {
            BCLLog.e("TextUtils.isEmpty(languageF)");
            return;
        }
        TDEasySDK.getInstance().setAliLanguage(languageF);
    }

    /**
     * 设置选择的通讯区域
     */
    public static void setCountry(AreaConfig areaConfig, TDSDKListener.TDSelectCountryCallback callback) {
        // Uses getRealCode, not getCode, so the SDK receives the single code of the chosen region
        // rather than the code text that compare methods search. The callback is passed straight
        // to TDEasySDK.
        TDCountry tdCountry = new TDCountry();
        tdCountry.code = areaConfig.getRealCode();
        tdCountry.domainAbbreviation = areaConfig.getDomainAbbreviation();
        tdCountry.areaName = areaConfig.getAreaName();
        TDEasySDK.getInstance().setCountry(tdCountry, callback);
    }

    /**
     * 动态区域配置获取[下载后缓存]
     */
    public static void getAreaConfigListByCode(final Context context) {
        // Asynchronous: the work happens in the listener. onFailed does nothing, so a failed
        // request leaves the previous cached lists and selection untouched.
        TDDataSDK.getInstance().getAreaConfigList(new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String str) {
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    // Only ret == 0 is processed. Any other value, or an exception from a missing
                    // required field, skips every save below, so a partly bad response never
                    // replaces the cache.
                    if (jsonObject.has("ret") && 0 == jsonObject.getInt("ret")) {
                        ArrayList<AreaConfig> areaConfigs = new ArrayList<>();
                        JSONObject content = jsonObject.getJSONObject("content");
                        JSONArray areaList = content.getJSONArray("areaList");
                        for (int i = 0; i < areaList.length(); i++) {
                            JSONObject object = (JSONObject) areaList.get(i);
                            AreaConfig configBean = new AreaConfig();
                            configBean.setAreaName(object.getString("areaName"));
                            configBean.setRealDomain(object.getString("domainName"));
                            configBean.setDomainIp(object.getString("domainName"));
                            configBean.setCode(object.getString("code"));
                            configBean.setTls(object.getInt("tls"));
                            configBean.setType(object.getInt("type"));
                            configBean.setAbbreviations(object.getString("abbreviations"));
                            configBean.setCloudPayDomain(object.optString("cloudPayDomain"));
                            configBean.setP2pWebDomain(object.optString("p2pWebDomain"));
                            configBean.setP2pServerType(object.optInt("p2pServerType"));
                            configBean.setAlarmCenterDomain(object.optString("alarmCenterDomain"));
                            configBean.setJpushRegion(object.optString("jpushRegion"));

                            areaConfigs.add(configBean);
                        }
                        //缓存数据
                        AreaUtil.saveAreaConfigs(context, areaConfigs);

                        //用新数据比对旧数据
                        TD_TO_AI_AREA_IS_CHANGE = AreaUtil.reCheckAreaConfig(context);
                        ArrayList<AreaDevDomain> areaDevConfigs = new ArrayList<>();
                        // areaDevDomainList is optional. When it is absent the empty list still
                        // gets saved, which clears any earlier device domain list.
                        JSONArray jsonArray = content.optJSONArray("areaDevDomainList");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject areaDevObject = (JSONObject) jsonArray.opt(i);
                                if (areaDevObject != null) {
                                    AreaDevDomain areaDevDomain = new AreaDevDomain();
                                    areaDevDomain.setAbbreviation(areaDevObject.optString("abbreviation"));
                                    areaDevDomain.setDomainName(areaDevObject.optString("domainName"));
                                    areaDevConfigs.add(areaDevDomain);
                                }
                            }
                        }
                        AreaUtil.saveAreaDevDomainConfigs(context, areaDevConfigs);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int i) {

            }
        });
    }

    /**
     * Refreshes the saved selection from the cached region list. The first cached config that
     * matches it under compareAreaConfigAndAreaConfig is copied in and saved. The method returns
     * true only when that match has a different real domain and the selection is not AREA_TEST; no
     * selection, no match or a null context give false.
     */
    public static boolean reCheckAreaConfig(Context ctx) {
        boolean isNeedLogoutAppUser = false;
        if (ctx == null) {
            return false;
        }

        AreaConfig areaConfig = getAreaConfig(ctx);
        ArrayList<AreaConfig> areaConfigs = getAreaConfigs(ctx);

        if (areaConfig != null) {
            for (AreaConfig config : areaConfigs) {
                if (config == null) {
                    continue;
                }
                if (compareAreaConfigAndAreaConfig(config, areaConfig)) {
                    // The domain change is tested before the copy below, because after the copy a
                    // non-test selection always has the new domain and the difference could no
                    // longer be seen.
                    if (!config.getRealDomain().equals(areaConfig.getRealDomain())
                            && areaConfig.getType() != AreaUtil.AREA_TEST) {
                        isNeedLogoutAppUser = true;
                    }
                    areaConfig.setAbbreviations(config.getAbbreviations());
                    areaConfig.setCode(config.getCode());
                    areaConfig.setTls(config.getTls());
                    areaConfig.setCloudPayDomain(config.getCloudPayDomain());
                    areaConfig.setJpushRegion(config.getJpushRegion());
                    // AREA_TEST selections keep their own type, domain and IP, so a custom test
                    // server survives a list refresh while code, tls and the other fields still
                    // update.
                    if (areaConfig.getType() != AreaUtil.AREA_TEST) {
                        areaConfig.setType(config.getType());
                        areaConfig.setRealDomain(config.getRealDomain());
                        areaConfig.setDomainIp(config.getDomainIp());
                    }
                    // For non-test selections the domain was just copied, so this branch is always
                    // taken. The else branch is reached only by an AREA_TEST selection whose
                    // domain differs from the cached entry.
                    if (config.getRealDomain().equals(areaConfig.getRealDomain())) {
                        BCLLog.i("reCheckAreaConfig same realDomain");
                        BCLLog.a("reCheckAreaConfig same realDomain");
                        areaConfig.setP2pWebDomain(config.getP2pWebDomain());
                        // The SDKs are re-initialised only when the P2P server type actually
                        // changes. A change of p2pWebDomain alone is saved but does not trigger
                        // re-initialisation.
                        if (config.getP2pServerType() != areaConfig.getP2pServerType()) {
                            BCLLog.i("reCheckAreaConfig different p2pServerType" + " old = " + areaConfig.getP2pServerType()
                                    + ", new = " + config.getP2pServerType());
                            BCLLog.a("reCheckAreaConfig different p2pServerType" + " old = " + areaConfig.getP2pServerType()
                                    + ", new = " + config.getP2pServerType());
                            areaConfig.setP2pServerType(config.getP2pServerType());
                            initTDDataSDKAndP2PProSDK(ctx, areaConfig);
                        }
                    } else {
                        BCLLog.i("reCheckAreaConfig different realDomain" + " old = " + areaConfig.getRealDomain()
                                + ", new = " + config.getRealDomain());
                        BCLLog.a("reCheckAreaConfig different realDomain" + " old = " + areaConfig.getRealDomain()
                                + ", new = " + config.getRealDomain());
                    }
                    saveAreaConfig(ctx, areaConfig);
                    break;
                }
            }
        }
        // The two negations cancel, so the method returns the flag exactly as the loop left it.
        isNeedLogoutAppUser = !isNeedLogoutAppUser;//将数据变成与compareAreaConfig一致
        BCLLog.i("reCheckAreaConfig compareAreaConfig:" + isNeedLogoutAppUser);
        BCLLog.a("reCheckAreaConfig compareAreaConfig:" + isNeedLogoutAppUser);
        return !isNeedLogoutAppUser;
    }

    /**
     * Re-initialises TDDataSDK with the config's domain, P2P settings and alarm centre URL. It
     * returns early when the config or its real domain is null or empty. Certificate info is
     * fetched only when a P2P web domain exists; otherwise an empty CertInfo is passed on.
     * initP2PProSDK runs only for p2pServerType 1.
     */
    private static void initTDDataSDKAndP2PProSDK(Context ctx, AreaConfig areaConfig) {
        if (areaConfig == null) {
            return;
        }
        String domain = areaConfig.getRealDomain();
        if (domain == null || "".equals(domain)) {
            return;
        }
        CertInfo certInfo = new CertInfo();
        String p2pWebDomain = areaConfig.getP2pWebDomain();
        if (!StringUtils.isEmpty(p2pWebDomain)) {
            TDEasySDK.getInstance().getCertInfo(certInfo, p2pWebDomain);
            OkHttpTool.getInstance().setCertInfo(certInfo);
        }
        String p2pWebUrl = "https://" + areaConfig.getP2pWebDomain() + ":443";
        int p2pServerType = areaConfig.getP2pServerType();
        String alarmDomain = areaConfig.getAlarmCenterDomain();
        if (TextUtils.isEmpty(alarmDomain)) {
            // A missing alarm centre domain falls back to the app-wide default from AppMacro.
            alarmDomain = AppMacro.WEB_ALARM_CENTER_URL;
        }
        String alarmCenterWebUrl = "https://" + alarmDomain + ":443";
        // When resolution is enabled the lookup runs in the background, so the resolved IP can
        // reach TDDataSDK after initDataSDK below has already run. When it is disabled the empty
        // IP is set right away.
        setDomainIp(ctx, p2pServerType, areaConfig.getP2pWebDomain(), domain);//获取域名IP
        TDDataSDK.getInstance().initDataSDK(AppMacro.DATABASE_PATH + "easycloud.db",
                AppMacro.APP_PATH,
                AppMacro.NETWORK_PROTOCOL + domain,
                AppMacro.NETWORK_PROTOCOL_PORT,
                certInfo, p2pServerType, p2pWebUrl, AppMacro.getIdentifySoftType(),
                com.blankj.utilcode.util.AppUtils.getAppVersionName());
        HoldParamBean holdParams = AppUtils.getHoldParams(ctx);
        // Port-scan tuning is applied only when hold parameters exist; otherwise the SDK keeps
        // whatever values it already had.
        if (holdParams != null) {
            TDDataSDK.getInstance().initEnableSrcPortScan(holdParams.getSrcPortCount(), holdParams.getPeerScanCount(), holdParams.getMaxUdpSockets());
        }
        TDDataSDK.getInstance().setAlarmCenterWebUrl(alarmCenterWebUrl);
        if (p2pServerType == 1) {
            TDEasySDK.getInstance().initP2PProSDK(ctx, p2pWebUrl, certInfo);
        }
    }

    /**
     * 获取域名解析的IP
     */
    public static String getDomainIP(String host) {
        String defaultIp = null;

        try {
            InetAddress address = InetAddress.getByName(host);
            if (address instanceof Inet4Address) {
                return address.getHostAddress();
            } else {
                InetAddress[] addresses = InetAddress.getAllByName(host);
                for (InetAddress item : addresses) {
                    if (item instanceof Inet4Address) {
                        return item.getHostAddress();
                    }
                }
                //返回get到的第一个IP地址
                return (addresses.length > 0) ? addresses[0].getHostAddress() : defaultIp;
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Resolution happens only when the stored switch equals 1. The switch defaults to -1 and reads
     * 0 for a null context, so both leave it off. Type 1 resolves the P2P web domain and any other
     * type resolves the main domain. A failed lookup hands null to setP2PDomainIP; a disabled
     * switch hands it an empty string.
     */
    public static void setDomainIp(Context context, final int p2pServerType, final String p2pWebDomain, final String domain) {
        if (AreaUtil.getDomainResolutionEnable(context) == 1) {//开启了域名解析
            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<String>() {
                @Override
                public String doInBackground() throws Throwable {
                    String domainResolutionIP = "";
                    if (p2pServerType == 1) {
                        domainResolutionIP = AreaUtil.getDomainIP(p2pWebDomain);
                    } else {
                        domainResolutionIP = AreaUtil.getDomainIP(domain);
                    }
                    return domainResolutionIP;
                }

                @Override
                public void onSuccess(String result) {
                    TDDataSDK.getInstance().setP2PDomainIP(result);
                }
            });
        } else {
            TDDataSDK.getInstance().setP2PDomainIP("");
        }
    }

    /**
     * Same quoted substring match as the other compare methods. The selection's real code and
     * domain abbreviation are searched in the first config's code and abbreviations text, so the
     * argument order matters.
     */
    public static boolean compareAreaConfigAndAreaConfig(AreaConfig realAreaConfig, AreaConfig clSelectArea) {
        boolean result = false;
        if (realAreaConfig != null) {
            if (realAreaConfig.getCode() == null) {
                return result;
            }
            if (clSelectArea != null) {
                String code = "\"" + clSelectArea.getRealCode() + "\"";
                String domainAbbreviation = "\"" + clSelectArea.getDomainAbbreviation() + "\"";
                String abbreviations = realAreaConfig.getAbbreviations();

                if (realAreaConfig.getCode().contains(code)
                        && (TextUtils.isEmpty(abbreviations) || abbreviations.contains(domainAbbreviation))) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Flag in AREA_LOGOUT, false when unset or when the context is null; setLogout writes it.
     */
    public static boolean isNeedLogout(Context context) {
        if (null == context) {
            BCLLog.e("context == null");
            return false;
        }
        return TDLocalSandboxManage.getInstance("AREA_LOGOUT").getBoolean("LOGOUT", false);
    }

    public static void setLogout(Context context, boolean isNeedLogout) {
        if (null == context) {
            BCLLog.e("context == null");
            return;
        }
        TDLocalSandboxManage.getInstance("AREA_LOGOUT").put("LOGOUT", isNeedLogout);
    }

    /**
     * A selection counts only when both its code and its domain abbreviation are non-empty, so the
     * default config saved by getDomain, which sets neither, is not a selection.
     */
    public static boolean isSelectArea(Context context) {
        AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
        if (areaConfig == null || TextUtils.isEmpty(areaConfig.getCode())
                || TextUtils.isEmpty(areaConfig.getDomainAbbreviation())) {
            return false;
        }
        return true;
    }

    /**
     * Saves the country the user picked, read back by getCountryBean.
     */
    public static void saveCountryBean(Context context, CountryInfoBean countryInfoBean) {
        if (null == context || null == countryInfoBean) {
            BCLLog.e("context == null || countryInfoBean == null");
            return;
        }
        TDLocalSandboxManage.getInstance(COUNTRY_BEAN).put(COUNTRY_KEY, new Gson().toJson(countryInfoBean));
    }

    public static CountryInfoBean getCountryBean(Context context) {
        if (null == context) {
            BCLLog.e("context == null");
            return null;
        }
        String countryJson = TDLocalSandboxManage.getInstance(COUNTRY_BEAN).getString(COUNTRY_KEY, "");
        if ("".equals(countryJson)) {
            return null;
        }

        return new Gson().fromJson(countryJson, CountryInfoBean.class);
    }

    /**
     * 获取当前应用地域的code
     */
    public static String getCountryCode(Context ctx) {
        if (ctx == null) {
            return "";
        }
        if (!isSupportGjPhone(ctx)) {
            return "";
        }
        CountryInfoBean areaConfig = getCountryBean(ctx);
        if (areaConfig != null) {
            return areaConfig.getCode();
        }
        AreaConfig areaConfig1 = getAreaConfig(ctx);
        if (areaConfig1 != null) {
            return areaConfig1.getRealCode();
        }
        return "";
    }

    /**
     * 根据缩写获取地域信息
     */
    public static CountryInfoBean getCountryInfoByNum(Context context, String abbreviations) {
        String areaConfigJson = getAreaJson(context);
        if (!TextUtils.isEmpty(areaConfigJson)) {
            try {
                JSONArray countryArray = new JSONArray(areaConfigJson);
                for (int i = 0; i < countryArray.length(); i++) {
                    JSONObject object = (JSONObject) countryArray.get(i);
                    String jsonAbbreviation = object.optString("domainAbbreviation");
                    String jsonCode = object.optString("code");
                    String areaName = object.optString("areaName");
                    if (!TextUtils.isEmpty(jsonAbbreviation) && !TextUtils.isEmpty(jsonCode) && !TextUtils.isEmpty(areaName)) {
                        if (abbreviations.equalsIgnoreCase(jsonAbbreviation)) {
                            CountryInfoBean configBean = new CountryInfoBean();
                            configBean.setCode(jsonCode);
                            configBean.setDomainAbbreviation(jsonAbbreviation);
                            configBean.setAreaName(areaName);
                            return configBean;
                        }
                    }
                }
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }
        return null;
    }

    /**
     * 判断是否包含指定简写
     */
    public static boolean isContainCountryDomain(Context context, String abbreviations) {
        if (TextUtils.isEmpty(abbreviations)) {
            return false;
        }
        String areaConfigJson = getAreaJson(context);
        if (!TextUtils.isEmpty(areaConfigJson)) {
            try {
                JSONArray countryArray = new JSONArray(areaConfigJson);
                for (int i = 0; i < countryArray.length(); i++) {
                    JSONObject object = (JSONObject) countryArray.get(i);
                    String jsonAbbreviation = object.optString("domainAbbreviation");
                    String jsonCode = object.optString("code");
                    String areaName = object.optString("areaName");
                    if (!TextUtils.isEmpty(jsonAbbreviation) && !TextUtils.isEmpty(jsonCode) && !TextUtils.isEmpty(areaName)) {
                        if (abbreviations.equalsIgnoreCase(jsonAbbreviation)) {
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }
        return false;
    }

    /**
     * Builds the picker list. For each letter in AreaSideBar.filterSupport, in order, every
     * country whose first character matches is appended, and the first one gets a header. Chinese
     * locales match on pinyin; en, es, nl and pl match on area name. Unmatched countries go last
     * under "#". Example: with letters A, B and countries Brazil, Austria, Angola, the result is
     * Austria (header), Angola, Brazil (header).
     */
    public static List<CountryInfoBean> getCountryInfoList(Context ctx) {
        String areaConfigJson = getAreaJson(ctx);
        if (!TextUtils.isEmpty(areaConfigJson)) {
            try {
                ArrayList<CountryInfoBean> sourceCountryInfos = new Gson().fromJson(areaConfigJson,
                        new TypeToken<List<CountryInfoBean>>() {
                        }.getType());
                if (sourceCountryInfos == null) {
                    return Collections.emptyList();
                }
                // Locales without a letter scheme get the list in source order with no start
                // letters or headers set.
                if (!isCountrySupportFilter()) {
                    return sourceCountryInfos;
                }

                // The shallow copy keeps track of countries not yet placed. Removing a bean here
                // does not touch sourceCountryInfos, which the loops are still indexing.
                ArrayList<CountryInfoBean> tempInfos = (ArrayList<CountryInfoBean>) sourceCountryInfos.clone();
                List<CountryInfoBean> resultInfos = new ArrayList<>();
                String temp = "";
                if (isSimplifiedCNLocale()) {

                    for (int m = 0; m < AreaSideBar.filterSupport.length; m++) {
                        for (int n = 0; n < sourceCountryInfos.size(); n++) {
                            CountryInfoBean countryInfoBean = sourceCountryInfos.get(n);
                            // A null bean, or one with no pinyin, abandons grouping and returns
                            // the source list. Beans already placed keep the start letter and
                            // header flags set on them.
                            if (null == countryInfoBean) {
                                BCLLog.e("countryInfoBean == null");
                                return sourceCountryInfos;
                            }

                            String pinyin = countryInfoBean.getPinyin();
                            if (TextUtils.isEmpty(pinyin) || pinyin.length() <= 0) {
                                BCLLog.e("TextUtils.isEmpty(pinyin) || pinyin.length() <= 0");
                                return sourceCountryInfos;
                            }

                            if (AreaSideBar.filterSupport[m].equalsIgnoreCase(pinyin.substring(0, 1))) {
                                tempInfos.remove(countryInfoBean);
                                countryInfoBean.setStartLetter(AreaSideBar.filterSupport[m]);
                                // Because the outer loop runs over letters, all beans for one
                                // letter are added one after another, so comparing with the
                                // previous letter puts a header only on the first of each group.
                                if (!temp.equalsIgnoreCase(AreaSideBar.filterSupport[m])) {//filter duplicate header char
                                    countryInfoBean.setShowHeader(true);
                                }
                                resultInfos.add(countryInfoBean);
                                temp = AreaSideBar.filterSupport[m];
                            }
                        }
                    }
                } else if (isENLocale() || isESLocale() || isNLLocale() || isPLLocale()) {
                    for (int m = 0; m < AreaSideBar.filterSupport.length; m++) {
                        for (int n = 0; n < sourceCountryInfos.size(); n++) {
                            CountryInfoBean countryInfoBean = sourceCountryInfos.get(n);
                            if (null == countryInfoBean) {
                                BCLLog.e("countryInfoBean == null");
                                return sourceCountryInfos;
                            }

                            String areaName = countryInfoBean.getAreaName();
                            if (TextUtils.isEmpty(areaName) || areaName.length() <= 0) {
                                BCLLog.e("TextUtils.isEmpty(pinyin) || pinyin.length() <= 0");
                                return sourceCountryInfos;
                            }

                            if (AreaSideBar.filterSupport[m].equalsIgnoreCase(areaName.substring(0, 1))) {
                                tempInfos.remove(countryInfoBean);
                                countryInfoBean.setStartLetter(AreaSideBar.filterSupport[m]);
                                if (!temp.equalsIgnoreCase(AreaSideBar.filterSupport[m])) {//filter duplicate header char
                                    countryInfoBean.setShowHeader(true);
                                }
                                resultInfos.add(countryInfoBean);
                                temp = AreaSideBar.filterSupport[m];
                            }
                        }
                    }
                }
                // Leftovers keep their source order; only the one at index 0 of the leftover list
                // gets the "#" header.
                if (tempInfos.size() > 0) {
                    for (int j = 0; j < tempInfos.size(); j++) {
                        CountryInfoBean infoBean = tempInfos.get(j);
                        if (null == infoBean) {
                            continue;
                        }
                        infoBean.setStartLetter("#");
                        if (j == 0) {
                            infoBean.setShowHeader(true);
                        }
                        resultInfos.add(infoBean);
                    }
                }
                return resultInfos;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return Collections.emptyList();
    }

    /**
     * 是否支持YL地域
     */
    public static boolean isSupportYLLocation() {
        // This and the similar flag methods below return true only when the app config and its
        // FunctionStatus exist and the named flag equals exactly 1; any other value, or a missing
        // config, gives false.
        boolean result = false;
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus != null && functionStatus.getSupportYLLocation() == 1) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 是否默认支持TM地域
     */
    public static boolean isSupportTMLocation() {
        boolean result = false;
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus != null && functionStatus.getSupportTMLocation() == 1) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 是否默认支持权限指引
     */
    public static boolean isSupportPermissionHelp() {
        boolean result = false;
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus != null && functionStatus.getSupportPermissionHelp() == 1) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Returns the country list JSON with area names replaced by localised strings, looked up by
     * pinyin, and with YL_CODE entries removed unless YL and region selection are both supported.
     * The filtered result is written back into lastCountryConfig, so a removal lasts for the life
     * of the process even if the flags later change. A parse failure returns the cached text as it
     * is.
     */
    private static String getAreaJson(Context ctx) {
        if (lastCountryConfig == null) {
            // The asset is read only while the cache is null. If the read yields null, Gson
            // returns null, the iterator call below throws, and the next call tries the read
            // again.
            lastCountryConfig = FileUtils.readAssetContent(ctx, AREA_LIST_JSON_FILE);
        }
        try {
            ArrayList<CountryInfoBean> sourceCountryInfos = new Gson().fromJson(lastCountryConfig,
                    new TypeToken<List<CountryInfoBean>>() {
                    }.getType());
            Iterator<CountryInfoBean> iterator = sourceCountryInfos.iterator();
            while (iterator.hasNext()) {
                CountryInfoBean bean = iterator.next();
                if (null == bean) {
                    continue;
                }

                // A result of 0 means no string resource exists for that pinyin, and the name from
                // the file is kept.
                int areaSourceId = AreaConstant.getStringResIdByPinyin(bean.getPinyin());
                if (areaSourceId != 0) {
                    bean.setAreaName(BCLStringUtils.getString(areaSourceId));
                }

                if (!isSupportYLLocation() || !isSupportRegionSelection()) {
                    //remove YL area when it is not supported
                    if (YL_CODE.equals(bean.getCode())) {
                        iterator.remove();
                    }
                }
            }

            lastCountryConfig = new Gson().toJson(sourceCountryInfos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastCountryConfig;
    }

    /**
     * The locales listed here are the only ones getCountryInfoList groups by letter: zh, en, es,
     * nl and pl.
     */
    public static boolean isCountrySupportFilter() {
        if (isSimplifiedCNLocale() || isENLocale() || isESLocale() || isNLLocale() || isPLLocale()) {
            return true;
        }
        return false;
    }

    /**
     * Despite its name this checks only the language, so zh_TW and other Chinese locales also
     * return true.
     */
    public static boolean isSimplifiedCNLocale() {
        Locale curLocale = Locale.getDefault();
        if (null == curLocale) {
            return false;
        }

        if (curLocale.getLanguage().equals("zh")) {

            return true;
        }
        return false;
    }

    /**
     * Checks the country part only, so en_CN returns true and zh_TW returns false.
     */
    public static boolean isCNLocale() {
        Locale curLocale = Locale.getDefault();
        if (null == curLocale) {

            return false;
        }
        if (TextUtils.equals(curLocale.getCountry(), "CN")) {
            return true;
        }
        return false;
    }

    private static boolean isENLocale() {
        Locale curLocale = Locale.getDefault();
        if (null == curLocale) {

            return false;
        }
        if (curLocale.getLanguage().equals("en")) {
            return true;
        }
        return false;
    }


    private static boolean isESLocale() {
        Locale curLocale = Locale.getDefault();
        if (null == curLocale) {

            return false;
        }
        if (curLocale.getLanguage().equals("es")) {
            return true;
        }
        return false;
    }


    private static boolean isNLLocale() {
        Locale curLocale = Locale.getDefault();
        if (null == curLocale) {

            return false;
        }
        if (curLocale.getLanguage().equals("nl")) {
            return true;
        }
        return false;
    }


    private static boolean isPLLocale() {
        Locale curLocale = Locale.getDefault();
        if (null == curLocale) {

            return false;
        }
        if (curLocale.getLanguage().equals("pl")) {
            return true;
        }
        return false;
    }

    /**
     * Returns the index of the first header bean whose start letter equals headerStr, ignoring
     * case, for scrolling the list. It returns -1 when the list is null or no group exists for
     * that letter. Beans are expected to have gone through getCountryInfoList so that header beans
     * carry a start letter.
     */
    public static int getHeaderPosition(String headerStr, List<CountryInfoBean> dataList) {
        if (dataList == null) {
            BCLLog.e("countryInfoList == null");
            return -1;
        }

        for (int i = 0; i < dataList.size(); i++) {
            CountryInfoBean countryInfoBean = dataList.get(i);
            if (countryInfoBean.isShowHeader() && countryInfoBean.getStartLetter().equalsIgnoreCase(headerStr)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Stores the JSON array of abbreviations that allow phone numbers; isSupportGjPhone reads it
     * through getSupportPhoneCountry.
     */
    public static void setSupportPhoneArea(Context context, String areaJson) {
        if (null == context) {
            BCLLog.e("context == null");
            return;
        }
        TDLocalSandboxManage.getInstance("SUPPORT_GJPHONE").put("SUPPORT_GJPHONE_AREA", areaJson);
    }

    public static String getSupportPhoneCountry(Context context) {
        if (null == context) {
            BCLLog.e("context == null");
            return "";
        }
        return TDLocalSandboxManage.getInstance("SUPPORT_GJPHONE").getString("SUPPORT_GJPHONE_AREA", "");
    }

    /**
     * Seeds the store from the supportPhoneArea asset only when nothing is stored, so an earlier
     * stored list is never overwritten here.
     */
    public static void setFailedSupportPhoneArea(Context ctx) {
        String countrys = getSupportPhoneCountry(ctx);
        if (TextUtils.isEmpty(countrys)) {
            countrys = FileUtils.readAssetConfig(ctx, "supportPhoneArea");
            setSupportPhoneArea(ctx, countrys);
        }
    }

    public static void setSupportVisitorArea(Context context, String areaJson) {
        if (null == context) {
            BCLLog.e("context == null");
            return;
        }
        TDLocalSandboxManage.getInstance("SUPPORT_VISITOR_AREA").put("SUPPORT_VISITOR_AREA", areaJson);
    }

    public static String getSupportVisitorArea(Context context) {
        if (null == context) {
            BCLLog.e("context == null");
            return "";
        }
        return TDLocalSandboxManage.getInstance("SUPPORT_VISITOR_AREA").getString("SUPPORT_VISITOR_AREA", "");
    }


    /**
     * 访客登录是否支持该地域
     */
    public static boolean isSupportVisitor(Context ctx) {
        AreaConfig realAreaConfig = getAreaConfig(ctx);
        String areaConfigJson = AreaUtil.getSupportVisitorArea(ctx);

        if (TextUtils.isEmpty(areaConfigJson)) {
            BCLLog.e("isSupportVisitor... Area is empty");
            return false;
        }
        try {
            JSONArray areaArray = new JSONArray(areaConfigJson);
            if (realAreaConfig == null || areaArray == null || areaArray.length() == 0) {
                BCLLog.e("isSupportVisitor...realAreaConfig == null || jsonArray == null || jsonArray.length() == 0");
                return false;
            }
            for (int i = 0; i < areaArray.length(); i++) {
                String domain = areaArray.optString(i);
                if (TextUtils.equals(realAreaConfig.getDomainAbbreviation(), domain)) {
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /*****  日志开关处理    *****/
    public static LogStateBean getParseLogInfo(Context context) {
        LogStateBean bean = new LogStateBean();
        String localLogInfo = getLogStateInfo(context);
        try {
            if (!TextUtils.isEmpty(localLogInfo)) {
                JSONArray logInfoArray = new JSONArray(localLogInfo);
                if (logInfoArray == null || logInfoArray.length() == 0) {
                    BCLLog.e("parseLogInfo...jsonArray == null || jsonArray.length() == 0");
                    return bean;
                }
                for (int i = 0; i < logInfoArray.length(); i++) {
                    if (i == 0) {
                        //是否打印actionLog开始
                        bean.setIsStartActionLog(logInfoArray.optInt(i));
                    }
                    if (i == 1) {
                        //是否上传actionLog周期上传控制
                        bean.setIsUploadActionLog(logInfoArray.optInt(i));
                    }
                    if (i == 2) {
                        //是否上传actionLog
                        bean.setIsUploadActionLogToUser(logInfoArray.optInt(i));
                    }
                    if (i == 3) {
                        //是否打印保存日志到本地控制
                        bean.setIsStartLogToUser(logInfoArray.optInt(i));
                    }
                    if (i == 4) {
                        //是否上传保存的日志
                        bean.setIsUploadLogToUser(logInfoArray.optInt(i));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Expects the JSON array text that getParseLogInfo parses.
     */
    public static void saveLogStateInfo(Context context, String logStateInfo) {
        if (null == context) {
            BCLLog.e("context == null");
            return;
        }
        TDLocalSandboxManage.getInstance("UPLOAD_LOG_STATE_INFO").put("UPLOAD_LOG_STATE_INFO", logStateInfo);
    }

    private static String getLogStateInfo(Context context) {
        if (null == context) {
            BCLLog.e("context == null");
            return "";
        }
        return TDLocalSandboxManage.getInstance("UPLOAD_LOG_STATE_INFO").getString("UPLOAD_LOG_STATE_INFO", "");
    }


    /*******************************************
     ***********获取域名解析的开关*********
     *******************************************/

    public static void saveDomainResolutionEnable(Context context, int domainResolutionEnable) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("get_domain_ip").put("get_domain_ip", domainResolutionEnable);
    }

    /**
     * Returns -1 when nothing was saved and 0 for a null context; setDomainIp treats only 1 as
     * enabled.
     */
    public static int getDomainResolutionEnable(Context context) {
        if (context == null)
            return 0;
        return TDLocalSandboxManage.getInstance("get_domain_ip").getInt("get_domain_ip", -1);
    }

    /**
     * 保存最新的app版本名称
     *
     * @param versionName 最新的app版本名称
     */
    public static void saveAppVersionName(Context context, String versionName) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        TDLocalSandboxManage.getInstance("VersionName").put("VersionName", versionName);
    }

    /**
     * 获取最新的app版本名称
     */
    public static String getAppVersionName(Context context, String versionName) {
        if (context == null) {
            BCLLog.e("context == null");
            return "";
        }
        return TDLocalSandboxManage.getInstance("VersionName").getString("VersionName", "");
    }

    /*******************  阿里支持jpush的地域           *********************/

    /**
     * 保存具体支持jpush地域的简写缩写
     */
    public static void setAliDevisUseJPushAreas(Context context, String aliSupportJpush) {
        if (null == context) {
            BCLLog.e("context == null");
            return;
        }
        TDLocalSandboxManage.getInstance("ALI_SUPPORT_JPUSH").put("ALI_SUPPORT_JPUSH", aliSupportJpush);
    }

    /**
     * 获取具体支持jpush地域的简写缩写
     */
    public static String getAliDevisUseJPushAreas(Context context) {
        if (null == context) {
            BCLLog.e("context == null");
            return "";
        }
        return TDLocalSandboxManage.getInstance("ALI_SUPPORT_JPUSH").getString("ALI_SUPPORT_JPUSH", "");
    }

    /**
     * 阿里设备是否支持jpush
     */
    public static boolean aliDevIsUseJpush(Context ctx) {
        boolean isUseJpush = false;
        if (!AppConfigUtil.getInstance().isAliDeviceSupportJpush()) {
            return false;
        }
        if (!TDEasySDK.getInstance().isInitAli()) {
            return false;
        }
        AreaConfig realAreaConfig = getAreaConfig(ctx);
        String aliSupportJpushAreas = getAliDevisUseJPushAreas(ctx);
        if (aliSupportJpushAreas == null || aliSupportJpushAreas.equals("")) {
            return false;
        }
        try {
            JSONArray areaArray = new JSONArray(aliSupportJpushAreas);
            if (realAreaConfig == null || areaArray == null || areaArray.length() == 0) {
                return false;
            }
            for (int i = 0; i < areaArray.length(); i++) {
                String domain = areaArray.get(i).toString();
                if (TextUtils.equals(realAreaConfig.getDomainAbbreviation(), domain)) {
                    return true;
                }
            }
            //当支持全部(ALL)时
            if (isUseJpush == false && areaArray.toString().contains("ALL")) {
                isUseJpush = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isUseJpush;
    }

    /**
     * 是否支持地区选择
     */
    public static boolean isSupportRegionSelection() {
        boolean result = false;
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus != null && functionStatus.getSupportRegionSelection() == 1) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 是否支持下载'CodeToArea.json'文件
     */
    public static boolean isSupportDownloadCodeToArea() {
        boolean result = false;
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus != null && functionStatus.getSupportDownloadCodeToArea() == 1) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 获取当前默认的注册地域
     */
    public static String getDefaultJpushRegion(Context ctx, String abbreviations) {
        if (ctx == null) {
           return "";
        }

        String jpushRegion = "";
        //获取地域列表
        if (TextUtils.isEmpty(abbreviations)) {
            return jpushRegion;
        }
        String configStr = FileUtils.readAssetConfig(ctx, "codeToArea");
        if (!TextUtils.isEmpty(configStr)) {
            try {
                JSONArray countryArray = new JSONArray(configStr);
                for (int i = 0; i < countryArray.length(); i++) {
                    JSONObject object = (JSONObject) countryArray.get(i);
                    AreaConfig configBean = new AreaConfig();

                    String tempAbbreviations = object.optString("abbreviations");
                    String tempJpushRegion = object.optString("jpushRegion");
                    // Quoting the abbreviation gives the same whole-entry match as the compare
                    // methods, so "U" does not match inside "US".
                    if (!TextUtils.isEmpty(tempAbbreviations) && tempAbbreviations.contains("\"" + abbreviations + "\"")) {
                        jpushRegion = tempJpushRegion;
                        break;
                    }
                }
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }
        return jpushRegion;
    }
}
