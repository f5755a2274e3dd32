/*
 * Maps a TimedWakeup XML element for XStream. Its time child carries the interval as element text
 * and a "start~end" range attribute. The int accessors parse these strings when called and return
 * 0 for a missing holder, empty text or an unparsable number, so callers see 0 both for a real
 * zero and for missing data.
 */
package com.mobile.basesdk.bean;

import android.text.TextUtils;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.converters.extended.ToAttributedValueConverter;

@XStreamAlias("TimedWakeup")
public class CGIDeviceTimedWakeupValueBean {

    private Time time;

    public Time getTime() {
        return time;
    }

    public void setTime(Time time) {
        this.time = time;
    }

    public int getTimeInterval() {
        if (time == null || TextUtils.isEmpty(time.getTime()))
            return 0;

        try {
            return Integer.parseInt(time.getTime());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Writes the value as decimal text, so 60 becomes "60". time must already be set, because this
     * method uses it directly and does not create it.
     */
    public void setTimeInterval(int timeInterval) {
        time.setTime("" + timeInterval);
    }

    /**
     * For the range "10~120" the start is 10 and getTimeIntervalEnd gives 120; a range with no "~"
     * gives a start and an end of 0.
     */
    public int getTimeIntervalStart() {
        if (time == null || TextUtils.isEmpty(time.getRange()))
            return 0;

        String timeRange = time.getRange();

        String value[] = timeRange.split("~");
        if (value.length < 1)
            return 0;

        try {
            return Integer.parseInt(value[0]);
        } catch (Exception e) {
            return 0;
        }
    }

    public int getTimeIntervalEnd() {
        if (time == null || TextUtils.isEmpty(time.getRange()))
            return 0;

        String timeRange = time.getRange();

        String value[] = timeRange.split("~");
        if (value.length < 2)
            return 0;

        try {
            return Integer.parseInt(value[1]);
        } catch (Exception e) {
            return 0;
        }
    }


    /**
     * time becomes the element text and range becomes an attribute.
     */
    @XStreamAlias(value = "MaxBenefitDurPeriod")
    @XStreamConverter(strings = "time", value = ToAttributedValueConverter.class)
    public static class Time {
        private String time;
        private String range;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getRange() {
            return range;
        }

        public void setRange(String range) {
            this.range = range;
        }
    }
}
