/*
 * Builds full image addresses for cloud and AI branding. It joins a base url with the relative
 * logo, long-background and small-background paths held in two CloudInfo parts. Each of the six
 * getters follows the same rule: it returns an empty string when the base url is null or empty, or
 * when its CloudInfo is null, and otherwise joins base and relative path.
 */
package com.mobile.commonlibrary.common.bean;

import android.text.TextUtils;

public class RealPlayVmsBgInfo {

    private String url;
    private CloudInfo cloud;
    private CloudInfo ai;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public CloudInfo getCloud() {
        return cloud;
    }

    public void setCloud(CloudInfo cloud) {
        this.cloud = cloud;
    }

    public CloudInfo getAi() {
        return ai;
    }

    public void setAi(CloudInfo ai) {
        this.ai = ai;
    }

    public String getCloudLogoUrl() {
        // TextUtils.isEmpty treats both null and a zero-length string as empty, so either case
        // returns before cloud is checked.
        if (TextUtils.isEmpty(this.url)) {
            return "";
        }
        if (cloud == null) {
            return "";
        }
        // Plain concatenation with no separator added, so base "res/" and logo "a.png" give
        // "res/a.png". A null logo yields the base followed by the text null.
        return this.url + cloud.getLogo();
    }

    public String getCloudLongBgUrl() {
        if (TextUtils.isEmpty(this.url)) {
            return "";
        }
        if (cloud == null) {
            return "";
        }
        return this.url + cloud.getLongbg();
    }

    public String getCloudSmallBgUrl() {
        if (TextUtils.isEmpty(this.url)) {
            return "";
        }
        if (cloud == null) {
            return "";
        }
        return this.url + cloud.getSmallbg();
    }

    public String getAiLogoUrl() {
        if (TextUtils.isEmpty(this.url)) {
            return "";
        }
        if (ai == null) {
            return "";
        }
        return this.url + ai.getLogo();
    }

    public String getAiLongBgUrl() {
        if (TextUtils.isEmpty(this.url)) {
            return "";
        }
        if (ai == null) {
            return "";
        }
        return this.url + ai.getLongbg();
    }

    public String getAiSmallBgUrl() {
        if (TextUtils.isEmpty(this.url)) {
            return "";
        }
        if (ai == null) {
            return "";
        }
        return this.url + ai.getSmallbg();
    }

    /**
     * Relative paths for one branding set, used for both the cloud and ai fields.
     */
    public static class CloudInfo {
        private String logo;
        private String longbg;
        private String smallbg;

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getLongbg() {
            return longbg;
        }

        public void setLongbg(String longbg) {
            this.longbg = longbg;
        }

        public String getSmallbg() {
            return smallbg;
        }

        public void setSmallbg(String smallbg) {
            this.smallbg = smallbg;
        }
    }


}
