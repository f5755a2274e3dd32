/*
 * Network request that sends one tracking URL. On success, deliverResponse reads the listener
 * under lock, deletes the sent record from the local tracks table when it has an id, and then
 * passes the record and the response to the sender's callback. Retry settings come from the
 * constructor, with the retry count clamped to 0 to 3.
 */
package com.dalrito.sdk;

import android.database.DatabaseUtils;

public class TrackingRequest extends Request2 {
    public final TrackingListener listener;

    public interface TrackingListener extends Response2.Listener {
    }

    @Override // com.dalrito.sdk.Request2
    public void deliverResponse(Object o) {
        // The response type is the NetworkResponse that parseNetworkResponse wrapped.
        NetworkResponse response = (NetworkResponse) o;
        TrackingListener currentListener;
        synchronized (this.lock) {
            currentListener = this.listener;
        }
        if (Logger.enabled) {
            Logger.debug("\n  send tracking: 4  success   url = " + getUrl() + " \n");
        }
        if (currentListener != null) {
            // The listener must be a TrackingSender.SendListener, and this cast is outside any
            // try.
            TrackingSender.SendListener sendListener = (TrackingSender.SendListener) currentListener;
            TrackRecord track = sendListener.track;
            if (track.id != null) {
                // The tracking record is removed from the local database once it was sent.
                try {
                    Logger.log("deleteDB  id = " + track.id);
                    // sqlEscapeString makes the id a quoted literal: an id of 42 gives the clause
                    // id ='42'.
                    String where = "id =" + DatabaseUtils.sqlEscapeString(String.valueOf(track.id));
                    DbOperator operator;
                    // The shared DbOperator instance is read under the class lock.
                    synchronized (DbOperator.class) {
                        operator = DbOperator.instance;
                    }
                    operator.delete(TrackDatabase.openHelper.getWritableDatabase(), "tracks", where, new TrackDeleteCallback(track));
                } catch (Throwable e) {
                    // A failed delete is only logged, and the callback below still runs.
                    Logger.error(" deleteDB e = " + e.getMessage());
                }
            }
            TrackingSender.TrackCallback callback = sendListener.callback;
            if (callback != null) {
                callback.onSent(sendListener.track, response);
            }
        }
    }

    @Override // com.dalrito.sdk.Request2
    public Response2<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        return new Response2<>(response);
    }

    public TrackingRequest(String url, int retryStatusCode, int retryMillis, TrackingListener listener) {
        super(0, url, listener);
        this.listener = listener;
        // Clamps the count to 0 to 3: -2 becomes 0 and 7 becomes 3. retryMillis is passed for both
        // timing arguments, with a backoff factor of 0.
        if (retryStatusCode < 0) {
            retryStatusCode = 0;
        } else if (retryStatusCode > 3) {
            retryStatusCode = 3;
        }
        setShouldCache(true);
        setRetryPolicy(new DefaultRetryPolicy(retryMillis, retryMillis, retryStatusCode, 0.0f));
    }

    @Override // com.dalrito.sdk.Request2
    public int getPriority() {
        // Fixed priority of 100 for every tracking request.
        return 100;
    }

    @Override // com.dalrito.sdk.Request2
    public void deliverError(RequestError error) {
        // Logs the URL before the base class delivers the error.
        Logger.error("send tracking: 1 fail url = " + getUrl());
        super.deliverError(error);
    }
}
