/*
 * Keeps the cloud-service configuration in two local sandbox stores and answers whether the app, a
 * region or a device may use the service. saveCloudConfig writes the server's master switches and
 * version numbers into the sys_config store and the static configBean. initCloudConfig rebuilds
 * configBean from that store, but only once the "p2pV3State" key exists. The four checkAndUpdate
 * methods compare a locally saved version with the version in configBean; when they differ, they
 * fetch pay channels, host apps, countries or P2P product types through TDDataSDK, cache the
 * content and the version in the support store, and rebuild configBean. The is... checks combine
 * those caches with the build soft type, the current area and the login state.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.bean.CloudRechargeConfigBean;
import com.mobile.commonlibrary.common.bean.ShareExtensionConfigBean;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc: 关于TD云服务 的一些配置激活功能等
 **/

public class ShareExtensionUtils {
    private static final String TAG = "ShareExtensionUtils";
    /**
     * Second log tag, under which the update checks also log their version numbers and fetched
     * data.
     */
    private static final String VALUE_ADDED_FUNCTION_TAG = "ValueAddedFunction";

    // ----------------------------------------------
    private static final String SYSTEM_INFO_ID_SHARE_EXTENSION_PAY_CHANNEL = "SHARE_EXTENSION_PAY_CHANNEL";//支付渠道配置
    /**
     * Each system info id here is passed to TDDataSDK.getSystemInfoById by the matching
     * checkAndUpdate method; the P2P product list uses its own SDK call instead.
     */
    private static final String SYSTEM_INFO_ID_SUPPORT_SHARE_EXTENSION_APPS = "SUPPORT_SHARE_EXTENSION_APPS";//支持云服务的APP

    private static final String SYSTEM_INFO_ID_SUPPORT_SE_COUNTRY = "SUPPORT_SE_COUNTRY";//支持云服务的国家

    public static final int TYPE_SUPPORT = 1;//支持
    public static final int TYPE_NOT_SUPPORT = 0;//不支持
    /**
     * Used by getCurrentChannelIsSupportCloudBySoftType when no host app list is cached. It is a
     * JSON array holding only soft type 10, so before the first successful fetch only soft type 10
     * counts as supported.
     */
    private static final String DEFAULT_IS_SUPPORT_SHARE_EXTENSION_APPS = "[10]";

    /**
     * Codes 1, 2 and 3 match the channel numbers in the pay channel data that
     * getPayChannelByCountryAbbreviation reads.
     */
    public enum PAYMENT_METHOD {
        ALIPAY(1),
        WECHAT(2),
        RECH_CARD(3);

        public int value;

        PAYMENT_METHOD(int value) {
            this.value = value;
        }
    }

    /**
     * When true, isConfigAliSupportCloud and isConfigP2PProSupportCloud return true before any
     * stored config is read. The device checks still apply their other conditions: product type,
     * pay channels and login.
     */
    public static boolean IS_USER_IN_PAY_WHITE_LIST = false; // 用户是否在支付测试白名单中
    /**
     * In-memory copy of the server config. It stays null until saveCloudConfig parses a config or
     * initCloudConfig finds one stored, and clearCloudServerConfig sets it back to null. The
     * readers call initCloudConfig first when it is null.
     */
    public static ShareExtensionConfigBean configBean;

    /**
     * 清空云更新内容；
     *
     * @param context 上下文，为空时不处理
     */
    public static void clearCloudServerConfig(Context context) {
        // The context is only checked here; the stores are reached without it, and a null context
        // leaves everything in place.
        if (null == context) {
            return;
        }

        // With both stores emptied, initCloudConfig finds no "p2pV3State" key and leaves
        // configBean null. The checkAndUpdate methods then do nothing until saveCloudConfig runs
        // again.
        TDLocalSandboxManage.getInstance("share_extension_product_support").clear();
        TDLocalSandboxManage.getInstance("share_extension_product_sys_config").clear();
        configBean = null;
    }

