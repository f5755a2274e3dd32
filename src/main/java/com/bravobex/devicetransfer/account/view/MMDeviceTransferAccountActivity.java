/*
 * Screen where the user enters the account that the selected devices should be moved to. It reads
 * the chosen hosts from the launching intent and checks the typed phone number or email against
 * the region's rules and the logged-in user's own contact. It then asks for confirmation and
 * passes the account to the presenter. The presenter answers through the view contract, with
 * gotoVerifyPage, visitorBatchTransfer, onBatchTransferSuccess or onBatchTransferFail. On success
 * it pushes a message to both accounts, broadcasts a device change and fills cached names and
 * types into the result before opening the result screen.
 */
package com.bravobex.devicetransfer.account.view;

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
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bravobex.R;
import com.bravobex.devicetransfer.account.contract.MMDeviceTransferAccountContract;
import com.bravobex.devicetransfer.account.presenter.MMDeviceTransferAccountPresenter;
import com.bravobex.devicetransfer.bean.MMBatchTransferResult;
import com.bravobex.devicetransfer.cache.MMDeviceTransferCache;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppPhoneNumberUtil;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MMDeviceTransferAccountActivity extends BaseActivity
        implements MMDeviceTransferAccountContract.MMDeviceTransferAccountView, View.OnClickListener {
    /**
     * Passed as both code arguments of submitBatchTransfer on the visitorBatchTransfer path, which
     * goes straight to the transfer without the verify page.
     */
    private static final String VISITOR_DEFAULT_CODE = "000000";

    private ImageView ivClear;
    private LinearLayout llBack;
    private EditText etTargetAccount;
    private TextView tvNext;
    private TextView tvTransferRules;
    private TextView tvTitle;

    /**
     * Hosts chosen on the previous screen. They are forwarded to the verify page, sent with the
     * batch transfer and matched against successful deviceIds when building the push payload. The
     * field is never null once initVariables has run.
     */
    private ArrayList<Host> mSelectedHosts;
    /**
     * Trimmed input accepted by onClick, lowercased for emails in the international branch. The
     * dialog's onOk reads it at confirm time, so it always holds the value from the last accepted
     * Next tap.
     */
    private String transferTargetAccount;
    /**
     * Set during validation: 1 when the account is a phone number, 2 when it is an email.
     */
    private int contactType;
    /**
     * Created on first use and then reused; its message is refreshed each time it is shown.
     */
    private AssAlertDialog transferDialog;

    private MMDeviceTransferAccountPresenter mPresenter;

    @Override
    protected void initVariables() {
        // getSerializableExtra returns null when the extra is absent, so it is replaced with an
        // empty list to keep later loops and forwarding null-free.
        mSelectedHosts = (ArrayList<Host>) getIntent().getSerializableExtra("selectedHosts");
        if (mSelectedHosts == null) {
            mSelectedHosts = new ArrayList<>();
        }
    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
        ivClear.setOnClickListener(this);
        tvNext.setOnClickListener(this);

        // The filter is installed only in the CN region. setFilters replaces the whole filter
        // array, including any filters declared in the layout.
        if (AreaUtil.isCN(this)) {
            InputFilter inputFilter = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2,
                                           int i3) {
                    // Returning "" drops the inserted text, while returning null at the end
                    // accepts it unchanged, per the InputFilter contract.
                    if (CheckInput.isEmoji(charSequence.toString())) {
                        return "";
                    }
                    if (CheckInput.LimitInputemojiFilter(charSequence, i, i1)) {
                        return "";
                    }
                    // While the field has focus, the inserted characters are replaced by whatever
                    // correctText returns.
                    if (etTargetAccount.isFocused()) {
                        return AppPhoneNumberUtil.getInstance().correctText(MMDeviceTransferAccountActivity.this,
                                charSequence);
                    }
                    return null;
                }
            };
            etTargetAccount.setFilters(new InputFilter[]{inputFilter});
        }

        etTargetAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimming makes whitespace-only input count as empty, so "   " keeps the clear
                // icon hidden and Next disabled.
                String text = editable != null ? editable.toString().trim() : "";
                updateClearButtonVisible(!TextUtils.isEmpty(text));
                updateNextButton(!TextUtils.isEmpty(text));
            }
        });

        // The watcher fires only on changes, so the initial state is set here. This must come
        // after setOnClickListener, which makes the view clickable again.
        updateNextButton(false);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new MMDeviceTransferAccountPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_mm_device_transfer_account;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        etTargetAccount = (EditText) findViewById(R.id.et_target_account);
        tvTitle = (TextView) findViewById(R.id.text_title);
        tvTransferRules = (TextView) findViewById(R.id.tv_transfer_rules);
        ivClear = (ImageView) findViewById(R.id.iv_clear);
        tvNext = (TextView) findViewById(R.id.tv_next);
    }

    @Override
    protected void loadData() {
        tvTitle.setText(BCLStringUtils.getString(R.string.mm_device_transfer_device));
        tvTransferRules.setText(BCLStringUtils.getString(R.string.mm_batch_transfer_rules_body));
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void updateClearButtonVisible(boolean visible) {
        ivClear.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateNextButton(boolean enabled) {
        // Toggling clickable is what blocks taps on Next; the colour and background only mirror
        // that state.
        if (enabled) {
            tvNext.setTextColor(getResources().getColor(R.color.colorWhite));
            tvNext.setBackgroundResource(R.drawable.color_btn_ombre);
            tvNext.setClickable(true);
        } else {
            tvNext.setTextColor(getResources().getColor(R.color.colorWhiteAlpha40));
            tvNext.setBackgroundResource(R.drawable.color_btn_ombre_dark);
            tvNext.setClickable(false);
        }
    }

    @Override
    public void gotoVerifyPage(String targetId, String targetContact, int contactTypeValue) {
        // The verify screen receives the hosts, the resolved target id, the account text and its
        // contact type (1 phone, 2 email).
        ARouter.getInstance()
                .build("/minemodule/devicetransfer/MMDeviceTransferVerifyActivity")
                .withSerializable("selectedHosts", mSelectedHosts)
                .withString("targetId", targetId)
                .withString("targetAccount", targetContact)
                .withInt("contactType", contactTypeValue)
                .navigation();
    }

    @Override
    public void visitorBatchTransfer(String targetId, String targetAccount, int contactTypeValue) {
        // The presenter is nulled in onDetach, so a late callback does nothing.
        if (mPresenter != null) {
            mPresenter.submitBatchTransfer(mSelectedHosts, targetId, targetAccount, contactTypeValue,
                    VISITOR_DEFAULT_CODE, VISITOR_DEFAULT_CODE);
        }
    }

    @Override
    public void onBatchTransferSuccess(MMBatchTransferResult result, String targetId) {
        // Without a logged-in user only the push is skipped; the broadcast, cache fill and
        // navigation still run.
        final User user = LoginUtils.getUserInfo(this);
        if (user != null) {
            sendBatchJPushMessage(user.getStrId(), targetId, result);
        }
        sendDeviceRefreshBroadcast();
        // Runs before the result is handed to the route, so the result screen sees the filled-in
        // deviceName and deviceType fields.
        fillDeviceInfoFromCache(result);
        ARouter.getInstance()
                .build("/minemodule/devicetransfer/MMDeviceTransferResultActivity")
                .withSerializable("batchResult", result)
                .navigation();
        // Closing this screen means Back from the result page does not return to the account
        // entry.
        finish();
    }

    /**
     * Sends one broadcast for the whole batch, with an empty hostStrId rather than one per device.
     */
    private void sendDeviceRefreshBroadcast() {
        Intent intent = new Intent();
        intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
        intent.putExtra("isFrom", "hostChange");
        intent.putExtra("hostStrId", "");
        sendBroadcast(intent);
    }

    private void sendBatchJPushMessage(final String sourceId, String targetId, MMBatchTransferResult result) {
        // With no successful devices there is nothing to announce, and no push is sent.
        final List<Map<String, Object>> successList = result != null ? result.getSuccessList() : null;
        if (successList == null || successList.isEmpty()) {
            return;
        }

        final Set<String> successIds = new HashSet<>();
        for (Map<String, Object> item : successList) {
            Object deviceId = item.get("deviceId");
            // Only String ids are collected; entries with another type or a missing deviceId are
            // left out of the payload.
            if (deviceId instanceof String) {
                successIds.add((String) deviceId);
            }
        }

        // The sender always receives the message, and the target receives it only when its id is
        // non-empty.
        final List<String> toList = new ArrayList<>();
        toList.add(sourceId);
        if (!TextUtils.isEmpty(targetId)) {
            toList.add(targetId);
        }

        // Entries are "id\u001Fcaption", separated by \u001E
        final StringBuilder resultJson = new StringBuilder();
        boolean isFirstSend = true;
        for (Host host : mSelectedHosts) {
            String deviceId = host.getStrId() == null ? "" : host.getStrId();
            if (!successIds.contains(deviceId)) {
                continue;
            }
            String nickName = host.getStrCaption() == null ? "" : host.getStrCaption();
            // A separator is written before every entry except the first, so no trailing separator
            // appears.
            if (!isFirstSend) {
                resultJson.append('\u001E');
            }
            resultJson.append(deviceId).append('\u001F').append(nickName);
            isFirstSend = false;
        }

        // Message content is sent as JSON.
        JSONObject msgContent = new JSONObject();
        // A JSONException stops adding keys but does not stop the send; whatever was put so far is
        // sent.
        try {
            msgContent.put("phoneId", SystemUtil.getIMEINormale(this));
            msgContent.put("userId", sourceId);
            msgContent.put("targetId", targetId);
            msgContent.put("deviceList", resultJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The outcome is only logged; nothing on this screen waits for it or reacts to a failure.
        TDDataSDK.getInstance().sendJPushMessage(
                toList,
                AppMacro.getIdentifySoftType(),
                "optionProtocol",
                10017,
                "",
                msgContent.toString(),
                2,
                new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String resp) {
                        BCLLog.i("sendBatchJPushMessage success");
                    }

                    @Override
                    public void onFailed(int errorcode) {
                        BCLLog.e("sendBatchJPushMessage failed: " + errorcode);
                    }
                });
    }

    /**
     * Both lists are changed in place inside the result object that is later passed to the result
     * screen.
     */
    private void fillDeviceInfoFromCache(MMBatchTransferResult result) {
        if (result == null) {
            return;
        }
        fillListFromCache(result.getSuccessList());
        fillListFromCache(result.getFailList());
    }

    private void fillListFromCache(List<Map<String, Object>> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (Map<String, Object> item : list) {
            if (item == null) {
                continue;
            }
            Object deviceIdObj = item.get("deviceId");
            // A missing or non-String id becomes null before the cache lookup. Items with no
            // cached host are left untouched.
            String deviceId = deviceIdObj instanceof String ? (String) deviceIdObj : null;
            Host host = MMDeviceTransferCache.getInstance().getHost(deviceId);
            if (host == null) {
                continue;
            }
            Object nameObj = item.get("deviceName");
            String deviceName = nameObj instanceof String ? (String) nameObj : null;
            // A non-empty name from the server is kept, while deviceType is always overwritten
            // with the cached host's type.
            if (TextUtils.isEmpty(deviceName)) {
                item.put("deviceName", host.getStrCaption() == null ? "" : host.getStrCaption());
            }
            item.put("deviceType", host.getiDevTypeId());
        }
    }

    @Override
    public void onBatchTransferFail(int errorCode) {
        showToast(BCLStringUtils.getString(R.string.mm_device_transfer_fail));
        BCLLog.e("deviceTransferBatch failed: " + errorCode);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_back) {
            finish();
        } else if (id == R.id.iv_clear) {
            etTargetAccount.setText("");
        } else if (id == R.id.tv_next) {
            final User user = LoginUtils.getUserInfo(this);
            // With no logged-in user the tap is silently ignored.
            if (user == null) {
                return;
            }

            transferTargetAccount = etTargetAccount.getText().toString().trim();
            if (TextUtils.isEmpty(transferTargetAccount)) {
                showToast(BCLStringUtils.getString(R.string.mm_batch_transfer_recipient_placeholder));
                return;
            }

            // Three region cases: CN accepts phone only, regions in the isSupportGjPhone case
            // accept phone or email, and all others accept email only. Each case rejects the
            // user's own contact.
            if (AreaUtil.isCN(this)) {
                if (!CheckInput.checkPhoneNum(transferTargetAccount)) {
                    showToast(BCLStringUtils.getString(R.string.mm_device_transfer_phone_error));
                    return;
                }
                contactType = 1;
                // A user with no phone number on file is also turned away with the self-transfer
                // message.
                if (TextUtils.isEmpty(user.getPhoneNum()) || user.getPhoneNum().equals(transferTargetAccount)) {
                    showToast(BCLStringUtils.getString(R.string.mm_device_transfer_selt_error));
                    return;
                }
            } else if (AreaUtil.isSupportGjPhone(this)) {
                if (!CheckInput.isEmail(transferTargetAccount) && !CheckInput.checkPhoneNum(transferTargetAccount)) {
                    showToast(BCLStringUtils.getString(R.string.mm_login_phone_or_email_error));
                    return;
                }
                // Email is tested first, so input that passes both checks is treated as an email.
                if (CheckInput.isEmail(transferTargetAccount)) {
                    contactType = 2;
                    if (transferTargetAccount.equals(user.getEmail())) {
                        showToast(BCLStringUtils.getString(R.string.mm_device_transfer_selt_error));
                        return;
                    }
                    if (!TextUtils.isEmpty(transferTargetAccount)) {
                        transferTargetAccount = transferTargetAccount.toLowerCase();
                    }
                } else {
                    contactType = 1;
                    if (transferTargetAccount.equals(user.getPhoneNum())) {
                        showToast(BCLStringUtils.getString(R.string.mm_device_transfer_selt_error));
                        return;
                    }
                }
            } else {
                if (!CheckInput.isEmail(transferTargetAccount)) {
                    showToast(BCLStringUtils.getString(R.string.mm_device_transfer_email_error));
                    return;
                }
                contactType = 2;
                if (TextUtils.isEmpty(user.getEmail()) || user.getEmail().equals(transferTargetAccount)) {
                    showToast(BCLStringUtils.getString(R.string.mm_device_transfer_selt_error));
                    return;
                }
            }

            // The keyboard is hidden before the dialog so it does not cover the confirmation.
            KeyboardUtils.hideSoftInput(this);
            showSureTransferDialog();
        }
    }

    private void showSureTransferDialog() {
        if (transferDialog == null) {
            // The listener is attached once. onOk reads the field at tap time, so a reused dialog
            // still submits the latest account.
            transferDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    if (mPresenter != null) {
                        mPresenter.checkAndQueryUser(transferTargetAccount);
                    }
                }

                @Override
                public void onCancel() {
                }
            }, BCLStringUtils.getString(R.string.mm_device_tansfer_tip_des) + transferTargetAccount);
        }
        // The message is set again because the constructor text reflects only the account from the
        // first tap.
        transferDialog.setContextText(BCLStringUtils.getString(R.string.mm_device_tansfer_tip_des) + transferTargetAccount);
        transferDialog.show();
    }

    @Override
    protected void onDetach() {
        // Nulling the presenter turns later dialog confirmations and visitor submissions into
        // no-ops through their null checks.
        if (mPresenter != null) {
            mPresenter.onDetach();
            mPresenter = null;
        }
    }
}
