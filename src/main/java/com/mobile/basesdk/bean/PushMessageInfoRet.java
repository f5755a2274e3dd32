package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PushMessageInfoRet implements Serializable {

    private String content;
    private int ret;

    public String getContent() {
        return content;
    }

    public int getRet() {
        return ret;
    }

}
