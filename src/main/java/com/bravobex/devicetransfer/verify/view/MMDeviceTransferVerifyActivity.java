/*
 * Collects a verification code from the user and submits a batch device transfer through
 * MMDeviceTransferVerifyPresenter, which answers through the view callbacks implemented here.
 * Selected hosts, target id, target account and contact type arrive as intent extras in
 * initVariables. A code request either goes straight to the presenter or, when image codes are
 * both supported and required, goes through the captcha dialog, whose confirm button requests the
 * code again with the typed captcha. The id from a successful code request is kept and submitted
 * with the typed code. On transfer success the result rows are filled in from
 * MMDeviceTransferCache, a push message and a device-change broadcast are sent, and the result
 * screen opens before this one finishes.
 */
package com.bravobex.devicetransfer.verify.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.bravobex.R;
import com.bravobex.devicetransfer.bean.MMBatchTransferResult;
import com.bravobex.devicetransfer.cache.MMDeviceTransferCache;
import com.bravobex.devicetransfer.verify.contract.MMDeviceTransferVerifyContract;
import com.bravobex.devicetransfer.verify.presenter.MMDeviceTransferVerifyPresenter;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.utils.UserGetVerificationCodeManager;
import com.mobile.commonlibrary.common.widget.dialog.TDCustomCaptchaAlertView;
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

/**
 * desc : 批量转移验证界面。
 */
