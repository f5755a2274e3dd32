/*
 * Carries one face record as public fields: the face rectangle and image size, two picture byte
 * buffers each with its own length counter, alarm type, similarity and library keys, and identity
 * text held in 64-byte arrays. Callers can write the fields directly or go through the accessors,
 * which store and return references without copying. toString prints every field, including every
 * byte of each array.
 */
package com.mobile.basesdk.bean;

import java.util.Arrays;

public class FacePicData {

    /**
     * Each field is public as well as having accessors, so a direct write and a setter call reach
     * the same storage.
     */
    public int iFaceId;                //人脸ID
    public int iDrop;
    public int iFaceLevel;
    /**
     * Top, left, bottom and right are four independent ints. Nothing here checks that top is at
     * most bottom or left at most right.
     */
    public int tFaceRectTop;           //人脸在大图中位置信息
    public int tFaceRectLeft;           //人脸在大图中位置信息
    public int tFaceRectBottom;           //人脸在大图中位置信息
    public int tFaceRectRight;           //人脸在大图中位置信息
    public int iWidth;
    public int iHeight;
    public int iFaceAttrCount;         //人脸属性结构体个数
    public int iFaceAttrStructSize;    //属性结构体长度（用于扩展）
    /**
     * iDataLen is set apart from pcPicData and is never compared with pcPicData.length. A buffer
     * can therefore be longer or shorter than the count stored here.
     */
    public int iDataLen; //大图实际数据长度
    /**
     * Null until set.
     */
    public byte[] pcPicData;   //大图数据缓存区指针
    /**
     * Held as a long, unlike the int fields around it.
     */
    public long ullPts;             //时间戳
    /**
     * The setter accepts any int, so codes other than the four listed in the comment are stored
     * unchanged.
     */
    public int iAlramType; /*0:陌生人 1：黑名单报警 2：白名单 3:不需要告警*/

    public int             iSimilatity; //相似度
    public int             iLibKey;     //库中标识
    public int             iFaceKey;    //库中标识
    /**
     * This length pairs with pcNegPicData the same way iDataLen pairs with pcPicData, and is just
     * as independent of the array's real length.
     */
    public int             iNegPicLen;  //大图实际数据长度
    public byte[]          pcNegPicData; //大图数据缓存区指针
    public int             iNegPicType; /*大图类型0=实时提取，1=底库导入*/
    public int             iSex;   //0--未知 1--男 2--女
    public int             iNation;      //民族
    public int             iPlace;       //籍贯
    public int             iCertType;  //证件类型
    /**
     * The four text buffers are preallocated, so a fresh instance holds zero-filled 64-byte arrays
     * rather than null. Their setters replace the reference with whatever is passed, including
     * null or an array of another length.
     */
    public byte[]          cCertNum = new byte[64];//证件编号
    public byte[]          cBirthTime  = new byte[64];
    public byte[]          cName = new byte[64]; //姓名
    public byte[]          cLibName = new byte[64];

    /**
     * Accessor names append the field name unchanged after get or set, so prefixes such as i, t
     * and c stay lowercase, as in getiFaceId and gettFaceRectTop.
     */
    public int getiFaceId() {
        return iFaceId;
    }

    public void setiFaceId(int iFaceId) {
        this.iFaceId = iFaceId;
    }

    public int getiDrop() {
        return iDrop;
    }

    public void setiDrop(int iDrop) {
        this.iDrop = iDrop;
    }

    public int getiFaceLevel() {
        return iFaceLevel;
    }

    public void setiFaceLevel(int iFaceLevel) {
        this.iFaceLevel = iFaceLevel;
    }

    public int gettFaceRectTop() {
        return tFaceRectTop;
    }

    public void settFaceRectTop(int tFaceRectTop) {
        this.tFaceRectTop = tFaceRectTop;
    }

    public int gettFaceRectLeft() {
        return tFaceRectLeft;
    }

    public void settFaceRectLeft(int tFaceRectLeft) {
        this.tFaceRectLeft = tFaceRectLeft;
    }

    public int gettFaceRectBottom() {
        return tFaceRectBottom;
    }

    public void settFaceRectBottom(int tFaceRectBottom) {
        this.tFaceRectBottom = tFaceRectBottom;
    }

    public int gettFaceRectRight() {
        return tFaceRectRight;
    }

    public void settFaceRectRight(int tFaceRectRight) {
        this.tFaceRectRight = tFaceRectRight;
    }

    public int getiWidth() {
        return iWidth;
    }

    public void setiWidth(int iWidth) {
        this.iWidth = iWidth;
    }

    public int getiHeight() {
        return iHeight;
    }

    public void setiHeight(int iHeight) {
        this.iHeight = iHeight;
    }

    public int getiFaceAttrCount() {
        return iFaceAttrCount;
    }

    public void setiFaceAttrCount(int iFaceAttrCount) {
        this.iFaceAttrCount = iFaceAttrCount;
    }

    public int getiFaceAttrStructSize() {
        return iFaceAttrStructSize;
    }

