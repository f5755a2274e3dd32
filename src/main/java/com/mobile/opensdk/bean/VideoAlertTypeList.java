package com.mobile.opensdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoAlertTypeList implements Serializable {

    private int channel;

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

}
