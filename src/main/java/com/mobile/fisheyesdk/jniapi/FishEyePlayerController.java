/*
 * Process-wide entry point that loads the native player library, registers itself with the native
 * layer, and builds one VideoPlayerByOpenGL per surface id. getInstance must run before loadLib,
 * because registration passes the static instance field, which stays null until then.
 * createVideoPlayer replaces any player already attached to the matching panel, and updatePtzLines
 * forwards area data to FishEyePlayerManage.
 */
package com.mobile.fisheyesdk.jniapi;

import com.mobile.fisheyesdk.FishEyePlayerManage;
import com.mobile.fisheyesdk.bean.FishEyePtzLines;
import com.mobile.fisheyesdk.view.FishEyeVideoPanel;
import com.dranonix.bclloglibrary.core.BCLLog;

public class FishEyePlayerController
{
    private static final String TAG = "FishEyePlayerController";

    private static FishEyePlayerController uniqueInstance = null;

    public static synchronized FishEyePlayerController getInstance() {
        if (uniqueInstance == null) {
            uniqueInstance = new FishEyePlayerController();
        }
        return uniqueInstance;
    }

    public boolean loadLib() {
        try {
            System.loadLibrary("FishEyePlayerJNIAPI");
            // Succeeds only if the library loads and native registration returns 0.
            // UnsatisfiedLinkError is an Error, not an Exception, so it needs its own catch arm to
            // turn a missing library into false.
            return registerPlayerController() == 0;
        } catch (Exception | UnsatisfiedLinkError e) {
            BCLLog.e("error " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    public static int registerPlayerController() {
        int iRet = 0;
        iRet = FishEyePlayerJNIAPI.GetInstance().registerPlayerController(uniqueInstance);
        // Any nonzero native result is collapsed to -1.
        if (iRet != 0) {
            iRet = -1;
            BCLLog.e("iRet != 0");
        }
        return iRet;
    }

    public Object createVideoPlayer(int surfaceViewId) {
        FishEyeVideoPanel panel = FishEyePlayerManage.getInstance().getVideoPanelBySurfaceId(surfaceViewId);
        if (panel != null) {
            // The old player is torn down first so that its surface callback and native GL buffer
            // are released before a new buffer is created for the same id.
            VideoPlayerByOpenGL playerByOpenGL = panel.getVideoPlayerByOpenGL();
            if (playerByOpenGL != null) {
                playerByOpenGL.destroyVideo();
                playerByOpenGL.destroyListener();
            }
        }

        // If no panel matches, a player is still returned, but createVideo logs and returns -1
        // without initializing OpenGL.
        VideoPlayerByOpenGL videoPlayerByOpenGL = new VideoPlayerByOpenGL();
        if (panel != null) {
            panel.setVideoPlayerByOpenGL(videoPlayerByOpenGL);
        }
        videoPlayerByOpenGL.createVideo(surfaceViewId);

        return videoPlayerByOpenGL;
    }

    public void updatePtzLines(int surfaceViewId, FishEyePtzLines fishEyePtzLines) {
        FishEyePlayerManage.getInstance().updatePtzLines(surfaceViewId, fishEyePtzLines);
    }
}
