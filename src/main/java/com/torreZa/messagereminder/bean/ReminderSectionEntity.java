/*
 * Holds the time sections of one entry in a list that starts out empty. setList replaces the
 * reference itself, so the caller and this object share one list.
 */
package com.torreZa.messagereminder.bean;

import com.mobile.basesdk.bean.TimeSection;

import java.util.ArrayList;

/**
 * 保存该条目的时间段
 */
public class ReminderSectionEntity {

    private ArrayList<TimeSection> list;

    public ReminderSectionEntity() {
        list = new ArrayList<>();
    }

    public ArrayList<TimeSection> getList() {
        return list;
    }

    public void setList(ArrayList<TimeSection> list) {
        this.list = list;
    }
}
