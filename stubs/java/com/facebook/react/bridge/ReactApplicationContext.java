// Stand-in for React Native (com.facebook.react), which no registry serves and whose JavaScript engine and native libraries cannot run here:
// the application-wide React context.
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }
}
