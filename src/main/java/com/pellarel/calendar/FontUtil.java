package com.pellarel.calendar;

import android.graphics.Paint;

/**
 * Text measures of a Paint for the calendar views: the width of a text, the height of a line,
 * and the leading (the distance from the top of a line to its baseline).
 */
public class FontUtil {

    public static float getFontlength(Paint paint, String str) {
        return paint.measureText(str);
    }

    public static float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    public static float getFontLeading(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.leading - fm.ascent;
    }
}
