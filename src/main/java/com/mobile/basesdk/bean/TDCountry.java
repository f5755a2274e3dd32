/*
 * Plain public-field holder for one entry: code, abbreviation, area name, pinyin and ISO code.
 */
package com.mobile.basesdk.bean;

/**
 * 服务器返回地址实体类
 */
public class TDCountry {
    public String code;
    public String domainAbbreviation;
    public String areaName;
    public String pinyin;
    public String isoCode;
}
