/*
 * Screen that collects a reserved phone number or email and a new device password typed twice,
 * validates them, and hands them to a presenter that activates the hosts passed in through the
 * intent. BaseActivity hooks set it up: initView binds views and the two-column IP grid,
 * initPresenter creates the presenter, initVariables gives it the host list, addListener wires
 * clicks and the strength watcher, and loadData starts the presenter. The watcher keeps
 * passwordIsNotAllow current, and onClick reads it before submitting. The presenter calls back to
 * show IPs, progress, toasts, a result dialog or the success screen.
 */
package com.belrotor.activation.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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

import com.blankj.utilcode.util.ToastUtils;
import com.belrotor.R;
import com.belrotor.activation.contract.DMDeviceActivationContract;
import com.belrotor.activation.presenter.DMDeviceActivationPresenter;
import com.belrotor.common.util.CheckPasswordStrength;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.widget.CircleProgressBarView;
import com.mobile.commonlibrary.common.widget.dialog.AssOneBtnDialog;
import com.mobile.wiget.util.L;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.mobile.tddatasdk.bean.Host;
import com.zalrevio.activation.view.ADMDeviceActivationSuccessActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 设备激活
 */
@SuppressWarnings("deprecation")
public class DMDeviceActivationActivity extends BaseActivity implements DMDeviceActivationContract.View, View.OnClickListener {

    private EditText  editDeviceNewPwd;//设备密码
    private EditText  editDeviceNewPwdConfim;//设备密码
    private LinearLayout deviceModifySaveLL;
    public CircleProgressBarView circleProgressBarView;
    private ImageView imgPasswordLevel;
    private TextView txtPasswordLv;
    private EditText editReservedInfo;//预留信息
    private TextView txtReservedInfo;
    /**
     * Intent extra key whose value is cast unchecked to an ArrayList of Host in initVariables, so
     * the caller must put a serializable list of that type.
     */
    public static final String KEY_HOST_LIST = "DMDeviceActivationActivity.KEY_HOST_LIST";
    private RecyclerView ipRecyclerView;
    private ImageView imgBack;
    private ImageView ivEyePwd;
    private ImageView ivEyePwdConfirm;
    private DMDeviceActivationContract.Presenter presenter;
    private DMDeviceActivationIpAdapter ipListAdapter;
    /**
     * Decides whether the reserved info must be a phone number (true) or an email (false); only
     * setIsCNView sets it, and it is false by default.
     */
    private boolean isCn;

    /**
     * 密码校验是否不符合规则
     */
    private boolean passwordIsNotAllow = false;

    /**
     * The page name given to onPageStart here must match the one given to onPageEnd in onPause so
     * the analytics record both as one page visit.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("设备激活");
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("设备激活");
        MobclickAgent.onPause(this);
    }

    /**
     * Handles back, the activation button and the two eye icons. For activation the checks run in
     * order and stop at the first failure with a toast: reserved info present, reserved info a
     * valid phone number or email according to isCn, both trimmed passwords non-empty, the two
     * equal, and the last strength result not flagged. For example, with isCn false and input
     * "abc", isEmail fails, the email error is shown, and the password fields are never read.
     */
    @Override
    public void onClick(View v) {
        String strLoginPwd;
        String strLoginPwdConfim;
        int id = v.getId();
        if (id == R.id.img_auto_search_back) {
            finish();
        } else if (id == R.id.ll_device_activation) {
            String account = editReservedInfo.getText().toString().trim();

            if (TextUtils.isEmpty(account)) {
                if (isCn) {
                    T.showShort(context, getResources().getString(R.string.dm_wifiipc_input_device_phoneinfo));
                } else {
                    T.showShort(context, getResources().getString(R.string.dm_wifiipc_input_device_emailinfo));
                }
                return;
            } else {
                if (!checkPhoneNumOrEmail(account)) {
                    return;
                }
            }

            strLoginPwd = editDeviceNewPwd.getText().toString().trim();
            strLoginPwdConfim = editDeviceNewPwdConfim.getText().toString().trim();
            if (TextUtils.isEmpty(strLoginPwd) || TextUtils.isEmpty(strLoginPwdConfim)) {
                T.showShort(context, getResources().getString(R.string.dm_wifiipc_pwd_cant_empty));
                return;
            }
            //两次输入的密码不相同
            if (!strLoginPwd.equals(strLoginPwdConfim)) {
                T.showShort(context, getResources().getString(R.string.dm_wifiipc_pwd_not_same));
                return;
            }

            //密码不符合规则
            if (passwordIsNotAllow) {
                T.showShort(context, getResources().getString(R.string.dm_device_pwd_not_allow));
                return;
            }

            // Nothing is submitted if the presenter was never created.
            if (presenter != null) {
                presenter.onClickActivationDevice(account, strLoginPwd, strLoginPwdConfim);
            }
        } else if (id == R.id.iv_eye_pwd_confirm) {
            changPwdVisible(editDeviceNewPwdConfim, (ImageView) v);
        } else if (id == R.id.iv_eye_pwd) {
            changPwdVisible(editDeviceNewPwd, (ImageView) v);
        }
    }

