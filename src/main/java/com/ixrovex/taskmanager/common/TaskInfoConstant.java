/*
 * Collects download-state codes, download type strings and two enums for task progress, with each
 * enum constant pairing a display text with an int code. In declaration order, TaskState codes run
 * from 0 to 11 and TaskSuccessState codes from 0 to 2.
 */
package com.ixrovex.taskmanager.common;

public class TaskInfoConstant {

    /**
     * These int states are separate from the enum codes below, which reuse 0, 1 and 2 with other
     * meanings.
     */
    public static final int DOWN_STATE_NORMAL = 0; // 正常状态，不可下载，下载完成后或者错误状态后
    public static final int DOWN_STATE_DOWNLOADING = 1;//下载中状态   正在下载
    public static final int DOWN_STATE_UN_DOWNLOAD = 2;//未下载状态 ，可以下载
    public static final String DOWN_TYPE_ALARM = "alarm";//下载告警视频
    public static final String DOWN_TYPE_PLAYBACK = "playback";//下载回放视频

    public enum TaskState{
        NoneTranscoder("Not Transcoder", 0),
        Transcoding("Transcoding", 1),
        TranscoderSuccess("Transcoder Success", 2),
        TranscoderFailed("Transcoder Failed", 3),
        SpaceNotEnough("Space Not Enough", 4),
        NoneDownVideo("Not Download Video", 5),
        DownloadingVideo("Downloading Video", 6),
        DownVideoPause("Download Video Pause", 7),
        DownVideoSuccess("Download Video Success", 8),
        DownVideoFailed("Download Video Failed", 9),
        DownThumbSuccess("Download Thumb Success", 10),
        DownThumbFailed("Download Thumb Failed", 11);

    private String name;
    private int value;
    /**
     * getName returns this display text, for example "Not Transcoder", while the built-in name()
     * still returns the constant's identifier, NoneTranscoder.
     */
    TaskState(String name, int value){
        this.name = name;
        this.value = value;
    }

        public String getName() {
            return name;
        }

        /**
         * The setters change the single shared enum constant, so a new name or value is seen
         * wherever that constant is used for the rest of the process.
         */
        public void setName(String name) {
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    public enum TaskSuccessState{
        TASK_NO_SUCCESS("Task No Success", 0),
        TASK_SUCCESS("Task Success", 1),
        TASK_NOT_ENOUGH("Task Not Enough", 2);

        private String name;
        private int value;
        /**
         * Codes follow declaration order, so TASK_NOT_ENOUGH carries 2.
         */
        TaskSuccessState(String name, int value){
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }
}
