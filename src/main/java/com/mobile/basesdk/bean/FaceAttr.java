package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FaceAttr implements Serializable {

    /** Name of the attribute (e.g. "nation"). */
    private String type;
    /** Its value as the device reports it. */
    private String value;

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

}
