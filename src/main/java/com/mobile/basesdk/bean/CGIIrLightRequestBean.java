/*
 * Holds IrLight settings under the same IrLight root as CGIIrLightBean, but keeps mode and
 * infraredLampMode as plain strings rather than opt-attributed objects, so XStream reads and
 * writes them as simple text elements. Every field is a bare getter/setter pair with no range
 * checks.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * <p/>
 * IrLight 红外灯配置信息
 */
@XStreamAlias("IrLight")
public class CGIIrLightRequestBean {

    /**
     * Element names follow the field names, such as brightnessLevel and nightBrightnessLevel; the
     * int fields hold 0 until they are set.
     */
    private int brightnessLevel;//灯光强度

    private int nightBrightnessLevel;

    private int grayToColorDelay;//由灰度切换到彩色的时延

    private int colorToGrayDelay;//由彩色切换到灰度的时延

    /**
     * Plain string, written as a mode element with text only and no opt attribute, unlike the
     * object form in CGIIrLightBean.
     */
    private String mode;//工作模式

    private String sunRiseTime;//日出时间

    private String sunSetTime;//日落时间

    /**
     * type has no comment or check and maps to a type element.
     */
    private String type;

    /**
     * Like mode, carried as bare text without an opt attribute.
     */
    private String infraredLampMode;//工作模式

    /**
     * The 0-100% range in the comment is not checked; setInfraredLampPower stores any int.
     */
    private int infraredLampPower;//红外光灯功率（0-100%）

    private int sensitivityLevel;//灵敏度

    /**
     * The only field with an explicit alias, giving the capitalized element FarinfraredLampPower;
     * the other fields keep their field names.
     */
    @XStreamAlias(value = "FarinfraredLampPower")
    private int farinfraredLampPower;


    public int getBrightnessLevel() {
        return brightnessLevel;
    }

    public void setBrightnessLevel(int brightnessLevel) {
        this.brightnessLevel = brightnessLevel;
    }

    public int getNightBrightnessLevel() {
        return nightBrightnessLevel;
    }

    public void setNightBrightnessLevel(int nightBrightnessLevel) {
        this.nightBrightnessLevel = nightBrightnessLevel;
    }

    public int getGrayToColorDelay() {
        return grayToColorDelay;
    }

    public void setGrayToColorDelay(int grayToColorDelay) {
        this.grayToColorDelay = grayToColorDelay;
    }

    public int getColorToGrayDelay() {
        return colorToGrayDelay;
    }

    public void setColorToGrayDelay(int colorToGrayDelay) {
        this.colorToGrayDelay = colorToGrayDelay;
    }


    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getSunRiseTime() {
        return sunRiseTime;
    }

    public void setSunRiseTime(String sunRiseTime) {
        this.sunRiseTime = sunRiseTime;
    }

    public String getSunSetTime() {
        return sunSetTime;
    }

    public void setSunSetTime(String sunSetTime) {
        this.sunSetTime = sunSetTime;
    }

    public String getInfraredLampMode() {
        return infraredLampMode;
    }

    public void setInfraredLampMode(String infraredLampMode) {
        this.infraredLampMode = infraredLampMode;
    }

    public int getInfraredLampPower() {
        return infraredLampPower;
    }

    public void setInfraredLampPower(int infraredLampPower) {
        this.infraredLampPower = infraredLampPower;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getSensitivityLevel() {
        return sensitivityLevel;
    }

    public void setSensitivityLevel(int sensitivityLevel) {
        this.sensitivityLevel = sensitivityLevel;
    }

    public int getFarinfraredLampPower() {
        return farinfraredLampPower;
    }

    public void setFarinfraredLampPower(int farinfraredLampPower) {
        this.farinfraredLampPower = farinfraredLampPower;
    }
}
