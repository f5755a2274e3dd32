/*
 * Binds a TimeBlock element: a dayOfWeek int with no range check here and a TimeRange child kept
 * as a CGITimeRange. Java serialization of a block succeeds only if the CGITimeRange it holds is
 * serializable too.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("TimeBlock")
public class CGITimeBlock  implements Serializable {
    @XStreamAlias("dayOfWeek")
    private int dayOfWeek;

    @XStreamAlias("TimeRange")
    private CGITimeRange timeRange;

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public CGITimeRange getTimeRange() {
        return timeRange;
    }

    public void setTimeRange(CGITimeRange timeRange) {
        this.timeRange = timeRange;
    }
}
