/*
 * Maps a ChanBasicCapList XML reply into nested objects for XStream. Each repeated capTypeList
 * child becomes a CapTypeLayout with a name, a support flag, an optional subCap block and any
 * number of SmartTypeCap entries. Each SmartTypeCap wraps one MainType pair of Type and IsSupport.
 * The types hold no logic, so callers walk the tree downward from getCapTypeList.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;

@XStreamAlias("ChanBasicCapList")
public class CGIChanBasicCapListBean {

    /**
     * Implicit list: capTypeList elements sit directly under the root, with no wrapping list
     * element.
     */
    @XStreamImplicit(itemFieldName = "capTypeList")
    private ArrayList<CapTypeLayout> capTypeList;

    public ArrayList<CapTypeLayout> getCapTypeList() {
        return capTypeList;
    }

    public void setCapTypeList(ArrayList<CapTypeLayout> capTypeList) {
        this.capTypeList = capTypeList;
    }

    /**
     * One capability entry; capType and support map to child elements with the same names.
     */
    public class CapTypeLayout {
        private String capType;
        private boolean support;

        /**
         * The subCap element is held in a field with a different name, so this alias is what binds
         * the two.
         */
        @XStreamAlias("subCap")
        private SubCap subCaps;

        /**
         * Repeated SmartTypeCap elements appear directly inside the entry and are gathered here in
         * document order.
         */
        @XStreamImplicit(itemFieldName = "SmartTypeCap")
        private ArrayList<SmartTypeCap> smartTypeCaps;

        public String getCapType() {
            return capType;
        }

        public void setCapType(String capType) {
            this.capType = capType;
        }

        public boolean getSupport() {
            return support;
        }

        public void setSupport(boolean support) {
            this.support = support;
        }

        public SubCap getSubCaps() {
            return subCaps;
        }

        public void setSubCaps(SubCap subCaps) {
            this.subCaps = subCaps;
        }

        public ArrayList<SmartTypeCap> getSmartTypeCaps() {
            return smartTypeCaps;
        }

        public void setSmartTypeCaps(ArrayList<SmartTypeCap> smartTypeCaps) {
            this.smartTypeCaps = smartTypeCaps;
        }

        /**
         * Returns the same field as getSupport; the two accessors exist side by side.
         */
        public boolean isSupport() {
            return support;
        }
    }



    public class SubCap {

        private int supportSoundSampleNum;
        private int supportSoundCustomNum;

        /**
         * Each repeated supportSmartType child adds one string to this list.
         */
        @XStreamImplicit(itemFieldName = "supportSmartType")
        private ArrayList<String> supportSmartType;

        public int getSupportSoundSampleNum() {
            return supportSoundSampleNum;
        }

        public void setSupportSoundSampleNum(int supportSoundSampleNum) {
            this.supportSoundSampleNum = supportSoundSampleNum;
        }

        public int getSupportSoundCustomNum() {
            return supportSoundCustomNum;
        }

        public void setSupportSoundCustomNum(int supportSoundCustomNum) {
            this.supportSoundCustomNum = supportSoundCustomNum;
        }

        public ArrayList<String> getSupportSmartType() {
            return supportSmartType;
        }

        public void setSupportSmartType(ArrayList<String> supportSmartType) {
            this.supportSmartType = supportSmartType;
        }

    }

    @XStreamAlias("SmartTypeCap")
    public class SmartTypeCap {
        @XStreamAlias("MainType")
        private MainType mainType;

        public MainType getMainType() {
            return mainType;
        }

        public void setMainType(MainType mainType) {
            this.mainType = mainType;
        }
    }

    public class MainType {
        @XStreamAlias("Type")
        private String type;

        /**
         * Maps the IsSupport element; its setter is named setSupport, not setIsSupport.
         */
        @XStreamAlias("IsSupport")
        private boolean isSupport;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public boolean isSupport() {
            return isSupport;
        }

        public void setSupport(boolean support) {
            isSupport = support;
        }
    }
}
