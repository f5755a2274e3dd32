package com.mobile.opensdk.bean;

import java.io.Serializable;

/**
 * Server settings of one area. No field of it is read or written by the app.
 */
public class TDAreaConfig implements Serializable {
}
