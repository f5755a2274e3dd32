/*
 * Server-side scheduled-recording settings for one stream: the stream type, an enable flag, a
 * retention period and a weekly schedule array. The fields are public and also have getters and
 * setters, so both ways reach the same values.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;

public class ServerTimeRecordEnable implements Serializable {
    public int type;//计划类型 0:主码流 1:次码流
    public int task_enable;//是否启动定时录像
    /**
     * 0 keeps recordings forever, and other values are stored without a check.
     */
    public int storage_time;//保存期限,0表示永久
    public TaskSchedule[] time_record;//周录像保存具体信息

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTask_enable() {
        return task_enable;
    }

    public void setTask_enable(int task_enable) {
        this.task_enable = task_enable;
    }

    public int getStorage_time() {
        return storage_time;
    }

    public void setStorage_time(int storage_time) {
        this.storage_time = storage_time;
    }

    public TaskSchedule[] getTime_record() {
        return time_record;
    }

    public void setTime_record(TaskSchedule[] time_record) {
        this.time_record = time_record;
    }
}
