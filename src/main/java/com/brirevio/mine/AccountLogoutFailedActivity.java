/*
 * Static screen shown when account cancellation is refused because TDDataSDK still reports hosts.
 * It sets the shared cancellation title, shows a failure message with the project name filled in
 * by AppMacro.replaceProjectName, and closes when back is tapped. The message is set in loadData,
 * and the views come from initView.
 */
package com.brirevio.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.dranonix.bclstring.BCLStringUtils;
import com.brirevio.login.R;

public class AccountLogoutFailedActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llBack;
    private TextView tvTitle;
    private TextView tvLogoutTitle;

    @Override
    protected void addListener() {
        // Only the back area is clickable; the screen offers no other action.
        llBack.setOnClickListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_account_logout_failed;
    }

    @Override
    protected void initView(Bundle bundle) {
        llBack = findViewById(R.id.ll_back);
        tvTitle = findViewById(R.id.text_title);
        tvLogoutTitle = findViewById(R.id.tv_logout_title);
        initTitle();
    }

    @Override
    protected void loadData() {
        // The project name placeholder is filled in before display.
        tvLogoutTitle.setText(AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.um_unregister_failed)));
    }

    public void initTitle() {
        tvTitle.setText(BCLStringUtils.getString(R.string.um_user_account_logout));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_back) {
            finish();
        }
    }

    /**
     * This hook and the two below are left empty; the screen needs no presenter or state.
     */
    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void onDetach() {

    }
}
