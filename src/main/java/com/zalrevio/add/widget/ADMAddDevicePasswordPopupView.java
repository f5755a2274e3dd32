/*
 * Shows a center popup that collects a device password in one of two modes fixed at construction:
 * checking the password of an already activated device, or setting and confirming a new password
 * to activate it. initPopupContent binds the views and then calls setDeviceActivationView, which
 * shows or hides the confirm field, the forget link, the rule text and an optional bind-account
 * field. The bind-account field appears only for a P2PPRO NetVideoServer host whose app config
 * gives type 0 or 1. On confirm, checkPassword validates the input for the current mode and then
 * calls the delegate with the password, the bind-account type and the account text. Clicks do
 * nothing until setDelegate has supplied a delegate.
 */
package com.zalrevio.add.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrevio.R;
import com.zalrevio.add.util.CheckPasswordStrength;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.core.CenterPopupView;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.utils.AppPhoneNumberUtil;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclstring.BCLStringUtils;

public class ADMAddDevicePasswordPopupView extends CenterPopupView implements View.OnClickListener {
    /**
     * Receives the confirm, cancel and forget events; while it is null, onClick returns at once,
     * so even the show-password toggles stop working.
     */
    private DevicePasswordDelegate delegate;
    /**
     * Tracks whether each password field currently shows plain text; the toggle reads it to pick
     * the opposite transformation and icon. Both start false, so the first tap reveals the text.
     */
    private boolean isPasswordOpen = false;
    private boolean isPasswordConfirOpen = false;

    private TextView tvTitle;
    private EditText etPassWord;
    private ImageView ivShowPwd;
    private RelativeLayout rlPassWordAgain;
    private EditText etPassWordAgain;
    private ImageView ivShowPwdAgain;
    private TextView tvDescribe;
    private TextView tvForgetPassword;
    private TextView tvCancel;
    private TextView tvConfirm;
    private TextView tvPasswordRule;

    private RelativeLayout rlActicveBindAccount;
    private EditText editActicveBindAccount;
    private TextView tvActicveBindAccountRule;

    /**
     * True means check mode (single field plus forget link); false means set mode (confirm field,
     * strength checks, optional bind account). The layout is chosen from it once, in
     * initPopupContent.
     */
    private boolean isActivation;
    /**
     * Created lazily on the first set-mode confirm and reused on later taps.
     */
    private CheckPasswordStrength checkPasswordStrength;
    /**
     * May be null, in which case set mode never shows the bind-account field.
     */
    private Host mHost;
    /**
     * Kept for the phone-number input filter, which passes it to correctText.
     */
    private Context context;

    public ADMAddDevicePasswordPopupView(Context context,boolean isActivation,Host mHost) {
        super(context);
        this.context = context;
        this.isActivation = isActivation;
        this.mHost = mHost;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.adm_dialog_device_password;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        tvTitle = (TextView) findViewById(R.id.tv_title);
        etPassWord = (EditText) findViewById(R.id.edit_password);
        ivShowPwd = (ImageView) findViewById(R.id.img_show_pwd);
        rlPassWordAgain = (RelativeLayout) findViewById(R.id.rl_password_again);
        etPassWordAgain = (EditText) findViewById(R.id.edit_password_again);
        ivShowPwdAgain = (ImageView) findViewById(R.id.img_show_pwd_again);
        tvDescribe = (TextView) findViewById(R.id.tv_describe);
        tvForgetPassword = (TextView) findViewById(R.id.tv_forget_password);
        tvPasswordRule = (TextView) findViewById(R.id.tv_password_rule);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);

        ivShowPwd.setOnClickListener(this);
        ivShowPwdAgain.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

        // Auto-focus is turned off and the keyboard hidden so the popup opens without the soft
        // input covering it.
        popupInfo.autoFocusEditText = false;
        popupInfo.isRequestFocus = false;
        KeyboardUtils.hideSoftInput(this);

        rlActicveBindAccount = (RelativeLayout) findViewById(R.id.rl_acticve_bind_account);
        editActicveBindAccount = (EditText) findViewById(R.id.edit_acticve_bind_account);
        tvActicveBindAccountRule = (TextView) findViewById(R.id.tv_acticve_bind_account_rule);

