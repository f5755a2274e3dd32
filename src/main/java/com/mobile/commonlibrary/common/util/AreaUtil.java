/*
 * Keeps track of which server region the app talks to and builds the country picker list. The
 * selected region (AreaConfig) and the list of known regions are stored as Gson JSON in the "AREA"
 * preferences. Until getAreaConfigListByCode downloads and saves a fresh list, the region list
 * comes from the bundled "codeToArea" asset. checkArea starts a background thread that resolves
 * the selected host or the publish host, matches the resulting address against each region's host,
 * and records the match in the static PARSE_REAL_AREA_* fields and in the stored selection.
 * Country lookups read a JSON string resource that is loaded once, and getCountryInfoList groups
 * that list by first letter for the side bar, where getHeaderPosition finds each group's header.
 */
package com.mobile.commonlibrary.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.TDCountry;
import com.mobile.commonlibrary.IProvider.HomeProvider;
import com.mobile.commonlibrary.R;
import com.mobile.commonlibrary.common.bean.CountryInfoBean;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.mvp.net.OkHttpTool;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.L;
import com.mobile.commonlibrary.common.widget.AreaSideBar;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.basesdk.callback.TDSDKListener;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so the state shared between calls lives in the static fields below and
 * in the "AREA", "select_area" and "AREA_LOGOUT" preference files.
 */
public class AreaUtil {


    /**
     * Of these hosts, parsingDomain and isCN rely on SERVER_ADDRESS_CHINA and
     * SERVER_ADDRESS_PUBLISH directly. Type-1 list entries are forced back to the China host, and
     * the publish host is the one resolved when the selection is automatic (type 0).
     */
    public static final String SERVER_ADDRESS_CHINA = "p2pcloud.service.example";
    public static final String SERVER_ADDRESS_AMARICA = "coolp2p.service.example";
    public static final String SERVER_ADDRESS_EUROPE = "eurcloud.service.example";
    public static final String SERVER_ADDRESS_MUMBAI = "mup2p.service.example";
    public static final String SERVER_ADDRESS_BOMBAY = "mmp2p.service.example";
    public static final String SERVER_ADDRESS_DUBAI = "dbp2p.service.example";
    public static final String SERVER_ADDRESS_KOR = "korp2p.service.example";//Korea
    public static final String SERVER_ADDRESS_VN = "vnp2p.service.example";//VN
    public static final String SERVER_ADDRESS_AUS = "ausp2p.service.example";//AUS
    public static final String SERVER_ADDRESS_TURKEY = "trp2p.service.example";//Turkey
    /**
     * This is a literal address, so getInetAddress returns it as is without a name lookup.
     */
    public static final String SERVER_ADDRESS_TEST = "10.30.50.201";
    public static final String SERVER_ADDRESS_PUBLISH = "p2pdl.service.example";
    /***
     * 前一次设置的国家
     */
    private static String lastCountryConfig;

    /**
     * Set to true by getAreaConfigListByCode when a downloaded list moves the user's country to a
     * different host. Nothing in this class sets it back to false.
     */
    public static boolean TD_TO_AI_AREA_IS_CHANGE = false;
    /**
     * These values are compared with AreaConfig.getType(). AREA_AUTO means the region is found by
     * resolving the publish host rather than chosen by the user.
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


    public static final String CN_CODE = "86";
    /**
     * isCN treats this type specially and decides by the stored domain abbreviation.
     */
    public static final int AREA_TEST = 1000;
    /**
     * Filled by parsingDomain with the matched region's host and name, and empty until a match is
     * found; getCurAppLuaType reads the domain.
     */
    public static String PARSE_REAL_AREA_DOMAIN = "";
    public static String PARSE_REAL_AREA_PARSE_SERVER_NAME = "";

    public static final int MSG_WHAT_FINISH = 22;
    public static String CN_DOMAIN = "CN";
    /**
     * Language type codes returned by getCurAppLuaType.
     */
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

