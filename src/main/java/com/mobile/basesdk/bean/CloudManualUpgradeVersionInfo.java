/*
 * Holds an int newVerStat along with three strings, chn, ver and date, each with a getter and
 * setter. chn is a string here, and ver and date are kept as text with no parsing, comparison or
 * ordering.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CloudManualUpgradeVersionInfo implements Serializable {

    private int newVerStat;
    private String chn;
    private String ver;
    private String date;

    public int getNewVerStat() {
        return newVerStat;
    }

    public void setNewVerStat(int newVerStat) {
        this.newVerStat = newVerStat;
    }

    public String getChn() {
        return chn;
    }

    public void setChn(String chn) {
        this.chn = chn;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

}
