/*
 * Lays out a fisheye picture and three PTZ pictures in a two-by-two grid, lays a line view over
 * the fisheye picture, and feeds each decoded YUV frame to the native player once per panel. The
 * PTZ panels are keyed by surface view id in ptzPanelMap, colorMap and ptzCenterMap. A drag on a
 * PTZ panel or on the line view moves that panel's normalized center, and showYuv reads that
 * center on every frame to choose what is pushed to the panel. Subclasses supply player creation,
 * the default centers, and two switches: one decides whether centers go through the native
 * transform, the other whether the main panel is processed. Frames that arrive while the panels or
 * the center map are null are dropped, and destroy tears down the players and the line-drawing
 * thread.
 */
package com.mobile.fisheyesdk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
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
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 鱼眼类型：1鱼眼+3画面构型 -> 鱼眼+PTZ画面
 */
public abstract class FishEyeVideoView_3PTZ_Base extends BaseFishEyeVideoView {


    //当前选中画面的 surfaceViewId
    private int selectedSurfaceId;
    /**
     * The fisheye panel takes the top-left cell and the PTZ panels take top-right, bottom-left and
     * bottom-right. Other code finds each panel by its surface view id, not its view id.
     */
    protected FishEyeVideoPanel fishEyePanel, ptzPanel1, ptzPanel2, ptzPanel3;
    /**
     * Holds only the three PTZ panels, keyed by surface view id. setSelectedPanel walks this map
     * to clear the highlight on every panel except the chosen one.
     */
    public HashMap<Integer, FishEyeVideoPanel> ptzPanelMap;
    //PTZ画面中心坐标点
    protected HashMap<Integer, FishEyePoint> ptzCenterMap;
    /**
     * Has the same bounds as the fisheye panel, so its width and height are the scale that
     * setOffsetPtzPoint divides drag distances by. destroy sets it to null, and queued line tasks
     * check for that.
     */
    protected FishEyeLineView lineView;
    /**
     * Highlight color per PTZ surface view id: red for the top-right panel, yellow for bottom-left
     * and green for bottom-right. The same map is handed to the line view.
     */
    public HashMap<Integer, Integer> colorMap;
    /**
     * 子线程
     */
    protected ExecutorService cachedThreadPool;
    /**
     * 默认中心点是否转换完毕
     */
    protected boolean hasTransformDefaultCenter = false;

    public FishEyeVideoView_3PTZ_Base(Context context) {
        super(context);
    }

