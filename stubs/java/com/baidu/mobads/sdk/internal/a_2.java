/*
 * Stand-in for the Baidu mobile ads SDK (com.baidu.mobads.sdk), which no registry serves. Ad networks are
 * not rebuilt here: the SDK initialises and every ad request reports that no ad is available.
 */
package com.baidu.mobads.sdk.internal;

/** The SDK's ad instance record (obfuscated name); never instantiated by the stand-in. */
public class a_2 {
}
