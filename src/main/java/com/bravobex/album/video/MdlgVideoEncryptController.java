/*
 * Shows a password-entry dialog with confirm and cancel buttons and a toggle that shows or hides
 * the typed password, and passes the user's choice to a MdlgVideoDecryptDelegate. onCreate builds
 * the views and sets this object as the click listener. onClick then either reads the field or
 * flips the mask state kept in showPassWord. The delegate is called on each confirm or cancel
 * click, but the dialog never dismisses itself, and neither a touch outside nor a first back press
 * closes it.
 */
package com.bravobex.album.video;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravobex.R;
import com.dranonix.bclloglibrary.core.BCLLog;

/**
 * 加密视频密码输入框
 */
public class MdlgVideoEncryptController extends Dialog implements View.OnClickListener {

    /**
     * Receives the confirm and cancel clicks; it must be set before either button is clicked,
     * because onClick calls it without a null check.
     */
    private MdlgVideoDecryptDelegate decryDelegate;

    private EditText encrpyPsdEdtText;

    private ImageView newPsdImgBtn, oldPsdImgBtn;

    private Button sureBtn, cancelBtn;

    private TextView remainTextView;

    private ImageView encrpyPsdImgView;

    private LinearLayout newPsdLL, oldPsdLL;

    // 隐藏密码显示隐藏
    private boolean showPassWord;

    private RelativeLayout encrpyPsdRL;

    private int type;

    public void setDecryptDelegate(MdlgVideoDecryptDelegate decryDelegate) {
        this.decryDelegate = decryDelegate;
    }

    public MdlgVideoEncryptController(Context context) {
        super(context);
    }

    public MdlgVideoEncryptController(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉默认背景色
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.activity_smart_password_dialog);
        // Together with onKeyDown, this keeps the dialog open until code outside it closes it.
        setCanceledOnTouchOutside(false);
        initViews();
        addListener();
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        sureBtn = (Button) findViewById(R.id.sureBtn);
        cancelBtn = (Button) findViewById(R.id.cancelBtn);
        encrpyPsdEdtText = (EditText) findViewById(R.id.encrpyPsdEdtText);
        encrpyPsdImgView = (ImageView) findViewById(R.id.img_password);
        encrpyPsdRL = (RelativeLayout) findViewById(R.id.encrpyPsdRL);
        // The eye icon is the only toggle for the password mask; its clicks are handled in
        // onClick.
        encrpyPsdImgView.setOnClickListener(this);
        encrpyPsdEdtText
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    // 输入框获得焦点时才显示隐藏/显示密码按钮
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // The icon is visible only while the field has focus, so the toggle can be
                        // tapped only while the user is editing.
                        if (hasFocus) {
                            encrpyPsdImgView.setVisibility(View.VISIBLE);
                        } else {
                            encrpyPsdImgView.setVisibility(View.INVISIBLE);
                        }
                    }
                });
    }

    /**
     * 添加监听器
     */
    public void addListener() {
        cancelBtn.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
    }

    /**
     * 显示提示框
     */
    public void showDialog() {
        super.show();
        try {
            Looper.getMainLooper();
            // Runs the calling thread's message loop, so showDialog does not return until a
            // RuntimeException escapes the loop; that exception is caught and only logged.
            Looper.loop();
        } catch (RuntimeException e) {
            BCLLog.d("----rename----", "over");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.sureBtn == id) {// 点击确定
            // The text is passed exactly as typed, so an empty field yields an empty string; any
            // checking is left to the delegate.
            String psd = encrpyPsdEdtText.getText().toString();
            decryDelegate.onClickDialogConfirm(psd);
        } else if (R.id.cancelBtn == id) {// 点击取消
            decryDelegate.onClickDialogCancel();
        } else if (v.getId() == R.id.img_password) {
            // showPassWord starts false, so the first tap shows the plain text and sets the hide
            // icon, and the next tap masks it again with the appear icon.
            if (showPassWord) {
                encrpyPsdEdtText
                        .setTransformationMethod(PasswordTransformationMethod
                                .getInstance());
                // Puts the cursor after the last character, so typing continues at the end once
                // the display mode has switched.
                encrpyPsdEdtText.setSelection(encrpyPsdEdtText.getText()
                        .toString().length());
                showPassWord = false;
                encrpyPsdImgView
                        .setBackgroundResource(R.mipmap.device_pwd_apper);
            } else {
                encrpyPsdEdtText
                        .setTransformationMethod(HideReturnsTransformationMethod
                                .getInstance());
                encrpyPsdEdtText.setSelection(encrpyPsdEdtText.getText()
                        .toString().length());
                showPassWord = true;
                encrpyPsdImgView
                        .setBackgroundResource(R.mipmap.device_pwd_hide);
            }
        }
    }

    // 屏蔽返回键，点击后退键不关闭对话框
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super skips Dialog's back handling for the first press,
        // so the back key does not cancel the dialog; key repeats and all other keys still get the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    // 代理事件
    public interface MdlgVideoDecryptDelegate {

        /**
         * @param psd 密码
         */
        void onClickDialogConfirm(String psd);

        /** 取消 */
        void onClickDialogCancel();
    }

}
