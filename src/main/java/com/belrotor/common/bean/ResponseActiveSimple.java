package com.belrotor.common.bean;

import java.util.ArrayList;

/**
 * Reply of the share-capacity query, read with Gson: for each device (channel) id the number of
 * users it may be shared with, how many may watch at once and when the purchased capacity ends.
 */
public class ResponseActiveSimple {

    private String statusCode;
    private ArrayList<ContentBean> content;

    public String getStatusCode() {
        return statusCode;
    }

    public ArrayList<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String deviceId;
        private int maxUser;
        private int sameTime;
        private String endTime;

        public String getDeviceId() {
            return deviceId;
        }

        public int getMaxUser() {
            return maxUser;
        }

        public int getSameTime() {
            return sameTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
