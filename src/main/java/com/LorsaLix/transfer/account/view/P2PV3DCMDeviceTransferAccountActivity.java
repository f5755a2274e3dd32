/*
 * Lets the user hand a device (a Host passed in the "host" intent extra) to another account by
 * entering that account's phone number or email. The input is checked in gotoTransfer, confirmed
 * in a dialog, and then passed to the presenter in steps: checkIsShared, then getUserInfoByContact
 * from onNotSharedToUser, then either deviceTransfer or the verification screen. The fields
 * contactStr and contactType are set during validation and reused by every later callback, so
 * gotoTransfer must run before those callbacks. The base activity drives the setup hooks; initView
 * must bind the views before addListener and loadData use them.
 */
package com.LorsaLix.transfer.account.view;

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

import com.LorsaLix.R;
import com.LorsaLix.remotesetting.util.P2PV3DCMTextUtil;
import com.LorsaLix.transfer.account.contract.P2PV3DCMDeviceTransferAccountContract;
import com.LorsaLix.transfer.account.presenter.P2PV3DCMDeviceTransferAccountPresenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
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
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class P2PV3DCMDeviceTransferAccountActivity extends BaseActivity implements P2PV3DCMDeviceTransferAccountContract.DCMDeviceTransferVerificationView, View.OnClickListener {

    /**
     * Device being transferred; read once from the intent and null if the extra is absent, which
     * every transfer path checks before use.
     */
    private Host mHost;

    private LinearLayout llBack;
    private TextView tvTitle;
    private TextView tvTransferWorn;
    private EditText etContact;
    private ImageView ivPhoneNumDelete;
    private TextView tvNext;
    private View rootView;

    private P2PV3DCMDeviceTransferAccountPresenter presenter;
    /**
     * 1 when the contact is a phone number, 2 when it is an email, as set in gotoTransfer.
     */
    private int contactType;
    /**
     * Trimmed contact text saved by gotoTransfer; the dialog text, the user lookup and the
     * navigation extras all read this field rather than the EditText.
     */
    private String contactStr;


    private AssAlertDialog transferDialog;

    @Override
    protected void initVariables() {
        mHost = (Host) getIntent().getSerializableExtra("host");
    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
        ivPhoneNumDelete.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        rootView.setOnClickListener(this);
        tvTransferWorn.setOnClickListener(this);

        // The input filter is installed only in the CN region, where the field takes phone
        // numbers; other regions accept the raw text.
        if (AreaUtil.isCN(this)) {
            InputFilter emojiFilter = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end,
                                           Spanned dest, int dstart, int dend) {
                    // Returning an empty string drops the inserted characters, while returning
                    // null keeps the source unchanged, per the InputFilter contract.
                    if (CheckInput.isEmoji(source.toString())) {
                        return "";
                    }
                    if (CheckInput.LimitInputemojiFilter(source, start, end)) {
                        return "";
                    }
                    // Correction is applied only while the field has focus, so programmatic
                    // changes such as the clear button's setText("") pass through untouched.
                    if (etContact.isFocused()) {
                        return AppPhoneNumberUtil.getInstance().correctText(P2PV3DCMDeviceTransferAccountActivity.this, source);
                    }
                    return null;
                }
            };
            etContact.setFilters(new InputFilter[]{emojiFilter});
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
                // The clear icon and the enabled look of the Next button follow whether the
                // trimmed text is empty, so input of only spaces counts as empty.
                if (TextUtils.isEmpty(etContact.getText().toString().trim())) {
                    ivPhoneNumDelete.setVisibility(View.GONE);
                    updateTransferColor(false);
                } else {
                    ivPhoneNumDelete.setVisibility(View.VISIBLE);
                    updateTransferColor(true);
                }
            }
        });
        // setOnClickListener above makes tvNext clickable again, so the disabled state for the
        // empty field has to be applied after the listeners are set.
        updateTransferColor(false);
    }

    @Override
    protected void initPresenter() {
        presenter = new P2PV3DCMDeviceTransferAccountPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_device_transfer_account;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvTitle = (TextView) findViewById(R.id.text_title);
        tvTransferWorn = (TextView) findViewById(R.id.tv_transfer_worn);
        etContact = (EditText) findViewById(R.id.et_contact);
        ivPhoneNumDelete = (ImageView) findViewById(R.id.iv_phone_num_delete);
        tvNext = (TextView) findViewById(R.id.tv_next);
        rootView = findViewById(R.id.ll_root);
    }

    @Override
    protected void loadData() {
        tvTitle.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_device_transfer));
        if (mHost != null) {
            // The description text depends on whether the device supports cloud service; when
            // mHost is null the text is left as the layout default.
            if (PayCloudUtils.isDeviceSupportCloud(mHost, false)) {
                tvTransferWorn.setText(BCLStringUtils.getString(R.string.dcm_device_transfer_desc_ali));
            } else {
                tvTransferWorn.setText(BCLStringUtils.getString(R.string.dcm_device_transfer_desc_p2p));
            }
        }
    }

    /**
     * Switches the Next button between enabled (white text, bright background, clickable) and
     * disabled (40% alpha text, dark background, not clickable).
     */
    private void updateTransferColor(boolean isAdd) {
        if (isAdd) {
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
     * Checks the entered contact against the region's rules and against the signed-in user's own
     * phone or email, sets contactType and contactStr, and shows the confirmation dialog only if
     * every check passes.
     */
    private void gotoTransfer() {
        if (mHost == null) {
            BCLLog.e("mHost == null");
            return;
        }
        User user = LoginUtils.getUserInfo(this);
        if (user == null) {
            return;
        }
        contactStr = etContact.getText().toString().trim();
        if (TextUtils.isEmpty(contactStr)) {
            showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_transfer_accound_placeholder));
            return;
        }
        // CN accepts phone numbers only; a user with no phone number on record is stopped with the
        // self-transfer message.
        if (AreaUtil.isCN(this)) {
            if (!CheckInput.checkPhoneNum(contactStr)) {
                showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_transfer_phone_num_error));
                return;
            }
            contactType = 1;
            if (P2PV3DCMTextUtil.isEmpty(user.getPhoneNum()) || user.getPhoneNum().equals(contactStr)) {
                showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_transfer_selt_error));
                return;
            }
        } else {
            if (AreaUtil.isSupportGjPhone(this)) {
                // In regions that support international phones either format is allowed; email is
                // tested first, so text that passes both checks is treated as an email.
                if (!CheckInput.isEmail(contactStr) && !CheckInput.checkPhoneNum(contactStr)) {//手机号或邮箱
                    showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_login_phone_or_email_error));
                    return;
                }
                if (CheckInput.isEmail(contactStr)) {
                    contactType = 2;
                    // This self-check compares the text as typed; only after it passes is the
                    // address lowercased, and the lowercase form is what the lookup receives.
                    if (contactStr.equals(user.getEmail())) {
                        showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_transfer_selt_error));
                        return;
                    }
                    if (!TextUtils.isEmpty(contactStr)) {
                        contactStr = contactStr.toLowerCase();
                    }
                } else {
                    contactType = 1;
                    if (contactStr.equals(user.getPhoneNum())) {
                        showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_transfer_selt_error));
                        return;
                    }
                }
            } else {
                // Regions without phone support accept email only, and a user with no email on
                // record is stopped like a self-transfer.
                if (!CheckInput.isEmail(contactStr)) {
                    showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_transfer_email_error));
                    return;
                }
                contactType = 2;
                if (P2PV3DCMTextUtil.isEmpty(user.getEmail()) || user.getEmail().equals(contactStr)) {
                    showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_transfer_selt_error));
                    return;
                }
            }
        }
        showSureTransferDialog();
    }

    @Override
    public void showToast(String content) {
        ToastUtils.showShort(content);
    }

    @Override
    public void onNotSharedToUser() {
        if (mHost == null) {
            BCLLog.e("mHost == null");
            return;
        }
        // Guards against this callback arriving before gotoTransfer has saved a contact.
        if (TextUtils.isEmpty(contactStr)) {
            BCLLog.e("TextUtils.isEmpty(contactStr)");
            return;
        }
        if (presenter != null) {
            presenter.getUserInfoByContact(mHost.getStrId(), contactType, contactStr);
        }
    }

    @Override
    public void getUserInfoByContactSuccess(String userName, String userPhone, String userId,
                                            String userEmail, String userIcon) {
        // Visitor accounts transfer at once through the presenter; other accounts open the
        // verification screen with the host, contactType, target user id and contact string as
        // extras.
        if (LoginUtils.currentUserIsVisitor(this)) {
            if (null != presenter) {
                presenter.deviceTransfer(mHost, contactType, userId, contactStr);
            }
        } else {
            ARouter.getInstance()
                    .build("/p2pv3deviceconfigmodule/P2PV3DCMDeviceTransferVerificationActivity")
                    .withSerializable("host", mHost)
                    .withInt("contactType", contactType)
                    .withString("targetId", userId)
                    .withString("contactStr", contactStr)
                    .navigation();
        }
    }

    private void showSureTransferDialog() {
        // The dialog is built once and reused. Its text is reset before every show because
        // contactStr can change between taps, and the constructor text only covers the first
        // display.
        if (null == transferDialog) {
            transferDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    // Confirming starts the chain by asking the presenter whether the device is
                    // already shared.
                    if (null != presenter) {
                        presenter.checkIsShared(mHost);
                    }
                }

                @Override
                public void onCancel() {
                }
            }, BCLStringUtils.getString(R.string.p2pv3_dcm_device_tansfer_tip_des) + contactStr);
        }
        transferDialog.setContextText(BCLStringUtils.getString(R.string.p2pv3_dcm_device_tansfer_tip_des) + contactStr);
        transferDialog.show();
    }

    private void dismissSureTransferDialog() {
        if (null != transferDialog) {
            transferDialog.dismiss();
        }
    }

    @Override
    public void getUserInfoByContactFailure(int errorCode) {
        // A missing-user code gets its own message; any other code is appended in parentheses,
        // e.g. code 5 shows the failure text followed by "(5)".
        if (errorCode == TDConstants.TDMessageCode.TD_SDK_DEVICE_SHARE_USER_NOT_EXIST.getValue()) {
            showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_transfer_account_not_exist));
        } else {
            showToast(BCLStringUtils.format("%s(%d)", BCLStringUtils.getString(R.string.p2pv3_dcm_device_transfer_get_user_failed), errorCode));
        }
    }

    @Override
    public void gotoDeviceAndRefresh() {
        // Broadcasts a device-change message marked "hostChange" with an empty host id, then
        // returns to the home activity with CLEAR_TOP so the screens above it close, and finishes
        // this one.
        Intent intent = new Intent();
        intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
        intent.putExtra("isFrom", "hostChange");
        intent.putExtra("hostStrId", "");
        sendBroadcast(intent);
        ARouter.getInstance()
                .build("/homemodule/homemodule/main/HMHomeActivity")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(this);
        finish();
    }

    @Override
    public void sendJPushTransferDeviceMsg(Host mHost, String ownerName, String goalName) {
        if (mHost == null) {
            BCLLog.e("host == null");
            return;
        }

        // The push goes to both the current owner and the target, identified by the names passed
        // in.
        List<String> users = new ArrayList<String>();
        users.add(ownerName);
        users.add(goalName);

        // A JSONException is only printed, and the message is still sent with whatever fields were
        // added before the failure.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("deviceId", mHost.getStrId());
            jsonObj.put("deviceName", mHost.getStrCaption());
            jsonObj.put("phoneId", SystemUtil.getIMEINormale(context));
            jsonObj.put("userId", ownerName); //加默认用户名
            jsonObj.put("targetId", goalName);  //加需要转让用户的Id
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // Delivery is fire-and-forget: success and failure are only logged and do not change the
        // screen.
        TDDataSDK.getInstance().sendJPushMessage(users, AppMacro.getIdentifySoftType(), "optionProtocol", 10012, "", jsonObj.toString(), 2, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String s) {
                BCLLog.i("sendJPushMessage success");
            }

            @Override
            public void onFailed(int i) {
                BCLLog.i("sendJPushMessage failed : " + i);
            }
        });
    }


    /**
     * Detaches the presenter and dismisses the confirmation dialog so it is not left showing once
     * the activity goes away.
     */
    @Override
    protected void onDetach() {
        if (null != presenter) {
            presenter.onDetach();
        }
        dismissSureTransferDialog();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_back) {
            finish();
        } else if (id == R.id.iv_phone_num_delete) {
            etContact.setText("");
        } else if (id == R.id.tv_next) {
            gotoTransfer();
        } else if (id == R.id.ll_root || id == R.id.tv_transfer_worn) {
            if (etContact.isFocused()) {
                KeyBoardUtils.closeKeybord(etContact, this);
            }
        }
    }
}
