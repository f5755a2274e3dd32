/*
 * Report block carried inside NewCloudVersionInfo: a channel, a return state, a language string
 * and package info. XStreamAlias names its XML element ReportParameter when annotations are
 * processed.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ReportParameter")
public class ReportParameter {
    private int chn;
    /**
     * Kept as a raw int, and no meanings for its values are defined in this class.
     */
    private int retstate;
    private String lang;
    private String packageinfo;

    public int getChn() {
        return chn;
    }

    public void setChn(int chn) {
        this.chn = chn;
    }

    public int getRetstate() {
        return retstate;
    }

    public void setRetstate(int retstate) {
        this.retstate = retstate;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getPackageinfo() {
        return packageinfo;
    }

    public void setPackageinfo(String packageinfo) {
        this.packageinfo = packageinfo;
    }

    /**
     * Prints all four fields and quotes the two strings.
     */
    @Override
    public String toString() {
        return "ReportParameter{" +
                "chn=" + chn +
                ", retstate=" + retstate +
                ", lang='" + lang + '\'' +
                ", packageinfo='" + packageinfo + '\'' +
                '}';
    }

}
