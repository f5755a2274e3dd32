/*
 * Shows a fisheye stream as two stacked panels: a PTZ view on top that takes the remaining height,
 * and a 360-corrected view below with a line overlay drawn over it. Dragging either the top panel
 * or the overlay goes through setOffsetPtzPoint. It moves a normalized point (fishFormX,
 * fishFormY) in the 360 view, asks the native transform for the matching fisheye point and sends
 * that to the PTZ player. showYuv pushes each frame to both players with the stored or freshly
 * transformed point. initView posts createPlayer. destroy frees both players, shuts down the line
 * executor and resets the point to its start.
 */
package com.mobile.fisheyesdk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.mobile.basesdk.callback.TDFishEyeListener;
import com.mobile.fisheyesdk.FishEyeSDKMacro;
import com.mobile.fisheyesdk.bean.FishEyePoint;
import com.mobile.fisheyesdk.bean.FishEyePtzLines;
import com.mobile.fisheyesdk.jniapi.FishEyePlayerJNIAPI;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FishEyeVideoView_360_1PTZ extends BaseFishEyeVideoView {

    /**
     * Set by setContainerView. Its height sizes the lower panel in initView, and notifyRefreshView
     * does nothing while it is null.
     */
    private ViewGroup containerView;

    protected FishEyeVideoPanel ptzPanel;
    protected FishEyeVideoPanel fishEyePanel;
    protected FishEyeLineView lineView;
    /**
     * Current normalized position in the 360 view, held in [0, 1] on each axis. Static, so every
     * instance shares it; destroy resets it to lineX1/lineY1.
     */
    private static float fishFormX = 0.49f;
    private static float fishFormY = 0.22f;
    /**
     * Start values for fishEyePoint in createPlayer, and the values destroy restores into the
     * static point.
     */
    protected float lineX1 = 0.49f;
    protected float lineY1 = 0.22f;
    /**
     * Lower panel height in pixels, set by initView and notifyRefreshView.
     */
    private int height;

    /**
     * Single-thread executor created on first use by updatePtzLines. It hands line data to
     * lineView in the order it was submitted.
     */
    protected ExecutorService cachedThreadPool;
    /**
     * Set after the first successful drag transform. Only from then on does showYuv compare the
     * fresh transform with fishEyePoint.
     */
    protected boolean hasTransformDefaultCenter = false;

    /**
     * Fisheye point for the PTZ player. Created by createPlayer, overwritten by each successful
     * drag and read by showYuv. While it is null, drags and frames are dropped.
     */
    public FishEyePoint fishEyePoint;

    public FishEyeVideoView_360_1PTZ(Context context) {
        super(context);
    }

    public FishEyeVideoView_360_1PTZ(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FishEyeVideoView_360_1PTZ(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        setId(generateViewId());
        ptzPanel = new FishEyeVideoPanel(getContext());
        ptzPanel.setId(generateViewId());

        fishEyePanel = new FishEyeVideoPanel(getContext());
        fishEyePanel.setId(generateViewId());

        //ptzPanel 在上方，底部接 fishEyePanel
        ConstraintLayout.LayoutParams ptzParams = new ConstraintLayout.LayoutParams(0, 0);
        ptzParams.leftToLeft = getId();
        ptzParams.rightToRight = getId();
        ptzParams.topToTop = getId();
        ptzParams.bottomToTop = fishEyePanel.getId();
        addView(ptzPanel, ptzParams);


        //fishEyePanel 高度为容器高度的三分之一，最小 75dp
        if (containerView == null || containerView.getHeight() == 0) {
            // With no container, or one not yet measured, the height falls back to 75dp. A 600px
            // container gives 200px, while a 180px one gives 60px, which is raised to dp2px(75).
            height = SizeUtils.dp2px(75f);
        } else {
            height = containerView.getHeight() / 3;
            if (height < SizeUtils.dp2px(75f)) {
                height = SizeUtils.dp2px(75f);
            }
        }
        ConstraintLayout.LayoutParams fishEyeParams = new ConstraintLayout.LayoutParams(0, height);
        fishEyeParams.leftToLeft = getId();
        fishEyeParams.rightToRight = getId();
        fishEyeParams.topToBottom = ptzPanel.getId();
        fishEyeParams.bottomToBottom = getId();
        addView(fishEyePanel, fishEyeParams);

        // The overlay's color map gets a single entry: the PTZ panel's surface id mapped to red.
        HashMap<Integer, Integer> colorMap = new HashMap<>();
        lineView = new FishEyeLineView(getContext());
        colorMap.put(ptzPanel.getSurfaceViewId(), Color.RED);
        lineView.setColorMap(colorMap);

        //lineView 覆盖在 fishEyePanel 上
        ConstraintLayout.LayoutParams lineParams = new ConstraintLayout.LayoutParams(0, 0);
        lineParams.leftToLeft = fishEyePanel.getId();
        lineParams.rightToRight = fishEyePanel.getId();
        lineParams.topToTop = fishEyePanel.getId();
        lineParams.bottomToBottom = fishEyePanel.getId();
        addView(lineView, lineParams);

        // Player creation waits for the message queue, after all three child views have been
        // added.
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
            public void onActionUp(boolean dismiss) {
            }

            @Override
            public void onDoubleTap() {
            }
        });

        // Overlay drags move the same PTZ panel as drags on the panel itself; the reported
        // surfaceViewId is ignored.
        lineView.setTouchEventListener(new TDFishEyeListener.TDTouchEventLineViewListener() {
            @Override
            public void onSelectedPanel(int surfaceViewId) {

            }

            @Override
            public void onMovingDistance(int surfaceViewId, float firstX, float firstY) {
                // 移动的位置偏移量
                setOffsetPtzPoint(ptzPanel, firstX, firstY);
            }

            @Override
            public void onActionUp(int surfaceViewId) {

            }
        });
    }


    @Override
    public void notifyRefreshView(boolean isScreenBottom) {
        if (containerView == null) {
            BCLLog.e("containerView == null");
            return;
        }

        if (fishEyePanel == null) {
            BCLLog.e("fishEyePanel == null");
            return;
        }

        if (isScreenBottom) {
            int screenHeight = ScreenUtils.getScreenHeight();
            int screenWidth = ScreenUtils.getScreenWidth();
            //取屏幕短边的三分之一
            if (screenHeight > screenWidth) {
                height = screenWidth / 3;
            } else {
                height = screenHeight / 3;
            }
        } else {
            height = SizeUtils.dp2px(75f);
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) fishEyePanel.getLayoutParams();
        layoutParams.height = height;
        fishEyePanel.setLayoutParams(layoutParams);
    }




    /**
     * Moves the 360-view point by the drag offset as a fraction of the overlay's size, transforms
     * the result to a fisheye point and sends that to the PTZ player. The overlay's size is used
     * for both drag sources, so a drag on the top panel is scaled against the lower panel's
     * dimensions.
     */
    private void setOffsetPtzPoint(FishEyeVideoPanel ptzPanel2, float firstX, float firstY) {
        if (ptzPanel2 == null) {
            BCLLog.e("ptzPanel == null");
            return;
        }

        if (lineView == null) {
            BCLLog.e("lineView == null");
            return;
        }

        if (fishEyePoint == null) {
            BCLLog.e("fishEyePoint == null");

            return;
        }

        int width = lineView.getWidth();
        int height = lineView.getHeight();
        if (width == 0 || height == 0) {
            BCLLog.e("width == 0 || height == 0");
            return;
        }
        //360 变形之后的中心，手指拖动的偏移量加到这个中心上。
        float finalX = fishFormX + (firstX) / width;
        // With a 1000x300 overlay, a drag of (100, -30) from (0.49, 0.22) gives (0.59, 0.12).
        float finalY = fishFormY + (firstY) / height;

        //X 超出范围时回绕，Y 限制在 [0, 1]
        if (finalX > 1) {
            // X jumps to the opposite edge rather than carrying the overshoot: 1.05 becomes 0 and
            // -0.02 becomes 1.
            finalX = 0;
        }
        if (finalX < 0) {
            finalX = 1;
        }
        if (finalY > 1) {
            finalY = 1;
        }
        if (finalY < 0) {
            finalY = 0;
        }

        // The native calls are skipped when the clamped point did not move, for example a purely
        // vertical drag while Y is already at 1.
        if (finalX != fishFormX || finalY != fishFormY) {
            FishEyePoint fishEyePoint1 = FishEyePlayerJNIAPI.GetInstance().transform(finalX, finalY, placeType,
                    FishEyeSDKMacro.FishEyeCorrectType.TYPE_360.getType(),
                    FishEyeSDKMacro.FishEyeTransformPattern.TYPE_360.getType(),
                    FishEyeSDKMacro.FishEyeTransformPattern.TYPE_FISH.getType());
            // On a null result nothing changes, so the next drag starts again from the old stored
            // point.
            if (fishEyePoint1 != null) {

                float x = fishEyePoint1.getX();
                float y = fishEyePoint1.getY();

                FishEyePlayerJNIAPI.GetInstance().updatePtzPoint(ptzPanel2.getSurfaceViewId(), x, y);
                // The 360 point is stored only after the transform succeeded, which keeps
                // fishFormX/Y and fishEyePoint in step.
                fishFormX = finalX;
                fishFormY = finalY;

                hasTransformDefaultCenter = true;
                fishEyePoint.setX(x);
                fishEyePoint.setY(y);
            }
        }
    }


    /**
     * Creates fishEyePoint at the start position and then two native players. The top panel gets
     * PTZ mode with return type PTZ_TO_360_IMG, and the lower panel gets 360 mode. Both panels
     * must exist, or nothing is created.
     */
    protected void createPlayer() {
        if (ptzPanel == null) {
            BCLLog.e("fishEyePanel == null");
            return;
        }
        if (fishEyePanel == null) {
            BCLLog.e("ptzPanel2 == null");
            return;
        }

        fishEyePoint = new FishEyePoint(lineX1, lineY1);

            FishEyePlayerJNIAPI.GetInstance().createPlayer(ptzPanel.getSurfaceViewId(),
                    FishEyeSDKMacro.FishEyeCorrectType.TYPE_PTZ.getType(),
                    FishEyeSDKMacro.FishEyeReturnType.PTZ_TO_360_IMG.getType());

            FishEyePlayerJNIAPI.GetInstance().createPlayer(fishEyePanel.getSurfaceViewId(),
                    FishEyeSDKMacro.FishEyeCorrectType.TYPE_360.getType(),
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

        if (fishEyePanel == null) {
            BCLLog.e("fishEyePanel == null");
            return;
        }

        if (fishEyePoint == null) {
            BCLLog.e("fishEyePoint == null");
            return;
        }


        FishEyePoint fishEyePoint1 = FishEyePlayerJNIAPI.GetInstance().transform(fishFormX, fishFormY, placeType,
                FishEyeSDKMacro.FishEyeCorrectType.TYPE_360.getType(),
                FishEyeSDKMacro.FishEyeTransformPattern.TYPE_360.getType(),
                FishEyeSDKMacro.FishEyeTransformPattern.TYPE_FISH.getType());

        if (fishEyePoint1 != null) {

            float ptzFx = fishEyePoint.getX();
            float ptzFy = fishEyePoint.getY();

            if (hasTransformDefaultCenter) {
                // This branch runs when either coordinate differs. If both match, the cached
                // ptzFx and ptzFy are pushed instead.
                if (fishEyePoint1.getX() != ptzFx || fishEyePoint1.getY() != ptzFy) {
                    FishEyePlayerJNIAPI.GetInstance().pushYuv(fishEyePanel.getSurfaceViewId(), yuvBuffer,
                            w, h, fishEyePoint1.getX(), fishEyePoint1.getY(), w / 4, h / 4,
                            true, 0);

                    FishEyePlayerJNIAPI.GetInstance().pushYuv(ptzPanel.getSurfaceViewId(), yuvBuffer,
                            w, h, fishEyePoint1.getX(), fishEyePoint1.getY(), w / 4, h / 4,
                            true, 0);

                } else {
                    FishEyePlayerJNIAPI.GetInstance().pushYuv(fishEyePanel.getSurfaceViewId(), yuvBuffer,
                            w, h, ptzFx, ptzFy, w / 4, h / 4, true, 0);

                    FishEyePlayerJNIAPI.GetInstance().pushYuv(ptzPanel.getSurfaceViewId(), yuvBuffer,
                            w, h, ptzFx, ptzFy, w / 4, h / 4, true, 0);
                }
            } else {
                // Before any drag, the point made by createPlayer is pushed as is, and the fresh
                // transform only acts as the null check.
                FishEyePlayerJNIAPI.GetInstance().pushYuv(fishEyePanel.getSurfaceViewId(), yuvBuffer,
                        w, h, ptzFx, ptzFy, w / 4, h / 4, true, 0);
                FishEyePlayerJNIAPI.GetInstance().pushYuv(ptzPanel.getSurfaceViewId(), yuvBuffer,
                        w, h, ptzFx, ptzFy, w / 4, h / 4, true, 0);
            }
        }
    }


    @Override
    public FishEyeVideoPanel getVideoPanelBySurfaceViewId(int surfaceViewId) {
        if (ptzPanel != null && ptzPanel.getSurfaceViewId() == surfaceViewId) {
            return ptzPanel;
        }

        if (fishEyePanel != null && fishEyePanel.getSurfaceViewId() == surfaceViewId) {
            return fishEyePanel;
        }

        BCLLog.e("getVideoPanelBySurfaceViewId null");

        return null;
    }


    @Override
    public void onPanelDoubleTap() {
    }

    @Override
    public void updatePtzLines(final int surfaceId, final FishEyePtzLines ptzLines) {
        if (cachedThreadPool == null) {
            cachedThreadPool = Executors.newSingleThreadExecutor();
        }

        cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                FishEyeLineView currentLineView = lineView;
                if (currentLineView != null && ptzLines != null) {
                    currentLineView.saveLinesToMap(surfaceId, ptzLines);
                }
            }
        });
    }

    @Override
    public void destroy() {
        if (ptzPanel != null) {
            FishEyePlayerJNIAPI.GetInstance().destroyPlayer(ptzPanel.getSurfaceViewId());
        }
        if (fishEyePanel != null) {
            FishEyePlayerJNIAPI.GetInstance().destroyPlayer(fishEyePanel.getSurfaceViewId());
        }

        FishEyePlayerJNIAPI.GetInstance().releaseAlgo();
        if (lineView != null) {
            lineView = null;
        }
        if (cachedThreadPool != null) {
            cachedThreadPool.shutdown();
            cachedThreadPool = null;
        }
        fishFormX = lineX1;
        fishFormY = lineY1;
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
        containerView = ptzContainer;
    }
}
