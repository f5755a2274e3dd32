/*
 * Serializable description of one upgrade package as the device expects it. It holds the package
 * type, vendor number, major and minor version, reboot and main-program flags, the SD path, a file
 * count, a chip version and a size. Each value is a plain field with a getter and setter, and no
 * setter checks or converts what it receives.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;

/**
 * Package类
 */
public class PackageIPC implements Serializable {
    /**
     * Size of the package; no unit is attached to it in this class.
     */
    private int iSize;

    private int iPackageType;               // 包类型（主程序/照片包/文件包）
    private int iCompany;                   // 生产商编号
    private int iMainVersion;               // 主版本号
    private int iSubVerSion;                // 次版本号
    /**
     * This flag and iMainVerification are ints, not booleans, so the setter stores any nonzero
     * value as is.
     */
    private int iIsReboot;                  // 升级中是否自动重启设备
    private int iMainVerification;          // 验证是否主程序

    private String cPackagePath;            // SD设备路径

    /**
     * Only a count; nothing here ties it to a list, so callers must keep it in step with the files
     * it describes.
     */
    private int iFileCount;                 // pcFileArray和pcTargetDeviceArray数组中的元素个数
    private int iChipVersion;

    public int getiSize() {
        return iSize;
    }

    public void setiSize(int iSize) {
        this.iSize = iSize;
    }

    public int getiPackageType() {
        return iPackageType;
    }

    public void setiPackageType(int iPackageType) {
        this.iPackageType = iPackageType;
    }

    public int getiCompany() {
        return iCompany;
    }

    public void setiCompany(int iCompany) {
        this.iCompany = iCompany;
    }

    public int getiMainVersion() {
        return iMainVersion;
    }

    public void setiMainVersion(int iMainVersion) {
        this.iMainVersion = iMainVersion;
    }

    public int getiSubVerSion() {
        return iSubVerSion;
    }

    public void setiSubVerSion(int iSubVerSion) {
        this.iSubVerSion = iSubVerSion;
    }

    public int getiIsReboot() {
        return iIsReboot;
    }

    public void setiIsReboot(int iIsReboot) {
        this.iIsReboot = iIsReboot;
    }

    public String getcPackagePath() {
        return cPackagePath;
    }

    public void setcPackagePath(String cPackagePath) {
        this.cPackagePath = cPackagePath;
    }

    public int getiFileCount() {
        return iFileCount;
    }

    public void setiFileCount(int iFileCount) {
        this.iFileCount = iFileCount;
    }

    public int getiMainVerification() {
        return iMainVerification;
    }

    public void setiMainVerification(int iMainVerification) {
        this.iMainVerification = iMainVerification;
    }


    public int getiChipVersion() {
        return iChipVersion;
    }

    public void setiChipVersion(int iChipVersion) {
        this.iChipVersion = iChipVersion;
    }
}
