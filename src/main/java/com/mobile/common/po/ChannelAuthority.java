package com.mobile.common.po;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Remote live, playback and PTZ permissions of one user, one entry per channel (config 50 of the
 * device); 1 allows.
 */
public class ChannelAuthority implements Serializable {

    private String userName;

    private int[] rmtRealplayAuth;
    private int[] rmtHardplayAuth;
    private int[] rmtPtzcontrolAuth;

    public int[] getRmtRealplayAuth() {
        return rmtRealplayAuth;
    }

    public int[] getRmtHardplayAuth() {
        return rmtHardplayAuth;
    }

    public int[] getRmtPtzcontrolAuth() {
        return rmtPtzcontrolAuth;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
