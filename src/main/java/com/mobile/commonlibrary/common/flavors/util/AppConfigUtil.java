/*
 * Loads two bundled JSON assets, the app feature configuration and the Ali product key tables, and
 * parses each one at most once into objects cached on a lazily created singleton. The main
 * configuration is read with org.json. Its appKeys and functionStatus arrays are copied onto
 * AppKeys and FunctionStatus by reflection, matching JSON keys to declared field names and calling
 * the matching public setters, while skin colors and the product key arrays go through Gson.
 * Product key lookups check the list from BarCodeReplaceUtil first and fall back to the asset
 * tables. Two pieces of shared state link the methods: the realSupportAliDeviceType filter, and
 * the productKeyInfos candidate list that the four-argument getProductKeyByDeviceType rebuilds and
 * that the no-argument overload, getProductKeyInfos and setProductKeyInfos only read, so that call
 * must come first.
 */
package com.mobile.commonlibrary.common.flavors.util;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.utils.AliPKUtil;
import com.mobile.commonlibrary.common.flavors.bean.AliPKConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.AliProductKey;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.AppKeys;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.bean.ProductKeyInfo;
import com.mobile.commonlibrary.common.flavors.bean.SkinColor;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.BarCodeReplaceUtil;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton holding the parsed configuration. The private constructor leaves every field empty,
 * and each field is filled lazily by the first method that needs it.
 */
public class AppConfigUtil {

    /**
     * Volatile so a thread that sees a non-null reference in the unsynchronized first check of
     * getInstance also sees a fully constructed object.
     */
    private static volatile AppConfigUtil uniqueInstance = null;
    /**
     * Device types the current brand supports. An empty list means no brand filter, and lookups
     * then fall back to each entry's isSupport flag. The list object is final and is only cleared
     * and refilled, so callers holding the list returned by getDeviceByAuth see later changes.
     */
    private final List<String> realSupportAliDeviceType = new ArrayList<>();
    /**
     * Asset file names, resolved through FileUtils.readAssetContent against the application
     * context.
     */
    private final String APP_CONFIG_FILE = "AppConfig.json";
    private final String Ali_PK_CONFIG_FILE = "AliPKConfig.json";
    /**
     * Stays null until getAppConfigInfo parses the asset successfully, so a failed or empty read
     * is retried on every later access.
     */
    private AppConfigInfo mAppConfigInfo;
    /**
     * Filled by getAliPKConfigInfo. The product key lookups below reload it on demand whenever it
     * is still null.
     */
    private AliPKConfigInfo aliPKConfigInfo;
    /**
     * Candidate list from the last local lookup in getProductKeyByDeviceType. It is created once
     * and then cleared and refilled in place, so references returned by getProductKeyInfos stay
     * current.
     */
    private List<ProductKeyInfo> productKeyInfos;

    private AppConfigUtil() {
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check inside the lock stops two racing threads from each creating an instance.
     */
    public static AppConfigUtil getInstance() {
        if (uniqueInstance == null) {
            synchronized (AppConfigUtil.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new AppConfigUtil();
                }
            }
        }
        return uniqueInstance;
    }

    /**
     * 设置支持的阿里设备类型
     *
     * @param types 设备类型
     */
    public void setRealSupportAliDeviceType(List<String> types) {
        // Clearing first makes a null argument reset the filter to empty, which switches lookups
        // back to the per-entry isSupport flag. The caller's list is copied, so later edits to it
        // have no effect here.
        realSupportAliDeviceType.clear();
        if (types != null) {
            realSupportAliDeviceType.addAll(types);
        }
    }

    /**
     * 获取主配置信息
     *
     * @return 主配置信息
     */
    public AppConfigInfo getAppConfigInfo() {

        // Parsing runs only while the cache is empty. After a successful parse every call returns
        // the same object without touching the asset again.
        if (mAppConfigInfo == null) {

            // 查询app主配置信息
            String appConfig = FileUtils.readAssetContent(InitApplication.getInstance().getContext(), APP_CONFIG_FILE);
            // An empty or unreadable asset returns null before the Ali tables are loaded, so in
            // this case the preload at the end of the method does not happen either.
            if (TextUtils.isEmpty(appConfig)) {
                BCLLog.e("TextUtils.isEmpty(appConfig)");
                return null;
            }

            try {
                JSONObject appConfigInfo = new JSONObject(appConfig);
                String aboutName = appConfigInfo.optString("aboutName");
                String version = appConfigInfo.optString("version");
                JSONArray appKeysArray = appConfigInfo.optJSONArray("appKeys");
                JSONArray functionStatusArray = appConfigInfo.optJSONArray("functionStatus");
                JSONArray skinColorArray = appConfigInfo.optJSONArray("skinColor");
                // appKeys and functionStatus are both required, and missing either one aborts the
                // parse with the cache left null. skinColor is optional.
                if (appKeysArray == null || functionStatusArray == null) {
                    BCLLog.e("appKeysArray == null || functionStatusArray == null");
                    return null;
                }

                // Both arrays are copied onto fresh bean objects key by key through reflection.
                // JSON keys that match no declared field are ignored.
                AppKeys appKeys = parseAppKeys(appKeysArray);
                FunctionStatus functionStatus = parseFunctionStatus(functionStatusArray);
                // A missing skinColor array becomes an empty list, so getSkinColors never sees
                // null from this path.
                List<SkinColor> skinColor = skinColorArray == null ? new ArrayList<SkinColor>() : GsonUtils.fromJson(skinColorArray.toString(), new TypeToken<List<SkinColor>>() {}.getType());

                mAppConfigInfo = new AppConfigInfo();
                mAppConfigInfo.setAboutName(aboutName);
                mAppConfigInfo.setVersion(version);
                mAppConfigInfo.setAppKeys(appKeys);
                mAppConfigInfo.setFunctionStatus(functionStatus);
                // The cast relies on Gson building an ArrayList for a List target type, which is
                // its default for List.
                mAppConfigInfo.setSkinColors((ArrayList<SkinColor>) skinColor);
            } catch (JSONException e) {
                // A malformed document is only printed. mAppConfigInfo stays null, the method
                // returns null and the next call tries the asset again.
                e.printStackTrace();
            }
        }

        // Loading the main configuration also loads the Ali tables, which pushes the new product
        // keys to AliPKUtil. This also runs when the JSON above failed to parse, but not when the
        // asset was empty.
        if (aliPKConfigInfo == null) {
            aliPKConfigInfo = getAliPKConfigInfo();
        }

        return mAppConfigInfo;
    }

