/*
 * Receives HTTP request events with the response body as raw text: a hook before sending, a call
 * failure, an error status code, or success.
 */
package com.mobile.commonlibrary.common.mvp.net.otherInterface;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

public abstract class StringCallback {

	public abstract void onBeforeRequest(Request request);

	public abstract void onFailure(Call call, IOException e);

	public abstract void onError(Response response, int errorCode);

	public abstract void onSuccess(Response response, String t) throws JSONException;
}
