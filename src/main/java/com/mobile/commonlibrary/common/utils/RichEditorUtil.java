/*
 * Builds styled text for a TextView in a fluent chain. getInstance stores the plain content,
 * builder() wraps it in a SpannableStringBuilder, the set methods attach underline or colour
 * spans, and setText hands the result to the view. Each setter returns the same object and only
 * logs when builder() was not called or the content is empty, so such calls are ignored rather
 * than failing. Span offsets are found in content, the same text the builder was created from.
 */
package com.mobile.commonlibrary.common.utils;

import static android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
import static android.text.Spanned.SPAN_EXCLUSIVE_INCLUSIVE;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import com.dranonix.bclloglibrary.core.BCLLog;

public class RichEditorUtil {
    private String content;
    private SpannableStringBuilder builder;

    /**
     * Each call makes a new object, so separate chains never share spans.
     */
    public static RichEditorUtil getInstance(String content) {
        RichEditorUtil richUtils = new RichEditorUtil();
        richUtils.content = content;
        return richUtils;
    }

    public RichEditorUtil builder() {
        // Empty or null content leaves builder null, which makes every later setter and setText a
        // logged no-op.
        if (TextUtils.isEmpty(content)) {
            BCLLog.e("TextUtils.isEmpty(content)");
            return this;
        }

        builder = new SpannableStringBuilder(content);
        return this;
    }

    public RichEditorUtil setUnderscore(String strU) {
        if (builder == null) {
            BCLLog.e("builder == null");
            return this;
        }

        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(strU)) {
            BCLLog.e("TextUtils.isEmpty(content) || TextUtils.isEmpty(strU)");
            return this;
        }
        UnderlineSpan underlineSpan;
        // Only the first occurrence of strU is underlined; e.g. in "read the terms" with strU
        // "terms" the span covers 9 to 14.
        int indexT = content.indexOf(strU);
        if (indexT < 0) {
            BCLLog.e("!content.contains(strU)");
            return this;
        }
        int lastLen = indexT + strU.length();
        //设置下划线
        underlineSpan = new UnderlineSpan();
        builder.setSpan(underlineSpan, indexT, lastLen, SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public RichEditorUtil setBackgroundColor(int bgColor) {
        BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(bgColor);
        if (builder == null) {
            BCLLog.e("builder == null");
            return this;
        }

        if (TextUtils.isEmpty(content)) {
            BCLLog.e("TextUtils.isEmpty(content)");
            return this;
        }
        // The span covers the whole text, and SPAN_EXCLUSIVE_INCLUSIVE lets the colour extend to
        // characters later inserted at the end.
        int len = content.length();
        //设置颜色
        builder.setSpan(backgroundColorSpan, 0, 0 + len, SPAN_EXCLUSIVE_INCLUSIVE);
        return this;
    }

    public RichEditorUtil setForegroundColor(int fgColor) {
        if (builder == null) {
            BCLLog.e("builder == null");
            return this;
        }

        if (TextUtils.isEmpty(content)) {
            BCLLog.e("TextUtils.isEmpty(content)");
            return this;
        }
        int len = content.length();
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(fgColor);

        builder.setSpan(foregroundColorSpan, 0, 0 + len, SPAN_EXCLUSIVE_INCLUSIVE);
        return this;
    }

    /**
     * Colours the first occurrence of spannedStr, or the whole content when spannedStr is not
     * found. For content "Pay now", spannedStr "now" gives span 4 to 7 and spannedStr "later"
     * gives 0 to 7.
     */
    public RichEditorUtil setForegroundColor(int color, String spannedStr) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(spannedStr) || builder == null) {
            BCLLog.e("TextUtils.isEmpty(content) || TextUtils.isEmpty(spannedStr) || builder == null");
            return this;
        }


        int redLen = 0;
        int startIndex = 0;
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);

        if (!content.contains(spannedStr)) {
            redLen = content.length();
        } else {
            startIndex = content.indexOf(spannedStr);
            redLen = spannedStr.length();
        }

        int lastLen = startIndex + redLen;
        builder.setSpan(foregroundColorSpan, startIndex, lastLen, SPAN_EXCLUSIVE_INCLUSIVE);

        return this;
    }


    /**
     * Nothing is set when builder() was skipped or left builder null, so the view keeps its
     * previous text.
     */
    public void setText(TextView textView) {
        if (textView == null || builder == null) {
            BCLLog.e("textView == null || builder == null");
            return;
        }
        textView.setText(builder);
    }
}