    /**
     * 获取支持的阿里产品型号信息
     *
     * @return Ali产品型号信息
     */
    public AliPKConfigInfo getAliPKConfigInfo() {

        // The object is created only after both arrays have been read, so an empty asset or a
        // missing array leaves the field null.
        if (aliPKConfigInfo == null) {


            // 查询阿里产品型号配置
            String appConfig = FileUtils.readAssetContent(Utils.getApp(), Ali_PK_CONFIG_FILE);
            if (TextUtils.isEmpty(appConfig)) {
                BCLLog.e("TextUtils.isEmpty(appConfig)");
                return null;
            }

            try {
                // Only new JSONObject here can throw the checked JSONException. The optJSONArray
                // calls return null instead of throwing.
                JSONObject appConfigInfo = new JSONObject(appConfig);
                JSONArray aliProductKeysArray = appConfigInfo.optJSONArray("aliProductKeys");
                JSONArray aliNewProductKeysArray = appConfigInfo.optJSONArray("aliNewProductKeys");
                if (aliProductKeysArray == null || aliNewProductKeysArray == null) {
                    BCLLog.e("aliProductKeysArray == null || aliNewProductKeysArray == null");
                    return null;
                }

                // Each JSON array is turned back into text and handed to Gson, which maps its
                // objects onto AliProductKey by field name.
                ArrayList<AliProductKey> aliProductKeys = GsonUtils.fromJson(aliProductKeysArray.toString(), new TypeToken<List<AliProductKey>>() {}.getType());
                ArrayList<AliProductKey> aliNewProductKeys = GsonUtils.fromJson(aliNewProductKeysArray.toString(), new TypeToken<List<AliProductKey>>() {}.getType());
                aliPKConfigInfo = new AliPKConfigInfo();
                aliPKConfigInfo.setAliProductKeys(aliProductKeys);
                aliPKConfigInfo.setAliNewProductKeys(aliNewProductKeys);

                //更新缓存
                AliPKUtil.getInstance().updateAppConfigPK(aliNewProductKeysArray.toString());
            } catch (JSONException e) {
                // As with the main config, a parse failure is only printed and leaves the cache
                // null for a later retry.
                e.printStackTrace();
            }
        }

        return aliPKConfigInfo;
    }

    /**
     * 根据产品类型，获取产品型号信息
     *
     * @param productType 产品型号
     * @return 产品信息
     */
    public AliProductKey getProductKeyInfoByProductKey(String productType) {
        // Empty or null input returns null at once, without loading the asset.
        if (TextUtils.isEmpty(productType)) {
            BCLLog.e("TextUtils.isEmpty(productKey)");
            return null;
        }

        // ----------------查询工具配置的二维码型号------------------------------
        AliProductKey aliProductKey = getProductKeyInfoFromList(productType, BarCodeReplaceUtil.getProductKeys());
        if (aliProductKey != null) {
            return aliProductKey;
        }

        // --------------查询本地配置的二维码型号--------------------------------
        if (aliPKConfigInfo == null) {
            aliPKConfigInfo = getAliPKConfigInfo();
        }

        if (aliPKConfigInfo == null) {
            BCLLog.e("aliPKConfigInfo == null");
            return null;
        }

        // Only the aliNewProductKeys table is searched here. The older aliProductKeys table is
        // never consulted for this lookup.
        return getProductKeyInfoFromList(productType, aliPKConfigInfo.getAliNewProductKeys());
    }

    /**
     * Linear scan that returns the first entry whose productKey equals the argument exactly,
     * skipping null entries. A null list, an empty key or no match all give null.
     */
    private AliProductKey getProductKeyInfoFromList(String productKey, ArrayList<AliProductKey> list) {
        if (list == null) {
            BCLLog.e("aliProductKeys == null");
            return null;
        }

        if (TextUtils.isEmpty(productKey)) {
            BCLLog.e("productKey is empty");
            return null;
        }

        for (int i = 0; i < list.size(); i++) {
            AliProductKey aliProductKey = list.get(i);
            if (aliProductKey == null) {
                continue;
            }

            if (productKey.equals(aliProductKey.getProductKey())) {
                return aliProductKey;
            }
        }

        return null;
    }

    /**
     * 根据产品类型，获取产品类型标题
     *
     * @param productType 产品类型
     * @return 产品类型标题
     */
    public String getDeviceTypeCapitonByProductKey(String productType) {
        // The empty string, not null, is this method's "unknown" result, both for bad input and
        // for a missing config.
        if (TextUtils.isEmpty(productType)) {
            BCLLog.e("TextUtils.isEmpty(productKey)");
            return "";
        }

        // 查询工具配置的二维码型号
        String deviceTypeCaption = getDeviceTypeCaptionFromList(productType, BarCodeReplaceUtil.getProductKeys());
        if (!TextUtils.isEmpty(deviceTypeCaption)) {
            return deviceTypeCaption;
        }

        if (aliPKConfigInfo == null) {
            aliPKConfigInfo = getAliPKConfigInfo();
        }

        // 查询本地配置的二维码型号
        if (aliPKConfigInfo == null) {
            BCLLog.e("aliPKConfigInfo == null");
            return "";
        }

        return getDeviceTypeCaptionFromList(productType, aliPKConfigInfo.getAliNewProductKeys());
    }

    /**
     * Unlike the key lookup above, this helper does not check productType for emptiness. Its
     * public caller has already done that.
     */
    private String getDeviceTypeCaptionFromList(String productType, ArrayList<AliProductKey> list) {
        // 查询本地产品型号信息
        if (list == null) {
            BCLLog.e("aliProductKeys == null");
            return "";
        }

        for (int i = 0; i < list.size(); i++) {
            AliProductKey aliProductKey = list.get(i);
            if (aliProductKey == null) {
                continue;
            }

            if (productType.equals(aliProductKey.getProductKey())) {
                String deviceType = aliProductKey.getProductType();
                // The caption comes from the entry's productType field rather than its device
                // type. For example, an entry with productType "03" yields "NVR", while "01", null
                // or any other value yields "IPC".
                if (TextUtils.equals("02", deviceType) || TextUtils.equals("03", deviceType)) {
                    return "NVR";
                } else {
                    return "IPC";
                }
            }
        }

        // No matching entry gives "", which the caller reads as "try the next source".
        return "";
    }

    /**
     * 判断是否为双光头型号
     */
    public boolean isBinocularPK(String pk) {
        // Empty input is reported as not binocular rather than as an error.
        if (TextUtils.isEmpty(pk)) {
            BCLLog.e("TextUtils.isEmpty(productKey)");
            return false;
        }

        // 查询工具配置的二维码型号
        ArrayList<AliProductKey> aliProductKeys = BarCodeReplaceUtil.getProductKeys();
        // A match in the tool list is final: its device type decides the answer even when it is
        // false, and the asset table is never checked for that key.
        if (aliProductKeys != null && aliProductKeys.size() > 0) {
            for (int i = 0; i < aliProductKeys.size(); i++) {
                AliProductKey aliProductKey = aliProductKeys.get(i);
                if (aliProductKey == null) {
                    continue;
                }

                if (pk.equals(aliProductKey.getProductKey())) {
                    String deviceType = aliProductKey.getDeviceType().trim();
                    // Device types "05" to "08" count as binocular. For example, " 06 " is trimmed
                    // to "06" and yields true, while "04" yields false.
                    return "05".equals(deviceType)
                            || "06".equals(deviceType)
                            || "07".equals(deviceType)
                            || "08".equals(deviceType);
                }
            }
        }

        // 查询本地配置的二维码型号
        if (aliPKConfigInfo == null) {
            aliPKConfigInfo = getAliPKConfigInfo();
        }

        // 查询本地产品型号信息
        if (aliPKConfigInfo == null) {
            BCLLog.e("aliPKConfigInfo == null");
            return false;
        }

        // Falls back to the asset's new product key table, which uses the same 05 to 08 rule.
        ArrayList<AliProductKey> aliNewProductKeys = aliPKConfigInfo.getAliNewProductKeys();

        // 查询本地产品型号信息
        if (aliNewProductKeys == null) {
            BCLLog.e("aliProductKeys == null");
            return false;
        }


        for (int i = 0; i < aliNewProductKeys.size(); i++) {
            AliProductKey aliProductKey = aliNewProductKeys.get(i);
            if (aliProductKey == null) {
                continue;
            }

            if (pk.equals(aliProductKey.getProductKey())) {
                String deviceType = aliProductKey.getDeviceType().trim();
                return "05".equals(deviceType)
                        || "06".equals(deviceType)
                        || "07".equals(deviceType)
                        || "08".equals(deviceType);
            }
        }
        // No entry in either source means the key is treated as not binocular.
        return false;
    }

