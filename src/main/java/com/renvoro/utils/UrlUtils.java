/*
 * Reports whether a string is a web URL: java.net.URL must accept it, and URLUtil.isValidUrl and
 * Patterns.WEB_URL must both match it.
 */
package com.renvoro.utils;

import android.util.Patterns;
import android.webkit.URLUtil;

import java.net.MalformedURLException;
import java.net.URL;

public class UrlUtils {

    public static boolean isUrlValid(String url)
    {
        try {
            new URL(url);
            return (URLUtil.isValidUrl(url) && Patterns.WEB_URL.matcher(url).matches());

        } catch (MalformedURLException e) {
            return false;
        }
    }


}
