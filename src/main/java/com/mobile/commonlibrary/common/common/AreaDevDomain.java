package com.mobile.commonlibrary.common.common;

/**
 * The device server domain of an area (abbreviation = the area's domain abbreviation, e.g. "CN"), saved as JSON.
 */
public class AreaDevDomain {
    private String abbreviation;
    private String domainName;

    public String getAbbreviation() {
        return abbreviation;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }
}