    /**
     * 根据设备类型，获取对应支持的产品型号
     *
     * @param isUseNew 是否从最新配置中获取
     * @return 产品型号
     */
    public String getProductKeyByDeviceType(String deviceName, String deviceType, boolean isUseNew, boolean isShowAllDevice) {
        // Looks up a product key for a device type in two phases. The tool list returns the first
        // suitable key directly, and only if that fails are the asset tables scanned to rebuild
        // productKeyInfos, whose first entry is returned.
        if (TextUtils.isEmpty(deviceType)) {
            BCLLog.e("TextUtils.isEmpty(deviceType)");
            return "";
        }

        // This is an alias of the shared filter list, not a copy, so a later
        // setRealSupportAliDeviceType or getDeviceByAuth changes what this variable sees.
        List<String> aliSupportDeviceType = realSupportAliDeviceType;

        // 查询工具配置的二维码型号
        if (isUseNew) {
            ArrayList<AliProductKey> aliProductKeys = BarCodeReplaceUtil.getProductKeys();
            // Without a brand filter, an entry qualifies when its device type matches and either
            // isShowAllDevice is set or its isSupport flag is 1.
            if (aliSupportDeviceType.isEmpty()) {
                //不区分品牌
                if (aliProductKeys != null) {
                    for (int i = 0; i < aliProductKeys.size(); i++) {
                        AliProductKey aliProductKey = aliProductKeys.get(i);
                        if (aliProductKey == null) {
                            continue;
                        }

                        if (deviceType.equals(aliProductKey.getDeviceType())) {
                            if (isShowAllDevice) {
                                return aliProductKey.getProductKey();
                            } else if (aliProductKey.getIsSupport() == 1) {
                                return aliProductKey.getProductKey();
                            }
                        }
                    }
                }
            } else {
                //区分品牌
                if (aliProductKeys != null) {
                    for (int i = 0; i < aliProductKeys.size(); i++) {
                        AliProductKey aliProductKey = aliProductKeys.get(i);
                        if (aliProductKey == null) {
                            continue;
                        }

                        String aliDeviceType = aliProductKey.getDeviceType();
                        if (deviceType.equals(aliDeviceType)) {

                            if (isShowAllDevice) {
                                return aliProductKey.getProductKey();
                            } else if (aliSupportDeviceType.contains(aliDeviceType)) {
                                return aliProductKey.getProductKey();
                            }
                        }
                    }
                }
            }
        }

        // 查询本地配置的二维码型号
        if (aliPKConfigInfo == null) {
            aliPKConfigInfo = getAliPKConfigInfo();
        }

        // 查询本地产品型号信息
        if (aliPKConfigInfo == null) {
            BCLLog.e("aliPKConfigInfo == null");
            return "";
        }

        ArrayList<AliProductKey> aliProductKeys;
        // The local phase reads the "have auth" variants of the tables rather than the full lists
        // that getDeviceByAuth and the other lookups use.
        if (isUseNew) {
            aliProductKeys = aliPKConfigInfo.getHaveAuthAliNewProductKeys();
        } else {
            aliProductKeys = aliPKConfigInfo.getHaveAuthAliProductKeys();
        }

        // 查询本地产品型号信息
        if (aliProductKeys == null) {
            BCLLog.e("aliProductKeys == null");
            return "";
        }

        // The list is created once and cleared on every local lookup, so it always holds only this
        // call's candidates, and a call that finds none leaves it empty.
        if (productKeyInfos == null) {
            productKeyInfos = new ArrayList<>();
        }

        productKeyInfos.clear();

        for (int i = 0; i < aliProductKeys.size(); i++) {
            AliProductKey aliProductKey = aliProductKeys.get(i);
            if (aliProductKey == null) {
                continue;
            }

            // Every entry with this device type becomes a candidate, tagged with the caller's
            // deviceName and starting unchecked. Order follows the asset table.
            if (deviceType.equals(aliProductKey.getDeviceType())) {
                if (isShowAllDevice) {
                    ProductKeyInfo productKeyInfo = new ProductKeyInfo();
                    productKeyInfo.setProductKey(aliProductKey.getProductKey());
                    productKeyInfo.setDeviceName(deviceName);
                    productKeyInfo.setChecked(false);
                    productKeyInfos.add(productKeyInfo);
                } else {
                    // With a brand filter, all matching entries are added when the filter contains
                    // deviceType, and none otherwise.
                    if (!aliSupportDeviceType.isEmpty()) {
                        if (aliSupportDeviceType.contains(deviceType)) {
                            ProductKeyInfo productKeyInfo = new ProductKeyInfo();
                            productKeyInfo.setProductKey(aliProductKey.getProductKey());
                            productKeyInfo.setDeviceName(deviceName);
                            productKeyInfo.setChecked(false);
                            productKeyInfos.add(productKeyInfo);
                        }
                    } else {
                        // Without a filter, only entries whose isSupport is 1 are kept. For
                        // example, with entries A(type 01, isSupport 0), B(01, 1) and C(02, 1) and
                        // deviceType "01", the list becomes [B] and B's key is returned.
                        if (aliProductKey.getIsSupport() == 1) {
                            ProductKeyInfo productKeyInfo = new ProductKeyInfo();
                            productKeyInfo.setProductKey(aliProductKey.getProductKey());
                            productKeyInfo.setDeviceName(deviceName);
                            productKeyInfo.setChecked(false);
                            productKeyInfos.add(productKeyInfo);
                        }
                    }
                }
            }
        }

        // The first candidate is the default choice. An empty candidate list returns "".
        if (productKeyInfos.size() > 0 && productKeyInfos.get(0) != null) {
            return productKeyInfos.get(0).getProductKey();
        }

        return "";
    }

    /**
     * Returns the default key from the last local lookup without searching again. It gives ""
     * before any such lookup has run or when that lookup found nothing.
     */
    public String getProductKeyByDeviceType() {
        if (productKeyInfos == null) {
            return "";
        }

        if (productKeyInfos.size() > 0 && productKeyInfos.get(0) != null) {
            return productKeyInfos.get(0).getProductKey();
        }

        return "";
    }

    /**
     * Marks as checked the first candidate whose deviceName and productKey both match, then
     * returns the shared list itself. Other entries keep their current checked state, so
     * setProductKeyInfos is needed to clear an earlier selection.
     */
    public List<ProductKeyInfo> getProductKeyInfos(String deviceName, String productKey) {
        if (productKeyInfos == null) {
            // Before any lookup has filled the cache, a new empty list is returned and is not
            // stored, so changes to it are lost.
            return new ArrayList<>();
        }

        for (int i = 0; i < productKeyInfos.size(); i++) {
            ProductKeyInfo info = productKeyInfos.get(i);
            if (info == null) {
                continue;
            }

            if (deviceName.equals(info.getDeviceName()) && productKey.equals(info.getProductKey())) {
                info.setChecked(true);
                break;
            }
        }

        return productKeyInfos;
    }

