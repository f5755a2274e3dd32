/*
 * Shows a fisheye stream with the TYPE_LAT correction on one full-size panel that has no touch
 * handling. initView adds the panel and posts createPlayer, and showYuv then pushes every frame
 * with a fixed (0,0) point. destroy removes the native player and then releases the algorithm. The
 * PTZ-line, refresh, double-tap, container and popup callbacks do nothing here.
 */
package com.mobile.fisheyesdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mobile.fisheyesdk.FishEyeSDKMacro;
import com.mobile.fisheyesdk.bean.FishEyePtzLines;
import com.mobile.fisheyesdk.jniapi.FishEyePlayerJNIAPI;
import com.dranonix.bclloglibrary.core.BCLLog;

/**
 * @description : LAT播放器
 */
public class FishEyeVideoView_LAT extends BaseFishEyeVideoView {

    /**
     * The single panel whose surface view id keys the native player.
     */
    protected FishEyeVideoPanel ptzPanel;//ptz面板

    public FishEyeVideoView_LAT(Context context) {
        super(context);
    }

    public FishEyeVideoView_LAT(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FishEyeVideoView_LAT(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        setId(generateViewId());

        ptzPanel = new FishEyeVideoPanel(getContext());
        ptzPanel.setId(generateViewId());

        // A size of 0 by 0 with all four edges tied to this view's generated id stretches the
        // panel over the whole view.
        ConstraintLayout.LayoutParams ptzPanelParams = new ConstraintLayout.LayoutParams(0, 0);
        ptzPanelParams.leftToLeft = getId();
        ptzPanelParams.rightToRight = getId();
        ptzPanelParams.topToTop = getId();
        ptzPanelParams.bottomToBottom = getId();
        addView(ptzPanel, ptzPanelParams);

        // Posting defers player creation until the panel has been added and initView has returned.
        post(new Runnable() {
            @Override
            public void run() {
                createPlayer();
            }
        });
    }

    /**
     * Creates one TYPE_LAT player with PTZ_TO_NONE, keyed by the panel's surface id.
     */
    protected void createPlayer() {
        if (ptzPanel == null) {
            BCLLog.e("fishEyePanel == null");
            return;
        }

        FishEyePlayerJNIAPI.GetInstance().createPlayer(ptzPanel.getSurfaceViewId(),
                FishEyeSDKMacro.FishEyeCorrectType.TYPE_LAT.getType(), FishEyeSDKMacro.FishEyeReturnType.PTZ_TO_NONE.getType());
    }

    @Override
    public void showYuv(float x, float y, float weight1, float weight2, int width, int height, byte[] buffer) {
        super.showYuv(x, y, weight1, weight2, width, height, buffer);

        if (buffer == null) {
            BCLLog.e("yuvBuffer == null");
            return;
        }

        // Frames arriving before the panel exists are dropped after the superclass has handled
        // them. The point pushed is always (0,0), since this view has no drag state.
        if (ptzPanel == null) {
            BCLLog.e("ptzPanel == null");
            return;
        }

        //默认中心点
        FishEyePlayerJNIAPI.GetInstance().pushYuv(ptzPanel.getSurfaceViewId(), buffer, width, height, 0f, 0f, width / 4, height / 4, true, 0.f);
    }

    @Override
    public FishEyeVideoPanel getVideoPanelBySurfaceViewId(int surfaceViewId) {
        // Only the single panel's id matches; any other id logs and returns null.
        if (ptzPanel != null && ptzPanel.getSurfaceViewId() == surfaceViewId) {
            return ptzPanel;
        } else {
            BCLLog.e("getVideoPanelBySurfaceViewId null");
            return null;
        }
    }

    @Override
    public void updatePtzLines(int surface, FishEyePtzLines ptzLines) {
    }

    @Override
    public void notifyRefreshView(boolean isChangeCluster) {
    }

    /**
     * Double taps are ignored, because the view point is fixed.
     */
    @Override
    public void onPanelDoubleTap() {
    }

    @Override
    public void destroy() {
        // The native player is destroyed only if the panel was created, but releaseAlgo is called
        // in every case.
        if (ptzPanel != null) {
            FishEyePlayerJNIAPI.GetInstance().destroyPlayer(ptzPanel.getSurfaceViewId());
        }

        FishEyePlayerJNIAPI.GetInstance().releaseAlgo();

    }

    @Override
    public void setContainerView(ViewGroup containerView) {
    }

    @Override
    public void onPopupDismiss() {
    }

    @Override
    public View getView() {
        return this;
    }

}
