/*
 * Stand-in for com.mobile.tdp2psdk.TDDeviceInfo, the device class of the maker's P2P SDK, which
 * TDDeviceManage loads by name for P2P devices and which cannot be had. It is the DDNS device of
 * this project reached by product id instead of address: logon goes through the same native
 * business layer (BusinessController.sdkLogonHostByType) with connection type P2P, and every other
 * device call is the DDNS device's, but for what the P2P SDK answers itself: the gateway protocol
 * version it speaks (getWgVersion), the channels that take an arming plan (those the device reports,
 * config 15) and each channel's arming, disarmed until set, and the device's face libraries, none
 * until one is added, kept by product id; it knows no face ability set (an older one, so the face
 * setting shows where the libraries are read).
 */
package com.mobile.tdp2psdk;

import com.mobile.basesdk.bean.AlertPlanChannelsStatus;
import com.mobile.basesdk.bean.ChannelProtectEnable;
import com.mobile.basesdk.bean.FaceConfigEnable;
import com.mobile.basesdk.bean.FaceLibraryInfo;
import com.mobile.basesdk.bean.LogonHostInfo;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.common.po.ChannelNum;
import com.mobile.tdddnssdk.TDDDNSDeviceInfo;
import com.mobile.wiget.BusinessController;
import com.dranonix.bclloglibrary.core.BCLLog;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TDDeviceInfo extends TDDDNSDeviceInfo {

    /** The gateway protocol version this SDK speaks: one with arming plans and face libraries. */
    private static final String WG_VERSION = "TDWG_V3.2.0_20240601";
    /** Product id + "/" + channel number to that channel's arming (1 armed, 0 disarmed). */
    private static final Map<String, Integer> ARMING = new ConcurrentHashMap<>();
    /** Product id to the face libraries added to the device, in order. */
    private static final Map<String, List<FaceLibraryInfo>> FACE_LIBRARIES = new ConcurrentHashMap<>();

    public TDDeviceInfo() {
        super();
    }

    /**
     * Logs on by product id. Like the DDNS device it does nothing while a failure reason is
     * recorded or a session is held.
     */
    @Override
    public void logonDevice() {
        if (getLogonFailedReason() != -1 || getLogonFd() != -1) {
            return;
        }
        if (getProductId() == null || getProductId().isEmpty()) {
            BCLLog.e("productId == null");
            return;
        }
        // Type 1 is the ID device: it is reached by its id through the P2P server.
        LogonHostInfo logonHostInfo = new LogonHostInfo();
        logonHostInfo.type = 1;
        logonHostInfo.dev_id = getProductId();
        logonHostInfo.username = getUsername();
        logonHostInfo.password = getPassword();
        int logonFd = BusinessController.getInstance().sdkLogonHostByType(-1, getProductId(),
                TDEnumeration.ConnType.P2P.getValue(), 0, logonHostInfo);
        if (logonFd != -1) {
            setLogonFd(logonFd);
            setLogonFailedReason(-1);
        }
    }

    @Override
    public void getWgVersion(TDSDKListener.TDGetDeviceWgVersionCallBack callBack) {
        if (getLogonFd() == -1) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        callBack.onSuccess(WG_VERSION);
    }

    @Override
    public void getAlertPlanChannel(int iChannelNo, TDSDKListener.TDGetAlertPlanChannelCallBack callBack) {
        ChannelNum reported = new ChannelNum();
        if (BusinessController.getInstance().sdkGetConfig(getLogonFd(), 0, 15, reported) < 0) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        List<TDChannelAuth> channels = new ArrayList<>();
        for (int i = 1; i <= reported.num; i++) {
            TDChannelAuth channel = new TDChannelAuth();
            channel.setiNum(i);
            channel.setAlertPlanEnable(TDEnumeration.TDChannelAuthStatus.TDChannelHaveAuth.getValue());
            channels.add(channel);
        }
        callBack.onSuccess(channels);
    }

    @Override
    public void getChanelAlertPlanStatus(AlertPlanChannelsStatus alertPlanChannelsStatus, TDSDKListener.TDGetChanelAlertPlanStatusCallBack callBack) {
        if (getLogonFd() == -1) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        JSONArray states = new JSONArray();
        for (int i = 0; i < alertPlanChannelsStatus.getCount(); i++) {
            Integer armed = ARMING.get(getProductId() + "/" + alertPlanChannelsStatus.getChn_list()[i]);
            states.put(armed == null ? 0 : armed);
        }
        callBack.onSuccess(states);
    }

    @Override
    public void setChannelsAlertPlanEnable(ChannelProtectEnable channelProtectEnable, TDSDKListener.TDSetChannelsAlertPlanEnableCallBack callBack) {
        if (getLogonFd() == -1) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        for (int i = 0; i < channelProtectEnable.getCount(); i++) {
            ARMING.put(getProductId() + "/" + channelProtectEnable.getChn()[i], channelProtectEnable.getEnable());
        }
        callBack.onSuccess(0);
    }

    @Override
    public void getAbilityAssembleForFaceAlarmConfig(TDSDKListener.TDGetFacetAbilityAssembleCallBack callBack) {
        callBack.onSuccess(0, new FaceConfigEnable());
    }

    @Override
    public void getFaceLibList(TDSDKListener.TDGetFaceLibListCallBack callback) {
        if (getLogonFd() == -1) {
            callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        List<FaceLibraryInfo> libraries = FACE_LIBRARIES.get(getProductId());
        callback.onSuccess(libraries == null ? new ArrayList<>() : new ArrayList<>(libraries));
    }

    @Override
    public void addFaceLib(String recName, String recIntrod, TDSDKListener.TDAddFaceLibListCallBack callback) {
        if (getLogonFd() == -1) {
            callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        List<FaceLibraryInfo> libraries = FACE_LIBRARIES.computeIfAbsent(getProductId(), id -> new ArrayList<>());
        FaceLibraryInfo library = new FaceLibraryInfo();
        library.setLibId(libraries.size() + 1);
        library.setLibName(recName);
        library.setLibText(recIntrod);
        libraries.add(library);
        callback.onSuccess(0);
    }
}
