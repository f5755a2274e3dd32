/*
 * Holds a device's alarm-switch data in three levels. The top level has ids, offline switch,
 * ownership, language, soft type, country, parent nickname, a type code and a list of ChannelInfo.
 * Each ChannelInfo has its own iotId, a nickname and a list of SwitchInfo, and each SwitchInfo
 * pairs an alarm type with a notify status. All fields are plain get/set with no validation.
 */
package com.mobile.basesdk.bean;

import java.util.List;

/**
 * DESC：阿里告警开关数据实体
 */
public class AliAlarmSwitchInfo {

    private String iotId;
    private String openId;
    private int offlineSwitch;
    private int owned;
    private int language;
    private int softType;
    private String country;
    private String parentNickName;
    private int type;
    /**
     * Stays null until set; callers walking channels must handle null as well as an empty list.
     */
    private List<ChannelInfo> channelInfo;

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public int getOfflineSwitch() {
        return offlineSwitch;
    }

    public void setOfflineSwitch(int offlineSwitch) {
        this.offlineSwitch = offlineSwitch;
    }

    public int getOwned() {
        return owned;
    }

    public void setOwned(int owned) {
        this.owned = owned;
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public int getSoftType() {
        return softType;
    }

    public void setSoftType(int softType) {
        this.softType = softType;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getParentNickName() {
        return parentNickName;
    }

    public void setParentNickName(String parentNickName) {
        this.parentNickName = parentNickName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<ChannelInfo> getChannelInfo() {
        return channelInfo;
    }

    public void setChannelInfo(List<ChannelInfo> channelInfo) {
        this.channelInfo = channelInfo;
    }

    @Override
    public String toString() {
        // Calls Object.toString, so the output is the class name and hash code rather than field
        // values.
        return super.toString();
    }

    /**
     * Static nested, so instances can be created without an enclosing AliAlarmSwitchInfo.
     */
    public static class ChannelInfo{

        /**
         * The channel's own id, separate from the iotId on the enclosing object.
         */
        private String iotId;
        private String nickName;
        private List<SwitchInfo> switchInfo;

        public String getIotId() {
            return iotId;
        }

        public void setIotId(String iotId) {
            this.iotId = iotId;
        }

        public List<SwitchInfo> getSwitchInfo() {
            return switchInfo;
        }

        public void setSwitchInfo(List<SwitchInfo> switchInfo) {
            this.switchInfo = switchInfo;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }
    }


    /**
     * Static nested, so each entry stands alone; one ChannelInfo holds a list of these.
     */
    public static class SwitchInfo {

        private int alarmType;
        private int notifyStatus;

        public int getAlarmType() {
            return alarmType;
        }

        public void setAlarmType(int alarmType) {
            this.alarmType = alarmType;
        }

        public int getNotifyStatus() {
            return notifyStatus;
        }

        public void setNotifyStatus(int notifyStatus) {
            this.notifyStatus = notifyStatus;
        }
    }


}
