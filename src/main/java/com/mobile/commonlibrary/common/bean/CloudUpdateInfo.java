/*
 * Serializable holder for one device's cloud firmware-update state. It holds flags for two
 * separate cloud-update paths, the version info for the newer path, the channels that need
 * updating, the current and target kernel and P2P versions, and the release date, urgency and
 * description. Every member is a plain getter or setter, so callers can fill it in any order, and
 * the class itself does no checks or derivations. Because it implements Serializable, any non-null
 * field value must itself be serializable when the object is written out.
 */
package com.mobile.commonlibrary.common.bean;

import com.mobile.basesdk.bean.DeviceVersion;
import com.mobile.basesdk.bean.NewCloudVersionInfo;
import com.mobile.basesdk.bean.VersionParas;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * ================================================
 * 描述：云升级信息 关联设备和通道
 * <p>
 */
public class CloudUpdateInfo implements Serializable {
    /**
     * Flag for the older cloud-update path. It is kept apart from isNewCloudUpdateEnable so the
     * two paths can be switched independently.
     */
    private boolean isCloudUpdateEnable;
    private boolean isNewCloudUpdateEnable;
    /**
     * Version details used with the newer update path. It stays null until setNewCloudUpdateInfo
     * is called.
     */
    private NewCloudVersionInfo newCloudUpdateInfo;
    /**
     * Stays false until a caller passes true to setAlreadyGetInfo. Nothing in this class sets it,
     * so it only records what callers report.
     */
    private boolean alreadyGetInfo;
    // 需要更新的通道列表
    private int[] needUpdateChn;
    // 设备ID
    private String deviceId;
    // 设备版本信息
    private DeviceVersion deviceVersion;
    // 内核版本
    private String curKernelVersion;
    /**
     * Target kernel version, paired with curKernelVersion. The two P2P fields below follow the
     * same current-then-target pattern.
     */
    private String updateKernelVersion;
    private String curP2PVersion;
    private String updateP2PVersion;
    // 更新日期
    private String updateDate;
    // 紧急程度
    private int urgentLevel;
    // 描述
    private String updateDesc;

    /**
     * Per-item version parameters. The setter stores the list reference it is given, and the
     * getter returns that same reference.
     */
    private List<VersionParas.VersionPara> versionParas;

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getCurKernelVersion() {
        return curKernelVersion;
    }

    public void setCurKernelVersion(String curKernelVersion) {
        this.curKernelVersion = curKernelVersion;
    }

    public String getUpdateKernelVersion() {
        return updateKernelVersion;
    }

    public void setUpdateKernelVersion(String updateKernelVersion) {
        this.updateKernelVersion = updateKernelVersion;
    }

    public String getCurP2PVersion() {
        return curP2PVersion;
    }

    public void setCurP2PVersion(String curP2PVersion) {
        this.curP2PVersion = curP2PVersion;
    }

    public String getUpdateP2PVersion() {
        return updateP2PVersion;
    }

    public void setUpdateP2PVersion(String updateP2PVersion) {
        this.updateP2PVersion = updateP2PVersion;
    }

    public int getUrgentLevel() {
        return urgentLevel;
    }

    public void setUrgentLevel(int urgentLevel) {
        this.urgentLevel = urgentLevel;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public void setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
    }

    public DeviceVersion getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(DeviceVersion deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public boolean isCloudUpdateEnable() {
        return isCloudUpdateEnable;
    }

    public void setCloudUpdateEnable(boolean cloudUpdateEnable) {
        isCloudUpdateEnable = cloudUpdateEnable;
    }

    public boolean isNewCloudUpdateEnable() {
        return isNewCloudUpdateEnable;
    }

    public void setNewCloudUpdateEnable(boolean newCloudUpdateEnable) {
        isNewCloudUpdateEnable = newCloudUpdateEnable;
    }

    public boolean isAlreadyGetInfo() {
        return alreadyGetInfo;
    }

    public void setAlreadyGetInfo(boolean alreadyGetInfo) {
        this.alreadyGetInfo = alreadyGetInfo;
    }

    /**
     * Returns the stored array itself, so a caller that changes its elements changes this object's
     * state too.
     */
    public int[] getNeedUpdateChn() {
        return needUpdateChn;
    }

    public void setNeedUpdateChn(int[] needUpdateChn) {
        this.needUpdateChn = needUpdateChn;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public NewCloudVersionInfo getNewCloudUpdateInfo() {
        return newCloudUpdateInfo;
    }

    public void setNewCloudUpdateInfo(NewCloudVersionInfo newCloudUpdateInfo) {
        this.newCloudUpdateInfo = newCloudUpdateInfo;
    }

    public List<VersionParas.VersionPara> getVersionParas() {
        return versionParas;
    }

    public void setVersionParas(List<VersionParas.VersionPara> versionParas) {
        this.versionParas = versionParas;
    }

    @Override
    public String toString() {
        // Prints only deviceId, alreadyGetInfo, needUpdateChn, isCloudUpdateEnable and
        // deviceVersion. Arrays.toString prints "null" for a null channel array instead of
        // throwing.
        return "CloudUpdateInfo{" +
                "deviceId='" + deviceId + '\'' +
                ", alreadyGetInfo=" + alreadyGetInfo +
                ", needUpdateChn=" + Arrays.toString(needUpdateChn) +
                ", isCloudUpdateEnable=" + isCloudUpdateEnable +
                ", deviceVersion=" + deviceVersion +
                '}';
    }
}
