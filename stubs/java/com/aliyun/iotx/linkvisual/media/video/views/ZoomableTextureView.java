/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView (not served by any registry).
 * A TextureView the picture is drawn into, with a zoom factor.
 */
package com.aliyun.iotx.linkvisual.media.video.views;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.TextureView;

public class ZoomableTextureView extends TextureView {

    private static final float MAX_SCALE = 4f;
    private float scale = 1f;

    public ZoomableTextureView(Context context) {
        super(context);
    }

    public ZoomableTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getScale() {
        return scale;
    }

    /**
     * Sets the zoom factor, kept between 1 and 4, about the view's centre.
     */
    public void zoomTo(float newScale) {
        scale = Math.max(1f, Math.min(MAX_SCALE, newScale));
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        setTransform(matrix);
        invalidate();
    }

    /**
     * Returns to the unzoomed picture.
     */
    public void zoomOut(boolean animate) {
        zoomTo(1f);
    }
}
