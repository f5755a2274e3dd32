/*
 * Takes the string passed as the "result" extra, splits it into contact info and an encrypted
 * string, shows both, and on request sends them to TDDataSDK to start a device password reset.
 * loadData parses the input either as a JSON object or as plain "contact:encrypted" text. The JSON
 * path also picks up addinfoid and devsn and passes userinfo through deviceFindPwd. clickGetCode
 * checks the two parsed fields before calling resetPasswordForPhone. Its callback opens the
 * success screen on ret 0, or maps other codes to toasts or a one-button dialog.
 */
package com.bravobex.devicefindpassword.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.bravobex.R;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssOneBtnDialog;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 找回设备密码
 */
public class MMDeviceFindPwdActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mBtnTbLeft;
    private TextView mTvTbTitle;
    private TextView mTvEncrypt;
    private TextView mTvContact;
    private TextView mTvGetCode;
    private String mResult;
    private String mEncryptedString;
    private String mTxtContactInfo;
    /**
     * addInfoId and deviceSN are assigned only on the JSON path; for plain-text input they stay
     * null and are passed to the SDK that way.
     */
    private String addInfoId;
    private String deviceSN;

    @Override
    protected void initVariables() {
        mResult = getIntent().getStringExtra("result");
    }

    @Override
    public int getLayout() {
        return R.layout.activity_mmdevice_find_password;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mBtnTbLeft = findViewById(R.id.btn_tb_left);
        mTvTbTitle = findViewById(R.id.tv_tb_title);
        mTvEncrypt = findViewById(R.id.tv_encrypt);
        mTvContact = findViewById(R.id.tv_contact);
        mTvGetCode = findViewById(R.id.tv_get_code);
    }

    @Override
    protected void loadData() {
        mTvTbTitle.setText(BCLStringUtils.getString(R.string.mm_device_find_pwd));
        // Both are reset first, so an early return leaves them null, which clickGetCode reports as
        // no match.
        mTxtContactInfo = null;
        mEncryptedString = null;
        if (mResult == null) {
            return;
        }
        // isGoodJson only says the text parses; the isJsonObject check sends just JSON objects
        // down this branch and every other value to the colon split.
        if (isGoodJson(mResult) && new JsonParser().parse(mResult).isJsonObject()) { //二维码内容为json
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(mResult);
                // optString gives an empty string for a missing key, so an absent field fails the
                // empty checks in clickGetCode.
                mTxtContactInfo = jsonObject.optString("userinfo");
                mEncryptedString = jsonObject.optString("key");
                addInfoId = jsonObject.optString("addinfoid");
                deviceSN = jsonObject.optString("devsn");
                mTxtContactInfo = TDDataSDK.getInstance().deviceFindPwd(mTxtContactInfo);
            } catch (Exception e) {
                // An exception part-way keeps the fields set before it, and the rest keep their
                // reset values.
                e.printStackTrace();
            }
        } else {
            if (!mResult.contains(":")) {
                mTxtContactInfo = mResult;
                mEncryptedString = "";
            } else {
                mTxtContactInfo = mResult.substring(0, mResult.indexOf(":"));
                mEncryptedString = mResult.substring(mResult.indexOf(":") + 1, mResult.length());
            }
        }
        // Covers a null result from deviceFindPwd, which would otherwise reach toLowerCase.
        if (mEncryptedString == null || mTxtContactInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(mTxtContactInfo)) {
            mTxtContactInfo = mTxtContactInfo.toLowerCase();
        }
        mTvEncrypt.setText(mEncryptedString);
        mTvContact.setText(mTxtContactInfo);
    }

    /**
     * json格式判断
     */
    public static boolean isGoodJson(String gsonString) {
        // A null or empty string counts as invalid without trying to parse it.
        if (TextUtils.isEmpty(gsonString)) {
            return false;
        }
        try {
            new JsonParser().parse(gsonString);
            return true;
        } catch (JsonParseException e) {
            return false;
        }
    }

    @Override
    protected void addListener() {
        mBtnTbLeft.setOnClickListener(this);
        mTvGetCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            finish();
        } else if (id == R.id.tv_get_code) {
            clickGetCode();
        }
    }


    private void clickGetCode() {
        // Both fields must be non-null and non-empty before anything is sent; otherwise the user
        // sees the no-match toast.
        if (mTxtContactInfo == null || TextUtils.equals("", mTxtContactInfo)
                || mEncryptedString == null || TextUtils.equals(mEncryptedString, "")) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_device_find_no_match));
            return;
        }
        //ipc重置密码 获得验证码
        if (!TextUtils.isEmpty(mEncryptedString) && mEncryptedString.contains("#0001#")) {
            // Every '#' is percent-encoded, e.g. "#0001#AB" becomes "%230001%23AB"; the field
            // itself is rewritten, so a later tap no longer finds the marker and does not encode
            // it twice.
            mEncryptedString = mEncryptedString.replace("#", "%23");
        }
        // Contact info containing '@' is logged as an email request, anything else as SMS.
        if(mTxtContactInfo.contains("@")){
            StatisticManager.getInstance().onEvent(this,"email_get_code","Device Recovery Secret");
        }else {
            StatisticManager.getInstance().onEvent(this,"sms_get_code","Device Recovery Secret");
        }
        showMyProgressDialog();
        // The soft type and language type are sent as their decimal strings.
        TDDataSDK.getInstance().resetPasswordForPhone(mTxtContactInfo, mEncryptedString, addInfoId, AppMacro.getIdentifySoftType() + "", AppMacro.getLanguageType() + "", deviceSN, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String results) {
                // The progress dialog is hidden first, on every outcome of the response.
                hiddenProgressDialog();
                JSONObject mJsonObject;
                try {
                    mJsonObject = new JSONObject(results);
                    // optInt gives 0 when "ret" is absent, so such a response takes the success
                    // branch.
                    int ret = mJsonObject.optInt("ret");
                    if (ret == 0) {
                        // On success the contact info is passed to the success route and this
                        // screen closes.
                        ARouter.getInstance().build("/minemodule/devicefindpwdsuccess/MMDeviceFindPwdActivity").withString("contactInfo", mTxtContactInfo).navigation();
                        finish();
                    } else if (ret == -35) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_device_find_send_email_fail));
                    } else if (ret == 17) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_device_find_send_info_fail));
                    } else if (ret == -34) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_device_find_no_match));
                    } else if (ret == -36) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_device_find_encrypted_string_fail));
                    } else if (ret == -20) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_cloud_sync_send_message_max));
                    } else if (ret == -43) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_cloud_sync_get_valicate_limit_10min));
                    } else if (ret == -59) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_login_error_not_support_gj_sms));
                    } else if (ret == -81) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_operations_more_try_again_later));
                    } else if (ret == -82) {
                        // Only this code opens a dialog rather than a toast; the message depends
                        // on whether AreaUtil.isCN reports the CN area.
                        String message;
                        if (AreaUtil.isCN(MMDeviceFindPwdActivity.this)) {
                            message = BCLStringUtils.getString(R.string.mm_devcie_no_support_find_pwd);
                        } else {
                            message = BCLStringUtils.getString(R.string.mm_devcie_no_support_find_pwd_gj);
                        }
                        showNoSupportResetPwdDialog(message);
                    } else if (ret == -139) {
                        // 接收短信失败
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_receive_sms_error));
                    } else {
                        // Codes not listed above, and unparseable responses below, share the
                        // send-failed message.
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_device_find_send_info_fail));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_device_find_send_info_fail));
                }

            }

            @Override
            public void onFailed(int errorId) {
                hiddenProgressDialog();
                // The message is the same whatever errorId is.
                ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_device_find_send_info_fail));

            }
        });
    }

    private void showNoSupportResetPwdDialog(String message) {
        // The OK handler is empty; the dialog only informs the user.
        AssOneBtnDialog assOneBtnDialog = new AssOneBtnDialog(this, new AssOneBtnDialog.DialogListener() {
            @Override
            public void onOk() {
            }
        }, BCLStringUtils.getString(R.string.cl_tips), message);
        assOneBtnDialog.show();
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void onDetach() {

    }
}