    /**
     * Resets every candidate to unchecked and returns the same shared list that getProductKeyInfos
     * hands out.
     */
    public List<ProductKeyInfo> setProductKeyInfos() {
        if (productKeyInfos == null) {
            return new ArrayList<>();
        }

        for (int i = 0; i < productKeyInfos.size(); i++) {
            ProductKeyInfo info = productKeyInfos.get(i);
            if (info == null) {
                continue;
            }

            info.setChecked(false);
        }

        return productKeyInfos;
    }

    /**
     * 根据设备类型，获取对应的展示名称
     *
     * @param deviceType 品牌支持的设备类型
     * @param isUseNew   是否从最新配置中获取
     * @return 产品型号对应名称
     */
    public String getDeviceTypeCapitonByDeviceType(String deviceType, boolean isUseNew) {
        // The new scheme uses two-digit codes: "09" to "12" give "NVR", "05" to "08" give "MULTI",
        // and anything else, including null, gives "IPC".
        if (isUseNew) {
            if ("09".equals(deviceType)
                    || "10".equals(deviceType)
                    || "11".equals(deviceType)
                    || "12".equals(deviceType)) {
                return "NVR";
            } else if ("05".equals(deviceType)
                    || "06".equals(deviceType)
                    || "07".equals(deviceType)
                    || "08".equals(deviceType)) {
                return "MULTI";
            } else {
                return "IPC";
            }
        } else {
            // The old scheme knows only "02" and "03" as NVR. For example, "09" gives "IPC" here
            // but "NVR" under the new scheme.
            if ("02".equals(deviceType)
                    || "03".equals(deviceType)) {
                return "NVR";
            } else {
                return "IPC";
            }
        }
    }

    /**
     * 通过品牌支持的设备类型，获取该品牌支持的型号
     *
     * @param supportType 品牌支持的设备类型
     * @param isUseNew    是否从最新配置中获取
     * @return 品牌支持的所有型号
     */
    public List<String> getDeviceByAuth(String[] supportType, boolean isUseNew) {

        // Every early return hands back the current filter list unchanged instead of rebuilding
        // it.
        if (supportType == null || supportType.length == 0) {
            BCLLog.e("TextUtils.isEmpty(supportType)");
            return realSupportAliDeviceType;
        }

        // 查询本地配置的二维码型号
        if (aliPKConfigInfo == null) {
            aliPKConfigInfo = getAliPKConfigInfo();
        }

        // 查询本地产品型号信息
        if (aliPKConfigInfo == null) {
            BCLLog.e("aliPKConfigInfo == null");
            return realSupportAliDeviceType;
        }

        ArrayList<AliProductKey> aliProductKeys;
        if (isUseNew) {
            aliProductKeys = aliPKConfigInfo.getAliNewProductKeys();
        } else {
            aliProductKeys = aliPKConfigInfo.getAliProductKeys();
        }

        // 查询本地产品型号信息
        if (aliProductKeys == null) {
            BCLLog.e("aliProductKeys == null");
            return realSupportAliDeviceType;
        }

        // From here the shared filter is replaced in place, so any earlier reference to it,
        // including one returned by a previous call, now holds the new contents.
        realSupportAliDeviceType.clear();

        // Iterates by requested auth value first. With supportType ["1","2"] and entries (auth 1,
        // type "01"), (auth 2, type "02") and (auth 1, type "01"), the result is ["01","01","02"],
        // since duplicates are not removed.
        for (String authConfig : supportType) {
            for (int i = 0; i < aliProductKeys.size(); i++) {
                AliProductKey aliProductKey = aliProductKeys.get(i);
                if (aliProductKey == null) {
                    continue;
                }

                // The entry's authConfig is turned into its string form before comparing, so the
                // supportType strings must match that text exactly.
                if (String.valueOf(aliProductKey.getAuthConfig()).equals(authConfig)) {
                    realSupportAliDeviceType.add(aliProductKey.getDeviceType());
                }
            }
        }

        // Returns the shared list itself. getProductKeyByDeviceType later uses it as the brand
        // filter.
        return realSupportAliDeviceType;
    }

    /**
     * 获取子类型二维码
     *
     * @param productKey 产品类型
     * @return 子类型二维码
     */
    public String getSubProductKeyByProductKey(String productKey) {
        // Searches only the asset's new product key table. Unlike the other lookups, the tool list
        // is not consulted.
        if (TextUtils.isEmpty(productKey)) {
            BCLLog.e("TextUtils.isEmpty(productKey)");
            return "";
        }

        if (aliPKConfigInfo == null) {
            aliPKConfigInfo = getAliPKConfigInfo();
        }

        // 遍历查询阿里型号
        if (aliPKConfigInfo == null) {
            BCLLog.e("aliPKConfigInfo == null");
            return "";
        }

        ArrayList<AliProductKey> aliProductKeys = aliPKConfigInfo.getAliNewProductKeys();
        if (aliProductKeys == null) {
            BCLLog.e("aliProductKeys == null");
            return "";
        }

        for (int i = 0; i < aliProductKeys.size(); i++) {
            AliProductKey aliProductKey = aliProductKeys.get(i);
            if (aliProductKey == null) {
                continue;
            }

            if (productKey.equals(aliProductKey.getProductKey())) {
                // The first entry with an equal key decides, and its subProductKey is returned as
                // stored, which may itself be null or empty.
                return aliProductKey.getSubProductKey();
            }
        }

        return "";
    }

    /**
     * 是否支持自动连接wifi
     *
     * @return true：支持 false：不支持
     */
    public boolean isSupportAutoConnectWifi() {

        // Feature getters below share one pattern: load lazily, then compare one FunctionStatus
        // value with 1. A missing config or a missing functionStatus gives false.
        if (mAppConfigInfo == null) {
            mAppConfigInfo = getAppConfigInfo();
        }

        if (mAppConfigInfo == null) {
            BCLLog.e("mAppConfigInfo == null");
            return false;
        }

        FunctionStatus functionStatus = mAppConfigInfo.getFunctionStatus();
        return functionStatus != null && functionStatus.getAutoConnectWifi() == 1;
    }

    /**
     * 是否支持历史账号选择
     *
     * @return true：支持 false：不支持
     */
    public boolean isSupportHistoricalAccountSelection() {
        if (mAppConfigInfo == null) {
            mAppConfigInfo = getAppConfigInfo();
        }

        if (mAppConfigInfo != null) {
            FunctionStatus functionStatus = mAppConfigInfo.getFunctionStatus();

            if (functionStatus != null) {
                // A key absent from the JSON leaves the bean field at its default, so the feature
                // reads as unsupported unless the asset sets it to exactly 1.
                return functionStatus.getSupportHistoricalAccountSelection() == 1;
            }
        }

        return false;
    }

    /**
     * 默认声音开关，配置值为0时返回true
     */
    public boolean defaultSoundSwitch() {
        if (mAppConfigInfo == null) {
            mAppConfigInfo = getAppConfigInfo();
        }

        if (mAppConfigInfo != null) {
            FunctionStatus functionStatus = mAppConfigInfo.getFunctionStatus();

            if (functionStatus != null) {
                // Inverted rule: a configured 0 means the default sound switch is on, and any
                // other value means it is off. A missing config also gives false.
                return functionStatus.getDefaultSoundSwitch() == 0;
            }
        }

        return false;
    }

