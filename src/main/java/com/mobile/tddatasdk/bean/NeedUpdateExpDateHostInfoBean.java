package com.mobile.tddatasdk.bean;

/**
 * 需要变更云存储到期时间的设备信息。
 */
public class NeedUpdateExpDateHostInfoBean {

    /**
     * 一台设备的云存储套餐：生命周期（天）、录像类型（2 为报警录像）、月数（1 为包月）及新旧到期时间。
     */
    public static class ExpDateHostInfo {
        private String hostName;
        private int lifeCycle;
        private int recordType;
        private int months;
        private String originEndTime;
        private String newEndTime;

        public String getHostName() {
            return hostName;
        }

        public int getLifeCycle() {
            return lifeCycle;
        }

        public int getRecordType() {
            return recordType;
        }

        public int getMonths() {
            return months;
        }

        public String getOriginEndTime() {
            return originEndTime;
        }

        public String getNewEndTime() {
            return newEndTime;
        }

    }
}
