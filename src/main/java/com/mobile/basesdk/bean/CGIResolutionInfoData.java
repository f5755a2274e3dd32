/*
 * Turns one StreamingChannel XML document into Java objects through XStream annotations. The root
 * holds the channel id and name plus a Video and an Audio element, and Video nests small holders
 * for codec, resolution, frame rate and bit-rate caps. Each holder uses
 * ToAttributedValueConverter, which makes its value field the element text and would make any
 * other field an attribute. That other field carries XStreamOmitField, so only the text is mapped.
 * Getters and setters only store and return fields, and the aliases apply only after XStream has
 * processed these annotations.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.annotations.XStreamOmitField;
import com.thoughtworks.xstream.converters.extended.ToAttributedValueConverter;

/**
 * Root of the tree. A child element missing from the XML leaves its field at the Java default, so
 * video and audio can be null and id can be 0 after parsing.
 */
@XStreamAlias("StreamingChannel")
public class CGIResolutionInfoData {

    /**
     * id is read as an int, so a non-numeric id element makes XStream throw a conversion error
     * instead of storing a default.
     */
    @XStreamAlias("id")
    private int id;
    @XStreamAlias("channelName")
    private String channelName;
    /**
     * The alias on this field, not the field name, picks the element to read, so the field can be
     * renamed but the string must match the XML exactly.
     */
    @XStreamAlias("Video")
    private Video video;
    /**
     * Audio is kept in its own small type with a single mapped child, separate from the video
     * settings.
     */
    @XStreamAlias("Audio")
    private Audio audio;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public Audio getAudio() {
        return audio;
    }

    public void setAudio(Audio audio) {
        this.audio = audio;
    }

    @Override
    public String toString() {
        // Nested objects print through their own toString, and a null child prints as the text
        // null because string concatenation turns null references into that word.
        return "CGIResolutionInfoData{" +
                "id=" + id +
                ", channelName='" + channelName + '\'' +
                ", video=" + video +
                ", audio=" + audio +
                '}';
    }

    /**
     * Settings for one video stream. The primitive fields (electronicImageLevel, vbrLowerCap,
     * smoothing, govLength and the booleans) read as 0 or false when their element is absent, so a
     * caller cannot tell a missing setting from a zero through these getters.
     */
    @XStreamAlias("Video")
    public static class Video {

        @XStreamAlias("channelType")
        private String channelType;
        /**
         * This field-level converter repeats the one declared on VideoCodecType, so the element
         * text lands in its value field either way.
         */
        @XStreamAlias("videoCodecType")
        @XStreamConverter(value = ToAttributedValueConverter.class, strings = {"value"})
        private VideoCodecType videoCodecType;
        /**
         * There is no field-level converter here. The class-level annotation on
         * VideoResolutionWidth still binds the element text to value, the same as the annotated
         * fields around it.
         */
        @XStreamAlias("videoResolutionWidth")
        private VideoResolutionWidth videoResolutionWidth;
        @XStreamAlias("videoResolutionHeight")
        private VideoResolutionHeight videoResolutionHeight;
        @XStreamAlias("electronicImageLevel")
        private int electronicImageLevel;
        @XStreamAlias("eventTemplateEnable")
        private boolean eventTemplateEnable;
        /**
         * The frame rate reaches callers as a String inside the holder's value, not as a number,
         * so any arithmetic needs parsing first.
         */
        @XStreamAlias("maxFrameRate")
        @XStreamConverter(value = ToAttributedValueConverter.class, strings = {"value"})
        private MaxFrameRate maxFrameRate;
        @XStreamAlias("fixedQuality")
        private String fixedQuality;
        /**
         * vbrUpperCap is a text holder, while vbrLowerCap just below is a plain int. As a result
         * the upper bound arrives as a String and the lower bound as a number that reads 0 when
         * absent.
         */
        @XStreamAlias("vbrUpperCap")
        @XStreamConverter(value = ToAttributedValueConverter.class, strings = {"value"})
        private VbrUpperCap vbrUpperCap;
        @XStreamAlias("vbrLowerCap")
        private int vbrLowerCap;
        @XStreamAlias("videoQualityControlType")
        private String videoQualityControlType;
        @XStreamAlias("constantBitRate")
        @XStreamConverter(value = ToAttributedValueConverter.class, strings = {"value"})
        private ConstantBitRate constantBitRate;
        @XStreamAlias("priorityMode")
        private String priorityMode;
        @XStreamAlias("electronicImageStab")
        private String electronicImageStab;
        /**
         * The XML element is upper-case SVC while the field is svc. Only the alias ties them, and
         * XStream reads the field directly, not through isSvc.
         */
        @XStreamAlias("SVC")
        private boolean svc;
        @XStreamAlias("smoothing")
        private int smoothing;
        @XStreamAlias("H264Profile")
        private String h264Profile;
        @XStreamAlias("SPlus265")
        private boolean sPlus265;
        /**
         * The element is GovLength with a capital G and is parsed as an int, so non-numeric text
         * fails the conversion.
         */
        @XStreamAlias("GovLength")
        private int govLength;
        /**
         * The XML name contains a hyphen, which a Java identifier cannot hold, so this alias is
         * the only link between np-Mode and npMode.
         */
        @XStreamAlias("np-Mode")
        private String npMode;
        @XStreamAlias("corridorMode")
        private String corridorMode;
        @XStreamAlias("enctypeType")
        private String enctypeType;
        @XStreamAlias("password")
        private String password;