    /**
     * 获取设备列表点击播放，是否直接展示在第一个界面上
     * 1 表示支持，0或者没有该字段 表示不支持
     */
    public boolean getDeviceListPlayDisplayAsLiveView() {
        if (mAppConfigInfo == null) {
            mAppConfigInfo = getAppConfigInfo();
        }

        if (mAppConfigInfo != null) {
            FunctionStatus functionStatus = mAppConfigInfo.getFunctionStatus();

            if (functionStatus != null) {
                // Only the value 1 enables playing directly in the first view. 0 and an absent
                // field both disable it.
                return functionStatus.getDeviceListPlayDisplayAsLiveView() == 1;
            }
        }

        return false;
    }

    /**
     * 是否支持文本语音
     * 1 表示支持，0或者没有该字段 表示不支持
     */
    public boolean isSupportTextSpeech() {
        if (mAppConfigInfo == null) {
            mAppConfigInfo = getAppConfigInfo();
        }

        if (mAppConfigInfo != null) {
            FunctionStatus functionStatus = mAppConfigInfo.getFunctionStatus();

            if (functionStatus != null) {
                return functionStatus.getSupportTextSpeech() == 1;
            }
        }

        return false;
    }

    /**
     * 是否支持轻视图模式
     *
     * @return true：支持 false：不支持
     */
    public boolean isSupportLiteView() {

        if (mAppConfigInfo == null) {
            mAppConfigInfo = getAppConfigInfo();
        }

        if (mAppConfigInfo != null) {
            FunctionStatus functionStatus = mAppConfigInfo.getFunctionStatus();
            if (functionStatus != null) {
                // Each of these flags is enabled only by the value 1 in the functionStatus array
                // of the main asset.
                return functionStatus.getSupportLiteView() == 1;
            }
        }

        return false;
    }

    /**
     * 是否支持状态栏沉浸模式
     *
     * @return true：支持 false：不支持
     */
    public boolean isSupportImmersionStatusBar() {
        if (mAppConfigInfo == null) {
            mAppConfigInfo = getAppConfigInfo();
        }

        if (mAppConfigInfo != null) {
            FunctionStatus functionStatus = mAppConfigInfo.getFunctionStatus();
            if (functionStatus != null) {
                return functionStatus.getSupportImmersionStatusBar() == 1;
            }
        }

        return false;
    }

    /**
     * 是否支持新的设备界面风格
     *
     * @return true：支持 false：不支持
     */
    public boolean isSupportNewViewStyle() {

        if (mAppConfigInfo == null) {
            mAppConfigInfo = getAppConfigInfo();
        }

        if (mAppConfigInfo != null) {
            FunctionStatus functionStatus = mAppConfigInfo.getFunctionStatus();
            if (functionStatus != null) {
                return functionStatus.getSupportNewViewStyle() == 1;
            }
        }

        return false;
    }

    /**
     * 是否支持硬解
     *
     * @return true：支持 false：不支持
     */
    public boolean isSupportUseHardCoding() {

        if (mAppConfigInfo == null) {
            mAppConfigInfo = getAppConfigInfo();
        }

        if (mAppConfigInfo != null) {
            FunctionStatus functionStatus = mAppConfigInfo.getFunctionStatus();
            if (functionStatus != null) {
                return functionStatus.getSupportUseHardCoding() == 1;
            }
        }

        return false;
    }

    /**
     * 是否支持升级
     *
     * @return true：支持 false：不支持
     */
    public boolean isSupportUpdate() {

        if (mAppConfigInfo == null) {
            mAppConfigInfo = getAppConfigInfo();
        }

        if (mAppConfigInfo != null) {
            FunctionStatus functionStatus = mAppConfigInfo.getFunctionStatus();
            if (functionStatus != null) {
                return functionStatus.getSupportUpdate() == 1;
            }
        }

        return false;
    }

    /**
     * 是否支持字符串更新
     *
     * @return true：支持 false：不支持
     */
    public boolean isSupportStringUpdate() {

        if (mAppConfigInfo == null) {
            mAppConfigInfo = getAppConfigInfo();
        }

        if (mAppConfigInfo != null) {
            FunctionStatus functionStatus = mAppConfigInfo.getFunctionStatus();
            if (functionStatus != null) {
                return functionStatus.getSupportStringUpdate() == 1;
            }
        }

        return false;
    }

    /**
     * 获取是否支持阿里功能
     *
     * @return true：支持阿里 false：不支持
     */
    public boolean isSupportALiByLocalConfig() {
        if (mAppConfigInfo == null) {
            mAppConfigInfo = getAppConfigInfo();
        }

        if (mAppConfigInfo == null) {
            BCLLog.e("mAppConfigInfo == null");
            return false;
        }

        FunctionStatus functionStatus = mAppConfigInfo.getFunctionStatus();
        // Reads the Ali flag from the main asset only. The Ali product tables play no part in this
        // answer.
        return functionStatus != null && functionStatus.getSupportAli() == 1;
    }

    /**
     * app是否需要退出才能生效操作的处理
     */
    public boolean isNeedKillOff() {
        if (mAppConfigInfo == null) {
            mAppConfigInfo = getAppConfigInfo();
        }

        if (mAppConfigInfo == null) {
            BCLLog.e("mAppConfigInfo == null");
            return false;
        }

        FunctionStatus functionStatus = mAppConfigInfo.getFunctionStatus();
        // True only when the config sets needKillOff to 1, and false when the config cannot be
        // loaded.
        return functionStatus != null && functionStatus.getNeedKillOff() == 1;
    }

    /**
     * 获取是否支持ddns功能
     */
    public boolean isSupportDDNS() {
        if (mAppConfigInfo == null) {
            mAppConfigInfo = getAppConfigInfo();
        }

        if (mAppConfigInfo == null) {
            BCLLog.e("mAppConfigInfo == null");
            return false;
        }

        FunctionStatus functionStatus = mAppConfigInfo.getFunctionStatus();
        return functionStatus != null && functionStatus.getSupportDDNS() == 1;
    }

    /**
     * 获取是否支持在设备列表中播放
     */
    public boolean isSupportRealPlayInList() {
        if (mAppConfigInfo == null) {
            mAppConfigInfo = getAppConfigInfo();
        }

        if (mAppConfigInfo == null) {
            BCLLog.e("mAppConfigInfo == null");
            return false;
        }

        FunctionStatus functionStatus = mAppConfigInfo.getFunctionStatus();
        return functionStatus != null && functionStatus.getSupportRealPlayInList() == 1;
    }

    /**
     * 获取是否支持常用工具
     */
    public boolean isSupportCommonTools() {
        if (mAppConfigInfo == null) {
            mAppConfigInfo = getAppConfigInfo();
        }

        if (mAppConfigInfo == null) {
            BCLLog.e("mAppConfigInfo == null");
            return false;
        }

        FunctionStatus functionStatus = mAppConfigInfo.getFunctionStatus();
        return functionStatus != null && functionStatus.getSupportCommonTools() == 1;
    }

