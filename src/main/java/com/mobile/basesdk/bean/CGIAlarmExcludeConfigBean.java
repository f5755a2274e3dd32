/*
 * Serializable pair of an AlarmExcludeType and a flag saying whether that type is excluded.
 */
package com.mobile.basesdk.bean;

import com.mobile.basesdk.config.Enum.AlarmExcludeType;

import java.io.Serializable;

public class CGIAlarmExcludeConfigBean implements Serializable {

    /**
     * Java serialization writes an enum by its constant name, so renaming a constant breaks
     * reading stored objects.
     */
    private AlarmExcludeType excludeType;
    private boolean iSExclude;


    /**
     * The only constructor, so both values must be given when creating one.
     */
    public CGIAlarmExcludeConfigBean(AlarmExcludeType excludeType, boolean iSExclude) {
        this.excludeType = excludeType;
        this.iSExclude = iSExclude;
    }

    public AlarmExcludeType getExcludeType() {
        return excludeType;
    }

    public void setExcludeType(AlarmExcludeType excludeType) {
        this.excludeType = excludeType;
    }

    public boolean isiSExclude() {
        return iSExclude;
    }

    public void setiSExclude(boolean iSExclude) {
        this.iSExclude = iSExclude;
    }
}
