/*
 * Sets up a fisheye view with one main panel and three PTZ panels for the lateral correction mode.
 * createPlayer first checks that every panel and the center map exist, then records a default
 * center for each PTZ panel, keyed by surface view id. It then asks the shared native player to
 * create one player per panel: the main panel with TYPE_LAT and the three PTZ panels with
 * TYPE_PTZ. The base class flags are overridden so the main panel is both processed and
 * transformed.
 */
package com.mobile.fisheyesdk.view;

import android.content.Context;
import android.util.AttributeSet;

import com.mobile.fisheyesdk.FishEyeSDKMacro;
import com.mobile.fisheyesdk.bean.FishEyePoint;
import com.mobile.fisheyesdk.jniapi.FishEyePlayerJNIAPI;
import com.dranonix.bclloglibrary.core.BCLLog;

/**
 * 主画面 - 侧摄
 *
 */
public class FishEyeVideoView_LAT_3PTZ extends FishEyeVideoView_3PTZ_Base{

    // 侧摄的小窗口中心点
    private float lineX1 = 1.0f / 4.0f;
    /**
     * The three X centers divide the width into quarters, at 0.25, 0.5 and 0.75 of it, so the
     * small windows start evenly spaced from left to right.
     */
    private float lineX2 = 1.0f / 2.0f;
    private float lineX3 = 3.0f / 4.0f;
    /**
     * Every Y center is 0.5, so all three default points lie on the horizontal midline of the
     * image.
     */
    private float lineY1 = 1.0f / 2.0f;
    private float lineY2 = 1.0f / 2.0f;
    private float lineY3 = 1.0f / 2.0f;

    public FishEyeVideoView_LAT_3PTZ(Context context) {
        super(context);
    }

    public FishEyeVideoView_LAT_3PTZ(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FishEyeVideoView_LAT_3PTZ(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Left empty because the default centers are put into ptzCenterMap directly inside
     * createPlayer.
     */
    @Override
    protected void transformDefaultCenterPoint() {

    }

    @Override
    protected boolean shouldProcessMainPanel() {
        return true;
    }

    @Override
    protected boolean shouldTransformMainPanel() {
        return true;
    }

    @Override
    protected void createPlayer() {

        // Each missing dependency logs and returns before any map entry or native player is made,
        // so a failed check never leaves some panels with players and others without.
        if (fishEyePanel == null) {
            BCLLog.e("fishEyePanel == null");
            return;
        }
        if (ptzPanel1 == null) {
            BCLLog.e("ptzPanel1 == null");
            return;
        }
        if (ptzPanel2 == null) {
            BCLLog.e("ptzPanel2 == null");
            return;
        }
        if (ptzPanel3 == null) {
            BCLLog.e("ptzPanel3 == null");
            return;
        }
        if (ptzCenterMap == null) {
            BCLLog.e("ptzCenterMap == null");
            return;
        }
        // Entries are keyed by surface view id, so a PTZ panel whose id matches an existing key
        // replaces that key's previous center.
        ptzCenterMap.put(ptzPanel1.getSurfaceViewId(), new FishEyePoint(lineX1, lineY1));
        ptzCenterMap.put(ptzPanel2.getSurfaceViewId(), new FishEyePoint(lineX2, lineY2));
        ptzCenterMap.put(ptzPanel3.getSurfaceViewId(), new FishEyePoint(lineX3, lineY3));

        // The main panel uses TYPE_LAT with PTZ_TO_NONE, while each of the three PTZ panels below
        // uses TYPE_PTZ with PTZ_TO_LAT_IMG.
        FishEyePlayerJNIAPI.GetInstance()
                .createPlayer(fishEyePanel.getSurfaceViewId(),
                        FishEyeSDKMacro.FishEyeCorrectType.TYPE_LAT.getType(),
                        FishEyeSDKMacro.FishEyeReturnType.PTZ_TO_NONE.getType());

        FishEyePlayerJNIAPI.GetInstance()
                .createPlayer(ptzPanel1.getSurfaceViewId(),
                        FishEyeSDKMacro.FishEyeCorrectType.TYPE_PTZ.getType(),
                        FishEyeSDKMacro.FishEyeReturnType.PTZ_TO_LAT_IMG.getType());

        FishEyePlayerJNIAPI.GetInstance()
                .createPlayer(ptzPanel2.getSurfaceViewId(),
                        FishEyeSDKMacro.FishEyeCorrectType.TYPE_PTZ.getType(),
                        FishEyeSDKMacro.FishEyeReturnType.PTZ_TO_LAT_IMG.getType());

        FishEyePlayerJNIAPI.GetInstance()
                .createPlayer(ptzPanel3.getSurfaceViewId(),
                        FishEyeSDKMacro.FishEyeCorrectType.TYPE_PTZ.getType(),
                        FishEyeSDKMacro.FishEyeReturnType.PTZ_TO_LAT_IMG.getType());
    }
}
