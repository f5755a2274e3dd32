/*
 * Describes one audio clip in an upload or edit flow. It holds the clip's id, names, source URL,
 * FTP login, size, progress and target channels, plus a selected flag for list display. Values are
 * stored as given, with no checks. toString prints every field but masks the FTP password.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.Arrays;

public class RecordingAudioEx implements Serializable {
    /**
     * 1 means a new upload and 2 an edit; other values are stored unchecked.
     */
    private int recordingType;                                                // 上传音频类型：1.新上传，2.编辑音频
    /**
     * No range is enforced here.
     */
    private int progress;                                                       // 上传进度
    private int audioId;// 音频ID，由获取列表时设置，用于设置区域绑定音频、选择音频列表项
    private String audioName;// 音频文件名称，可自己取以获取设备上音频文件列表时显示给用户
    private String audioUrl;// 音频来源网址(客户端通过该网址下载音频下来)
    private String newName;// 音频新名字
    private String ftpUname;// FTP服务器用户名
    private String ftpPwd;// FTP服务器密码
    private int fileSize;//文件大小
    /**
     * chanNum and channels are set separately, so nothing keeps chanNum equal to channels.length.
     */
    private int chanNum;// 通道数
    /**
     * The array reference is stored and returned as is, so later changes by the caller show here
     * too.
     */
    private int[] channels;// 通道（多路音频上传时使用）
    private boolean isSelect;// 音频是否被选择

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getRecordingType() {
        return recordingType;
    }

    public void setRecordingType(int recordingType) {
        this.recordingType = recordingType;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getAudioId() {
        return audioId;
    }

    public void setAudioId(int audioId) {
        this.audioId = audioId;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getNewName() {
        return newName;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    public String getFtpUname() {
        return ftpUname;
    }

    public void setFtpUname(String ftpUname) {
        this.ftpUname = ftpUname;
    }

    public String getFtpPwd() {
        return ftpPwd;
    }

    public void setFtpPwd(String ftpPwd) {
        this.ftpPwd = ftpPwd;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getChanNum() {
        return chanNum;
    }

    public void setChanNum(int chanNum) {
        this.chanNum = chanNum;
    }

    public int[] getChannels() {
        return channels;
    }

    public void setChannels(int[] channels) {
        this.channels = channels;
    }

    /**
     * Prints ftpPwd as '***' when it is set and as null when it is not, so logs show only whether
     * a password exists. channels goes through Arrays.toString, which prints null for a null
     * array.
     */
    @Override
    public String toString() {
        return "RecordingAudioEx{" +
                "recordingType=" + recordingType +
                ", progress=" + progress +
                ", audioId=" + audioId +
                ", audioName='" + audioName + '\'' +
                ", audioUrl='" + audioUrl + '\'' +
                ", newName='" + newName + '\'' +
                ", ftpUname='" + ftpUname + '\'' +
                ", ftpPwd=" + (ftpPwd == null ? "null" : "'***'") +
                ", fileSize=" + fileSize +
                ", chanNum=" + chanNum +
                ", channels=" + Arrays.toString(channels) +
                ", isSelect=" + isSelect +
                '}';
    }
}
