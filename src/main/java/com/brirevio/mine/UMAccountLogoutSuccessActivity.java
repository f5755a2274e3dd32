/*
 * Result screen shown after account cancellation. The toolbar back button, the confirm button and
 * the first press of the hardware back key all go through onClickLogout. onClickLogout opens the
 * login screen with extras from = -1 and isFromBack = false, then finishes this screen. The user
 * therefore cannot return here.
 */
package com.brirevio.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.dranonix.bclstring.BCLStringUtils;
import com.brirevio.login.R;
import com.brirevio.login.view.UMUserLoginActivity;

/**
 * 账户注销结果页面
 */
public class UMAccountLogoutSuccessActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mBtnTbLeft;
    private TextView mTvSure;
    private TextView titleTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_un_register_user_success;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mBtnTbLeft = findViewById(R.id.btn_tb_left);
        mTvSure = findViewById(R.id.tv_sure);
        titleTV = findViewById(R.id.tv_tb_title);

        titleTV.setText(BCLStringUtils.getString(R.string.um_unregister_success));
    }

    @Override
    protected void addListener() {
        mBtnTbLeft.setOnClickListener(this);
        mTvSure.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
        onClickLogout();
    }

    /**
     * 账户注销成功返回登录页面
     */
    private void onClickLogout() {
        // The keys "from" and "isFromBack" must match what UMUserLoginActivity reads.
        Bundle bundle = new Bundle();
        bundle.putInt("from", -1);
        Intent intent = new Intent();
        bundle.putBoolean("isFromBack", false);
        intent.putExtras(bundle);
        intent.setClass(UMAccountLogoutSuccessActivity.this, UMUserLoginActivity.class);
        startActivity(intent);
        // Finishing removes this page, so back from the login screen does not return here.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled here, and returning true stops the default back
        // handling. Repeats from a held key go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onClickLogout();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * This hook and initVariables are left empty; the screen keeps no state.
     */
    @Override
    protected void onDetach() {

    }


    @Override
    protected void initVariables() {

    }
}
