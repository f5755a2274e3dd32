package com.mobile.basesdk.bean;

import java.io.Serializable;

/**
 * Automatic maintenance (reboot) setting of a channel. No field of it is read or written by the app.
 */
public class AutoRebootParaBean implements Serializable {
}
