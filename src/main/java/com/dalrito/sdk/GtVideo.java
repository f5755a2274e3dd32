/*
 * Serializable holder for a video's url, thumbnail url and pixel size, with a toString that lists
 * all four.
 */
package com.dalrito.sdk;

import java.io.Serializable;

public class GtVideo implements Serializable {
    public int height;
    public String thumbUrl;
    public String url;
    public int width;

    @Override
    public String toString() {
        return "GtVideo{width=" + this.width + ", height=" + this.height + ", url='" + this.url + '\'' + ", thumbUrl='" + this.thumbUrl + '\'' + '}';
    }
}
