package com.mobile.wiget.userData;

/**
 * Intelligent-analysis overlay data that the software decoder takes with a video player handle
 * (SW_DecodePlayerJNIAPI.setVideoPlayerHandle). The Java side only passes it through.
 */
public class UDRuleData {
}
