package com.mobile.basesdk.bean;

import java.io.Serializable;

/**
 * Cloud storage account of a device, as getHostCloudInfo answers it. No field of it is read or written by the app.
 */
public class CloudAccount implements Serializable {
}
