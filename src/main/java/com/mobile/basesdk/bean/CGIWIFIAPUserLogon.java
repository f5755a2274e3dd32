/*
 * Carries a read-only session and statusString; neither has a setter, so both stay null unless
 * filled from outside.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CGIWIFIAPUserLogon implements Serializable {

    private String session;
    private String statusString;

    public String getSession() {
        return session;
    }

    public String getStatusString() {
        return statusString;
    }

}
