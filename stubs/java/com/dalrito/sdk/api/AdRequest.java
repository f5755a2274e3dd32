/*
 * Stand-in for the ad SDK shipped under the renamed package com.dalrito.sdk (its core and api), which no
 * registry serves. Ad networks are not rebuilt here: the SDK initialises and every ad request reports
 * that no ad is available.
 */
package com.dalrito.sdk.api;

import java.util.Map;

public class AdRequest {
    private String codeId;
    private int bidFloor;
    private Map<String, Object> extOption;
    private boolean bannerWidthFullParent;
    private BannerSize bannerSize;
    private boolean expressAd;

    public String getCodeId() {
        return codeId;
    }

    public int getBidFloor() {
        return bidFloor;
    }

    public Map<String, Object> getExtOption() {
        return extOption;
    }

    public boolean isBannerWidthFullParent() {
        return bannerWidthFullParent;
    }

    public BannerSize getBannerSize() {
        return bannerSize;
    }

    public boolean isExpressAd() {
        return expressAd;
    }

    public static class Builder {
        private final AdRequest request = new AdRequest();

        public Builder setCodeId(String codeId) {
            request.codeId = codeId;
            return this;
        }

        public Builder setBidFloor(int bidFloor) {
            request.bidFloor = bidFloor;
            return this;
        }

        public Builder setExtOption(Map<String, Object> extOption) {
            request.extOption = extOption;
            return this;
        }

        public Builder setBannerWidthFullParent(boolean full) {
            request.bannerWidthFullParent = full;
            return this;
        }

        public Builder setBannerSize(BannerSize size) {
            request.bannerSize = size;
            return this;
        }

        public Builder setIsExpressAd(boolean express) {
            request.expressAd = express;
            return this;
        }

        public AdRequest build() {
            return request;
        }
    }
}
