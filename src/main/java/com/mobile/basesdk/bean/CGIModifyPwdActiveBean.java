package com.mobile.basesdk.bean;

import java.io.Serializable;

/**
 * Password that activates a new device, sent to the device CGI. No field of it is read or written by the app.
 */
public class CGIModifyPwdActiveBean implements Serializable {
}
