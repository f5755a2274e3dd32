/*
 * Java-side declarations of the native player and render functions, reached through a lazily
 * created shared instance. The native calls work only after FishEyePlayerController.loadLib has
 * loaded the library; before that, the JVM throws UnsatisfiedLinkError. The rendering calls take a
 * surface id so that each SurfaceView gets its own native OpenGL target.
 */
package com.mobile.fisheyesdk.jniapi;

import android.view.Surface;

import com.mobile.fisheyesdk.bean.FishEyePoint;

public class FishEyePlayerJNIAPI {
    /**
     * Public and non-final, so code outside this class can replace or clear the shared instance.
     */
    public static FishEyePlayerJNIAPI instance = null;

    public static FishEyePlayerJNIAPI GetInstance() {
        if (instance == null) {
            instance = new FishEyePlayerJNIAPI();
        }
        return instance;
    }

    //注册播放器相关
    public native int registerPlayerController(Object object);
    //初始化播放器相关
    public native long createPlayer(int iDecodeType, int iCpuNum, int iImageQuality);
    public native long destroyPlayer(int clientInfo);
    public native long changeCorrectType(int clientInfo, int iCorrectType);
    public native long changePlaceType(int clientInfo);
    /**
     * Declared to return a FishEyePoint built on the native side from view coordinates and the
     * image and view sizes.
     */
    public native FishEyePoint transform(float x, float y, int imageWidth, int imageHeight, int viewWidth, int viewHeight);
    public native int pushYuv(int clientInfo, byte[] yuvData,
            int yuvLen, int imageWidth, float pitch, float yaw, int imageType,
            int viewHandle, boolean isVideo, float scale);

    //渲染窗口相关
    public native int getOpenGLMaxSize();
    /**
     * VideoPlayerByOpenGL.createVideo calls this once per surface, passing the view's current
     * width and height.
     */
    public native int initOpenGL(Surface mBufferOpenGL, int w, int h, int surfaceId);
    /**
     * VideoPlayerByOpenGL.destroyVideo calls this after it unregisters its surface callback.
     */
    public native int destorybufferOpenGL(int surfaceId);
    public native int setOpenGLwh(int width, int height, Surface mBufferOpenGL, int surfaceId);
    public native int updateSurfaceChangeOpenGL(int w, int h, int width, int height, int surfaceId);
    public native int update180PtzPoint(int cameraStyle, float offset);
    public native int updateHeightAiResver(int cameraHeight , float compressRate);
    public native int updatePtzPoint(int clientInfo, float fPitch, float fYaw);
    public native int releaseAlgo();
    /**
     * The first four arguments match the four per-side radii held by FishEyeCameraConfig.
     */
    public native int initAlgo(float leftR, float topR, float rightR, float bottomR, int w, int h, int cuid);
}
