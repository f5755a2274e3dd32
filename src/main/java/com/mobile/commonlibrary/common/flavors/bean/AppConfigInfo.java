/*
 * Plain holder for app configuration: an about name, a version, two push app keys, function
 * status, skin colors and two product key lists. Unlike AliPKConfigInfo it keeps the key lists
 * without filtering them by the add-device support setting.
 */
package com.mobile.commonlibrary.common.flavors.bean;

import java.util.ArrayList;

public class AppConfigInfo {
    private String aboutName;
    private String version;
    private AppKeys appKeys;
    private FunctionStatus functionStatus;
    /**
     * Skin entries in stored order; nothing here checks that only one is marked default.
     */
    private ArrayList<SkinColor> skinColors;
    //服务端可用PK配置（注： 品牌对应的PK）
    private ArrayList<AliProductKey> aliProductKeys;
    //先天X协议
    private ArrayList<AliProductKey> aliNewProductKeys;

    public String getAboutName() {
        return aboutName;
    }

    public void setAboutName(String aboutName) {
        this.aboutName = aboutName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public AppKeys getAppKeys() {
        return appKeys;
    }

    public void setAppKeys(AppKeys appKeys) {
        this.appKeys = appKeys;
    }

    public FunctionStatus getFunctionStatus() {
        return functionStatus;
    }

    public void setFunctionStatus(FunctionStatus functionStatus) {
        this.functionStatus = functionStatus;
    }

    public ArrayList<SkinColor> getSkinColors() {
        return skinColors;
    }

    public void setSkinColors(ArrayList<SkinColor> skinColors) {
        this.skinColors = skinColors;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up here too; it is null
     * if never set.
     */
    public ArrayList<AliProductKey> getAliProductKeys() {
        return aliProductKeys;
    }

    public void setAliProductKeys(ArrayList<AliProductKey> aliProductKeys) {
        this.aliProductKeys = aliProductKeys;
    }

    /**
     * The second product key list, returned unfiltered like the first.
     */
    public ArrayList<AliProductKey> getAliNewProductKeys() {
        return aliNewProductKeys;
    }

    public void setAliNewProductKeys(ArrayList<AliProductKey> aliNewProductKeys) {
        this.aliNewProductKeys = aliNewProductKeys;
    }

    /**
     * Builds a one-line description of the about name, version, app keys, function status and
     * first key list.
     */
    @Override
    public String toString() {
        return "AppConfigInfo{" +
                "aboutName='" + aboutName + '\'' +
                ", version='" + version + '\'' +
                ", appKeys=" + appKeys +
                ", functionStatus=" + functionStatus +
                ", aliProductKeys=" + aliProductKeys +
                '}';
    }
}
