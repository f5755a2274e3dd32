/*
 * A serializable time range made of an enabled flag and begin and end times kept as strings, each
 * with a getter and setter. CGIScheduleRequestBean.TimeBlock.TimeRange extends it without adding
 * members.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CGITimeRange implements Serializable {

    /**
     * Starts false.
     */
    private boolean enabledTimeRange;
    /**
     * Both times are stored as given, with no format check and no test that begin comes before
     * end; they are null until set.
     */
    private String beginTime;
    private String endTime;

    public boolean isEnabledTimeRange() {
        return enabledTimeRange;
    }

    public void setEnabledTimeRange(boolean enabledTimeRange) {
        this.enabledTimeRange = enabledTimeRange;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

}
