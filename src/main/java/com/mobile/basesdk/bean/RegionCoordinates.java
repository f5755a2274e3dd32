package com.mobile.basesdk.bean;

import java.io.Serializable;

/**
 * One corner of a detection area, as the device CGI lists them. No field of it is read or written by the app.
 */
public class RegionCoordinates implements Serializable {
}
