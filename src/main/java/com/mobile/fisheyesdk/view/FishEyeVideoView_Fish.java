/*
 * Shows one fisheye stream on a single full-size panel and lets the user pan it by dragging.
 * initView adds the panel, hooks its touch callbacks and defers createPlayer, which sets
 * fishEyePoint to (0,0) and creates the native player. Until then the drag, double-tap and frame
 * paths return early because fishEyePoint is null. showYuv feeds each frame to the native player
 * with the current fishEyePoint, which drags, double taps and two background animation threads all
 * change. Two volatile flags, claimed under touchFlagLock, stop a new animation from starting
 * while one is marked active, and clearing them makes a running loop exit.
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

/**
 * @description : 鱼眼播放器
 */
public class FishEyeVideoView_Fish extends BaseFishEyeVideoView {

    /**
     * The only panel in this view; its surface view id is the key for every native player call
     * made here.
     */
    protected FishEyeVideoPanel ptzPanel;//ptz面板

    /**
     * 鱼眼坐标点
     */
    public FishEyePoint fishEyePoint;

    public FishEyeVideoView_Fish(Context context) {
        super(context);
    }

    public FishEyeVideoView_Fish(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FishEyeVideoView_Fish(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        // Ids are generated for this view and the panel so the ConstraintLayout constraints below
        // can refer to them.
        setId(generateViewId());

        ptzPanel = new FishEyeVideoPanel(getContext());
        ptzPanel.setId(generateViewId());

        // A size of 0 by 0 with all four edges tied to this view stretches the panel over the
        // whole view.
        ConstraintLayout.LayoutParams ptzPanelParams = new ConstraintLayout.LayoutParams(0, 0);
        ptzPanelParams.leftToLeft = getId();
        ptzPanelParams.rightToRight = getId();
        ptzPanelParams.topToTop = getId();
        ptzPanelParams.bottomToBottom = getId();
        addView(ptzPanel, ptzPanelParams);

        // Player creation is posted so it runs later on the UI thread, after the panel has been
        // added and initView has returned.
        post(new Runnable() {
            @Override
            public void run() {
                createPlayer();
            }
        });

        ptzPanel.setTouchEventListener(new TDFishEyeListener.TDTouchEventListener() {
            @Override
            public void onMovingDistance(float x, float y) {
                // Drag deltas go straight into the view-point offset; see setOffsetPtzPoint for
                // the scaling.
                setOffsetPtzPoint(ptzPanel, x, y);
            }

            @Override
            public void onScaleEnd() {
                fishEyePanelPinWithTag();
            }


            @Override
            public void onDoubleTap() {
            }

            @Override
            public void onActionUp(boolean isEnd) {
                // Only an up event reported as an end starts the release animation; other up
                // events are ignored.
                if (isEnd){
                    fishEyePanelTouchesEndedWithTag();
                }
            }

            @Override
            public void onSelectedPanel() {
                if (ptzPanel == null) {
                    BCLLog.e("ptzPanel == null");
                    return;
                }
                // Selecting the panel always passes its own surface id, since this view has only
                // one panel.
                ptzPanel.setSelectedPanel(ptzPanel.getSurfaceViewId(), true);
            }
        });
    }

    //按拖动距离偏移坐标点，x 越界时循环，y 限制在 [0, 1]
    private void setOffsetPtzPoint(FishEyeVideoPanel panel, float x, float y) {
        if (panel == null) {
            BCLLog.e("ptzPanel == null");
            return;
        }
        if (fishEyePoint == null) {
            BCLLog.e("fishEyePoint == null");
            return;
        }

        int width = panel.getWidth();
        int height = panel.getHeight();

        if (width == 0 || height == 0) {
            BCLLog.e("width == 0 || height == 0");
            return;
        }

        // While isFishEyePanelTouchesEnded is set, drags move the point more slowly. For example,
        // x=36 adds 36/360=0.1 normally, but only 36*0.15/360=0.015 while the flag is set.
        float multiplierX = 1.0f;
        float multiplierY = 1.0f;
        if (isFishEyePanelTouchesEnded) {
            multiplierX = 0.15f;
            multiplierY = 0.25f;
        }

        float _x = fishEyePoint.getX() + (x * multiplierX) / 360.f;
        float _y = fishEyePoint.getY() + (y * multiplierY) / 180.f;
        // X does not wrap by the overshoot: any value past 1 jumps to 0, and any value below 0
        // jumps to 1. Y is simply clamped to [0, 1].
        if (_x > 1.0f) {
            _x = 0.f;
        } else if (_x < 0.f) {
            _x = 1.0f;
        }
        if (_y > 1.0) {
            _y = 1.0f;
        } else if (_y < 0.0) {
            _y = 0.0f;
        }

        // The native player gets the new point first, and fishEyePoint then stores it so later
        // showYuv frames push the same values.
        FishEyePlayerJNIAPI.GetInstance().updatePtzPoint(panel.getSurfaceViewId(), _x, _y);

        fishEyePoint.setX(_x);
        fishEyePoint.setY(_y);
    }

    /**
     * Set while the release or pinch animation is active. Clearing one of them from another thread
     * ends the matching loop at its next 10 ms step.
     */
    public volatile boolean isFishEyePanelTouchesEnded;
    public volatile boolean isFishEyePanelTouchesScaleEnd;

    /**
     * Guards the check-and-set of both flags so two callbacks cannot start the same animation at
     * once.
     */
    private final Object touchFlagLock = new Object();

    /**
     * Runs the release animation on a new thread so the 10 ms sleeps never block the UI thread.
     */
    private void fishEyePanelTouchesEndedWithTag() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (fishEyePoint == null) {
                        BCLLog.e("fishEyePoint == null");
                        return;
                    }

                    // This is a quick exit before taking the lock; tryStartTouchesEnded repeats
                    // the check under the lock and also requires Y above 0.3.
                    if (isFishEyePanelTouchesEnded || isFishEyePanelTouchesScaleEnd) {
                        return;
                    }

                    if (tryStartTouchesEnded()) {
                        isFishEyePanelTouchesEnded = true;
                        isFishEyePanelTouchesScaleEnd = true;

                        FishEyePlayerJNIAPI.GetInstance().updateHeightAiResver(ptzPanel.getSurfaceViewId(), -1.f);

                        actionUpY = fishEyePoint.getY();
                        float y = fishEyePoint.getY();

                        Thread.sleep(10);

                        // The loop sends a falling value to updateHeightAiResver every 10 ms. For
                        // example, starting at Y=0.5 it sends 4900, 4800, … until y is no longer
                        // above 0.01, which takes about 49 steps or roughly half a second.
                        while (y - 0.01 > 0 && isFishEyePanelTouchesEnded) {

                            // If a drag moved the point during the descent, the countdown restarts
                            // from the new Y instead of continuing from its own value.
                            if (actionUpY != fishEyePoint.getY()) {
                                actionUpY = fishEyePoint.getY();
                                y = fishEyePoint.getY();
                            }

                            y -= 0.01;
                            FishEyePlayerJNIAPI.GetInstance().updateHeightAiResver(ptzPanel.getSurfaceViewId(), y * 10000.f);
                            Thread.sleep(10);
                        }

                        // The closing values are skipped when the loop ended because the flag was
                        // cleared, for example by onPanelDoubleTap or destroy.
                        if (isFishEyePanelTouchesEnded) {
                            FishEyePlayerJNIAPI.GetInstance().updateHeightAiResver(ptzPanel.getSurfaceViewId(), 0.f);
                            Thread.sleep(10);
                            FishEyePlayerJNIAPI.GetInstance().updateHeightAiResver(ptzPanel.getSurfaceViewId(), -2.f);
                            // Only the scale flag is cleared here. isFishEyePanelTouchesEnded
                            // stays set, so drags stay slowed and no new release starts until the
                            // pinch animation, a double tap or destroy clears it.
                            isFishEyePanelTouchesScaleEnd = false;

                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * The Y last seen by the release loop; the loop compares it with fishEyePoint to detect a drag
     * made during the animation.
     */
    private float actionUpY;

    /**
     * Claims both flags atomically. It returns false if either flag is already set or if Y is not
     * above 0.3, so a point near the bottom of the range never animates.
     */
    private boolean tryStartTouchesEnded() {
        synchronized (touchFlagLock) {
            if (isFishEyePanelTouchesEnded || isFishEyePanelTouchesScaleEnd || !(fishEyePoint.getY() > 0.3)) {
                return false;
            }
            isFishEyePanelTouchesEnded = true;
            isFishEyePanelTouchesScaleEnd = true;
            return true;
        }
    }

    /**
     * Claims only the scale flag, so a pinch animation can start while the release flag is still
     * set, as long as the release loop has finished its closing steps.
     */
    private boolean tryStartScaleEnd() {
        synchronized (touchFlagLock) {
            if (isFishEyePanelTouchesScaleEnd) {
                return false;
            }
            isFishEyePanelTouchesScaleEnd = true;
            return true;
        }
    }

    /**
     * Animates the point's Y down to 0 on a new thread after a pinch ends.
     */
    private void fishEyePanelPinWithTag() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (fishEyePoint == null) {
                        BCLLog.e("fishEyePoint == null");
                        return;
                    }

                    if (!tryStartScaleEnd()) {
                        return;
                    }

                    isFishEyePanelTouchesScaleEnd = true;

                    float y = fishEyePoint.getY();
                    FishEyePlayerJNIAPI.GetInstance().updateHeightAiResver(ptzPanel.getSurfaceViewId(), -3.f);
                    Thread.sleep(10);

                    // Y moves down by 0.01 every 10 ms and is written both to the native player
                    // and to fishEyePoint. For example, from 0.5 this is about 50 steps, roughly
                    // half a second.
                    while (y > 0.0f && isFishEyePanelTouchesScaleEnd) {
                        FishEyePlayerJNIAPI.GetInstance().updatePtzPoint(ptzPanel.getSurfaceViewId(), fishEyePoint.getX(), y);
                        fishEyePoint.setY(y);
                        y -= 0.01;
                        Thread.sleep(10);
                    }

                    // The point is pinned at exactly 0 and both flags are cleared only if nothing
                    // cancelled the loop.
                    if (isFishEyePanelTouchesScaleEnd) {
                        FishEyePlayerJNIAPI.GetInstance().updatePtzPoint(ptzPanel.getSurfaceViewId(), fishEyePoint.getX(), 0.f);
                        fishEyePoint.setY(0.f);
                        Thread.sleep(10);
                        FishEyePlayerJNIAPI.GetInstance().updateHeightAiResver(ptzPanel.getSurfaceViewId(), -1.f);
                        isFishEyePanelTouchesEnded = false;
                        isFishEyePanelTouchesScaleEnd = false;
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    protected void createPlayer() {
        if (ptzPanel == null) {
            BCLLog.e("fishEyePanel == null");
            return;
        }

        // The point is reset to the origin each time a player is created, so the view always
        // starts at (0,0).
        fishEyePoint = new FishEyePoint(0.f, 0.f);
        FishEyePlayerJNIAPI.GetInstance().createPlayer(ptzPanel.getSurfaceViewId(), FishEyeSDKMacro.FishEyeCorrectType.TD_FISH_ROTATE.getType(), FishEyeSDKMacro.FishEyeReturnType.PTZ_TO_NONE.getType());
    }

    @Override
    public void showYuv(float x, float y, float weight1, float weight2, int width, int height, byte[] buffer) {
        super.showYuv(x, y, weight1, weight2, width, height, buffer);

        if (buffer == null) {
            BCLLog.e("yuvBuffer == null");
            return;
        }

        if (ptzPanel == null) {
            BCLLog.e("ptzPanel == null");
            return;
        }

        if (fishEyePoint == null) {
            BCLLog.e("fishEyePoint == null");
            return;
        }
        // Frames are dropped, after the superclass has handled them, until both the panel and
        // fishEyePoint exist.
        FishEyePlayerJNIAPI.GetInstance().pushYuv(ptzPanel.getSurfaceViewId(), buffer, width, height, fishEyePoint.getX(), fishEyePoint.getY(), width / 4, height / 4, true, 0.f);
    }

    @Override
    public FishEyeVideoPanel getVideoPanelBySurfaceViewId(int surfaceViewId) {
        // Only this view's single panel can match; any other id logs and yields null.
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

    @Override
    public void onPanelDoubleTap() {
        if (ptzPanel == null) {
            BCLLog.e("ptzPanel == null");
            return;
        }
        if (fishEyePoint == null) {
            BCLLog.e("fishEyePoint == null");
            return;
        }

        // A double tap resets the point to (0,0), sends -1 to updateHeightAiResver and clears both
        // flags, which also stops any running animation loop.
        fishEyePoint.setX(0.f);
        fishEyePoint.setY(0.f);

        FishEyePlayerJNIAPI.GetInstance().updatePtzPoint(ptzPanel.getSurfaceViewId(), fishEyePoint.getX(), fishEyePoint.getY());
        FishEyePlayerJNIAPI.GetInstance().updateHeightAiResver(ptzPanel.getSurfaceViewId(), -1.f);
        isFishEyePanelTouchesEnded = false;
        isFishEyePanelTouchesScaleEnd = false;
    }

    @Override
    public void destroy() {
        // Clearing the flags first makes any running animation thread leave its loop and skip its
        // closing native calls.
        isFishEyePanelTouchesEnded = false;
        isFishEyePanelTouchesScaleEnd = false;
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
