/*
 * Pairs two paths for one upgrade package: where the file sits locally and where it lands on the
 * device after download. Both start null and are stored as given.
 */
package com.mobile.basesdk.bean;

public class PackageFilePath {
    private String cLocalPath;          // 本地路径
    private String cTargetlPath;        // 升级包下载到设备上后的路径

    public String getcLocalPath() {
        return cLocalPath;
    }

    public void setcLocalPath(String cLocalPath) {
        this.cLocalPath = cLocalPath;
    }

    public String getcTargetlPath() {
        return cTargetlPath;
    }

    public void setcTargetlPath(String cTargetlPath) {
        this.cTargetlPath = cTargetlPath;
    }
}
