/*
 * A centered popup that shows the user agreement and privacy notice with two tappable link texts
 * plus Cancel and Confirm buttons. All taps go to one delegate, which is set with a chained
 * setDelegate call. The notice is built from five strings joined in order. Each link text is
 * located by its first occurrence and given a click span and a theme color span. Without a
 * delegate, links and buttons do nothing, not even close the popup.
 */
package com.brirevio.login.weight;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.dranonix.bclstring.BCLStringUtils;
import com.brirevio.login.R;

public class UserAgreementAndPrivacyNoticePopupView extends CenterPopupView implements View.OnClickListener {

    final String TAG = "UserAgreementAndPrivacyNoticePopupView";

    private Context context;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvCancel;
    private TextView tvConfirm;

    public UserAgreementAndPrivacyNoticePopupView(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getImplLayoutId() {
        // The popup library inflates this layout as the popup's content.
        return R.layout.um_view_agreement_and_privacy_notice_pop;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tvCancel = findViewById(R.id.tv_cancel);
        tvConfirm = findViewById(R.id.tv_confirm);

        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

        String user_agreement = BCLStringUtils.getString(com.mobile.commonlibrary.R.string.cl_tips_content_user_argment);
        String privacy = BCLStringUtils.getString(com.mobile.commonlibrary.R.string.cl_tips_content_privacy);
        // Order: intro text, agreement link text, connector, privacy link text, closing text.
        String desc = BCLStringUtils.format("%s%s%s%s%s",
                BCLStringUtils.getString(R.string.cl_agrement_describe_one),
                user_agreement, BCLStringUtils.getString(R.string.cl_tips_content_three), privacy,
                BCLStringUtils.getString(R.string.cl_agrement_describe_two));

        // indexOf finds the first occurrence, so if a link text also appears earlier in the intro,
        // the span lands there. Example: intro "Read " and agreement "Terms" give start 5 and end
        // 10.
        final int user_agreement_start = desc.indexOf(user_agreement);
        int privacy_start = desc.indexOf(privacy);
        int user_agreement_end = user_agreement_start + user_agreement.length();
        int privacy_end = privacy_start + privacy.length();

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(desc);
        // An empty link text gives indexOf 0 and end equal to start, so this check skips it
        // instead of adding a zero-length span.
        if (user_agreement_start >= 0 && user_agreement_end > user_agreement_start) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (delegate != null) {
                        delegate.onClickUserAgreement();
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Keeps the link color and drops the underline. The ForegroundColorSpan added
                    // next also sets this range's text color.
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(false);
                }
            };
            spannableStringBuilder.setSpan(clickableSpan, user_agreement_start, user_agreement_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // EXCLUSIVE_INCLUSIVE differs from the click span's flag only for text inserted at the
            // span's end, and the builder is not edited afterwards.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ThemeUtils.getThemeColor(context, com.mobile.commonlibrary.R.attr.Style_Color)), user_agreement_start, user_agreement_end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        if (privacy_start >= 0 && privacy_end > privacy_start) {
            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (delegate != null) {
                        delegate.onClickPrivacy();
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(false);
                }
            };
            spannableStringBuilder.setSpan(clickableSpan2, privacy_start, privacy_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ThemeUtils.getThemeColor(context, com.mobile.commonlibrary.R.attr.Style_Color)), privacy_start, privacy_end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // LinkMovementMethod makes taps on a ClickableSpan reach its onClick. The transparent
        // highlight hides the tap highlight.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        tvContent.setText(spannableStringBuilder);
    }

    /**
     * Read when a link or button is tapped, so it can be set after the popup is built.
     */
    private UserAgreementAndPrivacyNoticeDelegate delegate;

    public interface UserAgreementAndPrivacyNoticeDelegate {
        void onClickConfirm();

        void onClickUserAgreement();

        void onClickPrivacy();

        void onClickCancel();
    }

    /**
     * Returns this so it can be chained when the popup is built.
     */
    public UserAgreementAndPrivacyNoticePopupView setDelegate(UserAgreementAndPrivacyNoticeDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    public void onClick(View view) {
        // Returning here means neither button closes the popup without a delegate.
        if (delegate == null)
            return;
        int id = view.getId();
        // Cancel notifies first and then closes; Confirm closes first and then notifies.
        if (id == R.id.tv_cancel) {
            delegate.onClickCancel();
            dismiss();
        } else if (id == R.id.tv_confirm) {
            dismiss();
            delegate.onClickConfirm();
        }
    }
}
