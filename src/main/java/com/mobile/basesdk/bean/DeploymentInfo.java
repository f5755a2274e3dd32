/*
 * Holds the data of one face library entry: a library id, a file name, a file size and an MD5
 * string, a target's name, birth date, card type and number, nation, sex, country, company and
 * address, and a channel. Every field is a plain value with a getter and setter and no checks, so
 * ints start at 0 and strings at null. Nothing here computes cFileMD5 from the file or checks
 * fileSize against its length; both are only stored.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeploymentInfo implements Serializable {

    /**
     * Stored as given; nothing here checks that a library with this id exists.
     */
    private int faceLibId;
    private String fileName;
    private int targetNativeId;
    private String cardNum;
    /**
     * Kept as a string, with no date parsing or format check.
     */
    private String targetBirthDate;
    private String company;
    private String address;
    private String targetName;
    /**
     * Plain int codes; nothing here limits them to a set of values.
     */
    private int targetNation;
    private int cardType;
    private int sex;
    private int countryId;
    /**
     * An int, so this field cannot hold a size above 2147483647 bytes.
     */
    private int fileSize;
    private String cFileMD5;
    private int channel;

    public int getFaceLibId() {
        return faceLibId;
    }

    public void setFaceLibId(int faceLibId) {
        this.faceLibId = faceLibId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getTargetNativeId() {
        return targetNativeId;
    }

    public void setTargetNativeId(int targetNativeId) {
        this.targetNativeId = targetNativeId;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getTargetBirthDate() {
        return targetBirthDate;
    }

    public void setTargetBirthDate(String targetBirthDate) {
        this.targetBirthDate = targetBirthDate;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public int getTargetNation() {
        return targetNation;
    }

    public void setTargetNation(int targetNation) {
        this.targetNation = targetNation;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * The accessors are named getcFileMD5 and setcFileMD5 after the field, keeping its lowercase c
     * prefix, and callers use these exact names.
     */
    public String getcFileMD5() {
        return cFileMD5;
    }

    public void setcFileMD5(String cFileMD5) {
        this.cFileMD5 = cFileMD5;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

}
