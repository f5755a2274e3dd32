// Stand-in for React Native (com.facebook.react), which no registry serves and whose JavaScript engine and native libraries cannot run here:
// the context of a React instance: the current activity and the JavaScript modules. With no
// JavaScript running, a call to a JavaScript module is only logged.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

public class ReactContext extends ContextWrapper {
    private WeakReference<Activity> mCurrentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = new WeakReference<>(activity);
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity == null ? null : mCurrentActivity.get();
    }

    @SuppressWarnings("unchecked")
    public <T extends JavaScriptModule> T getJSModule(final Class<T> jsInterface) {
        return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getDeclaringClass() == Object.class) {
                    return "toString".equals(method.getName()) ? jsInterface.getName() : null;
                }
                Log.i("ReactContext", "no JavaScript to receive " + jsInterface.getSimpleName() + "." + method.getName()
                        + (args == null ? "()" : Arrays.toString(args)));
                return null;
            }
        });
    }
}
