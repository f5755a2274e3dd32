/*
 * Generic response envelope holding a text message, an int ret code, an id and a content payload
 * of caller-chosen type T, each with a plain getter and setter. isSuccess decides the outcome from
 * ret alone, so callers should branch on it before reading content. The static nested DataBean
 * carries alert, video and audio settings values in the same shape as AlertEnableBean. Because it
 * is static, it can be created without an enclosing response.
 */
package com.mobile.tdp2pprosdk.bean;

/**
 * 通用的p2ppro http请求返回的基类<BR>
 */
public class BaseP2PProResponse<T> {
    private String message; // 返回的消息内容
    private int ret; // 返回的错误码 成功:0 失败:错误码
    /**
     * content is typed T with no bound, so any class can be the payload. It stays null until
     * setContent is called.
     */
    private T content; // 返回的json数据信息对象
    private String id; // 调用ID

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * True only when ret is exactly 0, and any other value, negative or positive, counts as
     * failure. Because an int field starts at 0, a response whose ret was never set also reports
     * success: new BaseP2PProResponse<String>().isSuccess() returns true.
     */
    public boolean isSuccess() {
        return ret == 0;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public T getContent() {
        return content;
    }

    public void setContent(T content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Plain value holder with only getters and setters. Arrays such as x, y and alert_list are
     * stored and returned by reference, not copied.
     */
    public static class DataBean {

        /**
         * video_dayId：  白天id
         * video_nightId： 黑 夜id
         */
        private int   Value;
        /**
         * Param and ParamArray are separate fields of different element types, and neither is
         * derived from the other.
         */
        private int[] Param;
        private int   video_dayId;
        private int   video_nightId;
        private int video_style;
        private int[] x; //坐标
        private int[] y; //坐标
        private String[] ParamArray;
        /**
         * The count fields are independent of the arrays they describe. Setting select_type_list
         * does not update select_type_count, and the same holds for alert_list and
         * alert_list_count.
         */
        private int select_type_count; //select_type 的数目
        private int alert_list_count; //告警类型的数目
        private int[] select_type_list;


        private int[] alert_list;

        private String[] audio_name;
        private String[] audio_fixed_name;

        private String    AudioName; // 声音名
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
}
