/*
 * Runs the device activation screen, where the user enters reserved contact info and a new device
 * password twice, and sees the host IPs from the launching intent in a two-column grid.
 * initPresenter creates the presenter, and initVariables, loadData, onDetach and the activation
 * click then use it, each checking for null first. The contract view methods below let the
 * presenter update the screen: show the IP list, toggle progress, open the success screen or show
 * a result dialog. A text watcher on the new-password field keeps a strength label and the
 * passwordIsNotAllow flag current. The activation click checks all input locally before handing it
 * to the presenter.
 */
package com.zalrevio.activation.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrevio.R;
import com.zalrevio.activation.contract.ADMDeviceActivationContract;
import com.zalrevio.activation.presenter.ADMDeviceActivationPresenter;
import com.zalrevio.add.util.CheckPasswordStrength;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssOneBtnDialog;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.ArrayList;

public class ADMDeviceActivationActivity extends BaseActivity implements ADMDeviceActivationContract.View, View.OnClickListener {

    /**
     * Intent extra key under which the launching screen puts the serializable host list that
     * initVariables reads.
     */
    public static final String KEY_HOST_LIST = "DMDeviceActivationActivity.KEY_HOST_LIST";
    private ImageView imgBack;
    private LinearLayout deviceModifySaveLL;
    private EditText editDeviceNewPwd;
    private EditText editDeviceNewPwdConfim;
    private TextView txtPasswordLv;
    private ImageView imgPasswordLevel;
    private ADMDeviceActivationContract.Presenter presenter;
    /**
     * Set to true by the password watcher when the strength check returns 3001 or 3002, and to
     * false for 1001, 1002 or 1003; onClick refuses to activate while it is true.
     */
    private boolean passwordIsNotAllow = false;
    private EditText editReservedInfo;
    private TextView txtReservedInfo;
    /**
     * True when the logged-in user's name passes the phone-number check in setIsCNView; it decides
     * whether the reserved info must be a phone number or an email.
     */
    private boolean isCn;
    private RecyclerView ipRecyclerView;
    private ADMDeviceActivationIpAdapter ipListAdapter;
    private ImageView ivEyePwd;
    private ImageView ivEyePwdConfirm;

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are reported under the same name here and in onPause, so the
        // statistics module can pair them.
        StatisticManager.getInstance().onPageStart("Device activation");
        StatisticManager.getInstance().onResume(ADMDeviceActivationActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticManager.getInstance().onPageEnd("Device activation");
        StatisticManager.getInstance().onPause(ADMDeviceActivationActivity.this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id, so this one listener serves the back button, the activation
        // button and both eye icons registered in addListener.
        int id = v.getId();
        if (id == R.id.img_auto_search_back) {//返回
            finish();
        } else if (id == R.id.ll_device_activation) {//点击激活
            // Checks run in a fixed order and stop at the first failure with a toast: contact
            // empty, contact format, password empty, passwords differ, strength not allowed,
            // illegal characters; only when all pass is the presenter called.
            String str = editReservedInfo.getText().toString().trim();
            if (TextUtils.isEmpty(str)) {
                // The empty-input message matches what isCn asks for, and is the same text
                // setIsCNView uses as the field hint.
                if (isCn) {
                    T.showShort(context, BCLStringUtils.getString(R.string.adm_wifiipc_input_device_phoneinfo));
                } else {
                    T.showShort(context, BCLStringUtils.getString(R.string.adm_wifiipc_input_device_emailinfo));
                }
                return;
            }
            if (!checkPhoneNumOrEmail(str)) {
                return;
            }
            String password = editDeviceNewPwd.getText().toString();
            String confirmPassword = editDeviceNewPwdConfim.getText().toString();
            if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPassword)) {
                T.showShort(context, BCLStringUtils.getString(R.string.adm_wifiipc_pwd_cant_empty));
                return;
            }
            // Compared exactly with no trimming, unlike the contact info, which is trimmed before
            // it is checked.
            if (!password.equals(confirmPassword)) {
                T.showShort(BCLStringUtils.getString(R.string.adm_wifiipc_pwd_not_same));
                return;
            }
            // The flag comes only from the watcher on the new-password field; the two passwords
            // are already known to be equal here, so it also covers the confirmation.
            if (passwordIsNotAllow) {
                T.showShort(BCLStringUtils.getString(R.string.adm_strength_status_not_allow_message));
                return;
            }
            // A true result from checkDevicePwd is treated as the password holding illegal
            // characters.
            if (CheckInput.checkDevicePwd(password)) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_illegal_characters_tips));
                return;
            }
            // Contact info, password and confirmation all reach the presenter only after every
            // check above has passed.
            if (null != presenter) {
                presenter.onClickActivationDevice(str, password, confirmPassword);
            }
        } else if (id == R.id.iv_eye_pwd_confirm) {
            EditText et = editDeviceNewPwdConfim;
            // The clicked view is the eye icon itself, so its tint is the one that gets toggled.
            ImageView ivEyePwd = (ImageView) v;
            changPwdVisible(et, ivEyePwd);
        } else if (id == R.id.iv_eye_pwd) {
            EditText et = editDeviceNewPwd;
            ImageView ivEyePwd = (ImageView) v;
            changPwdVisible(et, ivEyePwd);
        }
    }

    /**
     * Toggles one password field between masked and plain text and tints its eye icon to match:
     * plain text gets the theme's Style_Color filter, masked text has the filter cleared. A null
     * field is only logged.
     */
    private void changPwdVisible(EditText et, ImageView ivEyePwd) {
        if (null == et) {
            BCLLog.e("et == null");
            return;
        }
        TransformationMethod transformationMethod = et.getTransformationMethod();
        // HideReturnsTransformationMethod means the text is currently shown, so this branch masks
        // it again.
        if (transformationMethod instanceof HideReturnsTransformationMethod) {
            et.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // Puts the cursor back at the end of the text after the transformation changes.
            et.setSelection(et.getText().toString().length());
            ivEyePwd.clearColorFilter();
        } else {
            et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            et.setSelection(et.getText().toString().length());
            ivEyePwd.setColorFilter(ThemeUtils.getThemeColor(this, R.attr.Style_Color));
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void showProgressBar() {
        showMyProgressDialog();
    }

    @Override
    public void hideProgressBar() {
        // Posted to the UI thread so the presenter can call this from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hiddenProgressDialog();
            }
        });
    }

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        // Read as a raw ArrayList; if the intent lacks the extra, the presenter receives null.
        ArrayList hostList = (ArrayList) intent.getSerializableExtra(KEY_HOST_LIST);
        // Does nothing unless initPresenter has already created the presenter.
        if (null != presenter) {
            presenter.setHostList(hostList);
        }
    }

    @Override
    protected void addListener() {
        imgBack.setOnClickListener(this);
        // Only the new-password field gets a strength watcher; the confirmation field has none.
        editDeviceNewPwd.addTextChangedListener(new ModifyUserPasswordChangedListener());
        deviceModifySaveLL.setOnClickListener(this);
        ivEyePwd.setOnClickListener(this);
        ivEyePwdConfirm.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        presenter = new ADMDeviceActivationPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.adm_activity_device_activation;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // 1.密码
        imgBack = (ImageView) findViewById(R.id.img_auto_search_back);
        txtPasswordLv = (TextView) findViewById(R.id.txt_password_lv);
        imgPasswordLevel = (ImageView) findViewById(R.id.img_password_level);
        editDeviceNewPwd = (EditText) findViewById(R.id.edit_new_pwd);
        editDeviceNewPwdConfim = (EditText) findViewById(R.id. edit_new_pwd_confim);
        deviceModifySaveLL = (LinearLayout) findViewById(R.id.ll_device_activation);

        // 2.联系方式
        txtReservedInfo = findViewById(R.id.txt_reserved_info);
        editReservedInfo = findViewById(R.id.edit_reserved_info);

        // 3.ip列表
        ipRecyclerView = (RecyclerView) findViewById(R.id.rv_ip);
        ipListAdapter = new ADMDeviceActivationIpAdapter();
        // Two columns, so for example five IPs fill three rows, the last holding one.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        ipRecyclerView.setLayoutManager(layoutManager);
        ipRecyclerView.setAdapter(ipListAdapter);

        ivEyePwd = findViewById(R.id.iv_eye_pwd);
        ivEyePwdConfirm = findViewById(R.id.iv_eye_pwd_confirm);
        // Needs editReservedInfo to be found first, since it sets that field's input type and
        // hint.
        setIsCNView(); //初始化联系方式
    }

    @Override
    protected void loadData() {
        if (null != presenter) {
            presenter.loadData();
        }
    }

    @Override
    protected void onDetach() {
        if (null != presenter) {
            presenter.onDetach();
        }
    }

    /**
     * Returns false and shows the matching error toast when str fails the phone check (isCn true)
     * or the email check (isCn false); onClick stops on false.
     */
    private boolean checkPhoneNumOrEmail(String str) {
        if (isCn) {
            boolean isPhoneNum = CheckInput.checkPhoneNum(str);
            if (!isPhoneNum) {
                T.showShort(context, BCLStringUtils.getString(R.string.adm_login_error_phone_error));
                return false;
            }
        } else {
            boolean isEmail = CheckInput.isEmail(str);
            if (!isEmail) {
                T.showShort(context, BCLStringUtils.getString(R.string.adm_login_error_email_error));
                return false;
            }
        }
        return true;
    }

    /**
     * Chooses the contact type from the logged-in account: if the user name from AppMacro passes
     * the phone check, isCn is set and the field takes digits with the phone hint; otherwise it
     * takes text with the email hint. With a null context it returns early, leaving isCn false.
     */
    public void setIsCNView() {
        if (null == context) {
            BCLLog.e("context == null");
            return;
        }
        User user = LoginUtils.getUserInfo(context);
        boolean isPhoneNum = CheckInput.checkPhoneNum(AppMacro.getUserName(context, user));
        if (isPhoneNum) {
            isCn = true;
            editReservedInfo.setInputType(InputType.TYPE_CLASS_NUMBER);
            editReservedInfo.setHint(BCLStringUtils.getString(R.string.adm_wifiipc_input_device_phoneinfo));
        } else {
            isCn = false;
            editReservedInfo.setInputType(InputType.TYPE_CLASS_TEXT);
            editReservedInfo.setHint(BCLStringUtils.getString(R.string.adm_wifiipc_input_device_emailinfo));
        }
    }

    /**
     * Re-rates the new password after every edit and updates the level image, the label text and
     * colour, and passwordIsNotAllow.
     */
    class ModifyUserPasswordChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            CheckPasswordStrength checkPasswordStrength = new CheckPasswordStrength();
            // An empty field resets the image, hides the label and returns without touching
            // passwordIsNotAllow; that is harmless because onClick rejects an empty password
            // before it reads the flag.
            if (editDeviceNewPwd.getText().toString().equals("")) {

                imgPasswordLevel.setImageResource(R.mipmap.adm_password_lv_default);
                txtPasswordLv.setVisibility(View.GONE);
                return;

            } else {
                txtPasswordLv.setVisibility(View.VISIBLE);
            }
            // Codes 3001 and 3002 both show the not-allowed text in red and block activation;
            // 1001, 1002 and 1003 show weak (red), medium (yellow) and strong (blue) with their
            // level images. Any other code leaves the previous display and flag unchanged.
            switch (checkPasswordStrength.checkPassword(editDeviceNewPwd.getText().toString())) {
                case 3001:
                    imgPasswordLevel.setImageResource(R.mipmap.adm_password_lv_default);
                    txtPasswordLv.setText(BCLStringUtils.getString(R.string.adm_strength_status_not_allow));
                    txtPasswordLv.setTextColor(getResources().getColor(R.color.red));
                    passwordIsNotAllow = true;
                    break;
                case 3002:
                    imgPasswordLevel.setImageResource(R.mipmap.adm_password_lv_default);
                    txtPasswordLv.setText(BCLStringUtils.getString(R.string.adm_strength_status_not_allow));
                    txtPasswordLv.setTextColor(getResources().getColor(R.color.red));
                    passwordIsNotAllow = true;
                    break;
                case 1001:
                    imgPasswordLevel.setImageResource(R.mipmap.adm_password_lv_low);
                    txtPasswordLv.setText(BCLStringUtils.getString(R.string.adm_strength_status_weak));
                    txtPasswordLv.setTextColor(getResources().getColor(R.color.red));
                    passwordIsNotAllow = false;
                    break;
                case 1002:
                    imgPasswordLevel.setImageResource(R.mipmap.adm_password_lv_mi);
                    txtPasswordLv.setText(BCLStringUtils.getString(R.string.adm_strength_status_medium));
                    txtPasswordLv.setTextColor(getResources().getColor(R.color.password_yellow));
                    passwordIsNotAllow = false;
                    break;
                case 1003:
                    imgPasswordLevel.setImageResource(R.mipmap.adm_password_lv_hi);
                    txtPasswordLv.setText(BCLStringUtils.getString(R.string.adm_strength_status_strong));
                    txtPasswordLv.setTextColor(getResources().getColor(R.color.password_blue));
                    passwordIsNotAllow = false;
                    break;
            }
        }
    }

    @Override
    public void gotoActivationSuccessView(boolean hasActivationFailedIpList) {
        // Opens the success screen with hasActivationFailedIpList as a boolean extra, then
        // finishes this activity so Back does not return to the filled-in form.
        Intent intentl = new Intent(this, ADMDeviceActivationSuccessActivity.class);
        intentl.putExtra("DMDeviceActivationSuccessActivity.KEY_SUCCESS", hasActivationFailedIpList);
        startActivity(intentl);
        finish();
    }

    @Override
    public void showIpList(ArrayList<String> ipList) {
        // A null adapter or list is logged and ignored, so updateData never receives null from
        // here.
        if (null == ipListAdapter) {
            BCLLog.e("ipListAdapter is null");
            return;
        }
        if (null == ipList) {
            BCLLog.e("ipList is null");
            return;
        }
        ipListAdapter.updateData(ipList);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void showActivationResultAlert(int activationSuccessCount, int activationFailureCount) {
        // Runs on the UI thread. The text joins the two labels with their counts, so 3 successes
        // and 1 failure give "<success label>:3, <failure label>:1". Pressing OK finishes the
        // activity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String tip = BCLStringUtils.getString(R.string.adm_device_active_success) + ":"
                        + activationSuccessCount + ", "
                        + BCLStringUtils.getString(R.string.adm_device_active_failure) + ":"
                        + activationFailureCount;
                AssOneBtnDialog assOneBtnDialog = new AssOneBtnDialog(ADMDeviceActivationActivity.this, new AssOneBtnDialog.DialogListener() {
                    @Override
                    public void onOk() {
                        finish();
                    }
                }, tip);
                assOneBtnDialog.show();
            }
        });
    }

}
