/*
 * Serializable holder of a type, a count and four arrays, exposed through getters and setters and
 * printed by toString. The count is stored apart from the arrays and nothing keeps them in step,
 * so code reading the arrays should check each length rather than rely on iCount.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.Arrays;

public class CloudVersionInfo implements Serializable {
    private int iType;
    private int iCount;
    /**
     * Array setters keep the caller's array and getters return it, so writing into a returned
     * array changes this object's contents.
     */
    private int[] iChn;
    private String[] strVer;
    private String[] strDate;
    private String[] strReserv;

    public int getiType() {
        return iType;
    }

    public void setiType(int iType) {
        this.iType = iType;
    }

    public int getiCount() {
        return iCount;
    }

    public void setiCount(int iCount) {
        this.iCount = iCount;
    }

    public int[] getiChn() {
        return iChn;
    }

    public void setiChn(int[] iChn) {
        this.iChn = iChn;
    }

    public String[] getStrVer() {
        return strVer;
    }

    public void setStrVer(String[] strVer) {
        this.strVer = strVer;
    }

    public String[] getStrDate() {
        return strDate;
    }

    public void setStrDate(String[] strDate) {
        this.strDate = strDate;
    }

    public String[] getStrReserv() {
        return strReserv;
    }

    public void setStrReserv(String[] strReserv) {
        this.strReserv = strReserv;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the elements, for example [1, 2], and prints null for a null
        // array instead of throwing.
        return "CloudVersionInfo{" +
                "iType=" + iType +
                ", iCount=" + iCount +
                ", iChn=" + Arrays.toString(iChn) +
                ", strVer=" + Arrays.toString(strVer) +
                ", strDate=" + Arrays.toString(strDate) +
                ", strReserv=" + Arrays.toString(strReserv) +
                '}';
    }
}
