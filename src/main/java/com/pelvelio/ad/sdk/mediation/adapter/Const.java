/*
 * Holds the base log tag that CustomerAdapterConfig builds its own tag from.
 */
package com.pelvelio.ad.sdk.mediation.adapter;

public class Const {
    public static final String TAG = "PelveLioLog";
}
