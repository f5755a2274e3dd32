/*
 * Binds a SmartAbility tree in which a SmartCapList wrapper holds SmartTypeCap entries, and each
 * entry pairs one MainType element with a SubTypeList wrapper of subtype entries. Neither list
 * field has @XStreamImplicit, so XStream expects those named wrapper elements with the items
 * inside them. The three nested types are non-static inner classes, so code that builds them
 * directly needs a CGISmartAbilityBean to own them.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

@XStreamAlias("SmartAbility")
public class CGISmartAbilityBean {


    @XStreamAlias("SmartCapList")
    private List<SmartTypeCap> smartTypeCaps;

    @XStreamAlias("SmartTypeCap")
    public class SmartTypeCap{
        @XStreamAlias("MainType")
        private MainType mainType;
        @XStreamAlias("SubTypeList")
        private List<Subtype> subtypes;

        public MainType getMainType() {
            return mainType;
        }

        public void setMainType(MainType mainType) {
            this.mainType = mainType;
        }

        public List<Subtype> getSubtypes() {
            return subtypes;
        }

        public void setSubtypes(List<Subtype> subtypes) {
            this.subtypes = subtypes;
        }
    }

    /**
     * Has no class-level alias, so its element name comes from the MainType field alias in
     * SmartTypeCap; IsSupport reads false when that element is missing.
     */
    public class MainType {
        @XStreamAlias("Type")
        private String type;
        @XStreamAlias("IsSupport")
        private boolean isSupport;
        @XStreamAlias("IsSupportRuleNum")
        private int isSupportRuleNum;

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

    @XStreamAlias("subtype")
    public class Subtype{
        @XStreamAlias("Type")
        private String type;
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

    public List<SmartTypeCap> getSmartTypeCaps() {
        return smartTypeCaps;
    }


    public void setSmartTypeCaps(List<SmartTypeCap> smartTypeCaps) {
        this.smartTypeCaps = smartTypeCaps;
    }


}