    /**
     * 更新钱用云服务支付方式等配置
     * <p>
     * (map,{"国家缩写":[1,2,3]})国家缩写：全球是00，中国是cn，1代表支付宝2代表微信3代表充值卡
     */
    public static void checkAndUpdateSupportPayMethodProductConfig() {
        // Loads the stored config on first use; if none was ever saved, configBean stays null and
        // the method returns without a request.
        if (null == configBean) {
            initCloudConfig();
        }
        if (null == configBean) {
            return;
        }

        //对比版本号，不同请求服务器
        int localPayChannelVer = getLocPayMethodVersionNum();
        // The server version comes from the cached config and the local one from the support
        // store. Any difference triggers a fetch, not only a higher server number. Example: local
        // 0 (never fetched) and server 3 fetches, and after success the local version becomes 3.
        int payChannelSerVerNum = configBean.payChannelVersionNum;
        BCLLog.d(VALUE_ADDED_FUNCTION_TAG, "[" + TAG + "] localPayChannelVer = " + localPayChannelVer);
        BCLLog.d(VALUE_ADDED_FUNCTION_TAG, "[" + TAG + "] payChannelSerVerNum = " + payChannelSerVerNum);
        if (localPayChannelVer != payChannelSerVerNum) {
            // The callback runs later and saves the version read above, not whatever configBean
            // holds when the response arrives.
            TDDataSDK.getInstance().getSystemInfoById(SYSTEM_INFO_ID_SHARE_EXTENSION_PAY_CHANNEL, new TDDataSDKLisenter.listener() {

                @Override
                public void onSuccess(String result) {
                    //请求成功
                    if (TextUtils.isEmpty(result)) {
                        BCLLog.e(TAG, "TextUtils.isEmpty(result)");
                        return;
                    }
                    try {
                        // A result that is not JSON throws and is caught below, so nothing is
                        // cached and the local version stays, leaving the next check to fetch
                        // again.
                        JSONObject jsonRet = new JSONObject(result);
                        // optInt gives 0 when "ret" is missing, so a response without ret counts
                        // as success as long as content is non-empty.
                        int ret = jsonRet.optInt("ret"); //成功为0
                        String data = jsonRet.optString("content");

                        if (TextUtils.isEmpty(data)) {
                            BCLLog.e(TAG, "TextUtils.isEmpty(data)");
                            return;
                        }
                        // Content is cached before the version is saved. If the process stops in
                        // between, the old local version causes a re-fetch rather than a new
                        // version paired with stale content. A nonzero ret saves nothing.
                        if (ret == 0) {

                            BCLLog.d(TAG, "[getSystemInfoById]_onSuccess_data = " + data);
                            BCLLog.d(VALUE_ADDED_FUNCTION_TAG, "[" + TAG + "] payChannelData = " + data);

                            // 缓存数据
                            savePayChannelInfo(data);
                            //保存服务器版本号，然后写会服务器配置
                            saveLocPayMethodVersionNum(payChannelSerVerNum);

                            // Rebuilds configBean so its local version fields match the store.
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
     * 更新钱用云支持的宿主APP列表
     */
    public static void checkAndUpdateSupportPayAppVersionServerConfig() {
        if (null == configBean) {
            initCloudConfig();
        }
        if (null == configBean) {
            return;
        }
        //对比版本号，不同请求服务器
        int localPayAppVer = getLocPayAppVersionNum();
        // Same version check as for pay channels, on payAppVersion. The local number lives under
        // "payAppVersion" in the support store, while the server number of the same name sits in
        // the sys_config store.
        int payAppSerVerNum = configBean.payAppVersion;
        if (localPayAppVer != payAppSerVerNum) {
            TDDataSDK.getInstance().getSystemInfoById(SYSTEM_INFO_ID_SUPPORT_SHARE_EXTENSION_APPS, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String result) {
                    //请求成功
                    if (TextUtils.isEmpty(result)) {
                        BCLLog.e(TAG, "TextUtils.isEmpty(result)");
                        return;
                    }
                    try {
                        JSONObject jsonRet = new JSONObject(result);
                        int ret = jsonRet.optInt("ret"); //成功为0
                        String data = jsonRet.optString("content");

                        if (TextUtils.isEmpty(data)) {
                            BCLLog.e(TAG, "TextUtils.isEmpty(data)");
                            return;
                        }
                        // On ret 0 the app list is cached for
                        // getCurrentChannelIsSupportCloudBySoftType, then the version is saved,
                        // then configBean is rebuilt.
                        if (ret == 0) {
                            BCLLog.d(TAG, "[getSystemInfoById]_onSuccess_data = " + data);
                            //缓存数据
                            saveSupportCloudAppsInfo(data);
                            //保存服务器版本号，然后写会服务器配置
                            saveLocPayAppVersionNum(payAppSerVerNum);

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
     * 钱用云服务支持的国家缩写（全球是00，中国是cn）
     * <p>
     * 本地版本号与服务器版本号不同时请求服务器更新
     */
    public static void checkAndUpdateSupportSECountryVersionServerConfig() {
        if (null == configBean) {
            initCloudConfig();
        }
        if (null == configBean) {
            return;
        }
        //对比版本号，不同请求服务器
        int localSupportSECountryVersionNum = getLocSupportSECountryVersionNum();
        // The local and server numbers both use the key "supportSECountryVersion", but in
        // different stores, so neither overwrites the other.
        int serSupportSECountryVersionNum = configBean.supportSECountryVersion;
        BCLLog.d(VALUE_ADDED_FUNCTION_TAG, "[" + TAG + "] localSECountryVer = " + localSupportSECountryVersionNum);
        BCLLog.d(VALUE_ADDED_FUNCTION_TAG, "[" + TAG + "] SECountrySerVerNum = " + serSupportSECountryVersionNum);
        if (localSupportSECountryVersionNum != serSupportSECountryVersionNum) {
            TDDataSDK.getInstance().getSystemInfoById(SYSTEM_INFO_ID_SUPPORT_SE_COUNTRY, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String result) {
                    //请求成功
                    if (TextUtils.isEmpty(result)) {
                        BCLLog.e("TextUtils.isEmpty(result)");
                        return;
                    }
                    try {
                        JSONObject jsonRet = new JSONObject(result);
                        int ret = jsonRet.optInt("ret"); //成功为0
                        String data = jsonRet.optString("content");
                        if (TextUtils.isEmpty(data)) {
                            BCLLog.e("TextUtils.isEmpty(data)");
                            return;
                        }
                        // The cached country data saved here is what getSupportSEByCountryCode
                        // parses.
                        if (ret == 0) {
                            BCLLog.d(TAG, "[getSystemInfoById]_onSuccess_data = " + data);
                            BCLLog.d(VALUE_ADDED_FUNCTION_TAG, "[" + TAG + "] localSECountryData = " + data);
                            //更新本地数据
                            saveSupportSECountryInfo(data);
                            //保存服务器版本号
                            saveLocSupportSECountryVersionNum(serSupportSECountryVersionNum);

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
     * 更新 P2P 设备支持云服务的产品类型列表
     */
    public static void checkAndUpdateP2PSupportProductConfig() {
        if (null == configBean) {
            initCloudConfig();
        }
        if (null == configBean) {
            return;
        }
        int locP2PActiveProductTypeVersionNum = getLocP2PActiveProductTypeVersionNum();
        // Final so the callback can save it; it holds the server p2pV3Version from the cached
        // config.
        final int p2pSupportVersionNumber = configBean.p2pSupportVersionNum;
        if (locP2PActiveProductTypeVersionNum != p2pSupportVersionNumber) {
            TDDataSDK.getInstance().getP2PShareExtensionSupportProduct(new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String result) {
                    // There is no empty check here. A result that is not a JSON object, or a
                    // response without a content array, raises an exception inside the try and is
                    // only logged, so nothing is saved.
                    try {
                        JSONObject obj = new JSONObject(result);
                        int ret = obj.optInt("ret");
                        if (0 == ret) {
                            // The array is stored as JSON text; isP2PProProductSupportCloud and
                            // initCloudConfig later hand this string to the bean.
                            JSONArray jsonArray = obj.optJSONArray("content");
                            //缓存数据
                            saveP2PActiveProductType(jsonArray.toString());
                            //保存服务器版本号，然后写会服务器配置
                            saveLocP2PActiveProductTypeVersionNum(p2pSupportVersionNumber);

                            initCloudConfig();
                        }

                    } catch (Exception e) {
                        BCLLog.e(TAG, " getP2PCloudSupportProduct parse json error=" + e.getMessage());
                    }
                }

                @Override
                public void onFailed(int errorCode) {
                    BCLLog.e(TAG, " getP2PCloudSupportProduct errorCode" + errorCode);
                }
            });
        }
    }

    /**
     * 初始化云配置
     * 判断本地内容是否存在,配置内容是直接覆盖的，无逻辑判断的所以不需要内存中的判断
     */
    public static void initCloudConfig() {
        // The "p2pV3State" key marks that saveCloudConfig has run at least once. Without it,
        // configBean is left unchanged, which means null on first use.
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance("share_extension_product_sys_config");
        if (!sandboxManage.contains("p2pV3State")) {
            BCLLog.e(TAG, "init cloudConfig is empty");
            return;
        }
        // A new bean replaces the old one on each call. Missing integer keys read as 0, so
        // switches read false and versions read 0.
        configBean = new ShareExtensionConfigBean();
        int ali = sandboxManage.getInt("aliCloudState", 0);
        int p2ppro = sandboxManage.getInt("p2pV3State", 0);
        int p2pv3Version = sandboxManage.getInt("p2pV3Version", 0);
        int payChannelVersion = sandboxManage.getInt("payChannelVersion", 0);
        int payAppVersion = sandboxManage.getInt("payAppVersion", 0);
        int supportSECountryVersion = sandboxManage.getInt("supportSECountryVersion", 0);

        // Only a stored value of 1 turns a switch on; for example, aliCloudState 2 reads as false.
        configBean.setAliSupport(ali == 1)
                .setP2PProSupport(p2ppro == 1)
                .setP2pSupportVersionNum(p2pv3Version)
                .setPayChannelVersionNum(payChannelVersion)
                .setPayAppVersion(payAppVersion)
                .setSupportSECountryVersion(supportSECountryVersion)
                .setLocP2PSupportVersionNumber(getLocP2PActiveProductTypeVersionNum())
                .setLocPayChannelVersionNum(getLocPayMethodVersionNum())
                .setLocPayAppVersion(getLocPayAppVersionNum())
                .setLocSupportCSCountryVersion(getLocSupportSECountryVersionNum());
        // Raw JSON text of the P2P product list, or an empty string if it was never fetched;
        // matching it against a product type is left to the bean.
        configBean.setP2PSupportProducts(getP2PActiveProductType());
    }

    /**
     * Parses the server's master config into configBean and persists each value for
     * initCloudConfig. Example: ali 1 and p2pv3 0 give isAliSupport true and isP2PProSupport
     * false, stored as aliCloudState 1 and p2pV3State 0.
     */
    public static void saveCloudConfig(String configStr) {
        // Empty input leaves configBean and the stored values unchanged.
        if (TextUtils.isEmpty(configStr)) {
            BCLLog.e(TAG, "SysConfig cloudConfig is empty");
            return;
        }

        try {
            JSONObject obj = new JSONObject(configStr);
            // optInt gives 0 for a missing key, so an absent switch means off. An absent version
            // is 0, which equals a never-fetched local version and so skips that fetch.
            int ali = obj.optInt("ali");
            int p2pv3 = obj.optInt("p2pv3");
            int p2pv3Version = obj.optInt("p2pv3Version");
            int payChannelVersion = obj.optInt("payChannelVersion");
            int payAppVersion = obj.optInt("payAppVersion");
            int supportSECountryVersion = obj.optInt("supportSECountryVersion");

            // Unlike initCloudConfig, this does not fill the bean's local version fields. The
            // checkAndUpdate methods read local versions from the store directly, so they are
            // unaffected.
            configBean = new ShareExtensionConfigBean();
            configBean.setAliSupport(ali == 1).setP2PProSupport(p2pv3 == 1).setP2pSupportVersionNum(p2pv3Version).
                    setPayChannelVersionNum(payChannelVersion).setPayAppVersion(payAppVersion).setSupportSECountryVersion(supportSECountryVersion);

            TDLocalSandboxManage.getInstance("share_extension_product_sys_config").put("aliCloudState", ali);
            // Writing "p2pV3State" is what lets initCloudConfig restore the bean on later starts.
            TDLocalSandboxManage.getInstance("share_extension_product_sys_config").put("p2pV3State", p2pv3);
            TDLocalSandboxManage.getInstance("share_extension_product_sys_config").put("p2pV3Version", p2pv3Version);
            TDLocalSandboxManage.getInstance("share_extension_product_sys_config").put("payChannelVersion", payChannelVersion);
            TDLocalSandboxManage.getInstance("share_extension_product_sys_config").put("payAppVersion", payAppVersion);
            TDLocalSandboxManage.getInstance("share_extension_product_sys_config").put("supportSECountryVersion", supportSECountryVersion);
        } catch (JSONException e) {
            // A JSONException comes from the constructor before configBean is replaced, so the
            // previous bean stays.
            BCLLog.e(TAG, "SysConfig save cloudConfig is error:" + e.getMessage());
        }
    }

    /**
     * 缓存云配置好的钱包产品列表
     */
    public static void saveP2PActiveProductType(String products) {
        // The string is stored as given, without an empty check, replacing any earlier list.
        BCLLog.i(TAG, "checkAndUpdateP2PSupportProduct products=" + products);
        TDLocalSandboxManage.getInstance("share_extension_product_support").put("support_type", products);
    }

    public static String getP2PActiveProductType() {
        return TDLocalSandboxManage.getInstance("share_extension_product_support").getString("support_type", "");
    }

    /**
     * Local version keys in the support store; the getters default to 0, which means nothing has
     * been fetched yet.
     */
    public static void saveLocP2PActiveProductTypeVersionNum(int num) {
        TDLocalSandboxManage.getInstance("share_extension_product_support").put("p2pV3Version_loc", num);
    }

    public static int getLocP2PActiveProductTypeVersionNum() {
        return TDLocalSandboxManage.getInstance("share_extension_product_support").getInt("p2pV3Version_loc", 0);
    }

    public static void saveLocPayMethodVersionNum(int num) {
        TDLocalSandboxManage.getInstance("share_extension_product_support").put("payChannelVersion_loc", num);
    }

    public static int getLocPayMethodVersionNum() {
        return TDLocalSandboxManage.getInstance("share_extension_product_support").getInt("payChannelVersion_loc", 0);
    }

    public static void saveLocPayAppVersionNum(int num) {
        // Same key name as the server version in the sys_config store, kept apart only by being in
        // a different store.
        TDLocalSandboxManage.getInstance("share_extension_product_support").put("payAppVersion", num);
    }

    public static int getLocPayAppVersionNum() {
        return TDLocalSandboxManage.getInstance("share_extension_product_support").getInt("payAppVersion", 0);
    }

    public static void savePayChannelInfo(String payChannelInfo) {
        // Empty data is ignored so an earlier cached list is not wiped.
        if (TextUtils.isEmpty(payChannelInfo)) {
            return;
        }
        TDLocalSandboxManage.getInstance("share_extension_product_support").put("pay_channel_data", payChannelInfo);
    }

    /**
     * Returns the payment channel codes for a region: the region's own list if present, else the
     * global "00" list, with channel 6 removed. Example with stored {"00":[1,2,6],"cn":[3]}: "cn"
     * gives [3] and "jp" gives [1,2]. It returns null for an empty area, an empty cache or a JSON
     * null value, and an empty list when neither key exists or parsing fails.
     */
    public static List<Integer> getPayChannelByCountryAbbreviation(String area) {
        List<Integer> channels = null;
        if (TextUtils.isEmpty(area)) {
            return channels;
        }

        String data = TDLocalSandboxManage.getInstance("share_extension_product_support").getString("pay_channel_data", "");
        if (TextUtils.isEmpty(data)) {
            return channels;
        }
        channels = new ArrayList<>();
        try {
            Gson gson = new Gson();//{"00":[1,2],"cn":[3]}
            Map<String, List<Integer>> map = gson.fromJson(data, new TypeToken<HashMap<String, List<Integer>>>() {
            }.getType());
            // A region key wins over "00" even when its list is empty, so an empty list for a
            // region leaves no channels despite the global entry.
            if (map.containsKey(area)) {
                channels = map.get(area);
            } else if (map.containsKey("00")) {
                channels = map.get("00");
            }
            // Removal goes through the iterator so the list can change while it is walked; only
            // the freshly parsed list is edited, not the cached text.
            if (null != channels) {
                Iterator it = channels.iterator();
                while (it.hasNext()) {
                    int x = (int) it.next();
                    if (x == 6) {  // 过滤掉渠道 6
                        it.remove();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            BCLLog.e(TAG, "e---:" + e.getMessage());
        }
        return channels;
    }

    public static void saveLocSupportSECountryVersionNum(int num) {
        TDLocalSandboxManage.getInstance("share_extension_product_support").put("supportSECountryVersion", num);
    }

    public static int getLocSupportSECountryVersionNum() {
        return TDLocalSandboxManage.getInstance("share_extension_product_support").getInt("supportSECountryVersion", 0);
    }

    public static void saveSupportSECountryInfo(String supportSECountryInfo) {
        if (TextUtils.isEmpty(supportSECountryInfo)) {
            return;
        }
        TDLocalSandboxManage.getInstance("share_extension_product_support").put("support_secountry_data", supportSECountryInfo);
    }

    /**
     * Decides region support from the cached country data. noSupport is checked first and wins;
     * then support must contain "00" (all regions) or the area. Example with
     * {"support":["00","cn"],"noSupport":["36"]}: "36" gives false and "jp" gives true; without
     * "00" in support, "jp" would give false.
     */
    public static boolean getSupportSEByCountryCode(String area) {
        if (TextUtils.isEmpty(area)) {
            return false;
        }
        String data = TDLocalSandboxManage.getInstance("share_extension_product_support")
                              .getString("support_secountry_data", "");
        if (TextUtils.isEmpty(data)) {
            return false;
        }

        try {
            Gson gson = new Gson();//{"support":["00","cn"],"noSupport":["36"]}
            Map<String, List<String>> map = gson.fromJson(data,
                                                          new TypeToken<HashMap<String, List<String>>>() {
                                                          }.getType());
            // A null map, a missing support list or a parse error all end in false.
            if (map == null) {

                BCLLog.e("Failed to parse country data: map is null");
                return false;
            }

            List<String> noSupportList = map.get("noSupport");

            if (noSupportList != null && noSupportList.contains(area)) {
                return false;
            }
            List<String> supportList = map.get("support");
            if (supportList != null) return supportList.contains("00") || supportList.contains(area);
        } catch (Exception e) {
            e.printStackTrace();
            BCLLog.e("e---:" + e.getMessage());
        }
        return false;
    }


    /**
     * Picks "cn" for the Chinese app language type and "00" otherwise, then parses the passed JSON
     * as a CloudRechargeConfigBean. It returns the bean's url joined with the "4g_recharge_tip"
     * entry of the matching map.
     */
    public static String getRechargeTipInfoBylanguage(String rechargeTipInfo) {
        String area;
        if (AreaUtil.getCurAppLuaType() == AreaUtil.LUA_CN) {
            area = "cn";
        } else {
            area = "00";    //国际版显示的是海外的数据
        }
        if (TextUtils.isEmpty(area)) {
            return null;
        }

        if (TextUtils.isEmpty(rechargeTipInfo)) {
            return null;
        }

        // Empty input, an empty url or a missing map return null. A Gson syntax error is not
        // caught here and reaches the caller.
        CloudRechargeConfigBean mRechargeConfigBean = new Gson().fromJson(rechargeTipInfo,
                                                                          new TypeToken<CloudRechargeConfigBean>() {
                                                                          }.getType());
        if (mRechargeConfigBean == null || TextUtils.isEmpty(mRechargeConfigBean.getUrl())) {
            return null;
        }

        if ("cn".equals(area)) {
            if (mRechargeConfigBean.getCn() != null && mRechargeConfigBean.getUrl() != null) {
                return mRechargeConfigBean.getUrl() + mRechargeConfigBean.getCn().get("4g_recharge_tip");
            }
        } else {
            if (mRechargeConfigBean.getZero() != null && mRechargeConfigBean.getUrl() != null) {
                return mRechargeConfigBean.getUrl() + mRechargeConfigBean.getZero().get("4g_recharge_tip");
            }
        }
        return null;
    }

    public static void saveSupportCloudAppsInfo(String supportCloudAppsInfo) {
        if (TextUtils.isEmpty(supportCloudAppsInfo)) {
            return;
        }
        TDLocalSandboxManage.getInstance("share_extension_product_support").put("support_cloud_apps", supportCloudAppsInfo);
    }

    /**
     * -1, and an empty or unparsable list, mean not supported. Before any fetch the default "[10]"
     * applies, so soft type 10 gives true and, for example, 3 gives false.
     */
    public static boolean getCurrentChannelIsSupportCloudBySoftType(int currentSoftType) {
        if (currentSoftType == -1) {
            return false;
        }
        final String cloudData = TDLocalSandboxManage.getInstance("share_extension_product_support")
                                         .getString("support_cloud_apps", DEFAULT_IS_SUPPORT_SHARE_EXTENSION_APPS);

        if (TextUtils.isEmpty(cloudData)) {
            return false;
        }

        try {
            Gson gson = new Gson();
            List<Integer> mApps = gson.fromJson(cloudData, new TypeToken<List<Integer>>() {}.getType());
            if (mApps != null && mApps.size() > 0) {
                return mApps.contains(currentSoftType);
            }

        } catch (Exception e) {
        }

        return false;
    }

    /**
     * The white list short-cuts the stored switch; otherwise the result is the p2pv3 switch, or
     * false when no config was ever saved.
     */
    public static boolean isConfigP2PProSupportCloud() {
        if (IS_USER_IN_PAY_WHITE_LIST) {
            return true;
        }
        if (null == configBean) {
            initCloudConfig();
        }

        if (configBean != null) {
            return configBean.isP2PProSupport;
        }
        return false;
    }

    /**
     * Fills the product list from the store when the bean has none yet, then leaves matching to
     * the bean; gives false when no config is stored.
     */
    public static boolean isP2PProProductSupportCloud(int productType) {
        if (null == configBean) {
            initCloudConfig();
        }
        if (null != configBean) {
            if (null == configBean.p2pSupportProducts) {
                configBean.setP2PSupportProducts(getP2PActiveProductType());
            }
            return configBean.isSupportProduct(productType);
        }
        return false;
    }

    /**
     * 支持钱用云服务特殊操作
     */
    public static boolean isAppSupportShareExtension(Context context) {
        // All of these must hold, in order: a context, a non-visitor login, the build soft type in
        // the cached app list, an area with a non-empty abbreviation, at least one pay channel for
        // it after channel 6 is removed, and the area passing getSupportSEByCountryCode.
        if (null == context) {
            return false;
        }
        //游客用户无钱用数据
        if (LoginUtils.currentUserIsVisitor(context)) {
            return false;
        }

        // 如果构建后打包的安装包不支持钱用云服务，直接不支持
        if (isBuildConfigSupportCloudClose()) {
            return false;
        }

        // 获取当前区域，如果区域为空也是直接不支持（0区域不可以）
        AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
        if (null == areaConfig) {
            return false;
        }

        String area = areaConfig.getDomainAbbreviation();
        if (TextUtils.isEmpty(area)) {
            return false;
        }

        // 区域支持支付的，才支持钱用云服务
        List<Integer> mPayTypeList = ShareExtensionUtils.getPayChannelByCountryAbbreviation(area);
        if (null == mPayTypeList || mPayTypeList.isEmpty()) {
            return false;
        }

        // 判断是否是支持的区域
        return getSupportSEByCountryCode(area);
    }

    /**
     * 判断钱用 app  新增针对开关作废和优惠券的是否支持分享钱用云服务判断
     *
     * @param context 当前环境上下文
     * @return 钱用 app支持分享钱用云服务(true 支持， false不支持)
     */
    public static boolean isAppSupportShareExtensionDiscardBuy(Context context) {
        // Same chain as isAppSupportShareExtension but without the pay channel check, so a
        // supported region with no channels still returns true here.
        if (null == context) {
            return false;
        }

        if (LoginUtils.currentUserIsVisitor(context)) {
            return false;
        }

        if (isBuildConfigSupportCloudClose()) {
            return false;
        }

        AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
        if (null == areaConfig) {
            return false;
        }
        // 获取当前区域，如果区域为空也是直接不支持（0区域不可以）
        String area = areaConfig.getDomainAbbreviation();
        if (TextUtils.isEmpty(area)) {
            return false;
        }

        return getSupportSEByCountryCode(area);
    }

    /**
     * 判断设备是否支持钱用云服务
     *
     * @param context 当前环境上下文
     * @return 钱用 app支持分享钱用云服务(true 支持， false不支持)
     */
    public static boolean isDeviceSupportShareExtension(Host host, Context context) {
        // Combines the region checks with the device check that rejects shared devices; the area
        // is read here and again inside the device check.
        if (null == host) {
            return false;
        }

        if (null == context) {
            return false;
        }

        AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
        if (null == areaConfig) {
            return false;
        }
        // 获取当前区域，如果区域为空也是直接不支持（0区域不可以）
        String area = areaConfig.getDomainAbbreviation();
        if (TextUtils.isEmpty(area)) {
            return false;
        }
        // 云服务开关屏蔽（注意：显示云服务的设备一定要判断） true 表示判断是否为分享设备
        boolean isSupportShareExtension = isDeviceSupportShareExtension(host, true);
        if (!isSupportShareExtension) {
            return false;
        }
        //判断是否是支持国家
        return getSupportSEByCountryCode(area);
    }

    /**
     * 判断设备是否支持钱用云服务
     *
     * @param host        需要判断设备(分享设备或自己的设备)
     * @param ruleSupport 是否排除分享设备
     * @return boolean
     */
    public static boolean isDeviceSupportShareExtension(Host host, boolean ruleSupport) {
        // When ruleSupport is true, shared devices are rejected first. After the build switch
        // check, ALI devices take the ali path and P2PPRO devices the TD path with
        // checkBuildConfig false, since the build switch was just checked. Any other connection
        // type is unsupported.
        if (null == host) {
            return false;
        }
        if (ruleSupport && isShareDevice(host)) {
            return false;
        }

        if (isBuildConfigSupportCloudClose()) {
            return false;
        }
        if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            return isAliDeviceSupportShareExtension(host);
        } else if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            return isTDDeviceSupportShareExtension(host, false);
        } else {
            return false;
        }
    }

    /**
     * ali设备判断提取
     */
    private static boolean isAliDeviceSupportShareExtension(Host host) {
        // Requires the ali switch (or the white list), a non-empty pay channel list for the
        // current area and a logged-in non-visitor. The build switch is not checked here because
        // its only caller already did.
        if (null == host) {
            return false;
        }
        if (host.getiConnType() != TDEnumeration.ConnType.ALI.getValue()) {
            return false;
        }

        // Uses the application context, since no context is passed in.
        Context context = InitApplication.getInstance().getApplication().getApplicationContext();
        if (null == context) {
            return false;
        }

        //判断区域支持
        AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
        if (null == areaConfig) {
            return false;
        }
        // 获取当前区域，如果区域为空也是直接不支持（0区域不可以）
        String area = areaConfig.getDomainAbbreviation();
        if (TextUtils.isEmpty(area)) {
            return false;
        }

        // 仅在 SDK 中钱用云服务宿主支持，且区域支持支付的，才支持钱用云服务（ali）
        boolean isSupportShareExtension = ShareExtensionUtils.isConfigAliSupportCloud(false) &&
                null != ShareExtensionUtils.getPayChannelByCountryAbbreviation(area) &&
                ShareExtensionUtils.getPayChannelByCountryAbbreviation(area).size() > 0;
        // The visitor check comes last, so the area and config work above runs even for visitors,
        // whose result is always false.
        if (!LoginUtils.currentUserIsVisitor(context)) { //不是游客
            return isSupportShareExtension;  // 如果是 ALI 设备，且钱用云服务总开关支持，则支持钱包
        }
        return false;
    }

    /**
     * 配置文件是否打开 ali 支持钱用云服务
     *
     * @param checkBuildConfig 是否同时判断 app 本地配置的云服务开关
     */
    public static boolean isConfigAliSupportCloud(boolean checkBuildConfig) {
        // The white list returns true before the build switch check, so a white-listed user gets
        // true even with checkBuildConfig true.
        if (IS_USER_IN_PAY_WHITE_LIST) {
            return true;
        }

        if (null == configBean) {
            initCloudConfig();
        }

        //app 本地配置文件是否开启云服务判断
        if (checkBuildConfig && isBuildConfigSupportCloudClose()) {
            return false;
        }

        if (configBean != null) {
            return configBean.isAliSupport;
        }
        return false;
    }

    /**
     * 判断 TD 设备是否支持钱用云服务
     *
     * @param host             需要判断的 host对象
     * @param checkBuildConfig 是否判断 app 本地配置的云服务开关
     * @return boolean
     */
    public static boolean isTDDeviceSupportShareExtension(Host host, boolean checkBuildConfig) {
        // checkBuildConfig lets callers include the build switch; isDeviceSupportShareExtension
        // passes false because it has already checked it.
        if (null == host) {
            return false;
        }

        //app 本地配置文件是否开启云服务判断
        if (checkBuildConfig && isBuildConfigSupportCloudClose()) {
            return false;
        }
        if (host.getiConnType() != TDEnumeration.ConnType.P2PPRO.getValue()) {
            return false;
        }

        Context context = InitApplication.getInstance().getApplication().getApplicationContext();
        if (null == context) {
            return false;
        }

        //判断区域支持
        AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
        if (null == areaConfig) {
            return false;
        }
        // 获取当前区域，如果区域为空也是直接不支持（0区域不可以）
        String area = areaConfig.getDomainAbbreviation();
        if (TextUtils.isEmpty(area)) {
            return false;
        }
        // 仅在 SDK 中钱用云服务宿主支持，且区域支持支付的，才支持钱用云服务（p2ppro 设备）
        boolean isSupportShareExtension = ShareExtensionUtils.isConfigP2PProSupportCloud()
                && ShareExtensionUtils.isP2PProProductSupportCloud(host.getProductType())
                && null != ShareExtensionUtils.getPayChannelByCountryAbbreviation(area) &&
                ShareExtensionUtils.getPayChannelByCountryAbbreviation(area).size() > 0;
        if (!LoginUtils.currentUserIsVisitor(context)) { //不是游客
            return isSupportShareExtension;  // 如果是 p2ppro 设备，且钱用云服务总开关支持，则支持钱包
        }
        return false;
    }

    /**
     * 获取 build config 文件设置，软件开关等（是否为钱包版本）
     */
    public static boolean isBuildConfigSupportCloudClose() {
        // Returns true, meaning closed, when the app config or its function status is missing, or
        // when the soft type is not in the cached host app list. Example: soft type 10 with no
        // list fetched yet gives false, so the cloud stays open.
        AppConfigInfo info = AppConfigUtil.getInstance().getAppConfigInfo();
        if (info != null) {
            FunctionStatus functionStatus = info.getFunctionStatus();
            if (functionStatus != null) {
                int currentSoftType = functionStatus.getSoftType();
                return (!getCurrentChannelIsSupportCloudBySoftType(currentSoftType)); //软件开关中设置不支持（APP未进入钱用流程）
            }
        }
        return true; //获取不到配置时视为关闭
    }

    /**
     * 是否为分享设备
     *
     * @param host 需要设置(分享和自己的 host)
     */
    private static boolean isShareDevice(Host host) {
        // A device counts as shared when its share flag is set or its owner id equals the fixed
        // marker owner id.
        if (null == host) {
            return false;
        }
        return host.isShare() || host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED");
    }
}