    public void setiFaceAttrStructSize(int iFaceAttrStructSize) {
        this.iFaceAttrStructSize = iFaceAttrStructSize;
    }

    public int getiDataLen() {
        return iDataLen;

    }

    public void setiDataLen(int iDataLen) {
        this.iDataLen = iDataLen;
    }

    public byte[] getPcPicData() {
        return pcPicData;
    }

    /**
     * Keeps the caller's array itself, so later writes the caller makes to that array show up
     * here.
     */
    public void setPcPicData(byte[] pcPicData) {
        this.pcPicData = pcPicData;
    }

    public long getUllPts() {
        return ullPts;
    }

    public void setUllPts(long ullPts) {
        this.ullPts = ullPts;
    }

    public int getiAlramType() {
        return iAlramType;
    }

    public void setiAlramType(int iAlramType) {
        this.iAlramType = iAlramType;
    }

    public int getiSimilatity() {
        return iSimilatity;
    }

    public void setiSimilatity(int iSimilatity) {
        this.iSimilatity = iSimilatity;
    }

    public int getiLibKey() {
        return iLibKey;
    }

    public void setiLibKey(int iLibKey) {
        this.iLibKey = iLibKey;
    }

    public int getiFaceKey() {
        return iFaceKey;
    }

    public void setiFaceKey(int iFaceKey) {
        this.iFaceKey = iFaceKey;
    }

    public int getiNegPicLen() {
        return iNegPicLen;
    }

    public void setiNegPicLen(int iNegPicLen) {
        this.iNegPicLen = iNegPicLen;
    }

    public byte[] getPcNegPicData() {
        return pcNegPicData;
    }

    public void setPcNegPicData(byte[] pcNegPicData) {
        this.pcNegPicData = pcNegPicData;
    }

    public int getiNegPicType() {
        return iNegPicType;
    }

    public void setiNegPicType(int iNegPicType) {
        this.iNegPicType = iNegPicType;
    }

    public int getiSex() {
        return iSex;
    }

    public void setiSex(int iSex) {
        this.iSex = iSex;
    }

    public int getiNation() {
        return iNation;
    }

    public void setiNation(int iNation) {
        this.iNation = iNation;
    }

    public int getiPlace() {
        return iPlace;
    }

    public void setiPlace(int iPlace) {
        this.iPlace = iPlace;
    }

    public int getiCertType() {
        return iCertType;
    }

    public void setiCertType(int iCertType) {
        this.iCertType = iCertType;
    }

    public byte[] getcCertNum() {
        return cCertNum;
    }

    /**
     * Replaces the preallocated 64-byte buffer. The new array's length is not checked.
     */
    public void setcCertNum(byte[] cCertNum) {
        this.cCertNum = cCertNum;
    }

    public byte[] getcBirthTime() {
        return cBirthTime;
    }

    public void setcBirthTime(byte[] cBirthTime) {
        this.cBirthTime = cBirthTime;
    }

    public byte[] getcName() {
        return cName;
    }

    public void setcName(byte[] cName) {
        this.cName = cName;
    }

    public byte[] getcLibName() {
        return cLibName;
    }

    public void setcLibName(byte[] cLibName) {
        this.cLibName = cLibName;
    }

    /**
     * Arrays.toString writes each byte of all six arrays as a decimal number, so the string grows
     * with picture size. For example, a 10,000-byte pcPicData adds 10,000 numbers, and a null
     * array prints as "null".
     */
    @Override
    public String toString() {
        return "FacePicData{" +
                "iFaceId=" + iFaceId +
                ", iDrop=" + iDrop +
                ", iFaceLevel=" + iFaceLevel +
                ", tFaceRectTop=" + tFaceRectTop +
                ", tFaceRectLeft=" + tFaceRectLeft +
                ", tFaceRectBottom=" + tFaceRectBottom +
                ", tFaceRectRight=" + tFaceRectRight +
                ", iWidth=" + iWidth +
                ", iHeight=" + iHeight +
                ", iFaceAttrCount=" + iFaceAttrCount +
                ", iFaceAttrStructSize=" + iFaceAttrStructSize +
                ", iDataLen=" + iDataLen +
                ", pcPicData=" + Arrays.toString(pcPicData) +
                ", ullPts=" + ullPts +
                ", iAlramType=" + iAlramType +
                ", iSimilatity=" + iSimilatity +
                ", iLibKey=" + iLibKey +
                ", iFaceKey=" + iFaceKey +
                ", iNegPicLen=" + iNegPicLen +
                ", pcNegPicData=" + Arrays.toString(pcNegPicData) +
                ", iNegPicType=" + iNegPicType +
                ", iSex=" + iSex +
                ", iNation=" + iNation +
                ", iPlace=" + iPlace +
                ", iCertType=" + iCertType +
                ", cCertNum=" + Arrays.toString(cCertNum) +
                ", cBirthTime=" + Arrays.toString(cBirthTime) +
                ", cName=" + Arrays.toString(cName) +
                ", cLibName=" + Arrays.toString(cLibName) +
                '}';
    }
}
