/*
 * Mutable parameter block for playing or downloading cloud recordings. Callers fill its public
 * fields, such as a window handle, decode mode, time range, speed and optional AOV and alarm
 * record arrays. Fields marked out, such as seek_time, are written back during playback, and
 * toString lists nearly every field for logging.
 */
package com.mobile.common.po;

import com.mobile.basesdk.bean.AOVCloudRecord;
import com.mobile.basesdk.bean.AlarmCloudRecord;

public class CloudPlayInfo {
    //工厂下标
    public int factory_index;
    // 云录像ID
    public String server_id;
    //是否是本地文件
    public int is_download;
    // 云录像文件名
    public String filename;
    //播放倍速
    public float speed;
    //下载转换后的文件路径
    public String file_path;
    // 开始时间
    public int start_time;  // in
    // 结束时间
    public int end_time;    // in
    //偏移量
    public int offset;      // in 0  [0,65535]
    //窗口句柄
    public long m_lHwnd;
    // 0-软解, 1-硬解
    public int decode_type;// [all] in
    //偏移量定位时间 单位秒 从文件头(index=0)到数据当前帧, 秒为单位的偏移量
    public long seek_time;// [play] out
    //下载
    public String savefilename;
    //密码
    public String decrypt_pwd;
    //预览图路径
    public String imagePath;
    //包含的文件名称
    public String[] filenames;
    //1天有多少个云文件
    public int all_day_file_count;
    public int play_mode;   // 0-正常 or 1-只播I帧
    public int seek_time_utc;
    /**
     * Both record arrays may be null; toString counts a null array as 0.
     */
    public AOVCloudRecord[] aov_records;
    public AlarmCloudRecord[] alarm_records;
    /**
     * 1秒的第几个文件
     */
    public int index;

    @Override
    public String toString() {
        // The record arrays appear only as their lengths, which keeps the log line short however
        // many records are attached. filenames is concatenated as an array object rather than
        // element by element, and index is left out.
        return "CloudPlayInfo{" +
                "factory_index=" + factory_index +
                ", server_id='" + server_id + '\'' +
                ", is_download=" + is_download +
                ", filename='" + filename + '\'' +
                ", speed=" + speed +
                ", start_time=" + start_time +
                ", end_time=" + end_time +
                ", offset=" + offset +
                ", m_lHwnd=" + m_lHwnd +
                ", decode_type=" + decode_type +
                ", seek_time=" + seek_time +
                ", savefilename='" + savefilename + '\'' +
                ", decrypt_pwd='" + decrypt_pwd + '\'' +
                ", imagePath='" + imagePath + '\'' +
                ", filenames='" + filenames + '\'' +
                ", all_day_file_count='" + all_day_file_count + '\'' +
                ", file_path='" + file_path + '\'' +
                ", play_mode=" + play_mode +
                ", seek_time_utc=" + seek_time_utc +
                ", aov_records=" + (null == aov_records ? 0 : aov_records.length) +
                ", alarm_records=" + (null == alarm_records ? 0 : alarm_records.length) +
                '}';
    }
}
