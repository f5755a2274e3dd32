/*
 * Carries the cloud's answer about the newest version for one channel: a status code, the version
 * string and release date, package type and info, plus a nested ReportParameter. The XStreamAlias
 * annotation names the XML element VersionParameter when XStream processes annotations. Every
 * setter stores its value as given, and nothing here checks the codes or the strings.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * <br>
 *     云端最新版本信息
 * </br>
 */
@XStreamAlias("VersionParameter")
public class NewCloudVersionInfo implements Serializable {
    private int chn;
    private int versionRetState;
    /**
     * Tri-state rather than boolean, and -1 means no check has finished yet. A new object holds 0
     * by Java default, not -1, so callers must set it before 0 can be read as "not the newest".
     */
    private int newVersionStatus; // -1:未获取最新版本，0:当前版本不是最新版本，1:当前版本是最新版本
    private String version;
    private String releaseDate;
    private int packagetype;
    private String packageinfo;
    /**
     * Nested block with its own chn, retstate, lang and packageinfo; it stays null until set.
     */
    private ReportParameter reportParameter;

    public int getChn() {
        return chn;
    }

    public void setChn(int chn) {
        this.chn = chn;
    }

    public int getVersionRetState() {
        return versionRetState;
    }

    public void setVersionRetState(int versionRetState) {
        this.versionRetState = versionRetState;
    }

    public int getNewVersionStatus() {
        return newVersionStatus;
    }

    public void setNewVersionStatus(int newVersionStatus) {
        this.newVersionStatus = newVersionStatus;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public int getPackagetype() {
        return packagetype;
    }

    public void setPackagetype(int packagetype) {
        this.packagetype = packagetype;
    }

    public String getPackageinfo() {
        return packageinfo;
    }

    public void setPackageinfo(String packageinfo) {
        this.packageinfo = packageinfo;
    }

    public ReportParameter getReportParameter() {
        return reportParameter;
    }

    public void setReportParameter(ReportParameter reportParameter) {
        this.reportParameter = reportParameter;
    }

    /**
     * Leaves out packageinfo and reportParameter, so log lines built from it show neither.
     */
    @Override
    public String toString() {
        return "NewCloudVersionInfo{" +
                "chn=" + chn +
                ", versionRetState=" + versionRetState +
                ", newVersionStatus=" + newVersionStatus +
                ", version='" + version + '\'' +
                ", releaseDate='" + releaseDate + '\'' +
                ", packagetype=" + packagetype +
                '}';
    }

}
