/*
 * Serializable pair of ints, an encryption flag and a mode, readable only and 0 until set.
 */
package com.mobile.common.po;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TDVideoFileInfo implements Serializable {

    private int is_encrypt;
    private int mode;

    public int getIs_encrypt() {
        return is_encrypt;
    }

    public int getMode() {
        return mode;
    }

}
