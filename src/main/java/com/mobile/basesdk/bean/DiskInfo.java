/*
 * Mutable record of one disk's figures: id, type, format state, size, used and free amounts, name,
 * sleep state, subareacnt, useforbackup and diskcnt, each with a getter and setter. Sizes are ints
 * with no unit stated, and nothing checks that diskused plus diskfree equals disksize, so callers
 * should not assume it. There is no toString override.
 */
package com.mobile.basesdk.bean;

public class DiskInfo {
    private int disk_id;

    private int disk_type;

    private int formatstate;

    /**
     * As an int, each size tops out at 2147483647, and sums such as diskused plus diskfree can
     * overflow past it into negative values.
     */
    private int disksize;

    private int diskused;

    private int diskfree;

    private String diskname;

    private int sleepstate;

    private int subareacnt;

    private int useforbackup;

    private int diskcnt;

    public int getDisk_id() {
        return disk_id;
    }

    public void setDisk_id(int disk_id) {
        this.disk_id = disk_id;
    }

    public int getDisk_type() {
        return disk_type;
    }

    public void setDisk_type(int disk_type) {
        this.disk_type = disk_type;
    }

    public int getFormatstate() {
        return formatstate;
    }

    public void setFormatstate(int formatstate) {
        this.formatstate = formatstate;
    }

    public int getDisksize() {
        return disksize;
    }

    public void setDisksize(int disksize) {
        this.disksize = disksize;
    }

    public int getDiskused() {
        return diskused;
    }

    public void setDiskused(int diskused) {
        this.diskused = diskused;
    }

    public int getDiskfree() {
        return diskfree;
    }

    public void setDiskfree(int diskfree) {
        this.diskfree = diskfree;
    }

    public String getDiskname() {
        return diskname;
    }

    public void setDiskname(String diskname) {
        this.diskname = diskname;
    }

    public int getSleepstate() {
        return sleepstate;
    }

    public void setSleepstate(int sleepstate) {
        this.sleepstate = sleepstate;
    }

    public int getSubareacnt() {
        return subareacnt;
    }

    public void setSubareacnt(int subareacnt) {
        this.subareacnt = subareacnt;
    }

    public int getUseforbackup() {
        return useforbackup;
    }

    public void setUseforbackup(int useforbackup) {
        this.useforbackup = useforbackup;
    }

    public int getDiskcnt() {
        return diskcnt;
    }

    public void setDiskcnt(int diskcnt) {
        this.diskcnt = diskcnt;
    }
}
