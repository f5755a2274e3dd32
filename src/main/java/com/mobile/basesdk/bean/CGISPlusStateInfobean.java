/*
 * Binds one SPlusStateInfo element: the unaliased fields read the child elements chn, enable and
 * ver by their own field names, and toString prints all three for logging.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("SPlusStateInfo")
public class CGISPlusStateInfobean {
    private int chn;
    /**
     * Kept as an int rather than a boolean, and an absent element leaves it at 0.
     */
    private int enable;

    public int getChn() {
        return chn;
    }

    public void setChn(int chn) {
        this.chn = chn;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    private String ver;

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    @Override
    public String toString() {
        return "CGISPlusStateInfobean{" +
                "chn=" + chn +
                ", ver=" + ver +
                ", enable=" + enable +
                '}';
    }
}
