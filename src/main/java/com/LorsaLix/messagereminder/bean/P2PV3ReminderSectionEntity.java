/*
 * Holds a list of TimeSection values that starts empty in the constructor, though setList can
 * replace it with any list, including null.
 */
package com.LorsaLix.messagereminder.bean;

import com.mobile.basesdk.bean.TimeSection;

import java.util.ArrayList;

public class P2PV3ReminderSectionEntity {

    private ArrayList<TimeSection> list;

    public P2PV3ReminderSectionEntity() {
        list=new ArrayList<>();
    }

    public ArrayList<TimeSection> getList() {
        return list;
    }

    public void setList(ArrayList<TimeSection> list) {
        this.list = list;
    }
}
