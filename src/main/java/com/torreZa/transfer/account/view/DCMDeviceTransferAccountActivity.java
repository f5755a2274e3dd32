/*
 * Lets the signed-in user hand the device passed in the intent under "host" over to another
 * account, which is identified by a phone number or an email. The input field is filtered in the
 * CN region, and the next button is enabled only while the field holds non-blank text. Tapping
 * next checks the contact against the region rules and the user's own phone or email, then asks
 * for confirmation, and confirming calls the presenter's checkIsShared. The view callbacks then
 * look up the target user and either transfer directly for visitors or route to a verification
 * screen. contactType and contactStr are set during validation and read again by those later
 * callbacks.
 */
package com.torreZa.transfer.account.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torreZa.R;
import com.LorsaLix.remotesetting.util.P2PV3DCMTextUtil;
import com.torreZa.transfer.account.contract.DCMDeviceTransferAccountContract;
import com.torreZa.transfer.account.presenter.DCMDeviceTransferAccountPresenter;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppPhoneNumberUtil;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.KeyBoardUtils;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.bean.OperationTypeEnum;
import com.mobile.tddatasdk.bean.UserOperationInfoParamModel;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DCMDeviceTransferAccountActivity extends BaseActivity implements DCMDeviceTransferAccountContract.DCMDeviceTransferVerificationView, View.OnClickListener{

    private LinearLayout llBack;
    private TextView tvTitle;
    private TextView tvTransferWorn;
    private EditText etContact;
    private ImageView ivPhoneNumDelete;
    private TextView tvNext;
    private View rootView;

    /**
     * Read from the intent in initVariables and null when the extra is missing; gotoTransfer and
     * onNotSharedToUser log and stop early in that case.
     */
    private Host mHost;

    private DCMDeviceTransferAccountPresenter presenter;

    /**
     * Set in gotoTransfer to 1 for a phone number or 2 for an email, then passed on to the
     * presenter lookup, the direct transfer and the verification route.
     */
    private int contactType;
    /**
     * The trimmed input as it was at the last validation, so later callbacks use the value the
     * user confirmed rather than live field text; it is lowercased only in the branch that accepts
     * either phone or email and detects an email.
     */
    private String contactStr;

    /**
     * Created on first use and reused, with its text refreshed on each show; dismissed in
     * onDetach.
     */
    private AssAlertDialog transferDialog;

    @Override
    protected void initVariables() {
        mHost = (Host)getIntent().getSerializableExtra("host");
    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
        ivPhoneNumDelete.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        rootView.setOnClickListener(this);
        tvTransferWorn.setOnClickListener(this);

        // The filter is installed only in the CN region; elsewhere the field keeps its default
        // filters.
        if (AreaUtil.isCN(this)) {
            InputFilter inputFiler = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // Under the InputFilter contract, returning "" drops the inserted text and
                    // returning null keeps it unchanged.
                    if(CheckInput.isEmoji(source.toString())) {
                        return "";
                    }
                    //限制emoji字符输入
                    if(CheckInput.LimitInputemojiFilter(source, start, end)){
                        return "";
                    }

                    // Phone-number correction applies only while the field has focus; otherwise
                    // null lets the source through as typed.
                    if (etContact.isFocused()) {
                        return AppPhoneNumberUtil.getInstance().correctText(DCMDeviceTransferAccountActivity.this,source);
                    }
                    return null;
                }
            };

            InputFilter [] inputFilers = {inputFiler};
            // setFilters replaces whatever filters the field already had, including any length
            // limit from the layout.
            etContact.setFilters(inputFilers);
        }

        etContact.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null || s.length() < 0) {
                    return;
                }

                // Uses the field's trimmed text, so input made only of spaces hides the delete
                // icon and disables the next button just like empty input.
                if (TextUtils.isEmpty(etContact.getText().toString().trim())) {
                    ivPhoneNumDelete.setVisibility(View.GONE);
                    updateTransferColor(false);
                } else {
                    ivPhoneNumDelete.setVisibility(View.VISIBLE);
                    updateTransferColor(true);
                }
            }
        });

        // setOnClickListener makes a view clickable, so this disabling call has to run after
        // tvNext's listener is registered, or the button would stay clickable before any text is
        // entered.
        updateTransferColor(false);
    }

    @Override
    protected void initPresenter() {
        // The activity is passed both as the Android context and as the contract's view that
        // receives the presenter's results.
        presenter = new DCMDeviceTransferAccountPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.dcm_activity_device_transfer_account;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llBack = findViewById(R.id.ll_back);
        tvTitle = findViewById(R.id.text_title);
        tvTransferWorn = findViewById(R.id.tv_transfer_worn);
        etContact = findViewById(R.id.et_contact);
        ivPhoneNumDelete = findViewById(R.id.iv_phone_num_delete);
        tvNext = findViewById(R.id.tv_next);
        rootView = findViewById(R.id.ll_root);
    }

    @Override
    protected void loadData() {
        tvTitle.setText(BCLStringUtils.getString(R.string.dcm_device_transfer));
        // The description is set only when a host was supplied; a host that passes the
        // cloud-support check gets the "ali" text, and any other gets the "p2p" text.
        if (mHost != null) {
            if (PayCloudUtils.isDeviceSupportCloud(mHost, false)) {
                tvTransferWorn.setText(BCLStringUtils.getString(R.string.dcm_device_transfer_desc_ali));
            } else {
                tvTransferWorn.setText(BCLStringUtils.getString(R.string.dcm_device_transfer_desc_p2p));
            }
        }
    }

    /**
     * 更新转移按钮颜色
     * @param follow        是否可点击
     */
    private void updateTransferColor(boolean follow) {
        // Besides changing colours, this toggles clickability, which is what stops onClick from
        // reaching gotoTransfer while the field is blank.
        if (follow) {
            tvNext.setTextColor(getResources().getColor(R.color.colorWhite));
            tvNext.setBackgroundResource(R.drawable.color_btn_ombre);
            tvNext.setClickable(true);
        } else {
            tvNext.setTextColor(getResources().getColor(R.color.colorWhiteAlpha40));
            tvNext.setBackgroundResource(R.drawable.color_btn_ombre_dark);
            tvNext.setClickable(false);
        }
    }


    /**
     * 前往转移
     */
    private void gotoTransfer() {
        if (mHost == null) {
            BCLLog.e("mHost == null");
            return;
        }

        // A missing logged-in user ends the attempt silently, with no toast.
        User user = LoginUtils.getUserInfo(this);
        if (user == null) {
            return;
        }

        // Stored in the field rather than a local because onNotSharedToUser and
        // getUserInfoByContactSuccess reuse it after the dialog is confirmed.
        contactStr = etContact.getText().toString().trim();
        if (TextUtils.isEmpty(contactStr)) {
            showToast(BCLStringUtils.getString(R.string.dcm_device_transfer_accound_placeholder));
            return;
        }

        // In the CN region only phone numbers are accepted.
        if (AreaUtil.isCN(this)) {
            if (!CheckInput.checkPhoneNum(contactStr)) {
                showToast(BCLStringUtils.getString(R.string.dcm_device_transfer_phone_num_error));
                return;
            } else {
                contactType = 1;
                // The transfer is refused when the user's own phone number is empty or equals the
                // input, so an account without a phone number cannot transfer from this branch.
                if (P2PV3DCMTextUtil.isEmpty(user.getPhoneNum()) || user.getPhoneNum().equals(contactStr)) {
                    showToast(BCLStringUtils.getString(R.string.dcm_device_transfer_selt_error));
                    return;
                }
            }

        } else {
            if (AreaUtil.isSupportGjPhone(this)) {
                // The input must pass at least one of the email or phone checks.
                if (!CheckInput.isEmail(contactStr) && !CheckInput.checkPhoneNum(contactStr)) {
                    showToast(BCLStringUtils.getString(R.string.dcm_login_phone_or_email_error));
                    return;
                }
                // Email is tested first, so input that passes both checks is treated as an email
                // with contactType 2.
                if (CheckInput.isEmail(contactStr)) {
                    contactType = 2;
                    // The self-check compares before lowercasing, so it matches the stored email
                    // only with the same letter case.
                    if (contactStr.equals(user.getEmail())) {
                        showToast(BCLStringUtils.getString(R.string.dcm_device_transfer_selt_error));
                        return;
                    }
                    if(!TextUtils.isEmpty(contactStr)) {
                        contactStr = contactStr.toLowerCase();
                    }
                } else {
                    contactType = 1;
                    if (contactStr.equals(user.getPhoneNum())) {
                        showToast(BCLStringUtils.getString(R.string.dcm_device_transfer_selt_error));
                        return;
                    }
                }
            } else {
                // Without phone support only emails are accepted, and an account with no email of
                // its own is refused as a self-transfer.
                if (!CheckInput.isEmail(contactStr)) {
                    showToast(BCLStringUtils.getString(R.string.dcm_device_transfer_email_error));
                    return;
                } else {
                    contactType = 2;
                    if (P2PV3DCMTextUtil.isEmpty(user.getEmail()) || user.getEmail().equals(contactStr)) {
                        showToast(BCLStringUtils.getString(R.string.dcm_device_transfer_selt_error));
                        return;
                    }
                }
            }
        }

        // Reached only when every check for the current region has passed and contactType has been
        // set.
        showSureTransferDialog();
    }


    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }


    @Override
    public void onNotSharedToUser() {
        if (mHost == null) {
            BCLLog.e("mHost == null");
            return;
        }

        if (TextUtils.isEmpty(contactStr)) {
            BCLLog.e("TextUtils.isEmpty(contactStr)");
            return;
        }

        if (presenter != null) {
            presenter.getUserInfoByContact(mHost.getStrId(), contactType, contactStr);
        }
    }

    /**
     * 获取用户信息成功
     * @param userId            当前用户id
     * @param nickName          当前用户昵称
     * @param targetId          被转移用户id
     * @param phoneNum          被转移用户手机号
     * @param email             被转移用户邮箱号
     */
    @Override
    public void getUserInfoByContactSuccess(String userId, String nickName, String targetId, String phoneNum, String email) {
        // A visitor session transfers straight away through the presenter. Any other session opens
        // the verification route with the host, type, target id and contact, and this activity
        // stays open.
        if (LoginUtils.currentUserIsVisitor(this)) {
            if (presenter != null) {
                presenter.deviceTransfer(mHost, contactType, targetId, contactStr);
            }
        } else {
            ARouter.getInstance().build("/torreza/DCMDeviceTransferVerificationActivity")
                    .withSerializable("host", mHost)
                    .withInt("contactType", contactType)
                    .withString("targetId", targetId)
                    .withString("contactStr", contactStr)
                    .navigation();
        }
    }

    /**
     * 转移提示对话框
     */
    private void showSureTransferDialog() {
        // The text given to the constructor holds contactStr from the first creation only, which
        // is why setContextText below refreshes it with the current contact on every show.
        if (transferDialog == null) {
            transferDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    if (presenter != null) {
                        // Confirming starts the presenter's shared-state check for the host;
                        // cancelling runs no code of its own.
                        presenter.checkIsShared(mHost);
                    }
                }

                @Override
                public void onCancel() {
                }
            }, BCLStringUtils.getString(R.string.dcm_device_tansfer_tip_des) + contactStr);
        }

        transferDialog.setContextText(BCLStringUtils.getString(R.string.dcm_device_tansfer_tip_des) + contactStr);
        transferDialog.show();
    }

    /**
     * 关闭转移提示对话框
     */
    private void dismissSureTransferDialog() {
        if (null != transferDialog) {
            transferDialog.dismiss();
        }
    }

    @Override
    public void getUserInfoByContactFailure(int code) {
        // The "user not exist" code gets its own message; any other code is appended in brackets
        // after the generic failure text, for example code 7 gives "<failure text>(7)".
        if (code == TDConstants.TDMessageCode.TD_SDK_DEVICE_SHARE_USER_NOT_EXIST.getValue()) {
            showToast(BCLStringUtils.getString(R.string.dcm_device_transfer_account_not_exist));
        } else {
            showToast(BCLStringUtils.format("%s(%d)", BCLStringUtils.getString(R.string.dcm_device_transfer_get_user_failed), code));
        }
    }

    /**
     * 前往设备界面并刷新设备
     */
    @Override
    public void gotoDeviceAndRefresh() {
        // Broadcasts a device-change action with isFrom "hostChange" and an empty hostStrId, then
        // opens the home screen with FLAG_ACTIVITY_CLEAR_TOP and finishes this screen.
        Intent intent = new Intent();
        intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
        intent.putExtra("isFrom", "hostChange");
        intent.putExtra("hostStrId", "");
        sendBroadcast(intent);
        ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(this);
        finish();
    }

    /**
     * 发送极光推送消息
     * @param host          被转移设备
     * @param userId        当前用户id
     * @param targetId      被转移用户id
     */
    @Override
    public void sendJPushTransferDeviceMsg(Host host, String userId, String targetId) {
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }

        // The push is addressed to both the current user and the target user.
        List<String> userIdLists = new ArrayList<>();
        userIdLists.add(userId);
        userIdLists.add(targetId);

        // A JSONException is only printed, and the message is still sent with whatever fields were
        // added before the failure.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceId", host.getStrId());
            jsonObject.put("deviceName", host.getStrCaption());
            jsonObject.put("phoneId", SystemUtil.getIMEINormale(context));
            jsonObject.put("userId", userId);
            jsonObject.put("targetId", targetId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The result is only logged, so a failed push does not change anything on this screen.
        TDDataSDK.getInstance().sendJPushMessage(userIdLists, AppMacro.getIdentifySoftType(), "optionProtocol", 10012,
                "", jsonObject.toString(), 2, new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String result) {
                        BCLLog.i("sendJPushMessage success");
                    }

                    @Override
                    public void onFailed(int code) {
                        BCLLog.i("sendJPushMessage failed : " + code);
                    }
                });
    }

    @Override
    public void aliDeviceAddOperationLogs(Host host, String userId, String targetUser) {
        // All three values are required; if any one is missing, nothing is logged to the server.
        if (host == null || TextUtils.isEmpty(userId) || TextUtils.isEmpty(targetUser)) {
            BCLLog.e("host == null || TextUtils.isEmpty(userId) || TextUtils.isEmpty(targetUser)");
            return;
        }

        // An operation log is added only for hosts whose connection type equals the ALI value; for
        // other hosts this method does nothing.
        if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            UserOperationInfoParamModel model = new UserOperationInfoParamModel();
            model.setHostId(host.getStrId());
            model.setHostName(host.getStrCaption());
            model.setUser(targetUser);
            // The model is serialised with Gson as the log payload, recording the host id, host
            // name and target user under the transfer operation type.
            TDDataSDK.getInstance().addOperationLogs(userId, OperationTypeEnum.OP_TRANSFER_DEVICE.getValue(),
                    GsonUtils.toJson(model), new TDDataSDKLisenter.listener() {
                        @Override
                        public void onSuccess(String result) {
                            BCLLog.i("addOperationLogs success");
                        }

                        @Override
                        public void onFailed(int code) {
                            BCLLog.i("addOperationLogs failed : " + code);
                        }
                    });
        }
    }

    @Override
    protected void onDetach() {
        if (presenter != null) {
            presenter.onDetach();
        }

        dismissSureTransferDialog();
    }

    /**
     * Routes taps by view id. A tap on the root or on the description closes the keyboard only
     * while the contact field has focus, and a tap on next reaches gotoTransfer only while the
     * button is clickable.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_back) {
            // 返回
            finish();
        } else if (id == R.id.iv_phone_num_delete) {
            // 清空输入框
            etContact.setText("");
        } else if (id == R.id.tv_next) {
            // 下一步
            gotoTransfer();
        } else if ((id == R.id.ll_root || id == R.id.tv_transfer_worn) && etContact.isFocused()) {
            // 收起键盘
            KeyBoardUtils.closeKeybord(etContact, this);
        }
    }
}
