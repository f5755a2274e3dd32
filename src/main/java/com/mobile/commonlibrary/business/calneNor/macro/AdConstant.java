package com.mobile.commonlibrary.business.calneNor.macro;

/**
 * Values of the status fields of AdControlBean (0 = that ad is off). A fresh bean reports splash
 * status 1, so the app's own splash ad is the default.
 */
public class AdConstant {

    /**
     * splashAdStatus: the app's own splash ad, a third-party one, or the two in turn.
     */
    public enum SplashADType {
        SELF(1), OTHER(2), CHANGE(3);

        private final int value;

        SplashADType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * deviceAdStatus: ad shown in the device list, or in the device list and on the device pages.
     */
    public enum DeviceADType {
        OPEN(1), DEVICE_OPEN(2);

        private final int value;

        DeviceADType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * bannerAdStatus: banner on the "mine" page.
     */
    public enum BannerADType {
        MINE_OPEN(1);

        private final int value;

        BannerADType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * pointsAdStatus: points banner.
     */
    public enum PointsBannerADType {
        OPEN(1);

        private final int value;

        PointsBannerADType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
