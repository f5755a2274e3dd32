/*
 * Declares the native interface of a software decode player: video and audio handles, OpenGL
 * surface setup and resize, sound on and off, controller registration and sending recorded audio.
 */
package com.mobile.jni;

import android.view.Surface;

import com.mobile.wiget.userData.IllegalArea;
import com.mobile.wiget.userData.InnerTargetAttr;
import com.mobile.wiget.userData.InnerTargetVca;
import com.mobile.wiget.userData.InnerVirtualRuleData;
import com.mobile.wiget.userData.UDRuleData;

public class SW_DecodePlayerJNIAPI {
    public static SW_DecodePlayerJNIAPI instance = null;

    /**
     * Lazy creation with no lock and no library loading; the public field can also be read or
     * replaced directly.
     */
    public static SW_DecodePlayerJNIAPI GetInstance() {
        if (instance == null) {
            instance = new SW_DecodePlayerJNIAPI();
        }
        return instance;
    }

    /**
     * Overloaded below by a version that also passes rule, VCA, target attribute, illegal area and
     * virtual rule data.
     */
    public native int setVideoPlayerHandle(long handle, byte[] name);

    public native int setOpenGLwh(int w, int h, long context, Surface surface, int type);

    public native int openSound(int decodeType);

    public native int closeSound(int decodeType);

    public native int setAudioPlayerHandle(long context, byte[] encodeType);

    public native int setVideoPlayerRect(long decodeType, int rect);

    /**
     * Takes an Android Surface with a width, height and native context value.
     */
    public native int initOpenGL(Surface surface, int width, int height, long context);

    public native int updateSurfaceChangeOpenGL(int x, int y, int w, int h, int vsync, long context);

    public native int destorybufferOpenGL(int context);

    public native int registerPlayerController(int kind, String name, Object obj);

    public native int setVideoPlayerHandle(long paramLong, byte[] paramArrayOfByte, UDRuleData[] paramArrayOfUDRuleData, InnerTargetVca paramVCAParam, InnerTargetAttr paramTargetAttrParam, IllegalArea paramIllegalArea, InnerVirtualRuleData paramInnerVirtualRuleData);

    public native int getOpenGLMaxSize();

    /**
     * sendAudioRecordDataEx adds an audioType argument before the data and size.
     */
    public native int sendAudioRecordData(long i_Context, byte[] i_Data, int i_Size);

    public native int sendAudioRecordDataEx(long i_Context, int audioType, byte[] i_Data, int i_Size);
}
