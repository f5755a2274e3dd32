package com.mobile.common.po;

import java.io.Serializable;

/**
 * Factory information of a device (a device config filled by the native layer). No field of it is read or written by the app.
 */
public class DeviceFactoryInfo implements Serializable {
}
