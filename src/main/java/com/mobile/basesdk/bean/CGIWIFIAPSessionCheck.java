/*
 * Carries read-only session, iterations and key values; with no setters, they stay null, 0 and
 * null unless filled from outside.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CGIWIFIAPSessionCheck implements Serializable {

    private String session;
    private int iterations;
    private String key;

    public String getSession() {
        return session;
    }

    public int getIterations() {
        return iterations;
    }

    public String getKey() {
        return key;
    }

}
