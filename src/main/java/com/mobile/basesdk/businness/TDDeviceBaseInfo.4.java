package com.mobile.basesdk.businness;

import android.content.Context;
import com.mobile.basesdk.bean.FaceLibraryInfo;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable per-device state. It holds identity, login credentials and handle, and for each
 * device request a long handle field paired with a callback field. Handle fields start at -1,
 * except setP2PFaceAlarmEnableFd, which has no initializer.
 */
public abstract class TDDeviceBaseInfo implements Serializable {
    /**
     * Starts null until setContext is called. The reference is held for this object's lifetime.
     */
    private Context context;

    /**
     * deviceId and productId stay null until set. No equality or hashing here depends on them.
     */
    private String deviceId;
    private String productId;

    /* 账号*/
    private String username = "Admin";
    /* 密码*/
    private String password = "1111";
    /**账号名称*/
    private String accountUsername = "QQ";
    /** 账号密码*/
    private String accountPassword = "QQQQ";

    /**登陆句柄*/
    private int logonFd = -1;
    /**
     * iAddType and iSubConnType default to 0 until their setters are called.
     */
    private int iAddType;
    /** 服务器Id*/
    private String serverId;
    /**
     * Defaults to 0 until setiSubConnType is called.
     */
    private int iSubConnType;
    /** 警报输出数量*/
    private int iAlarmOutCount;
    /**获取平台的设备的能力的句柄*/
    private long getP2PDevAbilityEnableCallBaclkFd = -1;

    /**
     * Null until setGetFaceLibListCallBack is called. getFaceLibAndEnableFd holds the matching
     * handle, starting at -1.
     */
    private TDSDKListener.TDGetFaceLibListCallBack getFaceLibListCallBack;//人脸信息列表

    /**
     * Defaults to 0, selecting the first entry, until setFaceLibIndex is called. No range check is
     * made against faceLibraryInfoList.
     */
    private int faceLibIndex = 0;//设置哪个结构体

    /**
     * Starts at -1. No setter exists in this class, and the field is private.
     */
    private int smartIpcType = -1; //Ipc 设备 类型

    /**
     * Starts at -1 until setGetWgVersionFd stores a handle. The version string itself is kept
     * separately in wgVersion, which starts null.
     */
    private long getWgVersionFd = -1;
    private long getKernelVersionFd = -1;//获取内核版本编号
    private long getAlarmOutFd = -1;//获取警报输出索引
    private long getAlarmOutEnableFd = -1;//获取警报输出能力
    private long setAlarmOutFd = -1;//设置警报输出索引
    private long getChannelNumFd = -1;//获取通道信息
    private long getDeviceInfoFd = -1;//获取设备信息
    private long set3DPointFd = -1;
    private long setCruiseFd = -1;
    private long imageDownloadFd = -1 ;//下载图片
    private long selfTestFd = -1;//自检
    private long synchronizeFd = -1;//同步网络时间
    /**
     * The get and set user-management requests keep separate handles and callbacks, so one can be
     * pending while the other is stored.
     */
    private long getUserMangeFd = -1;//获取用户管理列表
    private long setUserMangeFd = -1;//设置用户管理
    private long getFaceLibAndEnableFd = -1;//获取人脸信息列表
    private long setP2PAlarmEnableFd = -1;
    private long getAudioSampleRatefd = -1;
    private long getDevAbilityEnableFd = -1;
    /**
     * Both counters start at 0 and are plain ints with no bounds or ordering check. The setters
     * accept any value, including negatives.
     */
    private int getAudioSampleRateCounts = 0;//音频编码次数
    private int getAudioSampleRateCurCounts = 0;//当前编码次数
    /**
     * This field has no initializer, so it starts at 0, not -1 like the other handle fields. A
     * check for -1 will not treat its initial state as unset.
     */
    private long setP2PFaceAlarmEnableFd;
    /**
     * Starts at -1 until setGetChannelIntelAlarmFd stores a handle.
     */
    private long getChannelIntelAlarmFd= -1;


    /**
     * Starts as an empty mutable list, so reads before any setter call get an empty list, not
     * null. getFaceLibraryInfoList returns this same instance, so callers that add or remove items
     * change the device's stored state.
     */
    private List<FaceLibraryInfo> faceLibraryInfoList = new ArrayList<>();//人脸信息列表

