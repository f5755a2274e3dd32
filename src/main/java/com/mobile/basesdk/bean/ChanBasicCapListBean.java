/*
 * Parses a ChanBasicCapList element describing one channel capability: its type, whether it is
 * supported, and any number of subCap and SmartTypeCap entries, each mapped through XStream. A
 * SubCap contributes a list of supportType strings, and each SmartTypeCap holds one MainType with
 * a Type string and an IsSupport flag. CGIWithBrightnessCapabilitiesBean uses the same root alias
 * but reads capTypeList as a list instead of a single object.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;

@XStreamAlias("ChanBasicCapList")
public class ChanBasicCapListBean {

    /**
     * capTypeList is read as one CapTypeLayout, so a single capTypeList element is expected under
     * the root.
     */
    @XStreamAlias("capTypeList")
    private CapTypeLayout capTypeList;

    public CapTypeLayout getCapTypeList() {
        return capTypeList;
    }

    public void setCapTypeList(CapTypeLayout capTypeList) {
        this.capTypeList = capTypeList;
    }

    public class CapTypeLayout{
        private String capType;
        /**
         * support is a boolean here, whereas CGIWithBrightnessCapabilitiesBean keeps it as a
         * String. Its getter is named getSupport, not isSupport.
         */
        private boolean support;
        /**
         * subCap elements appear directly inside capTypeList with no wrapper, one SubCap each in
         * document order. If none appear, the list stays null.
         */
        @XStreamImplicit(itemFieldName = "subCap")
        private ArrayList<SubCap> subCaps;
        /**
         * SmartTypeCap entries are collected the same way and also stay null when absent.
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

        public ArrayList<SubCap> getSubCaps() {
            return subCaps;
        }

        public void setSubCaps(ArrayList<SubCap> subCaps) {
            this.subCaps = subCaps;
        }

        public ArrayList<SmartTypeCap> getSmartTypeCaps() {
            return smartTypeCaps;
        }

        public void setSmartTypeCaps(ArrayList<SmartTypeCap> smartTypeCaps) {
            this.smartTypeCaps = smartTypeCaps;
        }
    }

    @XStreamAlias("SmartTypeCap")
    public class SmartTypeCap{
        /**
         * The MainType child element is read as one MainType object. The field and the type share
         * the name MainType.
         */
        @XStreamAlias("MainType")
        private MainType MainType;

        public MainType getMainType() {
            return MainType;
        }

        public void setMainType(MainType MainType) {
            this.MainType = MainType;
        }
    }


    public class SubCap{
        /**
         * Each supportType child's text is added as one string, and with none the list stays null.
         */
        @XStreamImplicit(itemFieldName = "supportType")
        private ArrayList<String> supportType;

        public ArrayList<String> getSupportType() {
            return supportType;
        }

        public void setSupportType(ArrayList<String> supportType) {
            this.supportType = supportType;
        }
    }

    public class MainType{
        /**
         * The aliases map the capitalised IsSupport and Type elements onto the lower-case fields.
         */
        @XStreamAlias("IsSupport")
        private boolean isSupport;
        @XStreamAlias("Type")
        private String type;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public boolean isSupport() {
            return isSupport;
        }

        /**
         * With getter isSupport and setter setSupport, bean tools see a property named support,
         * not isSupport.
         */
        public void setSupport(boolean support) {
            isSupport = support;
        }
    }

}
