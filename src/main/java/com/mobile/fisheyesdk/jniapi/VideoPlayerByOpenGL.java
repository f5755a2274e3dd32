/*
 * Binds one FishEyeVideoPanel's SurfaceView to a native OpenGL target keyed by surface id.
 * createVideo or setPlayerWindowsChanged looks up the panel, passes the surface and its size to
 * the native side, and registers this object as a SurfaceHolder callback. After that,
 * surfaceChanged sends each new size through setOpenGLwh. The panel field is shared by every
 * method and stays null until one of those two calls finds a panel, so the other methods log and
 * return early. destroyVideo unregisters the callback and frees the native buffer.
 */
package com.mobile.fisheyesdk.jniapi;

import android.view.SurfaceHolder;

import com.mobile.fisheyesdk.FishEyePlayerManage;
import com.mobile.fisheyesdk.view.FishEyeVideoPanel;
import com.dranonix.bclloglibrary.core.BCLLog;

public class VideoPlayerByOpenGL implements SurfaceHolder.Callback {
    public final static String TAG = "VideoPlayerByOpenGL";
    private FishEyeVideoPanel panel = null;

    public int createVideo(int surfaceId) {
        panel = FishEyePlayerManage.getInstance().getVideoPanelBySurfaceId(surfaceId);
        if (panel == null) {
            BCLLog.e(TAG, "panel == null");
            return  -1;
        }
        // These are the view's current dimensions, which are 0 before layout. The later
        // surfaceChanged call then supplies the real size.
        FishEyePlayerJNIAPI.GetInstance().initOpenGL(panel.getSurfaceView().getHolder().getSurface(),
                panel.getSurfaceView().getWidth(), panel.getSurfaceView().getHeight(), surfaceId);
        addListener();

        return 0;
    }


    /**
     * Reattaches this player to the panel for the given id and resizes the existing native target
     * with setOpenGLwh; it does not create a new target with initOpenGL.
     */
    public int setPlayerWindowsChanged(int surfaceId) {
        panel = FishEyePlayerManage.getInstance().getVideoPanelBySurfaceId(surfaceId);

        if (panel == null ) {
            BCLLog.e(TAG, "surfaceView == null || surfaceViewEx.surfaceView == null");
            return -1;
        }
        panel.setVideoPlayerByOpenGL(this);
        FishEyePlayerJNIAPI.GetInstance().setOpenGLwh(panel.getSurfaceView().getWidth(), panel.getSurfaceView().getHeight(),
                panel.getSurfaceView().getHolder().getSurface(), surfaceId);

        addListener();
        return 0;
    }

    public int refreashNoVideoViewBlack(int lChannelNo, int nUpdate) {
        return 0;
    }

    public int setRecordStatus(int iType) {
        return 0;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format,
                               int width, int height) {
        if (panel == null) {
            BCLLog.e(TAG, "panel == null");
            return;
        }

        // The native key here comes from the view's own id, not from the id passed to createVideo,
        // so the two ids have to match for the resize to reach the same target.
        FishEyePlayerJNIAPI.GetInstance().setOpenGLwh(width, height, panel.getSurfaceView().getHolder().getSurface(),
                panel.getSurfaceView().getId());
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    public void updateSurfaceChange(int left, int top, int right, int bottom) {
        if (panel == null) {
            BCLLog.e(TAG, "panel == null");
            return;
        }
        // Forwards the four bounds unchanged, keyed by the view's id.
        FishEyePlayerJNIAPI.GetInstance().updateSurfaceChangeOpenGL(left, top, right, bottom, panel.getSurfaceView().getId());
    }

    public void destroyListener() {
        if (panel == null) {
            BCLLog.e(TAG, "panel == null");
            return;
        }
        panel.getSurfaceView().getHolder().removeCallback(this);
    }

    public int destroyVideo() {
        try {
            if (panel == null) {
                BCLLog.e(TAG, "panel == null");
                return -1;
            }

            // Unregistering first keeps surfaceChanged from calling into a native buffer that is
            // about to be freed.
            panel.getSurfaceView().getHolder().removeCallback(this);
            int iRet = 0;
            FishEyePlayerJNIAPI.GetInstance().destorybufferOpenGL(panel.getSurfaceView().getId());
            System.gc();
            return iRet;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Dereferences panel without a null check. Both callers in this class call it only after
     * confirming that panel is not null.
     */
    public void addListener() {
        panel.getSurfaceView().getHolder().addCallback(this);
    }

    public int getOpenGLMaxSize() {
        return FishEyePlayerJNIAPI.GetInstance().getOpenGLMaxSize();
    }
}
