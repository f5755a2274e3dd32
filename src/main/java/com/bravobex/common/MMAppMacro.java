/*
 * Holds app-wide constants: asset URLs for bundled help pages, a download page address, a manual
 * path, contact labels and one mutable flag. Each help page comes in a plain form and an "_EN"
 * form, and choosing between them is left to the callers.
 */
package com.bravobex.common;

public class MMAppMacro {

    /**
     * Public, static and not final, so any code can change it and every reader in the process sees
     * the change; it starts at 0.
     */
    public static int FIRST_FLAG = 0;

    public static final String HTML_HELP_ALARMMANAGER = "file:///android_asset/guide/help_alarmManager.html";
    public static final String HTML_HELP_ALARMMANAGER_EN = "file:///android_asset/guide/help_alarmManager_en.html";
    public static final String HTML_HELP_DEVICEMANAGER = "file:///android_asset/guide/help_deviceManager.html";
    public static final String HTML_HELP_DEVICEMANAGER_EN = "file:///android_asset/guide/help_deviceManager_en.html";
    public static final String HTML_HELP_FILEMANAGER = "file:///android_asset/guide/help_fileManager.html";
    public static final String HTML_HELP_FILEMANAGER_EN = "file:///android_asset/guide/help_fileManager_en.html";
    public static final String HTML_HELP_LOCALMANAGER = "file:///android_asset/guide/help_localManager.html";
    public static final String HTML_HELP_LOCALMANAGER_EN = "file:///android_asset/guide/help_localManager_en.html";
    public static final String HTML_HELP_REMOTEPLAY =  "file:///android_asset/guide/help_remotePlay.html";
    public static final String HTML_HELP_REMOTEPLAY_EN =  "file:///android_asset/guide/help_remotePlay_en.html";
    public static final String HTML_HELP_VIDEOPLAY = "file:///android_asset/guide/help_videoPlay.html";
    public static final String HTML_HELP_VIDEOPLAY_EN = "file:///android_asset/guide/help_videoPlay_en.html";
    public static final String HTML_HELP_FAQ = "file:///android_asset/guide/help_faq.html";
    public static final String HTML_HELP_FAQ_EN = "file:///android_asset/guide/help_faq_en.html";


    /**
     * 下载EasyLive的界面地址
     */
    public static final String DOWNLOAD_EASYLIVE_URL = "http://www.download-portal.example/wsp2p/download/";
    /**
     * 使用手册界面地址
     */
    public static final String HELP_ABOUT_MANUAL_URL = "/manual/index.html";

    /**
     * 联系电话
     */
    public static final String CONTACT_SERVICE_TELEPHONE_HOTLINE = "Telephone hotline";
    /**
     * These contact constants hold display labels, not phone numbers or addresses.
     */
    public static final String CONTACT_SERVICE_ONLINE_TECHNOLOGY = "Online technology";

}
