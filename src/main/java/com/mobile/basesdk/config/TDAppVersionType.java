/*
 * Assigns a fixed integer code to each app variant, so the other code can compare an app variant
 * with a plain int. There are no methods or state beyond these constants.
 */
package com.mobile.basesdk.config;

/**
 * app version
 * 
 * 
 */
public class TDAppVersionType {
	public static final int APP_VERSION_DRANONIX = 1;
	public static final int APP_VERSION_EASYLIVEPLUS = 2;
	public static final int APP_VERSION_VIDEOSIGHT = 3;
	public static final int APP_VERSION_EASYMOBILE = 4;
	public static final int APP_VERSION_NEIUS = 5;
	public static final int APP_VERSION_EYECONNECT = 6;
	public static final int APP_VERSION_IHVIEW = 7;
	public static final int APP_VERSION_RVICONNECT = 8;
	public static final int APP_VERSION_ARIAN = 9;
	public static final int APP_VERSION_AIMS = 10;
	/**
	 * The codes 1 to 11 run in sequence, then jump to 15; no constant has 12, 13 or 14, so the
	 * codes are not a contiguous range.
	 */
	public static final int APP_VERSION_EasyLiveLite = 11;

	public static final int APP_VERSION_CINMOORE = 15;

	public static final int APP_VERSION_NEXILIS = 16;
	public static final int APP_VERSION_ALCONVIEW = 17;
	public static final int APP_VERSION_NEKMA = 18;
	public static final int APP_VERSION_TMEASYLIVEPLUS = 19;
	public static final int APP_VERSION_TTECDEFEND = 20;
}
