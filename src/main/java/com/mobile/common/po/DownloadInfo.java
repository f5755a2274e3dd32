/*
 * Public-field parameters for downloading one recording: where and how to connect, which login and
 * channel, source and target file names, and a start, end and seek time in seconds.
 */
package com.mobile.common.po;

public class DownloadInfo {
    public int type;
    public String endpoint;  //地址:端口

    public int from;
    public int loginfd;
    public int channel;
    public int speed;


    public String filename;
    public String saveFilename;
    public long start_time; //时间:秒
    public long end_time; //时间:秒
    public long seek_time; //时间:秒


    public int record_type;//录像类型//录像类型:0普通录像,1手动录像,2全部录像
    public int conn_type;
    public int stream_type;//码流类型
}
