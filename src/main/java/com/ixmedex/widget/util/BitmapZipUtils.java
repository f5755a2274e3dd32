package com.ixmedex.widget.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Scales a drawable resource to a given size, e.g. for a seek bar thumb.
 */
public class BitmapZipUtils {

    /**
     * A new drawable of the resource scaled to width x height pixels.
     */
    public static BitmapDrawable getNewDrawable(Context context, int resId, int width, int height) {
        Bitmap source = BitmapFactory.decodeResource(context.getResources(), resId);
        if (source == null) {
            Drawable drawable = context.getResources().getDrawable(resId);
            source = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
            android.graphics.Canvas canvas = new android.graphics.Canvas(source);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        Bitmap scaled = Bitmap.createScaledBitmap(source, Math.max(1, width), Math.max(1, height), true);
        return new BitmapDrawable(context.getResources(), scaled);
    }
}
