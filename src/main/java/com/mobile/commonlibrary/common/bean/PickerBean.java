package com.mobile.commonlibrary.common.bean;

/**
 * One row of a one-way picker: its value (e.g. an hour) and the text shown for it.
 */
public class PickerBean {
    private int id;
    private String name;

    public PickerBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
