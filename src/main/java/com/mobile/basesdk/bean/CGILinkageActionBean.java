/*
 * Maps an EventTrigger XML through XStream into a list of notifications, each with a string id, a
 * notification method string and an output IO port ID.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Alarm output linkage of an input in the device CGI (root element "EventTrigger"): one notification per linked output.
 */
@XStreamAlias("EventTrigger")
public class CGILinkageActionBean implements Serializable {

    /**
     * Read from inside the EventTriggerNotificationList wrapper element because no
     * implicit-collection annotation is set.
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
     * Shares its alias with the item class of CGIEventTriggerBean but carries an output port ID in
     * place of a video input ID and a sound ID.
     */
    @XStreamAlias("EventTriggerNotification")
    public static class EventTriggerNotification implements Serializable {
        @XStreamAlias("id")
        private String id;
        @XStreamAlias("notificationMethod")
        private String notificationMethod;
        /**
         * Read as an int and left at 0 when the element is missing.
         */
        @XStreamAlias("outputIOPortID")
        private int outputIOPortID;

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

        public int getOutputIOPortID() {
            return outputIOPortID;
        }

        public void setOutputIOPortID(int outputIOPortID) {
            this.outputIOPortID = outputIOPortID;
        }
    }

}
