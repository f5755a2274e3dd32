/*
 * Centered XPopup dialog that asks for a device password in one of two modes, chosen by the
 * isActivation constructor flag. initPopupContent binds the views, wires the click handler and
 * calls setDeviceActivationView, which shows the confirm field and the rule text in both modes.
 * Confirm runs checkPassword: activation mode needs only a non-empty first field, while the other
 * mode also needs a matching second entry that passes the strength and character checks. A
 * password that passes reaches the DevicePasswordDelegate through onClickConfirm, and confirm
 * never dismisses the dialog itself. Cancel notifies the delegate and dismisses, and the eye icons
 * toggle masking on each field.
 */
package com.belrotor.manager.weight;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belrotor.R;
import com.belrotor.common.util.CheckPasswordStrength;
import com.lxj.xpopup.core.CenterPopupView;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.dranonix.bclstring.BCLStringUtils;

/**
 * 设备密码弹框
 */
public class DMActivatiePopupView extends CenterPopupView implements View.OnClickListener{
    private TextView tvTitle,tvDescribe,tvPasswordRule,tvConfirm,tvCancel;
    private EditText etPassWord,etPassWordAgain;
    private RelativeLayout rlPassWordAgain;
    private ImageView ivShowPwdAgain;
    /**
     * Receives every button outcome; onClick ignores all taps while it is null, including the eye
     * toggles.
     */
    private DevicePasswordDelegate delegate;
    /**
     * These flags track whether each field shows plain text; false matches the masked state the
     * fields start in.
     */
    private boolean isPasswordOpen = false;
    private boolean isPasswordConfirOpen = false;
    /**
     * Created on the first strength check and reused after that.
     */
    private CheckPasswordStrength checkPasswordStrength;
    private ImageView ivShowPwd;
    /**
     * When true, checkPassword skips the confirm, strength and character checks, and the flag is
     * passed back to the delegate.
     */
    private boolean isActivation;
    private Context context;


    /**
     * Views are not looked up here; they exist only after initPopupContent runs, so calling
     * setDeviceActivationView before then would dereference null fields.
     */
    public DMActivatiePopupView(Context context, boolean isActivation) {
        super(context);
        this.context = context;
        this.isActivation = isActivation;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dm_dialog_device_password;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        tvTitle = findViewById(R.id.tv_title);
        etPassWord = findViewById(R.id.edit_password);
        ivShowPwd = findViewById(R.id.img_show_pwd);
        rlPassWordAgain = findViewById(R.id.rl_password_again);
        etPassWordAgain = findViewById(R.id.edit_password_again);
        ivShowPwdAgain = findViewById(R.id.img_show_pwd_again);
        tvDescribe = findViewById(R.id.tv_describe);
        tvPasswordRule = findViewById(R.id.tv_password_rule);
        tvCancel = findViewById(R.id.tv_cancel);
        tvConfirm = findViewById(R.id.tv_confirm);

        ivShowPwd.setOnClickListener(this);
        ivShowPwdAgain.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);


        // Turns off XPopup's automatic EditText focus and focus request, and hides the keyboard,
        // so the dialog opens without the soft keyboard.
        popupInfo.autoFocusEditText = false;
        popupInfo.isRequestFocus = false;
        KeyboardUtils.hideSoftInput(this);
        setDeviceActivationView();
    }

    public DMActivatiePopupView setDelegate(DevicePasswordDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    public void onClick(View v) {
        // With no delegate, every tap is ignored, even on the show-password icons.
        if (delegate == null)
            return;
        int id = v.getId();
        if (id == R.id.tv_confirm) {
            KeyboardUtils.hideSoftInput(this);
            // Failed checks only show a toast, and after a successful confirm the dialog stays
            // open until the delegate closes it.
            checkPassword();
        } else if (id == R.id.tv_forget_password) {
            KeyboardUtils.hideSoftInput(this);
            delegate.onClickForgetPassword();
            dismiss();
        } else if (id == R.id.tv_cancel) {
            KeyboardUtils.hideSoftInput(this);
            delegate.onClickCancel();
            dismiss();
        } else if (id == R.id.img_show_pwd) {// 显示隐藏密码
            if (isPasswordOpen) {
                etPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
                // Moving the selection to the text length puts the caret back at the end after the
                // transformation method changes.
                etPassWord.setSelection(etPassWord.getText().toString().length());
                isPasswordOpen = false;
                ivShowPwd.setBackgroundResource(R.drawable.dm_device_pwd_apper);

            } else {
                etPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                etPassWord.setSelection(etPassWord.getText().toString().length());
                isPasswordOpen = true;
                ivShowPwd.setBackgroundResource(R.drawable.dm_device_pwd_open);
            }
        }else if(id == R.id.img_show_pwd_again){// 显示隐藏密码
            if (isPasswordConfirOpen) {
                etPassWordAgain.setTransformationMethod(PasswordTransformationMethod.getInstance());
                etPassWordAgain.setSelection(etPassWordAgain.getText().toString().length());
                isPasswordConfirOpen = false;
                ivShowPwdAgain.setBackgroundResource(R.drawable.dm_device_pwd_apper);
            } else {
                etPassWordAgain.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                etPassWordAgain.setSelection(etPassWordAgain.getText().toString().length());
                isPasswordConfirOpen = true;
                ivShowPwdAgain.setBackgroundResource(R.drawable.dm_device_pwd_open);
            }
        }
    }

    private void checkPassword() {
        String password = etPassWord.getText().toString();
        String passwordAgain = etPassWordAgain.getText().toString();
        // Example: "a" with an empty second field passes in activation mode but fails the empty
        // check in the other mode.
        if(isActivation){
            if (TextUtils.isEmpty(password)) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_password_empty));
                return;
            }
        }else {
            if (TextUtils.isEmpty(password) || TextUtils.isEmpty(passwordAgain)) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_password_empty));
                return;
            }
            if (!password.equals(passwordAgain)) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_input_different_password));
                return;
            }
            if (checkPasswordStrength == null) {
                checkPasswordStrength = new CheckPasswordStrength();
            }
            // The strength check is run once for each rejected result code, and both codes give
            // the same not-allowed message.
            if (checkPasswordStrength.checkPassword(password) == 3002) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_strength_status_not_allow_message));
                return;
            }
            if (checkPasswordStrength.checkPassword(password) == 3001) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_strength_status_not_allow_message));
                return;
            }
            // A true result from checkDevicePwd rejects the password with the illegal-characters
            // message.
            if (CheckInput.checkDevicePwd(password)){
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_illegal_characters_tips));
                return;
            }
        }
        // Reached only when every check for the current mode has passed.
        setDevicePassword(password);
    }

    private void setDevicePassword(String password) {
        if(delegate==null){
            return;
        }
        delegate.onClickConfirm(isActivation,password);
    }
    /**
     * Public, but it reads fields bound in initPopupContent; it sets the title and description and
     * makes the confirm row and the rule text visible whatever isActivation is.
     */
    public void setDeviceActivationView(){
        tvTitle.setText(BCLStringUtils.getString(R.string.dm_set_password));
        tvDescribe.setText(BCLStringUtils.getString(R.string.dm_set_password_activation));
        rlPassWordAgain.setVisibility(View.VISIBLE);
        tvPasswordRule.setVisibility(View.VISIBLE);
    }

    /**
     * onClickConfirm receives the mode flag back, so a single delegate can tell activation apart
     * from the other use.
     */
    public interface DevicePasswordDelegate {
        void onClickForgetPassword();

        void onClickCancel();

        void onClickConfirm(boolean isActivation,String password);
    }
}
