/*
 * Holds one alarm setting: an alarmType string, a numeric type, an enable value and mobile push
 * fields. Equality uses only the first three, and two helpers classify the numeric type.
 */
package com.mobile.tddatasdk.bean;

import com.mobile.basesdk.bean.TDAliDeviceNoticeInfo;

import java.util.Objects;

import java.io.Serializable;

public class AlarmEnable implements Serializable {

    private static final long serialVersionUID = 1L;
    private String alarmType;

    private long enable;


    private long type;

    private boolean isSupportMobilePush;

    private TDAliDeviceNoticeInfo mobilePushInfo;


    public String getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public long getType() {
        return type;
    }

    /**
     * Takes an int while the field and getter are long. The value is widened, so this setter can
     * only store values in the int range.
     */
    public void setType(int type) {
        this.type = type;
    }

    public long getEnable() {
        return enable;
    }

    public void setEnable(long enable) {
        this.enable = enable;
    }

    public boolean isSupportMobilePush() {
        return isSupportMobilePush;
    }

    public void setSupportMobilePush(boolean supportMobilePush) {
        isSupportMobilePush = supportMobilePush;
    }

    public TDAliDeviceNoticeInfo getMobilePushInfo() {
        return mobilePushInfo;
    }

    public void setMobilePushInfo(TDAliDeviceNoticeInfo mobilePushInfo) {
        this.mobilePushInfo = mobilePushInfo;
    }

    /**
     * Compares type, enable and alarmType and ignores isSupportMobilePush and mobilePushInfo, so
     * two settings that differ only in push data are equal. hashCode hashes the same three fields,
     * which keeps the two methods consistent.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AlarmEnable)) {
            return false;
        }

        AlarmEnable alarminfo = (AlarmEnable) obj;
        return getType() == alarminfo.getType()
                && getEnable() == alarminfo.getEnable()
                && Objects.equals(getAlarmType(), alarminfo.getAlarmType());
    }


    @Override
    public int hashCode() {
        return Objects.hash(getAlarmType(), getType(), getEnable());
    }

    // type is zero-based: type + 1 gives the alarm number
    public boolean isMottonAlarm() {

        return getType() + 1 == 1L;
    }

    /**
     * Example: type 2 gives 2 + 1 = 3, so this returns true. Type 0 matches isMottonAlarm instead.
     */
    public boolean isCoverAlarm() {
        return getType() + 1 == 3L;
    }

}
