/*
 * Serializable record of one recording file: id, name, save path, start and end dates and times as
 * separate strings, a size, an index, a file type, a channel id and an image string. No field is
 * parsed or checked, and there is no equals or hashCode, so two records with equal fields are
 * still different keys in sets and maps.
 */
package com.mobile.common.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecodeFile implements Serializable {

    private String strId;
    private String strFileName;
    private String strSavePath;
    /**
     * Date and time are kept in separate strings, so a reader must join each pair to get one
     * moment and order files by it.
     */
    private String strStartDate;
    private String strStartTime;
    private String strEndDate;
    private String strEndTime;
    /**
     * The size is an int, so it can hold at most Integer.MAX_VALUE (2,147,483,647).
     */
    private int iFileSize;
    /**
     * index and iFileType are plain ints, 0 until set, with no range check.
     */
    private int index;
    private int iFileType;
    private String strChannelId;
    private String strImage;

    public String getStrId() {
        return strId;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }

    public String getStrFileName() {
        return strFileName;
    }

    public void setStrFileName(String strFileName) {
        this.strFileName = strFileName;
    }

    public String getStrSavePath() {
        return strSavePath;
    }

    public void setStrSavePath(String strSavePath) {
        this.strSavePath = strSavePath;
    }

    public String getStrStartDate() {
        return strStartDate;
    }

    public void setStrStartDate(String strStartDate) {
        this.strStartDate = strStartDate;
    }

    public String getStrStartTime() {
        return strStartTime;
    }

    public void setStrStartTime(String strStartTime) {
        this.strStartTime = strStartTime;
    }

    public String getStrEndDate() {
        return strEndDate;
    }

    public void setStrEndDate(String strEndDate) {
        this.strEndDate = strEndDate;
    }

    public String getStrEndTime() {
        return strEndTime;
    }

    public void setStrEndTime(String strEndTime) {
        this.strEndTime = strEndTime;
    }

    public int getiFileSize() {
        return iFileSize;
    }

    public void setiFileSize(int iFileSize) {
        this.iFileSize = iFileSize;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getiFileType() {
        return iFileType;
    }

    public void setiFileType(int iFileType) {
        this.iFileType = iFileType;
    }

    public String getStrChannelId() {
        return strChannelId;
    }

    public void setStrChannelId(String strChannelId) {
        this.strChannelId = strChannelId;
    }

    public String getStrImage() {
        return strImage;
    }

    public void setStrImage(String strImage) {
        this.strImage = strImage;
    }

}
