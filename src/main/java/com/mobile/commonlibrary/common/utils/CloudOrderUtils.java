/*
 * Keeps one process-wide table from host id to HostPayState and serves each host's channel
 * pay-state list from it. setCloudOrderActive installs the whole table, updateHostPayState
 * replaces the list of a host already in it, and the two getters read lists back. Any update must
 * come after the table is installed. getCloudRecordMapBySubType is a static filter that does not
 * touch the table.
 */
package com.mobile.commonlibrary.common.utils;

import android.text.TextUtils;

import com.mobile.commonlibrary.common.bean.HostPayState;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CloudOrderUtils {

    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static CloudOrderUtils cloudOrderUtils;

    /**
     * Starts as an empty map, so lookups before setCloudOrderActive find nothing.
     */
    private HashMap<String, HostPayState> devicePayStateMap = new HashMap<>();

    private CloudOrderUtils() {

    }

    /**
     * Checks for null, then checks again while holding the class lock before creating the
     * instance, so callers share one object.
     */
    public static CloudOrderUtils getInstance() {
        if (cloudOrderUtils == null) {
            synchronized (CloudOrderUtils.class) {
                if (cloudOrderUtils == null) {
                    cloudOrderUtils = new CloudOrderUtils();
                }
            }
        }
        return cloudOrderUtils;
    }


    /**
     * Stores the caller's map object itself, so later changes the caller makes to it show up here.
     * Passing null makes every lookup return an empty result.
     */
    public void setCloudOrderActive(HashMap<String, HostPayState> devicePayStateMap) {
        this.devicePayStateMap = devicePayStateMap;
    }


    /**
     * Changes only hosts that are already in the table. An unknown id is ignored and creates no
     * entry. The list is stored as given, null included.
     */
    public void updateHostPayState(String strHostId, List<HostPayState.ChannelPayState> cPayDataList) {
        if (TextUtils.isEmpty(strHostId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        if (devicePayStateMap == null) {
            return;
        }
        HostPayState hostPayState = devicePayStateMap.get(strHostId);
        if (hostPayState == null) {
            return;
        }
        hostPayState.cPayDataList = cPayDataList;
    }

    /**
     * For a known host this returns the stored list object itself, which can be null if null was
     * stored. Unknown or empty ids get a new empty list.
     */
    public List<HostPayState.ChannelPayState> getHostCloudOrder(String strHostId) {
        List<HostPayState.ChannelPayState> tempDataList = new ArrayList<>();
        if (TextUtils.isEmpty(strHostId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return tempDataList;
        }
        if (devicePayStateMap == null) {
            return tempDataList;
        }
        HostPayState hostPayState = devicePayStateMap.get(strHostId);
        if (hostPayState != null) {
            return hostPayState.cPayDataList;
        }
        return tempDataList;
    }

    /**
     * When the host's list has entries, returns a new list of those whose business sub type
     * matches. Example: sub types [1, 2, 1] filtered by 1 give two entries. When the list is null
     * or empty, that stored list itself is returned instead.
     */
    public List<HostPayState.ChannelPayState> getHostCloudOrderBySubType(String strHostId, int businessSubType) {
        List<HostPayState.ChannelPayState> tempCPayDataList = new ArrayList<>();
        if (TextUtils.isEmpty(strHostId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return tempCPayDataList;
        }
        if (devicePayStateMap == null) {
            return tempCPayDataList;
        }
        HostPayState hostPayState = devicePayStateMap.get(strHostId);
        if (hostPayState != null && hostPayState.cPayDataList != null && !hostPayState.cPayDataList.isEmpty()) {
            List<HostPayState.ChannelPayState> tempDataList = new ArrayList<>();
            for (HostPayState.ChannelPayState tempDataMap : hostPayState.cPayDataList) {
                if (tempDataMap.getBusinessSubType() == businessSubType)
                    tempDataList.add(tempDataMap);
            }
            return tempDataList;
        }
        return hostPayState != null ? hostPayState.cPayDataList : tempCPayDataList;
    }

    /**
     * Keeps the source order and skips null records. A null or empty source gives an empty list.
     */
    public static List<HostPayState.ChannelPayState> getCloudRecordMapBySubType(
            List<HostPayState.ChannelPayState> sourceRecords,
            int storageType) {

        List<HostPayState.ChannelPayState> filteredList = new ArrayList<>();
        if (sourceRecords == null || sourceRecords.isEmpty()) {
            return filteredList;
        }

        for (HostPayState.ChannelPayState record : sourceRecords) {
            if (record == null) {
                continue;
            }
            if (record.getBusinessSubType() == storageType) {
                filteredList.add(record);
            }
        }

        return filteredList;
    }


}
