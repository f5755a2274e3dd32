/*
 * Shows a fisheye stream as one full-size panel in 180-degree correction mode and lets horizontal
 * drags pan it. initView adds the panel and posts createPlayer, which seeds ptzCenterMap with the
 * panel's starting point under its surface id and creates the native player. Each drag goes
 * through setOffsetPtzPoint, which turns the pixel offset into an angle kept in that map entry.
 * showYuv then pushes frames with the stored X value. destroy frees the player and calls
 * releaseAlgo.
 */
package com.mobile.fisheyesdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mobile.basesdk.callback.TDFishEyeListener;
import com.mobile.fisheyesdk.FishEyeSDKMacro;
import com.mobile.fisheyesdk.bean.FishEyePoint;
import com.mobile.fisheyesdk.bean.FishEyePtzLines;
import com.mobile.fisheyesdk.jniapi.FishEyePlayerJNIAPI;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.HashMap;

public class FishEyeVideoView_2_180 extends BaseFishEyeVideoView {

    protected FishEyeVideoPanel ptzPanel;
    /**
     * Keyed by surface id. Empty until createPlayer runs, and while it has no entry for the panel,
     * both drags and frames are ignored.
     */
    protected HashMap<Integer, FishEyePoint> ptzCenterMap;
    /**
     * Starting center put into ptzCenterMap by createPlayer. Only the X value is read back later,
     * as the pan angle passed with each frame.
     */
    protected float lineX1 = 0.33f;
    protected float lineY1 = 0.5f;

    public FishEyeVideoView_2_180(Context context) {
        super(context);
    }

    public FishEyeVideoView_2_180(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FishEyeVideoView_2_180(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        // The panel's constraints below refer to this view's id, so the id has to be set before
        // the layout params are built.
        setId(generateViewId());
        ptzPanel = new FishEyeVideoPanel(getContext());
        ptzPanel.setId(generateViewId());
        //四边都约束到父布局，铺满整个控件
        ConstraintLayout.LayoutParams ptzParams = new ConstraintLayout.LayoutParams(0, 0);
        ptzParams.leftToLeft = getId();
        ptzParams.rightToRight = getId();
        ptzParams.topToTop = getId();
        ptzParams.bottomToBottom = getId();
        addView(ptzPanel, ptzParams);

        ptzCenterMap = new HashMap<>();

        // Player creation waits for the message queue. Surface ids and the map entry only exist
        // for the native side after it runs.
        post(new Runnable() {
            @Override
            public void run() {
                createPlayer();
            }
        });

        ptzPanel.setTouchEventListener(new TDFishEyeListener.TDTouchEventListener() {
            @Override
            public void onScaleEnd() {
                // 缩放结束
            }

            @Override
            public void onSelectedPanel() {
            }

            @Override
            public void onMovingDistance(float firstX, float firstY) {
                // 移动的位置偏移量
                setOffsetPtzPoint(ptzPanel, firstX, firstY);
            }

            @Override
            public void onActionUp(boolean isDoubleTapFollow) {
            }

            @Override
            public void onDoubleTap() {
            }
        });
    }


    @Override
    public void notifyRefreshView(boolean isScreenBottom) {

    }



    /**
     * Turns a horizontal drag offset into a new pan angle and sends it to the native player;
     * firstY is not used. It returns early without a panel, a map entry or a measured size,
     * because width is the divisor.
     */
    private void setOffsetPtzPoint(FishEyeVideoPanel ptzPanel2, float firstX, float firstY) {
        if (ptzPanel2 == null) {
            BCLLog.e("ptzPanel == null");
            return;
        }

        if (ptzCenterMap == null || ptzCenterMap.isEmpty()) {
            BCLLog.e("ptzCenterMap == null || ptzCenterMap.isEmpty()");
            return;
        }

        FishEyePoint fishEyePoint = ptzCenterMap.get(ptzPanel2.getSurfaceViewId());

        if (fishEyePoint == null) {
            BCLLog.e("fishEyePoint == null");
            return;
        }

        int width = ptzPanel2.getWidth();
        int height = ptzPanel2.getHeight();
        if (width == 0 || height == 0) {
            BCLLog.e("width == 0 || height == 0");
            return;
        }

        //水平拖动距离换算为角度，超出±180时回绕
        float finalX = fishEyePoint.getX() + 360 * firstX / width / 4;
        if (finalX > 180) {
            finalX -= 360;
        }
        if (finalX < -180) {
            finalX += 360;
        }

        // showYuv passes the stored X with every frame, so the native update and the map entry are
        // changed together.
        FishEyePlayerJNIAPI.GetInstance().update180PtzPoint(ptzPanel2.getSurfaceViewId(), finalX);
        fishEyePoint.setX(finalX);
        ptzCenterMap.put(ptzPanel2.getSurfaceViewId(), fishEyePoint);
    }


    @Override
    public void updatePtzLines(int surfaceViewId, FishEyePtzLines ptzPoints) {

    }


    /**
     * The map entry is what lets drags and frames through, so it is put in before the native
     * 180-mode player is created for the panel's surface.
     */
    protected void createPlayer() {
        if (ptzPanel == null) {
            BCLLog.e("ptzPanel == null");
            return;
        }
        if (ptzCenterMap == null) {
            BCLLog.e("ptzCenterMap == null");
            return;
        }
        ptzCenterMap.put(ptzPanel.getSurfaceViewId(), new FishEyePoint(lineX1, lineY1));

        FishEyePlayerJNIAPI.GetInstance().createPlayer(ptzPanel.getSurfaceViewId(),
                FishEyeSDKMacro.FishEyeCorrectType.TYPE_180.getType(),
                FishEyeSDKMacro.FishEyeReturnType.PTZ_TO_NONE.getType());
    }

    @Override
    public void showYuv(float fx, float fy, float height, float width, int w, int h, byte[] yuvBuffer) {
        super.showYuv(fx, fy, height, width, w, h, yuvBuffer);

        if (yuvBuffer == null) {
            BCLLog.e("yuvBuffer == null");
            return;
        }

        if (ptzPanel == null) {
            BCLLog.e("ptzPanel == null");
            return;
        }

        if (ptzCenterMap == null) {
            BCLLog.e("ptzCenterMap == null");
            return;
        }

        FishEyePoint fishEyePoint = ptzCenterMap.get(ptzPanel.getSurfaceViewId());

        if (fishEyePoint == null) {
            return;
        }

        FishEyePlayerJNIAPI.GetInstance().pushYuv(ptzPanel.getSurfaceViewId(), yuvBuffer,
                w, h, 0.0f, 0.0f, w / 4, h / 4,
                true, fishEyePoint.getX());
    }

    @Override
    public FishEyeVideoPanel getVideoPanelBySurfaceViewId(int surfaceViewId) {
        if (ptzPanel != null && ptzPanel.getSurfaceViewId() == surfaceViewId) {
            return ptzPanel;
        }

        BCLLog.e("getVideoPanelBySurfaceViewId null");

        return null;
    }

    @Override
    public void onPanelDoubleTap() {

    }

    @Override
    public void destroy() {
        if (ptzPanel != null) {
            FishEyePlayerJNIAPI.GetInstance().destroyPlayer(ptzPanel.getSurfaceViewId());
        }

        FishEyePlayerJNIAPI.GetInstance().releaseAlgo();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPopupDismiss() {

    }

    @Override
    public void setContainerView(ViewGroup ptzContainer) {

    }

}
