/*
 * Plain data holder for a device model: an int model type, an internal bar code, a product type, a
 * set of int capability flags and a list of spec images held as nested SpecImgInfo entries. Every
 * member is a field with a getter and setter. Nothing is computed or checked, so callers decide
 * what each int flag value means. The outer class and SpecImgInfo both implement Serializable, so
 * a whole instance, list included, can be written with Java serialization.
 */
package com.mobile.tddatasdk.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes it, and previously serialized instances can then no longer be read
 * back.
 */
public class ADModelIconBean implements Serializable {

    private int deviceModelType;
    private String internalBarCode;
    private int productType;
    /**
     * The capability flags are plain ints with no boolean conversion. Each is 0 until its setter
     * is called.
     */
    private int iSupportWiredAdd;
    private int iSupportAp;
    private int iSupportIndicatorLight;
    private int iSupportBatteryWifi;
    private int iSupportBluetooth;
    private int isSupportSuperGestureZoom;
    /**
     * 是否支持多镜头非拼接
     */
    private int isDualLensNonStitching;
    private ArrayList<SpecImgInfo> specImgList;

    private int isSupportBatteryShakeMachine;

    public int getDeviceModelType() {
        return deviceModelType;
    }

    public void setDeviceModelType(int deviceModelType) {
        this.deviceModelType = deviceModelType;
    }

    public String getInternalBarCode() {
        return internalBarCode;
    }

    public void setInternalBarCode(String internalBarCode) {
        this.internalBarCode = internalBarCode;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    /**
     * The accessor keeps the field's lowercase prefix after "get", giving getiSupportWiredAdd
     * rather than a capitalised form. The other "iSupport" flags follow the same pattern.
     */
    public int getiSupportWiredAdd() {
        return iSupportWiredAdd;
    }

    public void setiSupportWiredAdd(int iSupportWiredAdd) {
        this.iSupportWiredAdd = iSupportWiredAdd;
    }

    public int getiSupportAp() {
        return iSupportAp;
    }

    public void setiSupportAp(int iSupportAp) {
        this.iSupportAp = iSupportAp;
    }

    public int getiSupportIndicatorLight() {
        return iSupportIndicatorLight;
    }

    public void setiSupportIndicatorLight(int iSupportIndicatorLight) {
        this.iSupportIndicatorLight = iSupportIndicatorLight;
    }

    public int getiSupportBatteryWifi() {
        return iSupportBatteryWifi;
    }

    public void setiSupportBatteryWifi(int iSupportBatteryWifi) {
        this.iSupportBatteryWifi = iSupportBatteryWifi;
    }

    public int getiSupportBluetooth() {
        return iSupportBluetooth;
    }

    public void setiSupportBluetooth(int iSupportBluetooth) {
        this.iSupportBluetooth = iSupportBluetooth;
    }

    public int getIsSupportSuperGestureZoom() {
        return isSupportSuperGestureZoom;
    }

    public void setIsSupportSuperGestureZoom(int isSupportSuperGestureZoom) {
        this.isSupportSuperGestureZoom = isSupportSuperGestureZoom;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes show up in this
     * bean. It is null until setSpecImgList is called.
     */
    public ArrayList<SpecImgInfo> getSpecImgList() {
        return specImgList;
    }

    public void setSpecImgList(ArrayList<SpecImgInfo> specImgList) {
        this.specImgList = specImgList;
    }

    public void setIsSupportBatteryShakeMachine(int isSupportBatteryShakeMachine) {
        this.isSupportBatteryShakeMachine = isSupportBatteryShakeMachine;
    }

    public int getIsSupportBatteryShakeMachine() {
        return isSupportBatteryShakeMachine;
    }

    public int getIsDualLensNonStitching() {
        return isDualLensNonStitching;
    }

    public void setIsDualLensNonStitching(int isDualLensNonStitching) {
        this.isDualLensNonStitching = isDualLensNonStitching;
    }

    /**
     * Static, so it needs no outer instance. It is Serializable because its instances sit inside
     * specImgList, and a non-serializable element would make serializing the outer bean fail.
     */
    public static class SpecImgInfo implements Serializable {

        /**
         * 规格图片地址
         */
        private String imgInfoPath;
        private int imgInfoType;

        public String getImgInfoPath() {
            return imgInfoPath;
        }

        public void setImgInfoPath(String imgInfoPath) {
            this.imgInfoPath = imgInfoPath;
        }

        public int getImgInfoType() {
            return imgInfoType;
        }

        public void setImgInfoType(int imgInfoType) {
            this.imgInfoType = imgInfoType;
        }

    }
}