    /**
     * 获取是否支持极简模式
     */
    public boolean isSupportMinimalistMode() {
        if (mAppConfigInfo == null) {
            mAppConfigInfo = getAppConfigInfo();
        }

        if (mAppConfigInfo == null) {
            BCLLog.e("mAppConfigInfo == null");
            return false;
        }

        FunctionStatus functionStatus = mAppConfigInfo.getFunctionStatus();
        return functionStatus != null && functionStatus.getSupportMinimalistMode() == 1;
    }

    /**
     * 获取设备封面类型
     */
    public int getVideoCoverType() {
        if (mAppConfigInfo == null) {
            mAppConfigInfo = getAppConfigInfo();
        }

        if (mAppConfigInfo == null) {
            BCLLog.e("mAppConfigInfo == null");
            return 0;
        }

        FunctionStatus functionStatus = mAppConfigInfo.getFunctionStatus();
        if (functionStatus != null) {
            // Returns the configured cover type number unchanged. 0 serves as the fallback when
            // the config or its functionStatus is missing.
            return functionStatus.getVideoCoverType();
        } else {
            return 0;
        }
    }

    /**
     * 设备更新功能
     */
    public boolean isSupportCloudUpdate() {
        if (mAppConfigInfo == null) {
            mAppConfigInfo = getAppConfigInfo();
        }

        if (mAppConfigInfo == null) {
            BCLLog.e("mAppConfigInfo == null");
            return false;
        }

        FunctionStatus functionStatus = mAppConfigInfo.getFunctionStatus();
        return functionStatus != null && functionStatus.getSupportCloudUpdate() == 1;
    }

    /**
     * 访客模式
     */
    public boolean isSupportVisitor() {
        if (mAppConfigInfo == null) {
            mAppConfigInfo = getAppConfigInfo();
        }

        if (mAppConfigInfo == null) {
            BCLLog.e("mAppConfigInfo == null");
            return false;
        }

        FunctionStatus functionStatus = mAppConfigInfo.getFunctionStatus();
        return functionStatus != null && functionStatus.getSupportVisitor() == 1;
    }

    /**
     * 是否支持通道名称 和 logo 的修改
     *
     * @return true：支持
     */
    public static boolean isSupportChannelAndLogoChannge(Context context) {
        // Static helper that goes through the singleton. Both the config flag and
        // AppUtils.getSupportChannelLogoState for the given context must equal 1.
        final AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            final FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus != null && functionStatus.getSupportShowChannelAndLogoChange() == 1
                    && AppUtils.getSupportChannelLogoState(context) == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取备案号码
     */
    public String getRecordNumber() {
        if (mAppConfigInfo == null) {
            mAppConfigInfo = getAppConfigInfo();
        }

        if (mAppConfigInfo == null) {
            BCLLog.e("mAppConfigInfo == null");
            return "";
        }

        FunctionStatus functionStatus = mAppConfigInfo.getFunctionStatus();
        if (functionStatus != null) {
            // Returns the configured string as stored. "" is returned only when the config or its
            // functionStatus is missing.
            return functionStatus.getRecordNumber();
        } else {
            return "";
        }
    }

    /**
     * 获取默认相册名称
     */
    public String getAlbumName() {
        if (mAppConfigInfo == null) {
            mAppConfigInfo = getAppConfigInfo();
        }

        if (mAppConfigInfo == null) {
            BCLLog.e("mAppConfigInfo == null");
            return "";
        }

        FunctionStatus functionStatus = mAppConfigInfo.getFunctionStatus();
        if (functionStatus != null) {
            // Same rule as the record number: the configured album name, or "" without a config.
            return functionStatus.getAlbumName();
        } else {
            return "";
        }
    }

    /**
     * TD手动添加
     */
    public boolean isSupportTDManualAddPage() {
        if (mAppConfigInfo == null) {
            mAppConfigInfo = getAppConfigInfo();
        }

        if (mAppConfigInfo == null) {
            BCLLog.e("mAppConfigInfo == null");
            return false;
        }

        FunctionStatus functionStatus = mAppConfigInfo.getFunctionStatus();
        return functionStatus != null && functionStatus.getSupportTDManualAddPage() == 1;
    }

    /**
     * 4G SIM卡充值的链接
     */
    public String getSIMRechargeUrl() {
        if (mAppConfigInfo == null) {
            mAppConfigInfo = getAppConfigInfo();
        }

        if (mAppConfigInfo == null) {
            BCLLog.e("mAppConfigInfo == null");
            return "";
        }

        // "" is returned only when the whole config is missing. Otherwise the functionStatus value
        // is returned as stored.
        return mAppConfigInfo.getFunctionStatus().getSimRechargeUrl();
    }

    /**
     * 支持的设备类型
     */
    public String getSupportDeviceType() {
        if (mAppConfigInfo == null) {
            mAppConfigInfo = getAppConfigInfo();
        }

        if (mAppConfigInfo == null) {
            BCLLog.e("mAppConfigInfo == null");
            return "";
        }

        // The supported device types come back as one configured string, unparsed.
        return mAppConfigInfo.getFunctionStatus().getSupportDeviceType();
    }

    /**
     * 支持的客服类型，0 不支持
     */
    public int getSupportContactService() {
        if (mAppConfigInfo == null) {
            mAppConfigInfo = getAppConfigInfo();
        }

        if (mAppConfigInfo == null) {
            BCLLog.e("mAppConfigInfo == null");
            return 0;
        }

        // Returns the configured contact service type. 0 means unsupported and is also the
        // fallback when no config is loaded.
        return mAppConfigInfo.getFunctionStatus().getSupportContactService();
    }

    /**
     * 短信验证码的发送间隔
     */
    public int getSmsCodeTime() {
        if (mAppConfigInfo == null) {
            mAppConfigInfo = getAppConfigInfo();
        }

        if (mAppConfigInfo == null) {
            BCLLog.e("mAppConfigInfo == null");
            // 60 is used only when the config cannot be loaded. Otherwise the configured interval
            // is returned as stored, even if the asset omits it.
            return 60;
        }

        return mAppConfigInfo.getFunctionStatus().getSmsCodeTime();
    }

    /**
     * 支持AP的设备配网方式
     */
    public boolean isSupportApAdd() {
        if (mAppConfigInfo == null) {
            mAppConfigInfo = getAppConfigInfo();
        }

        if (mAppConfigInfo == null) {
            BCLLog.e("mAppConfigInfo == null");
            return false;
        }

        FunctionStatus functionStatus = mAppConfigInfo.getFunctionStatus();
        // AP-mode network setup is offered only when apAdd support is configured as 1.
        return functionStatus != null && functionStatus.getSupportApAdd() == 1;
    }

    /**
     * 默认开启一屏多路的高清模式
     */
    public boolean isDefaultOneScreenHD() {
        if (mAppConfigInfo == null) {
            mAppConfigInfo = getAppConfigInfo();
        }

        if (mAppConfigInfo == null) {
            BCLLog.e("mAppConfigInfo == null");
            return false;
        }

        FunctionStatus functionStatus = mAppConfigInfo.getFunctionStatus();
        // High-definition default for multi-view screens, enabled only by the value 1.
        return functionStatus != null && functionStatus.getDefaultOneScreenHD() == 1;
    }

    /**
     * 解析配置AppKeys信息
     */
    private AppKeys parseAppKeys(JSONArray appKeysArray) {
        if (appKeysArray == null) {
            BCLLog.e("appKeysArray == null");
            return null;
        }

        AppKeys appKeys = new AppKeys();
        // Field names drive the loop rather than JSON keys, so JSON keys with no matching field
        // are ignored without any log entry.
        ArrayList<String> fieldNames = getFieldNames(appKeys);
        if (fieldNames == null) {
            BCLLog.e("fieldNames == null");
            return null;
        }

        for (int i = 0; i < fieldNames.size(); i++) {
            String fieldName = fieldNames.get(i);
            if (TextUtils.isEmpty(fieldName)) {
                BCLLog.e("TextUtils.isEmpty(fieldName)");
                continue;
            }

            // Every object is checked for every field. When two objects carry the same key the
            // later one wins: [{"x":1},{"x":2}] leaves x set to 2.
            for (int index = 0; index < appKeysArray.length(); index++) {
                JSONObject object = appKeysArray.optJSONObject(index);
                if (object == null) {
                    continue;
                }

                if (object.has(fieldName)) {
                    // object.opt returns the raw JSON value, such as Integer or String, and it is
                    // passed through without conversion.
                    setFieldValueByFieldName(fieldName, object.opt(fieldName), appKeys);
                }
            }
        }

        return appKeys;
    }

    /**
     * 解析配置FunctionStatus信息
     */
    private FunctionStatus parseFunctionStatus(JSONArray functionStatusArray) {
        if (functionStatusArray == null) {
            BCLLog.e("functionStatusArray == null");
            return null;
        }

        // Same reflection-driven copy as parseAppKeys, applied to FunctionStatus. Flags absent
        // from the JSON keep the bean's field defaults, which the getters above treat as
        // unsupported.
        FunctionStatus functionStatus = new FunctionStatus();
        ArrayList<String> fieldNames = getFieldNames(functionStatus);
        if (fieldNames == null) {
            BCLLog.e("fieldNames == null");
            return null;
        }

        for (int i = 0; i < fieldNames.size(); i++) {
            String fieldName = fieldNames.get(i);
            if (TextUtils.isEmpty(fieldName)) {
                BCLLog.e("TextUtils.isEmpty(fieldName)");
                continue;
            }

            for (int index = 0; index < functionStatusArray.length(); index++) {
                JSONObject object = functionStatusArray.optJSONObject(index);
                if (object == null) {
                    continue;
                }

                if (object.has(fieldName)) {
                    setFieldValueByFieldName(fieldName, object.opt(fieldName), functionStatus);
                }
            }
        }

        return functionStatus;
    }

    /**
     * 获取类的所有字段名
     */
    private ArrayList<String> getFieldNames(Object object) {
        // Uses getDeclaredFields, so private and static fields of the bean's own class are
        // included but inherited fields are not.
        ArrayList<String> fieldNames = new ArrayList<>();
        Field[] fields = object.getClass().getDeclaredFields(); // 获得对象所有字段
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            if (field != null) {
                fieldNames.add(field.getName());
            }
        }

        return fieldNames;
    }

