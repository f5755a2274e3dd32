/*
 * Carries one disk-format record: a disk index, a result code and a disk type. All three are ints
 * that default to 0 and use plain accessors.
 */
package com.mobile.basesdk.bean;

public class FormatDiskConfig {// 格式化硬盘结构体

    private int diskno;    // Index
    private int result;    // FUNSUCCESS 成功, FUNFAIL 失败, FUNFORMATING 格式化中
    private int diskType;  // 磁盘类型

    public int getDiskno() {
        return diskno;
    }

    public void setDiskno(int diskno) {
        this.diskno = diskno;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getDiskType() {
        return diskType;
    }

    public void setDiskType(int diskType) {
        this.diskType = diskType;
    }
}
