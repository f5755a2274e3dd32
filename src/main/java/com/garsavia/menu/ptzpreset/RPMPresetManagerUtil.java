/*
 * Keeps a local list of preset records for each channel (name, cover path, selection) as JSON in a
 * key-value sandbox store and reconciles it with the preset list the device reports. syncData
 * loads the local list, or builds 64 defaults, and marks each entry present or absent by matching
 * presetIndex. It then copies local names, paths and selection onto matching device entries,
 * saves, and drops device entries above 64 that have no local record. Save, get, reload and delete
 * build the same key from plate, device and channel ids; if any id is empty they do nothing or
 * return null. Both lists are changed in place.
 */
package com.garsavia.menu.ptzpreset;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描    述：预置点的处理
 */

public class RPMPresetManagerUtil {

    /**
     * Linear search by presetIndex that returns the first match or -1, skipping null entries; e.g.
     * indices [3,7,7] with target 7 give 1.
     */
    private static int exitInList(List<RPMPresetInfo> presentItems, RPMPresetInfo presetnInfo) {

        if (presentItems == null || presentItems.isEmpty()) {
            return -1;
        }

        for (int i = 0; i < presentItems.size(); i++) {
            RPMPresetInfo itemInfo = presentItems.get(i);
            if (itemInfo == null || presetnInfo == null) {
                continue;
            }
            if (presentItems.get(i).getPresetIndex() == presetnInfo.getPresetIndex()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 获取本地的预置点，如果无，则创建
     * 同时同步预置点
     */
    public static List<RPMPresetInfo> syncData(List<RPMPresetInfo> position_List, String plateID, String cpID, String channelID) {
        // Null or empty when an id is empty or nothing is stored, and then 64 defaults are built.
        List<RPMPresetInfo> lists = getPresetInfoListByKey(plateID, cpID, channelID);
        if (lists == null || lists.isEmpty()) {
            lists = createDefaultPresetInfoList(position_List);
        }
        // With no device list the result is returned unsaved, so freshly built defaults are not
        // stored.
        if (position_List == null) {
            return lists;
        }
        //同步UI界面信息
        for (int j = 0; j < lists.size(); j++) {

            RPMPresetInfo presetnInfo = lists.get(j);
            if (presetnInfo == null) {
                continue;
            }

            // Entries the device lacks lose their name, cover path and selection, so a preset
            // deleted on the device shows as empty.
            int exitPos = exitInList(position_List, presetnInfo);
            if (exitPos > -1) {
                presetnInfo.setHaveImg(true);
                presetnInfo.setDevicePresetUpdated(true);
            } else {
                presetnInfo.setHaveImg(false);
                presetnInfo.setDevicePresetUpdated(false);
                presetnInfo.setPresetName(null);
                presetnInfo.setImgPath(null);
                presetnInfo.setSelected(false);
            }
        }
        //数据同步
        List<RPMPresetInfo> needDeletedPosition = new ArrayList<>();
        for (int i = 0; i < position_List.size(); i++) {
            RPMPresetInfo presetnInfo = position_List.get(i);
            if (presetnInfo == null) {
                continue;
            }
            // Matching goes the other way here, so device entries pick up locally stored data.
            int exitPos = exitInList(lists, presetnInfo);
            if (exitPos > -1) {
                presetnInfo.setHaveImg(true);
                presetnInfo.setDevicePresetUpdated(true);
                //position有，lists也有，更新数据
                RPMPresetInfo existLocalInfo = lists.get(exitPos);
                if (existLocalInfo != null) {
                    presetnInfo.setPresetName(existLocalInfo.getPresetName());
                    presetnInfo.setImgPath(existLocalInfo.getImgPath());
                    presetnInfo.setSelected(existLocalInfo.isSelected());
                }
            } else {
                //position有，lists没有，根据情况处理：
                if (presetnInfo.getPresetIndex() > 64) {
                    // Removal waits until after the loop, because removing while iterating by
                    // index would skip the next entry.
                    needDeletedPosition.add(presetnInfo);
                } else {
                    // A device index of 64 or less that has no local record triggers the duplicate
                    // repair in the local list.
                    correctDirtyData(presetnInfo.getPresetIndex(), lists);
                }
            }
        }

        // Saved before pruning the device list; pruning never touches the local list.
        savePresetInfoListByKey(plateID, cpID, channelID, lists);

        if (!needDeletedPosition.isEmpty()) {
            //不在管理后列表中
            for (int k = 0; k < needDeletedPosition.size(); k++) {
                position_List.remove(needDeletedPosition.get(k));
            }
        }

        return lists;
    }

    /**
     * 创建默认的64个预置点
     */
    private static ArrayList<RPMPresetInfo> createDefaultPresetInfoList(List<RPMPresetInfo> presets) {
        ArrayList<RPMPresetInfo> presetInfos = new ArrayList<>();
        // Indices 1 to 64, each named by its own number; haveImg is set only where the device list
        // has that index.
        for (int i = 0; i < 64; i++) {
            RPMPresetInfo presetnInfo = new RPMPresetInfo();
            presetnInfo.setPresetIndex(i + 1);
            presetnInfo.setPresetName((i + 1) + "");
            int exitInList = exitInList(presets, presetnInfo);
            if (exitInList > -1) {
                presetnInfo.setHaveImg(true);
            }
            presetInfos.add(presetnInfo);
        }

        return presetInfos;
    }

    /**
     * Finds the first presetIndex that occurs twice and renumbers its earlier entry to editId,
     * then stops. For example, indices [1,2,2,4] with editId 3 become [1,3,2,4]; any later
     * duplicates stay.
     */
    public static void correctDirtyData(int editId, List<RPMPresetInfo> values) {

        if (values == null || values.isEmpty()) {
            return;
        }

        Map<Integer, Integer> map = new HashMap<>();

        for (int i = 0; i < values.size(); i++) {

            RPMPresetInfo presetnInfo = values.get(i);
            if (presetnInfo == null) {
                continue;
            }
            int presetIndex = presetnInfo.getPresetIndex();
            if (map.containsKey(presetIndex)) {
                //更新list中重复的presetIndex
                RPMPresetInfo presetInfo = values.get(map.get(presetIndex));
                if (presetInfo != null) {
                    presetInfo.setPresetIndex(editId);
                }
                return;
            } else {
                int index = i;
                map.put(presetIndex, index);
            }
        }
    }

    public static void savePresetInfoListByKey(String plateID, String deviceID, String channelID, List<RPMPresetInfo> infos) {
        if (TextUtils.isEmpty(plateID) || TextUtils.isEmpty(deviceID) || TextUtils.isEmpty(channelID)) {
            return;
        }
        if (infos == null) {
            return;
        }
        // Only fields marked @Expose are written; any others come back with default values on
        // load.
        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();
        String json = GsonUtils.toJson(gson, infos);
        // E.g. ids p, d and c give the key "p_d_c_presetnInfoList"; get and delete must build it
        // the same way.
        String key = plateID + "_" + deviceID + "_" + channelID + "_presetnInfoList";

        TDLocalSandboxManage.getInstance("spUtils").put(key, json);
    }

    public static List<RPMPresetInfo> getPresetInfoListByKey(String plateID, String deviceID, String channelID) {
        if (TextUtils.isEmpty(plateID) || TextUtils.isEmpty(deviceID) || TextUtils.isEmpty(channelID)) {
            return null;
        }
        String key = plateID + "_" + deviceID + "_" + channelID + "_presetnInfoList";
        String result = TDLocalSandboxManage.getInstance("spUtils").getString(key, "");
        // Reading an empty string when nothing is stored lets the parse yield no list.
        List<RPMPresetInfo> presetnInfoList = GsonUtils.fromJson(result, new TypeToken<List<RPMPresetInfo>>() {
        }.getType());

        return presetnInfoList;
    }

    public static void reloadPresentItemInfoByItem(String plateID, String deviceID, String channelID, RPMPresetInfo currentItem) {
        if (currentItem == null) {
            return;
        }
        if (TextUtils.isEmpty(plateID) || TextUtils.isEmpty(deviceID) || TextUtils.isEmpty(channelID)) {
            return;
        }
        List<RPMPresetInfo> infoLists = getPresetInfoListByKey(plateID, deviceID, channelID);

        if (infoLists == null || infoLists.isEmpty()) {
            return;
        }
        for (int i = 0; i < infoLists.size(); i++) {
            RPMPresetInfo info = infoLists.get(i);
            // Replaces every entry with the same index by the caller's own object, then writes the
            // whole list back.
            if (info.getPresetIndex() == currentItem.getPresetIndex()) {
                infoLists.set(i, currentItem);
            }
        }
        savePresetInfoListByKey(plateID, deviceID, channelID, infoLists);

    }


    public static void deletePresentInfoData(String plateID, String deviceID, String channelID) {
        if (TextUtils.isEmpty(plateID) || TextUtils.isEmpty(deviceID) || TextUtils.isEmpty(channelID)) {
            return;
        }

        String key = plateID + "_" + deviceID + "_" + channelID + "_presetnInfoList";
        // With the stored list removed, the next syncData rebuilds the 64 defaults.
        TDLocalSandboxManage.getInstance("spUtils").remove(key);
    }
}
