/*
 * Caches per-model device data parsed from server JSON replies, keyed by the first six characters
 * of a device serial number, and answers capability and image-path questions from that cache.
 * analysisAndSaveDeviceIcon is the only method that adds entries; the query methods cut the same
 * six-character prefix from an SN and look it up. Several lookups also store the bean they find in
 * the shared adModelIconInfo field, and getDeviceIconPath reads only that field, so it answers for
 * whichever SN was handled last. Capability checks use the bean's flag when it is not -1, and
 * otherwise fall back to product-type rules, an app setting or the SDK host record.
 */
package com.mobile.commonlibrary.business.zalreVio.util;

import android.text.TextUtils;

import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.tddatasdk.bean.ADModelIconBean;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取所支持设备图标
 * Settings> Add Device > Rules to scan the code to add device, interface to get picture information
 */

public class ADModelIconManager {

    /**
     * Image-type codes compared with each SpecImgInfo type in getDeviceIconPath and
     * getDeviceIconPathByQrcode.
     */
    public static final int AD_MODEL_ICON_SIZE = 1;
    public static final int AD_MODEL_ICON_RENDERING = 2;
    public static final int AD_MODEL_ICON_HIDDENWIREBOX = 3;
    public static final int AD_MODEL_ICON_PHYSICALINTERFACE = 4;
    public static final int AD_MODEL_ICON_WIFI_CONNECT = 5;
    public static final int AD_MODEL_ICON_CABLE_CONNECT = 6;
    public static final int AD_MODEL_ICON_DIRECT_CONNECT = 7;
    public static final int AD_MODEL_ICON_MIDDLE_WIFI = 8;
    public static final int AD_MODEL_ICON_RESET = 9;
    public static final int AD_MODEL_ICON_SCHEDULE = 10;
    public static final int AD_MODEL_ICON_SCHEDULE_CLOUD = 11;
    public static final int AD_MODEL_ICON_FOLD = 12;//折指示灯指示
    public static final int AD_MODEL_ICON_ADD_PROMPT_URL = 13;//添加弹窗提示，无CORDOVA
    public static final int AD_MODEL_ICON_ADD_PROMPT_CORDOVA_URL = 14;//添加弹窗提示，H5
    public static final int AD_MODEL_ICON_ADD_PROMPT_CORDOVA_IMAGE = 15;//添加弹窗提示，H5

    /*AK系列
    天鹅系列=1
    斯业系列=2
    电池箱标准版DM_DTX=3
    电池箱小体版DM_STX=4
    电池箱标准版SM_STX=5
    电池墙=9
    禹航员=13
    AK_V4PT=14
    */

    private static final int DEVICE_TYPE_TIANE = 1;
    /**
     * Product-type values compared with the cached bean's productType, used only in the fallback
     * rules of the capability checks.
     */
    private static final int DEVICE_TYPE_SIYE_PT = 2;
    private static final int DEVICE_TYPE_DM_DTX_PT = 3;
    private static final int DEVICE_TYPE_DM_STX_PT = 4;
    private static final int DEVICE_TYPE_SM_STX_PT = 5;
    private static final int DEVICE_TYPE_DIANCHI_QIANG = 9;
    private static final int DEVICE_TYPE_YUHANGYUAN = 13;
    private static final int DEVICE_TYPE_AK_V4PT = 14;

    private static ADModelIconManager instance;
    /**
     * Keyed by the six-character internalBarCode; filled only by analysisAndSaveDeviceIcon and
     * emptied only by clearMap.
     */
    private HashMap<String, ADModelIconBean> map = new HashMap<>();
    /**
     * Bean from the most recent lookup or parse; getDeviceIconPath depends on it, so its result
     * changes whenever another method reassigns it.
     */
    private ADModelIconBean adModelIconInfo;

