package com.LorsaLix.devicedetection.data;

/**
 * The server's answer to the online test, read with Gson: {"ret": n}. A ret of -1 means the test
 * failed.
 */
public class P2PV3DCMTextOnlineEntity {
    private int ret;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }
}