        // Must run after every findViewById above, because it touches the title, rule and
        // bind-account views.
        setDeviceActivationView();
    }

    /**
     * Returns this so the caller can chain it after construction.
     */
    public ADMAddDevicePasswordPopupView setDelegate(DevicePasswordDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (delegate == null) {
            return;
        }

        final int id = v.getId();
        if (id == R.id.tv_confirm) {
            KeyboardUtils.hideSoftInput(this);
            // Confirm does not dismiss the popup, whether validation passes or fails; closing it
            // after a successful confirm is left to the delegate.
            checkPassword();
        } else if (id == R.id.tv_forget_password) {
            KeyboardUtils.hideSoftInput(this);
            delegate.onClickForgetPassword();
            // Forget and cancel notify the delegate first and only then dismiss.
            dismiss();
        } else if (id == R.id.tv_cancel) {
            KeyboardUtils.hideSoftInput(this);
            delegate.onClickCancel();
            dismiss();
        } else if (id == R.id.img_show_pwd) {// toggle password visibility
            if (isPasswordOpen) {
                etPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
                // Moving the selection to the text length puts the cursor back at the end after
                // the transformation is swapped.
                etPassWord.setSelection(etPassWord.getText().toString().length());
                isPasswordOpen = false;
                ivShowPwd.setBackgroundResource(R.drawable.adm_device_pwd_apper);
            } else {
                etPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                etPassWord.setSelection(etPassWord.getText().toString().length());
                isPasswordOpen = true;
                ivShowPwd.setBackgroundResource(R.drawable.adm_device_pwd_open);
            }
        } else if (id == R.id.img_show_pwd_again) {// toggle confirm password visibility
            if (isPasswordConfirOpen) {
                etPassWordAgain.setTransformationMethod(PasswordTransformationMethod.getInstance());
                etPassWordAgain.setSelection(etPassWordAgain.getText().toString().length());
                isPasswordConfirOpen = false;
                ivShowPwdAgain.setBackgroundResource(R.drawable.adm_device_pwd_apper);
            } else {
                etPassWordAgain.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                etPassWordAgain.setSelection(etPassWordAgain.getText().toString().length());
                isPasswordConfirOpen = true;
                ivShowPwdAgain.setBackgroundResource(R.drawable.adm_device_pwd_open);
            }
        }
    }

    /**
     * Validates input and forwards it to the delegate. Check mode only rejects an empty password.
     * Set mode checks, in order: both fields filled, fields equal, strength, then illegal
     * characters; each failure shows a toast and returns. Example: "abc" and "abd" fail the
     * equality check, so the delegate is never called. An empty bind account is never rejected.
     */
    private void checkPassword() {
        final String password = etPassWord.getText().toString();
        String passwordAgain = etPassWordAgain.getText().toString();
        // The type is read from app config on every confirm and passed on even when the field is
        // hidden or the popup is in check mode.
        int acticveBindAccountType = checkAppActiveBindAccountType();
        String activeBindAccount = editActicveBindAccount.getText().toString();

        if (isActivation) {
            if (TextUtils.isEmpty(password)) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_password_empty));
                return;
            }
        } else {
            if (TextUtils.isEmpty(password) || TextUtils.isEmpty(passwordAgain)) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_password_empty));
                return;
            }

            if (!password.equals(passwordAgain)) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_input_different_password));
                return;
            }

            if (checkPasswordStrength == null) {
                checkPasswordStrength = new CheckPasswordStrength();
            }

            // reject passwords whose strength is not allowed
            if (checkPasswordStrength.checkPassword(password) == 3002 ||
                    checkPasswordStrength.checkPassword(password) == 3001) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_strength_status_not_allow_message));
                return;
            }

            // reject passwords containing illegal characters
            if (CheckInput.checkDevicePwd(password)) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_illegal_characters_tips));
                return;
            }

            // e-mail bind accounts are sent in lower case
            if (rlActicveBindAccount.getVisibility() == VISIBLE &&
                    !TextUtils.isEmpty(activeBindAccount)) {
                if (acticveBindAccountType == 0) {
                    activeBindAccount = activeBindAccount.toLowerCase();
                }
            }
        }

        setDevicePassword(password,acticveBindAccountType,activeBindAccount);
    }

    /**
     * This repeats the delegate null check so the method stays guarded even when reached without
     * onClick.
     */
    private void setDevicePassword(final String password, int acticveBindAccountType,
                                   String activeBindAccount) {
        if (delegate == null) {
            return;
        }
        delegate.onClickConfirm(isActivation, password, acticveBindAccountType,
                activeBindAccount);
    }

    /**
     * Check mode hides everything except the single password field and the forget link. Set mode
     * shows the confirm field and rule text, then chooses the bind-account field's visibility from
     * the host and the app config.
     */
    public void setDeviceActivationView() {
        if (isActivation) {// verify password of an activated device
            tvTitle.setText(BCLStringUtils.getString(R.string.adm_devic_check_password));
            tvDescribe.setText(BCLStringUtils.getString(R.string.adm_please_set_password_to_device));
            rlPassWordAgain.setVisibility(View.GONE);
            tvForgetPassword.setVisibility(View.VISIBLE);
            tvPasswordRule.setVisibility(View.GONE);
            rlActicveBindAccount.setVisibility(GONE);
            tvActicveBindAccountRule.setVisibility(GONE);
        } else {// set password to activate the device
            tvTitle.setText(BCLStringUtils.getString(R.string.adm_set_password));
            tvDescribe.setText(BCLStringUtils.getString(R.string.adm_set_password_activation));
            rlPassWordAgain.setVisibility(View.VISIBLE);
            tvForgetPassword.setVisibility(View.GONE);
            tvPasswordRule.setVisibility(View.VISIBLE);

            if (mHost == null) {
                rlActicveBindAccount.setVisibility(GONE);
                tvActicveBindAccountRule.setVisibility(GONE);
            } else {
                // Only a host that uses P2PPRO and is a NetVideoServer can show the bind-account
                // field; every other host hides it.
                if (mHost.getiConnType() == ConnType.P2PPRO.getValue() &&
                        mHost.getiDevTypeId() == DevType.NetVideoServer.getValue()) {
                    int acticveBindAccountType = checkAppActiveBindAccountType();

                    // The value -1 (no config) and any other value fall to default and hide the
                    // field.
                    switch (acticveBindAccountType) {
                        default:
                            rlActicveBindAccount.setVisibility(GONE);
                            tvActicveBindAccountRule.setVisibility(GONE);
                            break;
                        case 0:// e-mail account

                            rlActicveBindAccount.setVisibility(VISIBLE);
                            tvActicveBindAccountRule.setVisibility(VISIBLE);
                            editActicveBindAccount.setHint(BCLStringUtils.getString(R.string.adm_input_email));
                            break;
                        case 1:// phone number account

                            rlActicveBindAccount.setVisibility(VISIBLE);
                            tvActicveBindAccountRule.setVisibility(VISIBLE);
                            // The phone case switches to a numeric keyboard and stacks the custom
                            // correction filter with an 11-character length cap.
                            editActicveBindAccount.setInputType(InputType.TYPE_CLASS_NUMBER);
                            editActicveBindAccount.setFilters(new InputFilter[]{inputFilter,
                                    new InputFilter.LengthFilter(11)});
                            editActicveBindAccount.setHint(BCLStringUtils.getString(R.string.adm_input_phonenumber));
                            break;
                    }
                } else {
                    rlActicveBindAccount.setVisibility(GONE);
                    tvActicveBindAccountRule.setVisibility(GONE);
                }
            }

        }
    }

    /**
     * Attached only in the phone case. While the bind-account field has focus, it replaces
     * inserted text with the value returned by AppPhoneNumberUtil.correctText; returning null
     * keeps the input as typed.
     */
    InputFilter inputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (editActicveBindAccount.isFocused()) {
                return AppPhoneNumberUtil.getInstance().correctText(context, source);
            }
            return null;
        }
    };

    // bind account type from the app config: 0 e-mail, 1 phone number, -1 not configured
    private int checkAppActiveBindAccountType() {
        // Returns the configured type, or -1 when either the config or its function status is
        // missing.
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus != null) {
                return functionStatus.getActicveBindAccountType();
            }
        }
        return -1;
    }

    /**
     * Implemented by the caller to react to the three buttons; onClickConfirm receives the mode so
     * one handler can serve both.
     */
    public interface DevicePasswordDelegate {
        /**
         * listener of confirm.
         */
        void onClickConfirm(boolean isActivation, String password, int acticveBindAccountType,
                            String activeBindAccount);

        /**
         * listener of cancel.
         */
        void onClickCancel();


        /**
         * listener of forget password.
         */
        void onClickForgetPassword();
    }
}
