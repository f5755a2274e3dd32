/*
 * Models one channel of a host device: identity and caption, status flags, remote-permission ints,
 * client and AI-device endpoints, alarm settings as a list of AlarmEnable, an optional
 * AuMShareAuth and audio sample settings. Nearly every member is a plain accessor. The behaviour
 * sits in three places. The constructors set different defaults. clone returns a copy or null.
 * equals matches channels on host id, channel id, client endpoint and port. A channel keeps a
 * direct reference to its Host rather than a copy.
 */
package com.mobile.tddatasdk.bean;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.mobile.basesdk.bean.Client_DVR_TIME;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 通道实体
 **/
public class Channel implements Serializable {
    /**
     * Fixed at 1L, so instances written with Java serialization stay readable after compatible
     * field changes.
     */
    private static final long serialVersionUID = 1L;
    private String strId;
    private String strCaption;
    private int iNum;
    private String strThumbnailPath;
    private int index; //通道索引
    /**
     * status and subStatus start at 1 rather than 0. The long constructor overwrites status but
     * never assigns subStatus, so subStatus stays 1 there too.
     */
    private int status = 1;
    private int subStatus = 1;

    private boolean isSelect; //回放模式下勾选
    private boolean isPlay;

    private String imagePath; //图片的路径地址
    private String recordFileName; //录像文件路径地址
    private Client_DVR_TIME recordStartTime; //录像开始时间
    private int rmtTalkAuth; //对讲权限
    private int rmtFrontTalkAuth; //前端对讲权限
    private int rmtVCAuth; //录像权限
    private int alertPlanEnable; //移动侦测计划启动状态
    private int voiceUploadEnable; //声音上传状态
    private int voiceType; //对讲类型
    private int boxPackage; //私有数据通道？
    private int devClientType; //数据通道类型?
    private int playbackOneHoleAuth;

    /**
     * Holds the owning Host object itself; setHost stores the reference without copying. equals
     * compares only this host's strId.
     */
    private Host host;
    private String clientSupId;
    private String devSupId;
    private String clientSupIp;
    /**
     * None of the smart* fields or nvrId take part in equals, toString or any constructor. They
     * are set only through their setters.
     */
    private String smartClientSupId;  //（AI）智能设备ID
    private String smartClientSupIp;   //（AI）智能设备Ip内网
    private String smartOutClientSupIp;   //（AI）智能设备Ip外网
    private int smartClientSupPort;    //（AI）智能设备端口
    private int smartPlatformPort;        //设备端口
    private String nvrId;               //（AI）智能设备通道所属NVRID
    private int clientSupPort;
    private boolean isGettingShareAuth;
    private AuMShareAuth auMShareAuth;

    private String hostId;
    private int storageType;

    private boolean isSupportFishEye;

    private int streamConnectType;

    private int channelAudioSample;
    private String hostSubType;
    private int bit_per_sample;
    private int samples_per_sec;

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public int getAlertPlanStatus() {
        return alertPlanStatus;
    }

    public void setAlertPlanStatus(int alertPlanStatus) {
        this.alertPlanStatus = alertPlanStatus;
    }

    public int getChannelAudioSample() {
        return channelAudioSample;
    }

    public void setChannelAudioSample(int channelAudioSample) {
        this.channelAudioSample = channelAudioSample;
    }

    public String getHostSubType() {
        return hostSubType;
    }

