package com.mobile.opensdk.bean;

import java.io.Serializable;

/**
 * STUN servers handed to the native SDK at start. No field of it is read or written by the app.
 */
public class StunInfos implements Serializable {
}
