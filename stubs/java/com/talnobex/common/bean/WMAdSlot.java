/*
 * Stand-in for the ad SDK shipped under the renamed package com.talnobex (WMAdSdk), which no registry
 * serves. Ad networks are not rebuilt here: the SDK initialises and every ad request reports that no ad
 * is available.
 */
package com.talnobex.common.bean;

/**
 * Builder.builder() copies all seven builder fields into a new slot. muted defaults to true and
 * the other fields start at zero or null. adWidth and adHeight are set only through the builder's
 * public fields.
 */
public class WMAdSlot {
    private String slotId;
    private boolean muted;
    private int countDownDuration;
    private int orientation;
    private String userId;
    private int adWidth;
    private int adHeight;

    public String getSlotId() {
        return slotId;
    }

    public boolean isMuted() {
        return muted;
    }

    public int getCountDownDuration() {
        return countDownDuration;
    }

    public int getOrientation() {
        return orientation;
    }

    public String getUserId() {
        return userId;
    }

    public int getAdWidth() {
        return adWidth;
    }

    public int getAdHeight() {
        return adHeight;
    }

    public static class Builder {
        public int adWidth;
        public int adHeight;
        private String slotId;
        private boolean muted = true;
        private int countDownDuration;
        private int orientation;
        private String userId;

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        public Builder setCountDownDuration(int seconds) {
            this.countDownDuration = seconds;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public WMAdSlot builder() {
            WMAdSlot slot = new WMAdSlot();
            slot.slotId = slotId;
            slot.muted = muted;
            slot.countDownDuration = countDownDuration;
            slot.orientation = orientation;
            slot.userId = userId;
            slot.adWidth = adWidth;
            slot.adHeight = adHeight;
            return slot;
        }
    }
}