    public void setHostSubType(String hostSubType) {
        this.hostSubType = hostSubType;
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

    /**
     * 报警联动计划的状态
     */
    private int alertPlanStatus;

    //设备是否需要升级
    private boolean isNeedUpGrade;
    private boolean isClickEnable;
    private boolean enableIntelAlarm; //是否可以采用联动告警算法
    /**
     * Alarm settings for the channel. The no-arg constructor starts this as an empty ArrayList,
     * but the other two constructors store whatever list they are given, including null.
     */
    private List<AlarmEnable> lists;
    private boolean isFavourite;
    private String HostCaption;
    /**
     * Set only by the long constructor or setAuthority, so it is null after the other two
     * constructors.
     */
    private List<Integer> authority;

    //远程权限
    private int rmtRealplayAuth;
    private int rmtHardplayAuth;
    private int rmtPtzcontrolAuth; //云台控制

    public String getHostCaption() {
        return HostCaption;
    }

    public void setHostCaption(String hostCaption) {
        HostCaption = hostCaption;
    }

    public int getRmtRealplayAuth() {
        return rmtRealplayAuth;
    }

    public void setRmtRealplayAuth(int rmtRealplayAuth) {
        this.rmtRealplayAuth = rmtRealplayAuth;
    }

    public int getRmtHardplayAuth() {
        return rmtHardplayAuth;
    }

    public void setRmtHardplayAuth(int rmtHardplayAuth) {
        this.rmtHardplayAuth = rmtHardplayAuth;
    }

    public int getRmtPtzcontrolAuth() {
        return rmtPtzcontrolAuth;
    }

    public void setRmtPtzcontrolAuth(int rmtPtzcontrolAuth) {
        this.rmtPtzcontrolAuth = rmtPtzcontrolAuth;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this
     * channel.
     */
    public List<AlarmEnable> getLists() {
        return lists;
    }

    public List<Integer> getAuthority() {
        return authority;
    }

    public void setAuthority(List<Integer> authority) {
        this.authority = authority;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public void setFavourite(boolean isFavourite) {
        this.isFavourite = isFavourite;
    }

    /**
     * Default state is an empty alarm list and not a favourite. rmtRealplayAuth, rmtHardplayAuth
     * and rmtPtzcontrolAuth are set to -1 instead of 0. Other ints stay 0, and status and
     * subStatus stay 1.
     */
    public Channel() {
        this.lists = new ArrayList<AlarmEnable>();
        this.isFavourite = false;
        this.rmtRealplayAuth = -1;
        this.rmtHardplayAuth = -1;
        this.rmtPtzcontrolAuth = -1;
    }

    /**
     * Runs the no-arg constructor first, so the -1 permission defaults are kept, and then replaces
     * the empty list with the one given.
     */
    public Channel(List<AlarmEnable> lists) {
        this();
        this.lists = lists;
    }

    public void setLists(List<AlarmEnable> lists) {
        this.lists = lists;
    }

    /**
     * 通道构造方法
     *
     * @param strId
     * @param strCaption
     * @param iNum
     * @param strThumbnailPath
     * @param index            通道索引
     */
    public Channel(String strId, String strCaption, int iNum, String strThumbnailPath, int index,
                   int status, boolean isSelect, List<AlarmEnable> lists,
                   Host host, String clientSupId, String devSupId, String clientSupIp,
                   int clientSupPort, int level, boolean isFavourite, String HostCaption,
                   List<Integer> authority, int rmtRealplayAuth, int rmtHardplayAuth,
                   int rmtPtzcontrolAuth, int rmtTalkAuth, int rmtFrontTalkAuth, int rmtVCAuth,
                   String imagePath, String recordFileName, Client_DVR_TIME recordStartTime,
                   int playbackOneHoleAuth, boolean isClickEnable, boolean enableIntelAlarm) {
        new ArrayList<AlarmEnable>();
        // This constructor does not call this(), so the three permissions take the passed values
        // rather than -1. Every field not in the parameter list keeps its Java or initializer
        // default. That includes isPlay, subStatus, alertPlanEnable, the voice fields, the smart
        // endpoints and hostId.
        this.strId = strId;
        this.strCaption = strCaption;
        this.iNum = iNum;
        this.strThumbnailPath = strThumbnailPath;
        this.index = index;
        this.status = status;
        this.isSelect = isSelect;
        this.lists = lists;
        this.host = host;
        this.clientSupId = clientSupId;
        this.devSupId = devSupId;
        this.clientSupIp = clientSupIp;
        this.clientSupPort = clientSupPort;
        this.level = level;
        this.isFavourite = isFavourite;
        this.HostCaption = HostCaption;
        this.authority = authority;
        this.rmtRealplayAuth = rmtRealplayAuth;
        this.rmtHardplayAuth = rmtHardplayAuth;
        this.rmtPtzcontrolAuth = rmtPtzcontrolAuth;
        this.rmtTalkAuth = rmtTalkAuth;
        this.rmtFrontTalkAuth = rmtFrontTalkAuth;
        this.rmtVCAuth = rmtVCAuth;
        this.imagePath = imagePath;
        this.recordFileName = recordFileName;
        this.recordStartTime = recordStartTime;
        this.playbackOneHoleAuth = playbackOneHoleAuth;
        this.isClickEnable = isClickEnable;
        this.enableIntelAlarm = enableIntelAlarm;

    }

    public boolean isNeedUpGrade() {
        return isNeedUpGrade;
    }

    public void setNeedUpGrade(boolean needUpGrade) {
        isNeedUpGrade = needUpGrade;
    }

    public boolean isEnableIntelAlarm() {
        return enableIntelAlarm;
    }

    public void setEnableIntelAlarm(boolean enableIntelAlarm) {
        this.enableIntelAlarm = enableIntelAlarm;
    }

    public boolean isClickEnable() {
        return isClickEnable;
    }

    public void setClickEnable(boolean clickEnable) {
        isClickEnable = clickEnable;
    }

    public String getStrId() {
        return strId;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }

    public String getStrCaption() {
        return strCaption;
    }

    public void setStrCaption(String strCaption) {
        this.strCaption = strCaption;
    }

    public int getiNum() {
        return iNum;
    }

    /**
     * Unlike the other setters this returns the value just stored, so a call can be used inline as
     * an expression.
     */
    public int setiNum(int iNum) {
        this.iNum = iNum;
        return this.iNum;
    }

    public String getStrThumbnailPath() {
        return strThumbnailPath;
    }

    public void setStrThumbnailPath(String strThumbnailPath) {
        this.strThumbnailPath = strThumbnailPath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getRecordFileName() {
        return recordFileName;
    }

    public void setRecordFileName(String recordFileName) {
        this.recordFileName = recordFileName;
    }

    public Client_DVR_TIME getRecordStartTime() {
        return recordStartTime;
    }

    public void setRecordStartTime(Client_DVR_TIME recordStartTime) {
        this.recordStartTime = recordStartTime;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSubStatus() {
        return subStatus;
    }

    public void setSubStatus(int subStatus) {
        this.subStatus = subStatus;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public int getRmtTalkAuth() {
        return rmtTalkAuth;
    }

    public void setRmtTalkAuth(int rmtTalkAuth) {
        this.rmtTalkAuth = rmtTalkAuth;
    }

    public int getRmtFrontTalkAuth() {
        return rmtFrontTalkAuth;
    }

    public void setRmtFrontTalkAuth(int rmtFrontTalkAuth) {
        this.rmtFrontTalkAuth = rmtFrontTalkAuth;
    }

    public int getRmtVCAuth() {
        return rmtVCAuth;
    }

    public void setRmtVCAuth(int rmtVCAuth) {
        this.rmtVCAuth = rmtVCAuth;
    }

    public int getAlertPlanEnable() {
        return alertPlanEnable;
    }

    public void setAlertPlanEnable(int alertPlanEnable) {
        this.alertPlanEnable = alertPlanEnable;
    }

    public int getVoiceUploadEnable() {
        return voiceUploadEnable;
    }

    public void setVoiceUploadEnable(int voiceUploadEnable) {
        this.voiceUploadEnable = voiceUploadEnable;
    }

    public int getVoiceType() {
        return voiceType;
    }

    public void setVoiceType(int voiceType) {
        this.voiceType = voiceType;
    }

    public int getBoxPackage() {
        return boxPackage;
    }

    public void setBoxPackage(int boxPackage) {
        this.boxPackage = boxPackage;
    }

    public int getDevClientType() {
        return devClientType;
    }

    public void setDevClientType(int devClientType) {
        this.devClientType = devClientType;
    }

    @Override
    public String toString() {
        // Lists only strId, strCaption, iNum, strThumbnailPath, index, status, imagePath,
        // recordFileName and recordStartTime. Host, endpoints and permissions are left out of the
        // text.
        return "Channel [strId=" + strId + ", strCaption=" + strCaption + ", iNum=" + iNum
                + ", strThumbnailPath=" + strThumbnailPath + ", index=" + index + ", status=" + status
                + ", imagePath=" + imagePath + ", recordFileName=" + recordFileName
                + ", recordStartTime=" + recordStartTime + "]";
    }

    public Host getHost() {
        return host;
    }

    public void setHost(Host host) {
        this.host = host;
    }

    public String getClientSupId() {
        return clientSupId;
    }

    public void setClientSupId(String clientSupId) {
        this.clientSupId = clientSupId;
    }

    public String getDevSupId() {
        return devSupId;
    }

    public void setDevSupId(String devSupId) {
        this.devSupId = devSupId;
    }

    public String getClientSupIp() {
        return clientSupIp;
    }

    public void setClientSupIp(String clientSupIp) {
        this.clientSupIp = clientSupIp;
    }

    public int getClientSupPort() {
        return clientSupPort;
    }

    public void setClientSupPort(int clientSupPort) {
        this.clientSupPort = clientSupPort;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    private int level;

    public int getPlaybackOneHoleAuth() {
        return playbackOneHoleAuth;
    }

    public void setPlaybackOneHoleAuth(int playbackOneHoleAuth) {
        this.playbackOneHoleAuth = playbackOneHoleAuth;
    }

    public String getSmartClientSupIp() {
        return smartClientSupIp;
    }

    public void setSmartClientSupIp(String smartClientSupIp) {
        this.smartClientSupIp = smartClientSupIp;
    }

    public String getSmartOutClientSupIp() {
        return smartOutClientSupIp;
    }

    public void setSmartOutClientSupIp(String smartOutClientSupIp) {
        this.smartOutClientSupIp = smartOutClientSupIp;
    }

    public String getSmartClientSupId() {
        return smartClientSupId;
    }

    public void setSmartClientSupId(String smartClientSupId) {
        this.smartClientSupId = smartClientSupId;
    }

    public int getSmartClientSupPort() {
        return smartClientSupPort;
    }

    public void setSmartClientSupPort(int smartClientSupPort) {
        this.smartClientSupPort = smartClientSupPort;
    }

    public int getSmartPlatformPort() {
        return smartPlatformPort;
    }

    public void setSmartPlatformPort(int smartPlatformPort) {
        this.smartPlatformPort = smartPlatformPort;
    }

    public String getNvrId() {
        return nvrId;
    }

    public void setNvrId(String nvrId) {
        this.nvrId = nvrId;
    }

    // deep copy through a JSON round trip
    @Override
    public Channel clone() {
        Channel copy = null;
        try {
            // Every instance field is written into the JSON, so host, lists, authority and
            // auMShareAuth are rebuilt as new objects in the copy rather than shared with this
            // channel.
            String gsonString = GsonUtils.toJson(this);
            // Uses getClass() rather than Channel.class, so a subclass instance is rebuilt as that
            // subclass.
            copy = GsonUtils.fromJson(gsonString, this.getClass());
        } catch (Exception e) {
            // Any exception during serializing or parsing is only logged. copy stays null and the
            // method returns null, so callers must check the result.
            LogUtils.e(e.getMessage());
        }

        return copy;
    }

    /**
     * Each identity field of the argument is compared only when that field is non-null: host
     * strId, then strId, clientSupId and clientSupIp. The port then decides the result. Example:
     * for b with only clientSupPort 8000 set, a.equals(b) is true for any a with port 8000.
     * b.equals(a) is false when a has a strId, because a's strId is compared against b's null.
     * Non-Channel arguments, including null, return false.
     */
    @Override
    public boolean equals(Object object) {
        boolean isChannel = object instanceof Channel;
        if (isChannel) {
            Channel channel = (Channel) object;
            // If the argument has a host, the receiver must have one too, with an equal strId. An
            // argument without a host skips this check.
            if (channel.getHost() != null && (this.host == null || !channel.getHost().getStrId().equals(this.host.getStrId()))) {
                return false;
            }
            String strId = channel.getStrId();
            if (strId != null && !strId.equals(this.getStrId())) {
                return false;
            }
            String clientSupId = channel.getClientSupId();
            if (clientSupId != null && !clientSupId.equals(this.clientSupId)) {
                return false;
            }
            String clientSupIp = channel.getClientSupIp();
            if (clientSupIp != null && !clientSupIp.equals(this.clientSupIp)) {
                return false;
            }
            // Ports are ints and always compared, so two channels that agree on every non-null
            // field still differ when clientSupPort differs.
            if (channel.getClientSupPort() == this.clientSupPort) {
                return true;
            }
        }
        return false;
    }

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public int getStorageType() {
        return storageType;
    }

    public void setStorageType(int storageType) {
        this.storageType = storageType;
    }

    /**
     * A plain flag stored beside auMShareAuth. Nothing in this class changes it except its setter.
     */
    public boolean isGettingShareAuth() {
        return isGettingShareAuth;
    }

    public void setGettingShareAuth(boolean gettingShareAuth) {
        isGettingShareAuth = gettingShareAuth;
    }

    /**
     * Returns the stored record or null. No default record is created here;
     * AuMShareAuth.getDefaultShareAuth is never called in this class.
     */
    public AuMShareAuth getAuMShareAuth() {
        return auMShareAuth;
    }

    public void setAuMShareAuth(AuMShareAuth auMShareAuth) {
        this.auMShareAuth = auMShareAuth;
    }

    public boolean isSupportFishEye() {
        return isSupportFishEye;
    }

    public void setSupportFishEye(boolean supportFishEye) {
        isSupportFishEye = supportFishEye;
    }

    public int getStreamConnectType() {
        return streamConnectType;
    }

    public void setStreamConnectType(int streamConnectType) {
        this.streamConnectType = streamConnectType;
    }

    /**
     * Static accessor for the 1L constant, callable without an instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
