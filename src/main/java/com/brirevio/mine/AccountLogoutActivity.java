/*
 * Screen that explains account cancellation and starts it on request. A tap on the cancel button
 * records a statistic event and then chooses a path. If TDDataSDK reports any hosts, it opens the
 * failure screen. Otherwise it reads the logged-in user and opens UMUserVerifyActivity with type
 * 3, a snapshot of this device and the user name, using request code 100. initView must assign the
 * views before addListener and loadData use them.
 */
package com.brirevio.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;
import com.brirevio.login.R;
import com.brirevio.login.bean.UserDevice;
import com.brirevio.userdevicemanager.view.UMUserVerifyActivity;

import java.util.List;

public class AccountLogoutActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llBack;
    private TextView tvTitle;
    private TextView tvLogoutTitle;
    private TextView tvLogoutTip;
    private TextView tvAccountLogout;

    /**
     * Relies on llBack and tvAccountLogout already being assigned by initView.
     */
    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
        tvAccountLogout.setOnClickListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_account_logout;
    }

    @Override
    protected void initView(Bundle bundle) {
        llBack = findViewById(R.id.ll_back);
        tvTitle = findViewById(R.id.text_title);
        tvLogoutTitle = findViewById(R.id.tv_logout_title);
        tvLogoutTip = findViewById(R.id.tv_logout_tip);
        tvAccountLogout = findViewById(R.id.tv_account_logout);
        initTitle();
    }

    @Override
    protected void loadData() {
        // Both texts go through AppMacro.replaceProjectName before display.
        tvLogoutTitle.setText(AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.um_account_logout_title)));
        tvLogoutTip.setText(AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.um_logout_tip)));
    }

    public void initTitle() {
        tvTitle.setText(BCLStringUtils.getString(R.string.um_user_account_logout));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_back) {
            finish();
        } else if (view.getId() == R.id.tv_account_logout) {
            // Start and end logs bracket the handler; the early return for a missing user skips
            // the end log.
            BCLLog.i("\u3010BCLI-UserModule\u3011", "onClick tv_account_logout start");

            mob("mine_request_cancel_account");

            // Any host, even one, leads to the failure screen; a null or empty list leads to
            // verification.
            List<Host> hosts = TDDataSDK.getInstance().getHosts();
            if (hosts != null && hosts.size() > 0) {
                //跳到注销失败页面
                Intent intent = new Intent(AccountLogoutActivity.this, AccountLogoutFailedActivity.class);
                startActivity(intent);
            } else {
                User user = LoginUtils.getUserInfo(getApplication());
                // Without a stored user, the tap does nothing beyond the statistic event and the
                // start log.
                if (user == null) {
                    return;
                }

                Intent intent = new Intent(AccountLogoutActivity.this, UMUserVerifyActivity.class);
                Bundle bundle = new Bundle();
                // The keys "type", "userDevice" and "username" must match what
                // UMUserVerifyActivity reads; 3 marks cancellation.
                bundle.putInt("type", 3);//type==3注销
                bundle.putSerializable("userDevice", getMineUserDevice());
                bundle.putString("username", AppMacro.getUserName(this, user));//传入当前用户名
                intent.putExtras(bundle);
                startActivityForResult(intent, 100);
            }

            BCLLog.i("\u3010BCLI-UserModule\u3011", "onClick tv_account_logout end");
        }
    }

    /**
     * Builds a UserDevice and sets only the values that are non-empty; a null or empty value
     * leaves that field at UserDevice's default.
     */
    private UserDevice getMineUserDevice() {
        UserDevice userDevice = new UserDevice();
        String phoneNumber = SystemUtil.getIMEINormale(this);
        String phoneName = SystemUtil.getDeviceCaption();
        String phoneMode = SystemUtil.getSystemModel();
        String phoneSysVersion = SystemUtil.getSystemVersion();
        String phoneAppVersion = AppUtils.getVersionName(this);
        if (!TextUtils.isEmpty(phoneNumber)) {
            userDevice.setPhoneUUID(phoneNumber);
        }
        if (!TextUtils.isEmpty(phoneName)) {
            userDevice.setPhoneName(phoneName);
        }
        if (!TextUtils.isEmpty(phoneMode)) {
            userDevice.setPhoneModel(phoneMode);
        }
        if (!TextUtils.isEmpty(phoneSysVersion)) {
            userDevice.setPhoneSysVersion(phoneSysVersion);
        }
        if (!TextUtils.isEmpty(phoneAppVersion)) {
            userDevice.setPhoneAppVersion(phoneAppVersion);
        }

        return userDevice;
    }

    /**
     * 统计点击事件
     */
    private void mob(String _id) {
        // Forwards the event id to StatisticManager with this activity as context.
        StatisticManager.getInstance().onEvent(this, _id);
    }

    /**
     * This hook and the two below are left empty; this screen has no presenter or extra state.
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
