/*
 * Settings screen for a saved gesture pattern that offers to change it or clear it. Change opens
 * the gesture setting route with isReset set to true and keeps this screen open. Clear first asks
 * for confirmation, then wipes the local sandbox named "pattern", shows a success toast and
 * finishes. The title is set in loadData, after initView has bound the views.
 */
package com.mobile.fingerprintmodule.gesture.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.fingerprintmodule.R;
import com.dranonix.bclstring.BCLStringUtils;

public class FPMGestureResetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 标题
     */
    private TextView mTvTbTitle;
    /**
     * 返回
     */
    private RelativeLayout mBtnTbLeft;
    /**
     * 修改手势密码
     */
    private LinearLayout mLlChange;
    /**
     * 清除手势密码
     */
    private LinearLayout mLlClear;

    /**
     * There is no presenter; all the work happens in onClick.
     */
    @Override
    protected void initPresenter() {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_mmgesture_reset;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTbTitle = (TextView) findViewById(R.id.tv_tb_title);
        mBtnTbLeft = (RelativeLayout) findViewById(R.id.btn_tb_left);
        mLlChange = (LinearLayout) findViewById(R.id.ll_change);
        mLlClear = (LinearLayout) findViewById(R.id.ll_clear);
    }

    @Override
    protected void addListener() {
        mBtnTbLeft.setOnClickListener(this);
        mLlClear.setOnClickListener(this);
        mLlChange.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        mTvTbTitle.setText(BCLStringUtils.getString(R.string.fpm_setting_gesture_password_nopassword_tittle));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {// 返回按钮
            finish();
        } else if (id == R.id.ll_change) {// 修改
            // Opens the setting screen with isReset set to true. This screen is not finished, so
            // it stays below the new one.
            ARouter.getInstance().build("/fingerprintmodule/FPMGestureSettingActivity")
                    .withBoolean("isReset", true).navigation(this);
        } else if (id == R.id.ll_clear) {// 清除
            new AssAlertDialog(this, new AssAlertDialog.DialogListener() {

                @Override
                public void onOk() {
                    // Runs only after the user confirms; cancelling leaves the sandbox untouched.
                    TDLocalSandboxManage.getInstance("pattern").clear(true);
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.fpm_setting_gesture_password_clearsuccess));
                    finish();
                }

                @Override
                public void onCancel() {
                }
            }, BCLStringUtils.getString(R.string.cl_tips), BCLStringUtils.getString(R.string.fpm_setting_gesture_password_issure)).show();
        }
    }

    @Override
    protected void onDetach() {

    }

    @Override
    protected void initVariables() {

    }
}
