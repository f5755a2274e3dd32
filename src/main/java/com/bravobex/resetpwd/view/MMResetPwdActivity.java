/*
 * Runs a password-recovery screen that opens after a code is scanned. The scanned text is split
 * into a contact string, an encrypted key and optional ids. The user must then pass an image
 * captcha before a security code is requested. initVariables reads the intent extras, loadData
 * parses them and fetches the first captcha, and getImageCaptchaCode stores mIdentifyCodeId for
 * verifyCaptcha to send. Only a ret of 0 from that check leads to requestSecurityCode, whose
 * answer is shown in a dialog that can copy it. UI changes made from SDK callbacks go through
 * runOnUiThread.
 */
package com.bravobex.resetpwd.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.bravobex.R;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AESUtil;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssCustomDialog;
import com.mobile.commonlibrary.common.widget.dialog.AssOneBtnDialog;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bclstring.StringTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫码找回密码输入图形验证码页面
 */
public class MMResetPwdActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "MMResetPwdActivity";
    /** 请求执行安全验证码接口时所需参数 */
    private String addInfoId;

    // ----------------------------------- 源数据 -----------------------------------
    private String mResult;
    /**
     * Display name from the intent; when it is empty, the serial number is shown in its place.
     */
    private String mDeviceName;
    /**
     * Serial number from the intent. If it is empty, parseResult fills it from the devsn field of
     * a JSON scan result, so it is only complete after parseResult has run.
     */
    private String deviceSN;
    // ----------------------------------- 从扫码结果解析出的数据 -----------------------------------
    /** 联系方式 */
    private String mTxtContactInfo;
    /** 用户上传这个拼接字符串 */
    private String mEncryptedString;
    // ----------------------------------- 图形验证码相关 -----------------------------------
    /** 图形验证码ID（后端返回，校验验证码时使用） */
    private String mIdentifyCodeId = "";
    /** 图形验证码解密后的内容 */
    private String mIdentifyCode = "";

    private LinearLayout llBack;
    private StringTextView tvTitle;

    private StringTextView tvDeviceName;
    private StringTextView tvDeviceSN;
    private StringTextView tvNext;

    /**
     * Text typed here is trimmed before it is sent. The field is cleared whenever a new captcha
     * arrives or a verification fails.
     */
    private EditText etCaptcha;
    /**
     * Tapping this image requests a new captcha, just like tapping the refresh icon.
     */
    private ImageView ivCaptcha;
    private ImageView ivCaptchaRefresh;

    // -------------------------- BaseActivity 抽象方法 --------------------------
    @Override
    protected void initVariables() {
        // Any of these extras may be absent and then reads as null; mResult and mDeviceName are
        // later checked with TextUtils.isEmpty.
        mResult = getIntent().getStringExtra("result");
        mDeviceName = getIntent().getStringExtra("deviceName");
        deviceSN = getIntent().getStringExtra("deviceSN");
    }

    @Override
    public int getLayout() {
        return R.layout.mm_activity_reset_pwd;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llBack = findViewById(R.id.ll_back);
        tvTitle = findViewById(R.id.text_title);
        tvTitle.setText(BCLStringUtils.getString(R.string.mm_reset_pwd_title));
        tvDeviceName = findViewById(R.id.tv_reset_device_name);
        tvDeviceSN = findViewById(R.id.tv_reset_device_sn);
        tvNext = findViewById(R.id.tv_reset_next);

        etCaptcha = findViewById(R.id.et_reset_captcha);
        ivCaptcha = findViewById(R.id.iv_reset_captcha);
        ivCaptchaRefresh = findViewById(R.id.iv_reset_captcha_refresh);


    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
        tvNext.setOnClickListener(this);

        ivCaptcha.setOnClickListener(this);
        ivCaptchaRefresh.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // parseResult must run before the serial is displayed, because it may supply deviceSN from
        // the scan result.
        parseResult();
        tvDeviceSN.setText(deviceSN);
        // When no device name was passed, both rows show the serial.
        tvDeviceName.setText(TextUtils.isEmpty(mDeviceName) ? deviceSN : mDeviceName);
        // 页面打开即请求一次图形验证码
        getImageCaptchaCode();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_back) {
            // 返回上一页
            finish();
        } else if (id == R.id.iv_reset_captcha || id == R.id.iv_reset_captcha_refresh) {
            // 刷新验证码
            getImageCaptchaCode();
        } else if (id == R.id.tv_reset_next) {
            clickNext();
        }
    }

    @Override
    protected void onDetach() {

    }

    /**
     * 解析上一页传过来的扫码结果，提取联系方式和密钥
     */
    private void parseResult() {
        // For an empty result nothing is parsed, so the contact and key stay null and are later
        // handed to getSecurityCode as they are.
        if (TextUtils.isEmpty(mResult)) {
            return;
        }
        // isGoodJson accepts any value Gson can parse, including a bare number such as a phone
        // number. The extra isJsonObject check sends such values on to the colon rules below.
        if(isGoodJson(mResult) && new JsonParser().parse(mResult).isJsonObject()){
            try {
                JSONObject jsonObject = new JSONObject(mResult);
                // optString returns an empty string for a missing key, so absent fields become
                // empty rather than null.
                mTxtContactInfo = jsonObject.optString("userinfo");
                mEncryptedString = jsonObject.optString("key");
                addInfoId = jsonObject.optString("addinfoid");
                // A serial passed in the intent takes priority; devsn from the scan is used only
                // when none was passed.
                if (TextUtils.isEmpty(deviceSN)){
                    deviceSN = jsonObject.optString("devsn");
                }
                // The contact string from the JSON form goes through the SDK's deviceFindPwd
                // before use. If an exception is thrown, fields assigned before it keep their
                // values.
                mTxtContactInfo = TDDataSDK.getInstance().deviceFindPwd(mTxtContactInfo);
            } catch (Exception e) {
                BCLLog.e(TAG, "parseResult error:" + e.getMessage());
            }
        }else if (!mResult.contains(":")) {
            // 没有 ':' 说明本身就是联系方式（手机号/邮箱）
            mTxtContactInfo = mResult;
            // In this form the key is set to an empty string rather than left null.
            mEncryptedString = "";
        } else {
            // Only the first colon splits the text. For example, "abc:x:y" gives contact "abc" and
            // key "x:y", and ":k" gives an empty contact.
            mTxtContactInfo = mResult.substring(0, mResult.indexOf(":"));
            mEncryptedString = mResult.substring(mResult.indexOf(":") + 1);
        }
        // Lower-casing is applied to all three forms, including the value returned by
        // deviceFindPwd.
        if (!TextUtils.isEmpty(mTxtContactInfo)) {
            // 手机号/邮箱可能有大写，统一转小写
            mTxtContactInfo = mTxtContactInfo.toLowerCase();
        }
    }

    // -------------------------- 图形验证码相关逻辑 --------------------------

    /**
     * 获取图形验证码
     */
    private void getImageCaptchaCode() {
        // The same logged-in account is sent with the captcha request, the verification and the
        // security-code request.
        String userAccount = LoginUtils.getUserAccount(this);
        TDDataSDK.getInstance().getImageCaptchaCode(userAccount, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Each missing piece, whether an empty response, empty content, or a missing
                    // id or image, ends in the same failure toast and keeps the previous captcha
                    // and id.
                    if (TextUtils.isEmpty(result)) {
                        onGetCaptchaFail();
                        return;
                    }
                    // The content field holds a JSON string, so it is parsed again as its own
                    // object.
                    JSONObject jsonObject = new JSONObject(result);
                    String content = jsonObject.optString("content");
                    if (TextUtils.isEmpty(content)) {
                        onGetCaptchaFail();
                        return;
                    }
                    JSONObject jContent = new JSONObject(content);
                    String identifyCodeId = jContent.optString("identifyCodeId");
                    String base64Content = jContent.optString("base64Content");
                    String identifyCode = jContent.optString("identifyCode");

                    // identifyCode is not required here. It goes straight to AES decryption, and
                    // any exception from that is caught below and handled as a fetch failure.
                    if (TextUtils.isEmpty(identifyCodeId) || TextUtils.isEmpty(base64Content)) {
                        onGetCaptchaFail();
                        return;
                    }

                    // 将 SDK 返回的 identifyCode 做本地 AES 解密
                    String jmIdentifyCode = AESUtil.decrypt(identifyCode,
                            AESUtil.Security_Identify_code_key_aes, AESUtil.Security_Identify_code_key_aes);

                    // The image and both ids are applied together on the UI thread, so the stored
                    // id is replaced at the same step as the picture.
                    runOnUiThread(() -> refreshCaptchaImage(base64Content, identifyCodeId, jmIdentifyCode));
                } catch (Exception e) {
                    BCLLog.e(TAG, "getImageCaptchaCode parse error:" + e.getMessage());
                    onGetCaptchaFail();
                }
            }

            @Override
            public void onFailed(int i) {
                // The error code is not used; every failure shows the same toast.
                onGetCaptchaFail();
            }
        });
    }

    private void onGetCaptchaFail() {
        // Wrapped in runOnUiThread because this is also called from inside SDK callbacks.
        runOnUiThread(() -> ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_reset_pwd_get_captcha_fail)));
    }

    /**
     * 根据 base64 字符串更新验证码
     */
    private void refreshCaptchaImage(String base64Content, String identifyCodeId, String jmIdentifyCode) {
        try {
            // A malformed base64 string makes decode throw IllegalArgumentException, which the
            // catch below logs.
            byte[] decode = Base64.decode(base64Content, Base64.NO_WRAP);
            // decodeByteArray returns null for bytes it cannot decode, and the old image then
            // stays visible.
            Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
            if (bitmap != null && ivCaptcha != null) {
                ivCaptcha.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            BCLLog.e(TAG, "refreshCaptchaImage error:" + e.getMessage());
        }
        // The ids are stored even if the image failed to decode. In that case the next
        // verification uses the new id while the old picture may still be shown.
        this.mIdentifyCodeId = identifyCodeId;
        this.mIdentifyCode = jmIdentifyCode;

        if (etCaptcha != null) {
            // Clearing the field stops an answer typed for the old captcha from being sent with
            // the new id.
            etCaptcha.setText("");
        }
    }

    private void clickNext() {
        // An input made only of spaces trims to empty and gets the prompt toast instead of a
        // request.
        String content = etCaptcha.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_reset_pwd_input_captcha));
            return;
        }
        // 校验图形验证码
        verifyCaptcha(content);
    }

    /**
     * 校验用户输入的图形验证码（checkIdentityCode）
     */
    private void verifyCaptcha(String captcha) {
        // The progress dialog shown here stays up across both network calls. It is hidden in each
        // handled outcome of verifyCaptcha and requestSecurityCode.
        showMyProgressDialog();
        String countryCode = AreaUtil.getCountryCode(this);
        String userAccount = LoginUtils.getUserAccount(this);
        // If no captcha has loaded yet, mIdentifyCodeId is still the empty string and is sent as
        // it is.
        TDDataSDK.getInstance().checkIdentityCode(mIdentifyCodeId, captcha, userAccount,
                AppMacro.getLanguageType(), countryCode, new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // A missing ret reads as -1, which counts as a failure.
                            int ret = jsonObject.optInt("ret", -1);
                            if (ret == 0) {
                                // 验证码通过，调用获取安全验证码接口
                                requestSecurityCode();
                            } else {
                                hiddenProgressDialog();
                                onCaptchaVerifyFail();
                            }
                        } catch (JSONException e) {
                            hiddenProgressDialog();
                            BCLLog.e(TAG, "verifyCaptcha parse error:" + e.getMessage());
                            onCaptchaVerifyFail();
                        }
                    }

                    @Override
                    public void onFailed(int i) {
                        hiddenProgressDialog();
                        onCaptchaVerifyFail();
                    }
                });
    }

    /**
     * Every verification failure clears the input and loads a fresh captcha, so the next attempt
     * is checked against a new id.
     */
    private void onCaptchaVerifyFail() {
        runOnUiThread(() -> {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_reset_pwd_captcha_error));
            if (etCaptcha != null) {
                etCaptcha.setText("");
            }
            // 失败后刷新验证码
            getImageCaptchaCode();
        });
    }

    // -------------------------- 获取安全验证码 --------------------------

    /**
     * 请求获取安全验证码（getSecurityCode）
     */
    private void requestSecurityCode() {
        String userAccount = LoginUtils.getUserAccount(this);
        // The key, addInfoId, serial and contact from parseResult are passed unchanged, together
        // with the app type and language from AppMacro.
        TDDataSDK.getInstance().getSecurityCode(mEncryptedString, userAccount, addInfoId, deviceSN, mTxtContactInfo,
                AppMacro.getIdentifySoftType(), AppMacro.getLanguageType(), new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String result) {
                            hiddenProgressDialog();
                            handleSecurityCodeResult(result);
                    }

                    @Override
                    public void onFailed(int i) {
                        hiddenProgressDialog();
                        runOnUiThread(() -> ToastUtils.showShort(
                                BCLStringUtils.getString(R.string.mm_reset_pwd_get_security_code_fail)));
                    }
                });
    }

    private void handleSecurityCodeResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int ret = jsonObject.optInt("ret", -1);
            // This code gets a one-button dialog instead of a toast. Its message depends on
            // whether AreaUtil reports a CN region.
            if (ret== -82) {
                showNoSupportResetPwdDialog(AreaUtil.isCN(this)? BCLStringUtils.getString(R.string.mm_devcie_no_support_find_pwd) : BCLStringUtils.getString(R.string.mm_devcie_no_support_find_pwd_gj));
                return;
            } else if (ret != 0) {
                ToastUtils.showShort(
                        BCLStringUtils.getString(R.string.mm_reset_pwd_get_security_code_fail));
                return;
            }
            // Even when ret is 0, an empty safetyCode is treated as a failure.
            String securityCode = parseSecurityCode(jsonObject);
            if (TextUtils.isEmpty(securityCode)) {
                ToastUtils.showShort(
                        BCLStringUtils.getString(R.string.mm_reset_pwd_get_security_code_fail));
                return;
            }
            showSecurityCodeDialog(securityCode);
        } catch (JSONException e) {
            BCLLog.e(TAG, "handleSecurityCodeResult error:" + e.getMessage());
            ToastUtils.showShort(
                    BCLStringUtils.getString(R.string.mm_reset_pwd_get_security_code_fail));
        }
    }

    private void showNoSupportResetPwdDialog(String msg) {
        // onOk has no action of its own; the activity stays open.
        new AssOneBtnDialog(this, new AssOneBtnDialog.DialogListener() {
            @Override
            public void onOk() {

            }
        }, BCLStringUtils.getString(R.string.cl_tips), msg).show();
    }

    /**
     * Reads content.results[0].safetyCode. For example, content
     * {"results":[{"safetyCode":"1234"}]} gives "1234", while an empty or missing results array
     * gives "".
     */
    private String parseSecurityCode(JSONObject jsonObject) {
        String content = jsonObject.optString("content");
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            // If content is not valid JSON, the catch returns the raw content string as the code.
            JSONObject contentObj = new JSONObject(content);
            JSONArray results = contentObj.optJSONArray("results");
            if (results != null && results.length() > 0) {
                JSONObject first = results.optJSONObject(0);
                if (first != null) {
                    return first.optString("safetyCode");
                }
            }
        } catch (JSONException ignored) {
            // content 不是 JSON 时直接作为安全码返回
            return content;
        }
        return "";
    }

    /**
     * 显示安全验证码弹窗
     */
    private void showSecurityCodeDialog(final String securityCode) {
        AssCustomDialog dialog = new AssCustomDialog(this, R.layout.mm_dialog_security_code);
        // The dialog is made non-cancelable, so closing it is left to the confirm button's
        // dismiss.
        dialog.setCancelable(false);
        if (dialog.getDialog() != null && dialog.getDialog().getWindow() != null) {
            WindowManager.LayoutParams lp = dialog.getDialog().getWindow().getAttributes();
            // The width is fixed at 300dp converted to pixels; the height keeps the layout's
            // value.
            lp.width = SizeUtils.dp2px(300);
            dialog.getDialog().getWindow().setAttributes(lp);
        }

        final TextView tvSecurityCode = (TextView) dialog.findViewById(R.id.tv_security_code);
        View tvConfirm = dialog.findViewById(R.id.tv_security_confirm);
        TextView tvCopy = (TextView) dialog.findViewById(R.id.tv_security_code_copy);

        if (tvSecurityCode != null) {
            tvSecurityCode.setText(securityCode);
        }
        if (tvConfirm != null) {
            // 点击确认直接关闭弹窗
            tvConfirm.setOnClickListener(v -> dialog.dismiss());
        }
        if (tvCopy != null) {
            tvCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the text shown in the view, and falls back to the passed code when
                    // that view was not found.
                    String code = tvSecurityCode != null ? tvSecurityCode.getText().toString() : securityCode;
                    if (TextUtils.isEmpty(code)) {
                        return;
                    }
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    if (clipboard != null) {
                        // The clip carries the label "securityCode" with the code as plain text; a
                        // toast confirms the copy only when a clipboard service exists.
                        ClipData clip = ClipData.newPlainText("securityCode", code);
                        clipboard.setPrimaryClip(clip);
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_replicated));
                    }
                }
            });
        }

        dialog.show();
    }

    /**
     * Returns false for null or empty input and for anything Gson fails to parse. Bare values
     * count as good, which is why parseResult also checks isJsonObject.
     */
    public static boolean isGoodJson(String json)
    {
        if(TextUtils.isEmpty(json)){
            return false;
        }
        try {
            new JsonParser().parse(json);
            return true;
        } catch(JsonParseException e) {
            return false;
        }
    }
}