    /**
     * 根据字段名称赋值字段
     */
    private void setFieldValueByFieldName(String fieldName, Object fieldValue, Object object) {

        // null values are dropped before any reflection. A JSON null, returned by opt as
        // JSONObject.NULL, is not null here and goes on to the setter.
        if (TextUtils.isEmpty(fieldName)) {
            BCLLog.e("TextUtils.isEmpty(fieldName)");
            return;
        }

        if (fieldValue == null) {
            BCLLog.e("fieldValue == null");
            return;
        }

        if (object == null) {
            BCLLog.e("object == null");
            return;
        }

        try {
            // Scans the declared fields again to find the one with this exact name. The same name
            // list came from getFieldNames, so a match is expected.
            Field[] fields = object.getClass().getDeclaredFields(); // 获得对象所有字段
            if (fields == null) {
                BCLLog.e("fields == null");
                return;
            }

            for (int i = 0; i < fields.length; i++) {
                Field field = fields[i];
                String name = field.getName();
                if (TextUtils.isEmpty(name)) {
                    continue;
                }

                if (name.equals(fieldName)) {
                    // Single-character field names are skipped and never set.
                    if (name.length() > 1) {
                        field.setAccessible(true);
                        // Builds the setter name by upper-casing only the first letter with
                        // Locale.ROOT, so it does not depend on the device locale. For example,
                        // "supportAli" becomes "setSupportAli".
                        String methodName = name.substring(0, 1).toUpperCase(Locale.ROOT) + name.substring(1); // 将第一个字符变为大写
                        // getMethod finds only public methods whose parameter type equals the
                        // field's type exactly. A missing or differently typed setter throws and
                        // lands in the catch below.
                        Method method = object.getClass().getMethod("set" + methodName, field.getType()); // 获得该set方法
                        // invoke unboxes Integer for an int parameter. A value of another type,
                        // such as a JSON string for an int field, throws, and the field keeps its
                        // default.
                        method.invoke(object, fieldValue); // 调用寻找的set方法
                    }
                }
            }
        } catch (Exception e) {
            // Any reflection failure is only printed, so one bad key leaves that field unset while
            // the other keys are still applied.
            e.printStackTrace();
        }
    }

    /**
     * 是否支持新回放模式功能
     *
     * @return true：支持 false：不支持
     */
    public boolean isSupportNewPlayBackStyle() {

        if (mAppConfigInfo == null) {
            mAppConfigInfo = getAppConfigInfo();
        }

        if (mAppConfigInfo != null) {
            FunctionStatus functionStatus = mAppConfigInfo.getFunctionStatus();
            if (functionStatus != null) {
                // New playback style is enabled only when the flag is exactly 1.
                return functionStatus.getSupportNewPlayBackStyle() == 1;
            }
        }

        return false;
    }

    /**
     * 阿里设备是否用极光推送
     */
    public boolean isAliDeviceSupportJpush() {
        if (mAppConfigInfo == null) {
            mAppConfigInfo = getAppConfigInfo();
        }

        if (mAppConfigInfo == null) {
            BCLLog.e("mAppConfigInfo == null");
            return false;
        }

        FunctionStatus functionStatus = mAppConfigInfo.getFunctionStatus();
        // Push routing for Ali devices: true only when aliDeviceUseJpush is configured as 1.
        return functionStatus != null && functionStatus.getAliDeviceUseJpush() == 1;
    }

    /**
     * 获取是否支持视觉模块
     *
     * @return true：支持 false：不支持
     */
    public boolean isSupportVision() {
        if (mAppConfigInfo == null) {
            mAppConfigInfo = getAppConfigInfo();
        }

        if (mAppConfigInfo == null) {
            BCLLog.e("mAppConfigInfo == null");
            return false;
        }

        FunctionStatus functionStatus = mAppConfigInfo.getFunctionStatus();
        // The vision module follows the same rule: enabled only by the value 1.
        return functionStatus != null && functionStatus.getSupportVision() == 1;
    }

    /**
     * 是否支持积分中心
     *
     * @return true：支持 false: 不支持
     */
    public boolean isSupportPointsCenter() {
        if (mAppConfigInfo == null) {
            mAppConfigInfo = getAppConfigInfo();
        }

        if (mAppConfigInfo == null) {
            BCLLog.e("mAppConfigInfo == null");
            return false;
        }

        FunctionStatus functionStatus = mAppConfigInfo.getFunctionStatus();
        return functionStatus != null && functionStatus.getSupportPointsCenter() == 1;
    }

