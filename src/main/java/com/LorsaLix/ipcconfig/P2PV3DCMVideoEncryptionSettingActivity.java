/*
 * Screen that turns video encryption on or off for one channel of a host device and collects a
 * password with its confirmation. The lifecycle hooks build the presenter, hand it the host and
 * channel from the intent, and ask it for the current state, which comes back through
 * onGetVideoEncodeStateSuccess. Each switch flip or keystroke runs checkSaveAble, which lets the
 * presenter decide whether saving is allowed and shows the password area only while the switch is
 * on. Saving goes to one of two presenter methods chosen by product type, and the presenter
 * reports loading, messages and success back through the view methods.
 */
package com.LorsaLix.ipcconfig;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.LorsaLix.R;
import com.LorsaLix.ipcconfig.contract.P2PV3DCMVideoEncryptionSettingContract;
import com.LorsaLix.ipcconfig.presenter.P2PV3DCMVideoEncryptionSettingPresenter;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.KeyBoardUtils;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

/**
 * 视频加密设置
 */

public class P2PV3DCMVideoEncryptionSettingActivity extends BaseActivity implements
        View.OnClickListener, TextWatcher, P2PV3DCMVideoEncryptionSettingContract.View {

    private AssSwitchButton asbSwitch;
    private EditText etPass;
    private EditText etRePass;
    private TextView tvSave;
    private ConstraintLayout clPass;
    private View rootView;
    private Host mHost;
    private int mChannelNum;
    /**
     * Created in initPresenter; most methods here check it for null, but initVariables calls it
     * directly, so initPresenter has to run first.
     */
    public P2PV3DCMVideoEncryptionSettingPresenter presenter;

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        mHost = (Host) intent.getSerializableExtra("host");
        // Becomes -1 when the intent carries no channel number, and that value is passed to the
        // presenter unchanged.
        mChannelNum = getIntent().getIntExtra("channelNum", -1);
        presenter.init(mHost, mChannelNum);
    }


    @Override
    protected void addListener() {
        // Flipping the switch re-runs the save check, so the password area and save button follow
        // the switch, and switching off saves at once through checkSaveAble.
        asbSwitch.setOnCheckedChangeListener(new AssSwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(AssSwitchButton assSwitchButton, boolean isChecked) {
                checkSaveAble();
            }
        });

        tvSave.setOnClickListener(this);

        // Tapping the page background is used only to hide the soft keyboard (see the cl_root
        // branch of onClick).
        rootView.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        presenter = new P2PV3DCMVideoEncryptionSettingPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_video_encryption;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        asbSwitch = findViewById(R.id.asb_switch);
        etPass = findViewById(R.id.et_pass);
        etRePass = findViewById(R.id.et_repass);
        tvSave = findViewById(R.id.tv_save);
        etPass.addTextChangedListener(this);
        etRePass.addTextChangedListener(this);
        clPass = findViewById(R.id.cl_pass);
        rootView = findViewById(R.id.cl_root);

        TextView tvTitle = ((TextView) findViewById(R.id.tv_tb_title));
        tvTitle.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_device_video_encryption));
        findViewById(R.id.btn_tb_left).setOnClickListener(this);

    }

    @Override
    protected void loadData() {
        //获取当前视频加密状态
        getVideoEncodeState();
    }


    private void getVideoEncodeState() {
        if (presenter != null) {
            presenter.getVideoEncodeState();
        } else {
            BCLLog.e("presenter == null");
        }
    }

    @Override
    protected void onDetach() {
        if (presenter != null) {
            presenter.onDetach();
        } else {
            BCLLog.e("presenter == null");
        }

    }

    @Override
    public void onClick(View view) {
        int viewID = view.getId();
        if (viewID == R.id.tv_save) {
            saveVideoEncryption();
        } else if (viewID == R.id.btn_tb_left) {
            finish();
        } else if (viewID == R.id.cl_root) {
            // The field that has focus is the one passed in to close the keyboard; a tap when
            // neither field has focus does nothing.
            if (etPass.isFocused() || etRePass.isFocused()) {
                KeyBoardUtils.closeKeybord(etPass.isFocused() ? etPass : etRePass, this);
            }
        }
    }

    private void saveVideoEncryption() {
        boolean isEnable = asbSwitch.isChecked();
        String pass = etPass.getText().toString();
        String rePass = etRePass.getText().toString();

        // The inputs are read before these checks, but nothing is sent without a host, which
        // decides the product type, and a presenter to send through.
        if (mHost == null) {
            return;
        }

        if (presenter == null) {
            return;
        }

        // Gunball products use a separate presenter call with the same switch state and both
        // password strings.
        if (mHost.isGunballProduct()) {
            presenter.saveGunballVideoEncryption(isEnable, pass, rePass);
        } else {
            presenter.saveVideoEncryption(isEnable, pass, rePass);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        checkSaveAble();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    private void setSaveBtnEnable(boolean enable) {
        // Returns early when the button already has the requested state, because checkSaveAble
        // calls this on every keystroke; for example, typing a second character into an
        // already-valid form changes nothing here.
        if (enable == tvSave.isEnabled()) {
            return;
        }

        tvSave.setTextColor(getColor(enable ? R.color.p2pv3_dcm_white : R.color.p2pv3_dcm_btn_text_color_unable));
        tvSave.setBackgroundResource(enable ? R.drawable.bottom_big : R.drawable.bottom_big_unable);

        tvSave.setEnabled(enable);
    }

    public void checkSaveAble() {
        if (presenter != null) {
            String pass = etPass.getText().toString();
            String rePass = etRePass.getText().toString();
            boolean isChecked = asbSwitch.isChecked();
            // When the switch is off the password area and save button become INVISIBLE rather
            // than GONE, so the layout keeps their space.
            setPasswordLayoutVisible(isChecked);

            // The presenter owns the password rules; this activity only applies the result to the
            // button.
            boolean isEnableSave = presenter.checkSaveAble(pass, rePass, isChecked);
            setSaveBtnEnable(isEnableSave);

            // Turning encryption off needs no password, so the change is saved straight away.
            // onTextChanged also reaches this branch whenever the switch is off.
            if (!isChecked) {
                etPass.clearComposingText();
                etRePass.clearComposingText();
                saveVideoEncryption();
            }

        } else {
            BCLLog.e("presenter == null");
        }
    }

    private void setPasswordLayoutVisible(boolean visible) {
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
    public void onGetVideoEncodeStateSuccess(boolean isEncode) {
        // Sets the switch and the password area together from the device's reported state, so the
        // page opens matching the device.
        asbSwitch.setChecked(isEncode);
        setPasswordLayoutVisible(isEncode);
    }

    @Override
    public void onSaveVideoEncryptionSuccess() {
        showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_set_video_encode_state_success));
        // Only a save with encryption on closes the page; after a save that turns it off, the user
        // stays here with the switch off.
        if (asbSwitch.isChecked()) {
            finish();
        }
    }

    @Override
    public Context getContext() {
        // Returns the context field inherited from BaseActivity, which showToast also uses.
        return context;
    }
}
