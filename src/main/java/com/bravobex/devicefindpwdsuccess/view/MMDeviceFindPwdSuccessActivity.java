/*
 * Shows the result screen after a device password recovery: the contact passed in the launching
 * intent is placed into an email or phone message, and either on-screen button closes the screen.
 * loadData relies on initVariables and initView having already filled in the contact and the tip
 * view. With no contact, the tip is hidden.
 */
package com.bravobex.devicefindpwdsuccess.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravobex.R;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.dranonix.bclstring.BCLStringUtils;

public class MMDeviceFindPwdSuccessActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout mBtnTbLeft;
    private TextView mTvSure;
    private TextView mTvCodeSentTip;
    private String mContactInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        // Null when the intent carries no such extra; loadData then hides the tip.
        mContactInfo = getIntent().getStringExtra("contactInfo");
    }

    @Override
    public int getLayout() {
        return R.layout.activity_mmdevice_find_pwd_success;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mBtnTbLeft = findViewById(R.id.btn_tb_left);
        mTvSure = findViewById(R.id.tv_sure);
        mTvCodeSentTip = findViewById(R.id.tv_code_sent_tip);
    }

    @Override
    protected void loadData() {
        if (null == mTvCodeSentTip || TextUtils.isEmpty(mContactInfo)) {
            if (null != mTvCodeSentTip) {
                mTvCodeSentTip.setVisibility(View.GONE);
            }
            return;
        }

        int strId = mContactInfo.contains("@") ?
                R.string.mm_verification_check_email : R.string.mm_verification_check_phone;
        mTvCodeSentTip.setText(BCLStringUtils.format(
                BCLStringUtils.getString(strId),
                mContactInfo));
    }

    @Override
    protected void addListener() {
        mBtnTbLeft.setOnClickListener(this);
        mTvSure.setOnClickListener(this);
    }

    @Override
    protected void onDetach() {

    }

    @Override
    public void onClick(View v) {
        // The back button and the confirm button both route here, so the clicked view is not
        // checked.
        finish();
    }
}
