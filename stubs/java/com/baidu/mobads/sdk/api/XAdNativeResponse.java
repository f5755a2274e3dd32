/*
 * Stand-in for the Baidu mobile ads SDK (com.baidu.mobads.sdk), which no registry serves. Ad networks are
 * not rebuilt here: the SDK initialises and every ad request reports that no ad is available.
 */
package com.baidu.mobads.sdk.api;

/** The SDK's implementation type of NativeResponse; never instantiated by the stand-in. */
public abstract class XAdNativeResponse implements NativeResponse {
}
