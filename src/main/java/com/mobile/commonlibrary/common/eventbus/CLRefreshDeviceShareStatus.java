/*
 * Event carrying four values that the constructor sets together: hostId, a caption and two flags.
 * hostId, isShareIng and isNeedRefreshAll are public fields, so they can be read or changed
 * directly. strCaption is private and is reached only through its getter and setter.
 * isNeedRefreshAll has no accessor methods and is used only as a field.
 */
package com.mobile.commonlibrary.common.eventbus;

/**
 * @describe: 刷新设备管理界面是否在共享中的状态
 */
public class CLRefreshDeviceShareStatus {

    public String hostId;
    private String strCaption;
    public boolean isShareIng;//true 共享中   false：非共享中
    public boolean isNeedRefreshAll;//是否替换数据源进行更新界面


    public CLRefreshDeviceShareStatus(String hostId, String strCaption, boolean isShareIng, boolean isNeedRefreshAll){
        this.hostId=hostId;
        this.strCaption=strCaption;
        this.isShareIng=isShareIng;
        this.isNeedRefreshAll=isNeedRefreshAll;
    }

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public String getStrCaption() {
        return strCaption;
    }

    public void setStrCaption(String strCaption) {
        this.strCaption = strCaption;
    }

    public boolean isShareIng() {
        return isShareIng;
    }

    public void setShareIng(boolean shareIng) {
        isShareIng = shareIng;
    }
}
