/*
 * Holds the settings for a custom camera session, set through plain getters and setters and passed
 * between components as a Parcelable. writeToParcel and the Parcel constructor handle the same ten
 * fields in the same order: ints and strings directly, and each boolean as one byte. Any field
 * that is added, removed or moved must change in both places in step, or later values are read
 * from the wrong offsets. CREATOR is what Android uses to rebuild instances, and the field
 * defaults apply only to objects built with the no-argument constructor.
 */
package com.dranonix.bclphoto.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 定制拍照的参数，可有拍照背景图，是否支持裁剪，人脸检测及识别等
 */
public class CustomCameraOptions implements Parcelable {

    /** 定制的背景图 **/
    private int bgResourceId;
    /** 拍照后是否裁剪 **/
    private boolean needCrop;
    /** 宽 **/
    private int cropAspectRatioX;
    /** 高 **/
    private int cropAspectRatioY;
    /** 拍照时上方提示文字 **/
    private String tipText;
    /** 唯一 id 标记 **/
    private String requestId;
    /** 压缩后最大的文件大小 **/
    private int compressImageSize = -1;
    /** 是否进行人脸检测 **/
    private boolean detectFace = false;
    /** 是否进行人脸识别 **/
    private boolean scanAnalysis = false;
    /** 人脸质量 **/
    private int faceQuality = 0;

    /** 图片裁剪支持的最小尺寸 **/
    public static final int IMAGE_CROSS_MIN_SIZE = 100;

    public int getBgResourceId() {
        return bgResourceId;
    }

    public void setBgResourceId(int bgResourceId) {
        this.bgResourceId = bgResourceId;
    }

    public boolean isNeedCrop() {
        return needCrop;
    }

    public void setNeedCrop(boolean needCrop) {
        this.needCrop = needCrop;
    }

    public String getTipText() {
        return tipText;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public int getCompressImageSize() {
        return compressImageSize;
    }

    public void setCompressImageSize(int compressImageSize) {
        this.compressImageSize = compressImageSize;
    }

    public int getCropAspectRatioX() {
        return cropAspectRatioX;
    }

    public void setCropAspectRatioX(int cropAspectRatioX) {
        this.cropAspectRatioX = cropAspectRatioX;
    }

    public int getCropAspectRatioY() {
        return cropAspectRatioY;
    }

    public void setCropAspectRatioY(int cropAspectRatioY) {
        this.cropAspectRatioY = cropAspectRatioY;
    }

    public boolean isDetectFace() {
        return detectFace;
    }

    public void setDetectFace(boolean detectFace) {
        this.detectFace = detectFace;
    }

    public boolean isScanAnalysis() {
        return scanAnalysis;
    }

    public void setScanAnalysis(boolean scanAnalysis) {
        this.scanAnalysis = scanAnalysis;
    }

    public int getFaceQuality() {
        return faceQuality;
    }

    /**
     * 设置人脸质量过滤值
     *
     * @param quality 人脸质量过滤值
     */
    public void setFaceQuality(int quality) {
        this.faceQuality = quality;
    }

    public CustomCameraOptions() {
    }

    protected CustomCameraOptions(Parcel in) {
        bgResourceId = in.readInt();
        // A boolean comes back true for any nonzero byte, and writeToParcel only ever writes 1 or
        // 0.
        needCrop = in.readByte() != 0;
        cropAspectRatioX = in.readInt();
        cropAspectRatioY = in.readInt();
        // readString returns null when null was written, so tipText and requestId may still be
        // null after a round trip.
        tipText = in.readString();
        requestId = in.readString();
        // Read after the two strings to match the write order; the -1 default is overwritten here
        // by whatever was sent.
        compressImageSize = in.readInt();
        detectFace = in.readByte() != 0;
        scanAnalysis = in.readByte() != 0;
        faceQuality = in.readInt();
    }

    public static final Creator<CustomCameraOptions> CREATOR = new Creator<CustomCameraOptions>() {
        @Override
        public CustomCameraOptions createFromParcel(Parcel in) {
            return new CustomCameraOptions(in);
        }

        @Override
        public CustomCameraOptions[] newArray(int size) {
            // Sized array for Parcelable containers; its slots start out null.
            return new CustomCameraOptions[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bgResourceId);
        // Each boolean is packed as 1 or 0 in a single byte, the form the constructor decodes.
        dest.writeByte((byte) (needCrop ? 1 : 0));
        dest.writeInt(cropAspectRatioX);
        dest.writeInt(cropAspectRatioY);
        dest.writeString(tipText);
        dest.writeString(requestId);
        dest.writeInt(compressImageSize);
        dest.writeByte((byte) (detectFace ? 1 : 0));
        dest.writeByte((byte) (scanAnalysis ? 1 : 0));
        dest.writeInt(faceQuality);
    }
}
