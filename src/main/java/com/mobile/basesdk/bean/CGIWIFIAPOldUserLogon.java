/*
 * Carries one read-only statusString; it has no setter and stays null until filled from outside.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CGIWIFIAPOldUserLogon implements Serializable {

    private String statusString;

    public String getStatusString() {
        return statusString;
    }

}