        public String getFixedQuality() {
            return fixedQuality;
        }

        public void setFixedQuality(String fixedQuality) {
            this.fixedQuality = fixedQuality;
        }

        public VideoResolutionWidth getVideoResolutionWidth() {
            return videoResolutionWidth;
        }

        public void setVideoResolutionWidth(VideoResolutionWidth videoResolutionWidth) {
            this.videoResolutionWidth = videoResolutionWidth;
        }

        public VideoResolutionHeight getVideoResolutionHeight() {
            return videoResolutionHeight;
        }

        public void setVideoResolutionHeight(VideoResolutionHeight videoResolutionHeight) {
            this.videoResolutionHeight = videoResolutionHeight;
        }

        public boolean isEventTemplateEnable() {
            return eventTemplateEnable;
        }

        public void setEventTemplateEnable(boolean eventTemplateEnable) {
            this.eventTemplateEnable = eventTemplateEnable;
        }

        public VideoCodecType getVideoCodecType() {
            return videoCodecType;
        }

        public void setVideoCodecType(VideoCodecType videoCodecType) {
            this.videoCodecType = videoCodecType;
        }

        public MaxFrameRate getMaxFrameRate() {
            return maxFrameRate;
        }

        public void setMaxFrameRate(MaxFrameRate maxFrameRate) {
            this.maxFrameRate = maxFrameRate;
        }

        public String getH264Profile() {
            return h264Profile;
        }

        public void setH264Profile(String h264Profile) {
            this.h264Profile = h264Profile;
        }

        public int getGovLength() {
            return govLength;
        }

        public void setGovLength(int govLength) {
            this.govLength = govLength;
        }

        public boolean isSvc() {
            return svc;
        }

        public void setSvc(boolean svc) {
            this.svc = svc;
        }

        public String getNpMode() {
            return npMode;
        }

        public void setNpMode(String npMode) {
            this.npMode = npMode;
        }

        public String getPriorityMode() {
            return priorityMode;
        }

        public void setPriorityMode(String priorityMode) {
            this.priorityMode = priorityMode;
        }

        public String getCorridorMode() {
            return corridorMode;
        }

        public void setCorridorMode(String corridorMode) {
            this.corridorMode = corridorMode;
        }

        public String getChannelType() {
            return channelType;
        }

        public void setChannelType(String channelType) {
            this.channelType = channelType;
        }

        public String getEnctypeType() {
            return enctypeType;
        }

