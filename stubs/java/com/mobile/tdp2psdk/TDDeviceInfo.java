/*
 * Stand-in for com.mobile.tdp2psdk.TDDeviceInfo, the device class of the maker's P2P SDK, which
 * TDDeviceManage loads by name for P2P devices and which cannot be had. It is the DDNS device of
 * this project reached by product id instead of address: logon goes through the same native
 * business layer (BusinessController.sdkLogonHostByType) with connection type P2P, and every other
 * device call is the DDNS device's, but for what the P2P SDK answers itself: the gateway protocol
 * version it speaks (getWgVersion), the channels that take an arming plan (those the device reports,
 * config 15) and each channel's arming, disarmed until set, and the device's face libraries, none
 * until one is added, kept by product id; it knows no face ability set (an older one, so the face
 * setting shows where the libraries are read). It takes a person's face picture into one of those
 * libraries: the start answers that the upload may begin (main event 69, or 70 for a library it
 * lacks), the picture's bytes are counted as they arrive, the progress is their share of the size
 * the person's details gave, and the stop tells whether the picture came whole, by size and MD5
 * (71, else 72); each answer reaches the main thread after the call, as the device's would.
 */
package com.mobile.tdp2psdk;

import android.os.Handler;
import android.os.Looper;

import com.mobile.basesdk.bean.AlertPlanChannelsStatus;
import com.mobile.basesdk.bean.ChannelProtectEnable;
import com.mobile.basesdk.bean.DeploymentInfo;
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

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class TDDeviceInfo extends TDDDNSDeviceInfo {

    /** The gateway protocol version this SDK speaks: one with arming plans and face libraries. */
    private static final String WG_VERSION = "TDWG_V3.2.0_20240601";
    /** Product id + "/" + channel number to that channel's arming (1 armed, 0 disarmed). */
    private static final Map<String, Integer> ARMING = new ConcurrentHashMap<>();
    /** Product id to the face libraries added to the device, in order. */
    private static final Map<String, List<FaceLibraryInfo>> FACE_LIBRARIES = new ConcurrentHashMap<>();
    /** Product id to the face picture upload under way: its handle, the person and the bytes received. */
    private static final Map<String, FaceUpload> FACE_UPLOADS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_UPLOAD = new AtomicInteger(1);

    private static final class FaceUpload {
        final int handle = NEXT_UPLOAD.getAndIncrement();
        final DeploymentInfo person;
        final ByteArrayOutputStream picture = new ByteArrayOutputStream();

        FaceUpload(DeploymentInfo person) {
            this.person = person;
        }
    }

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

    @Override
    public int startUploadFacePic(DeploymentInfo deploymentInfo, TDSDKListener.TDStartUploadFacePicCallBack callback) {
        if (getLogonFd() == -1) {
            return -1;
        }
        boolean known = false;
        for (FaceLibraryInfo library : FACE_LIBRARIES.getOrDefault(getProductId(), new ArrayList<>())) {
            known |= library.getLibId() == deploymentInfo.getFaceLibId();
        }
        FaceUpload upload = new FaceUpload(deploymentInfo);
        FACE_UPLOADS.put(getProductId(), upload);
        int event = known ? 69 : 70;
        new Handler(Looper.getMainLooper()).post(() -> callback.onMainCallBack(event, "0", getDeviceId()));
        return upload.handle;
    }

    @Override
    public int uploadFacePicFile(int handle, byte[] fileData) {
        FaceUpload upload = FACE_UPLOADS.get(getProductId());
        if (upload == null || upload.handle != handle || fileData == null || fileData.length == 0) {
            return -1;
        }
        upload.picture.write(fileData, 0, fileData.length);
        return 0;
    }

    @Override
    public void getProgressNum(TDSDKListener.TDGetProgressNumCallBack callBack) {
        FaceUpload upload = FACE_UPLOADS.get(getProductId());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (upload == null || upload.person.getFileSize() <= 0) {
                callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            } else {
                callBack.onSuccess(Math.min(100, upload.picture.size() * 100 / upload.person.getFileSize()));
            }
        });
    }

    @Override
    public int stopUploadFacePic(int handle, TDSDKListener.TDStopUploadFacePicCallBack callback) {
        FaceUpload upload = FACE_UPLOADS.get(getProductId());
        if (upload == null || upload.handle != handle) {
            return -1;
        }
        FACE_UPLOADS.remove(getProductId());
        byte[] picture = upload.picture.toByteArray();
        boolean whole = picture.length == upload.person.getFileSize() && md5(picture).equals(upload.person.getcFileMD5());
        new Handler(Looper.getMainLooper()).post(() -> callback.onMainCallBack(whole ? 71 : 72, "", getDeviceId()));
        return 0;
    }

    private static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (Exception e) {
            return "";
        }
    }
}
