/*
 * Stand-in for the Aliyun LinkVisual network detection class com.aliyun.aiot.lv.netdetect.ui.helper.ViewBitmapUtil
 * (not served by any registry): draws a view, as laid out, into a new bitmap over a background colour.
 */
package com.aliyun.aiot.lv.netdetect.ui.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class ViewBitmapUtil {

    public static Bitmap captureView(View view, int backgroundColor) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(backgroundColor);
        view.draw(canvas);
        return bitmap;
    }
}
