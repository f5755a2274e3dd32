/*
 * Keeps a per-user order for the device list and for the favourites list, each stored as a JSON
 * array of ids in the local sandbox store "SHARE_NAME_DEVICE_SORT". The two sync methods sort the
 * fresh list newest first and put ids not yet saved ahead of the saved ones. They then append
 * entries in the saved order and write the new id order back through the matching save method.
 * Reads and writes go through a per-user key built from the logged-in user's id, so each account
 * keeps its own order.
 */
package com.mobile.commonlibrary.common.utils;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 列表管理
 */
public class DeviceManagerUtils {

    /**
     * Prefix joined with the user id by getDeviceManagerKeyName; both prefixes share one store
     * name, so only the prefix keeps the device and favourite orders apart.
     */
    private static final String DEVICE_MANAGER_KEY  = "DEVICE_MANAGER_KEY";     //设备列表排序
    private static final String FAVORITE_MANAGER_KEY  = "FAVORITE_MANAGER_KEY"; //收藏列表排序

    /**
     * Set on the first getInstance call; the class holds no other state, so every method reads or
     * writes the store directly.
     */
    private static DeviceManagerUtils deviceManagerUtils;

    public static DeviceManagerUtils getInstance(){
        if (deviceManagerUtils == null){
            synchronized (DeviceManagerUtils.class){
                if (deviceManagerUtils == null){
                    deviceManagerUtils = new DeviceManagerUtils();
                }
            }
        }
        return deviceManagerUtils;
    }

    private DeviceManagerUtils() {
    }

    /**
     * 存储设备列表排序
     * @param sort
     */
    public void saveDeviceSortToLocal(ArrayList<String> sort) {
        //1、把sort对象转化为json字符串 然后存入到本地
        Gson gson = new Gson();
        String strJson = gson.toJson(sort);

        if (TextUtils.isEmpty(strJson)){
            BCLLog.e("TextUtils.isEmpty(strJson)");
            return;
        }
        // Written under the current user's key, so the same list saved while logged in as another
        // account lands in a different entry.
        TDLocalSandboxManage.getInstance("SHARE_NAME_DEVICE_SORT").put(getDeviceManagerKeyName(), strJson);
    }

