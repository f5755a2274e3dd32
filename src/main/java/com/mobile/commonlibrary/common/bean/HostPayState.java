/*
 * Payment state for one host and its channels. The host keeps integer states and display texts for
 * cloud and AI services, plus a list of per-channel records. Each ChannelPayState takes a device,
 * host, start time, end time and business subtype, and at construction works out how many whole
 * days remain until its end time. The host constructor starts with an empty, mutable ArrayList
 * that callers append to.
 */
package com.mobile.commonlibrary.common.bean;

import com.blankj.utilcode.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * ================================================
 * 描述：主机付费状态
 * <p>
 */
public class HostPayState {
    public String hostId;
    public int cloudState;
    public int aiState;
    public String cloudStateTxt;
    public String aiStateTxt;
    public List<ChannelPayState> cPayDataList;

    public HostPayState(String hostId) {
        this.hostId = hostId;
        cPayDataList = new ArrayList<>();
    }

    public static class ChannelPayState {
        public String deviceId;
        public String hostId;
        public String startTime;
        public String endTime;
        public int businessSubType;
        public int days;

        public ChannelPayState(String deviceId, String hostId, String startTime, String endTime, int businessSubType) {
            this.deviceId = deviceId;
            this.hostId = hostId;
            this.startTime = startTime;
            this.endTime = endTime;
            this.businessSubType = businessSubType;
            // days is fixed when the object is built. It does not refresh as time passes, and
            // setEndTime does not recompute it.
            this.days = getExpireDayCount(endTime);
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getHostId() {
            return hostId;
        }

        public void setHostId(String hostId) {
            this.hostId = hostId;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public int getDays() {
            return days;
        }

        public void setDays(int days) {
            this.days = days;
        }

        public int getBusinessSubType() {
            return businessSubType;
        }

        public void setBusinessSubType(int businessSubType) {
            this.businessSubType = businessSubType;
        }

        @Override
        public boolean equals(Object obj) {
            // Two records count as equal when deviceId, hostId and businessSubType match, whatever
            // their times or days. The other record's deviceId and hostId are dereferenced here,
            // so they must be non-null.
            if (obj != null && obj instanceof ChannelPayState) {
                final ChannelPayState temp = (ChannelPayState) obj;
                if (temp.deviceId.equals(this.deviceId) && temp.hostId.equals(this.hostId) && temp.businessSubType == this.businessSubType) {
                    return true;
                }
            }
            return super.equals(obj);
        }

        /**
         * Parses endTime with TimeUtils.string2Millis, subtracts the current time and divides by
         * milliseconds per day. Integer division truncates toward zero, so 36 hours left gives 1,
         * and an end 12 hours ago gives 0 rather than -1.
         */
        private int getExpireDayCount(String endTime) {
            long endMills = TimeUtils.string2Millis(endTime);
            long curMils = System.currentTimeMillis();
            long remainMills = endMills - curMils;
            // 1000 * 60 * 60 * 24 is 86,400,000, which fits in an int before it is widened for the
            // long division.
            long days = remainMills / (1000 * 60 * 60 * 24);
            return (int) days;
        }
    }
}
