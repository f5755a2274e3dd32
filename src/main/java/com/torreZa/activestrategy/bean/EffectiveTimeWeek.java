/*
 * Groups a list of effective-time entries under one day-of-week number. It is a plain mutable
 * bean: no range is enforced on the day, and the setter stores the list reference it is given
 * without copying it.
 */
package com.torreZa.activestrategy.bean;

import com.LorsaLix.activestrategy.bean.P2PV3EffectiveTimeBeanInfo;
import java.util.List;

public class EffectiveTimeWeek {
    private int dayOfWeek;//周
    private List<P2PV3EffectiveTimeBeanInfo> effectiveTimeBeanInfos;//当前周子项

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public List<P2PV3EffectiveTimeBeanInfo> getEffectiveTimeBeanInfos() {
        return effectiveTimeBeanInfos;
    }

    public void setEffectiveTimeBeanInfos(List<P2PV3EffectiveTimeBeanInfo> effectiveTimeBeanInfos) {
        this.effectiveTimeBeanInfos = effectiveTimeBeanInfos;
    }
}
