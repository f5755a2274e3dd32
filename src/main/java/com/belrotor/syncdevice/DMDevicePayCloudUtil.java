/*
 * Keeps a process-wide cache of purchase records grouped by host id string and derives a numeric
 * state and a display text from them for business type 0 (stored in cloudState) and other types
 * (stored in aiState). setHostPayState rebuilds the cache and the parallel list of raw records.
 * The getters then choose a single-channel or multi-channel judgement from the host's channel
 * count and PayCloudUtils' binocular checks. Each judgement writes its numeric state back into the
 * cached HostPayState and returns text. getExpiringDevices and getExpiredDevices scan the whole
 * cache for hosts inside configured day windows.
 */
package com.belrotor.syncdevice;

import android.text.TextUtils;

import com.belrotor.R;
import com.mobile.commonlibrary.business.valueAddedModule.provider.bean.CloudRecordInfo;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DMDevicePayCloudUtil {
    private static String TAG = "DMDevicePayCloudUtil";
    //未开通
    public static int StateNot = 0;
    //使用中
    public static int StateUsing = 1;
    //已过期
    public static int StateEXP = 2;
    //临近过期
    public static int StateEXPMut = 3;
    /**
     * Maps host id to its aggregated HostPayState. Every getter looks hosts up here and returns
     * null for ids that are absent, so nothing can be judged before the map is filled.
     */
    private static final HashMap<String, HostPayState> devicePayStateMap = new HashMap<>();
    //临近过期的天数阈值
    private static int expireDayCount = 5;
    /**
     * Holds one raw record per distinct ChannelPayState kept by the three-argument setRecord. When
     * a duplicate with more days arrives, its record replaces the stored one.
     */
    private final static ArrayList<CloudRecordInfo> extBeans = new ArrayList<>();

    /**
     * Returns the live list rather than a copy, so the next setHostPayState clears what callers
     * hold.
     */
    public static ArrayList<CloudRecordInfo> flatMapData() {
        return extBeans;
    }

    public static HashMap<String, HostPayState> getMapData() {
        return devicePayStateMap;
    }

    @Deprecated
    public static void setDeviceCsState(List<CloudRecordInfo> infos) {
        devicePayStateMap.clear();
        if (infos == null || infos.isEmpty())
            return;
        for (CloudRecordInfo info : infos) {
            setRecord(info.getHostId(), info);
        }
    }

    public static void setHostPayState(List<CloudRecordInfo> infos) {
        // Both collections are cleared before the null check, so a null or empty list leaves the
        // cache empty rather than unchanged.
        devicePayStateMap.clear();
        extBeans.clear();
        if (infos == null || infos.isEmpty())
            return;
        for (CloudRecordInfo info : infos) {
            if (null == info)
                continue;
            int businessSubType = info.getBusinessSubType();
            setRecord(info.getHostId(), businessSubType, info);
        }
    }

    private static void setRecord(String hostId, CloudRecordInfo record) {
        if (null == record)
            return;
        HostPayState csDevInfo = devicePayStateMap.get(hostId);
        if (null == csDevInfo) {
            csDevInfo = new HostPayState(hostId);
            devicePayStateMap.put(hostId, csDevInfo);
        }
        HostPayState.ChannelPayState info = new HostPayState.ChannelPayState(record.getDeviceId(), record.getHostId(), record.getStartTime(), record.getEndTime(), record.getBusinessSubType());
        csDevInfo.cPayDataList.add(info);
    }

    /**
     * Deduplicates through ChannelPayState.equals. When an equal entry exists, the new one
     * replaces it only if its days value is strictly larger, and it keeps the stored entry's start
     * time. Example: stored entry with 10 days, new one with 30, so the stored entry is replaced;
     * a new one with 10 or 5 days is dropped.
     */
    private static void setRecord(String hostId, int businessSubType, CloudRecordInfo record) {
        if (null == record)
            return;
        HostPayState csDevInfo = devicePayStateMap.get(hostId);
        if (null == csDevInfo) {
            csDevInfo = new HostPayState(hostId);
            devicePayStateMap.put(hostId, csDevInfo);
        }
        HostPayState.ChannelPayState info = new HostPayState.ChannelPayState(record.getDeviceId(), record.getHostId(), record.getStartTime(), record.getEndTime(), businessSubType);
        int index = csDevInfo.cPayDataList.indexOf(info);
        if (index == -1) {
            csDevInfo.cPayDataList.add(info);
            extBeans.add(record);
        } else {
            HostPayState.ChannelPayState oldInfo = csDevInfo.cPayDataList.get(index);
            if (oldInfo.days < info.days) {
                for (int i = 0; i < extBeans.size(); i++) {
                    CloudRecordInfo old = extBeans.get(i);
                    // Rebuilds a ChannelPayState from each stored raw record so it can be compared
                    // the same way the map entries are. This search runs before info.startTime is
                    // overwritten.
                    if (TextUtils.equals(hostId, old.getHostId()) && info.equals(new HostPayState.ChannelPayState(old.getDeviceId(), old.getHostId(), old.getStartTime(), old.getEndTime(), old.getBusinessSubType()))) {
                        extBeans.set(i, record);
                        break;
                    }
                }
                // The merged entry keeps the earlier stored start time but takes the new record's
                // other fields.
                info.startTime = oldInfo.startTime;
                csDevInfo.cPayDataList.set(index, info);
            }
        }
    }

    /**
     * Replaces the host's whole record list with the given reference and does nothing when the
     * host is not cached. This is an instance method although it only touches static state.
     */
    public void updateHostPayState(String hostId, List<HostPayState.ChannelPayState> infos) {
        if (TextUtils.isEmpty(hostId)){
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        HostPayState hostPayState = devicePayStateMap.get(hostId);
        if (null == hostPayState)
            return;
        hostPayState.cPayDataList = infos;
    }

    /**
     * Computes the text only while cloudStateTxt is empty, so later calls return the earlier text.
     * The numeric state is then not refreshed either, unlike getBuyCloudPayState.
     */
    public static HostPayState getHostCloudPayState(Host host,int businessType) {
        if (null == host)
            return null;
        HostPayState devInfo = devicePayStateMap.get(host.getStrId());
        if (devInfo == null) {
            return null;
        }
        if (TextUtils.isEmpty(devInfo.cloudStateTxt)) {
            devInfo.cloudStateTxt = judgeHostState(host, businessType);
        }
        return devInfo;
    }

    public static HostPayState getBuyCloudPayState(Host host,int businessType) {
        if (null == host)
            return null;
        HostPayState devInfo = devicePayStateMap.get(host.getStrId());
        if (devInfo == null) {
            return null;
        }
        // Recomputes on every call, which also rewrites cloudState or aiState according to
        // businessType.
        devInfo.cloudStateTxt = judgeHostState(host, businessType);
        return devInfo;
    }

    public static HostPayState getBuyCloudPayStateByChannel(Host host,int iChannelNum,int businessType) {
        if (null == host)
            return null;
        HostPayState devInfo = devicePayStateMap.get(host.getStrId());
        if (devInfo == null) {
            return null;
        }

        // A host without channels yields null here, whereas judgeHostState would still fall back
        // to judgeSingle.
        List<Channel> channels = host.getChannels();
        if (channels == null || channels.isEmpty()) {
            return null;
        }

        // A non-positive configured value leaves the previous static threshold in place (initially
        // 5). Because the field is shared, a call for one business type changes the threshold used
        // by later judgements of other types.
        int expireDayCount = PayConstant.getDeviceListExpireDayCount(businessType);
        if (expireDayCount > 0)
            DMDevicePayCloudUtil.expireDayCount = expireDayCount;

        // The text always goes to cloudStateTxt whatever the business type, while the numeric
        // state goes to cloudState or aiState.
        if (channels.size() > 1){

            boolean isSingleDev = false;
            if (businessType == 0){
                isSingleDev = PayCloudUtils.isBinocularSinglePayDevice(host);
            }else {
                isSingleDev = PayCloudUtils.isBinocularSinglePayDeviceAI(host);
            }

            if (isSingleDev){
                Channel channel = channels.get(0);
                if (channel != null)
                    devInfo.cloudStateTxt = judgeSingleByChannel(host.getStrId(), businessType, channel.getStrId());
            }else {

                // Stays empty when no channel's getiNum equals iChannelNum, and judgeMutByChannel
                // then compares record device ids against this empty id.
                String channelId = "";
                for (Channel channel : channels) {
                    if (channel != null) {
                        if (channel.getiNum() == iChannelNum){
                            channelId = channel.getStrId();
                            break;
                        }
                    }
                }

                devInfo.cloudStateTxt = judgeMutByChannel(host, businessType,channelId);
            }
        }else {
            // If the only channel is null, neither the text nor the numeric state is updated, and
            // the previous values are returned.
            Channel channel = channels.get(0);
            if (channel != null)
                devInfo.cloudStateTxt = judgeSingleByChannel(host.getStrId(), businessType, channel.getStrId());
        }

        return devInfo;
    }

    public static HostPayState getBuyAIPayState(Host host,int businessType) {
        if (null == host)
            return null;
        HostPayState devInfo = devicePayStateMap.get(host.getStrId());
        if (devInfo == null) {
            return null;
        }
        // Always recomputes, and stores the text in aiStateTxt whatever businessType is.
        devInfo.aiStateTxt = judgeHostState(host, businessType);
        return devInfo;
    }

    public static HostPayState getHostAIPayState(Host host,int businessType) {
        if (null == host)
            return null;
        HostPayState devInfo = devicePayStateMap.get(host.getStrId());
        if (devInfo == null) {
            return null;
        }
        // Computes the text only once, while aiStateTxt is empty, in the same way as
        // getHostCloudPayState.
        if (TextUtils.isEmpty(devInfo.aiStateTxt)) {
            devInfo.aiStateTxt = judgeHostState(host, businessType);
        }
        return devInfo;
    }

    /**
     * Uses judgeMut across all records only for hosts with more than one channel that are not
     * binocular single-pay devices. Hosts with null, empty or single channel lists use judgeSingle
     * on the first matching record.
     */
    private static String judgeHostState(Host host,int businessType) {
        if (null == host)
            return "";
        List<Channel> channels = host.getChannels();
        int expireDayCount = PayConstant.getDeviceListExpireDayCount(businessType);
        if (expireDayCount > 0)
            DMDevicePayCloudUtil.expireDayCount = expireDayCount;
        if (channels != null && channels.size() > 1) {
            //双目单通道设备，默认判断是否开通
            boolean isBinocularSingleDevice = false;
            if (businessType == 0){
                isBinocularSingleDevice = PayCloudUtils.isBinocularSinglePayDevice(host);
            }else {
                isBinocularSingleDevice = PayCloudUtils.isBinocularSinglePayDeviceAI(host);
            }

            if (!isBinocularSingleDevice) {
                //如是双目设备多通道，判断每个通道时间
                return judgeMut(host, businessType);
            }
        }
        //如单通道设备
        return judgeSingle(host.getStrId(),businessType);
    }

    //仅判断双目多通道设备
    private static String judgeMut(Host host,int businessType) {
        // A null or empty state returns the not-open text without writing cloudState or aiState,
        // so the previous numeric value stays.
        HostPayState state = devicePayStateMap.get(host.getStrId());
        if (state == null || state.cPayDataList.isEmpty()) {
            return BCLStringUtils.getString(R.string.dm_cloud_pay_state_not);
        }
        //有当前业务类型的记录
        boolean hasRecord = false;
        //临近过期
        boolean isUsing = false;
        //已过期
        boolean isExp = false;
        // Among records of this type, one with 0 <= days < threshold sets the near-expiry flag and
        // ends the scan, a negative days value sets the expired flag, and any other record counts
        // as a record only. Example with threshold 5: days 30 and -3 give expired; days 30 and 2
        // give near expiry; days 30 alone gives in use.
        for (HostPayState.ChannelPayState info : state.cPayDataList) {
            if (info == null) {
                continue;
            }

            if (info.getBusinessSubType() != businessType){
                BCLLog.e("info.getBusinessSubType() != businessSubType :" + businessType);
                continue;
            }

            if (info.days < expireDayCount) {
                if (info.days >= 0) {
                    isUsing = true;
                    hasRecord = true;
                    break;
                }
                isExp = true;
            }
            hasRecord = true;
        }
        if (hasRecord){
            if (isUsing){
                if (businessType == 0){
                    state.cloudState = StateEXPMut;
                }else {
                    state.aiState = StateEXPMut;
                }
                return BCLStringUtils.getString(R.string.dm_cloud_pay_state_exp_mut);
            }else {
                if (isExp){
                    if (businessType == 0){
                        state.cloudState = StateEXP;
                    }else {
                        state.aiState = StateEXP;
                    }
                    return BCLStringUtils.getString(R.string.dm_cloud_pay_state_expired);
                }else {
                    // The list is non-empty at this point, so count > 0 holds and the branch sets
                    // StateUsing.
                    int count = state.cPayDataList.size();
                    if (businessType == 0){
                        state.cloudState = count > 0 ? StateUsing : StateNot;
                    }else {
                        state.aiState = count > 0 ? StateUsing : StateNot;
                    }
                    return BCLStringUtils.getString(count > 0 ? R.string.dm_cloud_pay_state_using : R.string.dm_cloud_pay_state_not);
                }
            }
        }
        // Reached when no record has this business type, which marks the host as not open.
        if (businessType == 0){
            state.cloudState = StateNot;
        }else {
            state.aiState = StateNot;
        }
        return BCLStringUtils.getString(R.string.dm_cloud_pay_state_not);
    }

    private static String judgeMutByChannel(Host host,int businessType, String channelId) {
        // A null state returns text without writing any state. An empty list writes StateNot.
        HostPayState state = devicePayStateMap.get(host.getStrId());
        if (state == null) {
            return BCLStringUtils.getString(R.string.dm_cloud_pay_state_not);
        }

        if (state.cPayDataList.isEmpty()) {
            if (businessType == 0){
                state.cloudState = StateNot;
            }else {
                state.aiState = StateNot;
            }
            return BCLStringUtils.getString(R.string.dm_cloud_pay_state_not);
        }

        //有当前通道、当前业务类型的记录
        boolean hasRecord = false;
        //临近过期
        boolean isUsing = false;
        //已过期
        boolean isExp = false;
        for (HostPayState.ChannelPayState info : state.cPayDataList) {
            if (info == null) {
                continue;
            }

            // Only records whose device id equals the chosen channel's id are considered.
            if (!info.getDeviceId().equals(channelId)){
                BCLLog.e("info.getDeviceId() != channelId :" + channelId);
                continue;
            }

            if (info.getBusinessSubType() != businessType){
                BCLLog.e("info.getBusinessSubType() != businessSubType :" + businessType);
                continue;
            }

            if (info.days < expireDayCount) {
                if (info.days >= 0) {
                    isUsing = true;
                    hasRecord = true;
                    break;
                }
                isExp = true;
            }
            hasRecord = true;
        }

        // Priority matches judgeMut: near expiry beats expired, expired beats in use, and with no
        // matching record the result is not open.
        if (isUsing){
            if (businessType == 0){
                state.cloudState = StateEXPMut;
            }else {
                state.aiState = StateEXPMut;
            }
            return BCLStringUtils.getString(R.string.dm_cloud_pay_state_exp_mut);
        }else {
            if (isExp){
                if (businessType == 0){
                    state.cloudState = StateEXP;
                }else {
                    state.aiState = StateEXP;
                }
                return BCLStringUtils.getString(R.string.dm_cloud_pay_state_expired);
            }else {
                if (!hasRecord){
                    if (businessType == 0){
                        state.cloudState = StateNot;
                    }else {
                        state.aiState = StateNot;
                    }
                    return BCLStringUtils.getString(R.string.dm_cloud_pay_state_not);
                }else {
                    if (businessType == 0){
                        state.cloudState = StateUsing;
                    }else {
                        state.aiState = StateUsing;
                    }
                    return BCLStringUtils.getString(R.string.dm_cloud_pay_state_using);
                }
            }
        }
    }

    /**
     * Judges only the first record of the business type in list order and ignores any later ones.
     * A null or empty state returns text without writing a state.
     */
    private static String judgeSingle(String hostId,int businessType) {
        HostPayState state = devicePayStateMap.get(hostId);
        if (state == null || state.cPayDataList.isEmpty()) {
            return BCLStringUtils.getString(R.string.dm_cloud_pay_state_not);
        }
        // 筛选当前业务类型的数据
        HostPayState.ChannelPayState info = null;
        for (HostPayState.ChannelPayState innerInfo : state.cPayDataList) {
            if (innerInfo != null && innerInfo.getBusinessSubType() == businessType) {
                info = innerInfo;
                break;
            }
        }
        
        if (info == null) {
            // 未找到目标业务类型数据视为未开通
            if (businessType == 0){
                state.cloudState = StateNot;
            }else {
                state.aiState = StateNot;
            }
            return BCLStringUtils.getString(R.string.dm_cloud_pay_state_not);
        }

        if (info.getBusinessSubType() != businessType){
            if (businessType == 0){
                state.cloudState = StateNot;
            }else {
                state.aiState = StateNot;
            }
            BCLLog.e("info.getBusinessSubType() != businessSubType :" + businessType);
            return BCLStringUtils.getString(R.string.dm_cloud_pay_state_not);
        }

        // Example with threshold 5: days 3 gives StateEXPMut and text showing 3; days 0 gives
        // StateEXPMut and the within-a-day text; days -1 gives StateEXP; days 5 or more gives
        // StateUsing.
        if (info.days < expireDayCount) {
            if (info.days > 0) {
                if (businessType == 0){
                    state.cloudState = StateEXPMut;
                }else {
                    state.aiState = StateEXPMut;
                }
                return BCLStringUtils.getString(R.string.dm_cloud_pay_state_exp, info.days);
            } else if (info.days == 0) {
                if (businessType == 0){
                    state.cloudState = StateEXPMut;
                }else {
                    state.aiState = StateEXPMut;
                }
                return BCLStringUtils.getString(R.string.dm_cloud_pay_state_inner_day);
            } else {
                if (businessType == 0){
                    state.cloudState = StateEXP;
                }else {
                    state.aiState = StateEXP;
                }
                return BCLStringUtils.getString(R.string.dm_cloud_pay_state_expired);
            }
        } else {
            if (businessType == 0){
                state.cloudState = StateUsing;
            }else {
                state.aiState = StateUsing;
            }
            return BCLStringUtils.getString(R.string.dm_cloud_pay_state_using);
        }
    }

    private static String judgeSingleByChannel(String hostId, int businessType, String channelId) {
        // Same decision rules as judgeSingle, but only a record whose device id equals channelId
        // and whose subtype matches can be chosen.
        HostPayState state = devicePayStateMap.get(hostId);
        if (state == null || state.cPayDataList.isEmpty()) {
            return BCLStringUtils.getString(R.string.dm_cloud_pay_state_not);
        }

        HostPayState.ChannelPayState info = null;
        for (HostPayState.ChannelPayState innerInfo : state.cPayDataList) {
            if (innerInfo != null && innerInfo.getBusinessSubType() == businessType && innerInfo.getDeviceId().equals(channelId)) {
                info = innerInfo;
                break;
            }
        }

        if (info == null) {
            if (businessType == 0){
                state.cloudState = StateNot;
            }else {
                state.aiState = StateNot;
            }
            return BCLStringUtils.getString(R.string.dm_cloud_pay_state_not);
        }

        if (info.getBusinessSubType() != businessType){
            if (businessType == 0){
                state.cloudState = StateNot;
            }else {
                state.aiState = StateNot;
            }
            BCLLog.e("info.getBusinessSubType() != businessSubType :" + businessType);
            return BCLStringUtils.getString(R.string.dm_cloud_pay_state_not);
        }

        if (info.days < expireDayCount) {
            if (info.days > 0) {
                if (businessType == 0){
                    state.cloudState = StateEXPMut;
                }else {
                    state.aiState = StateEXPMut;
                }
                return BCLStringUtils.getString(R.string.dm_cloud_pay_state_exp, info.days);
            } else if (info.days == 0) {
                if (businessType == 0){
                    state.cloudState = StateEXPMut;
                }else {
                    state.aiState = StateEXPMut;
                }
                return BCLStringUtils.getString(R.string.dm_cloud_pay_state_inner_day);
            } else {
                if (businessType == 0){
                    state.cloudState = StateEXP;
                }else {
                    state.aiState = StateEXP;
                }
                return BCLStringUtils.getString(R.string.dm_cloud_pay_state_expired);
            }
        } else {
            if (businessType == 0){
                state.cloudState = StateUsing;
            }else {
                state.aiState = StateUsing;
            }
            return BCLStringUtils.getString(R.string.dm_cloud_pay_state_using);
        }
    }

    /**
     * Business types 0 and 1 return an empty list unless both the server flag and the app flag
     * support the feature. Other types skip this gate.
     */
    public static ArrayList<HostPayState> getExpiringDevices(int businessType) {
        ArrayList<HostPayState> stateArrayList = new ArrayList<>();
        if (businessType == 0 && (!PayConstant.isExpireGuideSupport() || !PayCloudUtils.isAppSupportCloud())){
            BCLLog.e("getExpiringDevices... The server does not support the feature");
            return stateArrayList;
        }else if (businessType == 1 && (!PayConstant.isAIEventExpireGuideSupport() || !PayCloudUtils.isAppSupportAIEvent())){
            BCLLog.e("getExpiringDevices... The server does not support the feature");
            return stateArrayList;
        }

        // Read directly from PayConstant for each call, and not filtered for positive values the
        // way the shared expireDayCount is.
        int expireUntilExpiryDayCount = PayConstant.getDeviceListExpireDayCount(businessType);
        for (Map.Entry<String, HostPayState> entry : devicePayStateMap.entrySet()) {
            HostPayState state = entry.getValue();
            if (state == null || state.cPayDataList == null || state.cPayDataList.isEmpty())
                continue;

            Host host = TDDataSDK.getInstance().getHostById(state.hostId);
            // Shared hosts are skipped, but hosts that TDDataSDK cannot find are still included.
            if (host != null && host.isShare())
                continue;

            boolean addHost = false;
            for (HostPayState.ChannelPayState channelPayState : state.cPayDataList){
                if (channelPayState == null)
                    continue;
                if (channelPayState.getBusinessSubType() != businessType)
                    continue;

                // A host qualifies when any record of the type has 0 <= days < threshold. Example
                // with threshold 7: days 0 to 6 qualify. For type 0, a record whose dates match an
                // AI record is passed over and the scan moves on to the next record.
                if (businessType == 0
                        && channelPayState.days < expireUntilExpiryDayCount
                        && channelPayState.days >= 0){
                    //存在起止日期相同的AI事件套餐时，该云存记录不计入
                    if (checkHasMatchingAI(state, channelPayState.getStartTime(), channelPayState.getEndTime())){
                        continue;
                    }
                    addHost = true;
                    break;
                }

                if (channelPayState.days < expireUntilExpiryDayCount
                        && channelPayState.days >= 0){
                    addHost = true;
                    break;
                }
            }
            if (addHost){
                stateArrayList.add(state);
            }
        }
        return stateArrayList;
    }

    public static ArrayList<HostPayState> getExpiredDevices(int businessType) {
        ArrayList<HostPayState> arrayList = new ArrayList<>();
        if (businessType == 0 && (!PayConstant.isHasExpiredSupport() || !PayCloudUtils.isAppSupportCloud())){
            BCLLog.e(TAG,"getExpiredDevices... The server does not support the cloud expired feature");
            return arrayList;
        }else if (businessType == 1 && (!PayConstant.isAIEventHasExpiredSupport() || !PayCloudUtils.isAppSupportAIEvent())){
            BCLLog.e(TAG,"getExpiredDevices... The server does not support the AI expired feature");
            return arrayList;
        }

        // Gives the number of days after expiry during which a host is still listed.
        int expiredPast = PayConstant.getDeviceListHasExpiredDayCount(businessType);
        for (Map.Entry<String, HostPayState> entry : devicePayStateMap.entrySet()) {
            if (entry == null)
                continue;

            HostPayState state = entry.getValue();
            if (state == null || state.cPayDataList == null || state.cPayDataList.isEmpty())
                continue;

            Host host = TDDataSDK.getInstance().getHostById(state.hostId);
            // Unlike getExpiringDevices, hosts that TDDataSDK cannot find are excluded here,
            // together with shared hosts.
            if (host == null || host.isShare())
                continue;

            boolean addHost = false;
            for (HostPayState.ChannelPayState channelPayState : state.cPayDataList) {
                if (channelPayState == null)
                    continue;

                if (channelPayState.getBusinessSubType() != businessType)
                    continue;

                // Qualifies when expiry lies within the past window. Example with expiredPast 30:
                // days -1 to -30 qualify, while -31 and 0 do not. Type 0 records matched by an AI
                // record are skipped.
                if (channelPayState.days < 0 && -channelPayState.days <= expiredPast){
                    if (businessType == 0
                            && (checkHasMatchingAI(state, channelPayState.getStartTime(), channelPayState.getEndTime()))){
                        continue;
                    }
                    addHost = true;
                    break;
                }
            }

            if (addHost){
                arrayList.add(state);
            }
        }
        return arrayList;
    }

    /**
     * Looks for any type 1 record whose start and end match the given times on the text before the
     * first space only, so differing times of day still match.
     */
    private static boolean checkHasMatchingAI(HostPayState hostState, String cloudStartTime, String cloudEndTime) {
        if (hostState == null || hostState.cPayDataList == null)
            return false;

        for (HostPayState.ChannelPayState channelState : hostState.cPayDataList) {
            if (channelState == null || channelState.getBusinessSubType() != 1)
                continue;

            String aiStartDate = extractDatePart(channelState.getStartTime());
            String aiEndDate = extractDatePart(channelState.getEndTime());
            String cloudStartDate = extractDatePart(cloudStartTime);
            String cloudEndDate = extractDatePart(cloudEndTime);

            if (TextUtils.equals(aiStartDate, cloudStartDate) && TextUtils.equals(aiEndDate, cloudEndDate)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the text before the first space. The whole input comes back only when split yields
     * no parts, as for a string of spaces alone, and a leading space yields an empty result.
     */
    private static String extractDatePart(String fullTime) {
        if (TextUtils.isEmpty(fullTime)) {
            return "";
        }
        String[] parts = fullTime.split(" ");
        return parts.length > 0 ? parts[0] : fullTime;
    }
}
