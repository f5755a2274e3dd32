/*
 * A serializable holder for the face-recognition details of one alarm: strings for names, ids,
 * times, image data and file names, and ints for type, sex, nation, similar and size values. No
 * field is computed or checked; each setter stores its argument as given, and each getter returns
 * the stored value unchanged. Some fields have a setter but no getter here, so this class only
 * writes them, and they are carried on in the object's serialized form.
 */
package com.mobile.commonlibrary.business.alarmModule.bean;

import java.io.Serializable;

/**
 * Face recognition details of an alarm; the field names are the keys of the "faceAlarmInfo" JSON object.
 */
public class FaceAlarmInfo implements Serializable {
    /**
     * Until a setter or the parser fills them, String fields stay null and int fields stay 0. A
     * caller of getSimilar or getSex therefore cannot tell a real 0 from a value that was never
     * given.
     */
    private String baseFileName;
    private String baseLibName;
    private String baseStrImg;
    private String bigFileName;
    private String bigStrImg;
    private String birthdayEnd;
    private String birthdayStart;
    /**
     * Fields are read by name for the JSON object and also make up the Java serialized form, so
     * renaming or retyping one changes both mappings.
     */
    private int certificateType;
    private String chnName;
    private int dsp;
    private String faceAlarmTime;
    private int faceAlarmType;
    private String faceAttr;
    private int faceAttrSize;
    private int faceFileSize;
    private String faceId;
    private String faceUuid;
    /**
     * Keep the spelling lenth as it stands, since the field name is the key it maps to.
     */
    private int lenth;
    private String libId;
    private String libUuid;
    private String libVersion;
    private String licenseNum;
    private String name;
    private int nation;
    private String picName;
    private int place;
    private String reserved;
    /**
     * The key is the field name sId. Renaming the accessors getSId or setSId does not change it,
     * but renaming the field does.
     */
    private String sId;
    private int sex;
    private int similar;
    private String smallStrImg;
    private String smlFileName;
    private String strDesc;
    private String strName;
    private String strReserved;

    /**
     * Returns the stored reference with no copy or default, so it may be null.
     */
    public String getBaseFileName() {
        return baseFileName;
    }

    public void setBaseFileName(String baseFileName) {
        this.baseFileName = baseFileName;
    }

    public String getBaseLibName() {
        return baseLibName;
    }

    public void setBaseLibName(String baseLibName) {
        this.baseLibName = baseLibName;
    }

    public String getBaseStrImg() {
        return baseStrImg;
    }

    public void setBaseStrImg(String baseStrImg) {
        this.baseStrImg = baseStrImg;
    }

    public String getBigFileName() {
        return bigFileName;
    }

    public void setBigFileName(String bigFileName) {
        this.bigFileName = bigFileName;
    }

    public String getBigStrImg() {
        return bigStrImg;
    }

    public void setBigStrImg(String bigStrImg) {
        this.bigStrImg = bigStrImg;
    }

    /**
     * birthdayEnd and birthdayStart are only set here. Nothing in the class compares them or
     * checks that start comes before end.
     */
    public void setBirthdayEnd(String birthdayEnd) {
        this.birthdayEnd = birthdayEnd;
    }

    public void setBirthdayStart(String birthdayStart) {
        this.birthdayStart = birthdayStart;
    }

    public void setCertificateType(int certificateType) {
        this.certificateType = certificateType;
    }

    public String getChnName() {
        return chnName;
    }

    public void setChnName(String chnName) {
        this.chnName = chnName;
    }

    public void setDsp(int dsp) {
        this.dsp = dsp;
    }

    public String getFaceAlarmTime() {
        return faceAlarmTime;
    }

    public void setFaceAlarmTime(String faceAlarmTime) {
        this.faceAlarmTime = faceAlarmTime;
    }

    public int getFaceAlarmType() {
        return faceAlarmType;
    }

    public void setFaceAlarmType(int faceAlarmType) {
        this.faceAlarmType = faceAlarmType;
    }

    public void setFaceAttr(String faceAttr) {
        this.faceAttr = faceAttr;
    }

    public void setFaceAttrSize(int faceAttrSize) {
        this.faceAttrSize = faceAttrSize;
    }

    public void setFaceFileSize(int faceFileSize) {
        this.faceFileSize = faceFileSize;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public void setFaceUuid(String faceUuid) {
        this.faceUuid = faceUuid;
    }

    public void setLenth(int lenth) {
        this.lenth = lenth;
    }

    public void setLibId(String libId) {
        this.libId = libId;
    }

    public void setLibUuid(String libUuid) {
        this.libUuid = libUuid;
    }

    public void setLibVersion(String libVersion) {
        this.libVersion = libVersion;
    }

    public void setLicenseNum(String licenseNum) {
        this.licenseNum = licenseNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNation(int nation) {
        this.nation = nation;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public void setPlace(int place) {
        this.place = place;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public String getSId() {
        return sId;
    }

    public void setSId(String sId) {
        this.sId = sId;
    }

    /**
     * Returns the raw int that was set. This class maps no sex value to text.
     */
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getSimilar() {
        return similar;
    }

    /**
     * Any int is accepted, including negative ones. No range is checked, so callers that show or
     * compare similar must handle whatever the alarm carried.
     */
    public void setSimilar(int similar) {
        this.similar = similar;
    }

    public String getSmallStrImg() {
        return smallStrImg;
    }

    public void setSmallStrImg(String smallStrImg) {
        this.smallStrImg = smallStrImg;
    }

    public String getSmlFileName() {
        return smlFileName;
    }

    public void setSmlFileName(String smlFileName) {
        this.smlFileName = smlFileName;
    }

    public void setStrDesc(String strDesc) {
        this.strDesc = strDesc;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    /**
     * Like every setter above, this stores its argument unchanged, including null or an empty
     * string.
     */
    public void setStrReserved(String strReserved) {
        this.strReserved = strReserved;
    }
}
