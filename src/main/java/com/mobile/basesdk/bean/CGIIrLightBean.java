/*
 * Maps the IrLight XML element through XStream: brightness levels, gray/color switch delays,
 * sunrise and sunset strings, lamp power, sensitivity, and two mode values, each held in an object
 * with an opt attribute and text. CGIIrLightRequestBean uses the same root name but holds both
 * modes as plain strings.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.converters.extended.ToAttributedValueConverter;

/**
 * <p/>
 * IrLight 红外灯配置信息
 */
@XStreamAlias("IrLight")
public class CGIIrLightBean {

    /**
     * Unaliased fields map to elements of the same name, such as brightnessLevel; the int fields
     * read as 0 until they are set.
     */
    private int brightnessLevel;//灯光亮度

    private int nightBrightnessLevel;//夜间亮度

    private int grayToColorDelay;//由灰度切换到彩色的时延

    private int colorToGrayDelay;//由彩色切换到灰度的时延

    @SuppressWarnings("FieldCanBeLocal")
    @XStreamAsAttribute
    private Mode mode;//工作模式

    /**
     * Sunrise and sunset stay raw strings; no time format is parsed or checked here.
     */
    private String sunRiseTime;//日出时间

    private String sunSetTime;//日落时间

    /**
     * type has no annotation or comment and maps to a type element like the other plain fields.
     */
    private String type;

    @SuppressWarnings("FieldCanBeLocal")
    @XStreamAsAttribute
    private InfraredLampMode infraredLampMode;//工作模式

    /**
     * The 0-100 range in the comment is not enforced; setInfraredLampPower stores any int.
     */
    private int infraredLampPower;//红外光灯功率（0-100%）

    private int sensitivityLevel;//灵敏度

    /**
     * The alias gives the capitalized element name FarinfraredLampPower, unlike the field-named
     * elements around it.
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

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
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

    public InfraredLampMode getInfraredLampMode() {
        return infraredLampMode;
    }

    public void setInfraredLampMode(InfraredLampMode infraredLampMode) {
        this.infraredLampMode = infraredLampMode;
    }

    public int getInfraredLampPower() {
        return infraredLampPower;
    }

    public void setInfraredLampPower(int infraredLampPower) {
        this.infraredLampPower = infraredLampPower;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * ToAttributedValueConverter makes the value field the element's text and the remaining field,
     * opt, an attribute. For example, an element with attribute opt="a" and text "b" yields opt
     * "a" and value "b"; writing reverses this.
     */
    @XStreamAlias(value = "MaxBenefitDurPeriod")
    @XStreamConverter(value = ToAttributedValueConverter.class, strings = {"value"})
    public class Mode {
        @XStreamAsAttribute
        private String opt;
        private String value;

        public String getOpt() {
            return opt;
        }

        public void setOpt(String opt) {
            this.opt = opt;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }



    /**
     * Same text-plus-opt-attribute shape as Mode, as a separate class used by the infraredLampMode
     * field.
     */
    @XStreamAlias(value = "MaxBenefitDurPeriod")
    @XStreamConverter(value = ToAttributedValueConverter.class, strings = {"value"})
    public class InfraredLampMode {
        @XStreamAsAttribute
        private String opt;
        private String value;

        public String getOpt() {
            return opt;
        }

        public void setOpt(String opt) {
            this.opt = opt;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
