/*
 * Holds one query result as received and mapped through XStream: counts and ids at the top level,
 * plus a list of MatchElement entries. Each entry carries a channel number, type strings, a
 * picture time, a size, file names, a similarity score, a library name, paths and a list of
 * FaceAttr items. No method computes anything. Every getter returns the stored value or list
 * reference as is, and every setter overwrites it, so a caller that edits a returned list edits
 * this object's list.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.List;

/**
 * XStream uses this alias as the XML element name for the class when annotations are processed for
 * it, so renaming the class does not change the XML, but changing the alias does.
 */
@XStreamAlias("SmartPicQueryResult")
public class SmartPicQueryResult implements Serializable {

    /**
     * totalCount and pageSize are stored exactly as given; nothing here checks them against each
     * other or against the size of matchList.
     */
    private  int totalCount;
    private int pageSize;
    private int groupid;
    private int freqcnt;
    private int basefaceid;
    private int freqstarttime;
    /**
     * Null until setMatchList runs or XStream fills it, so callers must handle a missing list as
     * well as an empty one.
     */
    private List<MatchElement> matchList;
    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getGroupid() {
        return groupid;
    }

    public void setGroupid(int groupid) {
        this.groupid = groupid;
    }

    public int getFreqcnt() {
        return freqcnt;
    }

    public void setFreqcnt(int freqcnt) {
        this.freqcnt = freqcnt;
    }

    public int getBasefaceid() {
        return basefaceid;
    }

    public void setBasefaceid(int basefaceid) {
        this.basefaceid = basefaceid;
    }

    public int getFreqstarttime() {
        return freqstarttime;
    }

    public void setFreqstarttime(int freqstarttime) {
        this.freqstarttime = freqstarttime;
    }

    public List<MatchElement> getMatchList() {
        return matchList;
    }

    public void setMatchList(List<MatchElement> matchList) {
        this.matchList = matchList;
    }

    /**
     * MatchElement is a non-static inner class, so each instance holds a reference to an enclosing
     * SmartPicQueryResult and Java code can only create one through an outer instance, as in
     * outer.new MatchElement().
     */
    @XStreamAlias("matchElement")
    public class MatchElement implements Serializable {
        private int position;
        private int index;
        private int chn;
        private String type;
        private String subtype;
        private String pictime;
        private int picsize;
        private String bigFilename;
        private String baseFilename;
        private int similar;
        private String baseLibName;
        private String path;
        /**
         * Null until set; getFaceAttrList returns this same reference.
         */
        private List<FaceAttr> faceAttrList;
        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public int getChn() {
            return chn;
        }

        public void setChn(int chn) {
            this.chn = chn;
        }

        public String getPictime() {
            return pictime;
        }

        public void setPictime(String pictime) {
            this.pictime = pictime;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getSubtype() {
            return subtype;
        }

        public void setSubtype(String subtype) {
            this.subtype = subtype;
        }

        public int getPicsize() {
            return picsize;
        }

        public void setPicsize(int picsize) {
            this.picsize = picsize;
        }

        public String getBigFilename() {
            return bigFilename;
        }

        public void setBigFilename(String bigFilename) {
            this.bigFilename = bigFilename;
        }

        public String getBaseFilename() {
            return baseFilename;
        }

        public void setBaseFilename(String baseFilename) {
            this.baseFilename = baseFilename;
        }

        public int getSimilar() {
            return similar;
        }

        public void setSimilar(int similar) {
            this.similar = similar;
        }

        public String getBaseLibName() {
            return baseLibName;
        }

        public void setBaseLibName(String baseLibName) {
            this.baseLibName = baseLibName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Declared after its accessors, which Java allows; field order has no effect on how the
         * accessors behave.
         */
        private String name;

        public String getPicImagePath() {
            return picImagePath;
        }

        public void setPicImagePath(String picImagePath) {
            this.picImagePath = picImagePath;
        }

        /**
         * Like name, this field has accessors but is placed below them; it is null until
         * setPicImagePath is called.
         */
        private String picImagePath;

        public List<FaceAttr> getFaceAttrList() {
            return faceAttrList;
        }

        public void setFaceAttrList(List<FaceAttr> faceAttrList) {
            this.faceAttrList = faceAttrList;
        }
    }
}
