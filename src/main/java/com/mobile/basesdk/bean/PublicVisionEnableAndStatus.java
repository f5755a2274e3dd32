/*
 * Carries read-only enable, status and description values; none has a setter, so they stay 0, 0
 * and null unless filled from outside.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PublicVisionEnableAndStatus implements Serializable {

    private int enable;
    private int status;
    private String description;

    public int getEnable() {
        return enable;
    }

    public int getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }

}
