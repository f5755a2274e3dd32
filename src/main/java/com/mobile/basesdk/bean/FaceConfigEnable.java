/*
 * Holds face-feature capability flags, an int array and a return code, each reached through plain
 * getters and setters that do no checking. The three flags start false, so a new instance reports
 * no support until a setter runs, while the array starts null and ret starts at 0.
 */
package com.mobile.basesdk.bean;

public class FaceConfigEnable {
    private boolean isSupportNewAbility=false;
    private boolean isSupportFaceAlarmConfig=false;
    private boolean isSupportShowFaceSetting=false;
    /**
     * Stays null until setFaceAlarmConfigAbilityArr runs. The getter hands back the same array
     * reference, so a caller writing into it changes this object.
     */
    private int[] faceAlarmConfigAbilityArr;
    private int ret;

    public boolean isSupportNewAbility() {
        return isSupportNewAbility;
    }

    public void setSupportNewAbility(boolean supportNewAbility) {
        isSupportNewAbility = supportNewAbility;
    }

    public boolean isSupportFaceAlarmConfig() {
        return isSupportFaceAlarmConfig;
    }

    public void setSupportFaceAlarmConfig(boolean supportFaceAlarmConfig) {
        isSupportFaceAlarmConfig = supportFaceAlarmConfig;
    }

    public boolean isSupportShowFaceSetting() {
        return isSupportShowFaceSetting;
    }

    public void setSupportShowFaceSetting(boolean supportShowFaceSetting) {
        isSupportShowFaceSetting = supportShowFaceSetting;
    }

    public int[] getFaceAlarmConfigAbilityArr() {
        return faceAlarmConfigAbilityArr;
    }

    public void setFaceAlarmConfigAbilityArr(int[] faceAlarmConfigAbilityArr) {
        this.faceAlarmConfigAbilityArr = faceAlarmConfigAbilityArr;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * Prints only the three flags. faceAlarmConfigAbilityArr and ret are left out of the logged
     * text.
     */
    @Override
    public String toString() {
        return "FaceConfigEnable{" +
                "isSupportNewAbility=" + isSupportNewAbility +
                ", isSupportFaceAlarmConfig=" + isSupportFaceAlarmConfig +
                ", isSupportShowFaceSetting=" + isSupportShowFaceSetting +
                '}';
    }
}
