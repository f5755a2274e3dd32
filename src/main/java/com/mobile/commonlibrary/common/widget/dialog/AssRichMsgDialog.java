/*
 * Builds a non-cancelable dialog with a title, a message whose trailing part is a tappable link,
 * and optional cancel and confirm buttons. The constructor calls init to inflate the layout and
 * look up the views. After that, the chainable setters fill them in, and show is called last. Taps
 * on the link or on either button go to the single DialogListener passed in, and each button
 * dismisses the dialog before notifying it.
 */
package com.mobile.commonlibrary.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mobile.commonlibrary.R;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.dranonix.bclstring.BCLStringUtils;

public class AssRichMsgDialog {

    private Context context;
    private Dialog dialog;
    private DialogListener delegate;

    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvCancel;
    private TextView tvConfirm;

    public AssRichMsgDialog(Context context, DialogListener delegate) {
        this.context = context;
        this.delegate = delegate;
        init();
    }

    private void init() {
        dialog = new Dialog(context, R.style.Translucent_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = LayoutInflater.from(context).inflate(R.layout.cl_dialog_rich_msg, null);
        tvTitle = view.findViewById(R.id.tv_title);
        tvContent = view.findViewById(R.id.tv_content);
        tvCancel = view.findViewById(R.id.tv_cancel);
        tvConfirm = view.findViewById(R.id.tv_confirm);

        dialog.setContentView(view);
        dialog.setCancelable(false);
    }

    /**
     * A null or empty title falls back to the library's cl_tips string.
     */
    public AssRichMsgDialog setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            tvTitle.setText(BCLStringUtils.getString(R.string.cl_tips));
        } else {
            tvTitle.setText(title);
        }
        return this;
    }

    /**
     * Joins msg and richMsg with a space, then makes the richMsg part clickable and theme-colored.
     * For example, "Read the" and "terms" give "Read the terms", with start 9 and end 14. indexOf
     * takes the first match, so if richMsg also occurs inside msg, the span lands on that earlier
     * spot.
     */
    public AssRichMsgDialog setRichMsg(String msg, String richMsg) {
        String text = BCLStringUtils.format("%s %s", msg, richMsg);
        int richMsgStart = text.indexOf(richMsg);
        int richMsgEnd = richMsgStart + richMsg.length();

        SpannableStringBuilder spannableStr = new SpannableStringBuilder(text);
        // An empty richMsg makes end equal to start, so no span is added and the text stays plain.
        if (richMsgStart >= 0 && richMsgEnd > richMsgStart) {
            spannableStr.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (delegate != null) {
                        delegate.onClickRich();
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Uses the paint's link color and drops the underline, so the link reads as
                    // colored text rather than an underlined link.
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(false);
                }
            }, richMsgStart, richMsgEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            int themeColor = ThemeUtils.getThemeColor(context, R.attr.Style_Color);
            // A second span paints the same range with the theme's Style_Color attribute.
            spannableStr.setSpan(new ForegroundColorSpan(themeColor), richMsgStart, richMsgEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan. The
        // transparent highlight color hides the tap highlight.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        tvContent.setText(spannableStr);
        return this;
    }

    public AssRichMsgDialog setCancelButton(String title) {
        tvCancel.setText(title);
        tvCancel.setVisibility(View.VISIBLE);
        // With a null delegate this click, like the confirm click below, neither dismisses nor
        // notifies, so the button does nothing.
        tvCancel.setOnClickListener(view -> {
            if (delegate != null) {
                dismiss();
                delegate.onClickCancel();
            }
        });
        return this;
    }

    public AssRichMsgDialog setConfirmButton(String title) {
        tvConfirm.setText(title);
        tvConfirm.setVisibility(View.VISIBLE);
        tvConfirm.setOnClickListener(view -> {
            if (delegate != null) {
                dismiss();
                delegate.onClickConfirm();
            }
        });
        return this;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public interface DialogListener {
        void onClickCancel();

        void onClickConfirm();

        void onClickRich();
    }

}
