/*
 * Pairs a tag id with an on/off value; setters change both without checking the 1/0 and
 * greater-than-zero rules the field comments give.
 */
package com.mobile.basesdk.bean;

/**
 * tag标签开关
 */
public class TagSwitchBean {
    // 1：开启  0：关闭
    private int switchValue;
    // 常量值（大于0）
    private int tagId;

    /**
     * This is the only constructor, so every instance is built with both values supplied.
     */
    public TagSwitchBean(int switchValue, int tagId) {
        this.switchValue = switchValue;
        this.tagId = tagId;
    }

    public int getSwitchValue() {
        return switchValue;
    }

    public void setSwitchValue(int switchValue) {
        this.switchValue = switchValue;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    @Override
    public String toString() {
        return "TagSwitchBean{" +
                "switchValue=" + switchValue +
                ", tagId=" + tagId +
                '}';
    }
}
