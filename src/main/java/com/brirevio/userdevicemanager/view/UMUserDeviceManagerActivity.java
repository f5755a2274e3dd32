/*
 * Shows the signed-in user's login devices in a list and lets the user revoke one of them.
 * loadData asks the presenter for the cancel-auth config and the device list. The presenter's
 * results come back through showData, which sets the empty view, the count text and the list
 * background, then creates or refreshes the adapter. Tapping cancel on a row stores that device in
 * the userDevice field and opens a confirm dialog. Confirming either deletes the device at once,
 * when a stored verification time is still within the allowed interval, or calls the presenter's
 * cancelAuthorization. Outcomes from cancelAuthResult and from the verification screen are handled
 * the same way: push a notice and reload, or return a result and finish.
 */
package com.brirevio.userdevicemanager.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;
import com.brirevio.login.R;
import com.brirevio.login.bean.UserDevice;
import com.brirevio.userdevicemanager.contract.UMUserDeviceManagerContract;
import com.brirevio.userdevicemanager.presenter.UMUserDeviceManagerPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户设备管理界面
 */
public class UMUserDeviceManagerActivity extends BaseActivity implements View.OnClickListener, UMUserDeviceManagerContract.View,
        UserDeviceManagerAdapter.UserDeviceManagerAdapterDelegate {

    private TextView titleTxt;
    private LinearLayout backLl;

    /**
     * NEED_REFRESH and LOGOUT_TO_MAINE are compared with cancelAuthResult's type.
     * RESULT_USER_DEVICE_CODE is the result code this screen hands back to its caller.
     * CANCEL_ACCOUNT_REQUEST and CANCEL_ACCOUNT_RESULT pair with the verification screen.
     */
    private static final int LOGOUT_TO_MAINE = 2;
    private static final int NEED_REFRESH = 1;
    private static final int RESULT_USER_DEVICE_CODE = 3;
    private static final int CANCEL_ACCOUNT_REQUEST = 10;
    private static final int CANCEL_ACCOUNT_RESULT = 12;

    private TextView mineDeviceCountTxt;

    private ListView mineDeviceListView;

    private LinearLayout noDataLL;

    private List<UserDevice> userDevices;
    private UserDeviceManagerAdapter adapter;
    private UMUserDeviceManagerContract.Presenter presenter;
    /**
     * Device whose cancel button was tapped last. goToVertify and sendCancelAccountMessage read
     * it, and it is saved across recreation so it survives while the verification screen is open.
     */
    private UserDevice userDevice;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void addListener() {
        // Only the back button is wired here; cancel taps on rows arrive through the adapter
        // delegate set in showData.
        backLl.setOnClickListener(this);

    }

    @Override
    protected void initPresenter() {
        presenter = new UMUserDeviceManagerPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.um_device_manager_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleTxt = findViewById(R.id.text_title);
        titleTxt.setText(BCLStringUtils.getString(R.string.um_user_login_device_manager));
        backLl = findViewById(R.id.ll_back);
        mineDeviceCountTxt = findViewById(R.id.txt_mine_device_count);
        mineDeviceListView = findViewById(R.id.lv_mine_device);
        noDataLL = findViewById(R.id.ll_no_data);
        // Shows a zero count until the first list arrives; it needs mineDeviceCountTxt to be
        // assigned above.
        setDeviceCountTxt(0);
    }

    @Override
    protected void loadData() {
        // With no presenter nothing loads, and the screen keeps the zero count from initView.
        if(presenter != null) {
            presenter.getCancelAuthConfig();
            presenter.getLoginDeviceList();
        }
    }

    @Override
    protected void onDetach() {
        if(presenter != null) {
            presenter.onDetach();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key "userDevice" must match the one read back in onRestoreInstanceState.
        outState.putSerializable("userDevice", userDevice);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Yields null when no device had been selected before the state was saved.
        userDevice = (UserDevice) savedInstanceState.getSerializable("userDevice");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            finish();
        }
    }

    @Override
    public void setNoDataView(boolean show) {
        if(show) {
            noDataLL.setVisibility(View.VISIBLE);
        } else {
            noDataLL.setVisibility(View.GONE);
        }
    }

    public void setDeviceCountTxt(int count) {
        // Joins three string resources with the number placed before the last one; for a count of
        // 3 the text is res1 + res2 + "3" + res3.
        mineDeviceCountTxt.setText(BCLStringUtils.getString(R.string.um_user_login_device) + BCLStringUtils.getString(R.string.um_device_update_progress_unit1) + count + BCLStringUtils.getString(R.string.um_pt_device_list_title_right));
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void showData(List<UserDevice> userDevices) {
        // A null list shows the empty view but leaves userDevices, the count text and any adapter
        // rows as they were.
        if(userDevices == null) {
            setNoDataView(true);
            mineDeviceListView.setBackgroundColor(getResources().getColor(R.color.um_gray));
            return;
        }
        this.userDevices = userDevices;
        // A non-empty list hides the empty view, shows its size and uses a white background; an
        // empty list shows the empty view, zero and a gray background.
        if(this.userDevices.size() > 0) {
            setNoDataView(false);
            setDeviceCountTxt(this.userDevices.size());
            mineDeviceListView.setBackgroundColor(getResources().getColor(R.color.um_white));
        } else {
            setNoDataView(true);
            setDeviceCountTxt(0);
            mineDeviceListView.setBackgroundColor(getResources().getColor(R.color.um_gray));
        }
        // The adapter is created and given its delegate only once. Later lists go through
        // updataList plus notifyDataSetChanged, so the delegate stays attached.
        if(adapter == null) {
            adapter = new UserDeviceManagerAdapter(this, this.userDevices);
            mineDeviceListView.setAdapter(adapter);
            adapter.setDelegate(this);
        } else {
            adapter.updataList(userDevices);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void goToVertify(String username) {
        Intent intent = new Intent(this, UMUserVerifyActivity.class);
        Bundle bundle = new Bundle();
        // Sends type 2, the selected device and the username. The reply comes back to
        // onActivityResult, which branches on CANCEL_ACCOUNT_RESULT.
        bundle.putInt("type", 2);
        bundle.putSerializable("userDevice", userDevice);
        bundle.putString("username", username);
        intent.putExtras(bundle);
        startActivityForResult(intent, CANCEL_ACCOUNT_REQUEST);
    }

    @Override
    public void onClickCancel(UserDevice userDevice) {
        if(userDevice == null) {
            return;
        }
        // Stored before the dialog opens so that the verification extras, the push message and the
        // saved state all refer to this device.
        this.userDevice = userDevice;
        showCancelTipDialog(userDevice);
    }

    @Override
    public void cancelAuthResult(int type) {
        // Any type other than these two is ignored.
        if(type == NEED_REFRESH) {
            sendCancelAccountMessage();
            if(presenter != null) {
                presenter.getLoginDeviceList();
            }
        } else if(type == LOGOUT_TO_MAINE) { // 注销
            Intent intentCancelAccountResult = new Intent();
            Bundle bundleCancelAccountResult = new Bundle();
            // Flag 2 under RESULT_USER_DEVICE_CODE tells the caller that this branch, marked 注销,
            // was taken.
            bundleCancelAccountResult.putInt("flag", 2);
            intentCancelAccountResult.putExtras(bundleCancelAccountResult);
            setResult(RESULT_USER_DEVICE_CODE, intentCancelAccountResult);
            finish();
        }
    }


    /**
     * 展示取消授权提示框
     */
    private void showCancelTipDialog(final UserDevice userDevice) {
        if(userDevice == null) {
            return;
        }
        new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                if(presenter != null && userDevice != null) {
                    mob("mine_cancelAuth");
                    long currentTime = System.currentTimeMillis();
                    long verifyTime = LoginUtils.getVerifyTime(userDevice.getUserId());
                    // Takes the direct delete only if a verification time exists (> 0) and lies
                    // within the interval, compared in milliseconds. Example: verified 30 s ago
                    // with a 60 s interval leads to delete. Verified 90 s ago, or never, leads to
                    // cancelAuthorization. Math.abs also treats a time slightly in the future as
                    // recent.
                    if(verifyTime > 0 && Math.abs(currentTime - verifyTime) < LoginUtils.getSysCancelAuthInterTime()) {
                        String mobileIMEI = SystemUtil.getIMEINormale(UMUserDeviceManagerActivity.this);
                        User user = LoginUtils.getUserInfo(UMUserDeviceManagerActivity.this);
                        // Without a user or an IMEI the delete is dropped with only a log line and
                        // no toast.
                        if(user == null || TextUtils.isEmpty(mobileIMEI)) {
                            BCLLog.i("【BCLI-UserModule】", "onClickCancel user is null");
                            return;
                        }
                        // Sends the device's id, the current user's id and this phone's IMEI.
                        presenter.deleteUserDeviceWithUUID(userDevice.getStrId(), user.getStrId(), mobileIMEI);
                    } else {
                        presenter.cancelAuthorization();
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        }, BCLStringUtils.getString(R.string.um_user_cancel_auth_alert_title) + BCLStringUtils.getString(R.string.um_user_cancel_auth_alert_msg)).show();
    }

    private void mob(String event) {
        StatisticManager.getInstance().onEvent(this, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
        // A result without an intent or extras is ignored entirely.
        if (data == null) {
            BCLLog.e("data == null");
            return;
        }
        Bundle bundle = data.getExtras();
        if(bundle == null) {
            return;
        }
    	// Only the result code is checked, not requestCode. Flag 1 does the same as NEED_REFRESH
    	// and flag 2 the same as LOGOUT_TO_MAINE. A missing flag reads as 0 and matches neither
    	// branch.
    	if(resultCode == CANCEL_ACCOUNT_RESULT) {
            int flag = bundle.getInt("flag");
            if(flag == 1) {
                sendCancelAccountMessage();
                presenter.getLoginDeviceList();
            } else if(flag == 2) { // 注销
                Intent intentCancelAccountResult = new Intent();
                Bundle bundleCancelAccountResult = new Bundle();
                bundleCancelAccountResult.putInt("flag", 2);
                intentCancelAccountResult.putExtras(bundleCancelAccountResult);
                setResult(RESULT_USER_DEVICE_CODE, intentCancelAccountResult);
                finish();
            }
        }
    }

    /**
     * 点击取消授权，需通过推送消息发送给特定人员
     */
    private void sendCancelAccountMessage() {
        BCLLog.i("【BCLI-UserModule】", "sendCancelAccountMessage start");

        // With no stored user info the notice is skipped, and only a log line records it.
        User user = LoginUtils.getUserInfo(this);
        if(user == null) {
            BCLLog.i("【BCLI-UserModule】", "sendCancelAccountMessage end user is null");
            return;
        }
        // The recipient list holds just the current user's id.
        List<String> userIds = new ArrayList<>();
        userIds.add(user.getStrId());

        JSONObject messageJson = new JSONObject();
        // The message content is a JSON string with the revoked device's phone UUID and the user
        // id.
        messageJson.put("phoneId", userDevice.getPhoneUUID());
        messageJson.put("userId", user.getStrId());

        // The log line repeats the same arguments passed to sendJPushMessage below, so keep the
        // two in step when changing either one.
        int softType = AppMacro.getIdentifySoftType();
        String strDesc = BCLStringUtils.getString(R.string.um_user_cancel_login_auth);
        BCLLog.i("【BCLI-UserModule】", "sendCancelAccountMessage->sendJPushMessage start params:userIds=" + GsonUtils.toJson(userIds) + ",softType=" + softType + ",cmd=" + 10003 + ",desc=" + strDesc + ",content=" + messageJson + ",type=" + 2);
        // The result never reaches the UI: success does nothing and failure only logs the error
        // code.
        TDDataSDK.getInstance().sendJPushMessage(userIds, softType, "optionProtocol", 10003, strDesc, messageJson.toJSONString(), 2, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFailed(int errorCode) {
                BCLLog.i("【BCLI-UserModule】", "sendCancelAccountMessage->sendJPushMessage onFailed result:" + errorCode);
            }
        });
        BCLLog.i("【BCLI-UserModule】", "sendCancelAccountMessage end");
    }
}
