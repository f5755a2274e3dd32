/*
 * Plain holder for cloud-upgrade prompt settings. It keeps a server address plus three integer
 * controls: whether the upgrade prompt is on, whether its dialog offers a no-reminder option, and
 * after how many days it prompts again. It only stores and returns values; callers interpret them.
 */
package com.mobile.commonlibrary.common.bean;

public class CloudUpgradeConfig {

    private String serverUrl;
    //控制是否开启提示，0表示不开启提示，1表示开启提示。
    private int enablePrompt;
    //控制升级提示弹窗是否显示不再提醒,0表示不显示，1表示显示
    private int showNoReminder;
    //控制提示弹窗是否显示不再提醒后，重新提示的时间，单位天
    private int remindDays;

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public int getEnablePrompt() {
        return enablePrompt;
    }

    public void setEnablePrompt(int enablePrompt) {
        this.enablePrompt = enablePrompt;
    }

    public int getShowNoReminder() {
        return showNoReminder;
    }

    public void setShowNoReminder(int showNoReminder) {
        this.showNoReminder = showNoReminder;
    }

    public int getRemindDays() {
        return remindDays;
    }

    public void setRemindDays(int remindDays) {
        this.remindDays = remindDays;
    }
}
