/*
 * Stand-in for the PTG ad SDK (com.ptg.adsdk), which no registry serves. Ad networks are not rebuilt
 * here: the SDK initialises and every ad request reports that no ad is available.
 */
package com.ptg.adsdk.lib.model;

public class AdSlot {
    private String ptgSlotId;
    private float expressViewWidthDp;
    private float expressViewHeightDp;
    private boolean selfRender;
    private boolean playMuted = true;

    public String getPtgSlotId() {
        return ptgSlotId;
    }

    public float getExpressViewWidthDp() {
        return expressViewWidthDp;
    }

    public float getExpressViewHeightDp() {
        return expressViewHeightDp;
    }

    public boolean isSelfRender() {
        return selfRender;
    }

    public boolean isPlayMuted() {
        return playMuted;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setPtgSlotId(String id) {
            slot.ptgSlotId = id;
            return this;
        }

        public Builder setExpressViewAcceptedDpSize(float width, float height) {
            slot.expressViewWidthDp = width;
            slot.expressViewHeightDp = height;
            return this;
        }

        public Builder setSelfRender(boolean selfRender) {
            slot.selfRender = selfRender;
            return this;
        }

        public Builder setPlayMuted(boolean muted) {
            slot.playMuted = muted;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
