/*
 * Web request callback: a response map on success, or a map and exception on failure.
 */
package com.mobile.basesdk.callback;

import java.util.Map;

public interface TDWebCallback {
    void onFailure(Map<String, Object> response, Exception exception);

    void onResponse(Map<String, Object> responseMap);
}
