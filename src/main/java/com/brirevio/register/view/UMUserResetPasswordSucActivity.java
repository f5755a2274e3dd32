/*
 * Shows the password-reset success screen with a back icon and a login link. initView binds the
 * two views, then addListener sends both clicks to onClick. onClick either closes the screen or
 * opens the login activity and closes this one. A flag read from the starting intent is passed on
 * to login when it is set.
 */
package com.brirevio.register.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.brirevio.login.R;
import com.brirevio.login.view.UMUserLoginActivity;

/**
 * 重置密码成功
 */

public class UMUserResetPasswordSucActivity extends BaseActivity implements View.OnClickListener{
    private ImageView backImg;
    private TextView loginText;
    private boolean isFromUnlockBridge;

    @Override
    protected void initVariables() {
        // An absent extra reads as false.
        isFromUnlockBridge = getIntent().getBooleanExtra("isFromBack",false);
    }

    @Override
    protected void addListener() {
        // Relies on initView having already assigned both views; before that they are null.
        backImg.setOnClickListener(this);
        loginText.setOnClickListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.um_reset_password_success_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        backImg = findViewById(R.id.img_reset_password_success_back);
        loginText = findViewById(R.id.text_reset_password_success_login);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_back || id == R.id.img_reset_password_success_back) {
            this.finish();
        } else if (id == R.id.text_reset_password_success_login) {
            // 但凡back参数不为空，就是说明是从开锁那边跳转过来的
            Intent itit = new Intent();
            Bundle bundle = new Bundle();
            // From this screen the login activity always receives -1 for from.
            bundle.putInt("from",-1);
            // The flag is copied only when true, so otherwise login sees no isFromBack key at all.
            if(isFromUnlockBridge){
                bundle.putBoolean("isFromBack",true);
            }
            itit.putExtras(bundle);
            itit.setClass(this, UMUserLoginActivity.class);
            startActivity(itit);
            // Finishing after starting login keeps this success screen out of the back stack.
            this.finish();
        }
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onDetach() {

    }

}