    /**
     * 获取设备列表排序
     * @return
     */
    public ArrayList<String> getDeviceSort() {
        // Never returns null: a missing entry or JSON that fails to parse both give a new empty
        // list, so callers can modify the result directly.
        String strJson = TDLocalSandboxManage.getInstance("SHARE_NAME_DEVICE_SORT").getString(getDeviceManagerKeyName(), "");
        if (TextUtils.isEmpty(strJson)) {
            return new ArrayList<>();
        } else {
            ArrayList<String> data = null;
            try {
                data = GsonUtils.fromJson(strJson, new TypeToken<ArrayList<String>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data == null ? new ArrayList<String>() : data;
        }
    }

    /**
     * 存储收藏列表排序
     * @param sort
     */
    public void saveFavoriteSortToLocal(ArrayList<String> sort) {
        //1、把sort对象转化为json字符串 然后存入到本地
        Gson gson = new Gson();
        String strJson = gson.toJson(sort);

        if (TextUtils.isEmpty(strJson)) {
            BCLLog.e("TextUtils.isEmpty(strJson)");
            return;
        }
        TDLocalSandboxManage.getInstance("SHARE_NAME_DEVICE_SORT").put(getFavoriteManagerKeyName(), strJson);
    }

    /**
     * 获取收藏列表排序
     * @return
     */
    public ArrayList<String> getFavoriteSort() {
        String strJson = TDLocalSandboxManage.getInstance("SHARE_NAME_DEVICE_SORT").getString(getFavoriteManagerKeyName(), "");
        if (TextUtils.isEmpty(strJson)) {
            return new ArrayList<>();
        } else {
            ArrayList<String> data = null;
            try {
                data = GsonUtils.fromJson(strJson, new TypeToken<ArrayList<String>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data == null ? new ArrayList<String>() : data;
        }
    }

    /**
     * 保存设备管理中设备分组
     * @param hosts
     * @return
     */
    public List<Host> syncHostSortToLocal(List<Host> hosts) {
        List<Host> hostsSort = new ArrayList<>();
        if (hosts == null || hosts.isEmpty()) {
            BCLLog.e("hosts == null || hosts.isEmpty()");
            return new ArrayList<>();
        }

        //1、先对最新的设备列表数据进行降序排序（create_time大的排在前面）
        Collections.sort(hosts, new Comparator<Host>() {
            @Override
            public int compare(Host o1, Host o2) {
                // Collections.sort reorders the caller's list in place and is stable, so hosts
                // with equal create times keep their incoming order; create times 5, 9, 7 become
                // 9, 7, 5.
                if (o1.getCreateTime() > o2.getCreateTime()) {
                    return -1;
                } else if (o1.getCreateTime() < o2.getCreateTime()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });

        //2、获取本地存储的排序数据
        ArrayList<String> deviceSort = getDeviceSort();

        if (deviceSort == null) {
            deviceSort = new ArrayList<>();
        }

        //3、存储排序后的对象列表，即该集合就是要存储到本地列表中的数据
        ArrayList<String> sort = new ArrayList<>();

        //4、逐个对比最新的设备列表数据和本地存储的排序数据，找出本地没有排序的对象，放到sort第一个位置
        //且分组第一个：即P2P设备

        for (int i = 0; i < hosts.size(); i++) {
            // First pass takes only hosts whose id is not yet saved and whose connection type is
            // P2P or P2PPRO; hosts with no id are skipped by every pass and are never returned or
            // saved.
            Host host = hosts.get(i);
            if (host == null || TextUtils.isEmpty(host.getStrId()) || deviceSort.contains(host.getStrId())) {
                continue;
            }

            if (host.getiConnType() != TDEnumeration.ConnType.P2P.getValue()
                    && host.getiConnType()!= TDEnumeration.ConnType.P2PPRO.getValue()) { //P2P
                continue;
            }

            sort.add(host.getStrId());
            hostsSort.add(host);
        }

        //5、逐个对比最新的设备列表数据和本地存储的排序数据，找出本地没有排序的对象，放到sort第二个位置
        for (int i = 0; i < hosts.size(); i++) {
            // Second pass takes the remaining unsaved hosts of every other connection type, so new
            // P2P hosts come before other new hosts, each group newest first.
            Host host = hosts.get(i);
            if (host == null || TextUtils.isEmpty(host.getStrId()) || deviceSort.contains(host.getStrId())) {
                continue;
            }

            if (host.getiConnType() == TDEnumeration.ConnType.P2P.getValue()
                    || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) { //P2P
                continue;
            }

            sort.add(host.getStrId());
            hostsSort.add(host);
        }

        //7、把本地存储的设备已经排序了的设备拼加到ArrayList后面，该集合就是要存储到本地列表中的数据
        sort.addAll(deviceSort);

        //8、按本地排序取出对应的设备对象
        for (int i = 0; i < deviceSort.size(); i++) {
            // The saved ids were appended to sort unchanged, so an id whose host is missing from
            // the fresh list stays in storage; this lookup finds no match for it and adds nothing.
            String deviceId = deviceSort.get(i);
            if (TextUtils.isEmpty(deviceId)) {
                continue;
            }
            for (int j = 0; j < hosts.size(); j++) {
                Host host = hosts.get(j);
                if (host != null && deviceId.equals(host.getStrId())) {
                    hostsSort.add(host);
                    break;
                }
            }
        }

        //9、把排完序的集合存储到本地
        saveDeviceSortToLocal(sort);

        // Example: saved [A, B] and hosts C (P2P, time 3), D (other, time 9), A (time 1) sort to
        // D, C, A; the result is C, D, A, and [C, D, A, B] is saved.
        return hostsSort;
    }

    /**
     * 删除设备排序缓存
     *
     * @param deviceId
     */
    public void deleteHostSort(String deviceId) {
        // An empty id is ignored and storage is left as is.
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }

        //1、获取设备排序列表
        ArrayList<String> deviceSort = getDeviceSort();
        if (deviceSort == null) {
            deviceSort = new ArrayList<>();
        }

        //2、删除该设备的排序
        if (deviceSort.contains(deviceId)) {
            // Removes only the first matching id, and the store is rewritten only when the id was
            // present.
            deviceSort.remove(deviceId);

            //3、存储该设备的排序
            saveDeviceSortToLocal(deviceSort);
        }
    }

    /**
     * 收藏列表排序
     * @param groupInfos
     */
    public List<GroupInfo> syncGroupInfoSortToLocal(List<GroupInfo> groupInfos) {

        // Filled in two passes: favourites without a saved id first, then saved ones in stored
        // order.
        List<GroupInfo> groupInfosSort = new ArrayList<>();

        if (groupInfos == null || groupInfos.isEmpty()) {
            BCLLog.e("groupInfos == null || groupInfos.isEmpty()");
            return new ArrayList<>();
        }

        //1、先对最新的列表数据进行降序排序（add_time大的排在前面）
        Collections.sort(groupInfos, new Comparator<GroupInfo>() {
            @Override
            public int compare(GroupInfo o1, GroupInfo o2) {
                // Same stable, in-place, newest-first sort as for hosts, but by add time.
                if (o1.getAdd_time() > o2.getAdd_time()) {
                    return -1;
                } else if (o1.getAdd_time() < o2.getAdd_time()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });

        //2、获取本地存储的排序数据
        ArrayList<String> favoriteSort = getFavoriteSort();

        if (favoriteSort == null) {
            favoriteSort = new ArrayList<>();
        }

        //3、逐个对比最新数据和本地存储的排序数据，找出本地没有排序的对象，放到第一个位置
        for(int i = 0; i < groupInfos.size(); i ++){
            GroupInfo groupInfo = groupInfos.get(i);
            // Unlike the device list there is no split by connection type: every unsaved favourite
            // with an id goes first, newest first.
            if (groupInfo == null || TextUtils.isEmpty(groupInfo.getGroup_id()) || favoriteSort.contains(groupInfo.getGroup_id())) {
                continue;
            }

            groupInfosSort.add(groupInfo);
        }

        //4、按本地排序取出对应的收藏对象
        for (int i = 0; i < favoriteSort.size(); i++) {
            // Each saved id picks the first favourite with that group id; favourites whose id is
            // empty never reach the result.
            String groupId = favoriteSort.get(i);
            if (TextUtils.isEmpty(groupId)) {
                continue;
            }
            for (int j = 0; j < groupInfos.size(); j++) {
                GroupInfo groupInfo = groupInfos.get(j);
                if (groupInfo != null && groupId.equals(groupInfo.getGroup_id())) {
                    groupInfosSort.add(groupInfo);
                    break;
                }
            }
        }

        //6、存储排完序的列表
        ArrayList<String> stringList = new ArrayList<>();

        // The saved order is rebuilt from the returned favourites only, so ids of favourites no
        // longer present are dropped from storage. This differs from the device list, which keeps
        // them.
        for (GroupInfo groupInfo : groupInfosSort) {
            if (groupInfo == null) {
                continue;
            }

            stringList.add(groupInfo.getGroup_id());
        }

        saveFavoriteSortToLocal(stringList);

        return groupInfosSort;
    }

    /**
     * 获取设备列表排序存储的名称
     *
     * @return
     */
    private static String getDeviceManagerKeyName() {
        User userInfo = LoginUtils.getUserInfo(Utils.getApp());

        // With no logged-in user or no user id, an empty name is returned, and the store calls use
        // it as the key unchanged.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getStrId())) {
            return "";
        }

        return BCLStringUtils.format("%s_%s", DEVICE_MANAGER_KEY, userInfo.getStrId());
    }

    /**
     * 获取收藏列表排序存储的名称
     *
     * @return
     */
    private static String getFavoriteManagerKeyName() {
        User userInfo = LoginUtils.getUserInfo(Utils.getApp());

        // Same fallback as the device key: with no user id, the empty name becomes the favourite
        // key.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getStrId())) {
            return "";
        }

        return BCLStringUtils.format("%s_%s", FAVORITE_MANAGER_KEY, userInfo.getStrId());
    }
}
