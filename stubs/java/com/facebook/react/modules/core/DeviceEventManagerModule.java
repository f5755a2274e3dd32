// Stand-in for React Native (com.facebook.react), which no registry serves and whose JavaScript engine and native libraries cannot run here:
// the module that sends device events to JavaScript.
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

public class DeviceEventManagerModule {
    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }
}
