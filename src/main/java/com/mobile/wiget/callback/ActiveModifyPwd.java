/*
 * Carries an int result and a mac string, read through getters; with no setters, nothing in the
 * class writes them.
 */
package com.mobile.wiget.callback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActiveModifyPwd implements Serializable {

    private int result;
    private String mac;

    public int getResult() {
        return result;
    }

    public String getMac() {
        return mac;
    }

}
