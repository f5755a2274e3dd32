/*
 * Offers two actions on an existing gesture pattern: redraw it, or wipe it after a confirmation
 * dialog. The views that initView binds are used by addListener and loadData, so those hooks rely
 * on initView having run first. All clicks go to onClick. Changing the pattern opens the gesture
 * setting screen in reset mode, and clearing it empties the sandbox store named "pattern".
 */
package com.bravobex.localconfiggesturereset;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.bravobex.R;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.dranonix.bclstring.BCLStringUtils;

public class MMGestureResetActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mBtnTbLeft;
    private TextView mTvTbTitle;
    private LinearLayout mLlChange;
    private LinearLayout mLlClear;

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
    protected void initPresenter() {

    }

    @Override
    protected void addListener() {
        mBtnTbLeft.setOnClickListener(this);
        mLlClear.setOnClickListener(this);
        mLlChange.setOnClickListener(this);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void loadData() {
        mTvTbTitle.setText(BCLStringUtils.getString(R.string.mm_setting_gesture_password_nopassword_tittle));
    }


    @Override
    protected void onDetach() {

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view; any other id is ignored.
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            finish();
        } else if (id == R.id.ll_change) {
            // With isReset set to true, the setting screen asks for a new pattern drawn twice
            // instead of verifying the old one. This screen then finishes, so it is not left
            // beneath the setting screen.
            ARouter.getInstance().build("/minemodule/localconfig/MMGestureSettingActivity")
                    .withBoolean("isReset", true).navigation(this);
            finish();
        } else if (id == R.id.ll_clear) {
            new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    // Empties the "pattern" store, closes the screen and then shows the success
                    // toast. Cancelling the dialog does nothing.
                    TDLocalSandboxManage.getInstance("pattern").clear(true);
                    MMGestureResetActivity.this.finish();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_setting_gesture_password_clearsuccess));
                }

                @Override
                public void onCancel() {

                }
            }, BCLStringUtils.getString(R.string.cl_tips), BCLStringUtils.getString(R.string.mm_setting_gesture_password_issure)).show();
        }
    }
}
