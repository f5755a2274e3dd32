/*
 * Public-field holder for one recorded file's metadata: name, types, channel, size, device, start
 * and end times, location and card.
 */
package com.mobile.common.vo;

import com.mobile.basesdk.bean.Client_DVR_TIME;

public class FileInfo {
    public String fileName;
    public int dataType;
    public int ch;
    public int fileType;
    public int size;
    public String devId;
    public Client_DVR_TIME startTime;
    public Client_DVR_TIME endTime;
    public int fileLocation;
    public String cardNum;
}
