/*
 * Binds the parts of a StreamingChannel element that this class reads: the event-template flag and
 * channel name at channel level, plus the Video element's resolution and SPlus265 settings.
 * Unaliased fields use their own names as element names, so renaming a field changes the XML it
 * matches. CGIStreamingChannelAllData binds the same root name with a fuller set of fields.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("StreamingChannel")
public class CGIStreamingChannel {

    /**
     * Read here at channel level, whereas CGIStreamingChannelAllData reads eventTemplateEnable
     * inside Video.
     */
    private boolean eventTemplateEnable;
    private String channelName;
    @XStreamAlias("Video")
    private Video video;

    public boolean isEventTemplateEnable() {
        return eventTemplateEnable;
    }

    public void setEventTemplateEnable(boolean eventTemplateEnable) {
        this.eventTemplateEnable = eventTemplateEnable;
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

    @Override
    public String toString() {
        // Video does not override toString, so the video part prints as the default class name and
        // hash, not its fields.
        return "CGIStreamingChannel{" +
                "eventTemplateEnable=" + eventTemplateEnable +
                ", channelName='" + channelName + '\'' +
                ", video=" + video +
                '}';
    }

    /**
     * A non-static inner class, so code that builds one directly needs a channel instance, as in
     * channel.new Video().
     */
    @XStreamAlias("Video")
    public class Video {
        private int videoResolutionWidth;
        private int videoResolutionHeight;
        private boolean SPlus265;
        private int SplusVersion;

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
    }

}
