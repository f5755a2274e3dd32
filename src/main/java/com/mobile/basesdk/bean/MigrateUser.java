/*
 * Holds an origin user name and four destination fields for a migration request. It can be filled
 * field by field after the no-arg constructor, or all at once through the five-argument
 * constructor.
 */
package com.mobile.basesdk.bean;

public class MigrateUser {
    private String originalUserName;
    private String dstAliUserName;
    private String dstRegionId;
    private String dstAreaCode;
    private String dstAbbreviation;

    /**
     * Leaves all five strings null so callers can fill them through the setters.
     */
    public MigrateUser() {
    }


    /**
     * Takes the arguments in field declaration order, origin user name first, then the four
     * destination values.
     */
    public MigrateUser(String originalUserName, String dstAliUserName, String dstRegionId, String dstAreaCode, String dstAbbreviation) {
        this.originalUserName = originalUserName;
        this.dstAliUserName = dstAliUserName;
        this.dstRegionId = dstRegionId;
        this.dstAreaCode = dstAreaCode;
        this.dstAbbreviation = dstAbbreviation;
    }


    public String getOriginalUserName() {
        return originalUserName;
    }

    public void setOriginalUserName(String originalUserName) {
        this.originalUserName = originalUserName;
    }


    public String getDstAliUserName() {
        return dstAliUserName;
    }

    public void setDstAliUserName(String dstAliUserName) {
        this.dstAliUserName = dstAliUserName;
    }

    public String getDstRegionId() {
        return dstRegionId;
    }

    public void setDstRegionId(String dstRegionId) {
        this.dstRegionId = dstRegionId;
    }

    public String getDstAreaCode() {
        return dstAreaCode;
    }

    public void setDstAreaCode(String dstAreaCode) {
        this.dstAreaCode = dstAreaCode;
    }

    public String getDstAbbreviation() {
        return dstAbbreviation;
    }

    public void setDstAbbreviation(String dstAbbreviation) {
        this.dstAbbreviation = dstAbbreviation;
    }

    /**
     * Leaves out originalUserName, so logged output shows only the destination fields.
     */
    @Override
    public String toString() {
        return "MigrateUser{" +
                "dstAliUserName='" + dstAliUserName + '\'' +
                ", dstRegionId='" + dstRegionId + '\'' +
                ", dstAreaCode='" + dstAreaCode + '\'' +
                ", dstAbbreviation='" + dstAbbreviation + '\'' +
                '}';
    }
}
