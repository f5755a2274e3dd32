/*
 * Holds a schedule as a list of TimeBlock entries, each pairing an int dayOfWeek with a TimeRange
 * that takes its enabled flag and begin and end strings from CGITimeRange. The XStream aliases
 * give the element names used when the class is turned into XML or read from it, so changing an
 * alias changes the XML that is read or written.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Arming schedule of a detection in the device CGI (root element "Schedule"): time blocks per weekday.
 */
@XStreamAlias("Schedule")
public class CGIScheduleRequestBean implements Serializable {

    /**
     * Without an implicit-collection annotation, XStream writes this list as a TimeBlockList
     * element wrapping one TimeBlock element per entry. The field is null until it is set, and the
     * getter returns this same list, so changes to it show in the bean.
     */
    @XStreamAlias("TimeBlockList")
    private ArrayList<TimeBlock> timeBlockList;

    public ArrayList<TimeBlock> getTimeBlockList() {
        return timeBlockList;
    }

    public void setTimeBlockList(ArrayList<TimeBlock> timeBlockList) {
        this.timeBlockList = timeBlockList;
    }

    @XStreamAlias("TimeBlock")
    public static class TimeBlock implements Serializable {
        /**
         * Stored as a plain int with no range check; 0 until set.
         */
        @XStreamAlias("dayOfWeek")
        private int dayOfWeek;
        /**
         * Null until set, so a block can carry a day with no range.
         */
        @XStreamAlias("TimeRange")
        private TimeRange timeRange;

        public int getDayOfWeek() {
            return dayOfWeek;
        }

        public void setDayOfWeek(int dayOfWeek) {
            this.dayOfWeek = dayOfWeek;
        }

        public TimeRange getTimeRange() {
            return timeRange;
        }

        public void setTimeRange(TimeRange timeRange) {
            this.timeRange = timeRange;
        }

        /** A from-to time of day ("HH:mm") of one block. */
        public static class TimeRange extends CGITimeRange {
        }
    }

}