public class MMDeviceTransferVerifyActivity extends BaseActivity implements
        MMDeviceTransferVerifyContract.MMDeviceTransferVerifyView, View.OnClickListener {

    private LinearLayout llBack;
    private TextView tvTitle;
    private TextView tvContact;
    private EditText etVerifyCode;
    private ImageView ivCodeClear;
    private LinearLayout llGetVerifyCode;
    private TextView tvGetVerifyCode;
    private LinearLayout llValicateCodeDetail;
    private TextView tvConfirm;

    /**
     * Hosts chosen for transfer, never null after initVariables because a missing extra becomes an
     * empty list; also the source of ids and captions for the push message.
     */
    private ArrayList<Host> mSelectedHosts;
    private String mTargetId;
    private String mTargetAccount;
    /**
     * Defaults to 1 when the extra is absent and is passed unchanged to submitBatchTransfer.
     */
    private int mContactType;

    private MMDeviceTransferVerifyPresenter mPresenter;
    private UserGetVerificationCodeManager mUserGetVerificationCodeManager;
    private TDCustomCaptchaAlertView mCaptchaAlertView;
    /**
     * Id from the last successful code request; stays empty until onGetVerifyCodeSuccess, and a
     * null id is stored as empty, so submitBatchTransfer never receives null from this field.
     */
    private String mVerifyCodeId = "";
    /**
     * Set and cleared only in updateCountDownText; while true, taps on the get-code button are
     * ignored.
     */
    private boolean mIsCountingDown = false;
    /**
     * Set to true each time a code request is sent, directly or from the captcha dialog.
     */
    private boolean mIsGetVerify = false;

    @Override
    protected void initVariables() {
        // The extra keys must match those set by the launching screen, and the cast assumes the
        // serialized extra is an ArrayList of Host.
        mSelectedHosts = (ArrayList<Host>) getIntent().getSerializableExtra("selectedHosts");
        mTargetId = getIntent().getStringExtra("targetId");
        mTargetAccount = getIntent().getStringExtra("targetAccount");
        mContactType = getIntent().getIntExtra("contactType", 1);
        if (mSelectedHosts == null) {
            mSelectedHosts = new ArrayList<Host>();
        }
    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
        llGetVerifyCode.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        ivCodeClear.setOnClickListener(this);
        etVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text hides the clear icon and disables confirm; any non-empty text, even
                // spaces, shows the icon and enables confirm.
                String code = etVerifyCode.getText().toString();
                updateClearButtonVisible(!TextUtils.isEmpty(code));
                updateConfirmButton(!TextUtils.isEmpty(code));
            }
        });
        // Confirm starts disabled because the field is empty until the watcher first fires.
        updateConfirmButton(false);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new MMDeviceTransferVerifyPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_mm_device_transfer_verify;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvTitle = (TextView) findViewById(R.id.text_title);
        tvContact = (TextView) findViewById(R.id.tv_contact);
        etVerifyCode = (EditText) findViewById(R.id.et_valicate_code);
        ivCodeClear = (ImageView) findViewById(R.id.iv_valicate_code_clear);
        llGetVerifyCode = (LinearLayout) findViewById(R.id.ll_get_valicate_code);
        tvGetVerifyCode = (TextView) findViewById(R.id.tv_get_valicate_code);
        llValicateCodeDetail = (LinearLayout) findViewById(R.id.ll_valicate_code_detail);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        // The captcha dialog is built once here so later show, hide and refresh calls reuse the
        // same instance.
        initCaptchaAlertView();
    }

    @Override
    protected void loadData() {
        tvTitle.setText(BCLStringUtils.getString(R.string.mm_transfer_verify_code_title));
        User user = LoginUtils.getUserInfo(this);
        if (user != null) {
            // Phone number is preferred and email is used only when the phone number is empty;
            // with no logged-in user the contact line is left as laid out.
            String contact = TextUtils.isEmpty(user.getPhoneNum()) ? user.getEmail() : user.getPhoneNum();
            setContactText(contact);
        }
        // The get-code button starts enabled and in its active colour.
        updateGetCodeState(true);
    }

    private void initCaptchaAlertView() {
        if (mUserGetVerificationCodeManager == null) {
            mUserGetVerificationCodeManager = new UserGetVerificationCodeManager(this);
        }
        // Not cancelable, so back or an outside tap does not close it; it is dismissed in
        // onGetVerifyCodeSuccess and onDetach.
        mCaptchaAlertView = new TDCustomCaptchaAlertView(this, R.style.dialog);
        mCaptchaAlertView.setCancelable(false);
        mCaptchaAlertView.setDeleget(new TDCustomCaptchaAlertView.TDCustomCaptchaAlertViewDelegate() {
            @Override
            public void onClickSureBtn(String inputCaptchaCode, String captchaId) {
                // Captcha path: the flag true plus the typed captcha and its id go to the
                // presenter.
                mIsGetVerify = true;
                if (mPresenter != null) {
                    mPresenter.requestVerifyCodeWithCaptcha(true, inputCaptchaCode, captchaId);
                }
            }

            @Override
            public void onClickImageCodeBtn() {
                if (mPresenter != null) {
                    // A fresh captcha comes back through onGetImageQRCodeSuccess, which redraws
                    // the open dialog.
                    mPresenter.getImageCaptchaCode();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_back) {
            finish();
        } else if (id == R.id.iv_valicate_code_clear) {
            etVerifyCode.setText("");
        } else if (id == R.id.ll_get_valicate_code) {
            // Blocks repeat requests while the countdown runs, even though the button itself may
            // still be clickable.
            if (mIsCountingDown) {
                return;
            }
            if (mPresenter == null) {
                return;
            }
            // Both flags must be true to take the captcha path; for example, supported but not
            // needed sends the plain request below.
            boolean isSupportImageCode = AppUtils.getIsSupportImageCode(this);
            boolean isNeedImageCodeCheck = mUserGetVerificationCodeManager != null
                    && mUserGetVerificationCodeManager.isNeedImageCodeCheck(this);
            if (isSupportImageCode && isNeedImageCodeCheck) {
                // First pass carries no captcha values yet; the dialog opens only when
                // showCaptchaAlertView is called back.
                mPresenter.requestVerifyCodeWithCaptcha(false, "", "");
            } else {
                mIsGetVerify = true;
                if (mUserGetVerificationCodeManager != null) {
                    // User info is synced before the plain request.
                    mUserGetVerificationCodeManager.syncUserInfo(this);
                }
                mPresenter.requestVerifyCode();
            }
        } else if (id == R.id.tv_confirm) {
            // Trimmed here, so input of only spaces counts as empty at submit time although the
            // watcher enabled the button.
            String verifyCode = etVerifyCode.getText().toString().trim();
            if (TextUtils.isEmpty(verifyCode)) {
                showToast(BCLStringUtils.getString(R.string.mm_transfer_verify_code_title));
                return;
            }
            if (mPresenter != null) {
                // mVerifyCodeId is still empty if no code request succeeded on this screen.
                mPresenter.submitBatchTransfer(mSelectedHosts, mTargetId, mTargetAccount, mContactType,
                        verifyCode, mVerifyCodeId);
            }
        }
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void setContactText(String contactText) {
        if (tvContact != null) {
            tvContact.setText(contactText);
        }
    }

    @Override
    public void updateClearButtonVisible(boolean visible) {
        // GONE also frees the icon's space in the layout.
        ivCodeClear.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateConfirmButton(boolean enabled) {
        if (enabled) {
            tvConfirm.setBackgroundResource(R.drawable.color_btn_ombre);
            // Clickability is toggled together with the background, so a disabled-looking button
            // never reaches onClick.
            tvConfirm.setClickable(true);
        } else {
            tvConfirm.setBackgroundResource(R.drawable.color_btn_ombre_dark);
            tvConfirm.setClickable(false);
        }
    }

    @Override
    public void updateGetCodeState(boolean enabled) {
        llGetVerifyCode.setClickable(enabled);
        if (enabled) {
            tvGetVerifyCode.setTextColor(getResources().getColor(R.color.mm_get_valicate_code));
        } else {
            tvGetVerifyCode.setTextColor(getResources().getColor(R.color.mm_get_valicate_code_unable));
        }
    }

    @Override
    public void updateCountDownText(int seconds, boolean isFinish) {
        if (tvGetVerifyCode == null) {
            return;
        }
        if (isFinish) {
            mIsCountingDown = false;
            tvGetVerifyCode.setText(BCLStringUtils.getString(R.string.mm_get_verify_code_action));
        } else {
            mIsCountingDown = true;
            // With 42 seconds left the label reads "42s " followed by the retry text.
            String countDownText = BCLStringUtils.format("%ds %s", seconds,
                    BCLStringUtils.getString(R.string.mm_verify_seconds_retry));
            tvGetVerifyCode.setText(countDownText);
        }
    }

    @Override
    public void onGetVerifyCodeSuccess(String verifyCodeId) {
        mVerifyCodeId = verifyCodeId != null ? verifyCodeId : "";
        hideCapchaAlertView();
        showValidateCodeDetail(true);
    }

    @Override
    public void onGetVerifyCodeFail(String message) {
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
        // A failed request hides the detail row shown on success.
        showValidateCodeDetail(false);
    }

    @Override
    public void showCaptchaAlertView() {
        // Guards against showing the same dialog twice.
        if (mCaptchaAlertView != null && !mCaptchaAlertView.isShowing()) {
            mCaptchaAlertView.show();
        }
    }

    private void hideCapchaAlertView() {
        if (mCaptchaAlertView != null && mCaptchaAlertView.isShowing()) {
            mCaptchaAlertView.dismiss();
        }
    }

    private void showValidateCodeDetail(boolean isShow) {
        if (isShow) {
            llValicateCodeDetail.setVisibility(View.VISIBLE);
        } else {
            llValicateCodeDetail.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetImageQRCodeSuccess(String captchaId, String imgBase64Str, String serverCaptchaCode) {
        if (TextUtils.isEmpty(captchaId) || TextUtils.isEmpty(imgBase64Str)) {
            return;
        }
        // NO_WRAP expects the image as one unbroken Base64 string; decodeByteArray returns null
        // for bytes it cannot decode, and that null is passed on.
        byte[] decodedString = Base64.decode(imgBase64Str, Base64.NO_WRAP);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        refreshCaptchaCodeImage(decodedByte, captchaId, serverCaptchaCode);
    }

    @Override
    public void onGetImageQRCodeFail() {
        showToast(BCLStringUtils.getString(R.string.mm_device_transfer_fail));
    }

    @Override
    public void showIdentifyCodeInputError() {
        // Only an open dialog shows the input error; otherwise the call does nothing.
        if (mCaptchaAlertView != null && mCaptchaAlertView.isShowing()) {
            mCaptchaAlertView.showIdentifyCodeInputError();
        }
    }

    private void refreshCaptchaCodeImage(Bitmap bitmap, String captchaId, String serverCaptchaCode) {
        // If the dialog was closed before the image arrived, the new image is dropped.
        if (mCaptchaAlertView != null && mCaptchaAlertView.isShowing()) {
            mCaptchaAlertView.refreshCodeImage(bitmap, captchaId, serverCaptchaCode);
        }
    }

    @Override
    public void onBatchTransferSuccess(MMBatchTransferResult result) {
        // The push message needs the current user's id, so it is sent only when user info exists;
        // the broadcast and navigation happen either way.
        User user = LoginUtils.getUserInfo(this);
        if (user != null) {
            sendBatchJPushMessage(user.getStrId(), mTargetId, result);
        }
        sendDeviceRefreshBroadcast();
        // Must run before navigation, since it edits the result maps in place and the same result
        // object is handed to the result screen.
        fillDeviceInfoFromCache(result);
        ARouter.getInstance()
                .build("/minemodule/devicetransfer/MMDeviceTransferResultActivity")
                .withSerializable("batchResult", result)
                .navigation();
        // Finishing keeps back navigation from returning to this verify screen.
        finish();
    }

    private void fillDeviceInfoFromCache(MMBatchTransferResult result) {
        if (result == null) {
            return;
        }
        List<Map<String, Object>> successList = result.getSuccessList();
        List<Map<String, Object>> failList = result.getFailList();
        fillListFromCache(successList);
        fillListFromCache(failList);
    }

    /**
     * For each row, the string deviceId finds the cached host (a non-string id is looked up as
     * null); rows with no cached host are skipped. deviceName is filled only when missing or
     * empty, while deviceType is always overwritten. Example: a row with deviceId "a" and no name,
     * whose cached host has caption "Cam", gains deviceName "Cam" and that host's type id.
     */
    private void fillListFromCache(List<Map<String, Object>> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (Map<String, Object> map : list) {
            if (map == null) {
                continue;
            }
            Object deviceIdObj = map.get("deviceId");
            String deviceId = deviceIdObj instanceof String ? (String) deviceIdObj : null;
            Host host = MMDeviceTransferCache.getInstance().getHost(deviceId);
            if (host == null) {
                continue;
            }
            Object nameObj = map.get("deviceName");
            String name = nameObj instanceof String ? (String) nameObj : null;
            if (TextUtils.isEmpty(name)) {
                map.put("deviceName", host.getStrCaption() != null ? host.getStrCaption() : "");
            }
            map.put("deviceType", host.getiDevTypeId());
        }
    }

    @Override
    public void onBatchTransferFail(int errorCode) {
        showToast(BCLStringUtils.getString(R.string.mm_device_transfer_fail));
        // Only the code is logged; the user sees a generic failure toast.
        BCLLog.e("deviceTransferBatch failed: " + errorCode);
    }

    private void sendDeviceRefreshBroadcast() {
        Intent intent = new Intent();
        // An empty hostStrId with isFrom "hostChange" is sent as-is to every receiver of this
        // action.
        intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
        intent.putExtra("isFrom", "hostChange");
        intent.putExtra("hostStrId", "");
        sendBroadcast(intent);
    }

    private void sendBatchJPushMessage(String oldUserId, String newUserId, MMBatchTransferResult result) {
        // Nothing is sent when no device moved successfully.
        List<Map<String, Object>> successList = result != null ? result.getSuccessList() : null;
        if (successList == null || successList.isEmpty()) {
            return;
        }
        Set<String> successIdSet = new HashSet<>();
        for (Map<String, Object> map : successList) {
            Object idObj = map.get("deviceId");
            if (idObj instanceof String) {
                successIdSet.add((String) idObj);
            }
        }
        List<String> userIds = new ArrayList<>();
        // The current user is always a recipient and the target only when its id is non-empty.
        userIds.add(oldUserId);
        if (!TextUtils.isEmpty(newUserId)) {
            userIds.add(newUserId);
        }
        StringBuilder deviceListBuilder = new StringBuilder();
        boolean isFirst = true;
        // Walks the selected hosts rather than the result rows, so captions come from local data
        // and order follows the selection; a null host id is treated as "" and matches only an
        // empty success id.
        for (Host host : mSelectedHosts) {
            if (host == null) {
                continue;
            }
            String id = host.getStrId() == null ? "" : host.getStrId();
            if (!successIdSet.contains(id)) {
                continue;
            }
            String caption = host.getStrCaption() != null ? host.getStrCaption() : "";
            if (!isFirst) {
                // Separates device entries; it is added before every entry except the first, so
                // there is no trailing separator.
                deviceListBuilder.append((char) 0x1E); // \u001e
            }
            deviceListBuilder.append(id);
            deviceListBuilder.append((char) 0x1F); // \u001f
            deviceListBuilder.append(caption);
            isFirst = false;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phoneId", SystemUtil.getIMEINormale(this));
            jsonObject.put("userId", oldUserId);
            jsonObject.put("targetId", newUserId);
            jsonObject.put("deviceList", deviceListBuilder.toString());
        } catch (JSONException e) {
            // On failure the keys already put remain, and the message is still sent with that
            // partial JSON.
            e.printStackTrace();
        }
        // The message type, code and mode values are passed exactly as given; the result is only
        // logged and never shown to the user.
        TDDataSDK.getInstance().sendJPushMessage(
                userIds,
                AppMacro.getIdentifySoftType(),
                "optionProtocol",
                10017,
                "",
                jsonObject.toString(),
                2,
                new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String result) {
                        BCLLog.i("sendBatchJPushMessage success");
                    }

                    @Override
                    public void onFailed(int error) {
                        BCLLog.e("sendBatchJPushMessage failed: " + error);
                    }
                });
    }

    @Override
    protected void onDetach() {
        // Nulling the presenter makes the null checks in the click and dialog handlers skip any
        // call after detach.
        if (mPresenter != null) {
            mPresenter.onDetach();
            mPresenter = null;
        }
        hideCapchaAlertView();
        // The dialog is dismissed before its reference is dropped, so no dialog is left showing
        // for a finished activity.
        mCaptchaAlertView = null;
    }
}
