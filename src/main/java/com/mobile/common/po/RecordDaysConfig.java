/*
 * Holds a result code, a count, channel and type filters, and an array of RecordDaysInfo entries.
 * The fields are public and also reachable through getters and setters, so both routes read and
 * write the same value.
 */
package com.mobile.common.po;

import com.mobile.basesdk.bean.RecordDaysInfo;

import java.util.Arrays;

public class RecordDaysConfig {
    public int result;
    /**
     * count is stored on its own and is not derived from or checked against
     * recordDaysInfos.length.
     */
    public int count;
    public int channel;
    public int chan_type; //连接通道类型
    public int record_type;// 录像类型
    public int file_type;// 录像文件类型 0-普通 1-仅IPC标记文件 2-仅IPC非标记文件 3-包含全部类型 4-AOV文件
    /**
     * setRecordDaysInfos keeps the caller's array reference rather than a copy.
     */
    public RecordDaysInfo[] recordDaysInfos;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getChan_type() {
        return chan_type;
    }

    public void setChan_type(int chan_type) {
        this.chan_type = chan_type;
    }

    public int getRecord_type() {
        return record_type;
    }

    public void setRecord_type(int record_type) {
        this.record_type = record_type;
    }

    public int getFile_type() {
        return file_type;
    }

    public void setFile_type(int file_type) {
        this.file_type = file_type;
    }

    public RecordDaysInfo[] getRecordDaysInfos() {
        return recordDaysInfos;
    }

    public void setRecordDaysInfos(RecordDaysInfo[] recordDaysInfos) {
        this.recordDaysInfos = recordDaysInfos;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each RecordDaysInfo through its own toString, or "null" when the
        // array is unset.
        return "RecordDaysConfig{" +
                "result=" + result +
                ", count=" + count +
                ", channel=" + channel +
                ", chan_type=" + chan_type +
                ", record_type=" + record_type +
                ", file_type=" + file_type +
                ", recordDaysInfos=" + Arrays.toString(recordDaysInfos) +
                '}';
    }
}
