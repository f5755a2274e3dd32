package com.mobile.fisheyesdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mobile.fisheyesdk.FishEyeSDKMacro;
import com.mobile.fisheyesdk.bean.FishEyePtzLines;

/**
 * Base of the fisheye layouts (fisheye, 180, 360 with PTZ, panorama, three PTZ views). A layout
 * builds its panels in initView, takes decoded frames in showYuv and hands each panel to the
 * native renderer by its surface id.
 */
public abstract class BaseFishEyeVideoView extends ConstraintLayout {

    /** Mounting of the camera, as FishEyePlaceType.getType(). */
    protected int placeType = FishEyeSDKMacro.FishEyePlaceType.PLACE_CEILING.getType();
    /** Size of the last frame shown. */
    protected int frameWidth;
    protected int frameHeight;

    public BaseFishEyeVideoView(Context context) {
        super(context);
    }

    public BaseFishEyeVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseFishEyeVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPlaceType(FishEyeSDKMacro.FishEyePlaceType type) {
        if (type != null) {
            placeType = type.getType();
        }
    }

    public int getPlaceType() {
        return placeType;
    }

    /** Builds the panels of the layout. */
    public abstract void initView();

    /**
     * Takes one decoded frame: the visible part (x, y, width, height in fractions) and the YUV
     * buffer of w by h pixels. The base keeps the frame size.
     */
    public void showYuv(float x, float y, float width, float height, int w, int h, byte[] yuvBuffer) {
        frameWidth = w;
        frameHeight = h;
    }

    public abstract FishEyeVideoPanel getVideoPanelBySurfaceViewId(int surfaceViewId);

    public abstract void updatePtzLines(int surfaceViewId, FishEyePtzLines ptzLines);

    public abstract void notifyRefreshView(boolean refresh);

    public abstract void onPanelDoubleTap();

    public abstract void destroy();

    /** The view that holds extra PTZ panels outside this layout, if any. */
    public abstract void setContainerView(ViewGroup containerView);

    public abstract void onPopupDismiss();

    /** The view to add to the screen. */
    public abstract View getView();
}
