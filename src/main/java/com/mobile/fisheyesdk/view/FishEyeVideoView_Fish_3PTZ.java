/*
 * Sets up a fisheye layout made of one main panel and three PTZ panels, all supplied by
 * FishEyeVideoView_3PTZ_Base. createPlayer creates a fisheye player for the main panel and a PTZ
 * player for each side panel. transformDefaultCenterPoint maps three fixed points through the
 * native transform and stores the results in ptzCenterMap, keyed by each panel's surface id. Both
 * hook methods that return false tell the base class not to process or transform the main panel.
 */
package com.mobile.fisheyesdk.view;

import android.content.Context;
import android.util.AttributeSet;

import com.mobile.fisheyesdk.FishEyeSDKMacro;
import com.mobile.fisheyesdk.bean.FishEyePoint;
import com.mobile.fisheyesdk.jniapi.FishEyePlayerJNIAPI;
import com.dranonix.bclloglibrary.core.BCLLog;

public class FishEyeVideoView_Fish_3PTZ extends FishEyeVideoView_3PTZ_Base {

    /**
     * Default X positions for the three PTZ views, spaced a third apart; each is paired with the Y
     * of the same index below.
     */
    private float lineX1 = 0.33f;
    private float lineX2 = 0.66f;
    private float lineX3 = 0.99f;

    /**
     * All three default points share Y=0.5.
     */
    private float lineY1 = 0.5f;
    private float lineY2 = 0.5f;
    private float lineY3 = 0.5f;

    public FishEyeVideoView_Fish_3PTZ(Context context) {
        super(context);
    }

    public FishEyeVideoView_Fish_3PTZ(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FishEyeVideoView_Fish_3PTZ(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void createPlayer() {
        // If any of the four panels is missing, no player is created at all, not even for the
        // panels that do exist.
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

        // Only the main panel uses TYPE_FISH with PTZ_TO_NONE. The three side panels each get a
        // TYPE_PTZ player with PTZ_TO_FISH_IMG.
        FishEyePlayerJNIAPI.GetInstance().createPlayer(fishEyePanel.getSurfaceViewId(), FishEyeSDKMacro.FishEyeCorrectType.TYPE_FISH.getType(), FishEyeSDKMacro.FishEyeReturnType.PTZ_TO_NONE.getType());
        FishEyePlayerJNIAPI.GetInstance().createPlayer(ptzPanel1.getSurfaceViewId(), FishEyeSDKMacro.FishEyeCorrectType.TYPE_PTZ.getType(), FishEyeSDKMacro.FishEyeReturnType.PTZ_TO_FISH_IMG.getType());
        FishEyePlayerJNIAPI.GetInstance().createPlayer(ptzPanel2.getSurfaceViewId(), FishEyeSDKMacro.FishEyeCorrectType.TYPE_PTZ.getType(), FishEyeSDKMacro.FishEyeReturnType.PTZ_TO_FISH_IMG.getType());
        FishEyePlayerJNIAPI.GetInstance().createPlayer(ptzPanel3.getSurfaceViewId(), FishEyeSDKMacro.FishEyeCorrectType.TYPE_PTZ.getType(), FishEyeSDKMacro.FishEyeReturnType.PTZ_TO_FISH_IMG.getType());

    }

    @Override
    protected boolean shouldProcessMainPanel() {
        return false;
    }

    @Override
    protected boolean shouldTransformMainPanel() {
        return false;
    }


    /**
     * 获取 3PTZ 默认点映射坐标
     */
    @Override
    protected void transformDefaultCenterPoint() {
        // If any panel or ptzCenterMap is missing, nothing is stored and existing entries are left
        // as they are.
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
        // Each fixed point, for example (0.33, 0.5) for panel 1, is converted from the TYPE_360
        // pattern to the TYPE_FISH pattern using the current placeType.
        FishEyePoint fishEyePoint1 = FishEyePlayerJNIAPI.GetInstance().transform(lineX1, lineY1, placeType,
                FishEyeSDKMacro.FishEyeCorrectType.TYPE_PTZ.getType(), FishEyeSDKMacro.FishEyeTransformPattern.TYPE_360.getType(), FishEyeSDKMacro.FishEyeTransformPattern.TYPE_FISH.getType());
        FishEyePoint fishEyePoint2 = FishEyePlayerJNIAPI.GetInstance().transform(lineX2, lineY2, placeType,
                FishEyeSDKMacro.FishEyeCorrectType.TYPE_PTZ.getType(), FishEyeSDKMacro.FishEyeTransformPattern.TYPE_360.getType(), FishEyeSDKMacro.FishEyeTransformPattern.TYPE_FISH.getType());
        FishEyePoint fishEyePoint3 = FishEyePlayerJNIAPI.GetInstance().transform(lineX3, lineY3, placeType,
                FishEyeSDKMacro.FishEyeCorrectType.TYPE_PTZ.getType(), FishEyeSDKMacro.FishEyeTransformPattern.TYPE_360.getType(), FishEyeSDKMacro.FishEyeTransformPattern.TYPE_FISH.getType());

        // Entries are keyed by surface id, so a call after the panels are recreated adds new keys
        // rather than replacing the old ones.
        ptzCenterMap.put(ptzPanel1.getSurfaceViewId(), fishEyePoint1);
        ptzCenterMap.put(ptzPanel2.getSurfaceViewId(), fishEyePoint2);
        ptzCenterMap.put(ptzPanel3.getSurfaceViewId(), fishEyePoint3);
    }
}
