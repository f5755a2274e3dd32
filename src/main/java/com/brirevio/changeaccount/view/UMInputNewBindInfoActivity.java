/*
 * Collects a new phone number or email for rebinding the signed-in account, asks the data SDK
 * whether that value is available, and on success opens UMNewBindInfoVerifyActivity with it.
 * targetType, read once from the launch extras, decides which input row is shown, which title and
 * error texts appear and which value is sent. initHint uses the widgets found in initView, so
 * loadData must run after it. Text edits toggle the Next button, and the country-code picker
 * reports back through onActivityResult.
 */
package com.brirevio.changeaccount.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.bean.CountryInfoBean;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppPhoneNumberUtil;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.brirevio.login.R;

import org.json.JSONException;
import org.json.JSONObject;

public class UMInputNewBindInfoActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private TextView txtTitle;
    /**
     * Selects the flow: 0 for a phone number, any other value for an email; it stays 0, the phone
     * flow, when the launch extras are missing.
     */
    private int targetType;
    private LinearLayout llBack;
    private TextView txtNext;
    private EditText edtLoginPhoneNum;
    private EditText edtLoginEmail;
    private LinearLayout llLoginCountryCode;
    private TextView tvCountryCode;
    private RelativeLayout rlInputPhoneNum;
    private RelativeLayout rlInputEmail;
    private TextView txtHintContent;

    /**
     * Request code for the country-code picker; onActivityResult only accepts results tagged with
     * it.
     */
    private final int REQUEST_SELECT_COUNTRY_CODE = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        if (intent == null) {
            BCLLog.e("intent ==null");
            return;
        }

        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            BCLLog.e("bundle ==null");
            return;
        }
        // getInt returns 0 when the key is absent, so a bundle without targetType also selects the
        // phone flow.
        targetType = bundle.getInt("targetType");
    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
        txtNext.setOnClickListener(this);
        edtLoginPhoneNum.addTextChangedListener(this);
        edtLoginEmail.addTextChangedListener(this);
        llLoginCountryCode.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_input_new_bind_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtHintContent = (TextView) findViewById(R.id.txt_hint_content);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        txtNext = (TextView) findViewById(R.id.txt_next);
        rlInputPhoneNum = (RelativeLayout) findViewById(R.id.ll_input_phone_num);
        rlInputEmail = (RelativeLayout) findViewById(R.id.ll_email_login);
        llLoginCountryCode = (LinearLayout) findViewById(R.id.ll_login_phone_code);
        edtLoginPhoneNum = (EditText) findViewById(R.id.edt_login_phone_num);
        edtLoginEmail = (EditText) findViewById(R.id.edt_login_email);
        tvCountryCode = (TextView) findViewById(R.id.tv_country_code);
        edtLoginPhoneNum.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        // Only in the CN area: each typed chunk goes through AppPhoneNumberUtil while the phone
        // field has focus, and returning null keeps the input unchanged, so text set while
        // unfocused passes through as is.
        if (AreaUtil.isCN(this)) {
            InputFilter phoneInputFilter = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    if (edtLoginPhoneNum.isFocused()) {
                        return AppPhoneNumberUtil.getInstance().correctText(UMInputNewBindInfoActivity.this, source);
                    }
                    return null;
                }
            };

            // Filters run in order, so the 11-character cap applies to the text after correction.
            edtLoginPhoneNum.setFilters(new InputFilter[]{phoneInputFilter, new InputFilter.LengthFilter(11)});
        }
        edtLoginEmail.setInputType(EditorInfo.TYPE_CLASS_TEXT);
    }


    @Override
    protected void loadData() {
        initHint();
    }

    @Override
    protected void onDetach() {

    }

    /**
     * Returns early, leaving the layout's default texts and visibility, when no user is signed in.
     * In the phone flow the country-code row is hidden in the CN area, which makes onClick send an
     * empty location code; elsewhere it shows the area's code until the picker replaces it.
     */
    public void initHint() {
        if (LoginUtils.getUserInfo(this) == null) {
            return;
        }
        if (targetType == 0) {
            txtTitle.setText(BCLStringUtils.getString(R.string.um_change_phone));
            txtHintContent.setText(BCLStringUtils.getString(R.string.um_change_new_phone_hint));
            rlInputEmail.setVisibility(View.GONE);
            rlInputPhoneNum.setVisibility(View.VISIBLE);
            if (AreaUtil.isCN(this)) {
                llLoginCountryCode.setVisibility(View.GONE);
            } else {
                llLoginCountryCode.setVisibility(View.VISIBLE);
                tvCountryCode.setText(AreaUtil.getCountryCode(this));
            }
        } else {
            txtTitle.setText(BCLStringUtils.getString(R.string.um_change_email));
            txtHintContent.setText(BCLStringUtils.getString(R.string.um_change_new_emial_hint));
            rlInputEmail.setVisibility(View.VISIBLE);
            rlInputPhoneNum.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_back) {
            finish();
        } else if (id == R.id.txt_next) {
            BCLLog.i("\u3010BCLI-UserModule\u3011", "onClick txt_next start");
            // The code is read from the label only while its row is visible; otherwise an empty
            // string is sent.
            final String finalPhoneLocationCode = llLoginCountryCode.getVisibility() == View.VISIBLE ? tvCountryCode.getText().toString() : "";
            String tempTargetInfo = "";


            if (targetType == 0) {
                tempTargetInfo = edtLoginPhoneNum.getText().toString().trim();
            } else {
                tempTargetInfo = edtLoginEmail.getText().toString().trim();
                // Lowercasing makes the same address typed in different case check and travel as
                // one value.
                if (!TextUtils.isEmpty(tempTargetInfo)) {
                    tempTargetInfo = tempTargetInfo.toLowerCase();
                }
            }
            final String finalTargetInfo = tempTargetInfo;
            // Both callbacks close this dialog first, before any early return, so no path leaves
            // it open.
            showMyProgressDialog();
            BCLLog.i("\u3010BCLI-UserModule\u3011", "onClick->checkBindInfoAvailable params: targetType=" + targetType + ",targetInfo=" + finalTargetInfo + ",phoneLocationCode=" + finalPhoneLocationCode + ",languageType=" + AppMacro.getLanguageType());

            TDDataSDK.getInstance().checkBindInfoAvailable(targetType, finalTargetInfo, finalPhoneLocationCode, AppMacro.getLanguageType(), new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String buf) {
                    BCLLog.i("\u3010BCLI-UserModule\u3011", "onClick->checkBindInfoAvailable onSuccess result:" + buf);

                    hiddenProgressDialog();
                    // An empty reply is treated like onFailed, with the flow's generic error text.
                    if (TextUtils.isEmpty(buf)) {
                        if (targetType == 0) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_phone_error));
                        } else {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.um_login_email_error));
                        }
                        BCLLog.i("\u3010BCLI-UserModule\u3011", "onClick->checkBindInfoAvailable onSuccess exception:buf is empty");
                        return;
                    }

                    try {
                        JSONObject info = new JSONObject(buf);
                        // optInt yields 0 when "ret" is missing, so a reply without it counts as
                        // success; for example {"content":"x"} opens the next screen.
                        int ret = info.optInt("ret");
                        if (ret != 0) {
                            // -17 means the value is already in use and gets a phone- or
                            // email-specific message; -37 shows the server's content or, if empty,
                            // the generic phone error text; -50 appends content to the
                            // already-exists text; any other nonzero code gets the flow's generic
                            // error.
                            if (ret == -17) {
                                if (targetType == 0) {
                                    ToastUtils.showShort(BCLStringUtils.getString(R.string.um_login_error_user_exist_phone));
                                } else {
                                    ToastUtils.showShort(BCLStringUtils.getString(R.string.um_login_error_user_exist_email));
                                }
                            } else if (ret == -37) {
                                String content = info.optString("content");
                                if (TextUtils.isEmpty(content)) {
                                    ToastUtils.showShort(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_phone_error));
                                } else {
                                    ToastUtils.showShort(content);
                                }
                            } else if (ret == -50) {
                                String content = info.optString("content");
                                // optString returns an empty string when content is absent, so
                                // only the base text is shown.
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.um_login_register_error_already_exist) + content);
                            } else {
                                if (targetType == 0) {
                                    ToastUtils.showShort(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_phone_error));
                                } else {
                                    ToastUtils.showShort(BCLStringUtils.getString(R.string.um_login_email_error));
                                }
                            }
                            BCLLog.i("\u3010BCLI-UserModule\u3011", "onClick->checkBindInfoAvailable onSuccess exception:ret is not success");
                            return;
                        }

                        // Only a ret of 0 reaches here; the trimmed value and location code
                        // captured before the request are forwarded.
                        goToNextView(finalTargetInfo, finalPhoneLocationCode);
                    } catch (JSONException e) {
                        BCLLog.i("\u3010BCLI-UserModule\u3011", "onClick->checkBindInfoAvailable onSuccess exception:" + e.getMessage());
                        if (targetType == 0) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_phone_error));
                        } else {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.um_login_email_error));
                        }
                    }

                }

                @Override
                public void onFailed(int result) {
                    BCLLog.i("\u3010BCLI-UserModule\u3011", "onClick->checkBindInfoAvailable onFailed result:" + result);

                    hiddenProgressDialog();
                    if (targetType == 0) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_phone_error));
                    } else {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.um_login_email_error));
                    }
                }
            });
            BCLLog.i("\u3010BCLI-UserModule\u3011", "onClick txt_next end");
        } else if (id == R.id.ll_login_phone_code) {
            // Opens the picker by route path; its result comes back to onActivityResult under
            // REQUEST_SELECT_COUNTRY_CODE.
            ARouter.getInstance().build("/minemodule/codeselection/MMCountryCodeSelectionActivity")
                    .navigation(this, REQUEST_SELECT_COUNTRY_CODE);
        }
    }

    /**
     * The next screen reads these keys; fromType is stored as a Serializable Integer of 2 rather
     * than with putInt, which matters to whoever reads it.
     */
    private void goToNextView(String targetInfo, String phoneLocationCode) {
        Intent intent = new Intent(this, UMNewBindInfoVerifyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("targetType", targetType);
        bundle.putString("targetInfo", targetInfo);
        bundle.putString("phoneLocationCode", phoneLocationCode);
        bundle.putSerializable("fromType", 2);
        intent.putExtras(bundle);

        startActivity(intent);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Both fields share this watcher, so the value checked is the one in the visible row
        // rather than the field just edited. Input of only spaces counts as empty after trim.
        final String inputValue = rlInputPhoneNum.getVisibility() == View.VISIBLE ? edtLoginPhoneNum.getText().toString().trim() : edtLoginEmail.getText().toString().trim();
        if (TextUtils.isEmpty(inputValue)) {
            updateBtnColor(false);
        } else {
            updateBtnColor(true);
        }
    }

    /**
     * Besides colours, this toggles clickability, so taps on an empty form never reach onClick;
     * the state only changes when text is edited.
     */
    private void updateBtnColor(boolean isEnable) {
        if (isEnable) {
            txtNext.setTextColor(getResources().getColor(R.color.um_white));
            txtNext.setBackgroundResource(R.drawable.bottom_big);
            txtNext.setClickable(true);
        } else {
            txtNext.setTextColor(getResources().getColor(R.color.um_login_default));
            txtNext.setBackgroundResource(R.drawable.bottom_big_unable);
            txtNext.setClickable(false);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back finishes the screen here, and the key is still passed on to super afterwards.
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked: any reply carrying data for this request is used, and a
        // missing selectCountryInfo is only logged.
        if (requestCode == REQUEST_SELECT_COUNTRY_CODE && data != null) {
            CountryInfoBean countryInfoBean = data.getParcelableExtra("selectCountryInfo");
            if (countryInfoBean == null) {
                BCLLog.e("selectCountryInfo == null");
                return;
            }
            // Replaces the label that onClick later reads as phoneLocationCode.
            tvCountryCode.setText(countryInfoBean.getCode());
        }
    }
}
