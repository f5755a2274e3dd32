/*
 * Pairs one alarm output channel number with its on/off status. Both are plain ints with no range
 * check, so values other than 0 and 1 are stored unchanged.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;

public class TDAlarmOutStatus implements Serializable {
    private int status; //0-关闭，1-打开
    private int alarmOutChannelNo; //报警输出通道

    public int getAlarmOutChannelNo() {
        return alarmOutChannelNo;
    }

    public void setAlarmOutChannelNo(int alarmOutChannelNo) {
        this.alarmOutChannelNo = alarmOutChannelNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
