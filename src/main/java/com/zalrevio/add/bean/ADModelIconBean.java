/*
 * Holds one device model's configuration as parsed by ADModelIconManager: the six-character SN
 * prefix it belongs to, a product type code, and a list of image entries, each pairing a path with
 * a type code.
 */
package com.zalrevio.add.bean;

import java.util.ArrayList;

public class ADModelIconBean {
    /**
     * Equals the first six characters of the device SN; ADModelIconManager uses it as the map key.
     */
    private String internalBarCode;
    private int productType;
    /**
     * Stays null when the response had no specImgInfos array, which makes containsSNDeviceIcon
     * return false.
     */
    private ArrayList<SpecImgInfo> specImgList;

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

    public ArrayList<SpecImgInfo> getSpecImgList() {
        return specImgList;
    }

    public void setSpecImgList(ArrayList<SpecImgInfo> specImgList) {
        this.specImgList = specImgList;
    }

    /**
     * One image entry; its type is matched against the AD_MODEL_ICON_* constants by
     * getDeviceIconPath.
     */
    public static class SpecImgInfo {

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
