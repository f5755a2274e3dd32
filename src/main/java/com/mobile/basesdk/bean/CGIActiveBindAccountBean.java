package com.mobile.basesdk.bean;

import java.io.Serializable;

/**
 * Account a device is bound to at activation, sent to the device CGI. No field of it is read or written by the app.
 */
public class CGIActiveBindAccountBean implements Serializable {
}