    /**
     * The method itself is synchronized, so only one thread at a time runs the null check and
     * creation.
     */
    synchronized public static ADModelIconManager getInstance() {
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
     * determines whether the device is supported based on the device ID
     *
     * @param deviceSN deviceSN
     * @return
     */
    public boolean containsSNDeviceIcon(String deviceSN) {
        // Cleared first so a miss leaves getDeviceIconPath returning an empty string instead of
        // data for an earlier SN.
        adModelIconInfo = null;
        boolean ret = false;

        // The SN must be longer than six characters, so a six-character SN is rejected; for
        // "ABCDEFG" the key is "ABCDEF".
        if (!TextUtils.isEmpty(deviceSN) && deviceSN.length() > 6) {
            String barOrQrCode = deviceSN.substring(0, 6);//string of internalBarCode

            if (TextUtils.isEmpty(barOrQrCode)) {
                return false;
            }

            // The key is checked before get because a cached entry may still hold null, which is
            // treated as a miss.
            if (map.containsKey(barOrQrCode)) {
                adModelIconInfo = map.get(barOrQrCode);
                if (adModelIconInfo == null) {
                    return false;
                }

                ArrayList<ADModelIconBean.SpecImgInfo> list = adModelIconInfo.getSpecImgList();
                // A cached model with an empty or absent image list still counts as not supported.
                if (list != null && !list.isEmpty()) {
                    ret = true;
                }
            }
        }

        return ret;
    }

    /**
     * Returns the cached model's productType, or -1 for a short, empty or uncached SN; on a hit
     * the shared bean is also set.
     */
    public int getDeviceTypeByDeviceSN(String deviceSN) {
        adModelIconInfo = null;
        int productType = -1;

        if (!TextUtils.isEmpty(deviceSN) && deviceSN.length() > 6) {
            String barOrQrCode = deviceSN.substring(0, 6);//string of internalBarCode

            if (TextUtils.isEmpty(barOrQrCode)) {
                return productType;
            }

            if (map.containsKey(barOrQrCode)) {
                adModelIconInfo = map.get(barOrQrCode);
                if (adModelIconInfo == null) {
                    return productType;
                }

                productType = adModelIconInfo.getProductType();
            }
        }

        return productType;
    }


    /**
     * Unlike the two lookups above, a miss does not clear the shared field, which keeps its
     * earlier value.
     */
    public ADModelIconBean getADModelIconBean(String deviceSN) {
        ADModelIconBean bean = null;

        if (!TextUtils.isEmpty(deviceSN) && deviceSN.length() > 6) {
            String barOrQrCode = deviceSN.substring(0, 6);//string of internalBarCode

            if (TextUtils.isEmpty(barOrQrCode)) {
                return bean;
            }

            if (map.containsKey(barOrQrCode)) {
                adModelIconInfo = map.get(barOrQrCode);
                if (adModelIconInfo == null) {
                    return bean;
                }

                bean = adModelIconInfo;
            }
        }

        return bean;
    }

    /**
     * Determine whether APGN function support based on the device ID, the default support wireless add, need to check SN
     *
     * @param deviceSN deviceSN
     * @return true supports APGN
     */
    public boolean isSNSupportAp(String deviceSN) {
        // An empty SN is reported as supporting AP add.
        if (TextUtils.isEmpty(deviceSN)) {
            return true;
        }
        ADModelIconBean adModelIconInfo = getADModelIconBean(deviceSN);
        // -1 appears only when the reply had no extendInfo; if extendInfo exists but lacks the
        // key, optInt gives 0 and this returns false.
        if (adModelIconInfo != null && adModelIconInfo.getiSupportAp() != -1) {
            return adModelIconInfo.getiSupportAp() == 1;
        } else {
            // Without an explicit flag, the app-wide setting must allow AP add before product
            // types are considered.
            if (!AppConfigUtil.getInstance().isSupportApAdd()) {
                return false;
            }

            int deviceType = getDeviceTypeByDeviceSN(deviceSN);
            // Product types 1 to 5 pass; for example type 3 gives true, type 9 gives false, and an
            // uncached SN (-1) gives false.
            return deviceType == DEVICE_TYPE_TIANE || deviceType == DEVICE_TYPE_SIYE_PT || deviceType == DEVICE_TYPE_DM_DTX_PT
                    || deviceType == DEVICE_TYPE_DM_STX_PT || deviceType == DEVICE_TYPE_SM_STX_PT;
        }
    }

    /**
     * Determine whether Ultra zoom is supported
     *
     * @param deviceSN
     * @return true
     */
    public boolean isSupportSuperGestureZoom(String deviceSN) {
        // An empty SN is reported as supported; otherwise only an explicit flag of 1 gives true.
        if (TextUtils.isEmpty(deviceSN)) {
            return true;
        }

        ADModelIconBean adModelIconInfo = getADModelIconBean(deviceSN);
        return (adModelIconInfo != null && adModelIconInfo.getIsSupportSuperGestureZoom() != -1)
                && adModelIconInfo.getIsSupportSuperGestureZoom() == 1;

    }

    /**
     * Whether the device ID supports the Bluetooth function, by default, all devices will not be supported and will be
     * determined according to the device SN code
     *
     * @param deviceSN
     * @return true
     */
    public boolean iSupportBluetooth(String deviceSN) {

        // An empty SN is reported as supporting Bluetooth.
        if (TextUtils.isEmpty(deviceSN)) {
            return true;
        }

        ADModelIconBean adModelIconInfo = getADModelIconBean(deviceSN);
        if (adModelIconInfo != null && adModelIconInfo.getiSupportBluetooth() != -1) {
            return adModelIconInfo.getiSupportBluetooth() == 1;
        } else {
            // Without a flag in the cache, the SDK host record found by this SN is asked for its
            // own bean's Bluetooth flag.
            Host host = TDDataSDK.getInstance().getHostById(deviceSN);
            if (host != null && host.getAdModelIconBean() != null) {
                return host.getAdModelIconBean().getiSupportBluetooth() == 1;
            }
            return false;
        }

    }

    /**
     * getBluetoothSupport
     * @param deviceSN
     * @return 0，无蓝牙  1，有蓝牙
     */
    public int getBluetoothSupport(String deviceSN) {
        // Returns -1 for an empty or uncached SN; a cached bean can also return -1 when its reply
        // had no extendInfo.
        if (TextUtils.isEmpty(deviceSN)) {
            return -1;
        }

        ADModelIconBean adModelIconInfo = getADModelIconBean(deviceSN);
        if(adModelIconInfo!=null) {
            return adModelIconInfo.getiSupportBluetooth();
        }

        return -1;

    }

    /**
     * Determine whether wired add is supported based on the device ID. Some devices do not support wired add, DEVICE
     * SNwireless addbox
     *
     * @param deviceSN deviceSN
     * @return true supports wired add
     */
    public boolean isSNSupportWireless(String deviceSN) {
        // An empty SN is reported as supporting wired add.
        if (TextUtils.isEmpty(deviceSN)) {
            return true;
        }
        ADModelIconBean adModelIconInfo = getADModelIconBean(deviceSN);
        if (adModelIconInfo != null && adModelIconInfo.getiSupportWiredAdd() != -1) {
            return adModelIconInfo.getiSupportWiredAdd() == 1;
        } else {
            int deviceType = getDeviceTypeByDeviceSN(deviceSN);
            // Only product types 9 and 13 are refused, so an uncached SN (type -1) is allowed.
            return !(deviceType == DEVICE_TYPE_DIANCHI_QIANG || deviceType == DEVICE_TYPE_YUHANGYUAN);
        }
    }

    /**
     * Determine whether indicator lights are supported by device ID
     *
     * @param deviceSN
     * @return true support
     */
    public boolean isSNSupportIndicatorLight(String deviceSN) {
        if (TextUtils.isEmpty(deviceSN)) {
            return true;
        }

        ADModelIconBean adModelIconInfo = getADModelIconBean(deviceSN);
        if (adModelIconInfo != null && adModelIconInfo.getiSupportIndicatorLight() != -1) {
            return adModelIconInfo.getiSupportIndicatorLight() == 1;
        } else {
            int deviceType = getDeviceTypeByDeviceSN(deviceSN);
            // Only product type 14 has an indicator light by default; an uncached SN gives false.
            return deviceType == DEVICE_TYPE_AK_V4PT;
        }
    }

    /**
     * Whether the device supports battery wifi
     *
     * @param deviceSN
     * @return true support
     */
    public boolean isSNSupportBatteryWifi(String deviceSN) {

        // No empty check is needed here because getADModelIconBean returns null for an empty or
        // short SN, which gives false.
        ADModelIconBean adModelIconInfo = getADModelIconBean(deviceSN);
        return adModelIconInfo != null && adModelIconInfo.getiSupportBatteryWifi() != -1
                && adModelIconInfo.getiSupportBatteryWifi() == 1;
    }

    /**
     * Parses one server reply for the model of deviceSN and caches it under its barcode prefix; a
     * prefix already cached is never parsed again.
     */
    public void analysisAndSaveDeviceIcon(String deviceSN, String info) {
        if (TextUtils.isEmpty(deviceSN) || deviceSN.length() <= 6)
            return;


        String barCode = deviceSN.substring(0, 6);//string of internalBarCode
        if (TextUtils.isEmpty(barCode)) {
            return;
        }

        // A cached model only becomes the current bean; the new info string is ignored.
        if (map.containsKey(barCode)) {
            //already exists
            adModelIconInfo = map.get(barCode);
            return;
        }

        try {
            JSONObject infoObj = new JSONObject(info);
            // A missing ret key also reads as 0, so such a reply is parsed as a success.
            if (infoObj.optInt("ret") == 0) {
                JSONObject contentObj = infoObj.optJSONObject("content");
                if (contentObj == null) {
                    return;
                }

                String internalBarCode = contentObj.optString("internalBarCode");
                // The reply must describe the same prefix as the SN; if it does not, nothing is
                // cached and the shared bean is left unchanged.
                if (!barCode.equals(internalBarCode))
                    return;

                adModelIconInfo = new ADModelIconBean();
                int productType = contentObj.optInt("productType");
                adModelIconInfo.setProductType(productType);
                // deviceModel is read from the top-level object, not from content.
                int deviceModel = infoObj.optInt("deviceModel");
                adModelIconInfo.setDeviceModelType(deviceModel);
                JSONArray array = contentObj.optJSONArray("specImgInfos");
                // Without a specImgInfos array the image list stays unset, and
                // containsSNDeviceIcon later reports the model as unsupported.
                if (array != null) {
                    ArrayList<ADModelIconBean.SpecImgInfo> list = new ArrayList<>();

                    for (int i = 0; i < array.length(); i++) {
                        // getJSONObject throws if an element is not an object; the catch below
                        // then drops the whole reply, although the shared field already holds the
                        // partly built bean.
                        JSONObject jsonObject = array.getJSONObject(i);
                        if (jsonObject != null) {
                            String path = jsonObject.optString("path");
                            int type = jsonObject.optInt("type");


                            ADModelIconBean.SpecImgInfo specImgInfo = new ADModelIconBean.SpecImgInfo();
                            specImgInfo.setImgInfoPath(path);
                            specImgInfo.setImgInfoType(type);

                            list.add(specImgInfo);
                        }
                    }

                    adModelIconInfo.setSpecImgList(list);
                }

                adModelIconInfo.setInternalBarCode(internalBarCode);

                // extendInfo arrives as a JSON text inside the content object and is parsed
                // separately.
                String extendInfo = contentObj.optString("extendInfo");
                if (!TextUtils.isEmpty(extendInfo)) {
                    JSONObject extendInfoObj = new JSONObject(extendInfo);
                    // Keys missing from extendInfo give 0, meaning not supported, which stops the
                    // capability checks from using their fallbacks.
                    int iSupportWireless = extendInfoObj.optInt("iSupportWiredAdd");
                    int iSupportAp = extendInfoObj.optInt("iSupportAp");
                    int iSupportLight = extendInfoObj.optInt("iSupportIndicatorLight");
                    int iSupportBatteryWifi = extendInfoObj.optInt("iSupportBatteryWifi");
                    int iSupportBluetooth = extendInfoObj.optInt("iSupportBluetooth");
                    int isSupportSuperGestureZoom = extendInfoObj.optInt("isSupportSuperGestureZoom");
                    int isSupportBatteryShakeMachine = extendInfoObj.optInt("isSupportBatteryShakeMachine");
                    int isDualLensNonStitching = extendInfoObj.optInt("iDualLensNonStitching");

                    adModelIconInfo.setiSupportWiredAdd(iSupportWireless);
                    adModelIconInfo.setiSupportAp(iSupportAp);
                    adModelIconInfo.setiSupportIndicatorLight(iSupportLight);
                    adModelIconInfo.setiSupportBatteryWifi(iSupportBatteryWifi);
                    adModelIconInfo.setiSupportBluetooth(iSupportBluetooth);
                    adModelIconInfo.setIsSupportSuperGestureZoom(isSupportSuperGestureZoom);
                    adModelIconInfo.setIsSupportBatteryShakeMachine(isSupportBatteryShakeMachine);
                    adModelIconInfo.setIsDualLensNonStitching(isDualLensNonStitching);

                } else {
                    // -1 marks every flag as unknown so each capability check uses its fallback
                    // rule.
                    adModelIconInfo.setiSupportWiredAdd(-1);
                    adModelIconInfo.setiSupportAp(-1);
                    adModelIconInfo.setiSupportIndicatorLight(-1);
                    adModelIconInfo.setiSupportBatteryWifi(-1);
                    adModelIconInfo.setiSupportBluetooth(-1);
                    adModelIconInfo.setIsSupportSuperGestureZoom(-1);
                    adModelIconInfo.setIsSupportBatteryShakeMachine(-1);
                    adModelIconInfo.setIsDualLensNonStitching(-1);
                }

                // The key equals the SN's prefix because of the comparison above, so later lookups
                // with the same prefix find this entry.
                map.put(internalBarCode, adModelIconInfo);
            }
        } catch (Exception e) {
            // Any parse error is only printed; the map is not changed and the caller is not told.
            e.printStackTrace();
        }
    }


    /**
     * Enter the device code stream, and the acquisition type corresponds to the picture path (type: value corresponding to a constant)
     *
     * @param type add_device_prompt_url
     */
    public String getDeviceIconPath(int type) {
        // Answers for the bean set by the last lookup or parse, so call it right after one of
        // those for the wanted SN.
        if (adModelIconInfo == null) {
            return "";
        }
        ArrayList<ADModelIconBean.SpecImgInfo> list = adModelIconInfo.getSpecImgList();
        if (list == null) {
            return "";
        }

        // The first entry with a matching type wins; if its path is empty, later entries of the
        // same type are not tried.
        for (ADModelIconBean.SpecImgInfo info : list) {
            if (info != null) {
                if (info.getImgInfoType() == type) {
                    String path = info.getImgInfoPath();
                    if (TextUtils.isEmpty(path)) {
                        return "";
                    }
                    return path;
                }
            }
        }
        return "";
    }

    /**
     * clearMap
     */
    public void clearMap() {
        // Clears cached models only; the shared bean keeps its last value, so getDeviceIconPath
        // can still return a path from it.
        if (map != null) {
            map.clear();
        }
    }

    /**
     * get device icon path via deviceSN
     *
     * @param deviceSN
     * @param type     add_device_prompt_url 、add_device_prompt_cordova_url
     * @return
     */
    public String getDeviceIconPathByQrcode(String deviceSN, int type) {
        // Reads the map directly and never changes the shared bean, so it gives the same answer
        // regardless of earlier calls.
        if (TextUtils.isEmpty(deviceSN) || deviceSN.length() <= 6) {
            return "";
        }
        String path = "";
        String barCode = deviceSN.substring(0, 6);//string of internalBarCode

        if (map != null && map.containsKey(barCode)) {
            ADModelIconBean adModelIconInfo = map.get(barCode);
            if (adModelIconInfo == null) {
                return path;
            }
            ArrayList<ADModelIconBean.SpecImgInfo> list = adModelIconInfo.getSpecImgList();
            if (list == null) {
                return path;
            }

            for (ADModelIconBean.SpecImgInfo info : list) {
                if (info != null) {
                    if (info.getImgInfoType() == type) {
                        path = info.getImgInfoPath();
                        if (TextUtils.isEmpty(path)) {
                            return "";
                        }
                        return path;
                    }
                }
            }
        }
        return path;
    }

    public String getDeviceIconImageUrl(String deviceSn, int deviceType) {
        // Product type 14 asks for image code 15, any other type for code 8; both return an empty
        // string when the model or the image is not cached.
        return deviceType == DEVICE_TYPE_AK_V4PT ? getDeviceIconPathByQrcode(deviceSn, AD_MODEL_ICON_ADD_PROMPT_CORDOVA_IMAGE) : getDeviceIconPathByQrcode(deviceSn, AD_MODEL_ICON_MIDDLE_WIFI);
    }

    /**
     * returns the picture data of all devices in the cache
     *
     * @return
     */
    public HashMap<String, ADModelIconBean> getDeviceInfoMap() {
        // Returns a new map, so callers adding or removing keys do not change the cache, but the
        // bean objects inside are the same instances.
        return new HashMap<>(map);
    }

    /**
     * get device info by deviceSn
     *
     * @param deviceSN
     * @return
     */
    public ADModelIconBean getDeviceInfoBySN(String deviceSN) {
        // Repeats the checks in getADModelIconBean; a hit also stores the bean in the shared
        // field.
        if (TextUtils.isEmpty(deviceSN) || deviceSN.length() <= 6) {
            return null;
        }

        return getADModelIconBean(deviceSN);
    }
}
