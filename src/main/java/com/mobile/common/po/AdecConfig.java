/*
 * Serializable pair of ints, a start channel and a channel count. Nothing here relates the two or
 * bounds them, and both are 0 until set.
 */
package com.mobile.common.po;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdecConfig implements Serializable {

    private int chnStart;
    private int chnNum;

    public int getChnStart() {
        return chnStart;
    }

    public void setChnStart(int chnStart) {
        this.chnStart = chnStart;
    }

    public int getChnNum() {
        return chnNum;
    }

    public void setChnNum(int chnNum) {
        this.chnNum = chnNum;
    }

}
