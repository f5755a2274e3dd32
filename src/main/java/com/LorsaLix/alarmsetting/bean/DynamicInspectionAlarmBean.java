/*
 * Groups the motion-detection settings, the smart-alarm state, the arming schedule and the linkage
 * trigger into one object. The dynamic inspection contract passes it whole between presenter and
 * view, both when loading and when saving. Every member is a plain getter or setter with no
 * checks, so a field stays null until its setter runs.
 */
package com.LorsaLix.alarmsetting.bean;

import com.mobile.basesdk.bean.CGIEventTriggerBean;
import com.mobile.basesdk.bean.CGIMotionDetectionBean;
import com.mobile.basesdk.bean.CGIScheduleRequestBean;
import com.mobile.basesdk.bean.SmartAlarmEnable;

/**
 * @ClassName: DynamicInspectionAlarmBean
 * @Description:动检报警设置页面 数据类
 */
public class DynamicInspectionAlarmBean {
    private CGIMotionDetectionBean motionDetectionBean;
    private SmartAlarmEnable smartAlarmEnable;
    private CGIScheduleRequestBean defenseTime;
    /**
     * The getter and setter for this field are named getEventTriggerBean and setEventTriggerBean,
     * not after the field itself.
     */
    private CGIEventTriggerBean linkage;

    public CGIMotionDetectionBean getMotionDetectionBean() {
        return motionDetectionBean;
    }

    public void setMotionDetectionBean(CGIMotionDetectionBean motionDetectionBean) {
        this.motionDetectionBean = motionDetectionBean;
    }

    public SmartAlarmEnable getSmartAlarmEnable() {
        return smartAlarmEnable;
    }

    public void setSmartAlarmEnable(SmartAlarmEnable smartAlarmEnable) {
        this.smartAlarmEnable = smartAlarmEnable;
    }

    public CGIScheduleRequestBean getDefenseTime() {
        return defenseTime;
    }

    public void setDefenseTime(CGIScheduleRequestBean defenseTime) {
        this.defenseTime = defenseTime;
    }

    /**
     * Returns the linkage field, so callers must use this name rather than getLinkage.
     */
    public CGIEventTriggerBean getEventTriggerBean() {
        return linkage;
    }

    public void setEventTriggerBean(CGIEventTriggerBean linkage) {
        this.linkage = linkage;
    }
}
