package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PushMessageInfo implements Serializable {

    private String devCaption;
    private String content;

    public String getDevCaption() {
        return devCaption;
    }

    public String getContent() {
        return content;
    }

}
