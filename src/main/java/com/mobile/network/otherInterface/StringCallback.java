/*
 * An abstract callback for OkHttp requests whose successful body is passed on as a String. Unlike
 * MyHttpCallback, it reads no generic type, and its onSuccess may throw JSONException to its
 * caller.
 */
package com.mobile.network.otherInterface;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

public abstract class StringCallback
{

	public StringCallback()
	{
	}

	/**
	 * 请求之前調用
	 */
	public abstract void onBeforeRequest(Request request);

	/**
	 * 请求失败
	 */
	public abstract void onFailure(Call call, IOException e);

	/**
	 * 请求成功时调
	 */
	public abstract void onSuccess(Response response, String t) throws JSONException;

	/**
	 * 请求成功 返回数据异常时调用
	 */
	public abstract void onError(Response response, int code);
}
