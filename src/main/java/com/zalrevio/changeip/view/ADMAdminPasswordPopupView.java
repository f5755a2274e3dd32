/*
 * Shows a centred XPopup dialog that collects an admin password and hands it to a delegate set by
 * the caller. initPopupContent binds the views and routes the confirm, cancel and eye-icon taps to
 * onClick, which branches on the view id. Confirm passes the typed text to the delegate and leaves
 * the dialog open. Cancel notifies the delegate and dismisses the dialog. The eye icon switches
 * the field between masked and plain text. Until setDelegate is called, onClick returns at once,
 * so none of the three controls responds.
 */
package com.zalrevio.changeip.view;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrevio.R;
import com.blankj.utilcode.util.KeyboardUtils;
import com.lxj.xpopup.core.CenterPopupView;

public class ADMAdminPasswordPopupView extends CenterPopupView implements View.OnClickListener {
    private AdminPasswordDelegate delegate;
    /**
     * Tracks whether the password is currently shown as plain text; it starts false, so the first
     * tap on the eye icon reveals the text.
     */
    private boolean isPasswordOpen = false;

    private ImageView ivShowPwd;
    private TextView tvDescribe;
    private EditText etPassWord;
    private TextView tvCancel;
    private TextView tvConfirm;
    private TextView tvTitle;
    private Context context;

    public ADMAdminPasswordPopupView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.adm_admin_password;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        tvTitle = findViewById(R.id.tv_title);
        etPassWord = findViewById(R.id.edit_password);
        ivShowPwd = findViewById(R.id.img_show_pwd);
        tvDescribe = findViewById(R.id.tv_describe);
        tvCancel = findViewById(R.id.tv_cancel);
        tvConfirm = findViewById(R.id.tv_confirm);
        ivShowPwd.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        popupInfo.autoFocusEditText = false;//禁止自动弹出软键盘
        popupInfo.isRequestFocus = false;//禁止自动弹出软键盘
        // Closes any keyboard that is already open, in addition to the two focus flags above.
        KeyboardUtils.hideSoftInput(this);
    }

    /**
     * Returns this so the call can be chained onto the construction or show chain.
     */
    public ADMAdminPasswordPopupView setDelegate(AdminPasswordDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    public void onClick(View v) {
        // A null delegate disables every control here, the show-password toggle and cancel
        // included, so cancel cannot close the dialog before a delegate is set.
        if (this.delegate == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_confirm) {
            KeyboardUtils.hideSoftInput(this);
            // The dialog is not dismissed on confirm; closing it after the password is used is
            // left to the code that receives it.
            setDevicePassword(etPassWord.getText().toString());
        } else if (id == R.id.tv_cancel) {
            KeyboardUtils.hideSoftInput(this);
            this.delegate.onClickCancel();
            dismiss();
        } else if (id == R.id.img_show_pwd) {
            if (isPasswordOpen) {
                etPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
                // Changing the transformation method moves the cursor, so the selection is put
                // back at the end; a 6-character password puts the cursor at index 6.
                etPassWord.setSelection(etPassWord.getText().toString().length());
                isPasswordOpen = false;
                ivShowPwd.setBackgroundResource(R.drawable.adm_device_pwd_apper);
            } else {
                etPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                etPassWord.setSelection(etPassWord.getText().toString().length());
                isPasswordOpen = true;
                ivShowPwd.setBackgroundResource(R.drawable.adm_device_pwd_open);
            }
        }
    }

    private void setDevicePassword(String passWord) {
        if (this.delegate == null) {
            return;
        }
        delegate.onClickConfirm(passWord);
    }

    public interface AdminPasswordDelegate {
        void onClickConfirm(String passWord);

        void onClickCancel();
    }
}
