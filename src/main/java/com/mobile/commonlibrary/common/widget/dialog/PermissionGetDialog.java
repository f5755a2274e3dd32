/*
 * Shows a non-cancelable permission notice whose body text is built once in init() from either a
 * single string or two or four joined parts. Three link titles read through BCLStringUtils are
 * looked up in that text. Each title that is found is coloured with the theme's agreement colour
 * and made clickable, calling onClickUserArgment, onClickPrivate or onClickPrivateSDK on
 * DialogListener. The OK and cancel buttons share one click listener that always dismisses first,
 * then calls onOk or onCancel. show() sizes the window after showing it.
 */
package com.mobile.commonlibrary.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.mobile.commonlibrary.R;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

public class PermissionGetDialog {

    private Dialog dialog;
    private TextView title;
    private TextView txtContent;
    private TextView ok;
    private TextView cancel;
    private Context context;
    private List<String> contents = new ArrayList<String>();
    /**
     * The full body text; it must not be null, because init() calls indexOf on it.
     */
    private String allContent;

    private DialogListener listener;

    /**
     * onCancel and onClickPrivateSDK are no-op defaults, so subclasses need to implement only onOk
     * and the two link callbacks.
     */
    public static abstract class DialogListener {
        public void onCancel() {};
        public abstract void onOk();
        public abstract void onClickPrivate();
        public abstract void onClickUserArgment();
        public void onClickPrivateSDK() {};
    }

    public PermissionGetDialog(Context context, DialogListener listener, String allContent) {
        this.context = context;
        this.listener = listener;
        this.allContent = allContent;
        init();
    }

    /**
     * Parts are joined with no separator, so any spacing between them must already be inside the
     * strings.
     */
    public PermissionGetDialog(Context context, DialogListener listener, String content1, String content2) {
        this.context = context;
        this.listener = listener;
        contents.add(content1);
        contents.add(content2);
        this.allContent = TextUtils.join("", contents);
        init();
    }

    public PermissionGetDialog(Context context, DialogListener listener, String content1, String content2, String content3, String content4) {
        this.context = context;
        this.listener = listener;
        contents.add(content1);
        contents.add(content2);
        contents.add(content3);
        contents.add(content4);
        this.allContent = TextUtils.join("", contents);
        init();
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
            // Width is four fifths of the shorter screen side, so it fits in both orientations: on
            // a 1080 by 2340 screen it is 1080*4/5 = 864 pixels. Height wraps the content.
            int dialogWidth = ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)
                    ? (ScreenUtils.getScreenWidth(context) * 4 / 5) : (ScreenUtils.getScreenHeight(context) * 4 / 5);
            // The layout is set after dialog.show(), so it applies to the window that has just
            // been shown.
            dialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public boolean isShowing() {
        if (dialog != null && dialog.isShowing()) {
            return true;
        } else {
            return false;
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void init() {
        dialog = new Dialog(context, R.style.Translucent_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dlg_get_permission,
                null);

        title = (TextView) view.findViewById(R.id.dlg_txt_title);
        txtContent = (TextView) view.findViewById(R.id.dlg_txt_content);
        cancel = (TextView) view.findViewById(R.id.dlg_text_cancel);
        ok = (TextView) view.findViewById(R.id.dlg_text_sure);
        String userArgmentTitle = BCLStringUtils.getString(R.string.cl_tips_content_user_argment);
        String privateTitle = BCLStringUtils.getString(R.string.cl_tips_content_privacy);
        String otherPrivateTitle =  BCLStringUtils.getString(R.string.cl_tips_other_privacy);
        // indexOf finds only the first occurrence of each title; a title missing from the text
        // gives -1 and gets no span.
        int uaStartIndex = allContent.indexOf(userArgmentTitle);
        int ppStartIndex = allContent.indexOf(privateTitle);
        int opStartIndex = allContent.indexOf(otherPrivateTitle);
        int uaEndIndex = uaStartIndex+userArgmentTitle.length();
        int ppEndIndex = ppStartIndex+privateTitle.length();
        int opEndIndex = opStartIndex+otherPrivateTitle.length();
        SpannableStringBuilder spannbleStr = new SpannableStringBuilder(allContent);
        // The check end > start also rules out an empty title, for which indexOf returns 0 and the
        // range would be empty. Example: a title of length 6 found at index 10 is styled over
        // characters 10 to 15, with end 16 exclusive.
        if (uaStartIndex >= 0&&uaEndIndex>uaStartIndex) {
            // Each click handler sets the highlight colour to transparent, so no tap background
            // shows on the link, then calls its callback if a listener is set.
            spannbleStr.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    ((TextView) widget).setHighlightColor(context.getResources().getColor(android.R.color.transparent));
                    if (listener != null) {
                        listener.onClickUserArgment();
                    }
                }
            }, uaStartIndex, uaEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannbleStr.setSpan(new ForegroundColorSpan(ThemeUtils.getThemeColor(context,R.attr.Color_agreement)),uaStartIndex, uaEndIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        if (ppStartIndex >= 0&&ppEndIndex>ppStartIndex) {
            spannbleStr.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    ((TextView) widget).setHighlightColor(context.getResources().getColor(android.R.color.transparent));
                    if (listener != null) {
                        listener.onClickPrivate();
                    }
                }
            }, ppStartIndex, ppEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannbleStr.setSpan(new ForegroundColorSpan(ThemeUtils.getThemeColor(context,R.attr.Color_agreement)),ppStartIndex, ppEndIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        if (opStartIndex >= 0&&opEndIndex>opStartIndex) {
            spannbleStr.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    ((TextView) widget).setHighlightColor(context.getResources().getColor(android.R.color.transparent));
                    if (listener != null) {
                        listener.onClickPrivateSDK();
                    }
                }
            }, opStartIndex, opEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannbleStr.setSpan(new ForegroundColorSpan(ThemeUtils.getThemeColor(context,R.attr.Color_agreement)),opStartIndex, opEndIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpans, so
        // the links would not respond.
        txtContent.setMovementMethod(LinkMovementMethod.getInstance());
        txtContent.setText(spannbleStr);
        dialog.setContentView(view);
        // Neither the back key nor outside touches close the dialog; only the two buttons do.
        dialog.setCancelable(false);

        cancel.setOnClickListener(onClickListener);
        ok.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Dismissing before the listener check means both buttons always close the dialog,
            // even when no listener is set.
            dialog.dismiss();
            if (listener == null) {
                return;
            }
            if (R.id.dlg_text_sure == v.getId()) {
                listener.onOk();
            }
            else if (R.id.dlg_text_cancel == v.getId()) {
                listener.onCancel();
            }
        }
    };

    /**
     * Empty or null text is logged and ignored, so the layout's title stays; setOkText follows the
     * same rule.
     */
    public void setTitleText(String content) {
        if (TextUtils.isEmpty(content)) {
            BCLLog.e("TextUtils.isEmpty(content)");
            return;
        }
        title.setText(content);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden cancel button takes no layout space.
     */
    public void setShowCancel(boolean isShow) {
        if (isShow) {
            cancel.setVisibility(View.VISIBLE);
        }
        else {
            cancel.setVisibility(View.GONE);
        }
    }

    public void setOkText(String content) {
        if (TextUtils.isEmpty(content)) {
            BCLLog.e("TextUtils.isEmpty(content)");
            return;
        }
        ok.setText(content);
    }
}
