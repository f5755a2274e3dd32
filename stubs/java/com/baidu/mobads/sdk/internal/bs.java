/*
 * Stand-in for the Baidu mobile ads SDK (com.baidu.mobads.sdk), which no registry serves. Ad networks are
 * not rebuilt here: the SDK initialises and every ad request reports that no ad is available.
 */
package com.baidu.mobads.sdk.internal;

/** The SDK's implementation type of ExpressResponse (obfuscated name); never instantiated by the stand-in. */
public abstract class bs implements com.baidu.mobads.sdk.api.ExpressResponse {
}
