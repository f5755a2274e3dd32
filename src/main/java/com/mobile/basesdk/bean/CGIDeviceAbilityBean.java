/*
 * Serializable capability holder whose content is a System part carrying one bDst flag. The system
 * part has only a getter here and is null when not filled.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CGIDeviceAbilityBean implements Serializable {

    private System system;

    public System getSystem() {
        return system;
    }

    public static class System implements Serializable {
        private boolean bDst;

        public boolean isbDst() {
            return bDst;
        }

        public void setbDst(boolean bDst) {
            this.bDst = bDst;
        }
    }

}
