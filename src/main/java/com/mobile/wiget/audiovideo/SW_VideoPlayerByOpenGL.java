package com.mobile.wiget.audiovideo;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.jni.SW_DecodePlayerJNIAPI;
import com.mobile.wiget.BusinessController;
import com.dranonix.bclloglibrary.core.BCLLog;

/**
 * Ties one window's SurfaceView to the native OpenGL renderer of the software decoder. The window
 * is found through BusinessController by its view id; the player registers itself on that
 * window's SurfaceViewEx and passes size changes on to native code.
 */
public class SW_VideoPlayerByOpenGL implements SurfaceHolder.Callback {
    private static final String TAG = "SW_VideoPlayerByOpenGL";
    private SurfaceViewEx surfaceViewEx = null;

    /**
     * Sets up OpenGL at the view's current size. Returns -1 when no window has this id.
     */
    public int createVideo(int surfaceId) {
        if (!attach(surfaceId)) {
            return -1;
        }
        SurfaceView view = surfaceViewEx.getSurfaceView();
        SW_DecodePlayerJNIAPI.GetInstance().initOpenGL(view.getHolder().getSurface(), view.getWidth(), view.getHeight(), surfaceId);
        return 0;
    }

    /**
     * Moves this player to the window with the given id, for instance after a window swap.
     */
    public int setPlayerWindowsChanged(int surfaceId) {
        if (!attach(surfaceId)) {
            return -1;
        }
        SurfaceView view = surfaceViewEx.getSurfaceView();
        SW_DecodePlayerJNIAPI.GetInstance().setOpenGLwh(view.getWidth(), view.getHeight(), surfaceId, view.getHolder().getSurface(), surfaceViewEx.getDecodeType());
        return 0;
    }

    private boolean attach(int surfaceId) {
        SurfaceViewEx ex = BusinessController.getInstance().getSurfaceViewEx(surfaceId);
        if (ex == null || ex.getSurfaceView() == null) {
            BCLLog.e(TAG, "surfaceViewEx == null || surfaceViewEx.surfaceView == null");
            return false;
        }
        if (surfaceViewEx != null && surfaceViewEx.getSurfaceView() != null) {
            surfaceViewEx.getSurfaceView().getHolder().removeCallback(this);
        }
        if (surfaceViewEx != null && surfaceViewEx.getSw_videoPlayerByOpenGL() == this) {
            surfaceViewEx.setSw_videoPlayerByOpenGL(null);
        }
        surfaceViewEx = ex;
        surfaceViewEx.setSw_videoPlayerByOpenGL(this);
        surfaceViewEx.getSurfaceView().getHolder().addCallback(this);
        return true;
    }

    /**
     * Passes the visible part of the picture (used when zooming) to the renderer.
     */
    public void updateSurfaceChange(int left, int top, int right, int bottom) {
        if (surfaceViewEx == null) {
            BCLLog.e(TAG, "surfaceViewEx == null");
            return;
        }
        SW_DecodePlayerJNIAPI.GetInstance().updateSurfaceChangeOpenGL(left, top, right, bottom, 0, surfaceViewEx.getSurfaceView().getId());
    }

    public int getOpenGLMaxSize() {
        return SW_DecodePlayerJNIAPI.GetInstance().getOpenGLMaxSize();
    }

    public int destroyVideo() {
        if (surfaceViewEx == null) {
            BCLLog.e(TAG, "surfaceViewEx == null");
            return -1;
        }
        SurfaceView view = surfaceViewEx.getSurfaceView();
        view.getHolder().removeCallback(this);
        if (surfaceViewEx.getSw_videoPlayerByOpenGL() == this) {
            surfaceViewEx.setSw_videoPlayerByOpenGL(null);
        }
        SW_DecodePlayerJNIAPI.GetInstance().destorybufferOpenGL(view.getId());
        return 0;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (surfaceViewEx == null) {
            return;
        }
        SurfaceView view = surfaceViewEx.getSurfaceView();
        SW_DecodePlayerJNIAPI.GetInstance().setOpenGLwh(width, height, view.getId(), holder.getSurface(), surfaceViewEx.getDecodeType());
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
