/*
 * Serializable pair of ints, a state value and an alarm port channel, stored without any check and
 * 0 until set.
 */
package com.mobile.common.po;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AlarmOutMsg implements Serializable {

    private int stat;
    private int alarmPortChn;

    public int getStat() {
        return stat;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }

    public int getAlarmPortChn() {
        return alarmPortChn;
    }

    public void setAlarmPortChn(int alarmPortChn) {
        this.alarmPortChn = alarmPortChn;
    }

}
