package com.mobile.common.po;

/**
 * The codes are fixed numbers and not consecutive, so keep them as literals rather than positions
 * in a list.
 */
public class PoImageFormat {
    public static final int PO_IMAGE_FORMAT_JPG = 0; //正常 JPG
    public static final int PO_IMAGE_FORMAT_BMP = 1; //BMP 普通旋转模式
    public static final int PO_IMAGE_FORMAT_FAST_JPG = 6; //快速 JPG
}
