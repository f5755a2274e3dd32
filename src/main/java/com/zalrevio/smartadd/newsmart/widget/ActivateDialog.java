/*
 * A dialog that asks for a new password twice, grades its strength as the user types, and passes
 * an accepted password to the caller's OnCloseListener. onCreate inflates the layout, and initView
 * wires the views: input filters on both fields, a TextWatcher on the first field that updates the
 * strength image and label and sets modifyPasswordIsNotAllow, eye icons that toggle masking, and
 * the confirm and cancel buttons. The confirm handler reads that flag, so the grade from the
 * latest text change decides whether the password can be submitted. setListener must be called
 * before either button is tapped, because both handlers call the listener directly.
 */
package com.zalrevio.smartadd.newsmart.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrevio.R;
import com.zalrevio.add.util.CheckPasswordStrength;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.T;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActivateDialog extends Dialog {

    /**
     * Receives the accepted password and the cancel request. It is set through setListener.
     */
    private OnCloseListener listener;
    private EditText newPasswordEd;
    private EditText newPasswordConfEd;
    private EditText presiousPasswordEd;
    private ImageView passwordImg;
    private ImageView newPasswordStrenthImg;
    private TextView txtModifyPasswordLevel;
    private ImageView userPasswordImg;
    private String userPassword;
    private ImageView userPasswordSureImg;
    private String userPasswordSure;
    private String userName;
    private ImageView userPswEditConfImg;
    private LinearLayout userPswEditConfir;
    private LinearLayout userPswEditCancle;

    /**
     * True while the first field shows plain text. Each tap on passwordImg flips it, and it starts
     * false to match the masked field.
     */
    private boolean isNewPasswordOpen = false;
    private boolean isNewPasswordConfirOpen = false;

    public ActivateDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Returns this so the call can be chained after construction, as in new
     * ActivateDialog(context, theme).setListener(l).
     */
    public ActivateDialog setListener(OnCloseListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dlg_smart_device_modifypassword);
        // Taps outside the window do not dismiss the dialog, so it closes only through the
        // caller's handling of the listener callbacks.
        this.setCanceledOnTouchOutside(false);
        // Must run after setContentView, because the findViewById lookups in initView need the
        // inflated layout.
        initView();
    }

    private void initView() {

        newPasswordEd = (EditText) findViewById(R.id.dlg_new_userpassword);
        passwordImg = (ImageView) findViewById(R.id.new_password);
        newPasswordStrenthImg = (ImageView) findViewById(R.id.img_password_level_smartmanage);
        txtModifyPasswordLevel = (TextView) findViewById(R.id.txt_remote_setting_password_smartlevel);
        newPasswordConfEd = (EditText) findViewById(R.id.dlg_new_userpassword_comfir);
        userPswEditConfImg = (ImageView) findViewById(R.id.img_new_password_comfir);
        userPswEditConfir = (LinearLayout) findViewById(R.id.ll_btn_sure_smartmanage);
        userPswEditCancle = (LinearLayout) findViewById(R.id.ll_btn_cancel_smartmanage);

        // Both fields get the same character and length filters. Only the first field is graded,
        // and the confirm field is checked later by plain equality.
        setEditTextInhibitInputSpeChat(newPasswordEd);
        setEditTextInhibitInputSpeChat(newPasswordConfEd);
        newPasswordEd.addTextChangedListener(new ModifyUserPasswordChangedListener());
        newPasswordEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The eye icon is shown only while its field has focus, and stays in the layout as
                // INVISIBLE otherwise.
                if (hasFocus) {
                    passwordImg.setVisibility(View.VISIBLE);
                } else {
                    passwordImg.setVisibility(View.INVISIBLE);
                }
            }
        });
        passwordImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches between masked and plain text, then uses setSelection to put the cursor
                // back at the end of the current text. The icon and flag are updated to the new
                // state.
                if (isNewPasswordOpen) {
                    newPasswordEd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    newPasswordEd.setSelection(newPasswordEd.getText().toString().length());
                    isNewPasswordOpen = false;
                    passwordImg.setBackgroundResource(R.drawable.adm_device_pwd_apper);
                } else {
                    newPasswordEd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    newPasswordEd.setSelection(newPasswordEd.getText().toString().length());
                    isNewPasswordOpen = true;
                    passwordImg.setBackgroundResource(R.drawable.adm_device_pwd_open);
                }

            }
        });
        newPasswordConfEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    userPswEditConfImg.setVisibility(View.VISIBLE);
                } else {
                    userPswEditConfImg.setVisibility(View.INVISIBLE);
                }
            }
        });

        userPswEditConfImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNewPasswordConfirOpen) {
                    newPasswordConfEd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    newPasswordConfEd.setSelection(newPasswordConfEd.getText().toString().length());
                    isNewPasswordConfirOpen = false;
                    userPswEditConfImg.setBackgroundResource(R.drawable.adm_device_pwd_apper);
                } else {
                    newPasswordConfEd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    newPasswordConfEd.setSelection(newPasswordConfEd.getText().toString().length());
                    isNewPasswordConfirOpen = true;
                    userPswEditConfImg.setBackgroundResource(R.drawable.adm_device_pwd_open);
                }

            }
        });
        userPswEditConfir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are read only at click time. The order of the checks below sets
                // which message wins, and only input that passes all four reaches the listener.
                newPassword = newPasswordEd.getText().toString();
                newPasswordConfir = newPasswordConfEd.getText().toString();
                if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(newPasswordConfir)) {
                    T.showShort(getContext(), BCLStringUtils.getString(R.string.adm_password_empty));
                } else if (!newPassword.equals(newPasswordConfir)) {
                    T.showShort(getContext(), BCLStringUtils.getString(R.string.adm_input_different_password));
                } else if (modifyPasswordIsNotAllow) {
                    T.showShort(getContext(), BCLStringUtils.getString(R.string.adm_strength_status_not_allow_message));
                } else if (CheckInput.checkDevicePwd(newPassword)){
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_illegal_characters_tips));
                } else {
                    // Passes null as the dialog argument, and the dialog does not dismiss itself.
                    // The listener must use its own reference to close it.
                    listener.onClickActivateDevice(null, newPassword);
                }
            }
        });

        userPswEditCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel does not dismiss the dialog here either. Closing is left to the listener.
                listener.hiddenDiallog();
            }
        });
    }

    private String newPassword;
    private String newPasswordConfir;
    /**
     * Written by the watcher and read by the confirm handler. It starts false, so a password that
     * has never been graded is not blocked by this check.
     */
    private boolean modifyPasswordIsNotAllow = false;

    class ModifyUserPasswordChangedListener implements TextWatcher {
        public void afterTextChanged(Editable editable) {
            CheckPasswordStrength checkPassword = new CheckPasswordStrength();
            // Empty text resets the image and hides the label but leaves modifyPasswordIsNotAllow
            // unchanged. The confirm handler rejects empty input before it reads that flag.
            if (newPasswordEd.getText().toString().equals("")) {
                newPasswordStrenthImg.setImageResource(R.mipmap.adm_password_lv_default);
                txtModifyPasswordLevel.setVisibility(View.GONE);
            } else {
                txtModifyPasswordLevel.setVisibility(View.VISIBLE);
                // Codes 1001, 1002 and 1003 show the weak, medium and strong states and allow
                // submission. Codes 3001 and 3002 show the same not-allowed state and block it.
                switch (checkPassword.checkPassword(newPasswordEd.getText().toString())) {
                    case 1001:
                        newPasswordStrenthImg.setImageResource(R.mipmap.adm_password_lv_low);
                        txtModifyPasswordLevel.setTextColor(getContext().getResources().getColor(R.color.red));
                        txtModifyPasswordLevel.setText(BCLStringUtils.getString(R.string.adm_strength_status_weak));
                        modifyPasswordIsNotAllow = false;
                        break;
                    case 1002:
                        newPasswordStrenthImg.setImageResource(R.mipmap.adm_password_lv_mi);
                        txtModifyPasswordLevel.setTextColor(getContext().getResources().getColor(R.color.password_yellow));
                        txtModifyPasswordLevel.setText(BCLStringUtils.getString(R.string.adm_strength_status_medium));
                        modifyPasswordIsNotAllow = false;
                        break;
                    case 1003:
                        newPasswordStrenthImg.setImageResource(R.mipmap.adm_password_lv_hi);
                        txtModifyPasswordLevel.setTextColor(getContext().getResources().getColor(R.color.password_blue));
                        txtModifyPasswordLevel.setText(BCLStringUtils.getString(R.string.adm_strength_status_strong));
                        modifyPasswordIsNotAllow = false;
                        break;
                    case 3001:
                        newPasswordStrenthImg.setImageResource(R.mipmap.adm_password_lv_default);
                        txtModifyPasswordLevel.setTextColor(getContext().getResources().getColor(R.color.red));
                        txtModifyPasswordLevel.setText(BCLStringUtils.getString(R.string.adm_strength_status_not_allow));
                        modifyPasswordIsNotAllow = true;
                        break;
                    case 3002:
                        newPasswordStrenthImg.setImageResource(R.mipmap.adm_password_lv_default);
                        txtModifyPasswordLevel.setTextColor(getContext().getResources().getColor(R.color.red));
                        txtModifyPasswordLevel.setText(BCLStringUtils.getString(R.string.adm_strength_status_not_allow));
                        modifyPasswordIsNotAllow = true;
                        break;
                    // Any other code changes nothing, so the image, label and flag from the
                    // previous keystroke stay in place, including a block.
                    default:
                        break;
                }
            }
        }

        /**
         * Required by TextWatcher and left empty, because grading needs only the final text.
         */
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

    }

    // Blocks special characters and single spaces, and limits input to 15 characters
    private void setEditTextInhibitInputSpeChat(EditText editText) {
        // Works on each inserted chunk. Returning "" discards the whole chunk, and returning null
        // keeps it unchanged. A paste of "ab#c" is dropped entirely because the pattern finds '#'.
        // A lone typed space is refused, but a pasted "a b" passes, because the space test
        // compares the whole chunk with " ".
        InputFilter filter = new InputFilter() {

            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Pattern pattern = Pattern.compile("['#:;@\"\\\\]");
                Matcher matcher = pattern.matcher(source.toString());
                if (matcher.find())
                    return "";
                if (source.toString().equals(" "))
                    return "";
                return null;
            }
        };

        // Caps the field at 15 characters. It runs after the character filter, so it only trims
        // chunks that filter has already accepted.
        InputFilter filter2 = new InputFilter.LengthFilter(15);

        // setFilters replaces any filters the field already had, so these two are the only ones in
        // effect.
        editText.setFilters(new InputFilter[]{filter, filter2});
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key without calling the base implementation. The Dialog's own
        // key handling, including its handling of Back, therefore does not run here.
        return false;
    }

    /**
     * onClickActivateDevice receives null for the dialog and a password that passed every confirm
     * check. hiddenDiallog is called when cancel is tapped.
     */
    public interface OnCloseListener {
        void onClickActivateDevice(Dialog dialog, String password);

        void hiddenDiallog();
    }

}
