/*
 * Country or area entry for a selectable list. It holds the code, domain abbreviation, display
 * name and pinyin, plus UI flags for selection, search match and whether a group header shows,
 * with that header's start letter. It implements Parcelable so instances can travel in Android
 * Bundles or Intents. writeToParcel writes the fields in one fixed order, the Parcel constructor
 * reads them back in that same order, and CREATOR connects the two.
 */
package com.mobile.commonlibrary.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CountryInfoBean implements Parcelable {

    /**
     * code : AF
     * domainAbbreviation : af
     * areaName : 阿富汗
     */

    private String code;
    private String domainAbbreviation;
    private String areaName;
    private String pinyin;
    private boolean isSelect;
    private boolean isSearch;
    private boolean isShowHeader;
    private String startLetter;


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDomainAbbreviation() {
        return domainAbbreviation;
    }

    public void setDomainAbbreviation(String domainAbbreviation) {
        this.domainAbbreviation = domainAbbreviation;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isSearch() {
        return isSearch;
    }

    public void setSearch(boolean search) {
        isSearch = search;
    }

    public boolean isShowHeader() {
        return isShowHeader;
    }

    public void setShowHeader(boolean showHeader) {
        isShowHeader = showHeader;
    }

    public String getStartLetter() {
        return startLetter;
    }

    public void setStartLetter(String startLetter) {
        this.startLetter = startLetter;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.domainAbbreviation);
        dest.writeString(this.areaName);
        dest.writeString(this.pinyin);
        // Each boolean goes out as one byte, 1 or 0, which the Parcel constructor turns back into
        // a flag with readByte() != 0.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSearch ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowHeader ? (byte) 1 : (byte) 0);
        dest.writeString(this.startLetter);
    }

    public CountryInfoBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or reordering a
     * field in one method but not the other shifts every later read.
     */
    protected CountryInfoBean(Parcel in) {
        this.code = in.readString();
        this.domainAbbreviation = in.readString();
        this.areaName = in.readString();
        this.pinyin = in.readString();
        this.isSelect = in.readByte() != 0;
        this.isSearch = in.readByte() != 0;
        this.isShowHeader = in.readByte() != 0;
        this.startLetter = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel and to
     * allocate typed arrays of them.
     */
    public static final Parcelable.Creator<CountryInfoBean> CREATOR = new Parcelable.Creator<CountryInfoBean>() {
        @Override
        public CountryInfoBean createFromParcel(Parcel source) {
            return new CountryInfoBean(source);
        }

        @Override
        public CountryInfoBean[] newArray(int size) {
            return new CountryInfoBean[size];
        }
    };
}
