/*
 * Maps a product key or sub-product key to a device type by searching two JSON arrays of product
 * records held by one shared instance. The server array is loaded from the sandbox when the
 * instance is built, and the update methods can later replace it and the app-config array. Each
 * lookup searches the server array first and falls back to the app-config array. It returns
 * NetVideoServer when the key is empty or neither array has a match.
 */
package com.mobile.basesdk.utils;

import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.dranonix.bclloglibrary.core.BCLLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:阿里PK数据工具类
 */
public class AliPKUtil {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile AliPKUtil uniqueInstance;
    /**
     * Server-supplied product records. Stays null until the sandbox holds a parsable value or
     * updateServerPK succeeds; a null array simply yields no match.
     */
    private JSONArray serverPKArr;
    private JSONArray appConfigPKArr;

    /**
     * The first call runs the constructor, so the sandbox read happens only once for this shared
     * instance.
     */
    public static AliPKUtil getInstance() {
        if (uniqueInstance == null) {
            synchronized (AliPKUtil.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new AliPKUtil();
                }
            }
        }
        return uniqueInstance;
    }

    private AliPKUtil(){
        getServerAliNewPk();
    }

    /**
     * 获取存储的阿里PK信息
     */
    private void getServerAliNewPk() {
        // Without an application context the sandbox is not read and serverPKArr stays null.
        if (Utils.getApp() == null) {
            return;
        }
        String value = TDLocalSandboxManage.getInstance("serverAliNewPK").getString("serverAliNewPK", "");
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // A cached value that is not a JSON array is printed and ignored, which leaves serverPKArr
        // null.
        try {
            serverPKArr = new JSONArray(value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 更新服务器pk数据
     *
     * @param pkValue
     */
    public void updateServerPK(String pkValue) {
        // On a parse failure the previous array is kept. The new value is only held in memory;
        // nothing here writes it to the sandbox.
        try {
            serverPKArr = new JSONArray(pkValue);
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("updateServerPK failed:" + e.getMessage());
        }
    }

    /**
     * 更新app配置数据
     *
     * @param pkValue
     */
    public void updateAppConfigPK(String pkValue) {
        try {
            appConfigPKArr = new JSONArray(pkValue);
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("updateAppConfigPK failed:" + e.getMessage());
        }
    }

    /**
     * 从数组中根据条件获取设备类型
     *
     * @param jsonArray
     * @param filterName 过滤字段
     * @param filterValue
     * @return
     */
    private int getDeviceTypeFromArrayByFilterName(JSONArray jsonArray, String filterName, String filterValue) {

        // UnKnownType is the signal that makes the public lookups go on to the next array.
        if (jsonArray == null || jsonArray.length() <= 0) {
            return TDEnumeration.DevType.UnKnownType.getValue();
        }

        // The first object whose filter field equals filterValue decides the result, so later
        // duplicates are never read. Entries that are not JSON objects are skipped.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            if (jsonObject == null) {
                continue;
            }
            String name = jsonObject.optString(filterName);

            if (TextUtils.equals(name, filterValue)) {
                String productTypeValue = jsonObject.optString("productType");
                // productType "01" or "04" maps to IpCamera. Any other value maps to
                // NetVideoServer, including a missing field, which optString reads as an empty
                // string.
                if (TextUtils.equals("01", productTypeValue) ||
                        TextUtils.equals("04", productTypeValue)) {
                    return TDEnumeration.DevType.IpCamera.getValue();
                } else {
                    return TDEnumeration.DevType.NetVideoServer.getValue();
                }
            }
        }
        return TDEnumeration.DevType.UnKnownType.getValue();
    }

    /**
     * 根据pk获取设备类型
     *
     * @param pkValue 产品密钥
     * @return
     */
    public int getDeviceTypeWithPK(String pkValue) {

        if (TextUtils.isEmpty(pkValue)) {
            BCLLog.e("pk == null");
            return TDEnumeration.DevType.NetVideoServer.getValue();
        }

        // Server records take priority: if both arrays hold the key, the server entry wins even
        // when the two disagree on productType.
        int deviceTypeValue = getDeviceTypeFromArrayByFilterName(serverPKArr, "productKey", pkValue);

        if (deviceTypeValue != TDEnumeration.DevType.UnKnownType.getValue()) {
            return deviceTypeValue;
        }

        deviceTypeValue = getDeviceTypeFromArrayByFilterName(appConfigPKArr, "productKey", pkValue);

        if (deviceTypeValue != TDEnumeration.DevType.UnKnownType.getValue()) {
            return deviceTypeValue;
        }
        // Default when neither array matches, the same type that is returned for an empty key.
        return TDEnumeration.DevType.NetVideoServer.getValue();
    }

    /**
     * 根据子设备pk获取设备类型
     *
     * @param subPK 子设备密钥
     * @return
     */
    public int getDeviceTypeWithSubPK(String subPK) {

        if (TextUtils.isEmpty(subPK)) {
            BCLLog.e("subPK == null");
            return TDEnumeration.DevType.NetVideoServer.getValue();
        }

        // Same search order as getDeviceTypeWithPK, but matched on each record's subProductKey
        // field.
        int deviceTypeValue = getDeviceTypeFromArrayByFilterName(serverPKArr, "subProductKey", subPK);

        if (deviceTypeValue != TDEnumeration.DevType.UnKnownType.getValue()) {
            return deviceTypeValue;
        }

        deviceTypeValue = getDeviceTypeFromArrayByFilterName(appConfigPKArr, "subProductKey", subPK);

        if (deviceTypeValue != TDEnumeration.DevType.UnKnownType.getValue()) {
            return deviceTypeValue;
        }
        return TDEnumeration.DevType.NetVideoServer.getValue();
    }
}
