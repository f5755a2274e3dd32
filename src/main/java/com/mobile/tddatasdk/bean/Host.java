/*
 * Holds the state of one device as a serializable bean: identity and type fields, connection
 * settings and login credentials, version and upgrade fields, sharing and sync flags, UI selection
 * flags, and its list of channels. Most members are plain accessors, but a few derive values: the
 * login username and password fall back to class-wide static defaults when empty, setting the
 * channel list also resets the channel count, and setting the ability string parses it into the
 * video-call and talk flags. Feature checks read either the connection type, device type and
 * channel count, or an optional AD model bean, and return false when that bean is absent. The
 * static defaults are shared by every instance and are read at construction and, for username and
 * password, again on each get. Equality and hashing cover one fixed set of fields that includes UI
 * flags but leaves out sharing, binding, connection status and several others.
 */
package com.mobile.tddatasdk.bean;

import android.text.TextUtils;

import com.mobile.basesdk.bean.TDEnumeration;

import java.util.Objects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备
 */
public class Host implements Serializable {

    //已激活状态
    public static final int ACTIVATION_STATUS_ACTIVATED = 1;
    /**
     * Kept fixed so a serialized Host stays readable after field changes that Java serialization
     * treats as compatible; static fields such as the defaults below are not part of the
     * serialized form.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Class-wide default TCP user name copied into strServerUsername when each Host is
     * constructed; because it is a mutable static, changing it affects only Hosts created
     * afterwards.
     */
    public static String ServerUsername = "QQ";
    /**
     * Copied into strServerPassword at construction in the same way; existing Hosts keep the value
     * they were built with.
     */
    public static String ServerPassword = "QQQQ";
    /**
     * Default login password: copied into strPassword at construction and also returned by
     * getStrPassword and getPassword whenever the stored value is empty, so a change here is seen
     * by existing Hosts whose stored password is empty.
     */
    public static String Password = "1111";
    /**
     * Default login name with the same two uses as Password: initial value of strUsername and
     * read-time fallback in getStrUsername and getUsername.
     */
    public static String Username = "Admin";
    /**
     * Default port copied into iPort at construction; setPort changes it for Hosts created later
     * only, because iPort is never re-read from it.
     */
    public static int Port = 3000;
    //设备下的通道
    private List<Channel> channels = new ArrayList<>();
    //是否需要升级
    private boolean isNeedUpdate;
    //wg版本号
    private String wgVersion;
    /**
     * UI selection state that still takes part in equals and hashCode, so toggling it decides
     * whether two otherwise identical Hosts compare equal.
     */
    private boolean isChoose = false;
    //一个设备是否选择多个通道被收藏到首页
    private boolean isFavouriteChoose = false;
    //是否是新的Wg协议
    private boolean isNewWgProtocol = false;
    //能力字段，格式为 "视频通话:对讲"，值为1表示可用
    private String strAblity;
    //设备连接协议 TDEnumeration.ConnType
    private int iConnType;
    //连接子类型
    private int iSubConnType;
    //TCP使用的连接地址
    private String strAddress;
    //TCP使用的连接用户名
    private String strServerUsername = ServerUsername;
    //TCP使用的连接密码
    private String strServerPassword = ServerPassword;
    //上线用户名
    private String strUsername = Username;
    //上线密码
    private String strPassword = Password;
    //上线使用的端口号
    private int iPort = Port;
    //报警输出个数
    private int iAlarmOutCount;
    //设备内核版本
    private String strKernelVersion;
    //设备灯的开关
    private int lightEnable;
    /**
     * Starts as null; setAuthority stores the given list as is and getAuthority returns the field
     * as stored, and equals compares it with Objects.equals, so two unset lists count as equal.
     */
    private List<Integer> authority;
    /**
     * Only stored, compared and printed; no method here derives or checks this value.
     */
    private int devPMValue;
    //音视频编解码库版本
    private String strIeVersion;
    /**
     * Type value kept next to strIeVersion; like uiType and wgType it is only set and read through
     * its own accessors and counts in equality.
     */
    private int ieType;
    //UI软件包版本号
    private String strUIVersion;
    private int uiType;
    //IC板软件包版本号
    private String strWGVersion;
    private int wgType;
    //设备是否最新版本
    //true:是最新版本   false：不是最新版本，设备需要升级
    private boolean isLatestVersion = true;
    /**
     * Leaves every field at its initializer: credentials and port copied from the static defaults
     * as they are at this moment, an empty channel list, video call, talk and recording enabled,
     * latest version assumed true, and -1 for current connection type, secret type and smart IPC
     * type.
     */
    public Host() {

    }
    /**
     * Overwrites the static-default credentials and port with the arguments as given, without the
     * empty checks the setters apply, so an empty username or password passed here is replaced by
     * the default only when read through the getters. The channel count comes from iChannelCount,
     * not channels.size(), so the two can differ until setChannels is called; the ability string
     * is not set, so vcEnable and talkEnable stay true.
     */
    public Host(String strId, String strCaption, String strQrcode, int iDevTypeId, String strDevTypeCaption,
                String strOwnerId, String strProductId, int iChannelCount, int iAlarmInCount, String strFuncList, int iClickNum,
                int iAppTypeId, String strAppType, int isPublic, int isOnline, List<Channel> channels, int iConnType, int iSubConnType, String strAddress,
                String strServerUsername, String strServerPassword, String strUsername, String strPassword, int iPort,
                int iExtDevCount, String wgVersion) {
        super();
        this.strId = strId;
        this.strCaption = strCaption;
        this.strQrcode = strQrcode;
        this.iDevTypeId = iDevTypeId;
        this.strDevTypeCaption = strDevTypeCaption;
        this.strOwnerId = strOwnerId;
        this.strProductId = strProductId;
        this.iChannelCount = iChannelCount;
        this.iAlarmInCount = iAlarmInCount;
        this.strFuncList = strFuncList;
        this.iClickNum = iClickNum;
        this.iAppTypeId = iAppTypeId;
        this.strAppType = strAppType;
        this.channels = channels;
        this.isPublic = isPublic;
        this.isOnline = isOnline;
        this.iConnType = iConnType;
        this.iSubConnType = iSubConnType;
        this.strAddress = strAddress;
        this.strServerUsername = strServerUsername;
        this.strServerPassword = strServerPassword;
        this.strUsername = strUsername;
        this.strPassword = strPassword;
        this.iPort = iPort;
        this.iExtDevCount = iExtDevCount;
        this.wgVersion = wgVersion;
    }

