/*
 * Shows a captcha image and collects a typed code through a VerificationCodeView. refreshCodeImage
 * loads a new image with the expected id and code, then clears the input and the error notice.
 * When input is complete, onComplete compares it case-insensitively with the stored code. On a
 * match, or when no code is stored, it hands the id and the input to the delegate. The refresh
 * icon asks the delegate for a new image, and the close icon dismisses.
 */
package com.mobile.commonlibrary.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.mobile.commonlibrary.R;
import com.mobile.commonlibrary.common.widget.VerificationCodeView;
import com.dranonix.bclloglibrary.core.BCLLog;

public class TDCustomCaptchaAlertView extends Dialog implements View.OnClickListener, VerificationCodeView.OnCodeFinishListener, DialogInterface.OnShowListener {

    private ImageView iv_close;
    private ImageView iv_captcha_code;
    private ImageView ivCaptchaCodeRefresh;
    private LinearLayoutCompat ll_captcha_data;
    private VerificationCodeView verification_code_view;
    private TextView tv_code_error_notice;

    /**
     * Both start empty; an empty expected code turns off the local check in onComplete.
     */
    private String mIdentifyCodeId = "";
    private String mIdentifyCode = "";

    private Context mContext;
    private TDCustomCaptchaAlertViewDelegate deleget;

    private final String TAG = TDCustomCaptchaAlertView.class.getSimpleName();

    public TDCustomCaptchaAlertView(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;

        // Layout inflation and view lookup happen in the constructor, so the view fields are
        // assigned before any public method can run.
        initVie(context);
    }

    public void refreshCodeImage(Bitmap bitmap, String identifyCodeId, String identifyCode) {
        if (bitmap != null) {
            if (iv_captcha_code != null)
                iv_captcha_code.setImageBitmap(bitmap);
        }
        // Empty id or code arguments keep the previous values rather than clearing them.
        if (!TextUtils.isEmpty(identifyCodeId)) {
            this.mIdentifyCodeId = identifyCodeId;
        }
        if (!TextUtils.isEmpty(identifyCode)) {
            this.mIdentifyCode = identifyCode;
        }
        clearUserInput();
        hideIdentifyCodeInputError();
    }

    public void showIdentifyCodeInputError() {
        if (tv_code_error_notice != null)
            tv_code_error_notice.setVisibility(View.VISIBLE);
    }

    private void hideIdentifyCodeInputError() {
        if (tv_code_error_notice != null)
            tv_code_error_notice.setVisibility(View.INVISIBLE);
    }

    @Override
    public void show() {
        // Each time the dialog appears, leftover input and the error notice are reset.
        super.show();
        clearUserInput();
        hideIdentifyCodeInputError();
    }

    private void clearUserInput() {
        if (verification_code_view != null)
            verification_code_view.clearEditContent();
    }

    public void setDeleget(TDCustomCaptchaAlertViewDelegate deleget) {
        this.deleget = deleget;
    }

    public interface TDCustomCaptchaAlertViewDelegate {
        void onClickSureBtn(String identifyCodeId, String identifyCode);

        void onClickImageCodeBtn();
    }

    public void initVie(Context mContext) {
        setContentView(R.layout.cl_custom_captcha_view);

        initView();
    }

    private void initView() {
        iv_close = findViewById(R.id.iv_close);
        iv_captcha_code = findViewById(R.id.iv_captcha_code);
        ll_captcha_data = findViewById(R.id.ll_captcha_data);


        ivCaptchaCodeRefresh = findViewById(R.id.iv_captcha_code_refresh);
        verification_code_view = findViewById(R.id.verification_code_view);
        tv_code_error_notice = findViewById(R.id.tv_code_error_notice);
        // INVISIBLE rather than GONE keeps the notice's space in the layout while it is hidden.
        tv_code_error_notice.setVisibility(View.INVISIBLE);

        verification_code_view.setOnCodeFinishListener(this);

        iv_close.setOnClickListener(this::onClick);
        // Clicks on this container reach onClick, but when a delegate is set neither branch
        // matches this id, so the clicks have no effect.
        ll_captcha_data.setOnClickListener(this::onClick);
        ivCaptchaCodeRefresh.setOnClickListener(this);

        setOnShowListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a delegate, only the close icon does anything.
        if (deleget == null && v.getId() != R.id.iv_close)
            return;
        if (v.getId() == R.id.iv_captcha_code_refresh) {
            deleget.onClickImageCodeBtn();
        } else if (v.getId() == R.id.iv_close) {
            onClickCloseBtn();
        }
    }

    private void onClickCloseBtn() {
        this.dismiss();
    }

    @Override
    public void onTextChange(View view, String content) {
        // Any edit hides the error notice left by a previous wrong entry.
        if (tv_code_error_notice != null)
            tv_code_error_notice.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onComplete(View view, String input) {
        BCLLog.i(TAG, "mIdentifyCodeId= " + mIdentifyCodeId + "mIdentifyCode= " + mIdentifyCode + "&& input=" + input);
        // Example: with stored code "aB3d", the input "AB3D" passes, while "aB3e" shows the error
        // and returns before the delegate is called.
        if (!TextUtils.isEmpty(mIdentifyCode)) {
            if (!mIdentifyCode.equalsIgnoreCase(input)) {
                showIdentifyCodeInputError();
                return;
            } else {
                hideIdentifyCodeInputError();
            }
        }
        if (deleget != null)
            deleget.onClickSureBtn(mIdentifyCodeId, input);
    }

    @Override
    public void onShow(DialogInterface dialog) {

    }
}
