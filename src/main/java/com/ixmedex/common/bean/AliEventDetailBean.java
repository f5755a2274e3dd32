package com.ixmedex.common.bean;

import java.util.List;

/**
 * The event list the IoT cloud returns for a device (parsed with Gson): each event has its type,
 * time, picture url and a "key:value,key:value" data string.
 */
public class AliEventDetailBean {
    private List<EventListBean> eventList;

    public List<EventListBean> getEventList() {
        return eventList;
    }

    public void setEventList(List<EventListBean> eventList) {
        this.eventList = eventList;
    }

    public static class EventListBean {
        private int eventType;
        private String eventTime;
        private String eventPicUrl;
        private String eventData;

        public int getEventType() {
            return eventType;
        }

        public void setEventType(int eventType) {
            this.eventType = eventType;
        }

        public String getEventTime() {
            return eventTime;
        }

        public void setEventTime(String eventTime) {
            this.eventTime = eventTime;
        }

        public String getEventPicUrl() {
            return eventPicUrl;
        }

        public void setEventPicUrl(String eventPicUrl) {
            this.eventPicUrl = eventPicUrl;
        }

        public String getEventData() {
            return eventData;
        }

        public void setEventData(String eventData) {
            this.eventData = eventData;
        }
    }
}
