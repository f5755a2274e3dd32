/*
 * Bottom popup that collects a share password of 6 to 12 characters. onCreate binds the views,
 * then wires the listeners. A text watcher dims or enables Save based on the trimmed text. onClick
 * checks the length and hands valid input to a PwdCallBack, and it also toggles masking. An insets
 * listener pads the layout once the keyboard appears.
 */
package com.braleria.sharewechat.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ColorUtils;
import com.lxj.xpopup.core.BottomPopupView;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.braleria.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

import java.util.concurrent.TimeUnit;

/**
 * 分享模块底部设置分享密码弹框
 */
@SuppressLint("ViewConstructor")
public class SMAssButtomPwdDialog extends BottomPopupView implements View.OnClickListener {

    private final Context context;
    private RelativeLayout rlPassWord;
    private EditText etPassWord;
    private ImageView ivShowPwd;
    private TextView tvSave;
    private ImageView ivClose;
    /**
     * True while the text is shown in plain form. It starts false, so the first tap on the eye
     * icon reveals the text.
     */
    private boolean isPasswordOpen;
    private PwdCallBack callBack;
    private ConstraintLayout rootLayout;
    private View rootView;
    /**
     * Set only during the visibility toggle in onClick, so that afterTextChanged skips its Save
     * and background updates while the transformation method changes.
     */
    private boolean isTogglingPwdVisibility = false;

    public SMAssButtomPwdDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.sm_pwd_dialog_buttom;
    }

    /**
     * initView must run before initListener, because listener setup dereferences the bound views.
     * initData does nothing.
     */
    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        initData();
        initListener();
    }


    /**
     * 解决dialog的高度不随键盘变化而变化的问题
     */
    private void initListener() {
        // 处理键盘的弹出导致灰色window不在底部的问题
        ivShowPwd.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        // A bottom inset above 100 px is treated as the keyboard being open. After a 500 ms delay
        // on the main thread, the bottom padding becomes the inset plus 30 dp; at density 3, an
        // 800 px inset gives 890 px. Smaller insets leave the padding as it was.
        rootView.setOnApplyWindowInsetsListener((view, insets) -> {
            int imHeight = insets.getSystemWindowInsetBottom();
            if (imHeight > 100) {
                Observable.timer(500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete(new Action() {
                            @Override
                            public void run() throws Exception {
                                // 延迟后让底部Padding跟随键盘的高度
                                if (rootLayout != null && context != null) {
                                    rootLayout.setPadding(0, 0, 0, imHeight +
                                            DensityUtil.dip2px(context, 30));
                                }
                            }
                        }).subscribe();
            }
            return insets;
        });

        etPassWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (isTogglingPwdVisibility) {
                    return;
                }
                // The text is trimmed here, so whitespace-only input keeps Save disabled. Any edit
                // also clears a red error border back to the normal background.
                String pwd = etPassWord.getText().toString().trim();
                rlPassWord.setBackgroundResource(R.drawable.sm_dialog_edit_password_bg);
                if (TextUtils.isEmpty(pwd)) {
                    tvSave.setEnabled(false);
                    setSaveAlphaColor(true);
                } else {
                    tvSave.setEnabled(true);
                    setSaveAlphaColor(false);
                }
            }
        });
    }

    private void initView() {
        rootLayout = (ConstraintLayout) findViewById(R.id.cl_bottom_dialog_layout);
        rlPassWord = (RelativeLayout) findViewById(R.id.rl_password);
        etPassWord = (EditText) findViewById(R.id.edit_password);
        ivShowPwd = (ImageView) findViewById(R.id.img_show_pwd);
        tvSave = (TextView) findViewById(R.id.tv_save);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        // 通过getPopupContentView拿到的是在Dialog里面添加的contentView
        rootView = getPopupContentView();
        setSaveAlphaColor(true);
    }

    /**
     * Changes only the Save text color, using half alpha when dimmed. Whether Save is enabled is
     * set by the text watcher.
     */
    private void setSaveAlphaColor(boolean isDisabled) {
        int themeColor = ThemeUtils.getThemeColor(context, R.attr.Style_Color);
        if (isDisabled) {
            // 将透明度设置为50%（127/255）
            @ColorInt
            int transparentColor = ColorUtils.setAlphaComponent(themeColor, 127);
            tvSave.setTextColor(transparentColor);
        } else {
            tvSave.setTextColor(themeColor);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_save) {
            String pwd = etPassWord.getText().toString();
            // Length is checked on the untrimmed text, with 6 to 12 inclusive: "abc" turns the
            // border red, while "abcdef" goes to onOk. The dialog does not dismiss itself, so the
            // callback decides what happens next.
            if (pwd.isEmpty() || pwd.length() < 6 || pwd.length() > 12) {
                rlPassWord.setBackgroundResource(R.drawable.sm_dialog_edit_password_bg_red);
            } else {
                if (callBack != null) {
                    callBack.onOk(pwd);
                }
            }
        } else if (id == R.id.iv_close) {
            // Close only notifies the callback, which must dismiss the dialog itself.
            if (callBack != null) {
                callBack.onCancel();
            }
        } else if (id == R.id.img_show_pwd) {
            isTogglingPwdVisibility = true;
            try {
                if (isPasswordOpen) {
                    // 密码可见，点击后设置为不可见状态
                    etPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isPasswordOpen = false;
                    ivShowPwd.setBackgroundResource(R.drawable.sm_pwd_hide);
                } else {
                    // 密码不可见，点击后设置为可见状态
                    etPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isPasswordOpen = true;
                    ivShowPwd.setBackgroundResource(R.drawable.sm_pwd_show);
                }
                // 设置光标到输入框末尾
                etPassWord.setSelection(etPassWord.getText().toString().length());
            } finally {
                isTogglingPwdVisibility = false;
            }
            // Re-validates after the toggle, because the watcher was suppressed. Revealing a
            // 4-character password therefore also marks the border red.
            String pwd = etPassWord.getText().toString();
            if (pwd.isEmpty() || pwd.length() < 6 || pwd.length() > 12) {
                rlPassWord.setBackgroundResource(R.drawable.sm_dialog_edit_password_bg_red);
            } else {
                rlPassWord.setBackgroundResource(R.drawable.sm_dialog_edit_password_bg);
            }
        }
    }

    private void initData() {
    }

    /**
     * Returns this for chaining. Without a callback, a valid Save and Close do nothing.
     */
    public SMAssButtomPwdDialog setPwdCallBack(PwdCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    /**
     * Does nothing before onCreate, because etPassWord is bound in initView. Setting the text
     * fires the watcher, which enables Save when the text is not blank.
     */
    public void setPassword(String password) {
        if (etPassWord != null) {
            etPassWord.setText(password);
        }
    }

    /**
     * onOk receives the untrimmed password, already checked to be 6 to 12 characters long.
     */
    public interface PwdCallBack {
        void onOk(String pwd);

        void onCancel();
    }

}
