/*
 * Holds the download type keys, the download state codes, and two enums that pair a display name
 * with a stored numeric code for task progress and task results.
 */
package com.mobile.commonlibrary.common.common;

public class TaskInfoConstant {
    public  static final String DOWN_TYPE_ALARM = "alarm"; /// 报警视频下载
    public  static final String DOWN_TYPE_PLAYBACK = "playback"; /// 回放下载

    /**
     * Plain int codes for a download's state, kept apart from the TaskState enum.
     */
    public static final int DOWN_STATE_NORMAL = 0; // 下载默认
    public static final int DOWN_STATE_DOWNLOADING = 1; // 下载中
    public static final int DOWN_STATE_UN_DOWNLOAD = 2; // 未下载

    /**
     * The transcode and download stages of a task; each value matches the constant's position,
     * from 0 to 12.
     */
    public enum TaskState {
        NoneTranscoder("Not Transcoder",0),
        Transcoding("Transcoding",1),
        TranscoderSuccess("Transcoder Success",2),
        TranscoderFailed("Transcoder Failed",3),
        SpaceNotEnough("Space Not Enough",4),
        NoneDownVideo("Not Download Video",5),
        DownloadingVideo("Downloading Video",6),
        DownVideoPause("Download Video Pause",7),
        DownVideoSuccess("Download Video Success",8),
        DownVideoFailed("Download Video Failed",9),
        DownThumbSuccess("Download Thumb Success",10),
        DownThumbFailed("Download Thumb Failed",11),
        DownWaiting("Download Waiting",12);

        private String name;
        private int value;


        public String getName() {
            return name;
        }

        /**
         * Enum constants are single shared instances, so the setters change the name or value for
         * every user of that constant in the process.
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

        TaskState(String name, int value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * Codes 0 to 2 are the non-failure outcomes and failures start at 100, so values do not match
     * positions: TASK_FAILED is at position 3 but its value is 100, and getValue is the code to
     * store or compare.
     */
    public enum TaskSuccessState {
        TASK_NO_SUCCESS("Task No Success",0),
        TASK_SUCCESS("Task Success",1),
        TASK_NOT_ENOUGH("Task Not Enough",2),
        TASK_FAILED("Task Failed",100),
        TASK_FAILED_SMALL_SIZE("Task Failed Small Size",101),
        TASK_FAILED_SAVE_TO_DB("Task Failed Save To DB",102),
        TASK_FAILED_NO_SPACE("Task Failed No Space",103),
        TASK_FAILED_PARAM("Task Failed Param",104),
        TASK_FAILED_VIDEO_ENCRYPT("Task Failed Video Encrypt",105),
        TASK_FAILED_VIDEO_FULL_SESSION("Task Failed Full Session",106),
        TASK_FAILED_VIDEO_FULL_BANDWIDTH("Task Failed Full Bandwidth",107),
        TASK_FAILED_DEVICE_NOT_ONLINE("Task Failed Not Online",108);

        private String name;
        private int value;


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

        TaskSuccessState(String name, int value) {
            this.name = name;
            this.value = value;
        }
    }

}
