/*
 * Groups the effective time periods that apply on one day of the week. A schedule is a list of
 * these, one per day, each holding its own list of P2PV3EffectiveTimeBeanInfo periods.
 */
package com.LorsaLix.activestrategy.bean;

import java.util.List;

public class P2PV3EffectiveTimeWeek {

    /**
     * 周几
     */
    private int dayOfWeek;

    /**
     * 生效时间段列表
     */
    private List<P2PV3EffectiveTimeBeanInfo> effectiveTimeBeanInfos;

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
