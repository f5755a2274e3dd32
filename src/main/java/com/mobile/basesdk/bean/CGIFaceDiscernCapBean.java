/*
 * Serializable single support flag with a getter only. It reads false when not filled.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CGIFaceDiscernCapBean implements Serializable {

    private boolean support;

    public boolean isSupport() {
        return support;
    }

}