    /** 控件回调*/
    private TDSDKListener.TDGetAlarmOutCallback  getAlarmOutCallback ;
    private TDSDKListener.TDSetAlarmOutCallback setAlarmOutCallback;//设置警报输出类型



    /**
     * The three audio format fields and audioCoder default to 0 until set. Nothing here checks
     * that they describe a consistent format.
     */
    private int channelAudioSample ;//音频通道采样
    private int bit_per_sample ;//每个样本的位数
    private int samples_per_sec ;//每秒的样本数,(频率)

    private int audioCoder ;//音频编码格式

    /**版本信息*/
    private String wgVersion ;
    private TDSDKListener.TDGetChannelNumCallback getChannelNumCallback;//获取通道信息
    private TDSDKListener.TDSetCruiseCallBack setCruiseCallBack;//设备通道巡航设置接口
    private TDSDKListener.TDGetDeviceWgVersionCallBack getDeviceWgVersionCallBack ;//固件版本号
    private TDSDKListener.TDGetDeviceKernelVersionCallBack getDeviceKernelVersionCallBack;//内核版本号
    private TDSDKListener.TDDownloadCallBack  downloadCallBack;//下载
    private TDSDKListener.TDSet3DPointCallBack  set3DPointCallBack;//设置3D功能
    private TDSDKListener.TDSelfTestOrRestartCallBack selfTestOrRestartCallBack;//自检
    private TDSDKListener.TDSynchronizeTimeAndZoneCallBack timeAndZoneCallBack;//同步时间和时区
    private TDSDKListener.TDGetUserManegeCallBack getUserManegeCallBack; //获取用户管理
    private TDSDKListener.TDSetUserManegeCallBack setUserManegeCallBack;//设置用户管理

    /**
     * Null until setUserManageCMD is called.
     */
    private TDConstants.UserManageCMD userManageCMD;//用户管理 添加，删除，编辑

    /**
     * Each push and alarm enable request keeps its own callback field, all null until their
     * setters are called.
     */
    private TDSDKListener.TDGetP2PAlarmPushEnableCallBack getP2PAlarmPushEnableCallBack;//获取推送状态
    private TDSDKListener.TDSetP2PAlarmPushEnableCallBack setP2PAlarmPushEnableCallBack;
    private TDSDKListener.TDSetP2POffLineAlarmEnableCallBack setP2POffLineAlarmEnableCallBack;
    private TDSDKListener.TDSetP2PFaceAlarmEnableCallBack setP2PFaceAlarmEnableCallBack;
    private TDSDKListener.TDSetP2PAlarmEnableCallBack setP2PAlarmEnableCallBack;
    private TDSDKListener.TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack;

    /** 通道权限*/
    private List<TDChannelAuth> channelAuthList;

    /** 失败的原因*/
    private  int logonFailedReason = -1;


    public void setSetP2PAlarmPushEnableCallBack(TDSDKListener.TDSetP2PAlarmPushEnableCallBack setP2PAlarmPushEnableCallBack) {
        this.setP2PAlarmPushEnableCallBack = setP2PAlarmPushEnableCallBack;
    }

    public TDSDKListener.TDGetP2PAlarmPushEnableCallBack getGetP2PAlarmPushEnableCallBack() {
        return getP2PAlarmPushEnableCallBack;
    }

    public void setGetP2PAlarmPushEnableCallBack(TDSDKListener.TDGetP2PAlarmPushEnableCallBack getP2PAlarmPushEnableCallBack) {
        this.getP2PAlarmPushEnableCallBack = getP2PAlarmPushEnableCallBack;
    }

    public TDSDKListener.TDSetP2POffLineAlarmEnableCallBack getSetP2POffLineAlarmEnableCallBack() {
        return setP2POffLineAlarmEnableCallBack;
    }

    public void setSetP2POffLineAlarmEnableCallBack(TDSDKListener.TDSetP2POffLineAlarmEnableCallBack setP2POffLineAlarmEnableCallBack) {
        this.setP2POffLineAlarmEnableCallBack = setP2POffLineAlarmEnableCallBack;
    }

    public long getSetP2PFaceAlarmEnableFd() {
        return setP2PFaceAlarmEnableFd;
    }

