/*
 * Lets the user enter a new MTU for a device channel and save it. The host and channel number come
 * from the launching intent. Confirm checks that the trimmed text is non-empty and within 500 to
 * 1500 before passing it to the presenter. The presenter answers through modifyResult, which on
 * success returns the value to the caller under "MTUParams" with RESULT_OK and closes the screen.
 */
package com.LorsaLix.networkdetection.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LorsaLix.R;
import com.LorsaLix.networkdetection.contract.P2PV3DCMNetWorkMTUModifyContract;
import com.LorsaLix.networkdetection.presenter.P2PV3DCMNetWorkMTUModifyPresenter;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclstring.BCLStringUtils;

public class P2PV3DCMNetWorkMTUModifyActivity extends BaseActivity implements P2PV3DCMNetWorkMTUModifyContract.View, View.OnClickListener {

    private RelativeLayout mBtnTbLeft;
    private TextView tvTitle;
    private TextView tvConfirm;
    private EditText editDeviceModifyMTU;
    private ImageView ivClearCaption;

    private P2PV3DCMNetWorkMTUModifyPresenter mPresenter;

    private Host host;
    /**
     * Holds the value parsed on the latest confirm; modifyResult returns this field, so it is the
     * value that was sent to the presenter.
     */
    private int mDeviceMTUValue = 0;
    private int channelNum;

    @Override
    protected void initPresenter() {
        mPresenter = new P2PV3DCMNetWorkMTUModifyPresenter(this, this);
    }

    @Override
    protected void initVariables() {
        host = (Host) getIntent().getSerializableExtra("host");
        channelNum = getIntent().getIntExtra("ChannelNum", -1);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle = findViewById(R.id.tv_tb_title);
        tvTitle.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_mtu_modify));
        mBtnTbLeft = findViewById(R.id.btn_tb_left);
        editDeviceModifyMTU = findViewById(R.id.edit_device_modify_mtu);
        ivClearCaption = findViewById(R.id.iv_clear_caption);
        tvConfirm = findViewById(R.id.tv_confirm);
    }

    @Override
    protected void addListener() {
        mBtnTbLeft.setOnClickListener(this);
        ivClearCaption.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void showMessage(String msg) {
        // Empty messages are skipped, so no blank toast appears.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg);
        }
    }

    @Override
    public void modifyResult(boolean isSuccess) {
        // On failure the screen stays open with the entered text, so the user can correct it and
        // confirm again.
        if (isSuccess) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_mtu_save_success));
            // 返回刚刚保存的MTU 值
            Intent intent = new Intent();
            intent.putExtra("MTUParams", mDeviceMTUValue);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_mtu_save_failed));
        }
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_network_mtu_modify;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            finish();
        } else if (id == R.id.iv_clear_caption) {
            editDeviceModifyMTU.setText("");
        } else if (id == R.id.tv_confirm) {
            // Trimming means input such as " 1400 " is accepted as 1400.
            String enteredMTUParamStr = editDeviceModifyMTU.getText().toString().trim();
            if (TextUtils.isEmpty(enteredMTUParamStr)) {
                // 提示用户输入参数
                showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_mtu_pls_enter_param));
                return;
            }
            // 判断输入参数是否合法
            mDeviceMTUValue = Integer.parseInt(enteredMTUParamStr);
            // The bounds are inclusive: 500 and 1500 pass, while 499 or 1501 show the
            // invalid-parameter message and nothing is sent.
            if (mDeviceMTUValue < 500 || mDeviceMTUValue > 1500) {
                showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_mtu_pls_enter_valid_param));
                return;
            }
            // 发起请求保存MTU 的参数
            if (null != mPresenter) {
                mPresenter.setNetworkMTUParams(channelNum, mDeviceMTUValue, host);
            }
        }
    }

    @Override
    protected void onDetach() {
        // The presenter is detached here rather than in onDestroy.
        if (null != mPresenter) {
            mPresenter.onDetach();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
