/*
 * Carries a ret code and one PushMessageInfo as content, both read-only. content stays null unless
 * filled from outside, so getContent may return null.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PushMessageInfoRet implements Serializable {

    private PushMessageInfo content;
    private int ret;

    /** The message asked for. */
    public PushMessageInfo getContent() {
        return content;
    }

    public int getRet() {
        return ret;
    }

}
