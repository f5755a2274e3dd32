/*
 * Serializable holder of a mac, an int result code and a message string. There are no setters, so
 * the class's own code never assigns them: they stay null and 0 unless filled through
 * serialization or reflection.
 */
package com.mobile.wiget.callback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RstPwdResult implements Serializable {

    private String mac;
    private int result;
    private String retMsg;

    public String getMac() {
        return mac;
    }

    public int getResult() {
        return result;
    }

    public String getRetMsg() {
        return retMsg;
    }

}
