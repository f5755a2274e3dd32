/*
 * Carries a ret code and a read-only list of PushMessageInfo. The list stays null unless filled
 * from outside, and getContent returns that list itself.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PushMessageListRet implements Serializable {

    private int ret;
    private List<PushMessageInfo> content;

    public int getRet() {
        return ret;
    }

    /** The messages of the list. */
    public List<PushMessageInfo> getContent() {
        return content;
    }

}
