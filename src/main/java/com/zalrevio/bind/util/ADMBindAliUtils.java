/*
 * Persists two JSON lists per logged-in user in TDLocalSandboxManage stores: devices that bound
 * successfully, keyed by iot id, and bind failures, keyed by id plus fail type and carrying a
 * counter. Each save or delete reads the whole list through getBindDevices or getBindFailDevices,
 * changes it in memory, serializes it again with Gson and writes the full text back under the same
 * user-specific key. Readers parse the stored text afresh on every call, so the beans they return
 * are separate objects and edits to them reach storage only through a later save.
 */
package com.zalrevio.bind.util;

import android.text.TextUtils;

import com.zalrevio.bind.bean.ADMBindDeviceBean;
import com.zalrevio.bind.bean.ADMBindDeviceFailBean;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class ADMBindAliUtils {

    private static final String BIND_ALI_KEY = "BIND_ALI_INFOS";
    private static final String BIND_ALI_FAIL_KEY = "BIND_ALI_FAIL_INFOS";
    public static final int FAIL_LIMIT_COUNT = 3;

    /**
     * Builds the per-user key, for example BIND_ALI_INFOS_u1 for a user whose id is u1, so each
     * account keeps its own list; with no user or an empty id it falls back to an empty key name,
     * which callers pass to the sandbox as is.
     */
    private static String getBindKeyName() {
        User user = LoginUtils.getUserInfo(Utils.getApp());
        if (user == null || TextUtils.isEmpty(user.getStrId())) {
            return "";
        }
        return BCLStringUtils.format("%s_%s", BIND_ALI_KEY, user.getStrId());
    }

    /**
     * Same scheme for the failure list, giving BIND_ALI_FAIL_INFOS_u1 for user u1.
     */
    private static String getBindFailKeyName() {
        User user = LoginUtils.getUserInfo(Utils.getApp());
        if (user == null || TextUtils.isEmpty(user.getStrId())) {
            return "";
        }
        return BCLStringUtils.format("%s_%s", BIND_ALI_FAIL_KEY, user.getStrId());
    }

    /**
     * 保存成功的信息
     */
    public static void saveBindDevices(ADMBindDeviceBean bindDeviceBean) {
        if (bindDeviceBean == null) {
            BCLLog.e("bindDeviceBean == null");
            return;
        }

        ArrayList<ADMBindDeviceBean> bindDeviceBeans = getBindDevices();
        if (bindDeviceBeans == null || TextUtils.isEmpty(bindDeviceBean.getIotId())) {
            BCLLog.e("bindDevices == null || TextUtils.isEmpty(bindDeviceBean.getIotId())");
            return;
        }

        boolean isCurrentBind = false;
        for (int i = 0; i < bindDeviceBeans.size(); i++) {
            ADMBindDeviceBean temp = bindDeviceBeans.get(i);
            if (temp == null) {
                continue;
            }

            // Only the first matching entry is updated, because the loop breaks here.
            if (bindDeviceBean.getIotId().equals(temp.getIotId())) {
                temp.setPk(bindDeviceBean.getPk());
                temp.setDn(bindDeviceBean.getDn());
                temp.setProductId(bindDeviceBean.getProductId());
                temp.setChannelCount(bindDeviceBean.getChannelCount());
                isCurrentBind = true;
                break;
            }
        }

        if (!isCurrentBind) {
            bindDeviceBeans.add(bindDeviceBean);
        }

        Gson gson = new Gson();
        String strJson = gson.toJson(bindDeviceBeans);
        if (TextUtils.isEmpty(strJson)) {
            BCLLog.e("TextUtils.isEmpty(strJson)");
            return;
        }

        TDLocalSandboxManage.getInstance(BIND_ALI_KEY).put(getBindKeyName(), strJson);
    }

    /**
     * 失败的保存
     */
    public static void addBindFailTimes(ADMBindDeviceFailBean bindDeviceFailBean) {
        if (bindDeviceFailBean == null) {
            BCLLog.e("bindDeviceFailBean == null");
            return;
        }

        ArrayList<ADMBindDeviceFailBean> bindDeviceFailBeans = getBindFailDevices();
        if (bindDeviceFailBeans == null || TextUtils.isEmpty(bindDeviceFailBean.getStrId())) {
            BCLLog.e("bindFailDevices == null || TextUtils.isEmpty(bindDeviceFailBean.getStrId())");
            return;
        }

        boolean isCurrentBind = false;
        for (int i = 0; i < bindDeviceFailBeans.size(); i++) {
            ADMBindDeviceFailBean temp = bindDeviceFailBeans.get(i);
            if (temp == null) {
                continue;
            }

            if (bindDeviceFailBean.getStrId().equals(temp.getStrId()) &&
                    bindDeviceFailBean.getFailType() == temp.getFailType()) {
                //失败次数加一
                int failTimes = temp.getFailTimes() + 1;
                temp.setFailTimes(failTimes);
                isCurrentBind = true;
                break;
            }
        }

        if (!isCurrentBind) {
            bindDeviceFailBean.setFailTimes(1);
            bindDeviceFailBeans.add(bindDeviceFailBean);
        }

        Gson gson = new Gson();
        String strJson = gson.toJson(bindDeviceFailBeans);
        if (TextUtils.isEmpty(strJson)) {
            BCLLog.e("TextUtils.isEmpty(strJson)");
            return;
        }

        TDLocalSandboxManage.getInstance(BIND_ALI_FAIL_KEY).put(getBindFailKeyName(), strJson);
    }

    /**
     * 获取当前绑定的
     */
    public static ADMBindDeviceBean getBindDeviceById(String strId) {
        if (TextUtils.isEmpty(strId)) {
            BCLLog.e("TextUtils.isEmpty(iotId)");
            return null;
        }

        ArrayList<ADMBindDeviceBean> bindDeviceBeans = getBindDevices();
        if (bindDeviceBeans == null) {
            BCLLog.e("bindDevices == null");
            return null;
        }

        for (ADMBindDeviceBean bindDeviceBean : bindDeviceBeans) {
            if (bindDeviceBean == null) {
                continue;
            }

            if (strId.equals(bindDeviceBean.getIotId())) {
                return bindDeviceBean;
            }
        }

        return null;
    }

    /**
     * 获取当前绑定失败的
     */
    public static ADMBindDeviceFailBean getBindFailDeviceById(String strId, int failType) {
        if (TextUtils.isEmpty(strId)) {
            BCLLog.e("TextUtils.isEmpty(strId)");
            return null;
        }

        ArrayList<ADMBindDeviceFailBean> bindDeviceFailBeans = getBindFailDevices();
        if (bindDeviceFailBeans == null) {
            BCLLog.e("bindDeviceFailBeans == null");
            return null;
        }

        for (ADMBindDeviceFailBean bindDeviceFailBean : bindDeviceFailBeans) {
            if (bindDeviceFailBean == null) {
                continue;
            }

            if (strId.equals(bindDeviceFailBean.getStrId()) && failType == bindDeviceFailBean.getFailType()) {
                return bindDeviceFailBean;
            }
        }
        return null;
    }

    /**
     * 删除保存成功的数据
     */
    public static void deleteBindDevices(String iotId) {
        if (TextUtils.isEmpty(iotId)) {
            BCLLog.e("TextUtils.isEmpty(iotId)");
            return;
        }

        ArrayList<ADMBindDeviceBean> bindDeviceBeans = getBindDevices();
        if (bindDeviceBeans == null) {
            BCLLog.e("bindDevices == null");
            return;
        }

        Iterator<ADMBindDeviceBean> it = bindDeviceBeans.iterator();
        while (it.hasNext()) {
            ADMBindDeviceBean temp = it.next();
            if (temp == null) {
                continue;
            }

            if (iotId.equals(temp.getIotId())) {
                it.remove();
            }
        }

        Gson gson = new Gson();
        String strJson = gson.toJson(bindDeviceBeans);
        if (TextUtils.isEmpty(strJson)) {
            BCLLog.e("TextUtils.isEmpty(strJson)");
        }

        TDLocalSandboxManage.getInstance(BIND_ALI_KEY).put(getBindKeyName(), strJson);
    }

    /**
     * 删除保存失败的数据
     */
    public static void deleteBindFailDevices(String strId, int failType) {
        if (TextUtils.isEmpty(strId)) {
            BCLLog.e("TextUtils.isEmpty(strId)");
            return;
        }

        ArrayList<ADMBindDeviceFailBean> bindFailDevices = getBindFailDevices();
        if (bindFailDevices == null) {
            BCLLog.e("bindFailDevices == null");
            return;
        }

        Iterator<ADMBindDeviceFailBean> it = bindFailDevices.iterator();
        while (it.hasNext()) {
            ADMBindDeviceFailBean temp = it.next();
            if (temp == null) {
                continue;
            }

            if (strId.equals(temp.getStrId()) && failType == temp.getFailType()) {
                it.remove();
            }
        }

        Gson gson = new Gson();
        String strJson = gson.toJson(bindFailDevices);
        if (TextUtils.isEmpty(strJson)) {
            BCLLog.e("TextUtils.isEmpty(strJson)");
        }

        TDLocalSandboxManage.getInstance(BIND_ALI_FAIL_KEY).put(getBindFailKeyName(), strJson);
    }

    /**
     * 获取当前所有绑定成功的设备
     */
    public static ArrayList<ADMBindDeviceBean> getBindDevices() {
        String strJson = TDLocalSandboxManage.getInstance(BIND_ALI_KEY).getString(getBindKeyName());
        if (TextUtils.isEmpty(strJson)) {
            return new ArrayList<>();
        }

        ArrayList<ADMBindDeviceBean> bindDeviceBeans = null;
        try {
            bindDeviceBeans = GsonUtils.fromJson(strJson, new TypeToken<ArrayList<ADMBindDeviceBean>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bindDeviceBeans == null) {
            return new ArrayList<>();
        }
        return bindDeviceBeans;
    }

    /**
     * 获取当前所有绑定失败的设备
     */
    public static ArrayList<ADMBindDeviceFailBean> getBindFailDevices() {
        String strJson = TDLocalSandboxManage.getInstance(BIND_ALI_FAIL_KEY).getString(getBindFailKeyName());
        if (TextUtils.isEmpty(strJson)) {
            return new ArrayList<>();
        }

        ArrayList<ADMBindDeviceFailBean> bindDeviceFailBeans = null;
        try {
            bindDeviceFailBeans = GsonUtils.fromJson(strJson, new TypeToken<ArrayList<ADMBindDeviceFailBean>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bindDeviceFailBeans == null) {
            return new ArrayList<>();
        }
        return bindDeviceFailBeans;
    }

    /**
     * 清除所有绑定的和绑定失败的设备
     */
    public static void clearBindAndFailDevices() {
        clearBindDevices();
        clearBindFailDevices();
    }

    /**
     * 清除保存的所有已经绑定的设备
     */
    public static void clearBindDevices() {
        TDLocalSandboxManage.getInstance(BIND_ALI_KEY).remove(getBindKeyName());
    }

    /**
     * 清除保存的已经绑定失败的设备
     */
    public static void clearBindFailDevices() {
        TDLocalSandboxManage.getInstance(BIND_ALI_FAIL_KEY).remove(getBindFailKeyName());
    }
}
