/*
 * Stores the decoder type as an int in the TDLocalSandboxManage store named "decoderType", which
 * also serves as the key. Reads return 1 when nothing is stored.
 */
package com.zenbeto.common.util;

import android.content.Context;

import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;

public class HMLocalConfigUtil {

    private static final String TAG_DECODE_TYPE = "decoderType";

    public static int getCurrentDecoderType(Context context) {
        // The context is only null-checked here, never read. A null context yields the default 1
        // without touching the store.
        if (context == null) return 1;
        return TDLocalSandboxManage.getInstance(TAG_DECODE_TYPE).getInt(TAG_DECODE_TYPE, 1);
    }

    public static void setCurrentDecoderType(Context context, int type) {
        // A null context makes the write a no-op, so the stored value stays unchanged.
        if (context == null) return;
        TDLocalSandboxManage.getInstance(TAG_DECODE_TYPE).put(TAG_DECODE_TYPE, type);
    }
}
