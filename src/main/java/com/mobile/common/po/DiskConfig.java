/*
 * Carries a disk query result: a count, an array of DiskInfo entries and a result code. diskcnt is
 * set on its own and is never derived from or checked against the array's length.
 */
package com.mobile.common.po;

import com.mobile.basesdk.bean.DiskInfo;

public class DiskConfig {
    private int diskcnt;
    private DiskInfo[] diskInfo;
    private int result;

    public int getDiskcnt() {
        return diskcnt;
    }

    public void setDiskcnt(int diskcnt) {
        this.diskcnt = diskcnt;
    }

    public DiskInfo[] getDiskInfo() {
        return diskInfo;
    }

    public void setDiskInfo(DiskInfo[] diskInfo) {
        this.diskInfo = diskInfo;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