    /***
     * 获取当前语言的类型，这个类型和服务器有关系
     */
    public static int getCurAppLuaType() {
        // The order of checks decides the result. Chinese locales are tested first, so zh_TW gives
        // LUA_CN_F and other zh locales give LUA_CN whatever the region. After that, any locale
        // resolved to the China host gets LUA_EN before its own language is looked at. For
        // example, an it_IT device matched to SERVER_ADDRESS_CHINA returns LUA_EN, not LUA_IT.
        // Languages not listed also fall back to LUA_EN.
        Locale locale = Locale.getDefault();
        if (locale.getLanguage().equals("zh") && !locale.getCountry().equals("TW")) {
            return LUA_CN;
        } else if (locale.getLanguage().equals("zh") && locale.getCountry().equals("TW")) {
            return LUA_CN_F;
        } else if (PARSE_REAL_AREA_DOMAIN.equals(AreaUtil.SERVER_ADDRESS_CHINA)) {//中区不属于中国区域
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
     * 获取用户应该选中的位置
     */
    public static AreaConfig getAreaConfig(Context context) {

        // Returns null when nothing has been saved, and also after saveAreaConfig(context, null),
        // because that stores an empty string.
        SharedPreferences sp = context.getSharedPreferences("AREA", 0);
        String jsonAreaConfig = sp.getString("SELECT_AREA", "");
        if ("".equals(jsonAreaConfig)) {
            return null;
        } else {
            Gson gson = new Gson();
            return gson.fromJson(jsonAreaConfig, AreaConfig.class);
        }
    }

    public static void saveAreaConfig(Context context, AreaConfig areaConfig) {

        // A null config is stored as an empty string, which clears the selection for
        // getAreaConfig. apply() writes to disk in the background, but later reads in this process
        // see the new value at once.
        String stringArea = "";
        if (areaConfig != null) {
            Gson gson = new Gson();
            stringArea = gson.toJson(areaConfig);
        }
        SharedPreferences sp = context.getSharedPreferences("AREA", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("SELECT_AREA", stringArea);
        editor.apply();
    }

    /**
     * 检测域名
     * 返回 0 表示找到了对应的区域，-1 表示解析失败，-2 表示没有找到对应区域
     */
    private static int parsingDomain(Context context, AreaConfig curAreaConfig) {
        // Every getInetAddress call blocks on the network, so this runs only on the thread started
        // by getRealIpWithAutoArea. curAreaConfig must not be null.
        L.e("parsingDomain----curAreaConfig:"+curAreaConfig.toString());
        String saveIp = null;
        // An automatic selection resolves the publish host to learn which region it currently
        // points at; a manual one resolves its own host.
        if (curAreaConfig.getType() == 0) {
            saveIp = getInetAddress(SERVER_ADDRESS_PUBLISH).trim();
        } else {
            saveIp = getInetAddress(curAreaConfig.getRealDomain()).trim();
        }

        // getInetAddress returns an empty string when the lookup fails, which is reported as -1.
        if ("".equals(saveIp)) {
            return -1;
        } else {
            ArrayList<AreaConfig> areaConfigs = getAreaConfigs(context);
            //遍历当前所有节点，比较解析出的IP地址是否相等
            for (AreaConfig areaConfig : areaConfigs) {
                // Automatic entries name no region, and entries without a host cannot be resolved,
                // so both are skipped.
                if (areaConfig == null || areaConfig.getType() == 0 || areaConfig.getRealDomain() == null) {
                    continue;
                } else {
                    //中国区的真实域名不正确时，恢复为中国区域名
                    if (areaConfig.getType() == 1 && !areaConfig.getRealDomain().equals(SERVER_ADDRESS_CHINA)) {
                        areaConfig.setRealDomain(SERVER_ADDRESS_CHINA);
                        areaConfig.setDomainIp(SERVER_ADDRESS_CHINA);
                        saveAreaConfigs(context, areaConfigs);
                    }

                    String parseIp = getInetAddress(areaConfig.getRealDomain()).trim();
                    if (saveIp.equals(parseIp)) {//找到server name
                        PARSE_REAL_AREA_DOMAIN = areaConfig.getRealDomain();
                        PARSE_REAL_AREA_PARSE_SERVER_NAME = areaConfig.getAreaName();
                        boolean needSaveArea = true;
                        // Saving is skipped only when the selection already points at a region
                        // host whose stored IP equals the match. An automatic selection that still
                        // holds the publish host is always rewritten to the matched region's host,
                        // name and IP, so later runs with the same address take the skip path.
                        if (!curAreaConfig.getRealDomain().equals(SERVER_ADDRESS_PUBLISH)&&curAreaConfig.getDomainIp()!=null&&curAreaConfig.getDomainIp().equals(parseIp)){
                            needSaveArea = false;
                        }else{
                            curAreaConfig.setRealDomain(areaConfig.getRealDomain());
                            curAreaConfig.setRealAreaNmae(areaConfig.getAreaName());
                            curAreaConfig.setDomainIp(parseIp);
                        }
                        if(needSaveArea){
                            // Writes through the application context; this is the same "AREA"
                            // file. The home module is then looked up by its ARouter path and told
                            // the new address. If no provider is registered, only the preference
                            // update happens.
                            saveAreaConfig(InitApplication.getInstance().getApplication(),curAreaConfig);
                            HomeProvider homeProvider = (HomeProvider) ARouter.getInstance()
                                    .build("/homemodule/homeservice")
                                    .navigation();
                            if(homeProvider!=null){
                                homeProvider.changeSDKWebIp(parseIp);
                            }
                        }
                        return 0;//表示找到了对应的区域
                    } else {
                        continue;
                    }
                }
            }
            // No region host resolved to the same address as the selected or publish host.
            return -2;
        }
    }


    /***
     * 根据最后解析的ip分门别类找到当前选中的类型
     */
    public static int getCurrentConfigType(Context context) {
        // Manual selections return their stored type without any network access. Automatic ones do
        // blocking lookups on the calling thread.
        AreaConfig curAreaConfig = getAreaConfig(context);
        if (curAreaConfig == null) {//未选择区域
            return AreaUtil.AREA_AUTO;
        }
        if (curAreaConfig.getType() != AreaUtil.AREA_AUTO) {//用户手动选择
            return curAreaConfig.getType();
        } else {//根据解析域名找到对应管区
            ArrayList<AreaConfig> areaConfigs = getAreaConfigs(context);
            String showServerIp = getInetAddress(SERVER_ADDRESS_PUBLISH).trim();
            for (AreaConfig areaConfig : areaConfigs) {
                if (areaConfig.getType() == AREA_AUTO) {
                    continue;
                }
                String configIp = getInetAddress(areaConfig.getRealDomain()).trim();
                if (showServerIp.equals(configIp)) {
                    String saveIp = curAreaConfig.getDomainIp();
                    if (saveIp.equals(configIp)) {
                        return areaConfig.getType();
                    }
                    break;
                } else {
                    continue;
                }
            }
        }
        return AREA_AUTO;
    }

    /**
     * A list saved in preferences takes priority. Otherwise the asset is parsed, and that result
     * is not saved here. If parsing fails partway, the exception is swallowed and the entries read
     * so far are returned.
     */
    public static ArrayList<AreaConfig> getAreaConfigs(Context context) {
        ArrayList<AreaConfig> areaConfigs = new ArrayList<>();
        SharedPreferences sp = context.getSharedPreferences("AREA", 0);
        String areaCodingListJson = sp.getString("AREA_LIST", "");
        if ("".equals(areaCodingListJson)) {
            String saveSearchJson = FileUtils.readAssetConfig(context, "codeToArea");
            if (!TextUtils.isEmpty(saveSearchJson)) {
                try {
                    JSONArray jsonArray = new JSONArray(saveSearchJson);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject itemJson = (JSONObject) jsonArray.get(i);
                        AreaConfig areaConfig = new AreaConfig();
                        areaConfig.setAreaName(itemJson.getString("areaName"));
                        areaConfig.setRealDomain(itemJson.getString("domainName"));
                        // Before parsingDomain stores a resolved IP, domainIp starts out as the
                        // host name.
                        areaConfig.setDomainIp(itemJson.getString("domainName"));
                        areaConfig.setCode(itemJson.getString("code"));
                        areaConfig.setTls(itemJson.getInt("tls"));
                        areaConfig.setType(itemJson.getInt("type"));
                        areaConfigs.add(areaConfig);
                    }
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
            }
        } else {
            try {
                JSONArray jsonArray = new JSONArray(areaCodingListJson);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // saveAreaConfigs stores each config as a JSON string element, so each element
                    // is read back as a string and decoded separately with Gson.
                    String string = jsonArray.getString(i);
                    Gson gson = new Gson();
                    areaConfigs.add(gson.fromJson(string, AreaConfig.class));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return areaConfigs;
    }

    public static void saveAreaConfigs(Context context, List<AreaConfig> areaConfigs) {
        // Each config is added as a Gson string, not as a nested object; getAreaConfigs depends on
        // this format.
        JSONArray jsonArray = new JSONArray();
        Gson gson = new Gson();
        for (AreaConfig areaConfig : areaConfigs) {
            String json = gson.toJson(areaConfig);
            jsonArray.put(json);
        }
        SharedPreferences sp = context.getSharedPreferences("AREA", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("AREA_LIST", jsonArray.toString());
        editor.apply();
    }

    /**
     * Returns an IPv4 address when the host has one, and an empty string on UnknownHostException.
     * The lookup blocks, so callers here run it off the main thread.
     */
    public static String getInetAddress(String host) {
        String address = "";
        try {
            InetAddress inetAddress = InetAddress.getByName(host);
            address = inetAddress.getHostAddress();
            if (inetAddress instanceof Inet4Address) {
                address = inetAddress.getHostAddress();
                L.e("instanceof Inet4Address  : " + address);
            } else {
                // When the first address is IPv6, all addresses are scanned and the loop stops at
                // the first IPv4 one. Example: [v6a, v4b] yields v4b, and [v6a, v6b] yields v6b,
                // the last one seen.
                for (InetAddress inetHost : InetAddress.getAllByName(host)) {
                    address = inetHost.getHostAddress();
                    L.e("for IPAddress  : " + address);
                    if (inetHost instanceof Inet4Address) {
                        L.e("for instanceof Inet4Address  : " + address);
                        break;
                    }
                }
            }

        } catch (UnknownHostException e) {
            e.printStackTrace();
            address = "";
        }
        return address;
    }

    /***
     * 大陆地区判断
     * 大陆地区品牌跳转需求
     */
    public static boolean isCN(Context context) {
        // Having no saved selection counts as China. Automatic selections whose host is still the
        // China or publish host also count, while test-type selections are decided by the
        // CN/HK/MO/TW abbreviation.
        AreaConfig areaConfig = getAreaConfig(context);
        if (areaConfig == null) {
            return true;
        } else if (areaConfig.getType() == AREA_CHINA) {
            return true;
        } else if (areaConfig.getType() == AREA_AUTO
                && areaConfig.getRealDomain().equals(SERVER_ADDRESS_CHINA)) {//中国区兼容老版本
            return true;
        } else if (areaConfig.getType() == AREA_AUTO
                && areaConfig.getRealDomain().equals(SERVER_ADDRESS_PUBLISH)) {//中国区兼容老版本
            return true;
        } else if (areaConfig.getType() == AREA_TEST) {
            return areaConfig.getDomainAbbreviation().equals("CN") || areaConfig.getDomainAbbreviation().equals("HK")
                    || areaConfig.getDomainAbbreviation().equals("MO") || areaConfig.getDomainAbbreviation().equals("TW");
        } else {
            return false;
        }
    }

    /**
     * 中文简体中文判断
     * 中文简体标识：zh_CN
     * 中文繁体标识：zh_TW
     */
    public static boolean isZhCN() {
        // Matches by substring on Locale.toString(), so variants such as "zh_CN_#Hans" also count,
        // while "zh_TW" and a bare "zh" do not.
        String localeName = Locale.getDefault().toString();
        if (localeName.contains("zh_CN"))
            return true;

        return false;
    }

    public static void checkArea(Context context) {
        // Without a saved selection there is nothing to resolve, so no thread is started.
        AreaConfig curAreaConfig = getAreaConfig(context);
        if (curAreaConfig == null) {
            return;
        }
        getRealIpWithAutoArea(InitApplication.getInstance().getApplication(), curAreaConfig);
    }

    private static void getRealIpWithAutoArea(Context context, AreaConfig areaConfig) {
        // Each call starts a new thread because parsingDomain makes blocking network lookups,
        // which must stay off the main thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                parsingDomain(context, areaConfig);
            }
        }.start();
    }


    /**
     * 检测是否已经提示过选择区域
     */
    public static boolean isSelectAliArea(Context context) {
        // Defaults to false until saveAliArea stores a value in the separate "select_area" file.
        return context.getSharedPreferences("select_area", Context.MODE_PRIVATE).getBoolean("is_select_area", false);
    }

    public static void saveAliArea(Context context, boolean isSelect) {
        context.getSharedPreferences("select_area", Context.MODE_PRIVATE).edit().putBoolean("is_select_area", isSelect).apply();
    }

    public static void setAliLanguage(String languageF) {
        // An empty language leaves the SDK unchanged and is only logged.
        if (TextUtils.isEmpty(languageF)) {
            BCLLog.e("TextUtils.isEmpty(languageF)");
            return;
        }

        //先设置默认的英文语言，再来设置需要修改的语言
        TDEasySDK.getInstance().setAliLanguage("en-US");
        TDEasySDK.getInstance().setAliLanguage(languageF);
    }

    public static void setCountry(AreaConfig mCurAreaConfig, TDSDKListener.TDSelectCountryCallback selectCountryCallback) {
        // Copies the selection's real code, abbreviation and name into the SDK's country object;
        // the SDK reports the result through the callback.
        TDCountry tdCountry = new TDCountry();
        tdCountry.code = mCurAreaConfig.getRealCode();
        tdCountry.domainAbbreviation = mCurAreaConfig.getDomainAbbreviation();
        tdCountry.areaName = mCurAreaConfig.getAreaName();
        TDEasySDK.getInstance().setCountry(tdCountry, selectCountryCallback);
    }

    /***
     * 获取最新的服务器内容列表
     */
    public static void getAreaConfigListByCode(Context context) {


        // The URL is protocol + host + port + path, where the host is the selected region's host,
        // or the publish host when nothing is selected.
        AreaConfig mCurAreaConfig = AreaUtil.getAreaConfig(context);
        String tempUrl = AppMacro.NETWORK_PROTOCOL;
        if (mCurAreaConfig == null) {
            tempUrl += AreaUtil.SERVER_ADDRESS_PUBLISH;
        } else {
            tempUrl += mCurAreaConfig.getRealDomain();
        }
        tempUrl += AppMacro.NETWORK_PROTOCOL_PORT + "/wsp2p/rest/system/getAreaConfigList";


        HashMap<String, String> params = new HashMap<>();
        OkHttpTool okHttpTool = OkHttpTool.getInstance();
        okHttpTool.getOkHttpClient();
        // The request is asynchronous. Failures and HTTP errors are ignored, which leaves the
        // stored list and selection as they were.
        okHttpTool.doGet(tempUrl, params, new StringCallback() {
                    @Override
                    public void onBeforeRequest(Request request) {

                    }

                    @Override
                    public void onSuccess(Response response, String result) throws JSONException {
                        // Only a successful response with ret 0 replaces the stored list, and it
                        // replaces the whole list. Any parsing exception is caught, so a list that
                        // fails to parse is not saved.
                        if (response.isSuccessful()) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                if (jsonObject.has("ret")) {
                                    int ret = jsonObject.getInt("ret");
                                    if (ret == 0) {
                                        ArrayList<AreaConfig> areaConfigs = new ArrayList<>();
                                        JSONObject content = jsonObject.getJSONObject("content");
                                        JSONArray areaList = content.getJSONArray("areaList");

                                        for (int i = 0; i < areaList.length(); i++) {
                                            JSONObject itemJson = (JSONObject) areaList.get(i);
                                            AreaConfig areaConfig = new AreaConfig();
                                            areaConfig.setAreaName(itemJson.getString("areaName"));
                                            areaConfig.setRealDomain(itemJson.getString("domainName"));
                                            areaConfig.setDomainIp(itemJson.getString("domainName"));
                                            areaConfig.setCode(itemJson.getString("code"));
                                            areaConfig.setTls(itemJson.getInt("tls"));
                                            areaConfig.setType(itemJson.getInt("type"));
                                            areaConfigs.add(areaConfig);
                                        }
                                        AreaUtil.saveAreaConfigs(context, areaConfigs);
                                        AreaConfig curAreaConfig = getAreaConfig(context);
                                        if (curAreaConfig != null) {
                                            for (AreaConfig areaConfig : areaConfigs) {
                                                if (areaConfig == null || areaConfig.getCode() == null) {
                                                    continue;
                                                } else if (areaConfig.getCode().contains("\"" + curAreaConfig.getRealCode() + "\"")) {//服务器地址存在变更
                                                    // Only a host change copies the entry into the
                                                    // selection and raises TD_TO_AI_AREA_IS_CHANGE.
                                                    // Either way, the first matching entry ends the
                                                    // search.
                                                    if (!areaConfig.getRealDomain().equals(curAreaConfig.getRealDomain())) {
                                                        TD_TO_AI_AREA_IS_CHANGE = true;
                                                        curAreaConfig.setRealDomain(areaConfig.getRealDomain());
                                                        curAreaConfig.setDomainIp(areaConfig.getDomainIp());
                                                        curAreaConfig.setCode(areaConfig.getCode());
                                                        curAreaConfig.setTls(areaConfig.getTls());
                                                        curAreaConfig.setType(areaConfig.getType());
                                                        saveAreaConfig(context, curAreaConfig);
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onError(Response response, int errorCode) {

                    }
                });
    }

    /**
     * 退出监控
     */
    public static boolean isNeedLogout(Context context) {
        // Reads a flag stored in its own "AREA_LOGOUT" file; it defaults to false until setLogout
        // writes it.
        return context.getSharedPreferences("AREA_LOGOUT", Context.MODE_PRIVATE).getBoolean("LOGOUT", false);
    }


    public static void setLogout(Context context, boolean isLogout) {
        SharedPreferences sp = context.getSharedPreferences("AREA_LOGOUT", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("LOGOUT", isLogout);
        editor.apply();
    }


    /***
     * 判断用户是否已经选择了国家
     */
    public static boolean isSelectArea(Context context) {
        // A saved selection still counts as not chosen when its code or domain abbreviation is
        // empty, for example an automatic selection filled only from the region list.
        AreaConfig curAreaConfig = getAreaConfig(context);
        if (curAreaConfig == null || TextUtils.isEmpty(curAreaConfig.getCode()) || TextUtils.isEmpty(curAreaConfig.getDomainAbbreviation())) {
            return false;
        }
        return true;
    }

    //根据域名简写获取国家信息
    public static CountryInfoBean getCountryInfoByNum(Context mContext, String defaultAreaAbbreviation) {
        // Returns the first entry whose abbreviation equals the argument ignoring case and that
        // has a non-empty abbreviation, code and name. Returns null when there is no such entry or
        // the JSON fails to parse.
        String saveSearchJson = getAreaJson(mContext);
        if (!TextUtils.isEmpty(saveSearchJson)) {
            try {
                JSONArray jsonArray = new JSONArray(saveSearchJson);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject itemJson = (JSONObject) jsonArray.get(i);
                    String domainAbbreviation = itemJson.optString("domainAbbreviation");
                    String code = itemJson.optString("code");
                    String areaName = itemJson.optString("areaName");
                    if (!TextUtils.isEmpty(domainAbbreviation) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(areaName) && defaultAreaAbbreviation.equalsIgnoreCase(domainAbbreviation)) {
                        CountryInfoBean countryInfoBean = new CountryInfoBean();
                        countryInfoBean.setCode(code);
                        countryInfoBean.setDomainAbbreviation(domainAbbreviation);
                        countryInfoBean.setAreaName(areaName);
                        return countryInfoBean;
                    }
                }
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }
        return null;
    }


    /**
     * 是否包含该国家
     */
    public static boolean isContainCountryDomain(Context mContext, String defaultAreaAbbreviation) {


        // Uses the same matching rule as getCountryInfoByNum, but only reports whether a match
        // exists.
        if (TextUtils.isEmpty(defaultAreaAbbreviation)) {

            return false;
        }

        String saveSearchJson = getAreaJson(mContext);

        if (!TextUtils.isEmpty(saveSearchJson)) {
            try {
                JSONArray jsonArray = new JSONArray(saveSearchJson);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject itemJson = (JSONObject) jsonArray.get(i);
                    String domainAbbreviation = itemJson.optString("domainAbbreviation");
                    String code = itemJson.optString("code");
                    String areaName = itemJson.optString("areaName");
                    if (!TextUtils.isEmpty(domainAbbreviation) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(areaName) && defaultAreaAbbreviation.equalsIgnoreCase(domainAbbreviation)) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }


        return false;
    }

    /**
     * 获取将国家进行各种筛选并且转换之后的集合
     *
     * @return 国家集合
     */
    public static List<CountryInfoBean> getCountryInfoList(Context mContext) {

        // Each call parses a new list, so the startLetter and showHeader values set below never
        // carry over from an earlier call.
        String saveSearchJson = getAreaJson(mContext);
        if (!TextUtils.isEmpty(saveSearchJson)) {
            try {
                Gson gson = new Gson();
                ArrayList<CountryInfoBean> countryInfoList = gson.fromJson(saveSearchJson, new TypeToken<List<CountryInfoBean>>() {
                }.getType());
                if (countryInfoList == null) {
                    return Collections.emptyList();
                }

                // Locales other than a CN country or an English language get the list in resource
                // order, without headers.
                if (!isCountrySupportFilter()) {
                    return countryInfoList;
                }

                // The clone keeps the entries not yet placed under a letter, and whatever remains
                // is appended after the grouped entries.
                ArrayList<CountryInfoBean> countryInfoListClone = (ArrayList<CountryInfoBean>) countryInfoList.clone();
                List<CountryInfoBean> resultList = new ArrayList<>();

                String lastStartLetter = "";
                // The choice is made by country, not language, so an en_CN device sorts by pinyin.
                // Letters follow the order of AreaSideBar.filterSupport, and within a letter the
                // resource order is kept. Example: with "A" then "B", the names Brazil, Angola,
                // Argentina become Angola (header), Argentina, Brazil (header).
                if (isCNLocale()) { //首字母筛选——中文
                    for (int i = 0; i < AreaSideBar.filterSupport.length; i++) {
                        String startLetter = AreaSideBar.filterSupport[i];

                        for (int j = 0; j < countryInfoList.size(); j++) {
                            CountryInfoBean countryInfoBean = countryInfoList.get(j);
                            // A null entry or a missing pinyin stops the grouping, and the whole
                            // unsorted list is returned, although entries handled so far already
                            // carry their letter and header marks.
                            if (countryInfoBean == null) {
                                BCLLog.e("countryInfoBean == null");
                                return countryInfoList;
                            }
                            String pinyin = countryInfoBean.getPinyin();
                            if (TextUtils.isEmpty(pinyin) || pinyin.length() <= 0) {
                                BCLLog.e("TextUtils.isEmpty(pinyin) || pinyin.length() <= 0");
                                return countryInfoList;
                            }
                            // Only the first character is compared, ignoring case.
                            if (startLetter.equalsIgnoreCase(pinyin.substring(0, 1))) {
                                countryInfoListClone.remove(countryInfoBean);
                                countryInfoBean.setStartLetter(startLetter);
                                // Only the first entry of each letter gets a header, because
                                // lastStartLetter changes only when a new letter is found.
                                if (!lastStartLetter.equalsIgnoreCase(startLetter)) {
                                    countryInfoBean.setShowHeader(true);
                                }
                                resultList.add(countryInfoBean);

                                lastStartLetter = startLetter;
                            }
                        }
                    }
                } else if (isENLocale()) { //首字母筛选——英文
                    for (int i = 0; i < AreaSideBar.filterSupport.length; i++) {
                        String startLetter = AreaSideBar.filterSupport[i];

                        for (int j = 0; j < countryInfoList.size(); j++) {
                            CountryInfoBean countryInfoBean = countryInfoList.get(j);
                            if (countryInfoBean == null) {
                                BCLLog.e("countryInfoBean == null");
                                return countryInfoList;
                            }
                            String areaName = countryInfoBean.getAreaName();
                            if (TextUtils.isEmpty(areaName) || areaName.length() <= 0) {
                                BCLLog.e("TextUtils.isEmpty(pinyin) || pinyin.length() <= 0");
                                return countryInfoList;
                            }
                            if (startLetter.equalsIgnoreCase(areaName.substring(0, 1))) {
                                countryInfoListClone.remove(countryInfoBean);
                                countryInfoBean.setStartLetter(startLetter);
                                if (!lastStartLetter.equalsIgnoreCase(startLetter)) {
                                    countryInfoBean.setShowHeader(true);
                                }
                                resultList.add(countryInfoBean);

                                lastStartLetter = startLetter;
                            }
                        }
                    }
                }

                // Entries whose first character is not in filterSupport end up last, with no
                // letter and no header set.
                if (countryInfoListClone.size() > 0) {
                    resultList.addAll(countryInfoListClone);
                }
                return resultList;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return Collections.emptyList();
    }

    /**
     * 获取国家配置
     * @param mContext 上下文
     * @return 国家配置
     */
    private static String getAreaJson(Context mContext) {
        // The resource is read only on the first call, and later calls reuse the cached string.
        if (lastCountryConfig == null) { //第一次，加载默认配置表
            lastCountryConfig = mContext.getResources().getString(R.string.cl_area_list_json);
        }

        return lastCountryConfig;
    }

    /**
     * 是否是中文或者英文
     * @return 中文或者英文返回true，否则返回false
     */
    public static boolean isCountrySupportFilter() {
        // The CN check tests the locale's country and the EN check tests its language, so the two
        // can overlap, for example with en_CN.
        return isCNLocale() || isENLocale();
    }

    /**
     * 当前地区是否是中国
     * @return 地区为CN，返回true，否则返回false
     */
    public static boolean isCNLocale() {
        Locale locale = Locale.getDefault();
        if (locale == null) {
            return false;
        }
        return TextUtils.equals(locale.getCountry(), "CN");
    }

    /**
     * 当前语言是否是英文
     * @return 英文，返回true，否则返回false
     */
    private static boolean isENLocale() {
        Locale locale = Locale.getDefault();
        if (locale == null) {
            return false;
        }
        return locale.getLanguage().equals("en");
    }

    /**
     * 获取首字母对应的标题在列表中的位置
     * @param startLetter 首字母
     * @return 列表中的位置，没有找到返回-1
     */
    public static int getHeaderPosition(String startLetter, List<CountryInfoBean> countryInfoList) {
        // Returns the index of the first header entry for the letter, which matches the layout
        // built by getCountryInfoList. Example: for Angola, Argentina, Brazil, the letter "b"
        // returns 2.
        if (countryInfoList == null) {
            BCLLog.e("countryInfoList == null");
            return -1;
        }

        for (int i = 0; i < countryInfoList.size(); i++) {
            CountryInfoBean countryInfoBean = countryInfoList.get(i);
            // Entries without a header are skipped, so only the start of each group can match.
            if (countryInfoBean.isShowHeader()) {
                if (countryInfoBean.getStartLetter().equalsIgnoreCase(startLetter)) {
                    return i;
                }
            }
        }

        return -1;
    }
}