    /**
     * 是否支持第三方登录
     */
    public boolean isSupportThirdLogin() {
        if (mAppConfigInfo == null) {
            mAppConfigInfo = getAppConfigInfo();
        }

        if (mAppConfigInfo == null) {
            BCLLog.e("mAppConfigInfo == null");
            return false;
        }

        FunctionStatus functionStatus = mAppConfigInfo.getFunctionStatus();
        // Third-party login needs both the flag set to 1 and AreaUtil.isCN on the application
        // context, so the same asset gives false outside that region.
        return functionStatus != null && functionStatus.getSupportThirdLogin() == 1 && AreaUtil.isCN(Utils.getApp());
    }

    /**
     * 是否支持分享到微信消息
     */
    public boolean isSupportShareWeChat() {
        if (mAppConfigInfo == null) {
            mAppConfigInfo = getAppConfigInfo();
        }

        if (mAppConfigInfo == null) {
            BCLLog.e("mAppConfigInfo == null");
            return false;
        }

        FunctionStatus functionStatus = mAppConfigInfo.getFunctionStatus();
        // WeChat sharing is enabled only when the flag is 1.
        return functionStatus != null && functionStatus.getSupportShareWeChat() == 1;
    }

    /**
     * 是否在系统的设置中，增加消息接收保护设置
     */
    public boolean isSupportMsgProtectSetting() {
        if (mAppConfigInfo == null) {
            mAppConfigInfo = getAppConfigInfo();
        }

        if (mAppConfigInfo == null) {
            BCLLog.e("mAppConfigInfo == null");
            return false;
        }

        FunctionStatus functionStatus = mAppConfigInfo.getFunctionStatus();
        // Adds the message protection entry to settings only when the flag is 1.
        return functionStatus != null && functionStatus.getSupportMsgProtectSetting() == 1;
    }

    /**
     * 是否支持音视频业务VIP功能
     */
    public boolean isSupportVideoVip() {
        if (mAppConfigInfo == null) {
            mAppConfigInfo = getAppConfigInfo();
        }

        if (mAppConfigInfo == null) {
            BCLLog.e("mAppConfigInfo == null");
            return false;
        }

        FunctionStatus functionStatus = mAppConfigInfo.getFunctionStatus();
        return functionStatus != null && functionStatus.getSupportVideoVip() == 1;
    }

    /**
     * 是否支持iptv扫一扫
     */
    public boolean isSupportScanTV() {
        if (mAppConfigInfo == null) {
            mAppConfigInfo = getAppConfigInfo();
        }

        if (mAppConfigInfo == null) {
            BCLLog.e("mAppConfigInfo == null");
            return false;
        }

        FunctionStatus functionStatus = mAppConfigInfo.getFunctionStatus();
        return functionStatus != null && functionStatus.getSupportScanTV() == 1;
    }

    /**
     * mtPush新加坡地区的推送Key
     */
    public String getMtPushSGPAppKey() {
        // Also reloads when the cached config has no AppKeys. getAppConfigInfo returns an existing
        // cached object unchanged, so in that case the null checks below decide the result.
        if (mAppConfigInfo == null || mAppConfigInfo.getAppKeys() == null) {
            mAppConfigInfo = getAppConfigInfo();
        }

        if (mAppConfigInfo == null) {
            BCLLog.e("mAppConfigInfo == null");
            return "";
        }

        AppKeys appKeys = mAppConfigInfo.getAppKeys();
        if (appKeys == null) {
            return "";
        }

        // Returns the stored key as parsed from the appKeys array.
        return appKeys.getMTPushSgpAppKey();
    }

    /**
     * mtPush德国地区的推送Key
     */
    public String getMtPushDEUAppKey() {
        if (mAppConfigInfo == null || mAppConfigInfo.getAppKeys() == null) {
            mAppConfigInfo = getAppConfigInfo();
        }

        if (mAppConfigInfo == null) {
            BCLLog.e("mAppConfigInfo == null");
            return "";
        }

        AppKeys appKeys = mAppConfigInfo.getAppKeys();
        if (appKeys == null) {
            return "";
        }

        // Same path as the Singapore key, reading the Germany key field instead.
        return appKeys.getMTPushDeuAppKey();
    }

    /**
     * 是否支持PIR设备动检报警间隔切换
     */
    public boolean isSupportChangePIRDeviceAlarmInterval() {
        if (mAppConfigInfo == null) {
            mAppConfigInfo = getAppConfigInfo();
        }

        if (mAppConfigInfo == null) {
            BCLLog.e("mAppConfigInfo == null");
            return false;
        }

        FunctionStatus functionStatus = mAppConfigInfo.getFunctionStatus();
        // PIR alarm interval switching is enabled only by the value 1.
        return functionStatus != null && functionStatus.getSupportChangePIRDeviceAlarmInterval() == 1;
    }

    /**
     * 是否是国际版app
     */
    public boolean isInternationalApp() {
        if (mAppConfigInfo == null) {
            mAppConfigInfo = getAppConfigInfo();
        }

        if (mAppConfigInfo == null) {
            BCLLog.e("mAppConfigInfo == null");
            return false;
        }

        FunctionStatus functionStatus = mAppConfigInfo.getFunctionStatus();
        // International build flag, true only for the value 1.
        return functionStatus != null && functionStatus.getIsInternationalApp() == 1;
    }

    /**
     * 是否支持涂鸦，返回配置的支持级别，0 不支持
     */
    public int isSupportTuya() {
        if (mAppConfigInfo == null) {
            mAppConfigInfo = getAppConfigInfo();
        }

        if (mAppConfigInfo == null) {
            BCLLog.e("mAppConfigInfo == null");
            return 0;
        }

        FunctionStatus functionStatus = mAppConfigInfo.getFunctionStatus();
        if (functionStatus != null) {
            // Despite the is-prefix this returns the configured level number. 0, which is also the
            // fallback, means unsupported.
            return functionStatus.getIsSupportTuya();
        } else {
            return 0;
        }
    }

    /**
     * 获取默认的推送方式
     */
    public int getDefaultAppPushType() {
        if (mAppConfigInfo == null) {
            mAppConfigInfo = getAppConfigInfo();
        }

        if (mAppConfigInfo == null) {
            BCLLog.e("mAppConfigInfo == null");
            return 0;
        }

        FunctionStatus functionStatus = mAppConfigInfo.getFunctionStatus();
        if (functionStatus != null) {
            // Returns the configured push type number, or 0 when no config or functionStatus is
            // available.
            return functionStatus.getDefaultPushType();
        } else {
            return 0;
        }
    }

    /**
     * 是否支持账户认证标识
     */
    public boolean isSupportCertificationMark() {
        if (mAppConfigInfo == null) {
            mAppConfigInfo = getAppConfigInfo();
        }

        if (mAppConfigInfo == null) {
            BCLLog.e("mAppConfigInfo == null");
            return false;
        }

        FunctionStatus functionStatus = mAppConfigInfo.getFunctionStatus();
        // Certification mark display is enabled only when the flag is exactly 1.
        return functionStatus != null && functionStatus.getSupportCertificationMark() == 1;
    }
}
