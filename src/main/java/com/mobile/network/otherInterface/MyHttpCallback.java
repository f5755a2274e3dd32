/*
 * A base for callbacks on OkHttp requests whose successful result is typed as T. The constructor
 * reads T from the subclass's generic superclass and stores it in type, so each subclass must
 * extend MyHttpCallback with a concrete type argument. Subclasses implement one hook for before
 * the request, one for a transport failure, one for success with the parsed T and one for an error
 * code.
 */
package com.mobile.network.otherInterface;

import com.google.gson.internal.$Gson$Types;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class MyHttpCallback<T>
{

    public Type type;

    public MyHttpCallback()
    {
        // getClass() is the runtime subclass, so an anonymous class such as new
        // MyHttpCallback<List<String>>() {...} gives type List<String>.
        type = getSuperclassTypeParameter(getClass());
    }

    /**
     * Only the direct superclass is checked, so a class that extends another subclass without
     * repeating the type argument sees a Class superclass and throws.
     */
    static Type getSuperclassTypeParameter(Class<?> subclass)
    {
        Type superclass = subclass.getGenericSuperclass();
        if (superclass instanceof Class)
        {
            throw new RuntimeException("Missing type parameter");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        // The first type argument is taken, and Gson canonicalizes it into its own Type
        // implementations.
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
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
    public abstract void onSuccess(Response response, T t);

    public abstract void onError(Response response, int code);


}
