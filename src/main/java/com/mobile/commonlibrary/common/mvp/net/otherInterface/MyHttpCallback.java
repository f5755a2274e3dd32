package com.mobile.commonlibrary.common.mvp.net.otherInterface;

import com.google.gson.internal.$Gson$Types;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class MyHttpCallback<T> {

	public MyHttpCallback() {
		// Resolved once per instance so the type argument T is available at run time through the
		// type field.
		type = getSuperclassTypeParameter(getClass());
	}

	/**
	 * Before the request is initiated, the user can perform some operations
	 * such as requesting tag settings and displaying progress bar
	 *
	 * @param request
	 */
	public abstract void onBeforeRequest(Request request);

	/**
	 * Request failed callback method
	 *
	 * @param call
	 * @param e
	 */
	public abstract void onFailure(Call call, IOException e);

	/**
	 * The wrong status code returned by the request, which triggers this call
	 *
	 * @param response
	 * @param errorCode
	 */
	public abstract void onError(Response response, int errorCode);

	/**
	 * Return state correct context to be processed, which will trigger this callback
	 * @param response
	 * @param t
	 */
	public abstract void onSuccess(Response response, T t);
	public Type type;

	/**
	 * Reads T from the direct superclass, so a callback must be created as a subclass with a
	 * concrete type argument, e.g. new MyHttpCallback<User>() {}. A raw subclass throws.
	 */
	static Type getSuperclassTypeParameter(Class<?> subclass) {
		Type superclass = subclass.getGenericSuperclass();
		if (superclass instanceof Class) {
			throw new RuntimeException("Missing type parameter");
		}
		ParameterizedType parameterized = (ParameterizedType) superclass;
		// Only the first type argument is used. canonicalize gives a Type that compares equal to
		// Gson's own Type instances.
		return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
	}
}
