/*
 * Screen for switching video encryption on or off for one channel of a host and setting its
 * password. The host and channel number come from the launching intent and go to a presenter,
 * which loads, checks and saves the setting and reports back through the View callbacks below.
 * Each switch toggle or keystroke in either password field runs checkSaveAble. That method shows
 * or hides the password area, enables the save button as the presenter decides, and saves at once
 * when the switch is off. After a successful save the screen closes only if encryption is on.
 */
package com.torreZa.ipcconfig;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.torreZa.R;
import com.LorsaLix.ipcconfig.contract.P2PV3DCMVideoEncryptionSettingContract;
import com.LorsaLix.ipcconfig.presenter.P2PV3DCMVideoEncryptionSettingPresenter;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.KeyBoardUtils;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

public class DCMVideoEncryptionSettingActivity extends BaseActivity implements View.OnClickListener, TextWatcher, P2PV3DCMVideoEncryptionSettingContract.View {
    private AssSwitchButton asbSwitch;
    private EditText etPass, etRePass;
    private Host mHost;
    private int mChannelNum;
    private TextView tvSave;
    private ConstraintLayout clPass;
    private View rootView;
    public P2PV3DCMVideoEncryptionSettingPresenter presenter;

    @Override
    protected void initVariables() {
        // If the intent has no channel extra, the channel number becomes -1 and is still passed to
        // the presenter.
        mHost = (Host) getIntent().getSerializableExtra("host");
        mChannelNum = getIntent().getIntExtra("channelNum", -1);
        // The presenter must already exist here, so initPresenter has to run before initVariables
        // or this call throws a NullPointerException.
        presenter.init(mHost, mChannelNum);
    }

    @Override
    protected void addListener() {
        asbSwitch.setOnCheckedChangeListener(new AssSwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(AssSwitchButton view, boolean isChecked) {
                checkSaveAble();
            }
        });
        tvSave.setOnClickListener(this);
        // Taps on the background root layout go to onClick, which uses them to dismiss the
        // keyboard.
        rootView.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        presenter = new P2PV3DCMVideoEncryptionSettingPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.dcm_activity_video_encryption;
    }

    @Override
    protected void initView(Bundle bundle) {
        asbSwitch = findViewById(R.id.asb_switch);
        etPass = findViewById(R.id.et_pass);
        etRePass = findViewById(R.id.et_repass);
        tvSave = findViewById(R.id.tv_save);
        etPass.addTextChangedListener(this);
        etRePass.addTextChangedListener(this);
        clPass = findViewById(R.id.cl_pass);
        rootView = findViewById(R.id.cl_root);
        ((TextView) findViewById(R.id.tv_tb_title)).setText(BCLStringUtils.getString(R.string.dcm_device_video_encryption));
        findViewById(R.id.btn_tb_left).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        getVideoEncodeState();
    }

    private void getVideoEncodeState() {
        if (null != presenter) {
            presenter.getVideoEncodeState();
        } else BCLLog.e("presenter == null");
    }

    @Override
    protected void onDetach() {
        if (null != presenter) {
            presenter.onDetach();
        } else BCLLog.e("presenter == null");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_save) {
            saveVideoEncryption();
        } else if (id == R.id.btn_tb_left) {
            finish();
        } else if (id == R.id.cl_root) {
            // Closes the keyboard only when one of the two password fields holds focus, hiding it
            // from whichever one does.
            if (etPass.isFocused() || etRePass.isFocused())
                KeyBoardUtils.closeKeybord(etPass.isFocused() ? etPass : etRePass, this);
        }
    }
    private void saveVideoEncryption() {
        boolean isEnable = asbSwitch.isChecked();
        String pass = etPass.getText().toString();
        String rePass = etRePass.getText().toString();
        presenter.saveVideoEncryption(isEnable, pass, rePass);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        checkSaveAble();
    }

    private void setSaveBtnEnable(boolean enable) {
        // Returns early when the button is already in the requested state, so the colour and
        // background are not reset on every keystroke.
        if (enable == tvSave.isEnabled()) return;
        tvSave.setTextColor(getColor(enable ? R.color.white : R.color.dcm_btn_text_color_unable));
        tvSave.setBackgroundResource(enable ? R.drawable.bottom_big : R.drawable.bottom_big_unable);
        tvSave.setEnabled(enable);
    }

    /**
     * Called from the switch listener and from both text fields; the presenter's checkSaveAble
     * decides whether save is allowed for the current passwords and switch state.
     */
    public void checkSaveAble() {
        if (null != presenter) {
            String pass = etPass.getText().toString();
            String rePass = etRePass.getText().toString();
            boolean isEnable = asbSwitch.isChecked();
            setPasswordLayoutVisible(isEnable);
            setSaveBtnEnable(presenter.checkSaveAble(pass, rePass, isEnable));
            // Turning encryption off needs no password, so the disabled state is saved straight
            // away with whatever text the fields hold.
            if (!isEnable) {
                etPass.clearComposingText();
                etRePass.clearComposingText();
                saveVideoEncryption();
            }
        } else BCLLog.e("presenter == null");
    }

    private void setPasswordLayoutVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the password area's space in the layout, so the screen
        // does not shift when it is hidden.
        clPass.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        tvSave.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showLoading() {
        showMyProgressDialog();
    }

    @Override
    public void hideLoading() {
        hiddenProgressDialog();
    }

    @Override
    public void showToast(String msg) {
        T.showLong(context, msg);
    }

    @Override
    public void onGetVideoEncodeStateSuccess(boolean isEnable) {
        asbSwitch.setChecked(isEnable);
        setPasswordLayoutVisible(isEnable);
    }

    @Override
    public void onSaveVideoEncryptionSuccess() {
        showToast(BCLStringUtils.getString(R.string.dcm_set_video_encode_state_success));
        // After saving with encryption off the screen stays open, because that save was started by
        // the toggle itself and not by the save button.
        if (asbSwitch.isChecked()){
            finish();
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

}
