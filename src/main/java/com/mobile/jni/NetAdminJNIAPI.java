/*
 * Declares native calls for network administration: startup and shutdown, server search, notify
 * callbacks, device config and IP changes.
 */
package com.mobile.jni;

public class NetAdminJNIAPI {
    public static NetAdminJNIAPI instance = null;

    /**
     * Creates the instance on first call with no lock and loads no native library itself, so
     * native calls work only once the matching library is loaded.
     */
    public static NetAdminJNIAPI GetInstance() {
        if (instance == null) {
            instance = new NetAdminJNIAPI();
        }
        return instance;
    }

    public native int NetAdmin_Startup();

    public native int NetAdmin_Startup_Set_SearchMode(int opcode);

    public native int NetAdmin_Closeup();

    public native int NetAdmin_SeekServers();

    public native int NetAdmin_SetNotifyFunction(Object obj);

    public native int NetAdmin_SetNotify(Object obj);

    public native int NetAdmin_SetDevConfig(int channelnum, Object obj);

    public native int NetAdmin_ChangeIP(String sznetCardName, String pstrDevMac, String pstrNewIP, String pstrNewSubMask, String pstrNewGateway);

}
