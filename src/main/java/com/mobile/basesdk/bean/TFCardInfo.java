/*
 * Carries a channel, a type code, two string parameters and an integer list. All fields start at 0
 * or null, and the accessors do no checks.
 */
package com.mobile.basesdk.bean;

import java.util.List;

public class TFCardInfo {
    private int Chn;    // 探测器通道
    private int Type;   //命令号
    private String strParam1;
    private String strParam2;
    /**
     * getParam returns this same list and setParam stores the caller's list, so changes made
     * through either reference are seen by both.
     */
    private List<Integer> Param;

    public int getChn() {
        return Chn;
    }

    public void setChn(int chn) {
        Chn = chn;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public List<Integer> getParam() {
        return Param;
    }

    public void setParam(List<Integer> param) {
        Param = param;
    }

    public String getStrParam1() {
        return strParam1;
    }

    public void setStrParam1(String strParam1) {
        this.strParam1 = strParam1;
    }

    public String getStrParam2() {
        return strParam2;
    }

    public void setStrParam2(String strParam2) {
        this.strParam2 = strParam2;
    }
}
