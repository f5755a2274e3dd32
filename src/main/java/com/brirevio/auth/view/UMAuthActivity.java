/*
 * Screen that handles a scanned TV login QR code. It decrypts the "content" intent extra into a
 * UMQRAuthBean, checks that the code's country matches the device's area, and reports the scan to
 * the server. Only after that scan reply succeeds can the user tick the agreement box, which
 * enables the confirm and cancel buttons; each button sends a login request with the user's
 * encoded name and password. Replies are mapped by getErrorMsg to a message shown in a one-button
 * dialog that closes the screen, except a successful confirm, which shows a toast and returns
 * RESULT_OK after 1.5 seconds. loadData reads qrBean, so the scan request is sent only if
 * initVariables has already parsed the code.
 */
package com.brirevio.auth.view;

import static com.brirevio.MainMarco.TAG_USER_MODULE;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssOneBtnDialog;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.brirevio.auth.bean.UMQRAuthBean;
import com.brirevio.auth.constant.UMTVAuthConstant;
import com.brirevio.login.R;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * @desc : 扫码登录页
 */
public class UMAuthActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rlBack;
    private TextView tvReadAgree;
    /**
     * Client type in the decoded payload that marks a TV authorization code; loadData ignores any
     * code with another type.
     */
    final int QRCODE_TYPE_TV_AUTH = 5;
    private ImageView ivAgreeCheck;
    private TextView titleTV;
    private TextView textAuthTV;
    private TextView textCancelAuthTV;
    /**
     * Tick state of the agreement box, toggled in onClick and passed to updateBtnsEnable to switch
     * the action buttons on or off.
     */
    private boolean agreementSelect = false;

    /**
     * Set only when the scan request returns ret 0; until then taps on the agreement box are
     * ignored, so the confirm and cancel buttons cannot be enabled through it.
     */
    private boolean isAuthScanSuccess = false; //TV是否扫码成功了


    //扫码结果
    UMQRAuthBean qrBean;

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void onDetach() {


    }

    @Override
    protected void addListener() {
        // All four views send their clicks to onClick; initView must already have assigned these
        // fields, or these calls dereference null.
        rlBack.setOnClickListener(this);
        ivAgreeCheck.setOnClickListener(this);
        textAuthTV.setOnClickListener(this);
        textCancelAuthTV.setOnClickListener(this);
    }

    @Override
    protected void initVariables() {

        // Without an intent or a non-empty content extra, qrBean stays null and loadData sends no
        // scan request.
        if (null == getIntent()) {
            BCLLog.e("intent is null");
            return;
        }
        String content = getIntent().getStringExtra("content");
        if (TextUtils.isEmpty(content)) {
            BCLLog.e("content is null");
            return;
        }
        dealQRCode(content);
    }

    @Override
    public int getLayout() {
        return R.layout.um_user_auth_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvReadAgree = (TextView) findViewById(R.id.tv_read_agree);
        rlBack = findViewById(R.id.btn_tb_left);
        ivAgreeCheck = findViewById(R.id.img_auth_agree_select);

        titleTV = findViewById(R.id.tv_tb_title);
        titleTV.setText(BCLStringUtils.getString(R.string.um_tv_scan_login));
        textAuthTV = findViewById(R.id.text_auth_login);
        textCancelAuthTV = findViewById(R.id.text_cancel_auth);
    }

    @Override
    protected void loadData() {
        initReadAgree();
        // A missing bean or a client type other than 5 skips both the area check and the scan,
        // leaving only the agreement text filled in.
        if (null != qrBean && qrBean.getClientType() == QRCODE_TYPE_TV_AUTH) {
            if (checkAreaCode()) {
                //先调取扫码接口
                TVScanAuthQrCode();
            }
        }
    }

    /**
     * Returns true only when the bean and its content exist, an area config is available and its
     * real code equals the code's country. On a mismatch it also shows a dialog whose OK button
     * closes the screen.
     */
    private boolean checkAreaCode() {
        if (null == qrBean || null == qrBean.getContent()) {
            BCLLog.e("TVScanAuthQrCode qrBean is null");
            return false;
        }

        AreaConfig areaConfig = AreaUtil.getAreaConfig(InitApplication.getInstance().getContext());
        if (null == areaConfig) {
            BCLLog.e("TVScanAuthQrCode areaConfig is null");
            return false;
        }

        // TextUtils.equals treats two nulls as equal, so a code with no country passes when the
        // real code is also null.
        if (!TextUtils.equals(areaConfig.getRealCode(), qrBean.getContent().getCountry())) {
            new AssOneBtnDialog(UMAuthActivity.this, new AssOneBtnDialog.DialogListener() {
                @Override
                public void onOk() {
                    finish();
                }
            }, BCLStringUtils.getString(R.string.um_tv_area_not_match)).show();
            return false;
        }
        return true;
    }

    /**
     * Maps a server ret code to a localized message. For ret 0 the text depends on logType, so the
     * scan reply passes -1 and gets an empty string. Unknown codes also give an empty string,
     * which callers only log. Example: ret 2101 gives the expired-code text whatever logType is.
     */
    private String getErrorMsg(int result, int logType) {

        int resultId = -1;

        if (result == UMTVAuthConstant.TV_SCAN_AUTH_QRCODE_ERROR_SUCCESS) { //获取成功
            if (logType == UMTVAuthConstant.TV_AUTH_CANCEL_LOGIN) {
                resultId = R.string.um_tv_auth_cancel_success;
            } else if (logType == UMTVAuthConstant.TV_AUTH_LOGIN) {
                resultId = R.string.um_tv_auth_success;
            }
        } else if (result == UMTVAuthConstant.TV_SCAN_AUTH_QRCODE_ERROR_SCANNED) {
            resultId = R.string.um_tv_auth_qrcode_scanned;
        } else if (result == UMTVAuthConstant.TV_SCAN_AUTH_QRCODE_ERROR_NO_PERMISSION) {
            resultId = R.string.um_tv_auth_no_perssion;
        } else if (result == UMTVAuthConstant.TV_SCAN_AUTH_QRCODE_ERROR_EXPIRED) {
            resultId = R.string.um_tv_auth_qrcode_expired;
        } else if (result == UMTVAuthConstant.TV_SCAN_AUTH_QRCODE_ERROR_USED) {
            resultId = R.string.um_tv_auth_qrcode_used;
        } else if (result == UMTVAuthConstant.TV_SCAN_AUTH_QRCODE_ERROR_VISITOR_NOT_SUPPORT) {
            resultId = R.string.um_tv_auth_user_not_support;
        }

        String errorMsg = "";
        // Android resource ids are positive, so the initial -1 here means no case matched and the
        // result stays empty.
        if (resultId > 0) {
            errorMsg = BCLStringUtils.getString(resultId);
        }
        return errorMsg;
    }

    /**
     * tv扫码获取二维码信息
     */
    private void TVScanAuthQrCode() {
        if (null == qrBean || null == qrBean.getContent()) {
            BCLLog.e("TVScanAuthQrCode qrBean is null");
            return;
        }
        // Both callbacks hide this dialog first, so an empty reply or a parse exception does not
        // leave it showing.
        showMyProgressDialog();

        TDDataSDK.getInstance().TVScanAuthQrCode(qrBean.getContent().getAuthId(), qrBean.getContent().getAuthClientId(),
                AppMacro.getIdentifySoftType(), new TDDataSDKLisenter.listener() {

                    @Override
                    public void onSuccess(String buf) {
                        hiddenProgressDialog();
                        if (TextUtils.isEmpty(buf)) {
                            BCLLog.e("TVScanAuthQrCode tvScan success buf = null");
                            return;
                        }

                        try {
                            JSONObject object = new JSONObject(buf);
                            int result = object.getInt("ret");
                            // Any non-zero ret is a failure. Known codes show a dialog that closes
                            // the screen; unknown codes are only logged, leaving the screen open
                            // with the box locked.
                            if (result != UMTVAuthConstant.TV_SCAN_AUTH_QRCODE_ERROR_SUCCESS) { //获取失败

                                String errorMsg = getErrorMsg(result, -1);
                                if (TextUtils.isEmpty(errorMsg)) {
                                    BCLLog.e("TVScanAuthQrCode toast info = null");
                                } else {
                                    // The reply arrives through a callback, possibly after the
                                    // screen has begun finishing, so no dialog is attached to a
                                    // closing activity.
                                    if (!isFinishing()) {
                                        new AssOneBtnDialog(UMAuthActivity.this,
                                                () -> finish(),
                                                errorMsg).show();
                                    }
                                }
                            } else { //获取成功
                                // This flag is the only gate that onClick checks before letting
                                // the agreement box be ticked.
                                isAuthScanSuccess = true;
                            }
                        } catch (Exception e) {
                            BCLLog.e("TVScanAuthQrCode" + " error:" + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(int error) {
                        // A transport or SDK failure shows the network-error dialog; its listener
                        // closes the screen, so a new scan is needed to try again.
                        hiddenProgressDialog();
                        if (!isFinishing()) {
                            new AssOneBtnDialog(UMAuthActivity.this,
                                    () -> finish(),
                                    BCLStringUtils.getString(R.string.um_tv_net_error), BCLStringUtils.getString(R.string.um_tv_scan_retry)).show();
                        }
                    }
                });
    }

    /**
     * tv扫码给tv发起登录
     *
     * @param logType 1、确认登录，2、取消登录
     */
    private void TVScanAuthLogin(int logType) {
        if (null == qrBean || null == qrBean.getContent()) {
            BCLLog.e("TVScanAuthLogin qrBean is null");
            return;
        }

        // A missing user, an empty name or an encoding failure each return silently, with no
        // request sent and no message shown.
        User user = LoginUtils.getUserInfo(this);
        if (null == user) {
            BCLLog.e("TVScanAuthLogin user is null");
            return;
        }

        String name = AppMacro.getUserName(this, user);

        if (TextUtils.isEmpty(name)) {
            BCLLog.i("TVScanAuthLogin username is null");
            return;
        }
        String newName = name;
        //name需要转码

        try {
            newName = URLEncoder.encode(name, "utf-8");
            if (newName.contains("%40")) {
                newName = newName.replace("%40", "@");
            }
        } catch (Exception e) {
            BCLLog.e("TVScanAuthLogin" + " encode username error:" + e.getMessage());
            return;
        }

        // logType tells the server whether to confirm or cancel the TV login; the stored password
        // goes along with the encoded name.
        TDDataSDK.getInstance().TVScanAuthLogin(qrBean.getContent().getAuthId(), qrBean.getContent().getAuthClientId(),
                AppMacro.getIdentifySoftType(), logType, newName, user.getPassword(), new TDDataSDKLisenter.listener() {

                    @Override
                    public void onSuccess(String buf) {
                        hiddenProgressDialog();
                        if (TextUtils.isEmpty(buf)) {
                            BCLLog.e("TVScanAuthLogin success buf = null");
                            return;
                        }

                        try {
                            JSONObject object = new JSONObject(buf);
                            int result = object.getInt("ret");
                            // Passes the real logType, so ret 0 yields the confirm-success or
                            // cancel-success text rather than an empty string.
                            String errorMsg = getErrorMsg(result, logType);

                            if (TextUtils.isEmpty(errorMsg)) {
                                BCLLog.e("TVScanAuthLogin toast info = null");
                            } else {

                                // Only a successful confirm shows a toast and returns to the
                                // caller. A successful cancel and every known failure show a
                                // dialog whose button closes the screen.
                                if (result == UMTVAuthConstant.TV_SCAN_AUTH_QRCODE_ERROR_SUCCESS &&
                                        logType == UMTVAuthConstant.TV_AUTH_LOGIN) {
                                    ToastUtils.showShort(errorMsg);
                                    // The 1500 ms delay keeps the screen open while the toast
                                    // shows; posting through the button's view runs goMain on that
                                    // view's message queue.
                                    textAuthTV.postDelayed(() -> goMain(), 1500);
                                } else {
                                    if (!isFinishing()) {
                                        new AssOneBtnDialog(UMAuthActivity.this,
                                                () -> finish(),
                                                errorMsg).show();
                                    }
                                }

                            }
                        } catch (Exception e) {
                            BCLLog.e("TVScanAuthLogin" + " error:" + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(int error) {
                        hiddenProgressDialog();
                        if (!isFinishing()) {
                            new AssOneBtnDialog(UMAuthActivity.this,
                                    () -> finish(),
                                    BCLStringUtils.getString(R.string.um_tv_net_error), BCLStringUtils.getString(R.string.um_tv_scan_retry)).show();
                        }
                    }
                });
    }

    /**
     * Reports RESULT_OK with an empty intent to the activity that started this screen for a
     * result, then closes it.
     */
    private void goMain() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    private void dealQRCode(String content) {
        if (TextUtils.isEmpty(content)) {
            BCLLog.e("authActivity content = null");
            return;
        }

        try {
            // Strips newlines before decryption. A decrypt or JSON failure is only logged and
            // leaves qrBean null, which loadData then skips.
            content=content.replaceAll("\n","");
            qrBean = GsonUtils.fromJson(TDDataSDK.getInstance().aesDecrypt(content), UMQRAuthBean.class);
        } catch (Exception e) {
            BCLLog.e("auth ar aesDecrypt is error:" + e.getMessage());
        }
    }


    /**
     * Joins the read prefix, the agreement name, a separator and the privacy name, then makes both
     * names tappable links to the same protocol page with different tag values.
     */
    private void initReadAgree() {

        BCLLog.i(TAG_USER_MODULE, "initReadAgree start");

        String agreeText = BCLStringUtils.getString(R.string.um_register_agrement);
        String privacyText = BCLStringUtils.getString(R.string.um_privacy_agrement);

        String fullText = BCLStringUtils.format("%s%s%s%s",
                BCLStringUtils.getString(R.string.um_register_have_read),
                agreeText,
                BCLStringUtils.getString(R.string.cl_tips_content_three),
                privacyText);


        // lastIndexOf locates each name in the joined text; a -1 from either skips all spans.
        // Example: a 4-char prefix, a 6-char agreement name, a 1-char separator and an 8-char
        // privacy name give the agreement span 4 to 10 and the privacy span 11 to 19.
        int spanRegistAgree = fullText.lastIndexOf(agreeText);
        int spanPrivacyAgrement = fullText.lastIndexOf(privacyText);
        int spanRegistAgreeCount = agreeText.length();
        int spanPrivacyAgrementCount = privacyText.length();
        int endPoint = spanRegistAgree + spanRegistAgreeCount;
        int endPointPrivacy = spanPrivacyAgrement + spanPrivacyAgrementCount;

        SpannableStringBuilder spannedStr = new SpannableStringBuilder(fullText);

        if (spanRegistAgree >= 0 && spanPrivacyAgrement >= 0) {
            // Requires the privacy span to end after the agreement starts, so the colour span
            // below covers a non-empty range.
            if (endPointPrivacy > spanRegistAgree) {

                try {
                    spannedStr.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {

                            ((TextView) widget).setHighlightColor(getResources().getColor(android.R.color.transparent));

                            // The agreement link opens the protocol page with tag 2; the privacy
                            // link below uses tag 1.
                            ARouter.getInstance()
                                    .build("/lunchmodule/protocol/LoadHtmlActivity")
                                    .withInt("tag", 2)
                                    .navigation();
                        }

                    }, spanRegistAgree, endPoint, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                    spannedStr.setSpan(new ClickableSpan() {

                        @Override
                        public void onClick(View widget) {

                            ((TextView) widget).setHighlightColor(getResources().getColor(android.R.color.transparent));

                            ARouter.getInstance()
                                    .build("/lunchmodule/protocol/LoadHtmlActivity")
                                    .withInt("tag", 1)
                                    .navigation();
                        }

                    }, spanPrivacyAgrement, endPointPrivacy, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // One colour span runs from the agreement start through the privacy end, so
                    // the separator between the names is coloured as well.
                    spannedStr.setSpan(new ForegroundColorSpan(ThemeUtils.getThemeColor(UMAuthActivity.this, R.attr.Color_agreement)), spanRegistAgree, endPointPrivacy, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                } catch (Exception e) {
                    // A failure while adding spans is logged, and the plain text is still set
                    // below.
                    BCLLog.i(TAG_USER_MODULE, "initReadAgree exception:" + e.getMessage());
                    e.printStackTrace();
                }
            }
        }

        // 为TextView设置Spannable对象
        tvReadAgree.setMovementMethod(LinkMovementMethod.getInstance());
        // The LinkMovementMethod set just above is what routes taps to the ClickableSpans; without
        // it the spans would not respond.
        tvReadAgree.setText(spannedStr);
    }


    @Override
    public void onClick(View v) {
        // Dispatches on view id: the back button closes the screen, the checkbox toggles
        // agreement, and the two text buttons send cancel or confirm requests.
        int i = v.getId();
        if (i == R.id.btn_tb_left) {
            finish();
        } else if (i == R.id.rl_register_select) {
            //同意
            if (agreementSelect) {
                //改为未同意
                ivAgreeCheck.setImageResource(R.drawable.um_register_no_accept);
                agreementSelect = false;
            } else {
                //改为同意
                ivAgreeCheck.setImageResource(R.drawable.um_register_accept);
                agreementSelect = true;
            }

        } else if (i == R.id.img_auth_agree_select) {
            //扫码成功后才可以选中同意扫码登录
            if (isAuthScanSuccess) {
                //同意
                if (agreementSelect) {
                    //改为未同意
                    ivAgreeCheck.setImageResource(R.drawable.um_register_no_accept);
                    agreementSelect = false;
                } else {
                    //改为同意
                    ivAgreeCheck.setImageResource(R.drawable.um_register_accept);
                    agreementSelect = true;
                }

                // The buttons follow the box: ticked enables both, unticked disables both.
                updateBtnsEnable(agreementSelect);
            }

        } else if (i == R.id.text_cancel_auth) {
            // Drops rapid repeated taps so that a burst of taps sends a single cancel request.
            if (AppUtils.isContinuousClick()) {
                return;
            }

            TVScanAuthLogin(UMTVAuthConstant.TV_AUTH_CANCEL_LOGIN);

        } else if (i == R.id.text_auth_login) {

            // Drops rapid repeated taps so that a burst of taps sends a single confirm request.
            if (AppUtils.isContinuousClick()) {
                return;
            }
            TVScanAuthLogin(UMTVAuthConstant.TV_AUTH_LOGIN);

        }
    }

    /**
     * Restyles both action buttons. Confirm is switched with setEnabled, while cancel is switched
     * with setClickable, so the cancel view keeps its enabled state and only stops taking clicks.
     */
    private void updateBtnsEnable(boolean isEnable) {
        if (isEnable) {

            textAuthTV.setTextColor(getResources().getColor(R.color.um_white));
            textAuthTV.setBackgroundResource(R.drawable.bottom_big);
            textAuthTV.setEnabled(true);

            textCancelAuthTV.setTextColor(getResources().getColor(R.color.green_41D228));
            textCancelAuthTV.setBackgroundResource(R.drawable.um_logout_btn_bg);
            textCancelAuthTV.setClickable(true);

        } else {
            textAuthTV.setTextColor(getResources().getColor(R.color.um_login_default));
            textAuthTV.setBackgroundResource(R.drawable.bottom_big_unable);
            textAuthTV.setEnabled(false);

            textCancelAuthTV.setTextColor(getResources().getColor(R.color.colorTextHint));
            textCancelAuthTV.setBackgroundResource(R.drawable.um_btn_caancel_bg);
            textCancelAuthTV.setClickable(false);
        }
    }
}