    public boolean isNewWgProtocol() {
        return isNewWgProtocol;
    }

    public void setNewWgProtocol(boolean newWgProtocol) {
        isNewWgProtocol = newWgProtocol;
    }

    public String getStrMac() {
        return strMac;
    }

    public void setStrMac(String strMac) {
        this.strMac = strMac;
    }

    /**
     * Raw activation code; the only named value in this class is ACTIVATION_STATUS_ACTIVATED, and
     * no method here compares against it.
     */
    public int getActivation() {
        return activation;
    }

    public void setActivation(int activation) {
        this.activation = activation;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public boolean isNeedReset() {
        return isNeedReset;
    }

    public void setNeedReset(boolean needReset) {
        isNeedReset = needReset;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getiUserCount() {
        return iUserCount;
    }

    public void setiUserCount(int iUserCount) {
        this.iUserCount = iUserCount;
    }

    public int getGetChannelNameCount() {
        return getChannelNameCount;
    }

    public void setGetChannelNameCount(int getChannelNameCount) {
        this.getChannelNameCount = getChannelNameCount;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDevOffLineReason() {
        return devOffLineReason;
    }

    public void setDevOffLineReason(String devOffLineReason) {
        this.devOffLineReason = devOffLineReason;
    }

    /**
     * Connection state is not part of equals or hashCode, so updating it does not change how the
     * Host is found in hash-based collections.
     */
    public int getConnectStatus() {
        return connectStatus;
    }

    public void setConnectStatus(int connectStatus) {
        this.connectStatus = connectStatus;
    }

    public boolean isIntelAlarmEnable() {
        return intelAlarmEnable;
    }

    public void setIntelAlarmEnable(boolean intelAlarmEnable) {
        this.intelAlarmEnable = intelAlarmEnable;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public boolean isSynchronized() {
        return isSynchronized;
    }

    public void setSynchronized(boolean synchronized1) {
        isSynchronized = synchronized1;
    }

    public boolean isShare() {
        return isShare;
    }

    public void setShare(boolean share) {
        isShare = share;
    }

    /**
     * Returns the raw sharing code (-1 not yet synced, 0 not shared, 1 shared) despite the
     * boolean-style name; isSharing gives a yes or no answer.
     */
    public int isShareToOther() {
        return shareToOther;
    }

    /**
     * 同步时使用,是否包括未知状态
     *
     * @param isContainsUnKnown 是否包括未知状态(-1)
     * @return 是否已分享给其他人
     */
    public boolean isSharing(boolean isContainsUnKnown) {
        // Example: with shareToOther = -1, isSharing(true) returns true because the unsynced state
        // is counted as shared, while isSharing(false) returns false; with 0 both calls return
        // false, and with 1 both return true.
        if (isContainsUnKnown) {
            return (shareToOther == 1 || shareToOther == -1) ? true : false;
        }
        return (shareToOther == 1) ? true : false;
    }

    public void setShareToOther(int shareToOther) {
        this.shareToOther = shareToOther;
    }

    public String getOwnerCaption() {
        return ownerCaption;
    }

    public void setOwnerCaption(String ownerCaption) {
        this.ownerCaption = ownerCaption;
    }

    public int getBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }

    public boolean isOneHoleEnable() {
        return isOneHoleEnable;
    }

    public void setOneHoleEnable(boolean oneHoleEnable) {
        isOneHoleEnable = oneHoleEnable;
    }

    public boolean isFirstTcpLogonSuccess() {
        return isFirstTcpLogonSuccess;
    }

    public void setFirstTcpLogonSuccess(boolean firstTcpLogonSuccess) {
        isFirstTcpLogonSuccess = firstTcpLogonSuccess;
    }

    /**
     * Integer flag, 0 by default rather than a boolean; no method here links it to tryUdpTimes or
     * isFirstTcpLogonSuccess.
     */
    public int getIsUseTcp() {
        return isUseTcp;
    }

    public void setIsUseTcp(int isUseTcp) {
        this.isUseTcp = isUseTcp;
    }

    public int getTryUdpTimes() {
        return tryUdpTimes;
    }

    public void setTryUdpTimes(int tryUdpTimes) {
        this.tryUdpTimes = tryUdpTimes;
    }

    public boolean isChannelAlarmTypeEnable() {
        return channelAlarmTypeEnable;
    }

    public void setChannelAlarmTypeEnable(boolean channelAlarmTypeEnable) {
        this.channelAlarmTypeEnable = channelAlarmTypeEnable;
    }

    public boolean isRecordEnable() {
        return recordEnable;
    }

    public void setRecordEnable(boolean recordEnable) {
        this.recordEnable = recordEnable;
    }

    public boolean isDeleteSelect() {
        return isDeleteSelect;
    }

    public void setDeleteSelect(boolean deleteSelect) {
        isDeleteSelect = deleteSelect;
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

    public boolean isiConnectionChange() {
        return iConnectionChange;
    }

    public void setiConnectionChange(boolean iConnectionChange) {
        this.iConnectionChange = iConnectionChange;
    }

    /**
     * Stays -1 until set, so -1 means no encryption type has been stored yet.
     */
    public int getSecretType() {
        return secretType;
    }

    public void setSecretType(int secretType) {
        this.secretType = secretType;
    }

    //设备是否被搜索到
    private boolean isFind = false;

    public boolean isFind() {
        return isFind;
    }

    public void setFind(boolean find) {
        isFind = find;
    }

    /**
     * Separate field from iConnType; nothing in this class copies one into the other, and it reads
     * -1 until set.
     */
    public int getiCurConntype() {
        return iCurConntype;
    }

    public void setiCurConntype(int iCurConntype) {
        this.iCurConntype = iCurConntype;
    }

    /**
     * Static accessors for the class-wide default port; neither touches iPort of any existing
     * Host.
     */
    public static int getPort() {
        return Port;
    }

    public static void setPort(int port) {
        Port = port;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }

    /**
     * Reads the same strAddress field as getAddress; the two address accessor pairs are
     * interchangeable.
     */
    public String getStrAddress() {
        return strAddress;
    }

    public void setStrAddress(String strAddress) {
        this.strAddress = strAddress;
    }

    public String getStrServerUsername() {
        return strServerUsername;
    }

    public void setStrServerUsername(String strServerUsername) {
        this.strServerUsername = strServerUsername;
    }

    public String getStrServerPassword() {
        return strServerPassword;
    }

    public void setStrServerPassword(String strServerPassword) {
        this.strServerPassword = strServerPassword;
    }

    /**
     * Falls back to the current static Username when the stored value is null or empty, which can
     * come from the full constructor or from an empty static default at construction time.
     */
    public String getStrUsername() {
        return TextUtils.isEmpty(strUsername) ? Username : strUsername;
    }

    /**
     * Null or empty names are ignored and the previous value kept, so this setter cannot clear the
     * username; setUsername behaves the same and writes the same field.
     */
    public void setStrUsername(String strUsername) {
        if (!TextUtils.isEmpty(strUsername)) {
            this.strUsername = strUsername;
        }
    }

    /**
     * Same fallback rule as getStrUsername, using the static Password read at call time.
     */
    public String getStrPassword() {
        return TextUtils.isEmpty(strPassword) ? Password : strPassword;
    }

    /**
     * Same rule as setStrUsername: empty or null input is ignored; setPassword is an identical
     * alternative.
     */
    public void setStrPassword(String strPassword) {
        if (!TextUtils.isEmpty(strPassword))
            this.strPassword = strPassword;
    }

    public String getStrIeVersion() {
        return strIeVersion;
    }

    public void setStrIeVersion(String strIeVersion) {
        this.strIeVersion = strIeVersion;
    }

    public String getStrUIVersion() {
        return strUIVersion;
    }

    public void setStrUIVersion(String strUIVersion) {
        this.strUIVersion = strUIVersion;
    }

    public String getStrWGVersion() {
        return strWGVersion;
    }

    public void setStrWGVersion(String strWGVersion) {
        this.strWGVersion = strWGVersion;
    }

    public int getDevPMValue() {
        return devPMValue;
    }

    public void setDevPMValue(int devPMValue) {
        this.devPMValue = devPMValue;
    }

    public int getIeType() {
        return ieType;
    }

    public void setIeType(int ieType) {
        this.ieType = ieType;
    }

    public int getUiType() {
        return uiType;
    }

    public void setUiType(int uiType) {
        this.uiType = uiType;
    }

    public int getWgType() {
        return wgType;
    }

    public void setWgType(int wgType) {
        this.wgType = wgType;
    }

    public boolean isLatestVersion() {
        return isLatestVersion;
    }

    public void setLatestVersion(boolean latestVersion) {
        isLatestVersion = latestVersion;
    }

    /**
     * Stores the value as given with no range check; it counts in equals and hashCode.
     */
    public void setiExtDevCount(int iExtDevCount) {
        this.iExtDevCount = iExtDevCount;
    }

    public int getProductType() {
        return productType;
    }

    /**
     * Decides the gun-ball case in two steps: a P2PPRO connection on an IpCamera device type with
     * two or more channels is accepted from the channel list alone, otherwise productType must
     * match one of four fixed codes. Example: a P2PPRO IpCamera whose channel list has 2 entries
     * returns true whatever productType is; the same device with 1 channel and productType 0
     * returns false.
     */
    public boolean isGunballProduct() {
        //p2pProID中网关IPC设备枪球id可能与普通IPC设备相同，需要根据通道数判断(网关IPC设备通道数>=2,普通IPC设备通道数1)
        if ((iConnType == TDEnumeration.ConnType.P2PPRO.getValue())
                && (iDevTypeId == TDEnumeration.DevType.IpCamera.getValue())
                && (channels != null && !channels.isEmpty()) && (channels.size() >= 2))
            return true;
        // Reached by every other host, including P2PPRO cameras with fewer than two channels, so
        // those depend on productType alone; the default productType of 0 gives false.
        return productType == 6 || productType == 1011 || productType == 1012 || productType == 1013;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    /**
     * Returns false when no AD model bean has been set; otherwise the feature is on only when the
     * bean's flag equals exactly 1, so 0, 2 or any other value counts as unsupported. The two
     * checks below follow the same rule for their own flags.
     */
    public boolean isSupportSuperGestureZoom() {
        if (adModelIconBean == null) {
            return false;
        } else {
            return adModelIconBean.getIsSupportSuperGestureZoom() == 1;
        }
    }

    public boolean isSupportBatteryShakeMachine() {
        if (adModelIconBean == null) {
            return false;
        } else {
            return adModelIconBean.getIsSupportBatteryShakeMachine() == 1;
        }
    }

    public boolean isDualLensNonStitching() {
        if (adModelIconBean == null) {
            return false;
        } else {
            return adModelIconBean.getIsDualLensNonStitching() == 1;
        }
    }

    public int getSyncType() {
        return syncType;
    }

    public void setSyncType(int syncType) {
        this.syncType = syncType;
    }

    public int getLightEnable() {
        return lightEnable;
    }

    public void setLightEnable(int lightEnable) {
        this.lightEnable = lightEnable;
    }

    public String getWgVersion() {
        return wgVersion;
    }

    public void setWgVersion(String wgVersion) {
        this.wgVersion = wgVersion;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public boolean isFavouriteChoose() {
        return isFavouriteChoose;
    }

    public void setFavouriteChoose(boolean favouriteChoose) {
        isFavouriteChoose = favouriteChoose;
    }

    public int getiClickNum() {
        return iClickNum;
    }

    public void setiClickNum(int iClickNum) {
        this.iClickNum = iClickNum;
    }

    public int getiAppTypeId() {
        return iAppTypeId;
    }

    public void setiAppTypeId(int iAppTypeId) {
        this.iAppTypeId = iAppTypeId;
    }

    public String getStrAppType() {
        return strAppType;
    }

    public void setStrAppType(String strAppType) {
        this.strAppType = strAppType;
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

    public String getStrQrcode() {
        return strQrcode;
    }

    public void setStrQrcode(String strQrcode) {
        this.strQrcode = strQrcode;
    }

    public int getiDevTypeId() {
        return iDevTypeId;
    }

    public void setiDevTypeId(int iDevTypeId) {
        this.iDevTypeId = iDevTypeId;
    }

    public int isPublic() {
        return isPublic;
    }

    public void setPublicStatus(int isPublic) {
        this.isPublic = isPublic;
    }

    public String getStrDevTypeCaption() {
        return strDevTypeCaption;
    }

    public void setStrDevTypeCaption(String strDevTypeCaption) {
        this.strDevTypeCaption = strDevTypeCaption;
    }

    public String getStrOwnerId() {
        return strOwnerId;
    }

    public void setStrOwnerId(String strOwnerId) {
        this.strOwnerId = strOwnerId;
    }

    public String getStrProductId() {
        return strProductId;
    }

    public void setStrProductId(String strProductId) {
        this.strProductId = strProductId;
    }

    public int getiChannelCount() {
        return iChannelCount;
    }

    public void setiChannelCount(int iChannelCount) {
        this.iChannelCount = iChannelCount;
    }

    public int getiAlarmInCount() {
        return iAlarmInCount;
    }

    public void setiAlarmInCount(int iAlarmInCount) {
        this.iAlarmInCount = iAlarmInCount;
    }

    public String getStrFuncList() {
        return strFuncList;
    }

    public void setStrFuncList(String strFuncList) {
        this.strFuncList = strFuncList;
    }

    public List<Channel> getChannels() {
        return channels;
    }

    /**
     * Replaces the list reference and keeps iChannelCount in step with it, so after this call
     * getiChannelCount equals the list size; the argument must not be null because size() is
     * called on it.
     */
    public void setChannels(List<Channel> channels) {
        this.channels = channels;
        // Example: passing a list of 4 channels sets iChannelCount to 4, overriding whatever count
        // the constructor or setiChannelCount stored earlier.
        this.iChannelCount = channels.size();

    }

    public void setiConnType(int iConnType) {
        this.iConnType = iConnType;
    }

    public int getiConnType() {
        return iConnType;
    }

    public void setiSubConnType(int iSubConnType) {
        this.iSubConnType = iSubConnType;
    }

    public int getiSubConnType() {
        return iSubConnType;
    }

    /**
     * Writes the same strAddress field as setStrAddress.
     */
    public void setAddress(String strAddress) {
        this.strAddress = strAddress;
    }

    public String getAddress() {
        return strAddress;
    }

    /**
     * Same field as setStrServerUsername; unlike the login-name setters it accepts null or empty
     * values.
     */
    public void setServerUsername(String strServerUsername) {
        this.strServerUsername = strServerUsername;
    }

    public String getServerUsername() {
        return strServerUsername;
    }

    public void setServerPassword(String strServerPassword) {
        this.strServerPassword = strServerPassword;
    }

    public String getServerPassword() {
        return strServerPassword;
    }

    /**
     * Identical to setStrUsername: null or empty input leaves the stored name unchanged.
     */
    public void setUsername(String strUsername) {
        if (!TextUtils.isEmpty(strUsername)) {
            this.strUsername = strUsername;
        }
    }

    public String getUsername() {
        return TextUtils.isEmpty(strUsername) ? Username : strUsername;
    }

    public void setPassword(String strPassword) {
        if (!TextUtils.isEmpty(strPassword)) {
            this.strPassword = strPassword;
        }
    }

    public String getPassword() {
        return TextUtils.isEmpty(strPassword) ? Password : strPassword;
    }

    public void setiPort(int iPort) {
        this.iPort = iPort;
    }

    public int getiPort() {
        return iPort;
    }

    public int getiAlarmOutCount() {
        return iAlarmOutCount;
    }

    public void setiAlarmOutCount(int iAlarmOutCount) {
        this.iAlarmOutCount = iAlarmOutCount;
    }

    public String getStrKernelVersion() {
        return strKernelVersion;
    }

    public void setStrKernelVersion(String strKernelVersion) {
        this.strKernelVersion = strKernelVersion;
    }

    public boolean isVcEnable() {
        return vcEnable;
    }

    public void setVcEnable(boolean vcEnable) {
        this.vcEnable = vcEnable;
    }

    public boolean isTalkEnable() {
        return talkEnable;
    }

    public void setTalkEnable(boolean talkEnable) {
        this.talkEnable = talkEnable;
    }

    public int getiExtDevCount() {
        return iExtDevCount;
    }

    public boolean isNeedUpdate() {
        return isNeedUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        isNeedUpdate = needUpdate;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public String getStrAblity() {
        return strAblity;
    }

    /**
     * Stores the raw string, then derives vcEnable from its first colon-separated part and, when a
     * second part exists, talkEnable from that; a part counts as enabled only when it parses to
     * exactly 1. Null or blank input leaves vcEnable true and talkEnable unchanged. Examples:
     * "1:0" gives vcEnable true and talkEnable false; "0" gives vcEnable false with talkEnable
     * untouched; "x:1" gives vcEnable false and talkEnable true.
     */
    public void setStrAblity(String strAblity) {
        this.strAblity = strAblity;
        //为空时视频通话默认可用
        boolean vcEnable = true;
        // Blank means empty or only whitespace; such input skips all parsing, so the true set just
        // above is what ends up in vcEnable.
        if (strAblity != null && !("".equals(strAblity.trim()))) {
            if (strAblity.contains(":")) {
                // String.split drops trailing empty parts: "1:" yields one part, so talkEnable is
                // left as it was, and ":" yields no parts at all, which takes the else branch
                // below and disables video call.
                String[] abilitys = strAblity.split(":");
                if (abilitys != null && abilitys.length != 0) {
                    String ability = abilitys[0];
                    if (ability != null) {
                        try {
                            // An empty leading part fails to parse too: ":1" splits into "" and
                            // "1", so the catch sets vcEnable false while the second part still
                            // enables talk.
                            if (Integer.parseInt(ability) == 1) {
                                vcEnable = true;
                            } else {
                                vcEnable = false;
                            }
                        } catch (Exception e) {
                            vcEnable = false;
                            e.printStackTrace();
                        }
                    } else {
                        vcEnable = false;
                    }
                    //第二项为 talkEnable 标记
                    if (abilitys.length >= 2) {
                        // Only the second part is read; any further parts, as in "1:1:0", are
                        // ignored.
                        String str = abilitys[1];
                        if (str != null) {
                            try {
                                if (Integer.parseInt(str) == 1) {
                                    this.talkEnable = true;
                                } else {
                                    this.talkEnable = false;
                                }
                            } catch (Exception e) {
                                // A second part that is not a number leaves talkEnable at its
                                // previous value instead of turning it off, unlike the video-call
                                // part, whose parse failure disables it.
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    vcEnable = false;
                }

            } else {
                // Without a colon the whole string is parsed as the video-call flag; it is not
                // trimmed first, so " 1" fails to parse and disables video call.
                try {
                    if (Integer.parseInt(strAblity) == 1) {
                        vcEnable = true;
                    } else {
                        vcEnable = false;
                    }
                } catch (Exception e) {
                    vcEnable = false;
                    e.printStackTrace();
                }
            }

        }
        // Written after every branch, so vcEnable always reflects the string just set; talkEnable
        // is written only inside the colon branch.
        this.vcEnable = vcEnable;
    }

    public List<Integer> getAuthority() {
        return authority;
    }

    public void setAuthority(List<Integer> authority) {
        this.authority = authority;
    }

    /**
     * Alias of isiConnectionChange; both accessor pairs read and write iConnectionChange.
     */
    public boolean isConnectionChange() {
        return iConnectionChange;
    }

    public void setConnectionChange(boolean connectionChange) {
        iConnectionChange = connectionChange;
    }

    public int getSmartIpcType() {
        return smartIpcType;
    }

    public void setSmartIpcType(int smartIpcType) {
        this.smartIpcType = smartIpcType;
    }

    //是否选中，默认为 false
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getiIsSupportUdpActive() {
        return iIsSupportUdpActive;
    }

    public void setiIsSupportUdpActive(int iIsSupportUdpActive) {
        this.iIsSupportUdpActive = iIsSupportUdpActive;
    }

    public boolean isSupportVideoBlock() {
        return supportVideoBlock;
    }

    public void setSupportVideoBlock(boolean supportVideoBlock) {
        this.supportVideoBlock = supportVideoBlock;
    }

    public boolean isOpenVideoBlock() {
        return openVideoBlock;
    }

    public void setOpenVideoBlock(boolean openVideoBlock) {
        this.openVideoBlock = openVideoBlock;
    }

    public int getSmallWindowFullIndex() {
        return smallWindowFullIndex;
    }

    public void setSmallWindowFullIndex(int smallWindowFullIndex) {
        this.smallWindowFullIndex = smallWindowFullIndex;
    }

    public String getSimCard() {
        return simCard;
    }

    public void setSimCard(String simCard) {
        this.simCard = simCard;
    }

    public ADModelIconBean getAdModelIconBean() {
        return adModelIconBean;
    }

    public void setAdModelIconBean(ADModelIconBean adModelIconBean) {
        this.adModelIconBean = adModelIconBean;
    }

    /**
     * Prints most fields, but not syncType or adModelIconBean; channels and authority appear
     * through their List toString.
     */
    @Override
    public String toString() {
        return "Host{" +
                "iConnType=" + iConnType +
                ", strId='" + strId + '\'' +
                ", strCaption='" + strCaption + '\'' +
                ", strQrcode='" + strQrcode + '\'' +
                ", iDevTypeId=" + iDevTypeId +
                ", strDevTypeCaption='" + strDevTypeCaption + '\'' +
                ", strOwnerId='" + strOwnerId + '\'' +
                ", strProductId='" + strProductId + '\'' +
                ", iChannelCount=" + iChannelCount +
                ", iAlarmInCount=" + iAlarmInCount +
                ", iExtDevCount=" + iExtDevCount +
                ", strFuncList='" + strFuncList + '\'' +
                ", iClickNum=" + iClickNum +
                ", isPublic=" + isPublic +
                ", iAppTypeId=" + iAppTypeId +
                ", isOnline=" + isOnline +
                ", strAppType='" + strAppType + '\'' +
                ", vcEnable=" + vcEnable +
                ", talkEnable=" + talkEnable +
                ", channels=" + channels +
                ", isNeedUpdate=" + isNeedUpdate +
                ", wgVersion='" + wgVersion + '\'' +
                ", isChoose=" + isChoose +
                ", isFavouriteChoose=" + isFavouriteChoose +
                ", isNewWgProtocol=" + isNewWgProtocol +
                ", iIsSupportUdpActive=" + iIsSupportUdpActive +
                ", strAblity='" + strAblity + '\'' +
                ", iSubConnType=" + iSubConnType +
                ", strAddress='" + strAddress + '\'' +
                ", strServerUsername='" + strServerUsername + '\'' +
                ", strServerPassword='" + strServerPassword + '\'' +
                ", strUsername='" + strUsername + '\'' +
                ", strPassword='" + strPassword + '\'' +
                ", iPort=" + iPort +
                ", iAlarmOutCount=" + iAlarmOutCount +
                ", strKernelVersion='" + strKernelVersion + '\'' +
                ", lightEnable=" + lightEnable +
                ", authority=" + authority +
                ", devPMValue=" + devPMValue +
                ", strIeVersion='" + strIeVersion + '\'' +
                ", ieType=" + ieType +
                ", strUIVersion='" + strUIVersion + '\'' +
                ", uiType=" + uiType +
                ", strWGVersion='" + strWGVersion + '\'' +
                ", wgType=" + wgType +
                ", isLatestVersion=" + isLatestVersion +
                ", iCurConntype=" + iCurConntype +
                ", isFind=" + isFind +
                ", iConnectionChange=" + iConnectionChange +
                ", secretType=" + secretType +
                ", channelAudioSample=" + channelAudioSample +
                ", bit_per_sample=" + bit_per_sample +
                ", samples_per_sec=" + samples_per_sec +
                ", smartIpcType=" + smartIpcType +
                ", isDeleteSelect=" + isDeleteSelect +
                ", recordEnable=" + recordEnable +
                ", channelAlarmTypeEnable=" + channelAlarmTypeEnable +
                ", isUseTcp=" + isUseTcp +
                ", tryUdpTimes=" + tryUdpTimes +
                ", isFirstTcpLogonSuccess=" + isFirstTcpLogonSuccess +
                ", isSelect=" + isSelect +
                ", isOneHoleEnable=" + isOneHoleEnable +
                ", bindStatus=" + bindStatus +
                ", ownerCaption='" + ownerCaption + '\'' +
                ", isShare=" + isShare +
                ", shareToOther=" + shareToOther +
                ", isSynchronized=" + isSynchronized +
                ", serverId='" + serverId + '\'' +
                ", intelAlarmEnable=" + intelAlarmEnable +
                ", connectStatus=" + connectStatus +
                ", devOffLineReason='" + devOffLineReason + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", getChannelNameCount=" + getChannelNameCount +
                ", iUserCount=" + iUserCount +
                ", createTime=" + createTime +
                ", isNeedReset=" + isNeedReset +
                ", productKey='" + productKey + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", strMac='" + strMac + '\'' +
                ", activation=" + activation +
                ", supportVideoBlock=" + supportVideoBlock +
                ", openVideoBlock=" + openVideoBlock +
                ", productType=" + productType +
                ", smallWindowFullIndex=" + smallWindowFullIndex +
                ", simCard='" + simCard + '\'' +
                '}';
    }

    /**
     * Compares one fixed list of fields through their getters, so username and password are
     * compared after the fallback to the static defaults: a Host with an empty stored username
     * equals one storing the default name when everything else matches. Sharing, binding, sync,
     * connection status, offline reason, MAC, activation, creation time, isSelect, sync type,
     * video-block flags, small-window index, SIM card and the AD model bean play no part.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof rather than a class check lets a subclass instance compare equal to a Host
        // when the listed fields match; a null argument returns false here.
        if (!(o instanceof Host)) {
            return false;
        }
        Host host = (Host) o;
        // Primitive fields are compared first and object fields last with Objects.equals, which
        // treats two nulls as equal; channel lists are compared with List equality, element by
        // element in order.
        return getiConnType() == host.getiConnType() && getiDevTypeId() == host.getiDevTypeId()
                && getiChannelCount() == host.getiChannelCount() && getiAlarmInCount() == host.getiAlarmInCount()
                && getiExtDevCount() == host.getiExtDevCount() && getiClickNum() == host.getiClickNum()
                && getIsPublic() == host.getIsPublic() && getiAppTypeId() == host.getiAppTypeId()
                && getIsOnline() == host.getIsOnline() && isVcEnable() == host.isVcEnable()
                && isTalkEnable() == host.isTalkEnable() && isNeedUpdate() == host.isNeedUpdate()
                && isChoose() == host.isChoose() && isFavouriteChoose() == host.isFavouriteChoose()
                && isNewWgProtocol() == host.isNewWgProtocol() && getiSubConnType() == host.getiSubConnType()
                && getiPort() == host.getiPort() && getiAlarmOutCount() == host.getiAlarmOutCount()
                && getLightEnable() == host.getLightEnable() && getDevPMValue() == host.getDevPMValue()
                && getIeType() == host.getIeType() && getUiType() == host.getUiType() && getWgType() == host.getWgType()
                && isLatestVersion() == host.isLatestVersion() && getiCurConntype() == host.getiCurConntype()
                && isFind() == host.isFind() && isiConnectionChange() == host.isiConnectionChange()
                && getSecretType() == host.getSecretType() && getChannelAudioSample() == host.getChannelAudioSample()
                && getBit_per_sample() == host.getBit_per_sample() && getSamples_per_sec() == host.getSamples_per_sec()
                && getSmartIpcType() == host.getSmartIpcType() && isDeleteSelect() == host.isDeleteSelect()
                && isRecordEnable() == host.isRecordEnable()
                && isChannelAlarmTypeEnable() == host.isChannelAlarmTypeEnable() && getIsUseTcp() == host.getIsUseTcp()
                && getTryUdpTimes() == host.getTryUdpTimes()
                && isFirstTcpLogonSuccess() == host.isFirstTcpLogonSuccess()
                && isOneHoleEnable() == host.isOneHoleEnable() && isIntelAlarmEnable() == host.isIntelAlarmEnable()
                && getGetChannelNameCount() == host.getGetChannelNameCount() && getiUserCount() == host.getiUserCount()
                && isNeedReset() == host.isNeedReset() && getProductType() == host.getProductType()
                && Objects.equals(getStrId(), host.getStrId())
                && Objects.equals(getStrCaption(), host.getStrCaption())
                && Objects.equals(getStrQrcode(), host.getStrQrcode())
                && Objects.equals(getStrDevTypeCaption(), host.getStrDevTypeCaption())
                && Objects.equals(getStrOwnerId(), host.getStrOwnerId())
                && Objects.equals(getStrProductId(), host.getStrProductId())
                && Objects.equals(getStrFuncList(), host.getStrFuncList())
                && Objects.equals(getStrAppType(), host.getStrAppType())
                && Objects.equals(getChannels(), host.getChannels())
                && Objects.equals(getWgVersion(), host.getWgVersion())
                && Objects.equals(getStrAblity(), host.getStrAblity())
                && Objects.equals(getStrAddress(), host.getStrAddress())
                && Objects.equals(getStrServerUsername(), host.getStrServerUsername())
                && Objects.equals(getStrServerPassword(), host.getStrServerPassword())
                && Objects.equals(getStrUsername(), host.getStrUsername())
                && Objects.equals(getStrPassword(), host.getStrPassword())
                && Objects.equals(getStrKernelVersion(), host.getStrKernelVersion())
                && Objects.equals(getAuthority(), host.getAuthority())
                && Objects.equals(getStrIeVersion(), host.getStrIeVersion())
                && Objects.equals(getStrUIVersion(), host.getStrUIVersion())
                && Objects.equals(getStrWGVersion(), host.getStrWGVersion())
                && Objects.equals(getOwnerCaption(), host.getOwnerCaption())
                && Objects.equals(getServerId(), host.getServerId())
                && Objects.equals(getDeviceId(), host.getDeviceId())
                && Objects.equals(getProductKey(), host.getProductKey())
                && Objects.equals(getDeviceName(), host.getDeviceName());
    }

    /**
     * Hashes exactly the fields equals compares, through the same getters, so equal Hosts get
     * equal hash codes; because UI flags such as isChoose are included, changing one while the
     * Host is a HashMap key or HashSet member leaves it filed under its old hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getiConnType(), getStrId(), getStrCaption(), getStrQrcode(), getiDevTypeId(),
                getStrDevTypeCaption(), getStrOwnerId(), getStrProductId(), getiChannelCount(), getiAlarmInCount(),
                getiExtDevCount(), getStrFuncList(), getiClickNum(), getIsPublic(), getiAppTypeId(), getIsOnline(),
                getStrAppType(), isVcEnable(), isTalkEnable(), getChannels(), isNeedUpdate(), getWgVersion(),
                isChoose(), isFavouriteChoose(), isNewWgProtocol(), getStrAblity(), getiSubConnType(), getStrAddress(),
                getStrServerUsername(), getStrServerPassword(), getStrUsername(), getStrPassword(), getiPort(),
                getiAlarmOutCount(), getStrKernelVersion(), getLightEnable(), getAuthority(), getDevPMValue(),
                getStrIeVersion(), getIeType(), getStrUIVersion(), getUiType(), getStrWGVersion(), getWgType(),
                isLatestVersion(), getiCurConntype(), isFind(), isiConnectionChange(), getSecretType(),
                getChannelAudioSample(), getBit_per_sample(), getSamples_per_sec(), getSmartIpcType(), isDeleteSelect(),
                isRecordEnable(), isChannelAlarmTypeEnable(), getIsUseTcp(), getTryUdpTimes(), isFirstTcpLogonSuccess(),
                isOneHoleEnable(), getOwnerCaption(),
                getServerId(), isIntelAlarmEnable(), getDeviceId(),
                getGetChannelNameCount(), getiUserCount(), isNeedReset(), getProductKey(),
                getDeviceName(), getProductType());
    }

    /**
     * Returns the fixed serialization version; it is static and independent of any instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }


    //判断设备是否被选中
    private boolean isSelect;
    //是否开启一键设防
    private boolean isOneHoleEnable;
    //是否绑定了设备 0:未绑定  1:已绑定
    private int bindStatus;
    //拥有者称呼
    private String ownerCaption = "";
    /**
     * 是否是被分享
     */
    private boolean isShare;
    /**
     * 是否已分享给其他人  -1 代表未同步 0：未分享 1：已分享
     */
    private int shareToOther;
    /**
     * 设备是否同步到服务器
     */
    private boolean isSynchronized;
    /**
     * 服务器端关联的Host的id
     */
    private String serverId;
    /**
     * 是否开启了设备报警推送
     * false:未开启 ture:已开启
     */
    private boolean intelAlarmEnable;
    /**
     * 设备连接状态
     */
    private int connectStatus;
    /**
     * 设备离线的原因
     */
    private String devOffLineReason = "";
    /**
     * Empty string rather than null by default, so getDeviceId returns null only after null has
     * been set explicitly.
     */
    private String deviceId = "";
    /**
     * 获取通道名称的计数
     */
    private int getChannelNameCount;
    /**
     * Included in equals and hashCode, unlike createTime.
     */
    private int iUserCount;
    private boolean isNeedReset = false;
    //设备类型
    private int iDevTypeId;
    //公开状态
    private int isPublic;
    //添加该设备的应用类型
    private int iAppTypeId;
    //用于记录收藏点击次数
    private int iClickNum;
    //设备是否在线
    private int isOnline;
    private String strAppType;
    private boolean vcEnable = true;// 视频通话可用
    private boolean talkEnable = true;//对讲可用
    /**
     * Plain counter with no increment or reset logic in this class; it changes only through
     * setTryUdpTimes.
     */
    private int tryUdpTimes;
    /**
     * Kept outside equals and hashCode, so Hosts created at different times can still be equal.
     */
    private long createTime;

    // 当前连接类型
    private int iCurConntype = -1;
    // 是否使用TCP方式登录, 默认为0
    private int isUseTcp = 0;
    /**
     * Read and written by two accessor pairs, isiConnectionChange/setiConnectionChange and
     * isConnectionChange/setConnectionChange.
     */
    private boolean iConnectionChange = false;
    //是否支持UDP注册
    private int iIsSupportUdpActive;
    //加密类型
    private int secretType = -1;

    //音频采样通道
    private int channelAudioSample;
    //每次采样位数
    private int bit_per_sample;
    //每秒采样次数
    private int samples_per_sec;

    //智能IPC类型
    private int smartIpcType = -1;
    //选择删除表示 true
    private boolean isDeleteSelect;
    //录像是否可用
    private boolean recordEnable = true;
    /**
     * Starts off, unlike recordEnable, which starts on.
     */
    private boolean channelAlarmTypeEnable = false;
    //第一次使用Tcp兜底登录成功
    private boolean isFirstTcpLogonSuccess = false;
    //同步类型
    private int syncType;
    /**
     * Not part of equals or hashCode, so two Hosts that differ only by MAC compare equal.
     */
    private String strMac;
    //产品key
    private String productKey;
    //产品 name
    private String deviceName;
    //激活状态，见 ACTIVATION_STATUS_ACTIVATED
    private int activation;

    /**
     * First object field compared in equals; it is null until set, and Objects.equals lets two
     * unset ids match.
     */
    private String strId;
    private String strCaption;
    private String strQrcode;
    // 设备类型标识
    private String strDevTypeCaption;
    // 注册该设备的用户ID
    private String strOwnerId;
    //产品型号标识
    private String strProductId;
    private int iChannelCount;  //设备通道个数
    private int iAlarmInCount;  //设备报警通道个数 默认为0
    //扩展设备个数
    private int iExtDevCount;
    //功能列表
    private String strFuncList;

    /**
     * 视频盲区报警
     */
    private boolean supportVideoBlock;

    /**
     * Paired with supportVideoBlock; neither flag takes part in equals or hashCode.
     */
    private boolean openVideoBlock;
    /**
     * Read by isGunballProduct as its fallback check; the default of 0 matches none of the codes
     * there.
     */
    private int productType;
    // 记录全屏的小窗口
    private int smallWindowFullIndex;
    /**
     * SIM卡号
     */
    private String simCard;
    /*
     * 从AD服务器上获取来的参数
     */
    private ADModelIconBean adModelIconBean;

}
