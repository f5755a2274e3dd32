/*
 * Holds one device's alarm-type capability flags and AI tag list, all set and read through plain
 * accessors. Every flag starts false, and supportAITags starts null until its setter runs. The
 * only derived value is isSupportNewList, which combines the AI tag list with isEnableIntelAlarm.
 */
package com.ixmedex.alarmtab.bean;

import com.mobile.commonlibrary.business.valueAddedModule.provider.bean.SupportAITagBean;

import java.util.ArrayList;

public class AlarmTypeBean {
    private boolean isPersonSupport; //人体
    private boolean isCarSupport;   //车辆
    private boolean isScreenChangeSupport;  //画面变化
    private boolean isCrySupport;   //啼哭
    private boolean isPetSupport;   //宠物
    private boolean isCallSupport;
    private boolean isPlateSupport;  // 是否支持车牌抓拍算法
    private boolean isPackageSupport; // 是否支持遗留物抓拍算法
    private boolean isEnableIntelAlarm; // 是否开启人车宠物
    private boolean isMoveSupport; //动检抓拍
    private boolean isLossSupport; //丢失抓拍
    private boolean isCoverSupport; //遮挡抓拍
    private boolean isSystemAlarmSupport; //系统告警
    private boolean isPortAlarmSupport; //端口告警
    private boolean isOfflineAlarmSupport; //离线告警
    private boolean isIntelligentAnalysisSupport; //智能分析
    private boolean isFaceSupport; //人脸
    private boolean isFenceSupport; //围栏
    /**
     * Null until setSupportAITags runs; a null list and an empty list count the same in
     * isSupportNewList.
     */
    private ArrayList<SupportAITagBean> supportAITags;
    /**
     * Not consulted by isSupportNewList.
     */
    private boolean isAIOpen; //是否开启ai总开关

    public boolean isPersonSupport() {
        return isPersonSupport;
    }

    public void setPersonSupport(boolean personSupport) {
        isPersonSupport = personSupport;
    }

    public boolean isCarSupport() {
        return isCarSupport;
    }

    public void setCarSupport(boolean carSupport) {
        isCarSupport = carSupport;
    }

    public boolean isScreenChangeSupport() {
        return isScreenChangeSupport;
    }

    public void setScreenChangeSupport(boolean screenChangeSupport) {
        isScreenChangeSupport = screenChangeSupport;
    }

    public boolean isCrySupport() {
        return isCrySupport;
    }

    public void setCrySupport(boolean crySupport) {
        isCrySupport = crySupport;
    }

    public boolean isPetSupport() {
        return isPetSupport;
    }

    public void setPetSupport(boolean petSupport) {
        isPetSupport = petSupport;
    }

    public boolean isCallSupport() {
        return isCallSupport;
    }

    public void setCallSupport(boolean callSupport) {
        isCallSupport = callSupport;
    }

    public boolean isEnableIntelAlarm() {
        return isEnableIntelAlarm;
    }


    /**
     * True when at least one AI tag is present or isEnableIntelAlarm is set. An empty tag list
     * with the flag false gives false, while one tag gives true even with the flag false. isAIOpen
     * and the individual support flags play no part.
     */
    public boolean isSupportNewList() {
        return (supportAITags != null && !supportAITags.isEmpty()) || isEnableIntelAlarm;
    }

    /**
     * When no AI tags are set, this flag alone decides isSupportNewList.
     */
    public void setEnableIntelAlarm(boolean enableIntelAlarm) {
        isEnableIntelAlarm = enableIntelAlarm;
    }

    public boolean isPackageSupport() {
        return isPackageSupport;
    }

    public void setPackageSupport(boolean packageSupport) {
        isPackageSupport = packageSupport;
    }

    public boolean isPlateSupport() {
        return isPlateSupport;
    }

    public void setPlateSupport(boolean plateSupport) {
        isPlateSupport = plateSupport;
    }

    public boolean isMoveSupport() {
        return isMoveSupport;
    }

    public void setMoveSupport(boolean moveSupport) {
        isMoveSupport = moveSupport;
    }

    public boolean isLossSupport() {
        return isLossSupport;
    }

    public void setLossSupport(boolean lossSupport) {
        isLossSupport = lossSupport;
    }

    public boolean isCoverSupport() {
        return isCoverSupport;
    }

    public void setCoverSupport(boolean coverSupport) {
        isCoverSupport = coverSupport;
    }

    public boolean isIntelligentAnalysisSupport() {
        return isIntelligentAnalysisSupport;
    }

    public void setIntelligentAnalysisSupport(boolean intelligentAnalysisSupport) {
        isIntelligentAnalysisSupport = intelligentAnalysisSupport;
    }

    public boolean isSystemAlarmSupport() {
        return isSystemAlarmSupport;
    }

    public void setSystemAlarmSupport(boolean systemAlarmSupport) {
        isSystemAlarmSupport = systemAlarmSupport;
    }

    public boolean isPortAlarmSupport() {
        return isPortAlarmSupport;
    }

    public void setPortAlarmSupport(boolean portAlarmSupport) {
        isPortAlarmSupport = portAlarmSupport;
    }

    public boolean isOfflineAlarmSupport() {
        return isOfflineAlarmSupport;
    }

    public void setOfflineAlarmSupport(boolean offlineAlarmSupport) {
        isOfflineAlarmSupport = offlineAlarmSupport;
    }

    public boolean isFaceSupport() {
        return isFaceSupport;
    }

    public void setFaceSupport(boolean faceSupport) {
        isFaceSupport = faceSupport;
    }

    public boolean isFenceSupport() {
        return isFenceSupport;
    }

    public void setFenceSupport(boolean fenceSupport) {
        isFenceSupport = fenceSupport;
    }

    /**
     * Returns the stored list itself, possibly null, not a copy.
     */
    public ArrayList<SupportAITagBean> getSupportAITags() {
        return supportAITags;
    }

    /**
     * Keeps the caller's reference without copying, so later edits to that list, such as adding or
     * clearing tags, change what isSupportNewList reports.
     */
    public void setSupportAITags(ArrayList<SupportAITagBean> supportAITags) {
        this.supportAITags = supportAITags;
    }

    public boolean isAIOpen() {
        return isAIOpen;
    }

    public void setAIOpen(boolean AIOpen) {
        isAIOpen = AIOpen;
    }
}
