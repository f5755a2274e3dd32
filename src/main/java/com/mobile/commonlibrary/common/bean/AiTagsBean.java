/*
 * Mutable data holder for one AI tag. It stores an id, display and key strings, online and offline
 * icon paths, a drawable resource id, a device alarm type and a color string. Objects are built
 * either empty and filled by setters, or all at once by the nine-argument constructor. toString
 * prints every field for logging.
 */
package com.mobile.commonlibrary.common.bean;

public class AiTagsBean {
    /**
     * Like iconResId and deviceAlarmType, this is 0 when the no-arg constructor is used and no
     * setter has run.
     */
    private int id;
    private String tagName;//ai标签名称
    private String tagNameKey;//ai标签名称的国际化key值
    private String analysisKey;//ai标签名称返回key
    private String iconPath;//标签图片地址
    private String grayIconPath;//标签不在线图片地址
    /**
     * 0 means no resource was set, since int fields default to 0 and Android never issues 0 as a
     * resource id.
     */
    private int iconResId;//标签相应drawable资源id
    private int deviceAlarmType;//对应设备告警类型
    /**
     * Kept as a string, so callers parse it into a color value themselves.
     */
    private String color;//ai标签颜色

    /**
     * Leaves the six String fields null and the three int fields 0 until setters run.
     */
    public AiTagsBean() {
    }

    /**
     * Six of the nine parameters are Strings, so swapping two string arguments still compiles but
     * stores the wrong values.
     */
    public AiTagsBean(int id, String tagName, String tagNameKey, String analysisKey, String iconPath, String grayIconPath, int iconResId, int deviceAlarmType, String color) {
        this.id = id;
        this.tagName = tagName;
        this.tagNameKey = tagNameKey;
        this.analysisKey = analysisKey;
        this.iconPath = iconPath;
        this.grayIconPath = grayIconPath;
        this.iconResId = iconResId;
        this.deviceAlarmType = deviceAlarmType;
        this.color = color;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getTagNameKey() {
        return tagNameKey;
    }

    public void setTagNameKey(String tagNameKey) {
        this.tagNameKey = tagNameKey;
    }

    public String getAnalysisKey() {
        return analysisKey;
    }

    public void setAnalysisKey(String analysisKey) {
        this.analysisKey = analysisKey;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getGrayIconPath() {
        return grayIconPath;
    }

    public void setGrayIconPath(String grayIconPath) {
        this.grayIconPath = grayIconPath;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public int getDeviceAlarmType() {
        return deviceAlarmType;
    }

    public void setDeviceAlarmType(int deviceAlarmType) {
        this.deviceAlarmType = deviceAlarmType;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes, so an unset field prints as tagName='null'.
        return "AiTagsBean{" +
                "id=" + id +
                ", tagName='" + tagName + '\'' +
                ", tagNameKey='" + tagNameKey + '\'' +
                ", analysisKey='" + analysisKey + '\'' +
                ", iconPath='" + iconPath + '\'' +
                ", grayIconPath='" + grayIconPath + '\'' +
                ", iconResId=" + iconResId +
                ", deviceAlarmType=" + deviceAlarmType +
                ", color='" + color + '\'' +
                '}';
    }
}