        public void setEnctypeType(String enctypeType) {
            this.enctypeType = enctypeType;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getElectronicImageStab() {
            return electronicImageStab;
        }

        public void setElectronicImageStab(String electronicImageStab) {
            this.electronicImageStab = electronicImageStab;
        }

        public int getElectronicImageLevel() {
            return electronicImageLevel;
        }

        public void setElectronicImageLevel(int electronicImageLevel) {
            this.electronicImageLevel = electronicImageLevel;
        }

        public int getSmoothing() {
            return smoothing;
        }

        public void setSmoothing(int smoothing) {
            this.smoothing = smoothing;
        }

        /**
         * The accessor names follow the field sPlus265 literally, giving issPlus265 and
         * setsPlus265. XStream does not call them and maps the SPlus265 element straight to the
         * field.
         */
        public boolean issPlus265() {
            return sPlus265;
        }

        public void setsPlus265(boolean sPlus265) {
            this.sPlus265 = sPlus265;
        }

        public String getVideoQualityControlType() {
            return videoQualityControlType;
        }

        public void setVideoQualityControlType(String videoQualityControlType) {
            this.videoQualityControlType = videoQualityControlType;
        }

        public VbrUpperCap getVbrUpperCap() {
            return vbrUpperCap;
        }

        public void setVbrUpperCap(VbrUpperCap vbrUpperCap) {
            this.vbrUpperCap = vbrUpperCap;
        }

        public int getVbrLowerCap() {
            return vbrLowerCap;
        }

        public void setVbrLowerCap(int vbrLowerCap) {
            this.vbrLowerCap = vbrLowerCap;
        }

        public ConstantBitRate getConstantBitRate() {
            return constantBitRate;
        }

        public void setConstantBitRate(ConstantBitRate constantBitRate) {
            this.constantBitRate = constantBitRate;
        }

        @Override
        public String toString() {
            // String fields are wrapped in single quotes and nested holders print through their
            // own toString. fixedQuality does not appear in this output, so it cannot confirm that
            // field after parsing.
            return "Video{" +
                    "eventTemplateEnable=" + eventTemplateEnable +
                    ", videoCodecType=" + videoCodecType +
                    ", videoResolutionWidth=" + videoResolutionWidth +
                    ", videoResolutionHeight=" + videoResolutionHeight +
                    ", maxFrameRate=" + maxFrameRate +
                    ", h264Profile='" + h264Profile + '\'' +
                    ", govLength=" + govLength +
                    ", svc=" + svc +
                    ", npMode='" + npMode + '\'' +
                    ", priorityMode='" + priorityMode + '\'' +
                    ", corridorMode='" + corridorMode + '\'' +
                    ", channelType='" + channelType + '\'' +
                    ", enctypeType='" + enctypeType + '\'' +
                    ", password='" + password + '\'' +
                    ", electronicImageStab='" + electronicImageStab + '\'' +
                    ", electronicImageLevel=" + electronicImageLevel +
                    ", smoothing=" + smoothing +
                    ", sPlus265=" + sPlus265 +
                    ", videoQualityControlType='" + videoQualityControlType + '\'' +
                    ", vbrUpperCap=" + vbrUpperCap +
                    ", vbrLowerCap=" + vbrLowerCap +
                    ", constantBitRate=" + constantBitRate +
                    '}';
        }
    }

    /**
     * Holds the text of a videoCodecType element in value. Because opt is omitted from mapping,
     * XStream never fills it from XML, and it stays null unless setOpt is called.
     */
    @XStreamAlias("videoCodecType")
    @XStreamConverter(value = ToAttributedValueConverter.class, strings = {"value"})
    public static class VideoCodecType {

        // Excluded from XML mapping, so only code can set this field.
        @XStreamOmitField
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

        @Override
        public String toString() {
            return "VideoCodecType{" +
                    "opt='" + opt + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }

    /**
     * Same shape as VideoCodecType. The width text is stored as a String in value, and no
     * conversion to a number happens here, so callers must parse it.
     */
    @XStreamAlias("videoResolutionWidth")
    @XStreamConverter(value = ToAttributedValueConverter.class, strings = {"value"})
    public static class VideoResolutionWidth {

        @XStreamOmitField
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

        @Override
        public String toString() {
            return "VideoResolutionWidth{" +
                    "opt='" + opt + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }

    /**
     * Height counterpart of VideoResolutionWidth with the identical mapping. A full resolution
     * needs both holders read, and either can be null if its element is absent.
     */
    @XStreamAlias("videoResolutionHeight")
    @XStreamConverter(value = ToAttributedValueConverter.class, strings = {"value"})
    public static class VideoResolutionHeight {
        @XStreamOmitField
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

        @Override
        public String toString() {
            return "VideoResolutionHeight{" +
                    "opt='" + opt + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }

    /**
     * Frame-rate holder with the same text-to-value mapping. Only value is ever filled from XML.
     */
    @XStreamAlias("maxFrameRate")
    @XStreamConverter(value = ToAttributedValueConverter.class, strings = {"value"})
    public static class MaxFrameRate {
        @XStreamOmitField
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

        @Override
        public String toString() {
            return "MaxFrameRate{" +
                    "opt='" + opt + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }

    /**
     * The second field here is named max rather than opt, but it is omitted in the same way, so
     * only the element text reaches value.
     */
    @XStreamAlias("vbrUpperCap")
    @XStreamConverter(value = ToAttributedValueConverter.class, strings = {"value"})
    public static class VbrUpperCap {
        @XStreamOmitField
        private String max;
        private String value;

        public String getMax() {
            return max;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "VbrUpperCap{" +
                    "max='" + max + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }

    /**
     * Uses the same max and value layout as VbrUpperCap, and parsing never fills max.
     */
    @XStreamAlias("constantBitRate")
    @XStreamConverter(value = ToAttributedValueConverter.class, strings = {"value"})
    public static class ConstantBitRate {
        @XStreamOmitField
        private String max;
        private String value;

        public String getMax() {
            return max;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "ConstantBitRate{" +
                    "max='" + max + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }

    /**
     * The only mapped child is enabled, which reads false when the element is missing.
     */
    @XStreamAlias("Audio")
    public static class Audio {

        @XStreamAlias("enabled")
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        public String toString() {
            return "Audio{" +
                    "enabled=" + enabled +
                    '}';
        }
    }
}
