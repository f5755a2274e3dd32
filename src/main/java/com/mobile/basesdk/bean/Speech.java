/*
 * Holds one selectable entry: a numeric id, a name, a channel number and a selection flag, plus
 * the custom-content flag and text described on their fields. The three constructors set nothing,
 * only the name, or the id and name. Every other field keeps its Java default (0, false or null)
 * until a setter changes it.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;

public class Speech implements Serializable {
    /**
     * Starts false; only setSelect changes it, and isSelect reads it back.
     */
    private boolean isSelect;
    private int id;
    private String name;
    private int channelNum;
    private boolean isSupportCustom;//是否支持自定义语音播报
    private String customName;//自定义语音播报内容
    public Speech() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public Speech(String name) {
        this.name = name;
    }


    public boolean isSupportCustom() {
        return isSupportCustom;
    }

    public void setSupportCustom(boolean supportCustom) {
        isSupportCustom = supportCustom;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public Speech(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
