package com.mobile.basesdk.bean;

import java.io.Serializable;

/**
 * Manual recording setting of a channel, passed to and from the device. No field of it is read or written by the app.
 */
public class SetManualRecord implements Serializable {
}
