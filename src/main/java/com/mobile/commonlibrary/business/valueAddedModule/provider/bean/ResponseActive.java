package com.mobile.commonlibrary.business.valueAddedModule.provider.bean;

import java.util.ArrayList;

/**
 * The cloud server's list of active plans (orders): each entry names its order and, in ext, the
 * channel it covers and what the plan allows.
 */
public class ResponseActive {
    private ArrayList<ContentBean> content;

    public ArrayList<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String orderId;
        private ExtBean ext;

        public String getOrderId() {
            return orderId;
        }

        public ExtBean getExt() {
            return ext;
        }

        /**
         * The plan of one channel: the host and channel (deviceId), validity (expired: 0 = still
         * valid), share limits (maxUser users, sameTime watching at once), record kind and length
         * (lifeCycle days), video-VIP windows, the commodity code and an extra JSON text.
         */
        public static class ExtBean {
            private String hostId;
            private String deviceId;
            private String startTime;
            private String endTime;
            private int expired;
            private int maxUser;
            private int sameTime;
            private int lifeCycle;
            private int recordType;
            private int windowCount;
            private int businessSubType;
            private String extra = "";
            private String commodityCode;

            public String getHostId() {
                return hostId;
            }

            public String getDeviceId() {
                return deviceId;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public int getExpired() {
                return expired;
            }

            public int getMaxUser() {
                return maxUser;
            }

            public int getSameTime() {
                return sameTime;
            }

            public int getLifeCycle() {
                return lifeCycle;
            }

            public int getRecordType() {
                return recordType;
            }

            public int getWindowCount() {
                return windowCount;
            }

            public int getBusinessSubType() {
                return businessSubType;
            }

            public String getExtra() {
                return extra;
            }

            public String getCommodityCode() {
                return commodityCode;
            }
        }
    }
}
