package com.ixmedex.widget.bean;

import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;

import java.util.List;

/**
 * One page of alarm events of an IoT-cloud device (parsed with Gson); data is null once the list ends.
 */
public class AliEvent {
    private List<Alarm> data;

    public List<Alarm> getData() {
        return data;
    }

    public void setData(List<Alarm> data) {
        this.data = data;
    }
}
