package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PushMessageListRet implements Serializable {

    private int ret;

    public int getRet() {
        return ret;
    }

}
