package com.mobile.basesdk.bean;

import java.io.Serializable;

/**
 * Trigger conditions of an active strategy, sent to the device CGI as they are. No field of it is read or written by the app.
 */
public class CGISetStrategyConditionBean implements Serializable {
}