    /**
     * Toggles a password field between masked and plain text. Any transformation other than
     * HideReturns, including the default password mask, counts as hidden, so the first tap reveals
     * the text. The icon is tinted with the theme colour while the text is visible and untinted
     * while it is masked.
     */
    private void changPwdVisible(EditText et, ImageView iv) {
        if (et == null) {
            L.e("et == null");
            return;
        }
        //获取输入类型
        TransformationMethod tm = et.getTransformationMethod();

        if (tm instanceof HideReturnsTransformationMethod) {
            et.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // Setting a new transformation method can move the cursor, so it is put back at the
            // end of the text.
            et.setSelection(et.getText().toString().length());
            iv.clearColorFilter();
        } else {
            et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            et.setSelection(et.getText().toString().length());
            iv.setColorFilter(ThemeUtils.getThemeColor(this, R.attr.Style_Color));
        }
    }

    /**
     * 弹框提示
     *
     * @param textToast 提示内容
     */
    @Override
    public void showToast(String textToast) {
        ToastUtils.showShort(textToast);
    }

    /**
     * 加载框显示
     */
    @Override
    public void showProgressBar() {
        if (circleProgressBarView != null) {
            circleProgressBarView.showProgressBar();
        }
    }

    /**
     * 加载框隐藏
     */
    @Override
    public void hideProgressBar() {
        // Hiding is posted to the UI thread so callers on a background thread can use it;
        // showProgressBar does no such posting.
        if (circleProgressBarView != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    circleProgressBarView.hideProgressBar();
                }
            });

        }
    }

    /**
     * Reads the host list from the intent. If the presenter does not exist yet, the list is
     * dropped, so initPresenter must already have run. A missing extra yields null, which is
     * passed on unchanged.
     */
    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        ArrayList<Host> deviceList = (ArrayList<Host>) intent.getSerializableExtra(KEY_HOST_LIST);
        if (presenter != null) {
            presenter.setHostList(deviceList);
        }
    }

    @Override
    protected void addListener() {
        imgBack.setOnClickListener(this);
        // Only the first password field drives the strength indicator and the passwordIsNotAllow
        // flag; typing in the confirm field updates neither.
        editDeviceNewPwd.addTextChangedListener(new ModifyUserPasswordChangedListener());
        deviceModifySaveLL.setOnClickListener(this);
        ivEyePwd.setOnClickListener(this);
        ivEyePwdConfirm.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        presenter = new DMDeviceActivationPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.dm_activity_device_activation;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        imgBack = findViewById(R.id.img_auto_search_back);
        circleProgressBarView = findViewById(R.id.device_activation_circleProgressBarView);
        txtPasswordLv = findViewById(R.id.txt_password_lv);
        imgPasswordLevel = findViewById(R.id.img_password_level);
        editDeviceNewPwd = findViewById(R.id.edit_new_pwd);
        editDeviceNewPwdConfim = findViewById(R.id.edit_new_pwd_confim);
        deviceModifySaveLL = findViewById(R.id.ll_device_activation);
        txtReservedInfo = findViewById(R.id.txt_reserved_info);
        editReservedInfo = findViewById(R.id.edit_reserved_info);
        ipRecyclerView = findViewById(R.id.rv_ip);
        ipListAdapter = new DMDeviceActivationIpAdapter();
        // Two columns, so the IP addresses appear two per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        ipRecyclerView.setLayoutManager(gridLayoutManager);
        ipRecyclerView.setAdapter(ipListAdapter);
        ivEyePwd = findViewById(R.id.iv_eye_pwd);
        ivEyePwdConfirm = findViewById(R.id.iv_eye_pwd_confirm);

        // Must run after editReservedInfo is bound, because it sets that field's hint.
        setIsCNView();
    }

    @Override
    protected void loadData() {
        if (presenter != null) {
            presenter.loadData();
        }
    }

    @Override
    protected void onDetach() {
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    /**
     * Validates the reserved info with CheckInput: as a phone number when isCn is true, otherwise
     * as an email. On failure it shows the matching error toast and returns false.
     */
    private boolean checkPhoneNumOrEmail(String accuont) {
        if (isCn) {
            if (!CheckInput.checkPhoneNum(accuont)) {
                T.showShort(context, getResources().getString(R.string.dm_login_error_phone_error));
                return false;
            }

        } else {
            if (!CheckInput.isEmail(accuont)) {
                T.showShort(context, getResources().getString(R.string.dm_login_error_email_error));
                return false;
            }
        }
        return true;
    }

    /**
     * APP_VERSION_TYPE 2 or 3 selects email and 1 or 4 selects phone number. Any other value
     * leaves isCn false and the hint unchanged, so email validation applies under whatever hint
     * the field already had.
     */
    public void setIsCNView() {
        if (AppMacro.APP_VERSION_TYPE == 2 || AppMacro.APP_VERSION_TYPE == 3) {
            isCn = false;
            editReservedInfo.setHint(context.getResources().getString(R.string.dm_wifiipc_input_device_emailinfo));
        } else if (AppMacro.APP_VERSION_TYPE == 4 || AppMacro.APP_VERSION_TYPE == 1) {
            isCn = true;
            editReservedInfo.setHint(context.getResources().getString(R.string.dm_wifiipc_input_device_phoneinfo));
        }
    }

    @Override
    public void gotoActivationSuccessView(boolean isSuccess) {
        // Passes the outcome under a string key that the success screen must read by the same
        // name, then finishes so Back does not return to this form.
        Intent intent = new Intent(this, ADMDeviceActivationSuccessActivity.class);
        intent.putExtra("DMDeviceActivationSuccessActivity.KEY_SUCCESS", isSuccess);
        startActivity(intent);
        finish();
    }

    /**
     * A null adapter or null list is logged and ignored, and the previously shown list stays.
     */
    @Override
    public void showIpList(ArrayList<String> ipList) {
        if (ipListAdapter == null) {
            BCLLog.e("ipListAdapter is null");
            return;
        }

        if (ipList == null) {
            BCLLog.e("ipList is null");
            return;
        }

        ipListAdapter.updateData(ipList);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    /**
     * Builds a message such as "<success label>:3, <failure label>:1" and shows a one-button
     * dialog whose OK closes this screen. It is posted to the UI thread so it can be called from
     * any thread.
     */
    @Override
    public void showActivationResultAlert(int success, int failed) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String alertMsg = getString(R.string.dm_device_active_success) + ":" + success +
                        ", " + getString(R.string.dm_device_active_failure) + ":" + failed;
                AssOneBtnDialog dialog = new AssOneBtnDialog(DMDeviceActivationActivity.this, new AssOneBtnDialog.DialogListener() {
                    @Override
                    public void onOk() {
                        finish();
                    }
                }, alertMsg);
                dialog.show();
            }
        });
    }

    /***
     *
     * 监听修改密码的EditText 改变状态
     *
     */
    class ModifyUserPasswordChangedListener implements TextWatcher {


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Runs after each edit of the first password field and builds a new checker every time. An
         * empty field resets the icon and hides the label but leaves passwordIsNotAllow as it was;
         * onClick rejects empty passwords anyway. Otherwise the code from checkPassword picks the
         * icon, label and colour. Codes 1001 to 1003 show weak, medium and strong and clear the
         * flag. Codes 3001 and 3002 look weak but set the flag, so activation is refused. Any
         * other code leaves everything as the previous edit set it.
         */
        @Override
        public void afterTextChanged(Editable s) {
            CheckPasswordStrength checkPwsStrength = new CheckPasswordStrength();

            if (editDeviceNewPwd.getText().toString().equals("")) {
                imgPasswordLevel.setImageResource(R.mipmap.dm_password_lv_default);
                txtPasswordLv.setVisibility(View.GONE);
            } else {
                txtPasswordLv.setVisibility(View.VISIBLE);
                int checkResault = checkPwsStrength.checkPassword(editDeviceNewPwd.getText().toString());
                switch (checkResault) {
                    //低
                    case 1001:
                        imgPasswordLevel.setImageResource(R.mipmap.dm_password_lv_low);
                        txtPasswordLv.setText(getResources().getText(R.string.dm_strength_status_weak));
                        txtPasswordLv.setTextColor(getResources().getColor(R.color.red));
                        passwordIsNotAllow = false;
                        break;
                    //中
                    case 1002:
                        imgPasswordLevel.setImageResource(R.mipmap.dm_password_lv_mi);
                        txtPasswordLv.setText(getResources().getText(R.string.dm_strength_status_medium));
                        txtPasswordLv.setTextColor(getResources().getColor(R.color.password_yellow));
                        passwordIsNotAllow = false;
                        break;
                    //高
                    case 1003:
                        imgPasswordLevel.setImageResource(R.mipmap.dm_password_lv_hi);
                        txtPasswordLv.setText(getResources().getText(R.string.dm_strength_status_strong));
                        txtPasswordLv.setTextColor(getResources().getColor(R.color.password_blue));
                        passwordIsNotAllow = false;
                        break;
                    //不允许
                    case 3001:
                        imgPasswordLevel.setImageResource(R.mipmap.dm_password_lv_low);
                        txtPasswordLv.setText(getResources().getText(R.string.dm_strength_status_weak));
                        txtPasswordLv.setTextColor(getResources().getColor(R.color.red));
                        passwordIsNotAllow = true;
                        break;
                    case 3002:
                        imgPasswordLevel.setImageResource(R.mipmap.dm_password_lv_low);
                        txtPasswordLv.setText(getResources().getText(R.string.dm_strength_status_weak));
                        txtPasswordLv.setTextColor(getResources().getColor(R.color.red));
                        passwordIsNotAllow = true;
                        break;
                }
            }

        }
    }
}
