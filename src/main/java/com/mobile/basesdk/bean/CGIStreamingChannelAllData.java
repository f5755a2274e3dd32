/*
 * Binds a full StreamingChannel element: id, channelName, and Video and Audio children, with Video
 * carrying the codec, resolution, bit-rate, frame-rate, profile and encryption settings. Each
 * field has an explicit alias that matches its XML element, so Java field names can change without
 * changing the XML they match. Video and Audio are static nested classes, so they can be created
 * on their own and attached through setVideo and setAudio. Fields that a parsed document lacks
 * stay at 0, false or null, and that can't be told apart from an explicit 0 or false.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("StreamingChannel")
public class CGIStreamingChannelAllData {

    /**
     * A numeric id, unlike the String id in CGISmartAlarmAreaBean, so id text that isn't an
     * integer fails XStream's conversion to int.
     */
    @XStreamAlias("id")
    private int id;
    @XStreamAlias("channelName")
    private String channelName;
    @XStreamAlias("Video")
    private Video video;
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
        // Video and Audio do not override toString, so those parts print as default
        // class-name-and-hash strings rather than their field values.
        return "CGIStreamingChannel{" +
                "id=" + id +
                ", channelName='" + channelName + '\'' +
                ", video=" + video +
                ", audio=" + audio +
                '}';
    }

    /**
     * Groups every video setting of the channel, and no method here checks combinations such as
     * the VBR lower cap against the upper cap, so values pass through as the element text gives
     * them.
     */
    @XStreamAlias("Video")
    public static class Video {
        @XStreamAlias("videoCodecType")
        private String videoCodecType;
        /**
         * Width and height are separate ints, and nothing here checks them against each other or
         * against any list of sizes.
         */
        @XStreamAlias("videoResolutionWidth")
        private int videoResolutionWidth;
        @XStreamAlias("videoResolutionHeight")
        private int videoResolutionHeight;
        /**
         * Read as free text, while the bit-rate fields below are separate ints that keep whatever
         * values the document holds, whichever control type is named here.
         */
        @XStreamAlias("videoQualityControlType")
        private String videoQualityControlType;
        @XStreamAlias("constantBitRate")
        private int constantBitRate;
        @XStreamAlias("vbrUpperCap")
        private int vbrUpperCap;
        @XStreamAlias("vbrLowerCap")
        private int vbrLowerCap;
        @XStreamAlias("fixedQuality")
        private String fixedQuality;
        @XStreamAlias("maxFrameRate")
        private int maxFrameRate;
        @XStreamAlias("H264Profile")
        private String H264Profile;
        @XStreamAlias("GovLength")
        private int GovLength;
        /**
         * By default XStream reads boolean elements such as SVC as true only from the text true in
         * any letter case, and any other text gives false rather than an error.
         */
        @XStreamAlias("SVC")
        private boolean SVC;
        @XStreamAlias("electronicImageStab")
        private String electronicImageStab;
        @XStreamAlias("electronicImageLevel")
        private int electronicImageLevel;
        @XStreamAlias("corridorMode")
        private String corridorMode;
        /**
         * SPlus265 and SplusVersion match the same-named elements that CGIStreamingChannel.Video
         * reads through unaliased fields.
         */
        @XStreamAlias("SPlus265")
        private boolean SPlus265;
        @XStreamAlias("SplusVersion")
        private int SplusVersion;
        @XStreamAlias("channelType")
        private String channelType;
        @XStreamAlias("enctypeType")
        private String enctypeType;
        /**
         * Stored and returned as the element's plain text, and the channel's toString does not
         * show it because Video keeps the default toString.
         */
        @XStreamAlias("password")
        private String password;
        @XStreamAlias("smoothing")
        private int smoothing;
        /**
         * Read inside Video here, while CGIStreamingChannel reads an element of the same name at
         * channel level.
         */
        @XStreamAlias("eventTemplateEnable")
        private boolean eventTemplateEnable;

        /**
         * priorityMode and npMode are free text, and this class does not limit them to a set of
         * known values.
         */
        @XStreamAlias("priorityMode")
        private String priorityMode;
        /**
         * A Java field name cannot hold a hyphen, so the alias is what lets this field match the
         * np-Mode element.
         */
        @XStreamAlias("np-Mode")
        private String npMode;

        public boolean isEventTemplateEnable() {
            return eventTemplateEnable;
        }

        public void setEventTemplateEnable(boolean eventTemplateEnable) {
            this.eventTemplateEnable = eventTemplateEnable;
        }

        public String getVideoCodecType() {
            return videoCodecType;
        }

        public void setVideoCodecType(String videoCodecType) {
            this.videoCodecType = videoCodecType;
        }

        public int getVideoResolutionWidth() {
            return videoResolutionWidth;
        }

        public void setVideoResolutionWidth(int videoResolutionWidth) {
            this.videoResolutionWidth = videoResolutionWidth;
        }

        public int getVideoResolutionHeight() {
            return videoResolutionHeight;
        }

        public void setVideoResolutionHeight(int videoResolutionHeight) {
            this.videoResolutionHeight = videoResolutionHeight;
        }

        public String getFixedQuality() {
            return fixedQuality;
        }

        public void setFixedQuality(String fixedQuality) {
            this.fixedQuality = fixedQuality;
        }

        public int getMaxFrameRate() {
            return maxFrameRate;
        }

        public void setMaxFrameRate(int maxFrameRate) {
            this.maxFrameRate = maxFrameRate;
        }

        public String getH264Profile() {
            return H264Profile;
        }

        public void setH264Profile(String h264Profile) {
            H264Profile = h264Profile;
        }

        public int getGovLength() {
            return GovLength;
        }

        public void setGovLength(int govLength) {
            GovLength = govLength;
        }

        public boolean isSVC() {
            return SVC;
        }

        public void setSVC(boolean SVC) {
            this.SVC = SVC;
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

        public boolean isSPlus265() {
            return SPlus265;
        }

        public void setSPlus265(boolean SPlus265) {
            this.SPlus265 = SPlus265;
        }

        public int getSplusVersion() {
            return SplusVersion;
        }

        public void setSplusVersion(int splusVersion) {
            SplusVersion = splusVersion;
        }

        public String getVideoQualityControlType() {
            return videoQualityControlType;
        }

        public void setVideoQualityControlType(String videoQualityControlType) {
            this.videoQualityControlType = videoQualityControlType;
        }

        public int getVbrUpperCap() {
            return vbrUpperCap;
        }

        public void setVbrUpperCap(int vbrUpperCap) {
            this.vbrUpperCap = vbrUpperCap;
        }

        public int getVbrLowerCap() {
            return vbrLowerCap;
        }

        public void setVbrLowerCap(int vbrLowerCap) {
            this.vbrLowerCap = vbrLowerCap;
        }

        public int getConstantBitRate() {
            return constantBitRate;
        }

        public void setConstantBitRate(int constantBitRate) {
            this.constantBitRate = constantBitRate;
        }
    }


    /**
     * Binds only the enabled child, and by default XStream fails on any other Audio child that has
     * no matching field unless the parser is set to ignore unknown elements.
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


    }
}
