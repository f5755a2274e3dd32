package com.mobile.commonlibrary.business.valueAddedModule.provider.bean;

import java.io.Serializable;

/**
 * An AI tag that a device's cloud plan supports: the tag id and whether it is switched on (1) or
 * off (0).
 */
public class SupportAITagBean implements Serializable {
    private int tagId;
    private int switchValue;

    public int getTagId() {
        return tagId;
    }

    public int getSwitchValue() {
        return switchValue;
    }
}
