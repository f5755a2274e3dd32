/*
 * Holds shared SDK constants and helpers. Endpoint paths, connection values and the LUA_* language
 * codes are constants, and getInstance lazily creates one shared instance. Static get/set pairs
 * persist a TLS flag, web domain, current UUID and proxy address through TDLocalSandboxManage,
 * each in a store named the same as its key. The setters write nothing when the context is null,
 * and the getters ignore the context. Other helpers parse colon-separated ability strings into
 * ints, check device ids and turn date text into epoch milliseconds.
 */
package com.mobile.opensdk.common;

import android.content.Context;

import com.blankj.utilcode.util.ActivityUtils;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.opensdk.bean.TDAreaConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TDCommon {

    public static final String OPEN_SDK_VERSION = "1.0.0";

    /**
     * Relative request paths, each starting with a slash.
     */
    public static final String GET_AREA_CONFIG = "/opensdk/getServer";
    public static final String CHECK_VAILD_APPKEY = "/opensdk/token";
    public static final String CHECK_VAILD_TOKEN = "/opensdk/checkToken";
    public static final String CHECK_DEVICE_WHITELIST_AUTH = "/opensdk/checkDeviceInvalid";

    public static final String OPEN_SDK_PWD = "YOUR_P2P_PASSWORD";
    public static final String OPEN_SDK_USER = "p2puser";

    public static final String PUBLIC_PORT = "8080";
    public static final String PUBLIC_DOMAIN = "openauth.service.example";

    /**
     * Codes returned by getCurAppLuaType; the order of the tests there decides which code a locale
     * gets.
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
    public static final int LUA_DE = 11;

    private static TDCommon uniqueInstance;

    private List<TDAreaConfig> areaConfigs;
    private int sipServerArea;

    public static int MAX_SYNC_PLAY_PLAYER_COUNT =4;
    public static int MAX_SYNC_PLAY_GROUP_COUNT =4;

    public static boolean IS_SUPPORT_DDNS = true;

    public TDCommon() {
        areaConfigs = new ArrayList<>();
    }

    /**
     * Synchronized so that concurrent first calls cannot each create an instance. The constructor
     * is public, so this shares only the instance it creates itself.
     */
    public static synchronized TDCommon getInstance() {
        if (uniqueInstance == null) {
            uniqueInstance = new TDCommon();
        }
        return uniqueInstance;
    }

    /**
     * A missing value reads back as -1 and becomes 1, so TLS counts as enabled until a setter
     * stores something else. A stored -1 also reads back as 1.
     */
    public static int getLocalTLSConfig(Context mContext) {
        int enable = TDLocalSandboxManage.getInstance("AREA_TLS_ENABLE").getInt("AREA_TLS_ENABLE", -1);
        if (enable == -1) {
            enable = 1;
        }
        return enable;
    }

    public static void setLocalTLSConfig(Context mContext, int enable) {
        if (mContext == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("AREA_TLS_ENABLE").put("AREA_TLS_ENABLE", enable);
    }

    public static String getWebDomain(Context mContext) {
        return TDLocalSandboxManage.getInstance("TD_WEB_DOMAIN").getString("TD_WEB_DOMAIN", "");
    }

    public static void setWebDomain(Context mContext, String domain) {
        if (mContext == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("TD_WEB_DOMAIN").put("TD_WEB_DOMAIN", domain);
    }

    public static String getCurUUID(Context mContext) {
        return TDLocalSandboxManage.getInstance("TD_CUR_UUID").getString("TD_CUR_UUID", "");
    }

    public static void setCurUUID(Context mContext, String domain) {
        if (mContext == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("TD_CUR_UUID").put("TD_CUR_UUID", domain);
    }

    /**
     * Unlike the static setters, this is an instance method, but it uses no instance state and
     * writes the same kind of store.
     */
    public void setProxyString(Context mContext,String domain){
        if (mContext == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("TD_SERVER_ADDRESS").put("TD_SERVER_ADDRESS",domain);
    }

    public String getProxyString(Context mContext){
        return TDLocalSandboxManage.getInstance("TD_SERVER_ADDRESS").getString("TD_SERVER_ADDRESS", "");
    }

    /**
     * The locale comes from the current top activity's resources, not from the system default.
     */
    public int getCurAppLuaType() {
        Locale locale = ActivityUtils.getTopActivity().getResources().getConfiguration().locale;

        // Any zh locale other than TW gives LUA_CN, so zh_CN and zh_HK both give 1, while zh_TW
        // gives 2. Languages not listed below fall back to LUA_EN.
        if (locale.getLanguage().equals("zh") && !locale.getCountry().equals("TW")) {
            return LUA_CN;
        } else if (locale.getLanguage().equals("zh") && locale.getCountry().equals("TW")) {
            return LUA_CN_F;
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
        } else if (locale.getLanguage().equals("de")) {
            return LUA_DE;
        } else {
            return LUA_EN;
        }
    }

    /**
     * A valid id is exactly 22 characters, all ASCII digits. For example, "1234567890123456789012"
     * passes, and a 21-digit id or one containing a letter fails.
     */
    public static boolean checkDeviceId(String uuid) {
        if (uuid == null || "".equals(uuid)) {
            return false;
        }
        Pattern pattern = Pattern.compile("^[0-9]+$");
        Matcher m = pattern.matcher(uuid);
        if (!m.matches()) {

            return false;
        }
        if (uuid.length() != 22) {

            return false;
        }

        return true;
    }


    /**
     * Returns true only when the stored ability for this device has at least six fields and the
     * sixth is 1. For example, "1:1:0:0:0:1" gives true, and an empty value becomes the four-field
     * default and gives false.
     */
    public static boolean whetherNeedMd5(Context mContext, String deviceId) {
        if (mContext == null) {
            return false;
        }
        // Both values are read from the "device_info" store under keys that start with the device
        // id.
        String productId = TDLocalSandboxManage.getInstance("device_info").getString(deviceId+"device_product_id","");;
        String ability = TDLocalSandboxManage.getInstance("device_info").getString(deviceId+"device_ability","");
        int iTemp[] = getAbility(ability);
        if(iTemp.length>=6 && iTemp[5]==1){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Gives 32 hex characters, because the four dashes of the standard UUID text are removed.
     */
    public static String createUUIDString() {
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    //1:1:0:0
    private static int[] getAbility(String ability) {
        // Unlike getAblity, this does not pad short input, so "2" yields a one-element array. A
        // non-numeric field makes Integer.valueOf throw NumberFormatException.
        String defaultAbility = "1:1:0:0";
        if (ability == null || "".equals(ability)) {
            ability = defaultAbility;
        }
        ability = ability.trim();
        String[] abilitys = ability.split(":");
        int[] iTemp = new int[abilitys.length];
        for (int j = 0; j < abilitys.length; j++) {
            iTemp[j] = Integer.valueOf(abilitys[j]);
        }
        return iTemp;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone and returns milliseconds
     * since the epoch. Text that cannot be parsed is rethrown as IllegalArgumentException, with
     * the ParseException as its cause.
     */
    public static long dateToStamp(String s ){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date= simpleDateFormat.parse(s);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Unparseable date: " + s, e);
        }
        return Long.parseLong(String.valueOf(date.getTime()));
    }

    /**
     * Short input is padded from the default so that the result has at least the default's four
     * fields.
     */
    public static int[] getAblity(String ability) {
        String defaultAbility = "1:1:0:0";
        int defaultFieldCount = defaultAbility.split(":").length;
        if (ability == null || "".equals(ability)) {
            ability = defaultAbility;
        }
        ability = ability.trim();
        // The threshold is 4 * 2 - 1 = 7, the length of "1:1:0:0". Input at least that long, such
        // as "1:1:0:0:1", is kept unchanged.
        if (ability.length() >= (defaultFieldCount * 2 - 1)) {
            ability = ability;
        } else {
            // Appends the remainder of the default from the same position. For example, "2:3"
            // (length 3) gains ":0:0" and becomes [2, 3, 0, 0].
            ability += defaultAbility.substring(ability.length());
        }
        String[] abilitys = ability.split(":");
        int[] iTemp = new int[abilitys.length];
        for (int j = 0; j < abilitys.length; j++) {
            iTemp[j] = Integer.valueOf(abilitys[j]);
        }
        return iTemp;
    }


}
