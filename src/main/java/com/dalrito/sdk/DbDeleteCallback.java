/*
 * Database callback that only logs the outcome of a delete: debug on success, error with the
 * message on failure.
 */
package com.dalrito.sdk;

import java.util.List;

public class DbDeleteCallback implements DbCallback {
    public DbDeleteCallback() {
    }

    @Override // com.dalrito.sdk.DbCallback
    public void onSuccess(List list) {
        Logger.debug("cleanLimitAdTracker db delete success ");
    }

    @Override // com.dalrito.sdk.DbCallback
    public void onError(Error error) {
        Logger.error("db del failed: " + error.getMessage());
    }
}
