/*
 * Maps a Pir XML element for XStream and turns its text-coded values into ints. distance is a
 * plain element, while silenttime and wakeupalarmworktime each live in a small holder whose
 * element text is the value and whose range attribute is a "start~end" string. The int getters
 * parse those strings when called, and the int setters write back through the holders, creating
 * one if it is absent. Every getter returns 0 for a missing holder, empty text or an unparsable
 * number, so 0 also stands for unknown.
 */
package com.mobile.basesdk.bean;

import android.text.TextUtils;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.converters.extended.ToAttributedValueConverter;

import java.io.Serializable;

@XStreamAlias("Pir")
public class CGIDevicePirParamBean implements Serializable {
    @XStreamAlias(value = "distance")
    private int distance;

    private AlarmSilentTimeIntervals silenttime;
    private AlarmRecordTime wakeupalarmworktime;

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    /**
     * Returns the silenttime element text as an int: text "30" gives 30, while "abc" fails to
     * parse and gives 0.
     */
    public int getSilenttime() {
        if (silenttime == null || TextUtils.isEmpty(silenttime.getSilenttime()))
            return 0;

        try {
            return Integer.parseInt(silenttime.getSilenttime());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Stores the value as decimal text, so 15 becomes "15"; an existing range attribute is left as
     * it is.
     */
    public void setSilenttime(int timeInterval) {
        if (silenttime == null) {
            silenttime = new AlarmSilentTimeIntervals();
        }

        silenttime.setSilenttime("" + timeInterval);
    }

    /**
     * Start of the range attribute: "5~60" splits into ["5","60"] and gives 5. A range of just "~"
     * splits into an empty array, which the length check turns into 0.
     */
    public int getSilentTimeStart() {
        if (silenttime == null || TextUtils.isEmpty(silenttime.getRange()))
            return 0;

        String timeRange = silenttime.getRange();

        String value[] = timeRange.split("~");
        if (value.length < 1)
            return 0;

        try {
            return Integer.parseInt(value[0]);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * End of the range: "5~60" gives 60, while "5~" splits into just ["5"] and gives 0.
     */
    public int getSilentTimeEnd() {
        if (silenttime == null || TextUtils.isEmpty(silenttime.getRange()))
            return 0;

        String timeRange = silenttime.getRange();

        String value[] = timeRange.split("~");
        if (value.length < 2)
            return 0;

        try {
            return Integer.parseInt(value[1]);
        } catch (Exception e) {
            return 0;
        }
    }

    public AlarmRecordTime getAlarmRecordTime() {
        return wakeupalarmworktime;
    }

    public void setAlarmRecordTime(AlarmRecordTime wakeupalarmworktime) {
        this.wakeupalarmworktime = wakeupalarmworktime;
    }

    /**
     * Same parsing as getSilenttime, applied to the wakeupalarmworktime element text.
     */
    public int getAlarmRecordTimeInteger() {
        if (wakeupalarmworktime == null || TextUtils.isEmpty(wakeupalarmworktime.getWakeupalarmworktime()))
            return 0;

        try {
            return Integer.parseInt(wakeupalarmworktime.getWakeupalarmworktime());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Like setSilenttime, this creates the holder on first use. range stays null in that
     * case.
     */
    public void setAlarmRecordTimeInteger(int wakeupalarmworktime) {
        if (this.wakeupalarmworktime == null) {
            this.wakeupalarmworktime = new AlarmRecordTime();
        }

        this.wakeupalarmworktime.setWakeupalarmworktime("" + wakeupalarmworktime);
    }

    /**
     * Same split and fallbacks as getSilentTimeStart and getSilentTimeEnd, applied to the
     * wakeupalarmworktime range; "~60" gives a start of 0 because the empty first part fails to
     * parse.
     */
    public int getAlarmRecordTimeStart() {
        if (wakeupalarmworktime == null || TextUtils.isEmpty(wakeupalarmworktime.getRange()))
            return 0;

        String timeRange = wakeupalarmworktime.getRange();

        String value[] = timeRange.split("~");
        if (value.length < 1)
            return 0;

        try {
            return Integer.parseInt(value[0]);
        } catch (Exception e) {
            return 0;
        }
    }

    public int getAlarmRecordTimeEnd() {
        if (wakeupalarmworktime == null || TextUtils.isEmpty(wakeupalarmworktime.getRange()))
            return 0;

        String timeRange = wakeupalarmworktime.getRange();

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
     * The silenttime field becomes the element's text and range becomes an attribute, as in
     * <silenttime range="5~60">30</silenttime>.
     */
    @XStreamConverter(strings = "silenttime", value = ToAttributedValueConverter.class)
    public static class AlarmSilentTimeIntervals implements Serializable {

        private String range;
        private String silenttime;

        public String getRange() {
            return range;
        }

        public void setRange(String range) {
            this.range = range;
        }

        public String getSilenttime() {
            return silenttime;
        }

        public void setSilenttime(String silenttime) {
            this.silenttime = silenttime;
        }
    }

    /**
     * Same value-plus-range layout as AlarmSilentTimeIntervals, with wakeupalarmworktime as the
     * element text.
     */
    @XStreamAlias(value = "MaxBenefitDurPeriod")
    @XStreamConverter(strings = "wakeupalarmworktime", value = ToAttributedValueConverter.class)
    public static class AlarmRecordTime implements Serializable {
        private String range;
        private String wakeupalarmworktime;

        public String getRange() {
            return range;
        }

        public void setRange(String range) {
            this.range = range;
        }

        public String getWakeupalarmworktime() {
            return wakeupalarmworktime;
        }

        public void setWakeupalarmworktime(String wakeupalarmworktime) {
            this.wakeupalarmworktime = wakeupalarmworktime;
        }
    }
}
