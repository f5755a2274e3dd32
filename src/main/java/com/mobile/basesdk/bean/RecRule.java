/*
 * Holds one recording rule made of the ints start_time, end_time, enable and mode. start_time and
 * end_time are public fields that also have getters and setters, so code can write them directly
 * and bypass the setters. Nothing here checks that start_time is not later than end_time.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecRule implements Serializable {

    public int start_time;
    public int end_time;
    private int enable;
    /**
     * Stored as given with no range check; 0 until set.
     */
    private int mode;

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getStart_time() {
        return start_time;
    }

    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }

    public int getEnd_time() {
        return end_time;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

}
