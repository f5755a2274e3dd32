/*
 * One recording file's entry: start and end times, file type, size, channel number and a
 * timestamp-string name.
 */
package com.mobile.common.po;

import com.mobile.basesdk.bean.Client_DVR_TIME;

public class P2PFileInfo {
    public Client_DVR_TIME starttime;
    public Client_DVR_TIME endtime;
    public int m_iFiletype;   // 0-普通录像, 1-事件录像
    public int m_iSize;
    public int m_iChaNo;
    public String filename;//时间戳字符串
}
