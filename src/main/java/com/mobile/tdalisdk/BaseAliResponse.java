/*
 * Generic response envelope that holds a numeric status code, two message strings, an id and a
 * payload of type T; isSuccess looks at the code alone. The nested DataBean is a flat set of int
 * and String values and arrays that can serve as T, with one getter and setter per field and no
 * checks or conversions.
 */
package com.mobile.tdalisdk;

public class BaseAliResponse<T> {

    /**
     * localizedMsg and message are stored separately, and neither getter falls back to the other,
     * so one may be null while the other is set.
     */
    public String getLocalizedMsg() {
        return localizedMsg;
    }

    public void setLocalizedMsg(String localizedMsg) {
        this.localizedMsg = localizedMsg;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Success means exactly code 200. An unset code keeps the int default 0, so a new response
     * reports false, and any other value, such as 201, also counts as failure.
     */
    public boolean isSuccess() {
        return code == 200;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns null until setData is called. The payload type is fixed only by how the response is
     * declared, for example BaseAliResponse<DataBean>.
     */
    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String localizedMsg;
    private String message;
    /**
     * code is a primitive, so it is never null and defaults to 0.
     */
    private int code;
    private T data;
    private String id;


    /**
     * The int fields default to 0 and the others to null, so a reader cannot tell a missing int
     * value from a real 0.
     */
    public static class DataBean {
        private int[] Param;
        private int Value;
        private int video_dayId;
        private int video_nightId;
        private int video_style;
        private int[] x;
        private int[] y;
        private String[] ParamArray;
        /**
         * Counts are stored apart from their lists; nothing here keeps select_type_count equal to
         * select_type_list.length or alert_list_count equal to alert_list.length.
         */
        private int select_type_count;
        private int alert_list_count;
        private int[] select_type_list;
        private int[] alert_list;
        /**
         * audio_name holds an array and AudioName holds a single string; they are separate fields
         * with no link between them.
         */
        private String[] audio_name;
        private String AudioName;
        private int result;
        private int stats;
        private int chn;
        private String[] audio_fixed_name;

        public int getValue() {
            return Value;
        }

        public void setValue(int value) {
            Value = value;
        }

        /**
         * The array getters and setters pass the same array reference in and out, so changing an
         * element through one caller changes it for everyone holding the bean.
         */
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
