package com.mobile.commonlibrary.common.bean;

/**
 * One time range of a share permission ("08:00~12:00"), and whether it is ticked in the list.
 */
public class AuMAuthTime {
    private String time;
    private boolean select;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
