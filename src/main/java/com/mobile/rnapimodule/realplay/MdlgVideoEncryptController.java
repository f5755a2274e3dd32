/*
 * Modal dialog that collects a password for an encrypted video and reports the outcome to a
 * MdlgVideoDecryptDelegate. onCreate inflates the layout and then wires the views, so listeners
 * exist only after the first show. Confirm passes a non-empty password to the delegate, cancel
 * notifies it, an eye icon toggles plain text, and taps on the labels or background hide the
 * keyboard. Neither outside touches nor the back key close it, and onClick itself never dismisses
 * it.
 */
package com.mobile.rnapimodule.realplay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.mobile.commonlibrary.common.utils.KeyBoardUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.rnapimodule.R;
import com.dranonix.bclstring.BCLStringUtils;

/** 输入视频加密密码界面 */
public class MdlgVideoEncryptController extends Dialog implements View.OnClickListener {

	/**
	 * Receives confirm and cancel; while null, both buttons do nothing.
	 */
	private MdlgVideoDecryptDelegate		decryDelegate;
	private int						type;
	private Button					sureBtn;					// 确定按钮
    private Button					cancelBtn;					// 取消按钮
	private EditText				encrpyPsdEdtText;			// 输入密码输入框
	private ImageView				encrpyPsdImgView;			// 显示/隐藏图标
    private TextView                remainTextView;             // 剩余次数描述

	/**
	 * Starts false and is flipped only by the eye icon; it decides which transformation the next
	 * tap applies.
	 */
	private boolean					showPassWord;				// 是否显示密码.

	private RelativeLayout			encrpyPsdRL;

	public void setDecryptDelegate( MdlgVideoDecryptDelegate delegate ) {
		decryDelegate = delegate;
	}

	public MdlgVideoEncryptController(Context context) {
		super(context);
	}

	public MdlgVideoEncryptController(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedData) {
		super.onCreate(savedData);

		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.rn_activity_smart_password_dialog);
		setCanceledOnTouchOutside(false);
		// initViews must come first, because addListener uses the buttons it finds.
		initViews();
		addListener();
	}

	private void initViews() {
		sureBtn = (Button) findViewById(R.id.sureBtn);
		sureBtn.setText(BCLStringUtils.getString(R.string.rn_confirm));
		cancelBtn = (Button) findViewById(R.id.cancelBtn);
		cancelBtn.setText(BCLStringUtils.getString(R.string.rn_cancel));

		encrpyPsdEdtText = (EditText) findViewById(R.id.encrpyPsdEdtText);
		encrpyPsdImgView = (ImageView) findViewById(R.id.img_password);
		encrpyPsdRL = (RelativeLayout) findViewById(R.id.encrpyPsdRL);

		encrpyPsdImgView.setOnClickListener(this);
        // The eye icon is only visible while the password field has focus.
        encrpyPsdEdtText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    encrpyPsdImgView.setVisibility(View.VISIBLE);
                } else {
                    encrpyPsdImgView.setVisibility(View.INVISIBLE);
                }
            }
        });

        sureBtn.setAllCaps(false);
        cancelBtn.setAllCaps(false);
        TextView tv = (TextView) findViewById(R.id.tv_videoencrypt_pwd);
        tv.setOnClickListener(this);
        tv.setText(BCLStringUtils.getString(R.string.rn_please_input_videoencrypt_pwd));
        TextView videoencryptView = (TextView) findViewById(R.id.tv_video_is_encrypted);
        videoencryptView.setOnClickListener(this);
        videoencryptView.setText(BCLStringUtils.getString(R.string.rn_video_is_encrypted));

        findViewById(R.id.rl_root).setOnClickListener(this);
	}

	public void addListener() {
		cancelBtn.setOnClickListener(this);
		sureBtn.setOnClickListener(this);
	}

	/**
	 * show() runs onCreate on first use, so the field exists before it is cleared; each showing
	 * therefore starts with an empty password.
	 */
	public void showDialog() {
		super.show();
		encrpyPsdEdtText.setText("");
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.sureBtn) { // 确定
			if (decryDelegate == null) {
				return;
			}
			String psd = encrpyPsdEdtText.getText().toString();
			// An empty entry only shows the prompt as a toast; the delegate is not called.
			if (TextUtils.isEmpty(psd)) {
				ToastUtils.showShort(BCLStringUtils.getString(R.string.rn_please_input_videoencrypt_pwd));
			} else {
				decryDelegate.onClickDialogConfirm(psd);
			}
		} else if (viewId == R.id.cancelBtn) { // 取消
			if (decryDelegate == null) {
				return;
			}
			decryDelegate.onClickDialogCancel();
		} else if (viewId == R.id.img_password) {
			if (showPassWord) {
				encrpyPsdEdtText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				// Puts the cursor back at the end of the text after the transformation is swapped.
				encrpyPsdEdtText.setSelection(encrpyPsdEdtText.getText().toString().length());
				showPassWord = false;
				encrpyPsdImgView.clearColorFilter();
			} else {
				encrpyPsdEdtText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				encrpyPsdEdtText.setSelection(encrpyPsdEdtText.getText().toString().length());
				showPassWord = true;
				// The theme tint marks the visible-password state, and clearing it in the other
				// branch marks hidden.
				encrpyPsdImgView.setColorFilter(ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color));
			}

		} else if (viewId == R.id.tv_videoencrypt_pwd || viewId == R.id.tv_video_is_encrypted || viewId == R.id.rl_root) {
            if (encrpyPsdEdtText.isFocused() && getContext() != null) {
                KeyBoardUtils.closeKeybord(encrpyPsdEdtText, getContext());
            }
        }
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Not calling super for the first back press leaves the event untracked, so Dialog does
		// not cancel on back; repeated events still reach super.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

    /**
     * Implemented by the owner; the dialog calls it only from button taps.
     */
    public interface MdlgVideoDecryptDelegate {
        void onClickDialogConfirm( String password );

        void onClickDialogCancel();
    }
}
