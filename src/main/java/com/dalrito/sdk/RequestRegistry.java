/*
 * Holds process-wide static state: an atomic code counter starting at 2000 and pending requests
 * keyed by int.
 */
package com.dalrito.sdk;

import android.util.SparseArray;

import java.util.concurrent.atomic.AtomicInteger;

public final class RequestRegistry {

    public static final AtomicInteger nextCode = new AtomicInteger(2000);

    public static final SparseArray<PendingRequest> pendingRequests = new SparseArray<>();
}
