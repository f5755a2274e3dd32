/*
 * Mutable holder of alert, video and audio settings values. Each private field has a plain getter
 * and setter with no checks or conversions, so whatever the caller sets is read back unchanged.
 * Array fields are kept by reference, so changing an array after setting it, or after getting it,
 * changes the value this object holds. The fields match BaseP2PProResponse.DataBean one for one,
 * and neither class copies from the other, so an edit to one is not mirrored in the other.
 */
package com.mobile.tdp2pprosdk.bean;

public class AlertEnableBean {

    /**
     * video_dayId：  白天id
     * video_nightId： 黑 夜id
     */
    private int Value;
    /**
     * Param holds ints and ParamArray holds strings. They are independent fields, and setting one
     * leaves the other as it was.
     */
    private int[] Param;
    private int video_dayId;
    private int video_nightId;
    private int video_style;
    /**
     * x and y are separate arrays, and nothing here checks that they have the same length.
     */
    private int[] x; //坐标
    private int[] y; //坐标
    private String[] ParamArray;
    /**
     * The count fields are set on their own. No code here ties select_type_count or
     * alert_list_count to the length of select_type_list or alert_list, so the caller must update
     * each count together with its array.
     */
    private int select_type_count; //select_type 的数目
    private int alert_list_count; //告警类型的数目
    private int[] select_type_list;


    private int[] alert_list;

    private String[] audio_name;
    private String[] audio_fixed_name;

    private String AudioName; // 声音名
    private int result; // 设置/获取结果
    private int stats;
    private int chn; // 通道号

    public int getValue() {
        return Value;
    }

    public void setValue(int value) {
        Value = value;
    }

    public int[] getParam() {
        return Param;
    }

    public void setParam(int[] param) {
        Param = param;
    }

    public int getVideo_dayId() {
        return video_dayId;
    }

    public void setVideo_dayId(int video_dayId) {
        this.video_dayId = video_dayId;
    }

    public int getVideo_nightId() {
        return video_nightId;
    }

    public void setVideo_nightId(int video_nightId) {
        this.video_nightId = video_nightId;
    }

    public int getVideo_style() {
        return video_style;
    }

    public void setVideo_style(int video_style) {
        this.video_style = video_style;
    }

    public int[] getX() {
        return x;
    }

    public void setX(int[] x) {
        this.x = x;
    }

    public int[] getY() {
        return y;
    }

    public void setY(int[] y) {
        this.y = y;
    }

    public String[] getParamArray() {
        return ParamArray;
    }

    public void setParamArray(String[] paramArray) {
        ParamArray = paramArray;
    }

    public int getSelect_type_count() {
        return select_type_count;
    }

    public void setSelect_type_count(int select_type_count) {
        this.select_type_count = select_type_count;
    }

    public int getAlert_list_count() {
        return alert_list_count;
    }

    public void setAlert_list_count(int alert_list_count) {
        this.alert_list_count = alert_list_count;
    }

    public int[] getSelect_type_list() {
        return select_type_list;
    }

    public void setSelect_type_list(int[] select_type_list) {
        this.select_type_list = select_type_list;
    }

    public int[] getAlert_list() {
        return alert_list;
    }

    public void setAlert_list(int[] alert_list) {
        this.alert_list = alert_list;
    }

    public String[] getAudio_name() {
        return audio_name;
    }

    public void setAudio_name(String[] audio_name) {
        this.audio_name = audio_name;
    }

    public String getAudioName() {
        return AudioName;
    }

    public void setAudioName(String audioName) {
        AudioName = audioName;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getStats() {
        return stats;
    }

    public void setStats(int stats) {
        this.stats = stats;
    }

    public int getChn() {
        return chn;
    }

    public void setChn(int chn) {
        this.chn = chn;
    }

    public String[] getAudio_fixed_name() {
        return audio_fixed_name;
    }

    public void setAudio_fixed_name(String[] audio_fixed_name) {
        this.audio_fixed_name = audio_fixed_name;
    }
}
