/*
 * Maps the EventTrigger XML through XStream. The EventTriggerNotificationList element wraps
 * EventTriggerNotification items, each with a string id, a notification method string, a video
 * input ID and a sound ID.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Alarm linkage of a detection in the device CGI (root element "EventTrigger"): one notification per action.
 */
@XStreamAlias("EventTrigger")
public class CGIEventTriggerBean implements Serializable {

    /**
     * The field has no implicit-collection annotation, so items are read from inside the wrapping
     * list element rather than directly under the root.
     */
    @XStreamAlias("EventTriggerNotificationList")
    private List<EventTriggerNotification> eventTriggerNotifications;

    public List<EventTriggerNotification> getEventTriggerNotifications() {
        return eventTriggerNotifications;
    }

    public void setEventTriggerNotifications(List<EventTriggerNotification> eventTriggerNotifications) {
        this.eventTriggerNotifications = eventTriggerNotifications;
    }

    /**
     * CGILinkageActionBean uses the same element names for its items but keeps outputIOPortID in
     * place of videoInputID and soundID.
     */
    @XStreamAlias("EventTriggerNotification")
    public static class EventTriggerNotification implements Serializable {
        @XStreamAlias("id")
        private String id;
        @XStreamAlias("notificationMethod")
        private String notificationMethod;
        /**
         * Read as ints. Both IDs stay 0 when their elements are missing, so 0 cannot be told apart
         * from absent.
         */
        @XStreamAlias("videoInputID")
        private int videoInputID;
        @XStreamAlias("soundID")
        private int soundID;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNotificationMethod() {
            return notificationMethod;
        }

        public void setNotificationMethod(String notificationMethod) {
            this.notificationMethod = notificationMethod;
        }

        public int getVideoInputID() {
            return videoInputID;
        }

        public void setVideoInputID(int videoInputID) {
            this.videoInputID = videoInputID;
        }

        public int getSoundID() {
            return soundID;
        }

        public void setSoundID(int soundID) {
            this.soundID = soundID;
        }
    }

}
