package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FaceAttr implements Serializable {

    private int type;

    public int getType() {
        return type;
    }

}
