/*
 * Models a version list for XStream XML mapping: the outer VersionParas element carries a count
 * and a VersionParaList of VersionPara entries. Each entry holds version text, release date,
 * package type and nested cloud upgrade and report data. The aliases apply only once XStream has
 * processed these annotations, for example through processAnnotations or autodetection.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.List;

/**
 * Element name for this class in XML; without the annotation being processed, XStream would use
 * the fully qualified class name instead.
 */
@XStreamAlias("VersionParas")
public class VersionParas {
    /**
     * Has no alias, so XStream reads and writes it under the field name totalCnt; nothing here
     * checks it against the list size.
     */
    private int totalCnt;
    /**
     * Each list entry appears as a VersionPara element inside this wrapper, through the nested
     * class's own alias.
     */
    @XStreamAlias("VersionParaList")
    private List<VersionPara> versionParaList;

    public int getTotalCnt() {
        return totalCnt;
    }

    public void setTotalCnt(int totalCnt) {
        this.totalCnt = totalCnt;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up here too.
     */
    public List<VersionPara> getVersionParaList() {
        return versionParaList;
    }

    public void setVersionParaList(List<VersionPara> versionParaList) {
        this.versionParaList = versionParaList;
    }

    @XStreamAlias("VersionPara")
    public static class VersionPara implements Serializable {

        private int chn;
        private String version; // 版本号信息 vxx.xx.xx.xx
        private String releaseDate; // 版本发布日期
        private int packagetype; // 包类型

        /** 云更新升级信息 */
        private NewCloudVersionInfo cloudVersionInfo;
        /** 上报参数 */
        private ReportParameter reportParameter;

        public int getChn() {
            return chn;
        }

        public void setChn(int chn) {
            this.chn = chn;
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

        public NewCloudVersionInfo getCloudVersionInfo() {
            return cloudVersionInfo;
        }

        public void setCloudVersionInfo(NewCloudVersionInfo cloudVersionInfo) {
            this.cloudVersionInfo = cloudVersionInfo;
        }

        public ReportParameter getReportParameter() {
            return reportParameter;
        }

        public void setReportParameter(ReportParameter reportParameter) {
            this.reportParameter = reportParameter;
        }

        @Override
        public String toString() {
            // Builds the text by plain concatenation, so unset fields print as "null", and
            // reportParameter is rendered through its own toString.
            return "VersionPara{" +
                    "chn=" + chn +
                    ", version='" + version + '\'' +
                    ", releaseDate='" + releaseDate + '\'' +
                    ", packagetype=" + packagetype +
                    ", reportParameter=" + reportParameter +
                    '}';
        }
    }
}