    public FishEyeVideoView_3PTZ_Base(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FishEyeVideoView_3PTZ_Base(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {

        // The children's constraints anchor to the parent by id, so the container needs an id of
        // its own before any layout params are built.
        this.setId(View.generateViewId());

        fishEyePanel = new FishEyeVideoPanel(getContext());
        fishEyePanel.setId(View.generateViewId());
        ptzPanel1 = new FishEyeVideoPanel(getContext());
        ptzPanel1.setId(View.generateViewId());
        ptzPanel2 = new FishEyeVideoPanel(getContext());
        ptzPanel2.setId(View.generateViewId());
        ptzPanel3 = new FishEyeVideoPanel(getContext());
        ptzPanel3.setId(View.generateViewId());

        // Each panel's edges are tied to its neighbours and to the parent, and both sizes are
        // MATCH_CONSTRAINT, so the four panels share the view as a two-by-two grid.
        ConstraintLayout.LayoutParams fishEyePanelLp =
                new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
        fishEyePanelLp.leftToLeft = this.getId();
        fishEyePanelLp.rightToLeft = ptzPanel1.getId();
        fishEyePanelLp.topToTop = this.getId();
        fishEyePanelLp.bottomToTop = ptzPanel2.getId();
        FishEyeVideoView_3PTZ_Base.this.addView(fishEyePanel, fishEyePanelLp);

        ConstraintLayout.LayoutParams ptzPanelLp1 =
                new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
        ptzPanelLp1.leftToRight = fishEyePanel.getId();
        ptzPanelLp1.rightToRight = this.getId();
        ptzPanelLp1.topToTop = this.getId();
        ptzPanelLp1.bottomToTop = ptzPanel3.getId();
        FishEyeVideoView_3PTZ_Base.this.addView(ptzPanel1, ptzPanelLp1);

        ConstraintLayout.LayoutParams ptzPanelLp2 =
                new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
        ptzPanelLp2.leftToLeft = this.getId();
        ptzPanelLp2.rightToLeft = ptzPanel3.getId();
        ptzPanelLp2.topToBottom = fishEyePanel.getId();
        ptzPanelLp2.bottomToBottom = this.getId();
        FishEyeVideoView_3PTZ_Base.this.addView(ptzPanel2, ptzPanelLp2);

        ConstraintLayout.LayoutParams ptzPanelLp3 =
                new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
        ptzPanelLp3.leftToRight = ptzPanel2.getId();
        ptzPanelLp3.rightToRight = this.getId();
        ptzPanelLp3.topToBottom = ptzPanel1.getId();
        ptzPanelLp3.bottomToBottom = this.getId();
        FishEyeVideoView_3PTZ_Base.this.addView(ptzPanel3, ptzPanelLp3);

        lineView = new FishEyeLineView(getContext());

        colorMap = new HashMap<>();
        colorMap.put(ptzPanel1.getSurfaceViewId(), Color.RED);
        colorMap.put(ptzPanel2.getSurfaceViewId(), Color.YELLOW);
        colorMap.put(ptzPanel3.getSurfaceViewId(), Color.GREEN);

        lineView.setColorMap(colorMap);

        ptzPanelMap = new HashMap<>();
        ptzPanelMap.put(ptzPanel1.getSurfaceViewId(), ptzPanel1);
        ptzPanelMap.put(ptzPanel2.getSurfaceViewId(), ptzPanel2);
        ptzPanelMap.put(ptzPanel3.getSurfaceViewId(), ptzPanel3);

        // The line view is added after the four panels, so it is drawn above the fisheye panel and
        // gets touches in that area first. It takes exactly that panel's bounds.
        ConstraintLayout.LayoutParams lineViewLp =
                new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
        lineViewLp.leftToLeft = fishEyePanel.getId();
        lineViewLp.rightToRight = fishEyePanel.getId();
        lineViewLp.topToTop = fishEyePanel.getId();
        lineViewLp.bottomToBottom = fishEyePanel.getId();
        FishEyeVideoView_3PTZ_Base.this.addView(lineView, lineViewLp);
        ptzCenterMap = new HashMap<>();

        // Player creation is posted to the view's message queue, so it runs after initView has
        // returned and every child has been added.
        this.post(new Runnable() {
            @Override
            public void run() {
                createPlayer();
            }
        });

        // Each PTZ panel's listener sends a drag to its own center, a release to deselection and a
        // select gesture to highlighting. Double-tap and scale end do nothing.
        ptzPanel1.setTouchEventListener(new TDFishEyeListener.TDTouchEventListener() {
            @Override
            public void onMovingDistance(float dx, float dy) {
                setOffsetPtzPoint(ptzPanel1, dx, dy);
            }

            @Override
            public void onActionUp(boolean isSelectedPanel) {
                setSelectedPanel(ptzPanel1, false);
            }

            @Override
            public void onDoubleTap() {
            }

            @Override
            public void onSelectedPanel() {
                setSelectedPanel(ptzPanel1, true);
            }

            @Override
            public void onScaleEnd() {
            }
        });

        ptzPanel2.setTouchEventListener(new TDFishEyeListener.TDTouchEventListener() {

            @Override
            public void onMovingDistance(float dx, float dy) {
                setOffsetPtzPoint(ptzPanel2, dx, dy);
            }

            @Override
            public void onActionUp(boolean isSelectedPanel) {
                setSelectedPanel(ptzPanel2, false);
            }

            @Override
            public void onDoubleTap() {
            }

            @Override
            public void onSelectedPanel() {
                setSelectedPanel(ptzPanel2, true);
            }

            @Override
            public void onScaleEnd() {
            }
        });

        ptzPanel3.setTouchEventListener(new TDFishEyeListener.TDTouchEventListener() {

            @Override
            public void onMovingDistance(float dx, float dy) {
                setOffsetPtzPoint(ptzPanel3, dx, dy);
            }

            @Override
            public void onActionUp(boolean isSelectedPanel) {
                setSelectedPanel(ptzPanel3, false);
            }

            @Override
            public void onDoubleTap() {
            }

            @Override
            public void onSelectedPanel() {
                setSelectedPanel(ptzPanel3, true);
            }

            @Override
            public void onScaleEnd() {
            }
        });


        // The line view reports by surface view id which PTZ panel a gesture belongs to. An id
        // with no matching panel gives null, which both helpers log and ignore.
        lineView.setTouchEventListener(new TDFishEyeListener.TDTouchEventLineViewListener() {
            @Override
            public void onMovingDistance(int surfaceViewId, float dx, float dy) {
                FishEyeVideoPanel ptzPanel = getVideoPanelBySurfaceViewId(surfaceViewId);
                setOffsetPtzPoint(ptzPanel, dx, dy);
            }

            @Override
            public void onActionUp(int surfaceViewId) {
                FishEyeVideoPanel ptzPanel = getVideoPanelBySurfaceViewId(surfaceViewId);
                setSelectedPanel(ptzPanel, false);
            }

            @Override
            public void onSelectedPanel(int surfaceViewId) {
                FishEyeVideoPanel ptzPanel = getVideoPanelBySurfaceViewId(surfaceViewId);
                setSelectedPanel(ptzPanel, true);
            }
        });
    }

    /**
     * Runs from the runnable posted in initView, after all panels and the line view exist.
     */
    protected abstract void createPlayer();

    /**
     * Returns this container itself as the view that callers place in their layout.
     */
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void notifyRefreshView(boolean isSupportFishEyeFun) {
    }

    /**
     * Returning false leaves every touch to the children, so the panels and the line view handle
     * their own gestures.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void onPanelDoubleTap() {

    }

    @Override
    public void setContainerView(ViewGroup parentViewGroup) {

    }

    /**
     * 控制选中显示效果，选中颜色为空时不设置背景
     */
    private void setSelectedPanel(FishEyeVideoPanel ptzPanel, boolean isSelected) {
        // Each guard logs and aborts. A null panel or an empty map therefore changes nothing,
        // which is the state before initView has filled the maps.
        if (ptzPanel == null) {
            BCLLog.e("ptzPanel == null");
            return;
        }

        if (colorMap == null || colorMap.isEmpty()) {
            BCLLog.e("colorMap == null");
            return;
        }

        if (ptzPanelMap == null || ptzPanelMap.isEmpty()) {
            BCLLog.e("ptzPanelMap == null");
            return;
        }

        // Only selection repaints backgrounds. The chosen panel takes its colorMap color and is
        // recorded in selectedSurfaceId, and every other PTZ panel turns transparent. If the
        // fisheye panel is passed, its id is not in ptzPanelMap, so all three PTZ panels are
        // cleared and nothing is recorded. Deselection leaves backgrounds as they are.
        if (isSelected) {
            for (Map.Entry<Integer, FishEyeVideoPanel> entry : ptzPanelMap.entrySet()) {
                if (entry == null) {
                    continue;
                }
                int surfaceViewId = entry.getKey();
                if (surfaceViewId == ptzPanel.getSurfaceViewId()) {
                    Integer color = colorMap.get(surfaceViewId);
                    if (color == null) {
                        continue;
                    }
                    selectedSurfaceId = ptzPanel.getSurfaceViewId();
                    ptzPanel.setBackgroundColor(color);
                } else {
                    FishEyeVideoPanel videoPanel = entry.getValue();
                    if (videoPanel == null) {
                        continue;
                    }
                    videoPanel.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        }
        // Every PTZ panel is told the affected surface view id and the flag, not only the affected
        // panel itself.
        if (ptzPanel1 != null) {
            ptzPanel1.setSelectedPanel(ptzPanel.getSurfaceViewId(), isSelected);
        }
        if (ptzPanel2 != null) {
            ptzPanel2.setSelectedPanel(ptzPanel.getSurfaceViewId(), isSelected);
        }
        if (ptzPanel3 != null) {
            ptzPanel3.setSelectedPanel(ptzPanel.getSurfaceViewId(), isSelected);
        }
    }

    /**
     * Moves a PTZ panel's center by a drag, keeps it inside the unit square, and tells the native
     * player the new point.
     */
    private void setOffsetPtzPoint(FishEyeVideoPanel ptzPanel, float dx, float dy) {
        if (ptzPanel == null) {
            BCLLog.e("ptzPanel == null");
            return;
        }

        if (lineView == null) {
            BCLLog.e("lineView == null");
            return;
        }

        if (ptzCenterMap == null || ptzCenterMap.isEmpty()) {
            BCLLog.e("ptzCenterMap == null");
            return;
        }

        // A panel with no stored center ignores drags. This class only replaces existing entries,
        // so movement starts only once a center has been put for that panel.
        FishEyePoint fishEyePoint = ptzCenterMap.get(ptzPanel.getSurfaceViewId());
        if (fishEyePoint == null) {
            BCLLog.e("fishEyePoint == null");
            return;
        }

        // The line view's size stands for the fisheye panel's size because the two share bounds. A
        // zero size before layout would give an infinite offset, so the drag is dropped.
        int width = lineView.getWidth();
        int height = lineView.getHeight();
        if (width == 0 || height == 0) {
            BCLLog.e("width == 0 || height == 0");
            return;
        }

        //比例= 变化的绝对值/扭曲面板的宽高
        float targetX = fishEyePoint.getX() + dx / width;
        float targetY = fishEyePoint.getY() + dy / height;
        // The clamps keep the center in 0..1. Example: width 800, dx 40 and a stored x of 0.5 give
        // 0.55, while a stored x of 0.98 gives 1.03, which is clamped to 1.
        if (targetX > 1f) {
            targetX = 1f;
        }
        if (targetX < 0) {
            targetX = 0f;
        }
        if (targetY > 1f) {
            targetY = 1f;
        }
        if (targetY < 0) {
            targetY = 0f;
        }

        // In transform mode the player gets the point converted from the latitude pattern to the
        // fisheye pattern. The stored center keeps the untransformed value, so later drags add up
        // in the same space. If the conversion returns null the player is not updated, but the
        // stored center still moves.
        if (shouldTransformMainPanel()) {
            FishEyePoint formFishEyePoint =
                    FishEyePlayerJNIAPI.GetInstance()
                            .transform(targetX, targetY, placeType,
                                    FishEyeSDKMacro.FishEyeCorrectType.TYPE_LAT.getType(),
                                    FishEyeSDKMacro.FishEyeTransformPattern.TYPE_LAT.getType(),
                                    FishEyeSDKMacro.FishEyeTransformPattern.TYPE_FISH.getType());
            if (formFishEyePoint != null) {
                int surfaceViewId = ptzPanel.getSurfaceViewId();
                FishEyePlayerJNIAPI.GetInstance().updatePtzPoint(surfaceViewId, formFishEyePoint.getX(), formFishEyePoint.getY());
            }
        } else {
            int surfaceViewId = ptzPanel.getSurfaceViewId();
            FishEyePlayerJNIAPI.GetInstance().updatePtzPoint(surfaceViewId, targetX, targetY);
        }
        fishEyePoint.setX(targetX);
        fishEyePoint.setY(targetY);

        ptzCenterMap.put(ptzPanel.getSurfaceViewId(), fishEyePoint);
    }

    @Override
    public void showYuv(float leftUp_x, float leftUp_y, float width_orig, float height_orig, int width, int height, byte[] yuvBuffer) {
        // The base class handles the frame first. The checks below then skip every push here while
        // any panel or the center map is missing.
        super.showYuv(leftUp_x, leftUp_y, width_orig, height_orig, width, height, yuvBuffer);

        if (yuvBuffer == null) {
            BCLLog.e("yuvBuffer == null");
            return;
        }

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
        // Defaults are set on the first frame that passes the checks. The flag stops later frames
        // here from calling it again and overwriting centers the user has dragged.
        if (!hasTransformDefaultCenter) {
            //生成第一次默认画面
            transformDefaultCenterPoint();
            hasTransformDefaultCenter = true;
        }
        // The main panel is pushed from offset 0,0. The two sizes are a quarter of the frame, for
        // example 480 and 270 for a 1920 by 1080 frame, and shouldProcessMainPanel decides the
        // processing flag.
        FishEyePlayerJNIAPI.GetInstance().pushYuv(fishEyePanel.getSurfaceViewId(), yuvBuffer, width, height,
                0, 0,
                width / 4, height / 4, shouldProcessMainPanel(), 0);

        // A center of exactly (0,0) counts as unset, so that panel gets no frame. Each center is
        // converted to the fisheye pattern before the push. A null conversion ends the whole
        // method, so any later PTZ panels miss this frame.
        if (shouldTransformMainPanel()) {

            FishEyePoint centerPoint1 = ptzCenterMap.get(ptzPanel1.getSurfaceViewId());
            if (centerPoint1 != null) {
                if (centerPoint1.getX() != 0 || centerPoint1.getY() != 0) {
                    FishEyePoint formFishEyePoint =
                            FishEyePlayerJNIAPI.GetInstance()
                                    .transform(centerPoint1.getX(), centerPoint1.getY(), placeType,
                                            FishEyeSDKMacro.FishEyeCorrectType.TYPE_LAT.getType(),
                                            FishEyeSDKMacro.FishEyeTransformPattern.TYPE_LAT.getType(),
                                            FishEyeSDKMacro.FishEyeTransformPattern.TYPE_FISH.getType());
                    if (formFishEyePoint == null) {
                        BCLLog.e("formFishEyePoint == null");
                        return;
                    }

                    FishEyePlayerJNIAPI.GetInstance().pushYuv(ptzPanel1.getSurfaceViewId(), yuvBuffer, width, height,
                            formFishEyePoint.getX(), formFishEyePoint.getY(),
                            width / 4, height / 4, true, 0);
                }
            }
            FishEyePoint centerPoint2 = ptzCenterMap.get(ptzPanel2.getSurfaceViewId());
            if (centerPoint2 != null) {
                if (centerPoint2.getX() != 0 || centerPoint2.getY() != 0) {
                    FishEyePoint formFishEyePoint =
                            FishEyePlayerJNIAPI.GetInstance()
                                    .transform(centerPoint2.getX(), centerPoint2.getY(), placeType,
                                            FishEyeSDKMacro.FishEyeCorrectType.TYPE_LAT.getType(),
                                            FishEyeSDKMacro.FishEyeTransformPattern.TYPE_LAT.getType(),
                                            FishEyeSDKMacro.FishEyeTransformPattern.TYPE_FISH.getType());
                    if (formFishEyePoint == null) {
                        BCLLog.e("formFishEyePoint == null");
                        return;
                    }

                    FishEyePlayerJNIAPI.GetInstance().pushYuv(ptzPanel2.getSurfaceViewId(), yuvBuffer, width, height,
                            formFishEyePoint.getX(), formFishEyePoint.getY(),
                            width / 4, height / 4, true, 0);
                }
            }
            FishEyePoint centerPoint3 = ptzCenterMap.get(ptzPanel3.getSurfaceViewId());
            if (centerPoint3 != null) {
                if (centerPoint3.getX() != 0 || centerPoint3.getY() != 0) {
                    FishEyePoint formFishEyePoint =
                            FishEyePlayerJNIAPI.GetInstance()
                                    .transform(centerPoint3.getX(), centerPoint3.getY(), placeType,
                                            FishEyeSDKMacro.FishEyeCorrectType.TYPE_LAT.getType(),
                                            FishEyeSDKMacro.FishEyeTransformPattern.TYPE_LAT.getType(),
                                            FishEyeSDKMacro.FishEyeTransformPattern.TYPE_FISH.getType());
                    if (formFishEyePoint == null) {
                        BCLLog.e("formFishEyePoint == null");
                        return;
                    }

                    FishEyePlayerJNIAPI.GetInstance().pushYuv(ptzPanel3.getSurfaceViewId(), yuvBuffer, width, height,
                            formFishEyePoint.getX(), formFishEyePoint.getY(),
                            width / 4, height / 4, true, 0);
                }
            }
        } else {
            // Without transformation, the stored normalized center is pushed as it is.
            FishEyePoint centerPoint1 = ptzCenterMap.get(ptzPanel1.getSurfaceViewId());
            if (centerPoint1 != null) {
                if (centerPoint1.getX() != 0 || centerPoint1.getY() != 0) {
                    FishEyePlayerJNIAPI.GetInstance().pushYuv(ptzPanel1.getSurfaceViewId(), yuvBuffer, width, height,
                            centerPoint1.getX(), centerPoint1.getY(),
                            width / 4, height / 4, true, 0);
                }
            }
            FishEyePoint centerPoint2 = ptzCenterMap.get(ptzPanel2.getSurfaceViewId());
            if (centerPoint2 != null) {
                if (centerPoint2.getX() != 0 || centerPoint2.getY() != 0) {
                    FishEyePlayerJNIAPI.GetInstance().pushYuv(ptzPanel2.getSurfaceViewId(), yuvBuffer, width, height,
                            centerPoint2.getX(), centerPoint2.getY(),
                            width / 4, height / 4, true, 0);
                }
            }
            FishEyePoint centerPoint3 = ptzCenterMap.get(ptzPanel3.getSurfaceViewId());
            if (centerPoint3 != null) {
                if (centerPoint3.getX() != 0 || centerPoint3.getY() != 0) {
                    FishEyePlayerJNIAPI.GetInstance().pushYuv(ptzPanel3.getSurfaceViewId(), yuvBuffer, width, height,
                            centerPoint3.getX(), centerPoint3.getY(),
                            width / 4, height / 4, true, 0);
                }
            }
        }
    }

    /**
     * 是否需要对主画面进行全景转换
     */
    protected abstract boolean shouldTransformMainPanel();

    /**
     * 是否处理主画面
     */
    protected abstract boolean shouldProcessMainPanel();

    /**
     * 转换默认中心点PTZ坐标【多窗口】
     */
    protected abstract void transformDefaultCenterPoint();

    /**
     * Checks the fisheye panel first, then the PTZ panels in order, and returns null after logging
     * if no surface view id matches.
     */
    @Override
    public FishEyeVideoPanel getVideoPanelBySurfaceViewId(int surfaceViewId) {
        if (fishEyePanel != null && fishEyePanel.getSurfaceViewId() == surfaceViewId) {
            return fishEyePanel;
        }
        if (ptzPanel1 != null && ptzPanel1.getSurfaceViewId() == surfaceViewId) {
            return ptzPanel1;
        }
        if (ptzPanel2 != null && ptzPanel2.getSurfaceViewId() == surfaceViewId) {
            return ptzPanel2;
        }
        if (ptzPanel3 != null && ptzPanel3.getSurfaceViewId() == surfaceViewId) {
            return ptzPanel3;
        }
        BCLLog.e("getVideoPanelBySurfaceViewId null");
        return null;
    }

    @Override
    public void updatePtzLines(int surfaceId, FishEyePtzLines ptzLines) {
        // The executor is created on first use, and again after destroy has set it to null. It
        // runs on a single thread, so line updates are applied off the UI thread in the order they
        // arrive.
        if (cachedThreadPool == null) {
            cachedThreadPool = Executors.newSingleThreadExecutor();
        }
        cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                //准备画线条数据 异步
                FishEyeLineView currentLineView = lineView;
                // lineView is read once into a local, because destroy can set the field to null
                // while this task waits. After destroy, queued tasks see null and do nothing.
                if (currentLineView == null || ptzLines == null) {
                    return;
                }
                currentLineView.saveLinesToMap(surfaceId, ptzLines);
            }
        });
    }

    @Override
    public void destroy() {
        // Each panel's native player is destroyed before the shared algorithm is released.
        // shutdown lets line tasks already in the queue run, and they return at once because
        // lineView is null by then.
        if (fishEyePanel != null) {
            FishEyePlayerJNIAPI.GetInstance().destroyPlayer(fishEyePanel.getSurfaceViewId());
        }
        if (ptzPanel1 != null) {
            FishEyePlayerJNIAPI.GetInstance().destroyPlayer(ptzPanel1.getSurfaceViewId());
        }
        if (ptzPanel2 != null) {
            FishEyePlayerJNIAPI.GetInstance().destroyPlayer(ptzPanel2.getSurfaceViewId());
        }
        if (ptzPanel3 != null) {
            FishEyePlayerJNIAPI.GetInstance().destroyPlayer(ptzPanel3.getSurfaceViewId());
        }
        FishEyePlayerJNIAPI.GetInstance().releaseAlgo();
        lineView = null;
        if (cachedThreadPool != null) {
            cachedThreadPool.shutdown();
            cachedThreadPool = null;
        }
    }

    @Override
    public void onPopupDismiss() {
        // selectedSurfaceId holds the last highlighted PTZ panel, so this sends a deselect to that
        // panel. Its background is not repainted here, because deselection does not touch
        // backgrounds.
        FishEyeVideoPanel videoPanel = getVideoPanelBySurfaceViewId(selectedSurfaceId);
        setSelectedPanel(videoPanel, false);
    }

}
