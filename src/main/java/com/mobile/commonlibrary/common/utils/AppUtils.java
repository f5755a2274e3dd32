/*
 * Static helpers that keep app flags, counters and server-delivered configuration in named
 * TDLocalSandboxManage stores and read them back with defaults. Most remote settings follow one
 * pattern. A check method compares a version number from the server with the stored one and asks
 * TDDataSDK.getSystemInfoById for the matching config id. On a reply whose "ret" is 0 and whose
 * "content" is non-empty, it saves both the content and the new version, so an empty or failed
 * reply leaves the old version and the next check tries again. Readers parse the stored JSON with
 * org.json, Gson or fastjson, and fall back to bundled asset files or built-in defaults when
 * nothing is stored. A few helpers use the package manager, system properties, the media store or
 * screen metrics instead of a store.
 */
package com.mobile.commonlibrary.common.utils;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.MigrateUser;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.business.calneNor.provider.AdProvider;
import com.mobile.commonlibrary.business.mineModule.bean.MigrateServerBean;
import com.mobile.commonlibrary.common.bean.AppSupportVisionInfo;
import com.mobile.commonlibrary.common.bean.CloudUpgradeConfig;
import com.mobile.commonlibrary.common.bean.CloudUpgradeSuggestSuppress;
import com.mobile.commonlibrary.common.bean.HoldParamBean;
import com.mobile.commonlibrary.common.bean.NTPServerConfig;
import com.mobile.commonlibrary.common.bean.OperateOpenStatusBean;
import com.mobile.commonlibrary.common.bean.P2PProVideoParamInfoItem;
import com.mobile.commonlibrary.common.bean.P2PProVideoParamNetItem;
import com.mobile.commonlibrary.common.bean.RealPlayVmsBgInfo;
import com.mobile.commonlibrary.common.bean.SimFactoryTypeInfo;
import com.mobile.commonlibrary.common.callback.GrayConfigInfoCallback;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.net.OkHttpTool;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.DownloadCallback;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.tddatasdk.util.JsonUtil;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members, and the private constructor throws, so there is never an instance.
 * The mutable static fields (scheme parameters, root flag, last click time, cached upgrade
 * whitelist) are process-wide state shared by every caller on every thread.
 */
public class AppUtils {

    /**
     * Config id passed to getSystemInfoById by checkAndUpdateSchemeDomain. Its stored content also
     * feeds getCurrentAppIsSupportSmartHomeConfigData.
     */
    private static final String ALEXAGOOGLE_AUTH_CONFIG = "ALEXAGOOGLE_AUTH_CONFIG";

    /**
     * Public key and value constants for deep-link scheme parameters of the kind kept in
     * schemeParamMap.
     */
    public static final String SCHEME_KEY_HOST = "_scheme_host";
    public static final String SCHEME_AUTH_TYPE_GOOGLE = "1001";
    public static final String SCHEME_AUTH_TYPE_AMAZON = "1002";
    public static final String SCHEME_EXPIRY_HOST = "cloudstorage";
    public static final String SCHEME_EXPIRY_ID_CLOUD = "18001";
    public static final String SCHEME_EXPIRY_ID_AI = "18002";
    public static final String SCHEME_EXPIRY_KEY_ID = "id";
    /**
     * Shared mutable map. The setter swaps the reference and the getter hands back that same
     * instance, so every holder sees later changes made through it.
     */
    private static Map<String, String> schemeParamMap = new HashMap<>();

    public static Map<String, String> getSchemeParamMap() {
        return schemeParamMap;
    }

    public static void setSchemeParamMap(Map<String, String> schemeParamMap) {
        AppUtils.schemeParamMap = schemeParamMap;
    }

    /**
     * Throwing here also stops reflective construction, not just ordinary new calls.
     */
    private AppUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    private static final String TAG = "AppUtils";

    /**
     * Public static flag that can also be written directly, bypassing setInitAliStorageException.
     * It starts false on every process start.
     */
    public static boolean initAliStorageException = false;
    /**
     * Config ids sent to getSystemInfoById, one per remote setting. Each is paired with its own
     * version and data keys further down.
     */
    private static final String START_HINT_SEARCH_BY_COMMON_CONFIG = "START_HINT_SEARCH_BY_COMMON_CONFIG";
    private static final String MODE_GUIDE_CONFIG_INFO = "MODE_GUIDE_CONFIG_INFO";
    private static final String REALPLAY_STREAM_CONFIG_INFO = "REALPLAY_STREAM_CONFIG";

    private static final String TTS_CONFIG = "TTS_CONFIG";
    private static final String REALPLAY_VMS_CARD_BG = "REALPLAY_VMS_CARD_BG";
    private static final String P2PPRO_VIDEO_PARAMS = "P2PPRO_VIDEO_PARAMS";
    private static final String SUPPORT_TUYA_APPS = "SUPPORT_TUYA_APPS";
    private static final String INIT_TUYA_CONFIG = "INIT_TUYA_CONFIG";
    private static final String INIT_ALISDK_CONFIG = "INIT_ALISDK_CONFIG";
    private static final String H5_DOMAIN_CONFIG = "H5_DOMAIN_CONFIG";
    private static final String JPUSH_TYPE = "JPUSH_TYPE";
    private static final String INIT_PUSH_CONFIG = "INIT_PUSH_CONFIG";
    /**
     * Asset file names read by FileUtils.readAssetContent as bundled fallbacks when the matching
     * server config has never been stored.
     */
    private static final String PUSH_DEFAULT_COUNTRY = "push_default_country.json";
    private static final String TUYA_DEFAULT_APP = "tuya_default_app.json";
    private static final String TUYA_DEFAULT_COUNTRY = "tuya_default_country.json";
    private static final String SIM_FACTORY_INFO = "SIM_FACTORY_INFO";
    private static final String SUPPORT_OFFLINE_RESULT_COUNTRY = "SUPPORT_OFFLINE_RESULT_COUNTRY";
    private static final String PRODUCT_WEB_INFO = "PRODUCT_WEB_INFO";
    private static final String WIFI_UPDATE_INFO = "WIFI_UPDATE_INFO";
    private static final String MIGRATE_SERVER_LIST = "MIGRATE_SERVER_LIST";
    /**
     * Wildcard area code. A list entry equal to "00" matches every area in
     * getOperateOpenStatusByArea, isNotGetHintNotice and the vision check.
     */
    private static final String SUPPORT_VISION_ALL_VALUE = "00";
    private static final int VALUE_VISION_ENABLE = 1;
    private static final int VALUE_VISION_UNABLE = 0;

    /**
     * Config ids for the hold parameters, the cloud package list, the dual channel list, the
     * payment H5 domain and the cloud upgrade config and whitelist.
     */
    private static final String P2PPRO_HOLD_PARAMS = "P2PPRO_HOLD_PARAMS";
    private static final String SYSTEM_INFO_ID_HOST_BUG_CLOUD_PACKAGE = "HOST_BUG_CLOUD_PACKAGE";
    private static final String SYSTEM_INFO_ID_TWO_CHANNEL_OPERATE = "TWO_CHANNEL_OPERATE";
    private static final String H5_INTERNAT_PAY_DOMAIN_CONFIG = "H5_INTERNAT_PAY_DOMAIN_CONFIG";
    private static final String CLOUD_UPGRADE_CONFIG_ID = "CLOUD_UPGRADE_CONFIG";
    private static final String CLOUD_UPGRADE_WHITELIST_ID = "CLOUD_UPGRADE_WHITELIST";
    /**
     * Keys inside the cloud upgrade config store. The version, raw content and re-serialized bean
     * are kept side by side so clearCloudUpgradeConfig drops all three at once.
     */
    private static final String KEY_CLOUD_UPGRADE_CONFIG_VERSION = "cloud_upgrade_config_version";
    private static final String KEY_CLOUD_UPGRADE_CONFIG_DATA = "cloud_upgrade_config_data";
    private static final String KEY_CLOUD_UPGRADE_CONFIG_BEAN = "cloud_upgrade_config_bean";
    private static final String SP_CLOUD_UPGRADE_CONFIG = "cloud_upgrade_config_sp";
    /**
     * Keys inside the whitelist store: download version, parsed barcode list and the raw address
     * JSON the file URL was built from.
     */
    private static final String KEY_CLOUD_UPGRADE_WHITELIST_VERSION = "cloud_upgrade_whitelist_version";
    private static final String KEY_CLOUD_UPGRADE_WHITELIST_LIST = "cloud_upgrade_whitelist_list";
    private static final String KEY_CLOUD_UPGRADE_WHITELIST_ADDRESS = "cloud_upgrade_whitelist_address";
    private static final String SP_CLOUD_UPGRADE_WHITELIST = "cloud_upgrade_whitelist_sp";
    /**
     * Suppression records are written only under the v2 prefix. The legacy prefix is still removed
     * by clearCloudUpgradeSuggestSuppress, so stale entries under older keys go away too.
     */
    private static final String KEY_CLOUD_UPGRADE_SUGGEST_SUPPRESS_PREFIX = "cloud_upgrade_suggest_suppress_v2_";
    private static final String KEY_CLOUD_UPGRADE_SUGGEST_SUPPRESS_LEGACY_PREFIX = "cloud_upgrade_suggest_suppress_";
    private static final String SP_CLOUD_UPGRADE_SUGGEST_SUPPRESS = "cloud_upgrade_suggest_suppress_sp";
    private static final String AD_FORCE_OPEN = "AD_FORCE_OPEN";
    /**
     * NTP config id plus its own store and keys. These are used only by the private getters and
     * setters near the end of the class.
     */
    private static final String NTP_SERVER_CONFIG_ID = "NTP_SERVER_CONFIG";
    private static final String KEY_NTP_CONFIG_VERSION = "ntp_config_version";
    private static final String KEY_NTP_CONFIG_DATA = "ntp_config_data";
    private static final String SP_NTP_CONFIG = "ntp_config_sp";
    /**
     * Device type codes that isDeviceDefaultMainStream maps to the streamConfig fields normalIPC,
     * wifiIPC, 4gIPC and nvrChannel.
     */
    public static final int DEVICE_TYPE_NORMAL_IPC = 0;
    public static final int DEVICE_TYPE_WIFI_IPC = 1;
    public static final int DEVICE_TYPE_4G_IPC = 2;
    public static final int DEVICE_TYPE_NVR_CHANNEL = 3;
    /**
     * Tab indexes stored by setDeviceFragmentCurrentSelectedTab.
     * getDeviceFragmentCurrentSelectedTab defaults to 0, the device list.
     */
    public static final int TAB_DEVICE_LIST = 0;
    public static final int TAB_FAVORITE_LIST = 1;

    /**
     * 获取App名字
     */
    public static String getAppName(Context mContext) {
        // A null context gives an empty string, while a failed package lookup below falls through
        // to null, so callers must handle both.
        if (mContext == null) {
            return "";
        }
        try {
            PackageManager packageManager = mContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    mContext.getPackageName(), 0);
            // Reads the label resource id from the application info and resolves it through
            // BCLStringUtils rather than the package manager's label loader.
            int labelRes = packageInfo.applicationInfo.labelRes;
            return BCLStringUtils.getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public static String getVersionName(Context mContext) {
        // Empty string for a null context, but null when the package lookup fails.
        // checkAndForceOpenAd treats both the same through TextUtils.isEmpty.
        if (mContext == null) {
            return "";
        }
        PackageManager packageManager;
        String testVersion = "";
        try {
            PackageInfo packageInfo;
            packageManager = mContext.getPackageManager();
            packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            testVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return testVersion;
    }

    /**
     * 判断手机是否安装了某个应用的方法。
     *
     * @param context     是上下文
     * @param packageName 应用程序包名
     * @return true已安装，false未安装
     */
    public static boolean isAvilible(Context context, String packageName) {
        // A null context reports the package as not installed.
        if (context == null) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();

        // 获取所有已安装程序的包信息
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        // Linear, case-insensitive scan over every installed package. It stops at the first match,
        // so "Com.App" and "com.app" count as the same package.
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equalsIgnoreCase(packageName))
                return true;
        }
        return false;
    }

    /**
     * 获取本地保存的sipId
     */
    public static String getSipId(Context context) {
        if (context == null) {
            return "";
        }
        // Reads key "id" in the "sipId" store. The same store also holds the push token under
        // "pushToken", so both live side by side.
        return TDLocalSandboxManage.getInstance("sipId").getString("id", "");
    }

    /**
     * 保存sipId
     */
    public static void setSipId(Context context, String sipId) {
        if (context == null) {
            return;
        }
        // Writes into the same "sipId" store that getSipUserId reads back first, so a value set
        // here is returned by later calls instead of a new id.
        TDLocalSandboxManage.getInstance("sipId").put("id", sipId);
    }

    public static String getTokenId(Context context) {
        if (context == null) {
            return "";
        }
        // Push token shares the "sipId" store with the sip id, under a separate key.
        return TDLocalSandboxManage.getInstance("sipId").getString("pushToken", "");
    }

