/*
 * Caches device model data parsed from JSON responses, keyed by the first six characters of a
 * device SN, and answers questions about icons, product type and add modes from it.
 * analysisAndSaveDeviceIcon fills the map; it and the two lookups also set adModelIconInfo as the
 * current entry, which getDeviceIconPath reads. So one of those calls must be made for the wanted
 * SN just before asking for icon paths. isSNSupportAp and isSNSupportWireless also replace the
 * current entry, because they call getDeviceTypeByDeviceSN.
 */
package com.zalrevio.add.util;

import android.text.TextUtils;

import com.zalrevio.add.bean.ADModelIconBean;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ADModelIconManager {

    /**
     * 设备尺寸
     */
    public static final int AD_MODEL_ICON_SIZE = 0x01;
    /**
     * 渲染
     */
    public static final int AD_MODEL_ICON_RENDERING = 2;
    /**
     * 隐藏线盒
     */
    public static final int AD_MODEL_ICON_HIDDENWIREBOX = 3;
    /**
     * 物理接口
     */
    public static final int AD_MODEL_ICON_PHYSICALINTERFACE = 4;
    /**
     * wifi连接
     */
    public static final int AD_MODEL_ICON_WIFI_CONNECT = 5;
    /**
     * 网线连接
     */
    public static final int AD_MODEL_ICON_CABLE_CONNECT = 6;
    /**
     * 直连、同局域网连接
     */
    public static final int AD_MODEL_ICON_DIRECT_CONNECT = 7;
    /**
     * 中间wifi模块
     */
    public static final int AD_MODEL_ICON_MIDDLE_WIFI = 8;
    /**
     * 重置
     */
    public static final int AD_MODEL_ICON_RESET = 9;
    /**
     * 本地时刻表、手机端设备录像计划实现、鱼眼
     */
    public static final int AD_MODEL_ICON_SCHEDULE = 10;
    /**
     * 云端时间表
     */
    public static final int AD_MODEL_ICON_SCHEDULE_CLOUD = 11;
    /**
     * 折叠
     */
    public static final int AD_MODEL_ICON_FOLD = 12;

    /**
     * Keyed by six-character SN prefix; no shown code removes entries.
     */
    private HashMap<String, ADModelIconBean> map = new HashMap<>();

    /**
     * Entry chosen by the last lookup or parse; each of them first resets it to null, so a failed
     * lookup makes getDeviceIconPath return "".
     */
    private ADModelIconBean adModelIconInfo;

    private static ADModelIconManager instance;

    /**
     * The method-level lock makes callers create the instance one at a time.
     */
    public static synchronized ADModelIconManager getInstance() {
        if (instance == null) {
            synchronized (ADModelIconManager.class) {
                if (instance == null) {
                    instance = new ADModelIconManager();
                }
            }
        }
        return instance;
    }

    /**
     * 根据deviceSN返回这个RootSN是否已经存在
     *
     * @param deviceSN 设备的物理SN,根SN
     * @return boolean
     */
    public boolean containsSNDeviceIcon(String deviceSN) {
        adModelIconInfo = null;
        // An SN needs at least seven characters: "ABCDEF" returns false, while "ABCDEF1" is looked
        // up under "ABCDEF".
        if (TextUtils.isEmpty(deviceSN) || deviceSN.length() <= 6) {
            return false;
        }
        deviceSN = deviceSN.substring(0, 6);
        if (TextUtils.isEmpty(deviceSN)) {
            return false;
        }
        if (map.containsKey(deviceSN)) {
            adModelIconInfo = map.get(deviceSN);
            if (adModelIconInfo == null) {
                return false;
            }
            ArrayList<ADModelIconBean.SpecImgInfo> specImgList = adModelIconInfo.getSpecImgList();
            // True only for a cached entry with a non-empty image list.
            return specImgList != null && specImgList.size() != 0;
        }
        return false;
    }

    /**
     * Returns the cached product type, or -1 when the SN is too short, its prefix is not cached or
     * the entry is null; a response without productType was stored as 0.
     */
    public int getDeviceTypeByDeviceSN(String deviceSN) {
        adModelIconInfo = null;
        if (TextUtils.isEmpty(deviceSN) || deviceSN.length() <= 6) {
            return -1;
        }
        deviceSN = deviceSN.substring(0, 6);
        if (TextUtils.isEmpty(deviceSN)) {
            return -1;
        }
        if (map.containsKey(deviceSN)) {
            adModelIconInfo = map.get(deviceSN);
            if (adModelIconInfo == null) {
                return -1;
            }
            return adModelIconInfo.getProductType();
        }
        return -1;
    }

    public boolean isSNSupportAp(String deviceSN) {
        // An empty SN counts as supported here.
        if (TextUtils.isEmpty(deviceSN)) {
            return true;
        }
        //表示没有对接生产配置接口
        if (!AppConfigUtil.getInstance().isSupportApAdd()) {
            return false;
        }
        // Product types 1 to 5 allow the mode; the -1 of an unknown prefix does not.
        int productType = getDeviceTypeByDeviceSN(deviceSN);
        return productType == 1 || productType == 2 || productType == 3 || productType == 4 || productType == 5;
    }

    /**
     * 判断网关是否支持连接子设备
     */
    public boolean isSNSupportWireless(String deviceSN) {
        // An empty SN counts as supported.
        if (TextUtils.isEmpty(deviceSN)) {
            return true;
        }
        //对接了生产配置接口，根据接口过滤，没有对接走默认支持的流程
        int productType = getDeviceTypeByDeviceSN(deviceSN);
        // Only product type 9 is refused, so an unknown prefix (-1) counts as supported.
        if (productType == 9) {
            return false;
        }

        return true;
    }

    /**
     * 从返回的数据中分析出对应设备类型的的icon，并保存到map
     *
     * @param datas
     */
    public void analysisAndSaveDeviceIcon(String deviceSN, String datas) {
        adModelIconInfo = null;
        if (TextUtils.isEmpty(deviceSN) || deviceSN.length() <= 6) {
            return;
        }
        deviceSN = deviceSN.substring(0, 6);
        if (TextUtils.isEmpty(deviceSN)) {
            return;
        }
        // An already cached prefix is selected and the new response is not parsed, so the first
        // stored response for a prefix stays.
        if (map.containsKey(deviceSN)) {
            adModelIconInfo = map.get(deviceSN);
            return;
        }
        JSONObject json;
        try {
            // Malformed JSON throws here and is caught below, leaving nothing stored.
            json = new JSONObject(datas);
            // A missing ret reads as 0 and is treated as success.
            int ret = json.optInt("ret");
            if (ret == 0) {
                JSONObject content = json.optJSONObject("content");
                if (content == null) {
                    return;
                }
                String internalBarCode = content.optString("internalBarCode");
                // The response must be for this prefix: for SN "ABCDEF123" the barcode must be
                // "ABCDEF", or nothing is stored.
                if (!deviceSN.equals(internalBarCode)) {
                    return;
                }
                // Set before the list is parsed; if getJSONObject throws for a non-object element,
                // this bean stays selected but never reaches the map.
                adModelIconInfo = new ADModelIconBean();
                int productType = content.optInt("productType");
                adModelIconInfo.setProductType(productType);
                JSONArray specImgInfos = content.optJSONArray("specImgInfos");
                // Without the array the list stays null.
                if (specImgInfos != null) {
                    ArrayList<ADModelIconBean.SpecImgInfo> specImgList = new ArrayList<>();
                    String path;
                    int type;
                    for (int i = 0; i < specImgInfos.length(); i++) {
                        JSONObject adModelJson = specImgInfos.getJSONObject(i);
                        if (adModelJson != null) {
                            path = adModelJson.optString("path");
                            type = adModelJson.optInt("type");
                            ADModelIconBean.SpecImgInfo imgInfo = new ADModelIconBean.SpecImgInfo();
                            imgInfo.setImgInfoPath(path);
                            imgInfo.setImgInfoType(type);
                            specImgList.add(imgInfo);
                        }
                    }
                    adModelIconInfo.setSpecImgList(specImgList);
                }
                adModelIconInfo.setInternalBarCode(internalBarCode);
                // Stored under internalBarCode, which the check above made equal to the prefix.
                map.put(internalBarCode, adModelIconInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans the current entry's images; the first entry whose type matches wins, and an empty path
     * there returns "" without checking later ones, as does no match or no current entry.
     */
    public String getDeviceIconPath(int type) {
        if (adModelIconInfo == null) {
            return "";
        }
        ArrayList<ADModelIconBean.SpecImgInfo> specImgList = adModelIconInfo.getSpecImgList();
        if (specImgList == null) {
            return "";
        }
        for (ADModelIconBean.SpecImgInfo imgInfo : specImgList) {
            if (imgInfo == null) {
                continue;
            }
            if (imgInfo.getImgInfoType() == type) {
                String path = imgInfo.getImgInfoPath();
                if (TextUtils.isEmpty(path)) {
                    return "";
                }
                return path;
            }
        }
        return "";
    }
}