    public void setSetP2PFaceAlarmEnableFd(long setP2PFaceAlarmEnableFd) {
        this.setP2PFaceAlarmEnableFd = setP2PFaceAlarmEnableFd;
    }

    public TDSDKListener.TDSetP2PFaceAlarmEnableCallBack getSetP2PFaceAlarmEnableCallBack() {
        return setP2PFaceAlarmEnableCallBack;
    }

    public void setSetP2PFaceAlarmEnableCallBack(TDSDKListener.TDSetP2PFaceAlarmEnableCallBack setP2PFaceAlarmEnableCallBack) {
        this.setP2PFaceAlarmEnableCallBack = setP2PFaceAlarmEnableCallBack;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int getFaceLibIndex() {
        return faceLibIndex;
    }

    public void setFaceLibIndex(int faceLibIndex) {
        this.faceLibIndex = faceLibIndex;
    }

    public long getGetFaceLibAndEnableFd() {
        return getFaceLibAndEnableFd;
    }

    public void setGetFaceLibAndEnableFd(long getFaceLibAndEnableFd) {
        this.getFaceLibAndEnableFd = getFaceLibAndEnableFd;
    }

    public List<FaceLibraryInfo> getFaceLibraryInfoList() {
        return faceLibraryInfoList;
    }

    /**
     * The list is stored as given, not copied, and null is accepted. After a null,
     * getFaceLibraryInfoList returns null instead of the initial empty list.
     */
    public void setFaceLibraryInfoList(List<FaceLibraryInfo> faceLibraryInfoList) {
        this.faceLibraryInfoList = faceLibraryInfoList;
    }

    public TDSDKListener.TDGetFaceLibListCallBack getGetFaceLibListCallBack() {
        return getFaceLibListCallBack;
    }

    public void setGetFaceLibListCallBack(TDSDKListener.TDGetFaceLibListCallBack getFaceLibListCallBack) {
        this.getFaceLibListCallBack = getFaceLibListCallBack;
    }

    public TDConstants.UserManageCMD getUserManageCMD() {
        return userManageCMD;
    }

    public void setUserManageCMD(TDConstants.UserManageCMD userManageCMD) {
        this.userManageCMD = userManageCMD;
    }

    public long getSetUserMangeFd() {
        return setUserMangeFd;
    }

    public void setSetUserMangeFd(long setUserMangeFd) {
        this.setUserMangeFd = setUserMangeFd;
    }

    public TDSDKListener.TDSetUserManegeCallBack getSetUserManegeCallBack() {
        return setUserManegeCallBack;
    }

    public void setSetUserManegeCallBack(TDSDKListener.TDSetUserManegeCallBack setUserManegeCallBack) {
        this.setUserManegeCallBack = setUserManegeCallBack;
    }

    public long getGetUserMangeFd() {
        return getUserMangeFd;
    }

    public void setGetUserMangeFd(long getUserMangeFd) {
        this.getUserMangeFd = getUserMangeFd;
    }

    public TDSDKListener.TDGetUserManegeCallBack getGetUserManegeCallBack() {
        return getUserManegeCallBack;
    }

    public void setGetUserManegeCallBack(TDSDKListener.TDGetUserManegeCallBack getUserManegeCallBack) {
        this.getUserManegeCallBack = getUserManegeCallBack;
    }

    public long getSynchronizeFd() {
        return synchronizeFd;
    }

    public void setSynchronizeFd(long synchronizeFd) {
        this.synchronizeFd = synchronizeFd;
    }

    public TDSDKListener.TDSynchronizeTimeAndZoneCallBack getTimeAndZoneCallBack() {
        return timeAndZoneCallBack;
    }

    public void setTimeAndZoneCallBack(TDSDKListener.TDSynchronizeTimeAndZoneCallBack timeAndZoneCallBack) {
        this.timeAndZoneCallBack = timeAndZoneCallBack;
    }

    public TDSDKListener.TDSelfTestOrRestartCallBack getSelfTestOrRestartCallBack() {
        return selfTestOrRestartCallBack;
    }

    public void setSelfTestOrRestartCallBack(TDSDKListener.TDSelfTestOrRestartCallBack selfTestOrRestartCallBack) {
        this.selfTestOrRestartCallBack = selfTestOrRestartCallBack;
    }

    public long getSelfTestFd() {
        return selfTestFd;
    }

    public void setSelfTestFd(long selfTestFd) {
        this.selfTestFd = selfTestFd;
    }

    public int getSmartIpcType() {
        return smartIpcType;
    }

    public long getGetChannelNumFd() {
        return getChannelNumFd;
    }

    public void setGetChannelNumFd(long getChannelNumFd) {
        this.getChannelNumFd = getChannelNumFd;
    }

    public long getGetDeviceInfoFd() {
        return getDeviceInfoFd;
    }

    public void setGetDeviceInfoFd(long getDeviceInfoFd) {
        this.getDeviceInfoFd = getDeviceInfoFd;
    }

    public long getSet3DPointFd() {
        return set3DPointFd;
    }

    public void setSet3DPointFd(long set3DPointFd) {
        this.set3DPointFd = set3DPointFd;
    }

    public long getSetCruiseFd() {
        return setCruiseFd;
    }

    public void setSetCruiseFd(long setCruiseFd) {
        this.setCruiseFd = setCruiseFd;
    }

    public long getImageDownloadFd() {
        return imageDownloadFd;
    }

    public void setImageDownloadFd(long imageDownloadFd) {
        this.imageDownloadFd = imageDownloadFd;
    }

    public int getChannelAudioSample() {
        return channelAudioSample;
    }

    public void setChannelAudioSample(int channelAudioSample) {
        this.channelAudioSample = channelAudioSample;
    }

    public int getBit_per_sample() {
        return bit_per_sample;
    }

    public void setBit_per_sample(int bit_per_sample) {
        this.bit_per_sample = bit_per_sample;
    }

    public int getSamples_per_sec() {
        return samples_per_sec;
    }

    public void setSamples_per_sec(int samples_per_sec) {
        this.samples_per_sec = samples_per_sec;
    }

    public int getAudioCoder() {
        return audioCoder;
    }

    public void setAudioCoder(int audioCoder) {
        this.audioCoder = audioCoder;
    }

    public long getGetAudioSampleRatefd() {
        return getAudioSampleRatefd;
    }

    public void setGetAudioSampleRatefd(long getAudioSampleRatefd) {
        this.getAudioSampleRatefd = getAudioSampleRatefd;
    }

    public int getGetAudioSampleRateCounts() {
        return getAudioSampleRateCounts;
    }

    public void setGetAudioSampleRateCounts(int getAudioSampleRateCounts) {
        this.getAudioSampleRateCounts = getAudioSampleRateCounts;
    }

    public int getGetAudioSampleRateCurCounts() {
        return getAudioSampleRateCurCounts;
    }

    public void setGetAudioSampleRateCurCounts(int getAudioSampleRateCurCounts) {
        this.getAudioSampleRateCurCounts = getAudioSampleRateCurCounts;
    }

    public long getGetDevAbilityEnableFd() {
        return getDevAbilityEnableFd;
    }

    public void setGetDevAbilityEnableFd(long getDevAbilityEnableFd) {
        this.getDevAbilityEnableFd = getDevAbilityEnableFd;
    }

    /**
     * The accessor names spell CallBack, while the field they read and write is
     * getP2PDevAbilityEnableCallBaclkFd. The field starts at -1.
     */
    public long getGetP2PDevAbilityEnableCallBackFd() {
        return getP2PDevAbilityEnableCallBaclkFd;
    }

    public void setGetP2PDevAbilityEnableCallBackFd(long getP2PDevAbilityEnableCallBaclkFd) {
        this.getP2PDevAbilityEnableCallBaclkFd = getP2PDevAbilityEnableCallBaclkFd;
    }

    public long getGetChannelIntelAlarmFd() {
        return getChannelIntelAlarmFd;
    }

    public void setGetChannelIntelAlarmFd(long getChannelIntelAlarmFd) {
        this.getChannelIntelAlarmFd = getChannelIntelAlarmFd;
    }

    /**
     * Returns null rather than an empty list when no channel permissions are stored or the stored
     * list is empty, so callers must null-check the result. If getDeviceAuth() reports admin
     * rights, every stored entry gets real-time play, hard play and PTZ control set to 1 before
     * the list is returned.
     */
    public List<TDChannelAuth> getChannelAuthList() {
        if (channelAuthList == null||channelAuthList.size() == 0) {
            BCLLog.e("channelAuthList = null");
            return null;
        } else {
            if (getDeviceAuth().isAdminAuth()) {

                // The grants are written into the shared TDChannelAuth objects, not into copies.
                // They stay set for every later reader of these entries, including getChannelAuth,
                // and are reapplied on each call.
                for (TDChannelAuth tdChannelAuth : this.channelAuthList) {
                    tdChannelAuth.setRmtRealplayAuth(1 );
                    tdChannelAuth.setRmtHardplayAuth(1);
                    tdChannelAuth.setRmtPtzcontrolAuth(1);
                }
            }
            return channelAuthList;
        }

    }

    /**
     * Stored as given, not copied. A null or empty list makes both getChannelAuthList and
     * getChannelAuth return null.
     */
    public void setChannelAuthList(List<TDChannelAuth> channelAuthList) {
        this.channelAuthList = channelAuthList;
    }

    /**
     * 获取这个通道的权限
     */
    public TDChannelAuth getChannelAuth(int iChannelNumber) {
        // Returns null for a null or empty list, the same as getChannelAuthList. The search is
        // linear on getiNum(), skips null entries and returns the first match, so a duplicate
        // channel number after it is never reached. It returns null when no entry matches.
        if (channelAuthList == null||channelAuthList.size() == 0) {
            BCLLog.e("getChannelAuth channelAuthList == null");
            return null;
        } else {
            for (int i = 0; i < channelAuthList.size(); i++) {
                TDChannelAuth tdChannelAuth = channelAuthList.get(i);
                if (tdChannelAuth != null) {
                    if (tdChannelAuth.getiNum() == iChannelNumber) {

                        // The admin grant here changes only the matched entry, again in place on
                        // the stored object.
                        if (getDeviceAuth().isAdminAuth()) {
                            tdChannelAuth.setRmtRealplayAuth(1);
                            tdChannelAuth.setRmtHardplayAuth(1);
                            tdChannelAuth.setRmtPtzcontrolAuth(1);
                        }
                        return tdChannelAuth;
                    }
                }
            }
        }
        return null;
    }

    public TDSDKListener.TDSetAlarmOutCallback getSetAlarmOutCallback() {
        return setAlarmOutCallback;
    }

    public void setSetAlarmOutCallback(TDSDKListener.TDSetAlarmOutCallback setAlarmOutCallback) {
        this.setAlarmOutCallback = setAlarmOutCallback;
    }

    public TDSDKListener.TDSet3DPointCallBack getSet3DPointCallBack() {
        return set3DPointCallBack;
    }

    public void setSet3DPointCallBack(TDSDKListener.TDSet3DPointCallBack set3DPointCallBack) {
        this.set3DPointCallBack = set3DPointCallBack;
    }

    public TDSDKListener.TDSetCruiseCallBack getSetCruiseCallBack() {
        return setCruiseCallBack;
    }

    public void setSetCruiseCallBack(TDSDKListener.TDSetCruiseCallBack setCruiseCallBack) {
        this.setCruiseCallBack = setCruiseCallBack;
    }

    public TDSDKListener.TDGetAlarmOutCallback getGetAlarmOutCallback() {
        return getAlarmOutCallback;
    }

    public void setGetAlarmOutCallback(TDSDKListener.TDGetAlarmOutCallback getAlarmOutCallback) {
        this.getAlarmOutCallback = getAlarmOutCallback;
    }

    public TDSDKListener.TDGetDeviceKernelVersionCallBack getGetDeviceKernelVersionCallBack() {
        return getDeviceKernelVersionCallBack;
    }

    public void setGetDeviceKernelVersionCallBack(TDSDKListener.TDGetDeviceKernelVersionCallBack getDeviceKernelVersionCallBack) {
        this.getDeviceKernelVersionCallBack = getDeviceKernelVersionCallBack;
    }

    public TDSDKListener.TDGetChannelNumCallback getGetChannelNumCallback() {
        return getChannelNumCallback;
    }

    public void setGetChannelNumCallback(TDSDKListener.TDGetChannelNumCallback getChannelNumCallback) {
        this.getChannelNumCallback = getChannelNumCallback;
    }

    public TDSDKListener.TDGetDeviceWgVersionCallBack getGetDeviceWgVersionCallBack() {
        return getDeviceWgVersionCallBack;
    }

    public void setGetDeviceWgVersionCallBack(TDSDKListener.TDGetDeviceWgVersionCallBack getDeviceWgVersionCallBack) {
        this.getDeviceWgVersionCallBack = getDeviceWgVersionCallBack;
    }

    public TDSDKListener.TDDownloadCallBack getDownloadCallBack() {
        return downloadCallBack;
    }

    public void setDownloadCallBack(TDSDKListener.TDDownloadCallBack downloadCallBack) {
        this.downloadCallBack = downloadCallBack;
    }

    public long getSetP2PAlarmEnableFd() {
        return setP2PAlarmEnableFd;
    }

    public void setSetP2PAlarmEnableFd(long setP2PAlarmEnableFd) {
        this.setP2PAlarmEnableFd = setP2PAlarmEnableFd;
    }

    public TDSDKListener.TDSetP2PAlarmEnableCallBack getSetP2PAlarmEnableCallBack() {
        return setP2PAlarmEnableCallBack;
    }

    public void setSetP2PAlarmEnableCallBack(TDSDKListener.TDSetP2PAlarmEnableCallBack setP2PAlarmEnableCallBack) {
        this.setP2PAlarmEnableCallBack = setP2PAlarmEnableCallBack;
    }


    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getiAlarmOutCount() {
        return iAlarmOutCount;
    }

    public long getGetWgVersionFd() {
        return getWgVersionFd;
    }

    public void setGetWgVersionFd(long getWgVersionFd) {
        this.getWgVersionFd = getWgVersionFd;
    }

    public long getGetKernelVersionFd() {
        return getKernelVersionFd;
    }

    public void setGetKernelVersionFd(long getKernelVersionFd) {
        this.getKernelVersionFd = getKernelVersionFd;
    }

    public long getGetAlarmOutFd() {
        return getAlarmOutFd;
    }

    public void setGetAlarmOutFd(long getAlarmOutFd) {
        this.getAlarmOutFd = getAlarmOutFd;
    }

    public long getSetAlarmOutFd() {
        return setAlarmOutFd;
    }

    public void setSetAlarmOutFd(long setAlarmOutFd) {
        this.setAlarmOutFd = setAlarmOutFd;
    }

    public long getGetAlarmOutEnableFd() {
        return getAlarmOutEnableFd;
    }

    public void setGetAlarmOutEnableFd(long getAlarmOutEnableFd) {
        this.getAlarmOutEnableFd = getAlarmOutEnableFd;
    }

    public TDSDKListener.TDGetAbilityObjectCallBack getTdGetAbilityObjectCallBack() {
        return tdGetAbilityObjectCallBack;
    }

    public void setTdGetAbilityObjectCallBack(TDSDKListener.TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack) {
        this.tdGetAbilityObjectCallBack = tdGetAbilityObjectCallBack;
    }

    /**
     * Reads -1 until a failure reason is stored with setLogonFailedReason.
     */
    public int getLogonFailedReason() {
        return logonFailedReason;
    }

    public void setLogonFailedReason(int logonFailedReason) {
        this.logonFailedReason = logonFailedReason;
    }

    /**
     * The alarm output count defaults to 0 and any int is accepted, including negatives.
     */
    public void setiAlarmOutCount(int iAlarmOutCount) {
        this.iAlarmOutCount = iAlarmOutCount;
    }


    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public int getiSubConnType() {
        return iSubConnType;
    }

    public void setiSubConnType(int iSubConnType) {
        this.iSubConnType = iSubConnType;
    }

    public String getAccountUsername() {
        return accountUsername;
    }

    public void setAccountUsername(String accountUsername) {
        this.accountUsername = accountUsername;
    }

    public String getAccountPassword() {
        return accountPassword;
    }

    public void setAccountPassword(String accountPassword) {
        this.accountPassword = accountPassword;
    }

    public String getWgVersion() {
        return wgVersion;
    }

    public void setWgVersion(String wgVersion) {
        this.wgVersion = wgVersion;
    }


    /**
     * The login handle is an int, unlike the long request handles. It reads -1 until setLogonFd
     * stores a value.
     */
    public int getLogonFd() {
        return logonFd;
    }

    public void setLogonFd(int logonFd) {
        this.logonFd = logonFd;
    }


    public int getiAddType() {
        return iAddType;
    }

    public void setiAddType(int iAddType) {
        this.iAddType = iAddType;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

}