    public static void setTokenId(Context context, String sipId) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("sipId").put("pushToken", sipId);
    }

    public static String getQrcodeUUID(Context context) {
        if (context == null) {
            return "";
        }
        // QR code UUID store, written by setQrcodeUUID. A null context reads as empty.
        return TDLocalSandboxManage.getInstance("UUID").getString("UUID", "");
    }

    public static boolean isHomeAuth(Context context) {
        // Unlike most neighbours, this getter and its setter never check the context. The value
        // lives in the "auth_data" store, which also holds the init-after-privacy flag.
        return TDLocalSandboxManage.getInstance("auth_data").getBoolean("auth_home_tag", false);
    }

    public static void setHomeAuth(Context context, boolean isAuth) {
        TDLocalSandboxManage.getInstance("auth_data").put("auth_home_tag", isAuth);
    }


    public static void setQrcodeUUID(Context context, String sipId) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("UUID").put("UUID", sipId);
    }

    /**
     * 获取用户id，本地没有时生成并保存
     */
    public static String getSipUserId(Context context) {
        if (context == null) {
            return "";
        }
        String userId = getSipId(context);
        // An id is generated only when none is stored. Once setSipId saves it, later calls return
        // that same value without touching the device again.
        if (userId == null || "".equals(userId)) {
            // From API 29 the ANDROID_ID value is used, read here through Settings.System with the
            // Settings.Secure key name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                userId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } else {
                // Below API 29 the telephony device id is tried. Any exception, such as the
                // SecurityException raised without the phone-state permission, falls through to a
                // random id.
                try {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm != null && tm.getDeviceId() != null) {
                        String tmeiCode;
                        // Strips an "IMEI:" marker when present, so a reported "IMEI:123" is
                        // stored as "123".
                        if (tm.getDeviceId().contains("IMEI:")) {
                            tmeiCode = tm.getDeviceId().replace("IMEI:", "");
                        } else {
                            tmeiCode = tm.getDeviceId();
                        }
                        userId = tmeiCode;
                    } else {
                        // A random UUID with its four dashes removed, turning 36 characters into
                        // 32 hex characters.
                        userId = CommonUtil.getUUID().replace("-", "");
                    }
                } catch (Exception ex) {
                    userId = CommonUtil.getUUID().replace("-", "");
                }
            }
            // Saves whichever id was chosen so the next call takes the early path. A null
            // ANDROID_ID would be saved as null here.
            setSipId(context, userId);
        }
        return userId;
    }

    /**
     * 是否展示新手引导
     */
    public static boolean isShowNoviceGuidance(Context context) {
        if (context == null) {
            return true;
        }
        // Defaults to true, as does the null-context branch above, so the guidance shows until
        // setNoviceGuidance stores false.
        return TDLocalSandboxManage.getInstance("isShowNoviceGuidance").getBoolean("isShowNoviceGuidance", true);
    }

    public static void setNoviceGuidance(Context context, boolean isShow) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("isShowNoviceGuidance").put("isShowNoviceGuidance", isShow);
    }

    /**
     * Synchronized on the class, like the click checks. It returns null on any exception and an
     * empty string for a null context.
     */
    public static synchronized String getPackageName(Context mContext) {
        if (mContext == null) {
            return "";
        }
        String testPackage = "";
        try {
            PackageInfo packageInfo;
            PackageManager packageManager = mContext.getPackageManager();
            packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            testPackage = packageInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return testPackage;
    }

    /**
     * 判断用户是否快速多次点击
     */
    private static long lastClickTime;

    /**
     * Fixed 500 ms window. With lastClickTime 1000, a call at 1400 returns true and leaves the
     * time at 1000. A call at 1500 returns false and stores 1500. Rejected clicks never extend the
     * window.
     */
    public static boolean isContinuousClick() {
        synchronized (AppUtils.class) {
            long time = System.currentTimeMillis();
            if (time - lastClickTime >= 500) {//判断是否是连续点击
                lastClickTime = time;
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * 判断用户是否快速多次点击
     *
     * @param duration milliseconds
     * @return
     */
    synchronized public static boolean isContinuousClick(int duration) {
        // Same rule with a caller-supplied window. A click exactly duration ms after the last
        // accepted one counts as new, like the 500 ms case above.
        long time = System.currentTimeMillis();
        if (time - lastClickTime < duration) {//判断是否是连续点击
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 判断是否授予了获取系统设置权限
     *
     * @param mContext
     * @return
     */
    public static boolean isSystemSettingPermission(Context mContext) {
        if (mContext == null) {
            return false;
        }
        // The store name must match the one in saveSystemSettingPermission exactly for the flag to
        // be read back. It defaults to false.
        return TDLocalSandboxManage.getInstance("system_setting_permissionn").getBoolean("system_setting", false);
    }

    /**
     * 保存系统设置权限
     */
    public static void saveSystemSettingPermission(Context mContext, boolean isFlag) {
        if (mContext == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("system_setting_permissionn").put("system_setting", isFlag);
    }

    public static boolean isInitAliAfterPrivacy(Context mContext) {
        if (mContext == null) {
            return false;
        }
        // Kept in the "auth_data" store next to the home auth flag. It defaults to false until
        // saveInitAliAfterPrivacy writes true.
        return TDLocalSandboxManage.getInstance("auth_data").getBoolean("init_ali_after_privacy", false);
    }

    public static void saveInitAliAfterPrivacy(Context mContext, boolean date) {
        if (mContext == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("auth_data").put("init_ali_after_privacy", date);
    }

    /**
     * 是否开启视光快放功能 ：0-不开启 ，1-开启
     *
     * @return
     */
    public static boolean isAppSupportDayFastPlayBack() {
        boolean result = false;
        // The stored int is turned into text, so the string is never empty. Only a stored 1 gives
        // true; any other value, including whatever getInt returns for a missing key, gives false.
        String openStr = TDLocalSandboxManage.getInstance("spUtils").getInt("isSupportDayFastPlayBack") + "";
        if (!TextUtils.isEmpty(openStr) && openStr.equals("1")) {
            result = true;
        }
        return result;
    }

    /**
     * 是否开启精彩时刻功能 ：0-不开启 ，1-开启
     *
     * @return
     */
    public static boolean isAppSupportWonderfulMoments() {
        boolean result = false;
        // Same rule as above: only a stored int of 1 under isSupportWonderfulMoments enables the
        // feature.
        String openStr = TDLocalSandboxManage.getInstance("spUtils").getInt("isSupportWonderfulMoments") + "";
        if (!TextUtils.isEmpty(openStr) && openStr.equals("1")) {
            result = true;
        }
        return result;
    }

    /**
     * 是否开启设备列表回放展示抽屉功能 ：0-不开启 ，1-开启
     *
     * @return
     */
    public static boolean isAppSupportDevListPlayShowCloud() {
        boolean result = false;
        // Same rule: only a stored 1 under isSupportDevListShowCloud gives true.
        String openStr = TDLocalSandboxManage.getInstance("spUtils").getInt("isSupportDevListShowCloud") + "";
        if (!TextUtils.isEmpty(openStr) && openStr.equals("1")) {
            result = true;
        }
        return result;
    }

    /**
     * 是否开启蓝牙搜索功能 ：0-不开启 ，1-开启
     *
     * @return
     */
    public static boolean isAppSupportBluetoothSearch() {
        boolean result = false;
        // Same rule: only a stored 1 under isSupportBluetoothSearch gives true.
        String openStr = TDLocalSandboxManage.getInstance("spUtils").getInt("isSupportBluetoothSearch") + "";
        if (!TextUtils.isEmpty(openStr) && openStr.equals("1")) {
            result = true;
        }
        return result;
    }

    /**
     * 是否开启WIFI设置引导 ：0-不开启 ，1-开启
     *
     * @return
     */
    public static boolean isAppSupportWifiSetting() {
        boolean result = false;
        // Same rule: only a stored 1 under isSupportWifiSetting gives true.
        String openStr = TDLocalSandboxManage.getInstance("spUtils").getInt("isSupportWifiSetting") + "";
        if (!TextUtils.isEmpty(openStr) && openStr.equals("1")) {
            result = true;
        }
        return result;
    }

    /**
     * Stays false until checkRoot runs, so isRoot() returns false before that call.
     */
    public static boolean isRoot = false;

    public static void checkRoot() {
        // ro.secure reading "0" marks the device as rooted at once. Otherwise an su binary must
        // exist in one of the known locations.
        if (AppUtils.getroSecureProp() == 0) {
            isRoot = true;
        } else {
            isRoot = AppUtils.isSUExist();
        }
    }

    public static boolean isRoot() {
        return isRoot;
    }

    public static boolean isInitAliStorageException() {
        return initAliStorageException;
    }

    public static void setInitAliStorageException(boolean initAliStorageException) {
        AppUtils.initAliStorageException = initAliStorageException;
    }

    private static int getroSecureProp() {
        // Starts at 1 so an unreadable property never counts as root on its own. Only the exact
        // text "0" yields 0.
        int result = 1;
        String roSecureString = getProperty("ro.secure");
        if (roSecureString != null) {
            result = "0".equals(roSecureString) ? 0 : 1;
        }
        return result;
    }

    private static boolean isSUExist() {
        // Fixed list of common su locations. Finding any one of them is enough to report root.
        String[] paths = {"/sbin/su", "/system/bin/su", "/system/xbin/su",
                "/data/local/xbin/su", "/data/local/bin/su",
                "/system/sd/xbin/su", "/system/bin/failsafe/su",
                "/data/local/su"};

        for (int i = 0; i < paths.length; i++) {
            String path = paths[i];
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static String getProperty(String property) {
        String result = null;
        try {
            // Calls the hidden SystemProperties.get through reflection. That call returns an empty
            // string for an unset key, while any reflection failure is swallowed and leaves null.
            Class clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class);
            Object object = method.invoke(null, property);
            if (object != null) {
                result = (String) object;
            }
        } catch (Throwable e) {
        }

        return result;
    }

    public static int getDevSortType(Context mContext) {
        if (mContext == null) {
            return 0;
        }
        // Sort type defaults to 0 both for a null context and when nothing is stored.
        return TDLocalSandboxManage.getInstance("sortType").getInt("sortType", 0);
    }

    public static void setDevSortType(Context mContext, int sortType) {
        if (mContext == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("sortType").put("sortType", sortType);
    }

    /**
     * 设置是否需要从服务器重新获取收藏分组列表
     */
    public static void setNeedRefreshFavoriteGroupListFromWeb(Context mContext, boolean need) {
        if (mContext == null) {
            return;
        }
        // Flag telling whether the favourite group list must be fetched again from the server.
        TDLocalSandboxManage.getInstance("needRefreshFavoriteGroup").put("needRefreshFavoriteGroup", need);
    }

    public static boolean getNeedRefreshFavoriteGroupListFromWeb(Context mContext) {
        if (mContext == null) {
            return true;
        }
        // Defaults to true, so the list is refreshed from the server until a caller stores false.
        return TDLocalSandboxManage.getInstance("needRefreshFavoriteGroup").getBoolean("needRefreshFavoriteGroup", true);
    }

    /**
     * 记录设备列表当前选中的Tab
     */
    public static void setDeviceFragmentCurrentSelectedTab(Context mContext, int currentSelectedTab) {
        if (mContext == null) {
            return;
        }
        // Stores one of the TAB_ constants; the getter falls back to TAB_DEVICE_LIST (0).
        TDLocalSandboxManage.getInstance("device_fragment_selected_tab").put("device_fragment_selected_tab", currentSelectedTab);
    }

    public static int getDeviceFragmentCurrentSelectedTab(Context mContext) {
        if (mContext == null) {
            return 0;
        }
        return TDLocalSandboxManage.getInstance("device_fragment_selected_tab").getInt("device_fragment_selected_tab", 0);
    }

    public static int getModelSelectType(Context mContext) {
        if (mContext == null) {
            return 0;
        }
        // Model type defaults to 0 when nothing is stored or the context is null.
        return TDLocalSandboxManage.getInstance("modelType").getInt("modelType", 0);
    }

    public static void setModelSelectType(Context mContext, int modelType) {
        if (mContext == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("modelType").put("modelType", modelType);
    }

    public static int getGuideLocationGesture(Context mContext) {
        if (mContext == null) {
            return 0;
        }
        // Gesture guide value defaults to 0.
        return TDLocalSandboxManage.getInstance("LocationGesture").getInt("LocationGesture", 0);
    }

    public static void setGuideLocationGesture(Context mContext, int locationGesture) {
        if (mContext == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("LocationGesture").put("LocationGesture", locationGesture);
    }

    public static boolean getGuideChannelState(Context mContext) {
        if (mContext == null) {
            return true;
        }
        // Defaults to true, so the channel guide counts as not yet shown until
        // setGuideChannelState stores false.
        return TDLocalSandboxManage.getInstance("ChannelState").getBoolean("is_channel_first_show", true);
    }

    /**
     * 不提示低电量
     */
    public static boolean getBatteryLevelPrompt(Context mContext, String sessionId) {
        if (mContext == null) {
            return false;
        }
        // One flag per session id, with the raw session id as the key, all inside the
        // "BatteryLevelPrompt" store. Unknown sessions read false.
        return TDLocalSandboxManage.getInstance("BatteryLevelPrompt").getBoolean(sessionId, false);
    }

    /**
     * 不提示低电量
     */
    public static void setBatteryLevelPrompt(Context mContext, String sessionId, boolean isFirstShow) {
        if (mContext == null) {
            return;
        }
        // A true value here stops the low-battery prompt for that session only.
        TDLocalSandboxManage.getInstance("BatteryLevelPrompt").put(sessionId, isFirstShow);
    }

    public static void setGuideChannelState(Context mContext, boolean state) {
        if (mContext == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("ChannelState").put("is_channel_first_show", state);
    }

    public static boolean getIranTimeSwitch(Context mContext) {
        if (mContext == null) {
            return false;
        }
        // The stored switch only counts while the app config enables the special date. With that
        // feature off this returns false whatever was saved.
        if (!isSupportSpecialDate()) {
            return false;
        }
        return TDLocalSandboxManage.getInstance("IranTimeSwitch").getBoolean("IranTimeSwitch", false);
    }

    public static void setIranTimeSwitch(Context mContext, boolean isChecked) {
        if (mContext == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("IranTimeSwitch").put("IranTimeSwitch", isChecked);
    }

    /**
     * 是否支持伊朗时间
     *
     * @return
     */
    public static boolean isSupportSpecialDate() {
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus != null) {
                // Only an exact 1 enables it. A missing app config or function status gives false.
                int isSupportSpecial = functionStatus.getSupportSpecialDate();
                if (isSupportSpecial == 1)
                    return true;
                else
                    return false;
            }
        }
        return false;
    }

    /**
     * Pattern strings whose lengths, 10, 19 and 8 characters, pick the branch in
     * formatSpecialDate; only the last one is also used as a parse pattern.
     */
    private static String formatDateDay = "yyyy-MM-dd";
    private static String formatDateTime = "yyyy-MM-dd HH:mm:ss";
    private static String formatDateDayNum = "yyyyMMdd";

    public static String formatSpecialDate(String dateStr, Context mContext) {
        String resultStr = "";
        // Empty or null input returns an empty string.
        if (TextUtils.isEmpty(dateStr)) return resultStr;
        // With the switch off, or the feature unsupported, the input comes back unchanged.
        if (!getIranTimeSwitch(mContext))
            return dateStr;
        // Dispatch is by length only. A 10-character yyyy-MM-dd value is converted directly, and
        // an empty conversion result gives an empty string.
        if (dateStr.length() == formatDateDay.length()) {
            String specialDate = IranDateConvertUtil.dateToIRANDate(dateStr);
            if (TextUtils.isEmpty(specialDate))
                return resultStr;
            resultStr = specialDate;
        } else if (dateStr.length() == formatDateTime.length()) {
            String[] dataTimeArray = dateStr.split(" ");
            if (dataTimeArray != null && dataTimeArray.length == 2) {
                String specialDate = IranDateConvertUtil.dateToIRANDate(dataTimeArray[0]);
                resultStr = specialDate + " " + dataTimeArray[1];

            }
        } else if (dateStr.length() == formatDateDayNum.length()) {
            // 8 characters in yyyyMMdd shape. The value is parsed, reformatted with dashes for the
            // converter, and the dashes are removed again so the output keeps the compact shape.
            // Parse errors are logged and return empty.
            SimpleDateFormat beforeSimpleDateFormat = new SimpleDateFormat(formatDateDayNum);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatDateDay);
            try {
                Date beforeDate = beforeSimpleDateFormat.parse(dateStr);
                if (beforeDate == null)
                    return resultStr;
                String valArr = simpleDateFormat.format(beforeDate);
                String specialDate = IranDateConvertUtil.dateToIRANDate(valArr);
                resultStr = specialDate.replace("-", "");
            } catch (Exception e) {
                LogUtils.e("formatSpecialDate:" + e.getMessage());
            }
        }
        // Any other length also returns empty rather than the input.
        return resultStr;
    }

    /**
     * 游客账号上次弹起升级弹窗的时间戳
     */
    public static long getLastVisitorDialogTime(Context mContext) {
        if (mContext == null) {
            return 0;
        }
        // Timestamp of the last upgrade dialog shown to a visitor account. It defaults to 0,
        // meaning never shown.
        return TDLocalSandboxManage.getInstance("VisitorUpgrade").getLong("VisitorUpgrade", 0L);
    }

    /**
     * 游客账号上次弹起升级弹窗的时间戳
     */
    public static void setLastVisitorDialogTime(Context mContext, long time) {
        if (mContext == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("VisitorUpgrade").put("VisitorUpgrade", time);
    }

    /**
     * 格式化账号展示，如果是手机号则把显示号段屏蔽处理
     */
    public static String formatUserNameForShow(String userName) {
        if (TextUtils.isEmpty(userName)) return "";
        // Phone numbers longer than 9 characters keep characters 0-2 and 9 onward, so
        // "12345678901" becomes "123******01". Other names longer than 9 keep 0-2 and 7 onward, so
        // "abcdefghij" becomes "abc****hij". Shorter input is returned as given.
        if (CheckInput.checkPhoneNum(userName) && userName.length() > 9) {
            userName = userName.substring(0, 3) + "******" + userName.substring(9);
        } else if (!TextUtils.isEmpty(userName) && userName.length() > 9) {
            userName = userName.substring(0, 3) + "****" + userName.substring(7);
        }
        return userName;
    }

    /**
     * 将Bitmap存到Album文件夹中，命名为caption.jpg
     */
    @SuppressLint("CheckResult")
    public static void saveBitmapToAlbum(final Bitmap bitmap, final String caption, final Context context, final OnSaveBitmapToAlbumListener listener) {
        // Without a listener nothing is saved, since neither success nor failure could be
        // reported.
        if (listener == null) {
            BCLLog.e("saveBitmapToAlbum:listener == null");
            return;
        }
        // A null bitmap or an empty caption fails at once with an empty message and starts no
        // background work.
        if (bitmap == null || TextUtils.isEmpty(caption) || caption == null) {
            listener.onFailed("");
            return;
        }

        // ".jpg" is appended, so caption "snap" is saved as "snap.jpg".
        final String finalCaption = caption + ".jpg";
        // The work runs on the io scheduler and the observer methods run on the main thread, so
        // listener callbacks always arrive on the main thread.
        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                // API 29 and later insert a MediaStore row under DCIM and write through the
                // returned Uri. No File is emitted here, so the scan broadcast in onNext is
                // skipped and onComplete calls onSuccess.
                if (Build.VERSION.SDK_INT >= 29) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, finalCaption);
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
                    final ContentResolver resolver = context.getContentResolver();
                    Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    if (uri == null) {
                        emitter.onError(new Throwable(""));
                        return;
                    }
                    // try-with-resources closes the stream even on failure. JPEG quality 100 keeps
                    // the most detail at the largest file size.
                    try (OutputStream outputStream = resolver.openOutputStream(uri)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        outputStream.flush();
                        outputStream.close();
                        emitter.onComplete();
                    } catch (IOException e) {
                        e.printStackTrace();
                        emitter.onError(new Throwable(""));
                    }
                } else {
                    // Below API 29 the image goes straight to DCIM/Camera on external storage.
                    // Missing folders are created and an old file with the same name is deleted
                    // first.
                    File toFile = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + finalCaption);
                    if (!toFile.getParentFile().exists()) {
                        toFile.getParentFile().mkdirs();
                    }
                    if (toFile.exists()) {
                        toFile.delete();
                    }
                    FileOutputStream fosto = null;
                    try {
                        fosto = new FileOutputStream(toFile);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fosto);
                    } catch (IOException e) {
                        e.printStackTrace();
                        emitter.onError(new Throwable(""));
                    } finally {
                        if (fosto != null) {
                            fosto.flush();
                            fosto.close();
                        }
                    }
                    // fosto is still null only when opening the stream failed, and onError was
                    // already emitted in that case.
                    if (fosto == null) {
                        BCLLog.e("fosto == null");
                        return;
                    }
                    // Emits the File so the observer can request a media scan, then completes,
                    // which reports success.
                    if (toFile.exists()) {
                        emitter.onNext(toFile);
                        emitter.onComplete();
                    } else {
                        emitter.onError(new Throwable(""));
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(File toFile) {
                        if (toFile == null) {
                            BCLLog.e("toFile == null");
                            return;
                        }
                        // The ACTION_MEDIA_SCANNER_SCAN_FILE broadcast asks the media scanner to
                        // index the file written on the pre-29 path, so it appears in galleries.
                        Uri uri = Uri.fromFile(toFile);
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(uri);
                        context.sendBroadcast(intent);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onFailed(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Runs after onNext on the legacy path and alone on the MediaStore path.
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }
                });
    }

    /**
     * Result callbacks for saveBitmapToAlbum, called on the main thread except for the synchronous
     * early failure, which runs on the caller's thread.
     */
    public interface OnSaveBitmapToAlbumListener {
        void onSuccess();

        void onFailed(String message);
    }

    /**
     * 保存存储权限
     */
    public static void saveStoragePermission(Context mContext, boolean isFlag) {
        if (mContext == null) {
            return;
        }
        // Storage permission flag, read back by isStoragePermission with default false.
        TDLocalSandboxManage.getInstance("storage_permission").put("storage_tag", isFlag);
    }

    /**
     * 获取存储权限
     */
    public static boolean isStoragePermission(Context mContext) {
        if (mContext == null) {
            return false;
        }
        return TDLocalSandboxManage.getInstance("storage_permission").getBoolean("storage_tag", false);
    }

    /**
     * 保存自己广告版本号
     */
    public static void saveSelfAdVersion(Context mContext, int version) {
        if (mContext == null) {
            return;
        }
        // Server-side self ad version. Compared by callers with the current version stored through
        // saveCurrSelfAdVersion.
        TDLocalSandboxManage.getInstance("self_ad_version").put("self_ad_version", version);
    }

    /**
     * 获取自己广告版本号
     */
    public static int getSelfAdVersion(Context mContext) {
        if (mContext == null) {
            return 0;
        }
        return TDLocalSandboxManage.getInstance("self_ad_version").getInt("self_ad_version", 0);
    }

    /**
     * 检查模拟器(0表示开启,1表示关闭)
     */
    public static void saveCheckEmulatorState(Context mContext, int state) {
        if (mContext == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("is_check_emulator").put("is_check_emulator", 0);
    }

    /**
     * 获取检查模拟器(0表示开启,1表示关闭)
     */
    public static int getCheckEmulatorState(Context mContext) {
        if (mContext == null) {
            return 0;
        }
        // Returns -1 when nothing is stored but 0 for a null context, so the two cases can be told
        // apart.
        return TDLocalSandboxManage.getInstance("is_check_emulator").getInt("is_check_emulator", -1);
    }

    /**
     * 保存是否开启同步回放配置
     * 0表示不开启，1表示开启
     */
    public static void saveSyncPlaybackConfig(Context mContext, int state) {
        if (mContext == null) {
            return;
        }
        // Shares the "is_sync_playback" store with the double-IPC key, so cleanSyncPlaybackConfig
        // wipes both settings.
        TDLocalSandboxManage.getInstance("is_sync_playback").put("is_sync_playback", state);
    }

    /**
     * 获取是否开启同步回放配置
     * 0表示不开启，1表示开启
     */
    public static int getSyncPlaybackConfig(Context mContext) {
        if (mContext == null) {
            return 0;
        }
        return TDLocalSandboxManage.getInstance("is_sync_playback").getInt("is_sync_playback", 0);
    }

    /**
     * 保存是否开启双目设备同步回放配置
     */
    public static void saveDoubleIPCSyncPlaybackConfig(Context mContext, int state) {
        if (mContext == null) {
            return;
        }
        // Separate key in the same store as the sync playback setting. Defaults to 0, meaning off.
        TDLocalSandboxManage.getInstance("is_sync_playback").put("is_ipc_sync_playback", state);
    }

    /**
     * 获取是否开启双目设备同步回放配置
     */
    public static int getDoubleIPCSyncPlaybackConfig(Context mContext) {
        if (mContext == null) {
            return 0;
        }
        return TDLocalSandboxManage.getInstance("is_sync_playback").getInt("is_ipc_sync_playback", 0);
    }

    /**
     * 清除同步回放配置
     */
    public static void cleanSyncPlaybackConfig(Context mContext) {
        if (mContext == null) {
            return;
        }
        // Clears the whole store, removing both the sync playback and the double-IPC sync playback
        // values.
        TDLocalSandboxManage.getInstance("is_sync_playback").clear();
    }

    /**
     * 保存当前自己广告版本号
     */
    public static void saveCurrSelfAdVersion(Context mContext, int version) {
        if (mContext == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("curr_self_ad_version").put("curr_self_ad_version", version);
    }

    /**
     * 获取当前自己广告版本号
     */
    public static int getCurrSelfAdVersion(Context mContext) {
        if (mContext == null) {
            return 0;
        }
        // Defaults to -1 while getSelfAdVersion defaults to 0, so with nothing stored the two
        // never compare equal.
        return TDLocalSandboxManage.getInstance("curr_self_ad_version").getInt("curr_self_ad_version", -1);
    }

    /**
     * 保存电商广告版本号
     */
    public static void saveEcommerceAdVersion(Context mContext, int version) {
        if (mContext == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("e_commerce_ad_version").put("e_commerce_ad_version", version);
    }

    /**
     * 获取电商广告版本号
     */
    public static int getEcommerceAdVersion(Context mContext) {
        if (mContext == null) {
            return 0;
        }
        // E-commerce ad version, default 0. Its current counterpart below defaults to -1.
        return TDLocalSandboxManage.getInstance("e_commerce_ad_version").getInt("e_commerce_ad_version", 0);
    }

    /**
     * 保存当前电商广告版本号
     */
    public static void saveCurEcommerceAdVersion(Context mContext, int version) {
        if (mContext == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("curr_commerce_ad_version").put("curr_commerce_ad_version", version);
    }

    /**
     * 获取当前的电商广告版本号
     */
    public static int getCurEcommerceAdVersion(Context mContext) {
        if (mContext == null) {
            return 0;
        }
        // Defaults to -1, mirroring getCurrSelfAdVersion.
        return TDLocalSandboxManage.getInstance("curr_commerce_ad_version").getInt("curr_commerce_ad_version", -1);
    }

    /**
     * 保存是否支持图形验证码(0表示不支持,1表示支持)
     */
    public static void saveIsSupportImageCode(Context mContext, int configInfo) {
        if (mContext == null) {
            return;
        }
        // Stored as a boolean. Only configInfo 1 becomes true; 0, 2 or -1 all become false.
        TDLocalSandboxManage.getInstance("isSupportImageCode").put("isSupportImageCode", configInfo == 1);
    }

    /**
     * 获取 是否支持图形验证码(0表示不支持,1表示支持)
     */
    public static boolean getIsSupportImageCode(Context mContext) {
        if (mContext == null) {
            return false;
        }
        return TDLocalSandboxManage.getInstance("isSupportImageCode").getBoolean("isSupportImageCode", false);
    }

    /**
     * 删除 是否支持图形验证码(0表示不支持,1表示支持)
     */
    public static void deleteIsSupportImageCode(Context mContext) {
        if (mContext == null) {
            return;
        }
        // Clears the whole store, so the getter falls back to false.
        TDLocalSandboxManage.getInstance("isSupportImageCode").clear();
    }

    public static boolean getPlayBackModeGuide(Context mContext) {
        if (mContext == null) {
            return false;
        }
        // Playback mode guide flag, default false until set.
        return TDLocalSandboxManage.getInstance("PlayBackModeGuide").getBoolean("ModeGuide", false);
    }

    public static void setPlayBackModeGuide(Context mContext, boolean flag) {
        if (mContext == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("PlayBackModeGuide").put("ModeGuide", flag);
    }

    public static void setHostSyncState(Context mContext, String sessionID, boolean isFirstShow) {
        if (mContext == null) {
            return;
        }
        // The key joins "SynsAliDevice", the current user id, "-" and the session id. User "u1"
        // and session "s9" give "SynsAliDeviceu1-s9".
        String natureId = LoginUtils.getUserId(mContext);
        TDLocalSandboxManage.getInstance("SynsAliDevice").put("SynsAliDevice" + natureId + "-" + sessionID, isFirstShow);
    }

    public static void removeSyncState(Context mContext, String sessionID, String nature) {
        if (mContext == null) return;
        // Callers pass the user id explicitly. It must equal the LoginUtils.getUserId value used
        // when saving to hit the same key.
        TDLocalSandboxManage.getInstance("SynsAliDevice").remove("SynsAliDevice" + nature + "-" + sessionID);
    }

    public static boolean getHostSyncState(Context mContext, String sessionId, String nature) {
        if (mContext == null) {
            return false;
        }
        // Same key layout as setHostSyncState. A missing entry reads false.
        return TDLocalSandboxManage.getInstance("SynsAliDevice").getBoolean("SynsAliDevice" + nature + "-" + sessionId, false);
    }

    /**
     * 保存图形验证码配置的次数
     */
    public static void saveImageCodeTimes(Context mContext, int number) {
        if (mContext == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("image_code_config_times").put("image_code_config_times", number);
    }

    /**
     * 获取图形验证码配置的次数
     */
    public static int getImageCodeTimes(Context mContext) {
        if (mContext == null) {
            return 1;
        }
        // Both the null-context case and a missing value give 1, not 0.
        return TDLocalSandboxManage.getInstance("image_code_config_times").getInt("image_code_config_times", 1);
    }

    /**
     * 保存图形验证码配置的间隔时间
     */
    public static void saveImageCodeDuration(Context mContext, int number) {
        if (mContext == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("image_code_config_duration").put("image_code_config_duration", number);
    }

    /**
     * 获取图形验证码配置的间隔时间
     */
    public static int getImageCodeDuration(Context mContext) {
        if (mContext == null) {
            return 1;
        }
        // Interval defaults to 1, matching the times default above.
        return TDLocalSandboxManage.getInstance("image_code_config_duration").getInt("image_code_config_duration", 1);
    }

    /**
     * 获取设备呼叫中删除设备能力状态
     */
    public static boolean isDeleteAbility(Context context) {
        if (context == null) {
            return false;
        }
        // Defaults to false, so delete ability counts as absent until stored.
        return TDLocalSandboxManage.getInstance("device_call_ability_state").getBoolean("device_call_ability_state", false);
    }


    public static void setDeleteAbilityState(Context context, boolean state) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("device_call_ability_state").put("device_call_ability_state", state);
    }

    /**
     * 获取设备默认是否为标清状态
     */
    public static boolean isDefaultVideoStreamSD(Context context) {
        if (context == null) {
            return false;
        }
        // SD-stream default flag; false means the SD default is not applied.
        return TDLocalSandboxManage.getInstance("is_default_video_stream_sd").getBoolean("is_default_video_stream_sd", false);
    }

    public static void setDefaultVideoStreamSD(Context context, boolean isSD) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("is_default_video_stream_sd").put("is_default_video_stream_sd", isSD);
    }

    /**
     * 双目开启是否清除无缝拼接播放状态
     */
    public static boolean isClearBinocularPlayStatus(Context context) {
        if (context == null) {
            return false;
        }
        // Flag for clearing the seamless stitching play state when binocular mode is enabled;
        // default false.
        return TDLocalSandboxManage.getInstance("clear_binocular_play_status").getBoolean("clear_binocular_play_status", false);
    }

    public static void setClearBinocularPlayStatus(Context context, boolean status) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("clear_binocular_play_status").put("clear_binocular_play_status", status);
    }

    public static void saveLocSupportDualChannelOperationDeviceVersion(Context context, int version) {
        if (context == null) {
            return;
        }
        // Version and device type list share one store, so
        // cleanLocSupportDualChannelOperationDeviceVersion clears both.
        TDLocalSandboxManage.getInstance("device_version_support_dual_channel_operation").put("device_version_support_dual_channel_operation", version);
    }

    public static int getLocSupportDualChannelOperationDeviceVersion(Context context) {
        if (context == null) {
            return 0;
        }
        return TDLocalSandboxManage.getInstance("device_version_support_dual_channel_operation").getInt("device_version_support_dual_channel_operation", 0);
    }

    public static void saveLocSupportDualChannelOperationDeviceType(Context context, String content) {
        if (context == null) {
            return;
        }

        // Empty content is ignored and the previous list is kept.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        TDLocalSandboxManage.getInstance("device_version_support_dual_channel_operation").put("device_type_support_dual_channel_operation", String.valueOf(content));
    }

    public static List<Integer> getLocSupportDualChannelOperationDeviceType(Context context) {
        if (context == null) {
            return null;
        }
        List<Integer> list = new ArrayList<>();

        // Content is expected to be a JSON array of ints, so "[1,2]" reads back as [1, 2].
        String content = TDLocalSandboxManage.getInstance("device_version_support_dual_channel_operation").getString("device_type_support_dual_channel_operation", "");

        // Null, not an empty list, when nothing is stored or the context is null.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        Gson gson = new Gson();
        // There is no catch here, so malformed stored text passes Gson's JsonSyntaxException on to
        // the caller.
        list = gson.fromJson(content, new TypeToken<List<Integer>>() {
        }.getType());

        return list;
    }


    public static void cleanLocSupportDualChannelOperationDeviceVersion(Context context) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("device_version_support_dual_channel_operation").clear();
    }

    /**
     * 检查并更新支持双通道操作的设备类型配置
     */
    public static void checkAndUpdateSupportDualChannelOperationDeviceConfig(final Context context, final int serVerNum) {
        if (context == null) {
            return;
        }
        // -1 from the server means no version is available, so nothing is fetched.
        if (serVerNum == -1) {
            return;
        }
        int currentSerVerNum = getLocSupportDualChannelOperationDeviceVersion(context);
        // Any difference, higher or lower, triggers a fetch. The local default is 0, so a server
        // version of 0 on a fresh install fetches nothing.
        if (currentSerVerNum != serVerNum) { //配置有更新
            TDDataSDK.getInstance().getSystemInfoById(SYSTEM_INFO_ID_TWO_CHANNEL_OPERATE, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String result) {
                    if (TextUtils.isEmpty(result)) {
                        BCLLog.e("TextUtils.isEmpty(result)");
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // optInt gives 0 when "ret" is missing, so a reply without it still counts
                        // as success.
                        int ret = jsonObject.optInt("ret");
                        // getString throws when "content" is missing. The catch below only logs
                        // it, and the stored version stays unchanged.
                        String data = jsonObject.getString("content");
                        if (TextUtils.isEmpty(data)) {
                            BCLLog.e("TextUtils.isEmpty(data)");
                            return;
                        }
                        if (ret == 0) {
                            BCLLog.d(TAG, "[getSystemInfoById]_onSuccess_data = " + data);
                            //存储数据
                            AppUtils.saveLocSupportDualChannelOperationDeviceType(context, data);
                            // The list is stored before the version. If the process dies between
                            // the two writes, the old version remains and the next check fetches
                            // again.
                            AppUtils.saveLocSupportDualChannelOperationDeviceVersion(context, serVerNum );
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

    public static void saveLocSupportCloudStorageBuyHostPackageTypeVersion(Context context, int version) {
        if (context == null) {
            return;
        }
        // Same layout as the dual channel config: one store holds both the version and the package
        // type list.
        TDLocalSandboxManage.getInstance("cloud_storage_buy_host_package_type_version").put("cloud_storage_buy_host_package_type_version", version);
    }

    public static int getLocSupportCloudStorageBuyHostPackageTypeVersion(Context context) {
        if (context == null) {
            return 0;
        }
        return TDLocalSandboxManage.getInstance("cloud_storage_buy_host_package_type_version").getInt("cloud_storage_buy_host_package_type_version", 0);
    }

    public static void saveLocSupportCloudStorageBuyHostPackageType(Context context, String content) {
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(content)) {
            return;
        }

        // Empty content is ignored. The value is stored as text and parsed later as a JSON string
        // array.
        TDLocalSandboxManage.getInstance("cloud_storage_buy_host_package_type_version").put("cloud_storage_buy_host_package_type", String.valueOf(content));
    }

    public static List<String> getLocSupportCloudStorageBuyHostPackageType(Context context) {
        if (context == null) {
            return null;
        }
        List<String> list = new ArrayList<>();

        String content = TDLocalSandboxManage.getInstance("cloud_storage_buy_host_package_type_version").getString("cloud_storage_buy_host_package_type", "");

        if (TextUtils.isEmpty(content)) {
            return null;
        }
        Gson gson = new Gson();
        // Content such as ["a","b"] reads back as a two-element list. Malformed text throws out of
        // this method.
        list = gson.fromJson(content, new TypeToken<List<String>>() {
        }.getType());

        return list;
    }


    public static void cleanLocSupportCloudStorageBuyHostPackageTypeVersion(Context context) {
        if (context == null) {
            return;
        }
        // Clearing removes both the version and the list, so the next check with any server
        // version other than 0 refetches.
        TDLocalSandboxManage.getInstance("cloud_storage_buy_host_package_type_version").clear();
    }

    /**
     * 检查并更新主机购买云存储套餐类型配置
     */
    public static void checkAndUpdateCloudStorageBuyHostPackageTypeConfig(final Context context, final int serVerNum) {
        if (context == null) {
            return;
        }
        // Same flow as the dual channel check, for the host cloud package types.
        if (serVerNum == -1) {
            return;
        }
        int currentSerVerNum = getLocSupportCloudStorageBuyHostPackageTypeVersion(context);
        if (currentSerVerNum != serVerNum) { //配置有更新
            TDDataSDK.getInstance().getSystemInfoById(SYSTEM_INFO_ID_HOST_BUG_CLOUD_PACKAGE, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String result) {
                    if (TextUtils.isEmpty(result)) {
                        BCLLog.e("TextUtils.isEmpty(result)");
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int ret = jsonObject.optInt("ret");
                        // A missing "content" throws into the catch and leaves the version
                        // untouched.
                        String data = jsonObject.getString("content");
                        if (TextUtils.isEmpty(data)) {
                            BCLLog.e("TextUtils.isEmpty(data)");
                            return;
                        }
                        if (ret == 0) {
                            BCLLog.d(TAG, "[getSystemInfoById]_onSuccess_data = " + data);
                            //存储数据
                            AppUtils.saveLocSupportCloudStorageBuyHostPackageType(context, data);
                            // Version saved last, so a partial write leads to a refetch.
                            AppUtils.saveLocSupportCloudStorageBuyHostPackageTypeVersion(context, serVerNum);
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

    public static int getP2PV3ShareLimitNumConfig(Context context) {
        if (context == null) return 0;
        // Limit defaults to -1 when unset, while a null context gives 0.
        return TDLocalSandboxManage.getInstance("p2pv3_share_limit_num").getInt("p2pv3_share_limit_num", -1);
    }

    public static void saveP2PV3ShareLimitNumConfig(Context context, int p2PV3ShareLimitNumConfig) {
        if (context == null) return;
        TDLocalSandboxManage.getInstance("p2pv3_share_limit_num").put("p2pv3_share_limit_num", p2PV3ShareLimitNumConfig);
    }

    public static void clearP2PV3ShareLimitNumConfig(Context context) {
        if (context == null) return;
        TDLocalSandboxManage.getInstance("p2pv3_share_limit_num").clear();
    }

    /**
     * 商城地址配置
     */
    public static void cleanProductWebInfoVersion(Context context) {
        if (context == null) return;
        // Clears only the version store. The cached info in "product_web_info" stays, but the next
        // check sees version 0 and refetches.
        TDLocalSandboxManage.getInstance("product_web_info_version").clear();
    }

    public static int getProductWebInfoVersion(Context context) {
        if (context == null) {
            return -1;
        }
        // Null context gives -1, a missing value gives 0.
        return TDLocalSandboxManage.getInstance("product_web_info_version").getInt("product_web_info_version", 0);
    }

    public static void checkAndUpdateProductWebInfo(final Context context, final int serVerNum) {
        if (context == null) return;
        if (serVerNum == -1) return;
        int currentSerVerNum = getProductWebInfoVersion(context);
        // Unlike most checks, both branches hand a domain and token to
        // TDDataSDK.setProductWebInfo: fresh data after a fetch, or the cached JSON when versions
        // match.
        if (currentSerVerNum != serVerNum) { //配置有更新
            TDDataSDK.getInstance().getSystemInfoById(PRODUCT_WEB_INFO, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String result) {
                    if (TextUtils.isEmpty(result)) {
                        BCLLog.e("TextUtils.isEmpty(result)");
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int ret = jsonObject.optInt("ret");
                        // A missing "content" throws, and the catch only logs it.
                        String data = jsonObject.getString("content");
                        if (TextUtils.isEmpty(data)) {
                            BCLLog.e("TextUtils.isEmpty(data)");
                            return;
                        }

                        if (ret == 0) {

                            // data holds the access token, so it is not logged
                            BCLLog.d(TAG, "[getSystemInfoById]_onSuccess");
                            //存储数据
                            AppUtils.saveProductWebConfigInfo(context, data);
                            // Info and version are both saved before the JSON is parsed. If the
                            // content isn't a JSON object, both stay saved but setProductWebInfo
                            // is skipped.
                            AppUtils.saveProeuctWebVersion(context, serVerNum);
                            JSONObject jsonObject2 = new JSONObject(data);
                            // optString yields an empty string for a missing key, so the SDK may
                            // receive empty values.
                            String domain = jsonObject2.optString("domain");
                            String token = jsonObject2.optString("token");
                            TDDataSDK.getInstance().setProductWebInfo(domain, token);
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
        } else {
            // The cache may be empty. new JSONObject("") then throws, which is only printed, and
            // setProductWebInfo is not called.
            String productWebInfo = AppUtils.getProductWebConfigInfo(context);
            try {
                JSONObject jsonObject2 = new JSONObject(productWebInfo);
                String domain = jsonObject2.optString("domain");
                String token = jsonObject2.optString("token");
                TDDataSDK.getInstance().setProductWebInfo(domain, token);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void saveProductWebConfigInfo(Context context, String data) {
        if (context == null) return;
        // Empty data is ignored and the earlier info kept.
        if (!TextUtils.isEmpty(data)) {
            TDLocalSandboxManage.getInstance("product_web_info").put("product_web_info", data);
        }
    }

    public static void cleanWifiUpdateInfoVersion(Context context) {
        if (context == null) return;
        // Clears only the version, so the next check refetches. The saved config info stays in its
        // own store.
        TDLocalSandboxManage.getInstance("wifi_add_update_version").clear();
    }

    public static void checkWifiAddUpdateInfo(final Context context, final int server) {
        if (context == null) return;
        // -1 means no server version; any other differing value starts a fetch.
        if (server == -1) return;
        int currentSer = getWifiAddUpdateVersion(context);
        if (currentSer != server) { //配置有更新
            TDDataSDK.getInstance().getSystemInfoById(WIFI_UPDATE_INFO, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String result) {
                    if (TextUtils.isEmpty(result)) {
                        BCLLog.e("TextUtils.isEmpty(result)");
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int ret = jsonObject.optInt("ret");
                        // getString throws on a missing "content", which ends in the catch with
                        // nothing saved.
                        String data = jsonObject.getString("content");
                        if (TextUtils.isEmpty(data)) {
                            BCLLog.e("TextUtils.isEmpty(data)");
                            return;
                        }
                        if (ret == 0) {

                            BCLLog.d(TAG, "[getSystemInfoById]_onSuccess_data = " + data);
                            //存储数据
                            AppUtils.saveWifiUpdateConfigInfo(context, data);
                            // Config info first, version second, matching the other checks.
                            AppUtils.saveWifiAddUpdateVersion(context, server);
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

    public static int getWifiAddUpdateVersion(Context context) {
        if (context == null) return -1;
        // Null context gives -1, a missing value gives 0.
        return TDLocalSandboxManage.getInstance("wifi_add_update_version").getInt("wifi_add_update_version", 0);
    }


    public static void saveWifiAddUpdateVersion(Context context, int version) {
        if (context == null) return;
        TDLocalSandboxManage.getInstance("wifi_add_update_version").put("wifi_add_update_version", version);
    }

    public static void saveWifiUpdateConfigInfo(Context context, String data) {
        if (context == null) return;
        if (!TextUtils.isEmpty(data)) {
            // Empty data is ignored, keeping the previous config.
            TDLocalSandboxManage.getInstance("wifi_add_update_config_info").put("wifi_add_update_config_info", data);
        }
    }

    public static String getWifiUpdateConfigInfo(Context context) {
        if (context == null) return "";
        // Raw JSON text from the server, or empty when never fetched.
        return TDLocalSandboxManage.getInstance("wifi_add_update_config_info").getString("wifi_add_update_config_info", "");
    }

    public static String getProductWebConfigInfo(Context context) {
        if (context == null) return "";
        // Raw product web JSON with "domain" and "token" fields, as read by
        // checkAndUpdateProductWebInfo.
        return TDLocalSandboxManage.getInstance("product_web_info").getString("product_web_info", "");
    }

    public static void saveProeuctWebVersion(Context context, int productWebVersion) {
        if (context == null) return;
        TDLocalSandboxManage.getInstance("product_web_info_version").put("product_web_info_version", productWebVersion);
    }

    /**
     * 保存频道或者水印是否支持
     *
     * @param context
     * @param state   1支持 0 不支持
     */
    public static void saveSupportChannelOrLogo(Context context, int state) {
        if (context == null) return;
        TDLocalSandboxManage.getInstance("support_channel_logo").put("support_channel_logo", state);
    }

    public static int getSupportChannelLogoState(Context context) {
        if (context == null) return -1;
        // -1 both for a null context and when never saved, which is neither of the documented 1
        // and 0 states.
        return TDLocalSandboxManage.getInstance("support_channel_logo").getInt("support_channel_logo", -1);
    }

    public static void getDeviceOfflineHintInfo(Context context) {
        if (context == null) return;
        // The target version comes from the spUtils key device_offline_hint_version. The last
        // applied one is kept under tvAppHistoryHistoryVersion.
        int deviceHintVersion = TDLocalSandboxManage.getInstance("spUtils").getInt("device_offline_hint_version");
        int historyDeviceHintVersion = TDLocalSandboxManage.getInstance("spUtils").getInt("tvAppHistoryHistoryVersion");
        // 0 means no config version, so nothing is fetched.
        if (deviceHintVersion == 0) {
            return;
        }
        // Fetches only when the target is strictly newer than the applied version.
        if (deviceHintVersion > historyDeviceHintVersion) {
            TDDataSDK.getInstance().getSystemInfoById(SUPPORT_OFFLINE_RESULT_COUNTRY, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String result) {
                    if (TextUtils.isEmpty(result)) {
                        BCLLog.e("TextUtils.isEmpty(result)");
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int ret = jsonObject.optInt("ret");
                        if (ret != 0) {
                            return;
                        }
                        AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
                        JSONArray jsonArray = jsonObject.getJSONArray("content");
                        // The flag is reset to false before the scan, so a list that no longer
                        // matches this area turns the hint off.
                        TDLocalSandboxManage.getInstance("spUtils").put("device_offline_hint_country", false);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String country = jsonArray.getString(i);
                            if (TextUtils.isEmpty(country))
                                continue;
                            // "00" enables the hint for every area and ends the scan.
                            if (TextUtils.equals(country, "00")) {
                                TDLocalSandboxManage.getInstance("spUtils").put("device_offline_hint_country", true);
                                break;
                            }
                            // With no area config the loop stops at the first non-empty entry that
                            // isn't "00". ["00"] gives true, but ["US","00"] gives false.
                            if (areaConfig == null)
                                break;
                            if (TextUtils.equals(country, areaConfig.getDomainAbbreviation())) {
                                TDLocalSandboxManage.getInstance("spUtils").put("device_offline_hint_country", true);
                                break;
                            }
                        }
                        // The applied version is recorded only after a clean parse. A ret other
                        // than 0 or a JSON error leaves it unchanged, so the next call fetches
                        // again.
                        TDLocalSandboxManage.getInstance("spUtils").put("tvAppHistoryHistoryVersion", deviceHintVersion);
                    } catch (Exception e) {
                        e.printStackTrace();
                        BCLLog.d(TAG, "getOfflineResultCountry Exception : " + e.getMessage());
                    }
                }

                @Override
                public void onFailed(int errorCode) {
                    BCLLog.d(TAG, "getOfflineResultCountry onFailed errorCode" + errorCode);
                }
            });

        }
    }

    public static boolean isSupportDeviceOfflineHint() {
        // Written only by getDeviceOfflineHintInfo's success path.
        return TDLocalSandboxManage.getInstance("spUtils").getBoolean("device_offline_hint_country");
    }

    public static void saveMigrateServerNodesVer(Context context, int ver) {
        if (context == null) return;
        // The version, enable flag and node list all live in the "migrate_server_nodes_ver" store
        // under separate keys.
        TDLocalSandboxManage.getInstance("migrate_server_nodes_ver").put("migrate_server_nodes_ver", ver);
    }

    public static int getMigrateServerNodesVer(Context context) {
        if (context == null) return -1;
        // -1 when unset, so any server version other than -1 triggers a fetch.
        return TDLocalSandboxManage.getInstance("migrate_server_nodes_ver").getInt("migrate_server_nodes_ver", -1);
    }

    public static void saveMigrateServerNodesEnable(Context context, int ver) {
        if (context == null) return;
        TDLocalSandboxManage.getInstance("migrate_server_nodes_ver").put("migrate_server_nodes_enable", ver);
    }

    public static int getHoldParamsVer(Context context) {
        if (context == null) return -1;
        return TDLocalSandboxManage.getInstance("hold_params_ver").getInt("hold_params_ver", -1);
    }

    public static void saveHoldParamsVer(Context context, int ver) {
        if (context == null) return;
        TDLocalSandboxManage.getInstance("hold_params_ver").put("hold_params_ver", ver);
    }

    public static HoldParamBean getHoldParams(Context context) {
        // Always returns a bean. With nothing stored, new JSONObject("") throws, the error is
        // printed and the bean keeps its default fields.
        HoldParamBean holdParamBean = new HoldParamBean();
        if (context == null) return holdParamBean;
        String holdParams = TDLocalSandboxManage.getInstance("hold_params").getString("hold_params", "");
        try {
            JSONObject jsonObject = new JSONObject(holdParams);
            // Missing keys become 0 through optInt, so {"srcPortCount":4} sets 4, 0 and 0.
            holdParamBean.setSrcPortCount(jsonObject.optInt("srcPortCount"));
            holdParamBean.setPeerScanCount(jsonObject.optInt("peerScanCount"));
            holdParamBean.setMaxUdpSockets(jsonObject.optInt("maxUdpSockets"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return holdParamBean;
    }

    public static void saveHoldParams(Context context, String holdParams) {
        if (context == null) return;
        // Raw JSON written by checkHoldParamsInfo after a successful fetch.
        TDLocalSandboxManage.getInstance("hold_params").put("hold_params", holdParams);
    }

    public static int getMigrateServerNodesEnable(Context context) {
        if (context == null) return -1;
        // Only 1 counts as enabled in isSupportMigrateServerNodes. Unset reads -1.
        return TDLocalSandboxManage.getInstance("migrate_server_nodes_ver").getInt("migrate_server_nodes_enable", -1);
    }

    public static void saveMigrateServerNodesList(Context context, String migrateServerConfig) {
        if (context == null) return;
        TDLocalSandboxManage.getInstance("migrate_server_nodes_ver").put("migrate_server_nodes_list", migrateServerConfig);
    }

    /**
     * 新型回放方式切换
     */
    public static boolean isSupportNewPlayMode() {
        // With the server switch 0 or unset, the new mode is off whatever the other flags say.
        if (TDLocalSandboxManage.getInstance("VideoNewPlayVisible").getInt("VideoNewPlayServerSwitch", 0) == 0) {
            return false;
        }
        int oldPlayServerSwitch = TDLocalSandboxManage.getInstance("spUtils").getInt("old_play_server_switch", 1);
        boolean visible = TDLocalSandboxManage.getInstance("VideoNewPlayVisible").getBoolean("VideoNewPlayVisible", true);
        // With the switch on, the result is visible OR old switch 0. Visible false with old switch
        // 0 gives true, with old switch 1 gives false, and visible true always gives true.
        if (oldPlayServerSwitch == 0 && !visible) {
            return true;
        }
        return visible;
    }

    /**
     * 新型回放方式切换
     *
     * @param host
     * @return
     */

    public static boolean isSupportNewPlayMode(Host host) {
        if (!isSupportNewPlayMode()) {
            return false;
        }
        // Only IP cameras qualify, either on the ALI connection with a non-null channel list of
        // fewer than 2, or on P2PPRO. && binds tighter than ||, so the channel limit applies only
        // to ALI.
        return host != null
                && host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()
                && (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() && (host.getChannels() != null && host.getChannels().size() < 2) || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue());
    }

    public static ArrayList<MigrateServerBean> getMigrateServerNodesList(Context context, String userId) {
        // Never returns null: a null context, empty user id, missing data or a parse error all
        // give an empty list.
        ArrayList<MigrateServerBean> list = new ArrayList<>();
        if (context == null) return list;
        if (TextUtils.isEmpty(userId)) return list;
        String nodeList = TDLocalSandboxManage.getInstance("migrate_server_nodes_ver").getString("migrate_server_nodes_list", "");
        if (TextUtils.isEmpty(nodeList)) return list;
        try {
            JSONObject jsonObject = new JSONObject(nodeList);
            // The stored data is a JSON object keyed by user id, each value an array of node ids.
            // {"u1":["n1","n2"]} with user "u1" gives two beans.
            if (jsonObject.has(userId)) {
                JSONArray jsonArray = jsonObject.optJSONArray(userId);
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MigrateServerBean bean = new MigrateServerBean();
                        bean.setNodeId(jsonArray.optString(i));
                        list.add(bean);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static boolean isSupportMigrateServerNodes(Context context, String userId, String nature) {
        int availableEnable = getMigrateServerNodesEnable(context);
        ArrayList<MigrateServerBean> list = getMigrateServerNodesList(context, userId);
        MigrateUser migrateUser = LoginUtils.getCurMigrateUser(nature);
        // Needs enable exactly 1, plus either stored nodes for this user or a current migrate
        // user.
        return availableEnable == 1 && ((list != null && !list.isEmpty()) || migrateUser != null);
    }

    public static void checkMigrateServerNodesInfo(Context context, int availableServer, int availableEnable) {
        if (context == null) return;
        // -1 means no server version, so nothing is fetched.
        if (availableServer == -1)
            return;
        int currentSerVerNum = getMigrateServerNodesVer(context);
        if (currentSerVerNum != availableServer) { //配置有更新
            TDDataSDK.getInstance().getSystemInfoById(MIGRATE_SERVER_LIST, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String result) {
                    if (TextUtils.isEmpty(result)) {
                        BCLLog.e("TextUtils.isEmpty(result)");
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int ret = jsonObject.optInt("ret");
                        String data = jsonObject.getString("content");
                        if (TextUtils.isEmpty(data)) {
                            BCLLog.e("TextUtils.isEmpty(data)");
                            return;
                        }
                        if (ret == 0) {
                            BCLLog.d(TAG, "[getSystemInfoById]_onSuccess_data = " + data);
                            // The enable value passed by the caller is stored only together with a
                            // successful fetch, so a changed enable with an unchanged version is
                            // not saved.
                            AppUtils.saveMigrateServerNodesVer(context, availableServer);
                            AppUtils.saveMigrateServerNodesEnable(context, availableEnable);
                            AppUtils.saveMigrateServerNodesList(context, data);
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

    public static boolean isSupportWaiGuaAliToPro() {
        // Only a stored 1 counts; missing reads 0.
        int supportWaiGuaAliToPro = TDLocalSandboxManage.getInstance("spUtils").getInt("support_waigua_alitopro", 0);
        return supportWaiGuaAliToPro == 1;
    }

    /**
     * 描述 :获取本地存储的后台推送类型
     *
     * @return
     */
    public static int getSupportPushType() {
        String appPushTypes = TDLocalSandboxManage.getInstance("spUtils").getString("appPushType");
        // Nothing stored falls back to the app config default push type.
        if (appPushTypes == null || appPushTypes.isEmpty()) return AppConfigUtil.getInstance().getDefaultAppPushType();
        try {
            JSONObject jsonObject = new JSONObject(appPushTypes);
            // The stored JSON is keyed by soft type as text. {"12":2} with soft type 12 gives 2,
            // and a missing entry gives 0.
            return jsonObject.optInt(String.valueOf(AppMacro.getIdentifySoftType()), 0);
        } catch (JSONException e) {
            // Unparsable stored text also falls back to the app config default.
            return AppConfigUtil.getInstance().getDefaultAppPushType();
        }
    }

    /**
     * 描述 :  获取设备的后台注册信息
     *
     * @return
     */
    public static String getPushId() {
        return TDLocalSandboxManage.getInstance("spUtils").getString("registrationId", "");
    }

    /**
     * 描述 :保存后台注册信息
     *
     * @param registrationId
     */
    public static void savePushId(String registrationId) {
        TDLocalSandboxManage.getInstance("spUtils").put("registrationId", registrationId);
    }

    /**
     * 描述 : 获取FCMToken信息
     *
     * @return
     */
    public static String getFCMToken() {
        return TDLocalSandboxManage.getInstance("spUtils").getString("fcmToken", "");
    }

    /**
     * 描述 :保存FCMToken信息
     *
     * @param fcmToken
     */
    public static void saveFCMToken(String fcmToken) {
        TDLocalSandboxManage.getInstance("spUtils").put("fcmToken", fcmToken);
    }

    /**
     * 描述 :检查并更新后台推送类型配置
     *
     * @param context
     * @param supportPushTypeVersion
     */
    public static void getAppSupportPushType(final Context context, final int supportPushTypeVersion) {
        if (context == null) {
            return;
        }
        // Refreshes the cached push types rather than returning them. The local version defaults
        // to 0, and any difference starts a fetch.
        int currentSupportPushTypeVersion = TDLocalSandboxManage.getInstance("spUtils").getInt("support_push_type_version", 0);
        if (supportPushTypeVersion != currentSupportPushTypeVersion) {
            TDDataSDK.getInstance().getSystemInfoById(JPUSH_TYPE, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String result) {
                    if (TextUtils.isEmpty(result)) {
                        BCLLog.e("TextUtils.isEmpty(result)");
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int ret = jsonObject.optInt("ret");
                        String data = jsonObject.getString("content");
                        if (TextUtils.isEmpty(data)) {
                            BCLLog.e("TextUtils.isEmpty(data)");
                            return;
                        }
                        if (ret == 0) {
                            BCLLog.d(TAG, "[getAppSupportPushType]_onSuccess_data = " + data);
                            // Here the version is saved before the data, the reverse of most
                            // checks, so a failure between the two writes would keep the new
                            // version without new data.
                            TDLocalSandboxManage.getInstance("spUtils").put("support_push_type_version", supportPushTypeVersion);
                            AppUtils.saveAppPushType(context, data);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        BCLLog.e("[getAppSupportPushType]_Exception = " + e.getMessage());
                    }
                }

                @Override
                public void onFailed(int errorCode) {
                    BCLLog.e("[getAppSupportPushType]_onFailed ,errorCode = " + errorCode);
                }
            });
        }
    }

    /**
     * 描述 : 保存后台推送类型
     */
    public static void saveAppPushType(Context context, String data) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("spUtils").put("appPushType", data);
    }

    /**
     * 视光是否支持
     *
     * @return
     */
    public static boolean isSupportVision() {
        // -1 means never saved, so the app config default decides. Otherwise only 1 counts.
        int visionSupportState = TDLocalSandboxManage.getInstance("spUtils").getInt("vision_world", -1);
        if (visionSupportState == -1) { //未获取到本地配置数据
            return AppConfigUtil.getInstance().isSupportVision();
        }
        return visionSupportState == 1;
    }

    /**
     * 是否展示积分中心
     *
     * @return
     */
    public static boolean isSupportPointsCenter() {
        // Same rule: unset falls back to the app config, otherwise only 1 enables the points
        // center.
        int vmsSwitcher = TDLocalSandboxManage.getInstance("spUtils").getInt("isSupportPointsCenter", -1);
        if (vmsSwitcher == -1) { //未获取到本地配置数据
            return AppConfigUtil.getInstance().isSupportPointsCenter();
        }
        return vmsSwitcher == 1;

    }

    /**
     * 积分中心未读角标
     *
     * @return
     */
    public static boolean isSupportPointsCenterBadge() {
        int badge = TDLocalSandboxManage.getInstance("spUtils").getInt("isSupportPointsCenterBadge", -1);
        // An unset badge defaults to shown (true), not to the app config.
        if (badge == -1) { //未获取到本地配置数据
            return true;
        }
        return badge == 1;
    }

    /**
     * 是否使用专业新回放样式，未获取到本地配置数据时使用应用默认配置
     */
    public static boolean isSupportNewProfessionPlayback() {
        // Unset falls back to the app config's new playback style, otherwise only 1 counts.
        int vmsSwitcher = TDLocalSandboxManage.getInstance("spUtils").getInt("newPlayBack", -1);
        if (vmsSwitcher == -1) { //未获取到本地配置数据
            return AppConfigUtil.getInstance().isSupportNewPlayBackStyle();
        }
        return vmsSwitcher == 1;
    }


    /**
     * 解析是否支持视光
     *
     * @param context
     * @param data
     */
    private static boolean getIsSupportVisionFromData(Context context, String data) {
        if (context == null) {
            BCLLog.e("saveAppSupportVisionData context is null");
            return false;
        }
        if (TextUtils.isEmpty(data)) {
            BCLLog.e("saveAppSupportVisionData data is null");
            return false;
        }
        // Parses content holding supportAPP, supportCountry and notSupportCountry lists, and
        // returns false at the first missing piece.
        AppSupportVisionInfo appSupportVisionInfo = JsonUtil.formatObject(data, new TypeToken<AppSupportVisionInfo>() {
        });
        if (appSupportVisionInfo == null) {
            BCLLog.e("saveAppSupportVisionData appSupportVisionInfo is null");
            return false;
        }
        ArrayList<Integer> supportAPP = appSupportVisionInfo.getSupportAPP();
        if (supportAPP == null) {
            BCLLog.e("saveAppSupportVisionData supportAPP is null");
            return false;
        }
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo == null) {
            BCLLog.e("saveAppSupportVisionData appConfigInfo is null");
            return false;
        }
        FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
        if (functionStatus == null) {
            BCLLog.e("saveAppSupportVisionData functionStatus is null");
            return false;
        }
        int softType = functionStatus.getSoftType();
        // The app's soft type must be listed. With supportAPP [5] only soft type 5 can pass.
        if (!supportAPP.contains(softType)) {
            return false;
        }
        String domainAbbreviation = getAreaDomainAbbreviation(context);
        if (TextUtils.isEmpty(domainAbbreviation)) {
            BCLLog.e("saveAppSupportVisionData domain is null");
            return false;
        }
        if (domainAbbreviation == null) {
            return false;
        }
        ArrayList<String> notSupportCountry = appSupportVisionInfo.getNotSupportCountry();
        // Exclusion is checked first. An area listed in notSupportCountry fails even when
        // supportCountry holds "00".
        if (notSupportCountry != null && notSupportCountry.contains(domainAbbreviation)) {
            return false;
        }
        ArrayList<String> supportCountry = appSupportVisionInfo.getSupportCountry();
        // Area "FR" with notSupport ["DE"] and support ["00"] gives true. A null supportCountry
        // gives false.
        return supportCountry != null && (supportCountry.contains(domainAbbreviation) || supportCountry.contains(SUPPORT_VISION_ALL_VALUE));
    }

    private static String getAreaDomainAbbreviation(Context context) {
        if (context == null) {
            BCLLog.e("getAreaDomainAbbreviation context is null");
            return null;
        }

        // Null when the context or area config is missing, otherwise the area config's domain
        // abbreviation, which may itself be empty.
        AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
        if (areaConfig == null) {
            BCLLog.e("saveAppSupportVisionData areaConfig is null");
            return null;
        }
        return areaConfig.getDomainAbbreviation();
    }

    /**
     * 检查阶梯发布配置更新
     *
     * @param context
     * @param gradechange
     * @param alisdkinit
     * @param key1
     * @param key2
     * @param gray
     */
    public static void checkLadderReleaseInfo(final Context context, final int gradechange, final int alisdkinit, final String key1, final String key2, final GrayConfigInfoCallback gray) {
        if (context == null) {
            return;
        }
        // -1 means no gray config version, so nothing is fetched.
        if (gradechange == -1)
            return;
        String currentVersionName = com.blankj.utilcode.util.AppUtils.getAppVersionName();
        String lastRunVersionName = getLastRunGrayAppVersion(context);
        boolean isAppVerChange = !TextUtils.equals(currentVersionName, lastRunVersionName);
        boolean isInnerNet = AppTestInnerNetUtil.getAppInnerNetState(context);
        int ladderReleaseVersionNum = getLadderReleaseVersion(context);
        // A fetch also runs when the app version name changed since the last successful gray run,
        // and on every call while the inner-network test state is on.
        if (ladderReleaseVersionNum != gradechange || isAppVerChange || isInnerNet) { //灰度配置有更新、应用版本变化或内网测试时执行
            TDDataSDK.getInstance().getGrayConfigInfo(alisdkinit, key1, key2, gradechange, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String result) {
                    if (TextUtils.isEmpty(result)) {
                        BCLLog.e("TextUtils.isEmpty(result)");
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int ret = jsonObject.optInt("ret");
                        // A ret other than 0 saves nothing, so the next call fetches again.
                        if (ret != 0) {
                            return;
                        }
                        final String data = jsonObject.optString("content");
                        if (gray != null) {
                            // The callback runs before anything is saved. If it throws, the catch
                            // logs it and the version and app version stay old, so the fetch
                            // repeats.
                            gray.analysisGrayConfig(data);
                        }
                        AppUtils.saveLadderReleaseVersion(context, gradechange);
                        // Recording the current version name is what stops refetching after an app
                        // upgrade.
                        AppUtils.setLastRunGrayAppVersion(context, currentVersionName);
                    } catch (Exception e) {
                        e.printStackTrace();
                        BCLLog.d(TAG, "getGrayConfigInfo Exception : " + e.getMessage());
                    }
                }

                @Override
                public void onFailed(int errorCode) {
                    BCLLog.e("[getGrayConfigInfo]_onFailed ,errorCode = " + errorCode);
                }
            });
        }
    }

    /**
     * 获取阶梯发布配置版本
     *
     * @param context
     * @return
     */
    private static int getLadderReleaseVersion(Context context) {
        if (context == null) return -1;
        // -1 when unset, so the first check with any real version fetches.
        return TDLocalSandboxManage.getInstance("support_ladder_release_ver").getInt("support_ladder_release_ver", -1);
    }

    /**
     * 保存阶梯发布配置版本
     *
     * @param context
     * @param ladderReleaseVersion
     */
    public static void saveLadderReleaseVersion(Context context, int ladderReleaseVersion) {
        if (context == null) return;
        TDLocalSandboxManage.getInstance("support_ladder_release_ver").put("support_ladder_release_ver", ladderReleaseVersion);
    }

    /**
     * 保存运营商配置标识
     *
     * @param verNum
     */
    public static void saveSimFactoryTypeVersion(int verNum) {
        // No context check, unlike the getter. The version key sits in the shared spUtils store.
        TDLocalSandboxManage.getInstance("spUtils").put("support_sim_factory_type_ver", verNum);

    }

    /**
     * 获取运营商配置标识
     *
     * @param context
     * @return
     */

    public static int getSimFactoryTypeVersion(Context context) {
        if (context == null) {
            return -1;
        }
        // Null context gives -1, a missing value gives 0.
        return TDLocalSandboxManage.getInstance("spUtils").getInt("support_sim_factory_type_ver", 0);
    }

    public static void saveSimFactoryTypeInfo(Context context, String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        if (context == null) {
            return;
        }
        // Empty data is ignored before the context check, keeping the old info.
        TDLocalSandboxManage.getInstance("spUtils").put("support_sim_factory_type_info", data);
    }

    public static List<SimFactoryTypeInfo> getSimFactoryTypeInfoList(Context context) {
        if (context == null) {
            return null;
        }
        String infoJson = TDLocalSandboxManage.getInstance("spUtils").getString("support_sim_factory_type_info", "");
        if (TextUtils.isEmpty(infoJson)) {
            return null;
        }
        try {
            Gson gson = new Gson();
            // Null when nothing is stored or the JSON is malformed, so callers must handle null
            // rather than an empty list.
            return gson.fromJson(infoJson, new TypeToken<List<SimFactoryTypeInfo>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            LogUtils.e("getSimFactoryTypeInfoList: Failed to parse JSON - " + e.getMessage());
            return null;
        }
    }

    /**
     * 检查是否需要更新运营商信息
     *
     * @param context
     * @param simSwitcherInfo
     */
    public static void checkAndUpdateSupportSimFactoryInfoConfig(final Context context, final int simSwitcherInfo) {
        if (context == null) {
            return;
        }
        int getVersionLocal = getSimFactoryTypeVersion(context);
        // There is no -1 guard here. Any value differing from the stored one, -1 included, starts
        // a fetch.
        if (getVersionLocal != simSwitcherInfo) { //配置有更新
            TDDataSDK.getInstance().getSystemInfoById(SIM_FACTORY_INFO, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String result) {
                    if (TextUtils.isEmpty(result)) {
                        BCLLog.e("TextUtils.isEmpty(result)");
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int ret = jsonObject.optInt("ret");
                        // optString returns "" when "content" is missing, and the empty check
                        // below stops there.
                        String data = jsonObject.optString("content");
                        if (TextUtils.isEmpty(data)) {
                            BCLLog.e("TextUtils.isEmpty(data)");
                            return;
                        }
                        if (ret == 0) {
                            AppUtils.saveSimFactoryTypeInfo(context, data);
                            // Info is saved before the version, as in the other checks.
                            AppUtils.saveSimFactoryTypeVersion(simSwitcherInfo);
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

    public static String getLastRunGrayAppVersion(Context context) {
        if (context == null) {
            return null;
        }
        // Empty string until setLastRunGrayAppVersion runs after a successful gray fetch.
        return TDLocalSandboxManage.getInstance("LastRunGrayAppVersion").getString("LastRunGrayAppVersion", "");
    }

    /**
     * 更新APP 的版本号
     */
    public static void setLastRunGrayAppVersion(Context context, String newappVersion) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("LastRunGrayAppVersion").put("LastRunGrayAppVersion", newappVersion);
    }

    /**
     * 检查保活参数更新
     */
    public static void checkHoldParamsInfo(final Context context, final int ver) {
        if (context == null) return;
        // -1 means no version, so nothing is fetched.
        if (ver == -1)
            return;
        int currentSerVerNum = AppUtils.getHoldParamsVer(context);
        boolean isInnerNet = AppTestInnerNetUtil.getAppInnerNetState(context);
        // While the inner-network test state is on, the params are fetched on every call even when
        // versions match.
        if (currentSerVerNum != ver || isInnerNet) { //配置有更新
            TDDataSDK.getInstance().getSystemInfoById(P2PPRO_HOLD_PARAMS, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String result) {
                    if (TextUtils.isEmpty(result)) {
                        BCLLog.e("TextUtils.isEmpty(result)");
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int ret = jsonObject.optInt("ret");
                        String data = jsonObject.getString("content");
                        if (TextUtils.isEmpty(data)) {
                            BCLLog.e("TextUtils.isEmpty(data)");
                            return;
                        }
                        if (ret == 0) {
                            BCLLog.d(TAG, "[getSystemInfoById]_onSuccess_data = " + data);
                            AppUtils.saveHoldParams(context, data);
                            // Params first, version second, so an interrupted save leads to a
                            // refetch.
                            AppUtils.saveHoldParamsVer(context, ver);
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


    public static boolean isSupportRemoveAliOpera(Context context) {
        if (context == null) {
            return false;
        }
        // Only a stored 1 counts.
        int isRemoveAliRun = TDLocalSandboxManage.getInstance("spUtils").getInt("isRemoveAliRun");
        return isRemoveAliRun == 1;
    }

    public static boolean isSupportTTS() {
        int isSupportTTS = TDLocalSandboxManage.getInstance("spUtils").getInt("isSupportTTS");
        // The flag alone is not enough; both a key and a secret must have been saved by
        // checkAndUpdateTTSPhraseFile.
        return isSupportTTS == 1 && !TextUtils.isEmpty(getTTSAppKey()) && !TextUtils.isEmpty(getTTSAppSecret());
    }

    public static int getAliAlarmPageLimit() {
        // Read without a default, so the result for an unset key is whatever
        // TDLocalSandboxManage.getInt returns.
        return TDLocalSandboxManage.getInstance("spUtils").getInt("ali_alarm_page_limit");
    }

    public static int getTDAlarmPageLimit() {
        return TDLocalSandboxManage.getInstance("spUtils").getInt("td_alarm_page_limit");
    }

    /**
     * 检查并更新TTS配置
     *
     * @param context
     * @param ttsConfigVersion
     */
    public static void checkAndUpdateTTSPhraseFile(final Context context, final int ttsConfigVersion) {
        if (context == null) {
            return;
        }
        // Only a strictly newer server version fetches. Equal or lower versions return at once.
        if (ttsConfigVersion <= getTTSConfigVersion()) {
            return;
        }

        TDDataSDK.getInstance().getSystemInfoById(TTS_CONFIG, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    BCLLog.e("TTS phrase file: result is empty");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int ret = jsonObject.optInt("ret");
                    String data = jsonObject.optString("content");
                    if (TextUtils.isEmpty(data)) {
                        BCLLog.e("TTS phrase file: data is empty");
                        return;
                    }
                    if (ret == 0) {
                        // The version is saved before the download starts. A failed download is
                        // not retried until the server version rises again.
                        saveTTSConfigVersion(ttsConfigVersion);
                        JSONObject dataObject = new JSONObject(data);
                        String url = dataObject.optString("url");
                        if (!TextUtils.isEmpty(url)) {
                            downloadAndSaveTTSPhraseFile(context, url, ttsConfigVersion);
                        } else {
                            BCLLog.e("TTS phrase file URL is empty");
                        }
                        // Key and secret come from the "android" object's "ak" and "as" fields.
                        // Without that object the stored key and secret stay as they were.
                        JSONObject android = dataObject.optJSONObject("android");
                        if (android != null) {
                            String key = android.optString("ak");
                            String secret = android.optString("as");
                        saveTTSAppKey(key);
                        saveTTSAppSecret(secret);
                    }
                }
                } catch (Exception e) {
                    e.printStackTrace();
                    BCLLog.e("[checkAndUpdateTTSPhraseFile] Exception = " + e.getMessage());
                }
            }

            @Override
            public void onFailed(int errorCode) {
                BCLLog.e("[checkAndUpdateTTSPhraseFile] onFailed, errorCode = " + errorCode);
            }
        });
    }

    /**
     * 检查并更新实况页面 VMS Card 背景图
     *
     * @param context
     * @param realplayVmsBgVersion
     */
    public static void checkAndUpdateRealPlayVmsBg(final Context context, final int realplayVmsBgVersion) {
        if (context == null) {
            return;
        }
        // Only a strictly newer version fetches. The default local version is 0.
        if (realplayVmsBgVersion <= getRealPlayVmsBgVersion()) {
            return;
        }

        TDDataSDK.getInstance().getSystemInfoById(REALPLAY_VMS_CARD_BG, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int ret = jsonObject.optInt("ret");
                    String data = jsonObject.optString("content");
                    if (TextUtils.isEmpty(data)) {
                        return;
                    }
                    if (ret == 0) {
                        // Version and background JSON are saved one after the other on the same
                        // callback thread.
                        saveRealPlayVmsBgVersion(realplayVmsBgVersion);
                        saveRealPlayVmsBg(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BCLLog.e("[checkAndUpdateRealPlayVmsBg] Exception = " + e.getMessage());
                }
            }

            @Override
            public void onFailed(int errorCode) {
                BCLLog.e("[checkAndUpdateRealPlayVmsBg] onFailed, errorCode = " + errorCode);
            }
        });
    }

    /**
     * 保存实况页面 VMS Card 背景图信息
     *
     * @param data json 字符串
     */
    private static void saveRealPlayVmsBg(String data) {
        TDLocalSandboxManage.getInstance("spUtils").put("realplay_vms_bg", data);
    }

    /**
     * 获取实况页面 VMS Card 背景图信息
     *
     * @return RealPlayVmsBgInfo 对象，如果没有数据返回 null
     */
    public static RealPlayVmsBgInfo getRealPlayVmsBg() {
        // Null when nothing is stored or the JSON doesn't parse.
        String vmsBgJson = TDLocalSandboxManage.getInstance("spUtils").getString("realplay_vms_bg");
        if (TextUtils.isEmpty(vmsBgJson)) {
            return null;
        }
        try {
            Gson gson = new Gson();
            return gson.fromJson(vmsBgJson, new TypeToken<RealPlayVmsBgInfo>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            LogUtils.e("getRealPlayVmsBg: Failed to parse JSON - " + e.getMessage());
            return null;
        }
    }

    /**
     * 检查并更新P2PPro视频参数配置
     *
     * @param context
     * @param p2pproVideoParamsVersion 服务器返回的版本号
     */
    public static void checkAndUpdateP2PProVideoParams(final Context context, final int p2pproVideoParamsVersion) {
        if (context == null) {
            return;
        }
        // Only a strictly newer version fetches.
        if (p2pproVideoParamsVersion <= getP2PProVideoParamsVersion()) {
            return;
        }

        TDDataSDK.getInstance().getSystemInfoById(P2PPRO_VIDEO_PARAMS, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int ret = jsonObject.optInt("ret");
                    String data = jsonObject.optString("content");
                    if (TextUtils.isEmpty(data)) {
                        return;
                    }
                    if (ret == 0) {
                        // The version is saved before the params. Both are plain writes, so they
                        // go through together unless the process stops in between.
                        saveP2PProVideoParamsVersion(p2pproVideoParamsVersion);
                        saveP2PProVideoParams(data);
                        BCLLog.d("[checkAndUpdateP2PProVideoParams] Success, version: " + p2pproVideoParamsVersion);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BCLLog.e("[checkAndUpdateP2PProVideoParams] Exception = " + e.getMessage());
                }
            }

            @Override
            public void onFailed(int errorCode) {
                BCLLog.e("[checkAndUpdateP2PProVideoParams] onFailed, errorCode = " + errorCode);
            }
        });
    }

    /**
     * 保存P2PPro视频参数配置
     *
     * @param data json字符串
     */
    public static void saveP2PProVideoParams(String data) {
        TDLocalSandboxManage.getInstance("spUtils").put("P2PPROVideoParams", data);
    }

    /**
     * 获取P2PPro视频参数配置
     *
     * @return P2PProVideoParamNetItem 列表，如果没有数据返回空列表
     */
    public static List<P2PProVideoParamNetItem> getP2PProVideoParams() {
        String json = TDLocalSandboxManage.getInstance("spUtils").getString("P2PPROVideoParams");
        // Never null: empty or missing data gives an empty list through parseP2PProVideoParams.
        return parseP2PProVideoParams(json);
    }

    /**
     * 解析P2PPro视频参数JSON
     *
     * @param json json字符串
     * @return P2PProVideoParamNetItem 列表
     */
    public static List<P2PProVideoParamNetItem> parseP2PProVideoParams(String json) {
        List<P2PProVideoParamNetItem> result = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return result;
        }
        try {
            // Expects an array of {enable, type, info:[{buff, high, low, stream}]} objects. A
            // non-object entry is skipped, and numbers missing from an object read as 0.
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject == null) {
                    continue;
                }
                P2PProVideoParamNetItem item = new P2PProVideoParamNetItem();
                item.enable = jsonObject.optInt("enable");
                item.type = jsonObject.optString("type");
                JSONArray infoArray = jsonObject.optJSONArray("info");
                // An item without an info array keeps whatever default its info field has.
                if (infoArray != null) {
                    List<P2PProVideoParamInfoItem> infoList = new ArrayList<>();
                    for (int j = 0; j < infoArray.length(); j++) {
                        JSONObject infoObj = infoArray.optJSONObject(j);
                        if (infoObj == null) {
                            continue;
                        }
                        P2PProVideoParamInfoItem infoItem = new P2PProVideoParamInfoItem();
                        infoItem.buff = infoObj.optInt("buff");
                        infoItem.high = infoObj.optInt("high");
                        infoItem.low = infoObj.optInt("low");
                        infoItem.stream = infoObj.optInt("stream");
                        infoList.add(infoItem);
                    }
                    item.info = infoList;
                }
                result.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
            BCLLog.e("[parseP2PProVideoParams] Exception = " + e.getMessage());
        }
        return result;
    }

    /**
     * 保存P2PPro视频参数配置版本号
     *
     * @param version 版本号
     */
    public static void saveP2PProVideoParamsVersion(int version) {
        TDLocalSandboxManage.getInstance("spUtils").put("P2PPROVideoParamsVersion", version);
    }

    /**
     * 获取P2PPro视频参数配置版本号
     *
     * @return 版本号，如果没有数据返回0
     */
    public static int getP2PProVideoParamsVersion() {
        return TDLocalSandboxManage.getInstance("spUtils").getInt("P2PPROVideoParamsVersion", 0);
    }

    /**
     * 下载并保存TTS常用语JSON文件
     *
     * @param context                     上下文
     * @param url                         文件URL
     * @param ttsCommonPhrasesFileVersion 版本号
     */
    @SuppressLint("CheckResult")
    private static void downloadAndSaveTTSPhraseFile(final Context context, final String url, final int ttsCommonPhrasesFileVersion) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }

        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                String saveFileName = "ttsFile.json";
                // The file is written to the app cache directory as ttsFile.json, replacing any
                // earlier download with the same name.
                String mSrcFilePath = AppMacro.APP_CACAHE_DIRNAME + saveFileName;
                File saveFile = new File(mSrcFilePath);

                // The observable only starts this download on the io scheduler. Its result arrives
                // through the DownloadCallback, not through the emitter.
                OkHttpTool.getInstance().downloadFile(url, saveFile.getPath(), new DownloadCallback() {
                    @Override
                    public void onSuccess(String path) {
                        String content = FileUtils.readSDContent(context, saveFile);
                        // Empty file content is ignored, so commonPhrasesList keeps its earlier
                        // value.
                        if (!TextUtils.isEmpty(content)) {
                            TDLocalSandboxManage.getInstance("spUtils").put("commonPhrasesList", content);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        BCLLog.e("downloadAndSaveTTSPhraseFile Fail");
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean result) {
                        if (result) {
                            BCLLog.d("TTS phrase file downloaded and saved successfully");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        BCLLog.e("Failed to download TTS phrase file: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 保存TTS配置版本号
     *
     * @param version 版本号
     */
    public static void saveTTSConfigVersion(int version) {
        TDLocalSandboxManage.getInstance("spUtils").put("tts_config_version", version);
    }

    /**
     * 获取TTS配置版本号
     *
     * @return 版本号，如果没有数据返回0
     */
    public static int getTTSConfigVersion() {
        // Defaults to 0, so a server version of 1 or higher triggers the first fetch.
        return TDLocalSandboxManage.getInstance("spUtils").getInt("tts_config_version", 0);
    }

    /**
     * 保存实况页面背景版本号
     *
     * @param version 版本号
     */
    public static void saveRealPlayVmsBgVersion(int version) {
        TDLocalSandboxManage.getInstance("spUtils").put("realplay_vms_bg_version", version);
    }

    /**
     * 获取实况页面背景版本号
     *
     * @return 版本号，如果没有数据返回0
     */
    public static int getRealPlayVmsBgVersion() {
        // Defaults to 0, matching the strict greater-than check in checkAndUpdateRealPlayVmsBg.
        return TDLocalSandboxManage.getInstance("spUtils").getInt("realplay_vms_bg_version", 0);
    }

    public static String getTTSAppKey() {
        // Empty until a TTS config with an "android" object has been fetched.
        return TDLocalSandboxManage.getInstance("spUtils").getString("tts_app_key", "");
    }

    public static String getTTSAppSecret() {
        return TDLocalSandboxManage.getInstance("spUtils").getString("tts_app_secret", "");
    }

    public static void saveTTSAppKey(String key) {
        TDLocalSandboxManage.getInstance("spUtils").put("tts_app_key", key);
    }

    public static void saveTTSAppSecret(String secret) {
        TDLocalSandboxManage.getInstance("spUtils").put("tts_app_secret", secret);
    }

    public static void saveIgnoreUpgradeState(boolean isIgnore, String userName) {
        // One flag per user name. A null name still forms a key ending in "null".
        TDLocalSandboxManage.getInstance("spUtils").put("ignore_upgrade_" + userName, isIgnore);
    }

    /**
     * 保存AI事件忽略升级状态
     *
     * @param isIgnore 是否忽略升级
     * @param userName 用户名
     */
    public static void saveAIEventIgnoreUpgradeState(boolean isIgnore, String userName) {
        // Kept apart from the plain upgrade flag by the "ai_" prefix.
        TDLocalSandboxManage.getInstance("spUtils").put("ai_ignore_upgrade_" + userName, isIgnore);
    }

    public static boolean isIgnoreUpgrade(String userName) {
        return TDLocalSandboxManage.getInstance("spUtils").getBoolean("ignore_upgrade_" + userName, false);
    }

    /**
     * 检查是否已忽略AI事件升级
     *
     * @param userName 用户名
     * @return 是否已忽略升级
     */
    public static boolean isAIEventIgnoreUpgrade(String userName) {
        return TDLocalSandboxManage.getInstance("spUtils").getBoolean("ai_ignore_upgrade_" + userName, false);
    }

    public static void saveIgnoreExpireTime(Context context, long lastTime, String userName) {
        String natureId = LoginUtils.getUserId(context);
        // The key holds both the current user id and the given user name, so the same name under
        // two logged-in accounts gives two records.
        TDLocalSandboxManage.getInstance("spUtils").put("ignore_expire_time_new_" + natureId + "_" + userName, lastTime);
    }

    public static long getLastIgnoreExpireTime(Context context, String userName) {
        String natureId = LoginUtils.getUserId(context);
        // 0 when no time was saved for this user pair.
        return TDLocalSandboxManage.getInstance("spUtils").getLong("ignore_expire_time_new_" + natureId + "_" + userName, 0L);

    }

    /**
     * 保存AI事件忽略到期时间
     *
     * @param context  上下文
     * @param lastTime 时间戳
     * @param userName 用户名
     */
    public static void saveAIIgnoreExpireTime(Context context, long lastTime, String userName) {
        String natureId = LoginUtils.getUserId(context);
        // The "ai_" prefix keeps these times apart from the plain expire times.
        TDLocalSandboxManage.getInstance("spUtils").put("ai_ignore_expire_time_new_" + natureId + "_" + userName, lastTime);
    }

    /**
     * 获取AI事件忽略到期时间
     *
     * @param context  上下文
     * @param userName 用户名
     * @return 时间戳
     */
    public static long getAIIgnoreExpireTime(Context context, String userName) {
        String natureId = LoginUtils.getUserId(context);
        return TDLocalSandboxManage.getInstance("spUtils").getLong("ai_ignore_expire_time_new_" + natureId + "_" + userName, 0L);
    }

    public static void saveIgnoreExpiredTime(Context context, long lastTime, String userName) {
        String natureId = LoginUtils.getUserId(context);
        // "expired" and "expire" keys are separate families, so each tracks its own time.
        TDLocalSandboxManage.getInstance("spUtils").put("ignore_expired_time_new_" + natureId + "_" + userName, lastTime);
    }

    public static long getLastIgnoreExpiredTime(Context context, String userName) {
        String natureId = LoginUtils.getUserId(context);
        // Same key layout as saveIgnoreExpiredTime, default 0.
        return TDLocalSandboxManage.getInstance("spUtils").getLong("ignore_expired_time_new_" + natureId + "_" + userName, 0L);
    }

    /**
     * 保存AI事件忽略过期时间
     *
     * @param context  上下文
     * @param lastTime 时间戳
     * @param userName 用户名
     */
    public static void saveAIIgnoreExpiredTime(Context context, long lastTime, String userName) {
        String natureId = LoginUtils.getUserId(context);
        TDLocalSandboxManage.getInstance("spUtils").put("ai_ignore_expired_time_new_" + natureId + "_" + userName, lastTime);
    }

    /**
     * 获取AI事件忽略过期时间
     *
     * @param context  上下文
     * @param userName 用户名
     * @return 时间戳
     */
    public static long getAIIgnoreExpiredTime(Context context, String userName) {
        String natureId = LoginUtils.getUserId(context);
        return TDLocalSandboxManage.getInstance("spUtils").getLong("ai_ignore_expired_time_new_" + natureId + "_" + userName, 0L);
    }

    /**
     * 检查并更新H5配置
     *
     * @param context
     * @param serverH5ConfigVersion
     */
    public static void checkAndUpdateH5Domain(final Context context, final int serverH5ConfigVersion) {
        if (context == null) {
            return;
        }
        // Only a strictly newer version fetches.
        if (serverH5ConfigVersion <= getH5DomainConfigVersion()) {
            return;
        }

        TDDataSDK.getInstance().getSystemInfoById(H5_DOMAIN_CONFIG, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    BCLLog.e("TTS phrase file: result is empty");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int ret = jsonObject.optInt("ret");
                    String data = jsonObject.optString("content");
                    if (TextUtils.isEmpty(data)) {
                        BCLLog.e("TTS phrase file: data is empty");
                        return;
                    }
                    if (ret == 0) {
                        // Version and domain data are saved together. Empty data was already
                        // rejected above, so saveH5DomainConfigData never skips here.
                        saveH5DomainConfigVersion(serverH5ConfigVersion);
                        saveH5DomainConfigData(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BCLLog.e("[checkAndUpdateTTSPhraseFile] Exception = " + e.getMessage());
                }
            }

            @Override
            public void onFailed(int errorCode) {
                BCLLog.e("[checkAndUpdateTTSPhraseFile] onFailed, errorCode = " + errorCode);
            }
        });
    }

    public static int getH5DomainConfigVersion() {
        return TDLocalSandboxManage.getInstance("spUtils").getInt("h5_config_version", 0);
    }

    public static void saveH5DomainConfigVersion(int h5_config_version) {
        TDLocalSandboxManage.getInstance("spUtils").put("h5_config_version", h5_config_version);
    }

    public static void saveH5DomainConfigData(String data) {
        if (TextUtils.isEmpty(data)) {
            // Empty data is ignored and the previous domains are kept.
            return;
        }
        TDLocalSandboxManage.getInstance("spUtils").put("h5_config_data", data);
    }

    // 默认H5域名
    public static final String DEFAULT_H5_DOMAIN = "https://h5aiweb.cloud.example/";

    public static String getH5DomainConfigData(Context context) {
        String data = TDLocalSandboxManage.getInstance("spUtils").getString("h5_config_data", "");
        // Every failure path, whether no data, no context, no area or bad JSON, returns the
        // built-in default domain.
        if (TextUtils.isEmpty(data)) return DEFAULT_H5_DOMAIN;
        if (context == null) return DEFAULT_H5_DOMAIN;
        AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
        if (areaConfig == null) return DEFAULT_H5_DOMAIN;

        try {
            JSONObject jsonObject = new JSONObject(data);
            String curAreaCode = areaConfig.getDomainAbbreviation();
            if (TextUtils.isEmpty(curAreaCode)) {
                return DEFAULT_H5_DOMAIN;
            }
            // The stored JSON maps area codes to domains. Area "CN" reads the "CN" field and every
            // other area reads "00", so {"CN":"a","00":"b"} with area "JP" gives "b".
            if (curAreaCode.equals("CN")) {
                if (jsonObject.has("CN")) {
                    String defaultDomain = jsonObject.optString("CN");
                    if (!TextUtils.isEmpty(defaultDomain)) {
                        BCLLog.d(TAG, "Using CN domain from config: " + defaultDomain);
                        return defaultDomain;
                    } else {
                        BCLLog.e("CN domain is empty in config, using default domain");
                        return DEFAULT_H5_DOMAIN;
                    }
                } else {
                    BCLLog.e("No CN field in config, using default domain");
                    return DEFAULT_H5_DOMAIN;
                }
            } else {
                if (jsonObject.has("00")) {
                    String defaultDomain = jsonObject.optString("00");
                    if (!TextUtils.isEmpty(defaultDomain)) {
                        BCLLog.d(TAG, "Using CN domain from config: " + defaultDomain);
                        return defaultDomain;
                    } else {
                        BCLLog.e("CN domain is empty in config, using default domain");
                        return DEFAULT_H5_DOMAIN;
                    }
                } else {
                    BCLLog.e("No CN field in config, using default domain");
                    return DEFAULT_H5_DOMAIN;
                }
            }
        } catch (JSONException e) {
            BCLLog.e("Parse H5 domain config failed: " + e.getMessage() + ", using default domain");
            return DEFAULT_H5_DOMAIN;
        }
    }

    // 默认scheme跳转域名
    public static final String DEFAULT_SCHEME_DOMAIN = "https://app-auth.cloud.example:8443";

    /**
     * 检查并更新scheme跳转域名
     *
     * @param context
     * @param serverSchemeDomainPortVersion
     */
    public static void checkAndUpdateSchemeDomain(final Context context, final int serverSchemeDomainPortVersion) {
        if (context == null) {
            return;
        }
        int versionCache = getSchemeDomainConfigVersion();
        // Only a strictly newer version fetches.
        if (serverSchemeDomainPortVersion <= versionCache) {
            return;
        }

        TDDataSDK.getInstance().getSystemInfoById(ALEXAGOOGLE_AUTH_CONFIG, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    BCLLog.e("TTS phrase file: result is empty");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int ret = jsonObject.optInt("ret");
                    String data = jsonObject.optString("content");
                    if (TextUtils.isEmpty(data)) {
                        BCLLog.e("TTS phrase file: data is empty");
                        return;
                    }
                    if (ret == 0) {
                        // Version first, then data, on the same callback.
                        saveSchemeDomainPortConfigVersion(serverSchemeDomainPortVersion);
                        saveSchemeDomainPortConfigData(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BCLLog.e("[checkAndUpdateTTSPhraseFile] Exception = " + e.getMessage());
                }
            }

            @Override
            public void onFailed(int errorCode) {
                BCLLog.e("[checkAndUpdateTTSPhraseFile] onFailed, errorCode = " + errorCode);
            }
        });
    }

    public static int getSchemeDomainConfigVersion() {
        return TDLocalSandboxManage.getInstance("spUtils").getInt("scheme_domain_port_config_version", 0);
    }

    public static void saveSchemeDomainPortConfigVersion(int scheme_domain_port_config_version) {
        TDLocalSandboxManage.getInstance("spUtils").put("scheme_domain_port_config_version", scheme_domain_port_config_version);
    }

    public static void saveSchemeDomainPortConfigData(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        TDLocalSandboxManage.getInstance("spUtils").put("scheme_domain_port_config_data", data);
    }

    public static String getSchemeDomainPortConfigData(Context context) {
        String data = TDLocalSandboxManage.getInstance("spUtils").getString("scheme_domain_port_config_data", "");
        if (TextUtils.isEmpty(data)) return DEFAULT_SCHEME_DOMAIN;
        if (context == null) return DEFAULT_SCHEME_DOMAIN;
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Takes the "url" field of the stored JSON. A missing or empty field gives the
            // built-in default.
            if (jsonObject.has("url")) {
                String defaultDomain = jsonObject.optString("url");
                if (!TextUtils.isEmpty(defaultDomain)) {
                    BCLLog.d(TAG, "Using CN domain from config: " + defaultDomain);
                    return defaultDomain;
                } else {
                    BCLLog.e("CN domain is empty in config, using default domain");
                    return DEFAULT_SCHEME_DOMAIN;
                }
            } else {
                BCLLog.e("No CN field in config, using default domain");
                return DEFAULT_SCHEME_DOMAIN;
            }
        } catch (JSONException e) {
            BCLLog.e("Parse H5 domain config failed: " + e.getMessage() + ", using default domain");
            return DEFAULT_SCHEME_DOMAIN;
        }
    }

    /**
     * 检查是否支持智能家居
     *
     * @param context
     * @return
     */
    public static boolean getCurrentAppIsSupportSmartHomeConfigData(Context context) {
        // Reads the same stored scheme config as getSchemeDomainPortConfigData, but its
        // "supportApps" field.
        String data = TDLocalSandboxManage.getInstance("spUtils").getString("scheme_domain_port_config_data", "");
        if (TextUtils.isEmpty(data)) return false;
        if (context == null) return false;
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo == null) return false;
        FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
        if (functionStatus == null) return false;
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("supportApps")) {
                // optString returns a JSON array's text, which Gson then parses as ints.
                // "supportApps":[3,7] with soft type 7 gives true.
                String defaultDomain = jsonObject.optString("supportApps");
                if (TextUtils.isEmpty(defaultDomain)) {
                    return false;
                }
                Gson gson = new Gson();
                // Gson's exception for text that isn't an int array is not a JSONException, so it
                // is not caught by this method.
                List<Integer> vmsBgInfo = gson.fromJson(defaultDomain, new TypeToken<List<Integer>>() {
                }.getType());
                return vmsBgInfo != null && !vmsBgInfo.isEmpty() && vmsBgInfo.contains(functionStatus.getSoftType());
            } else {
                return false;
            }
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * 检查并更新国际支付H5 域名
     *
     * @param context
     * @param serverInternalH5ConfigVersion
     */
    public static void checkAndUpdateInternalH5Domain(final Context context, final int serverInternalH5ConfigVersion) {
        if (context == null) {
            return;
        }

        // Only a strictly newer version fetches.
        if (serverInternalH5ConfigVersion <= getInternalH5DomainConfigVersion()) {
            return;
        }

        TDDataSDK.getInstance().getSystemInfoById(H5_INTERNAT_PAY_DOMAIN_CONFIG, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    BCLLog.e("donmain phrase file: result is empty");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int ret = jsonObject.optInt("ret");
                    String data = jsonObject.optString("content");
                    if (TextUtils.isEmpty(data)) {
                        BCLLog.e("domain phrase file: data is empty");
                        return;
                    }
                    if (ret == 0) {
                        // Version and payment domain data saved together.
                        saveInternalH5DomainConfigVersion(serverInternalH5ConfigVersion);
                        saveInternalH5DomainConfigData(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BCLLog.e("[checkAndUpdateInternalH5Domain] Exception = " + e.getMessage());
                }
            }

            @Override
            public void onFailed(int errorCode) {
                BCLLog.e("[checkAndUpdateInternalH5Domain] onFailed, errorCode = " + errorCode);
            }
        });
    }

    public static int getInternalH5DomainConfigVersion() {
        return TDLocalSandboxManage.getInstance("spUtils").getInt("internal_h5_config_version", 0);
    }

    public static void saveInternalH5DomainConfigVersion(int internal_h5_config_version) {
        TDLocalSandboxManage.getInstance("spUtils").put("internal_h5_config_version", internal_h5_config_version);
    }

    public static void saveInternalH5DomainConfigData(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        TDLocalSandboxManage.getInstance("spUtils").put("internal_h5_config_data", data);
    }

    public static final String DEFAULT_INTERNAL_H5_DOMAIN = "https://h5payui.cloud.example/";

    public static String getInternalH5DomainConfigData(Context context) {
        String data = TDLocalSandboxManage.getInstance("spUtils").getString("internal_h5_config_data", "");
        if (TextUtils.isEmpty(data)) return DEFAULT_INTERNAL_H5_DOMAIN;
        if (context == null) return DEFAULT_INTERNAL_H5_DOMAIN;
        AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
        if (areaConfig == null) return DEFAULT_INTERNAL_H5_DOMAIN;

        try {
            JSONObject jsonObject = new JSONObject(data);

            String curAreaCode = areaConfig.getDomainAbbreviation();
            if (TextUtils.isEmpty(curAreaCode)) {
                return DEFAULT_INTERNAL_H5_DOMAIN;
            }
            // Same area rule as getH5DomainConfigData: "CN" for area CN, "00" for every other
            // area, otherwise the built-in default.
            if (curAreaCode.equals("CN")) {
                if (jsonObject.has("CN")) {
                    String defaultDomain = jsonObject.optString("CN");
                    if (!TextUtils.isEmpty(defaultDomain)) {
                        BCLLog.d(TAG, "Using CN domain from config: " + defaultDomain);
                        return defaultDomain;
                    } else {
                        BCLLog.e("CN domain is empty in config, using default domain");
                        return DEFAULT_INTERNAL_H5_DOMAIN;
                    }
                } else {
                    BCLLog.e("No CN field in config, using default domain");
                    return DEFAULT_INTERNAL_H5_DOMAIN;
                }
            } else {
                if (jsonObject.has("00")) {
                    String defaultDomain = jsonObject.optString("00");
                    if (!TextUtils.isEmpty(defaultDomain)) {
                        BCLLog.d(TAG, "Using CN domain from config: " + defaultDomain);
                        return defaultDomain;
                    } else {
                        BCLLog.e("CN domain is empty in config, using default domain");
                        return DEFAULT_INTERNAL_H5_DOMAIN;
                    }
                } else {
                    BCLLog.e("No CN field in config, using default domain");
                    return DEFAULT_INTERNAL_H5_DOMAIN;
                }
            }
        } catch (JSONException e) {
            BCLLog.e("Parse H5 domain config failed: " + e.getMessage() + ", using default domain");
            return DEFAULT_INTERNAL_H5_DOMAIN;
        }
    }

    /**
     * 记录透传设备激活
     *
     * @param deviceId
     * @param deviceRole
     */
    public static void setActivationCache(String deviceId, int deviceRole) {
        // A null device id is ignored.
        if (deviceId == null) return;
        try {
            TDLocalSandboxManage defaultSP = TDLocalSandboxManage.getInstance("spUtils");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("deviceId", deviceId);
            // Only the latest record is kept, since each call overwrites the one key. The
            // timestamp is in seconds and "state" holds the role.
            jsonObject.put("timestamp", System.currentTimeMillis() / 1000);
            jsonObject.put("state", deviceRole);
            String jsonString = jsonObject.toString();
            defaultSP.put("P2PProDeviceActivationStateCacheKey", jsonString);
            BCLLog.d("saveActivationStateToLocalCache: deviceId=" + deviceId + ", state=" + deviceRole);
        } catch (Exception e) {
            BCLLog.e("saveActivationStateToLocalCache: " + e.getMessage());
        }
    }

    /**
     * 获取透传设备的激活信息
     *
     * @return
     */
    public static Map<String, Object> getActivationCache() {
        TDLocalSandboxManage defaultSP = TDLocalSandboxManage.getInstance("spUtils");
        String activationCacheJsonString = defaultSP.getString("P2PProDeviceActivationStateCacheKey", "");
        if (TextUtils.isEmpty(activationCacheJsonString)) {
            return new HashMap<>();
        }
        try {
            Gson gson = new Gson();
            // Gson reads JSON numbers into a Map<String, Object> as Double, so a stored state of 2
            // comes back as 2.0.
            return gson.fromJson(activationCacheJsonString, new TypeToken<Map<String, Object>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            BCLLog.e("Parse activation cache failed: " + e.getMessage());
            return new HashMap<>();
        }
    }


    /**
     * 检查并更新InitAliSdk配置
     *
     * @param context
     * @param serverInitAliSdkVersion 服务器返回的版本号
     */
    public static void checkAndUpdateInitAliSdkConfig(final Context context, final int serverInitAliSdkVersion) {
        if (context == null) {
            return;
        }
        // Only a strictly newer version fetches.
        if (serverInitAliSdkVersion <= getInitAliSdkConfigVersion()) {
            return;
        }

        TDDataSDK.getInstance().getSystemInfoById(INIT_ALISDK_CONFIG, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int ret = jsonObject.optInt("ret");
                    String data = jsonObject.optString("content");
                    if (TextUtils.isEmpty(data)) {
                        return;
                    }
                    if (ret == 0) {
                        // The version is saved first. saveInitAliSdkConfig drops empty data, but
                        // empty content was already rejected above.
                        saveInitAliSdkConfigVersion(serverInitAliSdkVersion);
                        saveInitAliSdkConfig(context, data);
                        BCLLog.d("[checkAndUpdateInitAliSdkConfig] Success, version: " + serverInitAliSdkVersion);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BCLLog.e("[checkAndUpdateInitAliSdkConfig] Exception = " + e.getMessage());
                }
            }

            @Override
            public void onFailed(int errorCode) {
                BCLLog.e("[checkAndUpdateInitAliSdkConfig] onFailed, errorCode = " + errorCode);
            }
        });
    }

    /**
     * 获取InitAliSdk配置版本号
     *
     * @return 版本号
     */
    public static int getInitAliSdkConfigVersion() {
        // Version store separate from the config store, default 0.
        return TDLocalSandboxManage.getInstance("init_ali_sdk_version").getInt("init_ali_sdk_version", 0);
    }

    /**
     * 保存InitAliSdk配置版本号
     *
     * @param version 版本号
     */
    public static void saveInitAliSdkConfigVersion(int version) {
        TDLocalSandboxManage.getInstance("init_ali_sdk_version").put("init_ali_sdk_version", version);
    }

    /**
     * 保存InitAliSdk配置
     *
     * @param context
     * @param data    配置数据
     */
    public static void saveInitAliSdkConfig(Context context, String data) {
        if (context == null || TextUtils.isEmpty(data)) {
            return;
        }
        TDLocalSandboxManage.getInstance("init_ali_sdk_config").put("init_ali_sdk_config", data);
    }

    /**
     * 获取InitAliSdk配置
     *
     * @param context
     * @return OperateOpenStatusBean 列表
     */
    public static List<OperateOpenStatusBean> getInitAliSdkConfig(Context context) {
        if (context == null) {
            return null;
        }
        List<OperateOpenStatusBean> list = new ArrayList<>();
        String data = TDLocalSandboxManage.getInstance("init_ali_sdk_config").getString("init_ali_sdk_config", "");
        // Null when nothing is stored or the context is null. Unlike the next two readers, there
        // is no bundled asset fallback here.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            Gson gson = new Gson();
            // Malformed JSON leaves the empty list created above, so callers get an empty list
            // rather than null.
            list = gson.fromJson(data, new TypeToken<List<OperateOpenStatusBean>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return list;
    }

    private static int getInitTuyaSdkConfigVersion() {
        // Default 0, so the first server version of 1 or higher triggers a fetch.
        return TDLocalSandboxManage.getInstance("sp_init_tuya_sdk_config_version").getInt("key_init_tuya_sdk_config_version", 0);
    }

    public static void saveInitTuyaSdkConfigVersion(int version) {
        TDLocalSandboxManage.getInstance("sp_init_tuya_sdk_config_version").put("key_init_tuya_sdk_config_version", version);
    }

    public static void saveInitTuyaSdkConfig(Context context, String result) {
        if (context == null || TextUtils.isEmpty(result)) {
            return;
        }
        TDLocalSandboxManage.getInstance("sp_init_tuya_sdk_config").put("key_init_tuya_sdk_config", result);
    }

    public static List<OperateOpenStatusBean> getInitTuyaSdkConfig(Context context) {
        if (context == null) {
            return null;
        }
        List<OperateOpenStatusBean> list = new ArrayList<>();
        String data = TDLocalSandboxManage.getInstance("sp_init_tuya_sdk_config").getString("key_init_tuya_sdk_config", "");
        if (TextUtils.isEmpty(data)) {
            // With nothing stored, the bundled country list is read from assets.
            data = FileUtils.readAssetContent(context, TUYA_DEFAULT_COUNTRY);
        }
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            Gson gson = new Gson();
            // Malformed data yields the empty list created above.
            list = gson.fromJson(data, new TypeToken<List<OperateOpenStatusBean>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return list;
    }

    private static int getSupportTuyaAPPConfigVersion() {
        return TDLocalSandboxManage.getInstance("sp_support_tuya_app_config_version").getInt("key_support_tuya_app_config_version", 0);
    }

    private static void saveSupportTuyaAPPConfigVersion(int version) {
        TDLocalSandboxManage.getInstance("sp_support_tuya_app_config_version").put("key_support_tuya_app_config_version", version);
    }

    private static void saveSupportTuyaAPPConfig(Context context, String result) {
        if (context == null || TextUtils.isEmpty(result)) {
            return;
        }
        TDLocalSandboxManage.getInstance("sp_support_tuya_app_config").put("key_support_tuya_app_config", result);
    }

    public static List<Integer> getSupportTuyaAPPConfig(Context context) {
        if (context == null) {
            return null;
        }
        List<Integer> list = new ArrayList<>();
        String data = TDLocalSandboxManage.getInstance("sp_support_tuya_app_config").getString("key_support_tuya_app_config", "");
        if (TextUtils.isEmpty(data)) {
            // Falls back to the bundled app list asset, so a fresh install still gets a list
            // before any fetch.
            data = FileUtils.readAssetContent(context, TUYA_DEFAULT_APP);
        }
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            Gson gson = new Gson();
            list = gson.fromJson(data, new TypeToken<List<Integer>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 根据地区获取配置状态
     *
     * @param context
     * @param list
     * @return
     */
    public static int getOperateOpenStatusByArea(Context context, List<OperateOpenStatusBean> list) {
        // Both an empty list and a missing area give -1, but a missing area config gives 0.
        if (list == null || list.isEmpty()) {
            return -1;
        }
        AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
        if (areaConfig == null) {
            return 0;
        }
        String area = areaConfig.getDomainAbbreviation();
        if (TextUtils.isEmpty(area)) {
            return -1;
        }
        // The exact area match is searched first, over the whole list.
        for (OperateOpenStatusBean operateOpenStatusBean : list) {
            if (operateOpenStatusBean == null || TextUtils.isEmpty(operateOpenStatusBean.getArea())) {
                continue;
            }
            if (TextUtils.equals(operateOpenStatusBean.getArea(), area)) {
                return operateOpenStatusBean.getStatus();
            }
        }
        // Only then the "00" entry. [{"00":1},{"CN":0}] gives 0 for CN and 1 for FR, and a list
        // with no match and no "00" gives -1.
        for (OperateOpenStatusBean operateOpenStatusBean : list) {
            if (operateOpenStatusBean == null || TextUtils.isEmpty(operateOpenStatusBean.getArea())) {
                continue;
            }
            if (TextUtils.equals(operateOpenStatusBean.getArea(), SUPPORT_VISION_ALL_VALUE)) {
                return operateOpenStatusBean.getStatus();
            }
        }
        return -1;
    }

    /**
     * 检查初始化 Tuya SDK 服务器版本是否变化，变化则更新
     *
     * @param context
     * @param serTmpFinit 服务器配置版本号
     */
    public static void checkAndUpdateInitTuyaSdkConfig(final Context context, final int serTmpFinit) {
        if (context == null) {
            return;
        }
        // Only a strictly newer version fetches.
        if (serTmpFinit <= getInitTuyaSdkConfigVersion()) {
            return;
        }

        TDDataSDK.getInstance().getSystemInfoById(INIT_TUYA_CONFIG, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int ret = jsonObject.optInt("ret");
                    String data = jsonObject.optString("content");
                    if (TextUtils.isEmpty(data)) {
                        return;
                    }
                    if (ret == 0) {
                        // Version first, then data; empty data was already rejected.
                        saveInitTuyaSdkConfigVersion(serTmpFinit);
                        saveInitTuyaSdkConfig(context, data);
                        BCLLog.d("[checkAndUpdateInitTuyaSdkConfig] Success, version: " + serTmpFinit);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BCLLog.e("[checkAndUpdateInitTuyaSdkConfig] Exception = " + e.getMessage());
                }
            }

            @Override
            public void onFailed(int errorCode) {
                BCLLog.e("[checkAndUpdateInitTuyaSdkConfig] onFailed, errorCode = " + errorCode);
            }
        });
    }

    /**
     * 检查并更新支持的涂鸦APP列表
     *
     * @param context
     * @param serTuyaApp 服务器配置版本号
     */
    public static void checkAndUpdateSupportTuyaAPPConfig(final Context context, final int serTuyaApp) {
        if (context == null) {
            return;
        }
        // Only a strictly newer version fetches.
        if (serTuyaApp <= getSupportTuyaAPPConfigVersion()) {
            return;
        }

        TDDataSDK.getInstance().getSystemInfoById(SUPPORT_TUYA_APPS, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int ret = jsonObject.optInt("ret");
                    String data = jsonObject.optString("content");
                    if (TextUtils.isEmpty(data)) {
                        return;
                    }
                    if (ret == 0) {
                        // Saving both here makes getSupportTuyaAPPConfig stop using the asset
                        // fallback.
                        saveSupportTuyaAPPConfigVersion(serTuyaApp);
                        saveSupportTuyaAPPConfig(context, data);
                        BCLLog.d("[checkAndUpdateSupportTuyaAPPConfig] Success, version: " + serTuyaApp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BCLLog.e("[checkAndUpdateSupportTuyaAPPConfig] Exception = " + e.getMessage());
                }
            }

            @Override
            public void onFailed(int errorCode) {
                BCLLog.e("[checkAndUpdateSupportTuyaAPPConfig] onFailed, errorCode = " + errorCode);
            }
        });
    }

    /**
     * 检查PushSdk配置更新
     *
     * @param context
     * @param serPushInitVer 服务器返回的版本号
     */
    public static void checkAndUpdateInitPushSdkConfig(final Context context, final int serPushInitVer) {
        if (context == null) {
            return;
        }
        // Only a strictly newer version fetches.
        if (serPushInitVer <= AppUtils.getInitPushSdkConfigVersion()) {
            return;
        }

        TDDataSDK.getInstance().getSystemInfoById(INIT_PUSH_CONFIG, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int ret = jsonObject.optInt("ret");
                    String data = jsonObject.optString("content");
                    if (TextUtils.isEmpty(data)) {
                        return;
                    }
                    if (ret == 0) {
                        // Version and config saved together. The getter then prefers this over the
                        // bundled asset.
                        saveInitPushSdkConfigVersion(serPushInitVer);
                        saveInitPushSdkConfig(context, data);
                        BCLLog.d("[checkAndUpdateInitPushSdkConfig] Success, version: " + serPushInitVer);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BCLLog.e("[checkAndUpdateInitPushSdkConfig] Exception = " + e.getMessage());
                }
            }

            @Override
            public void onFailed(int errorCode) {
                BCLLog.e("[checkAndUpdateInitPushSdkConfig] onFailed, errorCode = " + errorCode);
            }
        });
    }

    /**
     * 获取PushSdk配置版本号
     *
     * @return 版本号
     */
    private static int getInitPushSdkConfigVersion() {
        return TDLocalSandboxManage.getInstance("sp_init_push_sdk_config_version").getInt("key_init_push_sdk_config_version", 0);
    }

    /**
     * 保存PushSdk配置版本号
     *
     * @param version 版本号
     */
    public static void saveInitPushSdkConfigVersion(int version) {
        TDLocalSandboxManage.getInstance("sp_init_push_sdk_config_version").put("key_init_push_sdk_config_version", version);
    }

    /**
     * 保存PushSdk配置
     *
     * @param context
     * @param result  配置数据
     */
    public static void saveInitPushSdkConfig(Context context, String result) {
        if (context == null || TextUtils.isEmpty(result)) {
            return;
        }
        TDLocalSandboxManage.getInstance("sp_init_push_config").put("key_init_push_config", result);
    }

    /**
     * 获取PushSdk配置
     *
     * @param context
     * @return OperateOpenStatusBean 列表
     */
    public static List<OperateOpenStatusBean> getInitPushSdkConfig(Context context) {
        if (context == null) {
            return null;
        }
        List<OperateOpenStatusBean> list = new ArrayList<>();
        String data = TDLocalSandboxManage.getInstance("sp_init_push_config").getString("key_init_push_config", "");
        if (TextUtils.isEmpty(data)) {
            // Falls back to the bundled push country list when nothing is stored.
            data = FileUtils.readAssetContent(context, PUSH_DEFAULT_COUNTRY);
        }
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            Gson gson = new Gson();
            list = gson.fromJson(data, new TypeToken<List<OperateOpenStatusBean>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 检查并更新提示通知配置
     *
     * @param context
     * @param onlineNoticeVersion 服务器返回的版本号
     */
    public static void checkAndUpdateHintNoticeConfig(final Context context, final int onlineNoticeVersion) {
        if (context == null) {
            return;
        }
        // Only a strictly newer version fetches.
        if (onlineNoticeVersion <= getHintNoticeConfigVersion()) {
            return;
        }

        TDDataSDK.getInstance().getSystemInfoById(START_HINT_SEARCH_BY_COMMON_CONFIG, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int ret = jsonObject.optInt("ret");
                    String data = jsonObject.optString("content");
                    if (TextUtils.isEmpty(data)) {
                        return;
                    }
                    if (ret == 0) {
                        saveHintNoticeConfigVersion(onlineNoticeVersion);
                        // The stored content is expected to be a JSON array of area codes, read
                        // back by getHintNoticeConfig.
                        saveHintNoticeConfig(context, data);
                        BCLLog.d("[checkAndUpdateHintNoticeConfig] Success, version: " + onlineNoticeVersion);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BCLLog.e("[checkAndUpdateHintNoticeConfig] Exception = " + e.getMessage());
                }
            }

            @Override
            public void onFailed(int errorCode) {
                BCLLog.e("[checkAndUpdateHintNoticeConfig] onFailed, errorCode = " + errorCode);
            }
        });
    }

    /**
     * 获取提示通知配置版本号
     *
     * @return 版本号
     */
    private static int getHintNoticeConfigVersion() {
        return TDLocalSandboxManage.getInstance("sp_hint_notice_config_version").getInt("key_hint_notice_config_version", 0);
    }

    /**
     * 保存提示通知配置版本号
     *
     * @param version 版本号
     */
    public static void saveHintNoticeConfigVersion(int version) {
        TDLocalSandboxManage.getInstance("sp_hint_notice_config_version").put("key_hint_notice_config_version", version);
    }

    /**
     * 保存提示通知配置
     *
     * @param context
     * @param result  配置数据
     */
    public static void saveHintNoticeConfig(Context context, String result) {
        if (context == null || TextUtils.isEmpty(result)) {
            return;
        }
        TDLocalSandboxManage.getInstance("sp_hint_notice_config").put("key_hint_notice_config", result);
    }

    /**
     * 获取提示通知配置
     *
     * @param context
     * @return String 列表
     */
    public static List<String> getHintNoticeConfig(Context context) {
        if (context == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        String data = TDLocalSandboxManage.getInstance("sp_hint_notice_config").getString("key_hint_notice_config", "");
        if (TextUtils.isEmpty(data)) {
            // Null when nothing is stored; malformed JSON gives the empty list.
            return null;
        }
        try {
            Gson gson = new Gson();
            list = gson.fromJson(data, new TypeToken<List<String>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 判断是否关闭提示通知
     *
     * @param context
     * @return
     */
    public static boolean isNotGetHintNotice(Context context) {
        if (context == null) {
            return false;
        }
        AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
        if (areaConfig == null || TextUtils.isEmpty(areaConfig.getDomainAbbreviation())) {
            return false;
        }
        List<String> unableGetHintNoticeList = getHintNoticeConfig(context);
        if (unableGetHintNoticeList == null || unableGetHintNoticeList.isEmpty()) {
            return false;
        }
        // True when the area is listed or the list holds "00". A missing area or list gives false.
        return unableGetHintNoticeList.contains(areaConfig.getDomainAbbreviation()) || unableGetHintNoticeList.contains(SUPPORT_VISION_ALL_VALUE);
    }

    /**
     * 检查并更新模式说明配置
     *
     * @param context
     * @param modeGuideConfigInfo 服务器返回的版本号
     */
    public static void checkAndUpdateModeGuideConfig(final Context context, final int modeGuideConfigInfo) {
        if (context == null) {
            return;
        }
        // Only a strictly newer version fetches.
        if (modeGuideConfigInfo <= getModeGuideConfigVersion()) {
            return;
        }

        TDDataSDK.getInstance().getSystemInfoById(MODE_GUIDE_CONFIG_INFO, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int ret = jsonObject.optInt("ret");
                    String data = jsonObject.optString("content");
                    if (TextUtils.isEmpty(data)) {
                        return;
                    }
                    if (ret == 0) {
                        //模式说明更新，忽略时间和状态重置 begin
                        saveIgnoreModeGuideTime(context, 0);
                        // Resetting the ignore time and the never-show flag lets the updated guide
                        // show again to users who dismissed the old one.
                        saveNeverShowModeGuide(context, false);
                        //模式说明更新，忽略时间和状态重置 end
                        saveModeGuideConfigVersion(modeGuideConfigInfo);
                        // No empty check in saveModeGuideConfig, but empty content was rejected
                        // above.
                        saveModeGuideConfig(context, data);
                        BCLLog.d("[checkAndUpdateModeGuideConfig] Success, version: " + modeGuideConfigInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BCLLog.e("[checkAndUpdateModeGuideConfig] Exception = " + e.getMessage());
                }
            }

            @Override
            public void onFailed(int errorCode) {
                BCLLog.e("[checkAndUpdateModeGuideConfig] onFailed, errorCode = " + errorCode);
            }
        });
    }

    /**
     * 获取模式说明配置版本号
     *
     * @return 版本号
     */
    private static int getModeGuideConfigVersion() {
        return TDLocalSandboxManage.getInstance("mode_guide_config_version").getInt("keyModeGuideVersion", 0);
    }

    /**
     * 保存模式说明配置版本号
     *
     * @param version 版本号
     */
    public static void saveModeGuideConfigVersion(int version) {
        TDLocalSandboxManage.getInstance("mode_guide_config_version").put("keyModeGuideVersion", version);
    }

    /**
     * 保存模式说明配置
     *
     * @param context
     * @param result  配置数据
     */
    public static void saveModeGuideConfig(Context context, String result) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage.getInstance("mode_guide_config").put("keyModeGuide", result);
    }

    /**
     * 获取模式说明配置
     *
     * @param context
     * @return 配置数据
     */
    public static String getModeGuideConfig(Context context) {
        if (context == null) {
            return "";
        }
        return TDLocalSandboxManage.getInstance("mode_guide_config").getString("keyModeGuide", "");
    }

    /**
     * 检查并更新实时流配置
     *
     * @param context
     * @param realPlayStreamVersion 服务器返回的版本号
     */
    public static void checkAndUpdateRealPlayStreamConfig(final Context context, final int realPlayStreamVersion) {
        if (context == null) {
            return;
        }
        // Only a strictly newer version fetches. Failures here are silent, with no logging.
        if (realPlayStreamVersion <= getRealPlayStreamConfigVersion()) {
            return;
        }
        TDDataSDK.getInstance().getSystemInfoById(REALPLAY_STREAM_CONFIG_INFO, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int ret = jsonObject.optInt("ret");
                    String data = jsonObject.optString("content");
                    if (TextUtils.isEmpty(data)) {
                        return;
                    }
                    if (ret == 0) {
                        //检查是否需要清除本地存储
                        AppUtils.checkAndClearLocalSP(context, data);
                        // checkAndClearLocalSP must run before this save because it compares the
                        // new content with the config stored so far.
                        saveRealPlayStreamConfig(context, data);
                        saveRealPlayStreamConfigVersion(realPlayStreamVersion);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int errorCode) {
            }
        });
    }


    /**
     * 检查并清除本地存储
     *
     * @param context
     * @param dataJson  服务器返回的JSON
     */
    private static void checkAndClearLocalSP(Context context, String dataJson) {
        if (TextUtils.isEmpty(dataJson)) {
            return;
        }
        try {
            JSONObject dataJsonObject = new JSONObject(dataJson);
            // The incoming config must hold both streamConfig and mainStreamProducts, otherwise
            // nothing is cleared.
            JSONObject dataJsonStreamConfig = dataJsonObject.optJSONObject("streamConfig");
            if (dataJsonStreamConfig == null) {
                return;
            }
            JSONArray dataJsonMainStreamProducts = dataJsonObject.optJSONArray("mainStreamProducts");
            if (dataJsonMainStreamProducts == null) {
                return;
            }
            // needClearLocalSP is read from the new content; optInt gives 0 when absent.
            int needClearLocalSp = dataJsonObject.optInt("needClearLocalSP");
            String localJson = getRealPlayStreamConfig(context);
            // With no usable local config, the stream stores are always cleared, whatever
            // needClearLocalSP says.
            if (TextUtils.isEmpty(localJson)) {
                clearStreamSP();
                return;
            }
            JSONObject localJsonObject = new JSONObject(localJson);
            JSONObject localJsonStreamConfig = localJsonObject.optJSONObject("streamConfig");
            if (localJsonStreamConfig == null) {
                clearStreamSP();
                return;
            }
            JSONArray localJsonMainStreamProducts = localJsonObject.optJSONArray("mainStreamProducts");
            if (localJsonMainStreamProducts == null) {
                clearStreamSP();
                return;
            }
            // With both configs complete, clearing needs a change in either section's JSON text
            // and needClearLocalSP equal to 1.
            if ((!dataJsonStreamConfig.toString().equals(localJsonStreamConfig.toString()) || !dataJsonMainStreamProducts.toString().equals(localJsonMainStreamProducts.toString())) && needClearLocalSp == 1) {
                clearStreamSP();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void clearStreamSP() {
        // Wipes the per-device stream choice and buffer frame count stores, so stream defaults
        // apply again.
        TDLocalSandboxManage.getInstance("RealPlayVideoStream").clear();
        TDLocalSandboxManage.getInstance("RealPlayVideoBufferFrameCount").clear();
    }

    /**
     * 获取实时流配置版本号
     *
     * @return 版本号
     */
    private static int getRealPlayStreamConfigVersion() {
        // Default 0, so a first server version of 1 starts a fetch.
        return TDLocalSandboxManage.getInstance("realplay_stream_config_version").getInt("keyRealPlayStreamConfigVersion", 0);
    }

    /**
     * 保存实时流配置版本号
     *
     * @param version 版本号
     */
    public static void saveRealPlayStreamConfigVersion(int version) {
        TDLocalSandboxManage.getInstance("realplay_stream_config_version").put("keyRealPlayStreamConfigVersion", version);
    }

    /**
     * 保存实时流配置
     *
     * @param context
     * @param result  配置数据
     */
    public static void saveRealPlayStreamConfig(Context context, String result) {
        if (context == null) {
            return;
        }
        // Stored without an empty check; callers already reject empty content.
        TDLocalSandboxManage.getInstance("realplay_stream_config").put("keyRealPlayStreamConfig", result);
    }

    /**
     * 获取实时流配置
     *
     * @param context
     * @return 配置数据
     */
    public static String getRealPlayStreamConfig(Context context) {
        if (context == null) {
            return "";
        }
        return TDLocalSandboxManage.getInstance("realplay_stream_config").getString("keyRealPlayStreamConfig", "");
    }

    /**
     * 检查当前APP是否在支持列表中
     *
     * @param context
     * @return 存在返回true
     */
    public static boolean isAppSupportServerStreamConfig(Context context) {
        String config = getRealPlayStreamConfig(context);
        if (TextUtils.isEmpty(config)) {
            return false;
        }
        try {
            JSONObject rootJson = new JSONObject(config);
            // Lists soft types. 888 matches every app, and otherwise the app's own soft type must
            // appear.
            JSONArray supportAppsArray = rootJson.optJSONArray("supportApps");
            if (supportAppsArray == null || supportAppsArray.length() == 0) {
                return false;
            }
            AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
            if (appConfigInfo == null) {
                return false;
            }
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus == null) {
                return false;
            }
            for (int i = 0; i < supportAppsArray.length(); i++) {
                int softType = supportAppsArray.optInt(i);
                if (functionStatus.getSoftType() == softType || softType == 888) {
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 检查设备是否在默认使用主码流的产品列表中
     *
     * @param context
     * @param host    设备对象
     * @return 存在返回true
     */
    public static boolean isProductSupportMainStream(Context context, Host host) {
        if (host == null) return false;
        String streamConfig = getRealPlayStreamConfig(context);
        if (TextUtils.isEmpty(streamConfig)) {
            return false;
        }
        try {
            JSONObject rootJson = new JSONObject(streamConfig);
            // The host's product type must equal one of the listed product ids.
            JSONArray mainStreamProductsArray = rootJson.optJSONArray("mainStreamProducts");
            if (mainStreamProductsArray == null || mainStreamProductsArray.length() == 0) {
                return false;
            }
            for (int i = 0; i < mainStreamProductsArray.length(); i++) {
                int productId = mainStreamProductsArray.optInt(i);
                if (host.getProductType() == productId) {
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 检查设备类型是否支持主码流
     *
     * @param context
     * @param deviceType 设备类型
     * @return 是否支持主码流
     */
    public static boolean isDeviceDefaultMainStream(Context context, int deviceType) {
        String config = getRealPlayStreamConfig(context);
        if (TextUtils.isEmpty(config)) {
            return false;
        }
        try {
            JSONObject rootJson = new JSONObject(config);
            JSONObject streamConfigJson = rootJson.optJSONObject("streamConfig");
            if (streamConfigJson == null) {
                return false;
            }
            int result = 0;
            // An unknown device type leaves result at 0, and a missing field also reads 0 through
            // optInt, both giving false.
            switch (deviceType) {
                case DEVICE_TYPE_NORMAL_IPC:
                    result = streamConfigJson.optInt("normalIPC");
                    break;
                case DEVICE_TYPE_WIFI_IPC:
                    result = streamConfigJson.optInt("wifiIPC");
                    break;
                case DEVICE_TYPE_4G_IPC:
                    result = streamConfigJson.optInt("4gIPC");
                    break;
                case DEVICE_TYPE_NVR_CHANNEL:
                    result = streamConfigJson.optInt("nvrChannel");
                    break;
            }
            return result == 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void saveIgnoreModeGuideTime(Context mContext, long time) {
        if (mContext == null) return;
        // The ignore time and never-show flag share one store. checkAndUpdateModeGuideConfig
        // resets both when the guide changes.
        TDLocalSandboxManage.getInstance("SP_ModeGuideIgnoreTime").put("KEY_ModeGuideIgnoreTime", time);
    }

    public static long getIgnoreModeGuideTime(Context mContext) {
        if (mContext == null)
            return 0;
        return TDLocalSandboxManage.getInstance("SP_ModeGuideIgnoreTime").getLong("KEY_ModeGuideIgnoreTime", 0L);
    }

    public static void saveNeverShowModeGuide(Context mContext, boolean isNeverShow) {
        if (mContext == null) return;
        TDLocalSandboxManage.getInstance("SP_ModeGuideIgnoreTime").put("keyModeGuideNeverShow", isNeverShow);
    }

    public static boolean isNeverShowModeGuide(Context mContext) {
        if (mContext == null) return false;
        return TDLocalSandboxManage.getInstance("SP_ModeGuideIgnoreTime").getBoolean("keyModeGuideNeverShow", false);
    }

    /**
     * 判断双目设备是否为默认上下格式
     */
    public static boolean isBinocularDeviceDefaultDownUp(Host host) {
        if (host == null) return false;
        if (host.getChannels() == null) return false;
        // Exactly two channels are required, so single-lens and multi-channel hosts return false.
        if (host.getChannels().size() != 2) return false;
        boolean isBinocularDevice = TDDataSDK.getInstance().isBinocularDevice(host);
        boolean isDual = host.isDualLensNonStitching();
        // True only for ALI or P2PPRO hosts that the SDK calls binocular and that are not
        // dual-lens non-stitching.
        return (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue() || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue())
                && isBinocularDevice
                && !isDual;
    }

    /**
     * 判断双目设备是否为左右格式
     */
    public static boolean isBinocularDeviceDefaultLeftRight(Host host) {
        if (host == null) return false;
        if (host.getChannels() == null) return false;
        if (host.getChannels().size() != 2) return false;
        boolean isBinocularDevice = TDDataSDK.getInstance().isBinocularDevice(host);
        boolean isDual = host.isDualLensNonStitching();
        // Same checks as the down-up case but requires dual-lens non-stitching, so for any host at
        // most one of the two is true.
        return (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue() || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue())
                && isBinocularDevice
                && isDual;
    }

    /**
     * Threshold in dp for the larger screen side.
     */
    private static final int MIN_UP_DOWN_SCREEN_HEIGHT_DP = 780;

    public static boolean isScreenSupportUpDownScreen() {
        int heightPixel = com.blankj.utilcode.util.ScreenUtils.getScreenHeight();
        int widthPixel = com.blankj.utilcode.util.ScreenUtils.getScreenWidth();
        // Treated as unsupported data only when both sides are 0 or less, in which case up-down is
        // allowed.
        if (heightPixel <= 0 && widthPixel <= 0) {
            return true;
        }
        float density = Resources.getSystem().getDisplayMetrics().density;
        if (density <= 0) {
            return true;
        }
        // Uses the larger side in dp. 2400 px at density 3.0 gives 800, which passes; 2160 px
        // gives 720, which fails.
        int screenMinSizeDp = (int) (Math.max(heightPixel, widthPixel) / density);
        if (screenMinSizeDp <= 0) {
            return true;
        }
        return screenMinSizeDp >= MIN_UP_DOWN_SCREEN_HEIGHT_DP;
    }

    /**
     * 判断双目设备是否强制走标准回放
     */
    public static boolean isBinocularForceStandardPlayback(Host host) {
        // Only down-up binocular hosts are forced, and only on screens tall enough for the up-down
        // layout.
        if (!AppUtils.isBinocularDeviceDefaultDownUp(host)) {
            return false;
        }
        return isScreenSupportUpDownScreen();
    }


    /**
     * 设置是否为安装后首次绑定设备
     */
    public static void setFirstBindAfterInstall(boolean isFirstBindAfterInstall) {
        TDLocalSandboxManage.getInstance("spUtils").put("is_first_bind_after_install", isFirstBindAfterInstall);
    }

    public static boolean isFirstBindAfterInstall(Context context) {
        if (context == null) return false;
        // Defaults to true, so an install counts as first bind until false is stored.
        return TDLocalSandboxManage.getInstance("spUtils").getBoolean("is_first_bind_after_install", true);
    }

    /**
     * 广告强制开启
     *
     * @param context
     * @param newVer
     */
    public static void checkForceOpenAd(final Context context, final int newVer) {
        if (context == null) {
            BCLLog.e("checkForceOpenAd context == null");
            return;
        }
        // 0 or less means no force-open version, so nothing happens.
        if (newVer <= 0) {
            BCLLog.d("checkForceOpenAd forceOpenVer <= 0, skip");
            return;
        }

        int cacheVer = getAdForceOpenVersion(context);
        // A changed version fetches the list, which then runs the check. Otherwise the cached list
        // is checked directly.
        if (newVer != cacheVer) {
            fetchAdForceOpenList(context, newVer);
        } else {
            checkAndForceOpenAd(context);
        }
    }

    public static void saveAdForceOpenVersion(Context context, int new_ver) {
        if (context == null) return;
        TDLocalSandboxManage.getInstance("spUtils").put("ad_force_open_version", new_ver);
    }

    public static int getAdForceOpenVersion(Context context) {
        if (context == null) {
            return 0;
        }
        // Default 0, which never equals a positive newVer, so the first call always fetches.
        return TDLocalSandboxManage.getInstance("spUtils").getInt("ad_force_open_version", 0);
    }

    public static void saveAdForceOpenVersionList(Context context, String new_list) {
        if (context == null) return;
        TDLocalSandboxManage.getInstance("spUtils").put("ad_force_open_list", new_list);
    }

    public static String getAdForceOpenVersionList(Context context) {
        if (context == null) return "";
        return TDLocalSandboxManage.getInstance("spUtils").getString("ad_force_open_list", "");
    }

    /**
     * 获取广告强制开启列表
     *
     * @param context
     * @param newVer
     */
    private static void fetchAdForceOpenList(final Context context, final int newVer) {
        if (context == null) {
            BCLLog.e("fetchAdForceOpenList context == null");
            return;
        }
        TDDataSDK.getInstance().getSystemInfoById(AD_FORCE_OPEN, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    BCLLog.e("fetchAdForceOpenList result is empty");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int ret = jsonObject.optInt("ret");
                    // A ret other than 0 saves nothing, so the next check fetches again.
                    if (ret != 0) return;
                    JSONArray contentArray = jsonObject.optJSONArray("content");
                    // A missing content array stores "", which makes checkAndForceOpenAd skip.
                    String listJson = contentArray != null ? contentArray.toString() : "";
                    saveAdForceOpenVersionList(context, listJson);
                    // The version is saved after the list, then the check runs on the new list.
                    saveAdForceOpenVersion(context, newVer);
                    BCLLog.d("fetchAdForceOpenList success, list = " + listJson);
                    checkAndForceOpenAd(context);
                } catch (Exception e) {
                    e.printStackTrace();
                    BCLLog.e("fetchAdForceOpenList Exception = " + e.getMessage());
                }
            }

            @Override
            public void onFailed(int errorCode) {
                BCLLog.e("fetchAdForceOpenList onFailed, errorCode = " + errorCode);
            }
        });
    }

    private static void checkAndForceOpenAd(Context context) {
        // Compares the installed versionName with each listed string; an empty or null name stops
        // the check.
        String currentVer = getVersionName(context);
        if (TextUtils.isEmpty(currentVer)) {
            BCLLog.e("checkAndForceOpenAd currentVersion is empty");
            return;
        }
        String listJson = getAdForceOpenVersionList(context);
        if (TextUtils.isEmpty(listJson)) {
            BCLLog.d("checkAndForceOpenAd listJson is empty, skip");
            return;
        }
        try {
            JSONArray array = new JSONArray(listJson);
            boolean matched = false;
            for (int i = 0; i < array.length(); i++) {
                String forcedVersion = array.optString(i);
                // Match is exact text, so "2.1" does not match "2.1.0".
                if (TextUtils.equals(currentVer, forcedVersion)) {
                    matched = true;
                    break;
                }
            }

            if (matched) {
                // The ad service is looked up by router path. If it can't be resolved, nothing is
                // reset.
                AdProvider mAdServiceProvider = (AdProvider) ARouter.getInstance().build("/calnenor/service/AdServiceImpl").navigation();
                if (mAdServiceProvider != null) {
                    mAdServiceProvider.checkAppUpgradeAndResetAdStatus();
                }
            } else {
                BCLLog.d("checkAndForceOpenAd current version " + currentVer + " not in force open list");
            }
        } catch (Exception e) {
            e.printStackTrace();
            BCLLog.e("checkAndForceOpenAd Exception = " + e.getMessage());
        }
    }

    /**
     * 检查并更新NTP服务器配置
     *
     * @param context
     * @param statusCfgUpd 服务器返回的配置版本号
     */
    public static void checkAndUpdateNTPServerConfig(final Context context, final int statusCfgUpd) {
        if (context == null) {
            return;
        }

        // 0 or less means no config version, so neither a fetch nor a cache load happens.
        if (statusCfgUpd <= 0) {
            return;
        }

        int localVersion = getNTPServerConfigVersion();

        // A newer version fetches. Otherwise the cached list is pushed into DNTPTimeManager, so
        // its cache is filled on each call.
        if (statusCfgUpd > localVersion) {
            TDDataSDK.getInstance().getSystemInfoById(NTP_SERVER_CONFIG_ID, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String result) {
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int ret = jsonObject.optInt("ret");
                        String data = jsonObject.optString("content");
                        if (TextUtils.isEmpty(data)) {
                            return;
                        }
                        if (ret == 0) {
                            saveNTPServerConfigVersion(statusCfgUpd);
                            // Version and raw data are saved before parsing. A parse failure still
                            // leaves them saved, and the manager is not updated on this call.
                            saveNTPServerConfigData(data);
                            Gson gson = new Gson();
                            List<NTPServerConfig> configs = gson.fromJson(data, new TypeToken<List<NTPServerConfig>>() {
                            }.getType());
                            DNTPTimeManager.getInstance().cacheNTPServerConfigs(configs);
                            BCLLog.d("[checkAndUpdateNTPServerConfig] Success, version: " + statusCfgUpd);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        BCLLog.e("[checkAndUpdateNTPServerConfig] Exception = " + e.getMessage());
                    }
                }

                @Override
                public void onFailed(int errorCode) {
                    BCLLog.e("[checkAndUpdateNTPServerConfig] onFailed, errorCode = " + errorCode);
                }
            });
        } else {
            String cachedData = getNTPServerConfigData();
            if (!TextUtils.isEmpty(cachedData)) {
                try {
                    Gson gson = new Gson();
                    List<NTPServerConfig> configs = gson.fromJson(cachedData, new TypeToken<List<NTPServerConfig>>() {
                    }.getType());
                    DNTPTimeManager.getInstance().cacheNTPServerConfigs(configs);
                } catch (Exception e) {
                    // A bad cached list is only logged. The manager keeps its current state.
                    BCLLog.d("[checkAndUpdateNTPServerConfig] parse cached config error: " + e.getMessage());
                }
            }
        }
    }

    /**
     * 清除NTP服务器配置缓存
     */
    public static void clearNTPServerConfig() {
        TDLocalSandboxManage.getInstance(SP_NTP_CONFIG).clear();
        // Passing null empties the manager's cached list too, not only the stored copy.
        DNTPTimeManager.getInstance().cacheNTPServerConfigs(null);
        BCLLog.d("[AppUtils] NTP server config cache cleared");
    }

    /**
     * 获取NTP服务器配置版本号
     *
     * @return 版本号，未获取到时为0
     */
    private static int getNTPServerConfigVersion() {
        // Default 0, so the first positive server version starts a fetch.
        return TDLocalSandboxManage.getInstance(SP_NTP_CONFIG).getInt(KEY_NTP_CONFIG_VERSION, 0);
    }

    /**
     * 保存NTP服务器配置版本号
     *
     * @param statusCfgUpd 版本号
     */
    private static void saveNTPServerConfigVersion(int statusCfgUpd) {
        TDLocalSandboxManage.getInstance(SP_NTP_CONFIG).put(KEY_NTP_CONFIG_VERSION, statusCfgUpd);
    }

    /**
     * 获取NTP服务器配置数据
     *
     * @return JSON字符串，未获取到时为空字符串
     */
    private static String getNTPServerConfigData() {
        return TDLocalSandboxManage.getInstance(SP_NTP_CONFIG).getString(KEY_NTP_CONFIG_DATA, "");
    }

    /**
     * 保存NTP服务器配置数据
     *
     * @param data JSON字符串
     */
    private static void saveNTPServerConfigData(String data) {
        if (TextUtils.isEmpty(data)) return;
        TDLocalSandboxManage.getInstance(SP_NTP_CONFIG).put(KEY_NTP_CONFIG_DATA, data);
    }

    /**
     * 检查并更新云端升级配置
     */
    public static void checkAndUpdateCloudUpgradeConfig(final Context context, final int cloudUpgradeConfigVersion) {
        if (context == null) {
            return;
        }
        // 0 or less means no config version, so nothing is fetched.
        if (cloudUpgradeConfigVersion <= 0) {
            return;
        }

        int localVersion = getCloudUpgradeConfigVersion();
        if (cloudUpgradeConfigVersion > localVersion) {
            TDDataSDK.getInstance().getSystemInfoById(CLOUD_UPGRADE_CONFIG_ID, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String result) {
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int ret = jsonObject.optInt("ret");
                        String data = jsonObject.optString("content");
                        if (TextUtils.isEmpty(data)) {
                            return;
                        }
                        if (ret == 0) {
                            saveCloudUpgradeConfigVersion(cloudUpgradeConfigVersion);
                            saveCloudUpgradeConfigData(data);
                            // The bean is built from the content and saved again as JSON. If Gson
                            // fails, the version and raw data stay saved but the bean does not.
                            saveCloudUpgradeConfigBean(new Gson().fromJson(data, CloudUpgradeConfig.class));
                            BCLLog.d("[checkAndUpdateCloudUpgradeConfig] Success, version: " + cloudUpgradeConfigVersion);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        BCLLog.e("[checkAndUpdateCloudUpgradeConfig] Exception = " + e.getMessage());
                    }
                }

                @Override
                public void onFailed(int errorCode) {
                    BCLLog.e("[checkAndUpdateCloudUpgradeConfig] onFailed, errorCode = " + errorCode);
                }
            });
        }
    }

    /**
     * 清除云端升级配置缓存
     */
    public static void clearCloudUpgradeConfig() {
        // Drops the version, the raw data and the bean at once, so the next positive version
        // fetches again.
        TDLocalSandboxManage.getInstance(SP_CLOUD_UPGRADE_CONFIG).clear();
        BCLLog.d("[AppUtils] Cloud upgrade config cache cleared");
    }

    private static int getCloudUpgradeConfigVersion() {
        return TDLocalSandboxManage.getInstance(SP_CLOUD_UPGRADE_CONFIG).getInt(KEY_CLOUD_UPGRADE_CONFIG_VERSION, 0);
    }

    public static void saveCloudUpgradeConfigVersion(int configVersion) {
        TDLocalSandboxManage.getInstance(SP_CLOUD_UPGRADE_CONFIG).put(KEY_CLOUD_UPGRADE_CONFIG_VERSION, configVersion);
    }

    public static String getCloudUpgradeConfigData() {
        return TDLocalSandboxManage.getInstance(SP_CLOUD_UPGRADE_CONFIG).getString(KEY_CLOUD_UPGRADE_CONFIG_DATA, "");
    }

    private static void saveCloudUpgradeConfigData(String data) {
        if (TextUtils.isEmpty(data)) return;
        TDLocalSandboxManage.getInstance(SP_CLOUD_UPGRADE_CONFIG).put(KEY_CLOUD_UPGRADE_CONFIG_DATA, data);
    }

    public static CloudUpgradeConfig getCloudUpgradeConfigBean() {
        String data = TDLocalSandboxManage.getInstance(SP_CLOUD_UPGRADE_CONFIG).getString(KEY_CLOUD_UPGRADE_CONFIG_BEAN, "");
        // Null when nothing is stored or the bean JSON doesn't parse.
        if (TextUtils.isEmpty(data)) return null;
        try {
            return new Gson().fromJson(data, CloudUpgradeConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
            BCLLog.e("[getCloudUpgradeConfigBean] parse bean error: " + e.getMessage());
            return null;
        }
    }

    public static boolean isCloudSecondUpgradeCheck() {
        CloudUpgradeConfig cloudUpgradeConfigBean = getCloudUpgradeConfigBean();
        if (cloudUpgradeConfigBean == null) {
            return false;
        }
        // Only an enablePrompt of exactly 1 turns the second check on. No bean gives false.
        return cloudUpgradeConfigBean.getEnablePrompt() == 1;
    }

    private static void saveCloudUpgradeConfigBean(CloudUpgradeConfig config) {
        if (config == null) return;
        // A null config is ignored, keeping the previous bean.
        TDLocalSandboxManage.getInstance(SP_CLOUD_UPGRADE_CONFIG).put(KEY_CLOUD_UPGRADE_CONFIG_BEAN, new Gson().toJson(config));
    }

    /**
     * 检查云端升级白名单版本是否变化，变化则拉取最新地址并更新本地缓存
     */
    public static void checkAndUpdateCloudUpgradeWhitelist(final Context context, final int whitelistVersion) {
        if (context == null) {
            return;
        }
        // 0 or less means no whitelist version.
        if (whitelistVersion <= 0) {
            return;
        }
        int localVersion = getCloudUpgradeWhitelistVersion();
        // Only a strictly newer version fetches.
        if (whitelistVersion <= localVersion) {
            return;
        }
        TDDataSDK.getInstance().getSystemInfoById(CLOUD_UPGRADE_WHITELIST_ID, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int ret = jsonObject.optInt("ret");
                    String content = jsonObject.optString("content");
                    if (ret != 0 || TextUtils.isEmpty(content)) {
                        return;
                    }
                    // The content holds a base "url" and a "data" path, joined by
                    // parseCloudUpgradeWhitelistFileUrl.
                    String fileUrl = parseCloudUpgradeWhitelistFileUrl(content);
                    if (TextUtils.isEmpty(fileUrl)) {
                        BCLLog.e(TAG, "[checkAndUpdateCloudUpgradeWhitelist] fileUrl is empty, content = " + content);
                        return;
                    }
                    // The address is saved before the download. The version is saved only after a
                    // successful download.
                    saveCloudUpgradeWhitelistAddress(content);
                    downloadCloudUpgradeWhitelist(fileUrl, whitelistVersion);
                } catch (Exception e) {
                    e.printStackTrace();
                    BCLLog.e(TAG, "[checkAndUpdateCloudUpgradeWhitelist] Exception = " + e.getMessage());
                }
            }

            @Override
            public void onFailed(int errorCode) {
                BCLLog.e(TAG, "[checkAndUpdateCloudUpgradeWhitelist] onFailed, errorCode = " + errorCode);
            }
        });
    }

    private static void downloadCloudUpgradeWhitelist(String fileUrl, final int whitelistVersion) {
        // Plain GET on the joined URL with no extra parameters.
        OkHttpTool.getInstance().doGet(fileUrl, null, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                BCLLog.e(TAG, "[downloadCloudUpgradeWhitelist] onFailure = " + e.getMessage());
            }

            @Override
            public void onSuccess(Response response, String string) {
                List<String> barcodes = parseCloudUpgradeWhitelistJson(string);
                // An empty or unparsable file saves nothing, so the version stays old and the next
                // check retries.
                if (barcodes.isEmpty()) {
                    BCLLog.e(TAG, "[downloadCloudUpgradeWhitelist] barcodes is empty");
                    return;
                }
                saveCloudUpgradeWhitelistList(barcodes);
                // The in-memory list is replaced too, so isInCloudUpgradeWhitelist sees the new
                // list without reloading.
                sCloudUpgradeWhitelist = barcodes;
                saveCloudUpgradeWhitelistVersion(whitelistVersion);
                BCLLog.d(TAG, "[downloadCloudUpgradeWhitelist] Success, version = " + whitelistVersion + ", size = " + barcodes.size());
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.e(TAG, "[downloadCloudUpgradeWhitelist] onError, errorCode = " + errorCode);
            }
        });
    }

    public static String parseCloudUpgradeWhitelistFileUrl(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(content);
            String baseUrl = jsonObject.optString("url");
            String path = jsonObject.optString("data");
            if (TextUtils.isEmpty(baseUrl) || TextUtils.isEmpty(path)) {
                return "";
            }
            // Drops one duplicate slash, so "a/" + "/b" gives "a/b". Otherwise it joins as is, so
            // "a" + "b" gives "ab" with no slash inserted.
            if (baseUrl.endsWith("/") && path.startsWith("/")) {
                return baseUrl + path.substring(1);
            }
            return baseUrl + path;
        } catch (Exception e) {
            e.printStackTrace();
            BCLLog.e(TAG, "[parseCloudUpgradeWhitelistFileUrl] Exception = " + e.getMessage());
        }
        // Any parse error gives an empty string, which the caller treats as no URL.
        return "";
    }

    public static List<String> parseCloudUpgradeWhitelistJson(String json) {
        List<String> barcodes = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return barcodes;
        }
        try {
            // Expects a JSON array of strings. Empty or null entries are dropped, and a parse
            // error gives an empty list.
            List<String> items = com.alibaba.fastjson.JSON.parseArray(json, String.class);
            if (items != null) {
                for (String item : items) {
                    if (!TextUtils.isEmpty(item)) {
                        barcodes.add(item);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            BCLLog.e(TAG, "[parseCloudUpgradeWhitelistJson] Exception = " + e.getMessage());
        }
        return barcodes;
    }

    /**
     * Lazily loaded cache of the barcode list. volatile makes a new list set on the callback
     * thread visible to readers on other threads.
     */
    private static volatile List<String> sCloudUpgradeWhitelist;

    /**
     * 判断目标是否在云端升级白名单中
     */
    public static boolean isInCloudUpgradeWhitelist(String target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        }
        List<String> whitelist = sCloudUpgradeWhitelist;
        if (whitelist == null || whitelist.isEmpty()) {
            // An empty cache reloads from the store, and keeps reloading on each call while the
            // store is empty too.
            whitelist = getCloudUpgradeWhitelistFromCache();
            sCloudUpgradeWhitelist = whitelist;
        }
        // Exact, case-sensitive match.
        return whitelist.contains(target);
    }

    private static List<String> getCloudUpgradeWhitelistFromCache() {
        String json = TDLocalSandboxManage.getInstance(SP_CLOUD_UPGRADE_WHITELIST).getString(KEY_CLOUD_UPGRADE_WHITELIST_LIST, "");
        return parseCloudUpgradeWhitelistJson(json);
    }

    private static void saveCloudUpgradeWhitelistList(List<String> list) {
        // An empty list is not written, so the stored list is only replaced by a non-empty one.
        if (list == null || list.isEmpty()) {
            return;
        }
        TDLocalSandboxManage.getInstance(SP_CLOUD_UPGRADE_WHITELIST).put(KEY_CLOUD_UPGRADE_WHITELIST_LIST, com.alibaba.fastjson.JSON.toJSONString(list));
    }

    private static int getCloudUpgradeWhitelistVersion() {
        return TDLocalSandboxManage.getInstance(SP_CLOUD_UPGRADE_WHITELIST).getInt(KEY_CLOUD_UPGRADE_WHITELIST_VERSION, 0);
    }

    private static void saveCloudUpgradeWhitelistVersion(int version) {
        // Called only after the list is saved, so the version never runs ahead of the data.
        TDLocalSandboxManage.getInstance(SP_CLOUD_UPGRADE_WHITELIST).put(KEY_CLOUD_UPGRADE_WHITELIST_VERSION, version);
    }

    private static void saveCloudUpgradeWhitelistAddress(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // The raw JSON the file URL was built from, kept alongside the list.
        TDLocalSandboxManage.getInstance(SP_CLOUD_UPGRADE_WHITELIST).put(KEY_CLOUD_UPGRADE_WHITELIST_ADDRESS, content);
    }

    /**
     * 清除云端升级白名单缓存
     */
    public static void clearCloudUpgradeWhitelist() {
        TDLocalSandboxManage.getInstance(SP_CLOUD_UPGRADE_WHITELIST).clear();
        // Clearing the field makes the next lookup reload from the now empty store.
        sCloudUpgradeWhitelist = null;
        BCLLog.d(TAG, "[AppUtils] Cloud upgrade whitelist cache cleared");
    }

    /**
     * 保存云端升级提示抑制设备记录
     *
     * @param deviceId       设备ID
     * @param targetVersion  目标版本号
     * @param suppressUntil  抑制截止时间(毫秒值)
     */
    public static void saveCloudUpgradeSuggestSuppress(String deviceId, String targetVersion, long suppressUntil) {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        // Keyed by the v2 prefix plus the device id. A later call for the same device overwrites
        // the record.
        CloudUpgradeSuggestSuppress info = new CloudUpgradeSuggestSuppress();
        info.setTargetVersion(targetVersion);
        info.setSuppressUntilMillis(suppressUntil);
        String key = KEY_CLOUD_UPGRADE_SUGGEST_SUPPRESS_PREFIX + deviceId;
        TDLocalSandboxManage.getInstance(SP_CLOUD_UPGRADE_SUGGEST_SUPPRESS).put(key, new Gson().toJson(info));
    }

    /**
     * 获取云端升级推荐提示抑制记录
     *
     * @param deviceId 设备ID
     * @return 抑制记录或 null
     */
    public static CloudUpgradeSuggestSuppress getCloudUpgradeSuggestSuppress(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        String key = KEY_CLOUD_UPGRADE_SUGGEST_SUPPRESS_PREFIX + deviceId;
        // Null for an unknown device or a record that doesn't parse.
        String data = TDLocalSandboxManage.getInstance(SP_CLOUD_UPGRADE_SUGGEST_SUPPRESS).getString(key, "");
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            return new Gson().fromJson(data, CloudUpgradeSuggestSuppress.class);
        } catch (Exception e) {
            e.printStackTrace();
            BCLLog.e("[getCloudUpgradeSuggestSuppress] parse record error: " + e.getMessage());
            return null;
        }
    }

    /**
     * 清除指定设备的云端升级提示抑制记录
     *
     * @param deviceId 设备ID
     */
    public static void clearCloudUpgradeSuggestSuppress(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        String key = KEY_CLOUD_UPGRADE_SUGGEST_SUPPRESS_PREFIX + deviceId;
        // Removes both the v2 key and the older-prefix key for this device.
        TDLocalSandboxManage.getInstance(SP_CLOUD_UPGRADE_SUGGEST_SUPPRESS).remove(key);
        String legacyKey = KEY_CLOUD_UPGRADE_SUGGEST_SUPPRESS_LEGACY_PREFIX + deviceId;
        TDLocalSandboxManage.getInstance(SP_CLOUD_UPGRADE_SUGGEST_SUPPRESS).remove(legacyKey);
    }

    /**
     * 获取摄像头权限的状态
     * @param context
     * @return
     */
    public static boolean isCameraPermission(Context context) {
        // Uses an Android SharedPreferences file named camera_permission directly, not a
        // TDLocalSandboxManage store. The default is false.
        SharedPreferences use = context.getSharedPreferences("camera_permission", Context.MODE_PRIVATE);
        boolean cameraTag = use.getBoolean("camera_tag", false);
        return cameraTag;
    }

    /**
     * 保存摄像头权限的状态
     * @param context
     * @param status
     */
    public static void saveCameraPermission(Context context,boolean status){
        SharedPreferences use = context.getSharedPreferences("camera_permission", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = use.edit();
        // apply() writes to disk asynchronously, but the in-memory value is visible to the getter
        // at once.
        edit.putBoolean("camera_tag",status).apply();

    }
}
