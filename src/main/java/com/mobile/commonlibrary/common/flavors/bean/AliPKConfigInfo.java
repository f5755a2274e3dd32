/*
 * Holds two lists of product keys and filters each by the add-device support setting read through
 * SysConfigUtil. That setting is a JSON array of strings, and a key is kept when its authConfig,
 * as text, equals an entry. An empty setting returns the list unfiltered, and a setting that fails
 * to parse is replaced by the default auth type, saved, and the filter run again.
 */
package com.mobile.commonlibrary.common.flavors.bean;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;
import com.mobile.commonlibrary.common.utils.SysConfigUtil;

import java.util.ArrayList;

// 服务端可用PK配置（注： 品牌对应的PK）
public class AliPKConfigInfo {
    private ArrayList<AliProductKey> aliProductKeys;
    //先天X协议
    private ArrayList<AliProductKey> aliNewProductKeys;

    //是否有该PK的配网类型权限
    public ArrayList<AliProductKey> getHaveAuthAliProductKeys() {
        String addDeviceType = SysConfigUtil.getAddDeviceSupport(Utils.getApp());
        if (TextUtils.isEmpty(addDeviceType)) {
            return aliProductKeys;
        }
        ArrayList<AliProductKey> haveKeys = new ArrayList<>();
        try {
            String[] split = GsonUtils.fromJson(addDeviceType, String[].class);
            // Entries are scanned in order, so results follow the setting: with entries 1 and 3
            // and keys whose authConfig is 3, 1, 2, the result is the key with 1 and then the key
            // with 3; a repeated entry adds its keys twice.
            for (String auth : split) {
                for (int i = 0; i < aliProductKeys.size(); i++) {
                    AliProductKey aliProductKey = aliProductKeys.get(i);
                    if (aliProductKey != null && String.valueOf(aliProductKey.getAuthConfig()).equals(auth)) {
                        haveKeys.add(aliProductKey);
                    }
                }
            }
        } catch (Exception e) {
            //若云端配置的有问题，给默认值
            String authType = SysConfigUtil.getDefaultAddAuthBySoftType();
            // Stops the retry when there is no default or the default is the value that just
            // failed, so the recursion cannot loop; the caller then gets the keys collected so
            // far.
            if (TextUtils.isEmpty(authType) || TextUtils.equals(addDeviceType, authType)) {
                return haveKeys;
            }
            // Saved before recursing so the retry, and later calls, read the default instead of
            // the bad value.
            SysConfigUtil.saveAddDeviceSupportType(Utils.getApp(), authType);
            return getHaveAuthAliProductKeys();
        }


        return haveKeys;
    }

    public ArrayList<AliProductKey> getAliProductKeys() {
        return aliProductKeys;
    }

    public void setAliProductKeys(ArrayList<AliProductKey> aliProductKeys) {
        this.aliProductKeys = aliProductKeys;
    }

    public ArrayList<AliProductKey> getAliNewProductKeys() {
        return aliNewProductKeys;
    }

    //是否有该PK的配网类型权限
    public ArrayList<AliProductKey> getHaveAuthAliNewProductKeys() {
        // Same filtering and fallback as getHaveAuthAliProductKeys, applied to aliNewProductKeys;
        // its retry calls this method again.
        String addDeviceType = SysConfigUtil.getAddDeviceSupport(Utils.getApp());
        if (TextUtils.isEmpty(addDeviceType)) {
            return aliNewProductKeys;
        }
        ArrayList<AliProductKey> haveKeys = new ArrayList<>();
        try {
            String[] split = GsonUtils.fromJson(addDeviceType, String[].class);
            for (String auth : split) {
                for (int i = 0; i < aliNewProductKeys.size(); i++) {
                    AliProductKey aliProductKey = aliNewProductKeys.get(i);
                    if (aliProductKey != null && String.valueOf(aliProductKey.getAuthConfig()).equals(auth)) {
                        haveKeys.add(aliProductKey);
                    }
                }
            }
        } catch (Exception e) {
            //若云端配置的有问题，给默认值
            String authType = SysConfigUtil.getDefaultAddAuthBySoftType();
            if (TextUtils.isEmpty(authType) || TextUtils.equals(addDeviceType, authType)) {
                return haveKeys;
            }
            SysConfigUtil.saveAddDeviceSupportType(Utils.getApp(), authType);
            return getHaveAuthAliNewProductKeys();
        }

        return haveKeys;
    }

    public void setAliNewProductKeys(ArrayList<AliProductKey> aliNewProductKeys) {
        this.aliNewProductKeys = aliNewProductKeys;
    }

    @Override
    public String toString() {
        return "AliPKConfigInfo{" +
                ", aliProductKeys=" + aliProductKeys +
                ", aliNewProductKeys=" + aliNewProductKeys +
                '}';
    }
}
