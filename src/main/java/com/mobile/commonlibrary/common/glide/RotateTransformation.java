package com.mobile.commonlibrary.common.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that turns the picture by an angle in degrees (the album's rotate
 * button). One instance is shared; update sets the angle of the next load.
 */
public class RotateTransformation extends BitmapTransformation {

    private static RotateTransformation instance;
    private float rotateRotationAngle;

    public static synchronized RotateTransformation getInstance(Context context) {
        if (instance == null) {
            instance = new RotateTransformation(context.getApplicationContext());
        }
        return instance;
    }

    private RotateTransformation(Context context) {
        super(context);
    }

    public void update(float rotateRotationAngle) {
        this.rotateRotationAngle = rotateRotationAngle;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotateRotationAngle);
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
    }

    @Override
    public String getId() {
        return getClass().getName() + rotateRotationAngle;
    }
}
