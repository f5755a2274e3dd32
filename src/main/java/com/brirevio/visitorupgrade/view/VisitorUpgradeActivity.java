/*
 * Drives a screen that turns a visitor account into a full account bound to a phone number or an
 * email address, collecting the account, a verification code and two password entries. The
 * activity is the view half of an MVP pair: taps and every text change are read from the fields
 * and forwarded to VisitorUpgradePresenter, which answers through the VisitorUpgradeContract.View
 * callbacks implemented here to enable buttons, show field errors, relabel the code button and
 * close the screen. Getting a code follows one of two paths: straight to the presenter, or through
 * an image-captcha dialog whose picture is requested, decoded and shown before the user's answer
 * is sent on. The visibility of the phone row decides which field supplies the account,
 * isRegisterType (1 phone, 2 email) tells the presenter which kind it is, and email accounts are
 * trimmed and lowercased the same way everywhere they are read.
 */
package com.brirevio.visitorupgrade.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.commonlibrary.common.bean.CountryInfoBean;
import com.mobile.commonlibrary.common.common.AnimConfig;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppPhoneNumberUtil;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.KeyBoardUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.utils.UserGetVerificationCodeManager;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.TDCustomCaptchaAlertView;
import com.mobile.opensdk.common.TDCommon;
import com.mobile.tddatasdk.event_bus.RefreshFavouriteGroupList;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;
import com.brirevio.login.R;
import com.brirevio.login.util.ShowMessage;
import com.brirevio.util.CheckPasswordStrength;
import com.brirevio.visitorupgrade.contract.VisitorUpgradeContract;
import com.brirevio.visitorupgrade.presenter.VisitorUpgradePresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class VisitorUpgradeActivity extends BaseActivity implements VisitorUpgradeContract.View, View.OnClickListener, TextWatcher {

    private static final int SAME_USER_VERIFY_REQUEST = 10;
    private TextView titleText;
    private LinearLayout llBack;
    private EditText phoneNumEdit, valicateCodeEdit;
    private EditText passwordFirstEdit, passwordSecondEdit, emailEdit;
    private LinearLayout getValicateCodeLL, agreementLL, llNormalAgree, llOmeAgree, llRegisterTypeSelect;
    private LinearLayout llRegisterCountryCode;
    private LinearLayout llRegisterByEmail;
    private LinearLayout llRegisterByPhone;
    private LinearLayout registerDetailLL;
    private TextView getValicateCodeText, findPasswordTipsText, registerText;
    private TextView tvCountryCode;
    private TextView tvPasswordLv;
    private TextView tvReadAgree, tvRegisterOemAgree, tvRegisterOemPrivacy;
    /**
     * Set in initPresenter and cleared in onDetach; onClick checks it first and ignores taps once
     * it is null.
     */
    private VisitorUpgradePresenter visitorUpgradePresenter;
    //是否点击过获取验证码
    private boolean startGetValicateCode = false;
    private RelativeLayout rlPhoneNumRegister, rlEmailRegister;
    private ImageView clearPhoneNumImg;
    //清除验证码的小叉叉
    private ImageView clearCodeImg, clearEmailImg;
    //显示密码的按钮
    private ImageView passowrdFirstShowImg, passwordSecondShowImg;
    //清除密码的小叉叉
    private ImageView passowrdFirstClearImg;
    //清除第二次密码的小叉叉
    private ImageView passwordSecondClearImg;
    /**
     * Set from the first password's strength result: true for codes 3001 and 3002, false for 1001
     * to 1003, and left unchanged for any other code.
     */
    private boolean addPasswordIsNotAllow;
    /**
     * Track whether each password field currently shows plain text; the eye buttons in onClick
     * flip these together with the field's transformation method and the icon tint.
     */
    private boolean firstPasswordShow = false;
    private boolean secondPasswordShow = false;
    private RelativeLayout viewRL;
    private ShowMessage showMessage;
    private ImageView registerSelectImg;
    private RelativeLayout registerSelectRL;
    /**
     * Read from the launching intent's "from" extra, 0 when absent, and handed to the presenter
     * with the title, code and register requests.
     */
    private int from = 0;//界面来源
    private RelativeLayout rlRegisterOemAgree, rlRegisterOemPrivacy;
    private ImageView ivRegisterOemAgree, ivRegisterOemPrivacy;
    /**
     * Account type sent to the presenter: 1 once the phone tab is picked or initPhoneView runs, 2
     * for the email tab, which is also the starting value.
     */
    private int isRegisterType = 2;
    private boolean isFromUnlockBridge;
    private UserGetVerificationCodeManager userGetVerificationCodeManager;//获取验证码的管理类
    /**
     * Built in initVariables; stays null when the intent or its extras are missing, which is why
     * every captcha helper below checks it first.
     */
    private TDCustomCaptchaAlertView tdCustomCaptchaAlertView;
    /**
     * Set on both get-code paths; once true, the back arrow and the back key ask for confirmation
     * before the screen closes.
     */
    private boolean isGetVerify = false;//表示用户已经点击过获取验证码按钮

    /**
     * Both early returns also skip initCapchaAlertView, leaving the captcha dialog and the code
     * manager null; onClick then treats the image check as not needed and asks the presenter for a
     * code directly.
     */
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
        // getInt and getBoolean fall back to 0 and false when a key is missing from the extras.
        from = bundle.getInt("from");
        isFromUnlockBridge = bundle.getBoolean("isFromBack");
        initCapchaAlertView();
    }

    /**
     * Wires every clickable view to onClick and all five text fields to afterTextChanged, which
     * re-evaluates the whole form on each edit.
     */
    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
        clearPhoneNumImg.setOnClickListener(this);
        clearEmailImg.setOnClickListener(this);
        clearCodeImg.setOnClickListener(this);
        getValicateCodeLL.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so the get-code and register buttons are
        // disabled after it; updateGetValicateCodeColor and updateRegisterColor turn them on
        // later.
        getValicateCodeLL.setClickable(false);
        registerText.setOnClickListener(this);
        registerText.setClickable(false);
        phoneNumEdit.addTextChangedListener(this);
        emailEdit.addTextChangedListener(this);
        valicateCodeEdit.addTextChangedListener(this);
        registerSelectRL.setOnClickListener(this);
        rlRegisterOemAgree.setOnClickListener(this);
        rlRegisterOemPrivacy.setOnClickListener(this);
        viewRL.setOnClickListener(this);
        passowrdFirstShowImg.setOnClickListener(this);
        passowrdFirstClearImg.setOnClickListener(this);
        passwordSecondShowImg.setOnClickListener(this);
        passwordSecondClearImg.setOnClickListener(this);
        // Returning null keeps the inserted text and returning an empty string drops it; only the
        // inserted chunk s is checked, so a paste that fails CheckInput.checkUserPwd is discarded
        // as a whole.
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence s, int i, int i1, Spanned spanned, int i2, int i3) {
                if (CheckInput.checkUserPwd(s.toString())) {
                    return null;
                }
                return "";
            }
        };
        // setFilters replaces the whole filter array, so a later setFilters call on these fields,
        // as in loadData, takes the place of this filter rather than adding to it.
        passwordFirstEdit.setFilters(new InputFilter[]{inputFilter});
        passwordSecondEdit.setFilters(new InputFilter[]{inputFilter});
        passwordFirstEdit.addTextChangedListener(this);
        passwordSecondEdit.addTextChangedListener(this);
        llRegisterCountryCode.setOnClickListener(this);
        llRegisterByEmail.setOnClickListener(this);
        llRegisterByPhone.setOnClickListener(this);

    }

    @Override
    protected void initPresenter() {
        // The same activity is passed twice to the presenter; onDetach releases the presenter
        // again.
        visitorUpgradePresenter = new VisitorUpgradePresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.um_user_register_activity;
    }

    /**
     * Binds every view by id; it has to run before addListener and loadData, which use these
     * fields without null checks.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        llBack = findViewById(R.id.ll_back);
        TextView textTitle = findViewById(R.id.text_title);
        textTitle.setVisibility(View.INVISIBLE);
        clearPhoneNumImg = findViewById(R.id.img_register_phone_num_clear);
        clearCodeImg = findViewById(R.id.img_register_valicate_code_clear);
        clearEmailImg = findViewById(R.id.img_register_email_clear);
        titleText = findViewById(R.id.txt_register_title);
        findPasswordTipsText = findViewById(R.id.txt_register_find_password_tips);
        phoneNumEdit = findViewById(R.id.edt_register_phone_num);
        valicateCodeEdit = findViewById(R.id.edt_register_valicate_code);
        getValicateCodeLL = findViewById(R.id.ll_register_get_valicate_code);
        getValicateCodeText = findViewById(R.id.text_register_get_valicate_code);
        registerDetailLL = findViewById(R.id.ll_register_detail);
        registerText = findViewById(R.id.text_register);
        registerSelectImg = findViewById(R.id.img_register_select);
        registerSelectRL = findViewById(R.id.rl_register_select);
        tvReadAgree = findViewById(R.id.tv_read_agree);
        agreementLL = findViewById(R.id.ll_register_agreement);
        llNormalAgree = findViewById(R.id.ll_normal_agree);
        llOmeAgree = findViewById(R.id.ll_ome_agree);
        rlRegisterOemAgree = findViewById(R.id.rl_register_oem_agree);
        ivRegisterOemAgree = findViewById(R.id.iv_register_oem_agree);
        tvRegisterOemAgree = findViewById(R.id.tv_register_oem_agree);
        rlRegisterOemPrivacy = findViewById(R.id.rl_register_oem_privacy);
        ivRegisterOemPrivacy = findViewById(R.id.iv_register_oem_privacy);
        tvRegisterOemPrivacy = findViewById(R.id.tv_register_oem_privacy);
        viewRL = findViewById(R.id.rl_view);
        showMessage = new ShowMessage(this);
        // Keeps the soft keyboard closed when the screen opens, until the user taps a field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        passowrdFirstShowImg = findViewById(R.id.img_password_first_show);
        passowrdFirstClearImg = findViewById(R.id.img_password_first_clear);
        passwordSecondShowImg = findViewById(R.id.img_password_second_show);
        passwordSecondClearImg = findViewById(R.id.img_password_second_clear);
        passwordFirstEdit = findViewById(R.id.edt_password);
        passwordSecondEdit = findViewById(R.id.edt_password_second);
        llRegisterCountryCode = findViewById(R.id.ll_register_phone_code);
        tvCountryCode = findViewById(R.id.tv_country_code);
        emailEdit = findViewById(R.id.edt_register_email);
        llRegisterTypeSelect = findViewById(R.id.ll_register_type_select);
        llRegisterByEmail = findViewById(R.id.ll_register_type_email);
        llRegisterByPhone = findViewById(R.id.ll_register_type_phone);
        imgLoginByPhone = findViewById(R.id.img_login_type_phone);
        imgLoginByEmail = findViewById(R.id.img_login_type_email);
        rlPhoneNumRegister = findViewById(R.id.ll_phone_num_register);
        rlEmailRegister = findViewById(R.id.ll_email_register);
        imgPasswordlevel = findViewById(R.id.img_password_level);
        tvPasswordLv = findViewById(R.id.tv_password_lv);
    }

    /**
     * Fills the fixed texts, asks the presenter for the title that matches from and
     * isRegisterType, and picks one of two agreement layouts.
     */
    @Override
    protected void loadData() {
        titleText.setText(BCLStringUtils.getString(R.string.um_visitor_upgrade_official_account));
        findPasswordTipsText.setVisibility(View.GONE);
        agreementLL.setVisibility(View.VISIBLE);
        registerText.setText(BCLStringUtils.getString(R.string.um_cancel_finish));
        visitorUpgradePresenter.setTitle(from, isRegisterType);
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Inserted text that LimitInputemojiFilter flags is dropped entirely; anything
                // else passes unchanged.
                if (CheckInput.LimitInputemojiFilter(source, start, end)) {
                    return "";
                }
                return null;
            }
        };

        // These calls overwrite any filter array already on the password fields, so after this
        // runs only the emoji filter applies to them.
        passwordFirstEdit.setFilters(new InputFilter[]{filter});
        passwordSecondEdit.setFilters(new InputFilter[]{filter});
        //OEM版本
        if (AppMacro.APP_VERSION_TYPE == 5) {
            // Type 5 shows two separate checkboxes toggled through rl_register_oem_agree and
            // rl_register_oem_privacy; any other type shows one combined line and checkbox toggled
            // through rl_register_select.
            llNormalAgree.setVisibility(View.GONE);
            llOmeAgree.setVisibility(View.VISIBLE);
            initOemReadAgree();
        } else {
            llNormalAgree.setVisibility(View.VISIBLE);
            llOmeAgree.setVisibility(View.GONE);
            initReadAgree();
        }
    }

    /**
     * Builds two texts, each a lead-in, a document name, a line break and the same name again, and
     * turns only the second copy into a themed link. With a lead-in of 11 characters and a name of
     * 14, the spaced form is 11+1+14+1+14 = 41 long; lastIndexOf returns 27, so the span covers 27
     * to 41 on the second line. The first text opens its document with tag 1, the second with tag
     * 2, each passing its name as the title.
     */
    private void initOemReadAgree() {
        String myAgreement = BCLStringUtils.getString(R.string.um_privacy_policy);
        // Formatting with a bare "%s" yields the same string, so the lookup below finds the copy
        // placed after the line break.
        String finalMyAgreementClick = BCLStringUtils.format("%s", myAgreement);
        String finalText;
        // When getCurAppLuaType returns 1 or 2 the lead-in and the name are joined with no space;
        // any other value puts one space between them.
        if (TDCommon.getInstance().getCurAppLuaType() == 1 || TDCommon.getInstance().getCurAppLuaType() == 2) {
            finalText = BCLStringUtils.format("%s%s\n%s", BCLStringUtils.getString(R.string.um_register_have_read), myAgreement, finalMyAgreementClick);
        } else {
            finalText = BCLStringUtils.format("%s %s\n%s", BCLStringUtils.getString(R.string.um_register_have_read), myAgreement, finalMyAgreementClick);
        }
        // lastIndexOf matters because the name occurs twice; indexOf would link the first-line
        // copy instead.
        int myAgreementLastIndex = finalText.lastIndexOf(finalMyAgreementClick);

        int myAgreementAllLength = myAgreementLastIndex + finalMyAgreementClick.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(finalText);
        if (myAgreementLastIndex >= 0) {
            try {
                // Each click first sets a transparent highlight color, so the tapped link gets no
                // visible highlight, then opens the protocol page through ARouter.
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        ((TextView)view).setHighlightColor(getResources().getColor(android.R.color.transparent));
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity")
                                .withString("title", finalMyAgreementClick)
                                .withInt("tag", 1)
                                .navigation();
                    }
                }, myAgreementLastIndex, myAgreementAllLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The color span covers exactly the same range as the click span, so only the
                // linked copy is tinted.
                builder.setSpan(new ForegroundColorSpan(ThemeUtils.getThemeColor(this, R.attr.Color_agreement)),
                        myAgreementLastIndex, myAgreementAllLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // LinkMovementMethod is what routes taps to the ClickableSpan; without it the text would
        // be tinted but not respond to touch.
        tvRegisterOemAgree.setMovementMethod(LinkMovementMethod.getInstance());
        tvRegisterOemAgree.setText(builder);

        String privacy = BCLStringUtils.getString(R.string.um_register_agrement);

        String finalPrivacyClick = BCLStringUtils.format("%s", privacy);
        String text2;
        if (TDCommon.getInstance().getCurAppLuaType() == 1 || TDCommon.getInstance().getCurAppLuaType() == 2) {
            text2 = BCLStringUtils.format("%s%s\n%s", BCLStringUtils.getString(R.string.um_register_have_read), privacy, finalPrivacyClick);
        } else {
            text2 = BCLStringUtils.format("%s %s\n%s", BCLStringUtils.getString(R.string.um_register_have_read), privacy, finalPrivacyClick);
        }
        // The second text repeats the same scheme with um_register_agrement, linking only its
        // second occurrence and opening it with tag 2.
        int privacyLastIndex = text2.lastIndexOf(finalPrivacyClick);

        int privacyAllLength = privacyLastIndex + finalPrivacyClick.length();
        SpannableStringBuilder builder2 = new SpannableStringBuilder(text2);
        if (privacyLastIndex >= 0) {
            try {
                builder2.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        ((TextView)view).setHighlightColor(getResources().getColor(android.R.color.transparent));
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity")
                                .withString("title", finalPrivacyClick)
                                .withInt("tag", 2)
                                .navigation();
                    }
                }, privacyLastIndex, privacyAllLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder2.setSpan(new ForegroundColorSpan(ThemeUtils.getThemeColor(this, R.attr.Color_agreement)),
                        privacyLastIndex, privacyAllLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        tvRegisterOemPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        tvRegisterOemPrivacy.setText(builder2);

    }

    /**
     * Builds one line of lead-in, register agreement, joiner and privacy agreement, with its own
     * link on each document name. With parts of lengths 10, 8, 3 and 6 the text is 27 long, the
     * register link covers 10 to 18, the privacy link 21 to 27, and a single color span runs from
     * 10 to 27, so the joiner between the two links is tinted as well.
     */
    private void initReadAgree() {
        String registerAgreement = BCLStringUtils.getString(R.string.um_register_agrement);
        String privacyAgreement = BCLStringUtils.getString(R.string.um_privacy_agrement);
        String firstText = BCLStringUtils.getString(R.string.um_register_have_read);
        String secondText = BCLStringUtils.getString(R.string.cl_tips_content_three);
        String text = BCLStringUtils.format("%s%s%s%s", firstText, registerAgreement, secondText, privacyAgreement);
        int startIndex = text.lastIndexOf(registerAgreement);
        int startIndex2 = text.lastIndexOf(privacyAgreement);
        int endIndex = startIndex + registerAgreement.length();
        int endIndex2 = startIndex2 + privacyAgreement.length();
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        // Both names must be found and the privacy link must end after the register link starts;
        // otherwise the line is shown as plain text with no links.
        if (startIndex >= 0 && startIndex2 >= 0 && endIndex2 > startIndex) {
            try {
                style.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        ((TextView)view).setHighlightColor(getResources().getColor(android.R.color.transparent));
                        // The register agreement opens with tag 2, as um_register_agrement does in
                        // initOemReadAgree, and the privacy agreement with tag 1; no title extra
                        // is passed on this layout.
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 2).navigation();
                    }
                }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        ((TextView)view).setHighlightColor(getResources().getColor(android.R.color.transparent));
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 1).navigation();
                    }
                }, startIndex2, endIndex2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new ForegroundColorSpan(ThemeUtils.getThemeColor(this, R.attr.Color_agreement)),
                        startIndex, endIndex2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        tvReadAgree.setMovementMethod(LinkMovementMethod.getInstance());
        tvReadAgree.setText(style);
    }

    /**
     * 初始化图形验证码弹窗
     */
    private void initCapchaAlertView() {
        // The code manager is created only once, while the dialog and its delegate are built anew
        // on each call.
        if (userGetVerificationCodeManager == null) {
            userGetVerificationCodeManager = new UserGetVerificationCodeManager(this);
        }
        tdCustomCaptchaAlertView = new TDCustomCaptchaAlertView(this, R.style.dialog);
        // Back presses and outside taps do not dismiss the dialog; hideCapchaAlertView closes it,
        // which updateValicateCode calls when the presenter relabels the code button.
        tdCustomCaptchaAlertView.setCancelable(false);
        tdCustomCaptchaAlertView.setDeleget(new TDCustomCaptchaAlertView.TDCustomCaptchaAlertViewDelegate() {
            @Override
            public void onClickSureBtn(String imageCaptchaId, String imageCaptchaCode) {
                // On confirming the image code, a code counts as requested, the account comes from
                // whichever field is visible, the statistic is logged, and both captcha values
                // plus the country code go to the presenter.
                isGetVerify = true;
                String account;
                String codeType = tvCountryCode.getText().toString().trim();
                if (rlPhoneNumRegister.getVisibility() == View.VISIBLE) {
                    StatisticManager.getInstance().onEvent(VisitorUpgradeActivity.this, "sms_get_code", "Tourist account upgrade");
                    account = phoneNumEdit.getText().toString().trim();
                } else {
                    StatisticManager.getInstance().onEvent(VisitorUpgradeActivity.this, "email_get_code", "Tourist account upgrade");
                    account = emailEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(account)) {
                        account = account.toLowerCase();
                    }
                }
                if (visitorUpgradePresenter != null) {
                    visitorUpgradePresenter.onClickGetValicateCodeAfterGetImageCaptchaCode(imageCaptchaId, imageCaptchaCode, from, account, isRegisterType, codeType);
                }
            }

            @Override
            public void onClickImageCodeBtn() {
                // Asks for a new image for the same account.
                getImageCaptchaCode();
            }

        });
    }

    /**
     * 展示图形验证码
     */
    private void showCapchaAlertView() {
        // The isShowing guard keeps repeated get-code taps from calling show on a dialog already
        // on screen.
        if (tdCustomCaptchaAlertView != null && !tdCustomCaptchaAlertView.isShowing()) {
            tdCustomCaptchaAlertView.show();
        }
    }

    /**
     * 关闭图形验证码弹窗
     */
    @Override
    public void hideCapchaAlertView() {
        if (tdCustomCaptchaAlertView != null && tdCustomCaptchaAlertView.isShowing()) {
            tdCustomCaptchaAlertView.dismiss();
        }
    }

    /**
     * 展示图形验证码输入框错误样式
     */
    @Override
    public void showIdentifyCodeInputError() {
        // Has no effect once the dialog is closed, since the error style belongs to the dialog's
        // input.
        if (tdCustomCaptchaAlertView != null && tdCustomCaptchaAlertView.isShowing()) {
            tdCustomCaptchaAlertView.showIdentifyCodeInputError();
        }
    }

    /**
     * 刷新图形验证码
     */
    private void refreshCapchaCodeImage(Bitmap imageCode, String imageCodeId, String captchaKey) {
        // A picture that arrives while the dialog is hidden is dropped, not stored for the next
        // show.
        if (tdCustomCaptchaAlertView != null && tdCustomCaptchaAlertView.isShowing()) {
            tdCustomCaptchaAlertView.refreshCodeImage(imageCode, imageCodeId, captchaKey);
        }
    }

    /**
     * 请求图形验证码
     */
    private void getImageCaptchaCode() {
        // With no presenter, or with an empty account, no image request is sent.
        if (visitorUpgradePresenter == null) {
            return;
        }
        String account = "";
        if (rlPhoneNumRegister.getVisibility() == View.VISIBLE) {
            if (phoneNumEdit != null) {
                account = phoneNumEdit.getText().toString().trim();
            }
        } else {
            if (emailEdit != null) {
                account = emailEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(account)) {
                    account = account.toLowerCase();
                }
            }
        }
        if (!TextUtils.isEmpty(account)) {
            visitorUpgradePresenter.getImageCaptchaCode(account);
        }
    }

    /**
     * 请求图形验证码成功回调
     */
    @Override
    public void onGetImageQRCodeSuccess(String imageCaptchaId, String imageCaptchaBase64, String captchaKey) {
        // Both the id and the image text must be non-empty; the text is NO_WRAP Base64, decoded to
        // bytes and then to a Bitmap, which is null when the bytes are not an image BitmapFactory
        // can read.
        if (!TextUtils.isEmpty(imageCaptchaId) && !TextUtils.isEmpty(imageCaptchaBase64)) {
            byte[] decode = Base64.decode(imageCaptchaBase64, Base64.NO_WRAP);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
            refreshCapchaCodeImage(bitmap, imageCaptchaId, captchaKey);
        }
    }

    /**
     * 请求图形验证码失败回调
     */
    @Override
    public void onGetImageQRCodeFail() {
        // Only a toast is shown; the dialog stays open, so the user can ask for another image.
        ToastUtils.showShort(BCLStringUtils.getString(R.string.um_get_image_code_error));
    }

    @Override
    protected void onDetach() {
        // After this the presenter is null, and onClick logs and returns on any later tap.
        if (visitorUpgradePresenter != null) {
            visitorUpgradePresenter.onDetach();
            visitorUpgradePresenter = null;
        }
    }

    @Override
    public void showPhoneNumMessage(String message) {
        // Anchors the message under whichever account field is visible.
        showMessage.showMessage(rlPhoneNumRegister.getVisibility() == View.VISIBLE ? phoneNumEdit : emailEdit);
        showMessage.setMessageText(message);
    }

    @Override
    public void showCodeMessage(String message) {
        showMessage.showMessage(valicateCodeEdit);
        showMessage.setMessageText(message);
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void onClick(View v) {
        // Every branch below needs the presenter, so taps after onDetach are ignored here.
        if (visitorUpgradePresenter == null) {
            BCLLog.e("umUserRegisterPresenter == null");
            return;
        }
        String account;
        String valicateCode;
        int id = v.getId();
        if (id == R.id.ll_back) {
            // Once a code has been requested, leaving goes through the confirmation dialog; before
            // that the screen simply closes.
            if (isGetVerify) {
                onClickBack();
            } else {
                finish();
            }
        } else if (id == R.id.rl_register_oem_agree) {
            if (visitorUpgradePresenter != null) {
                // Flips the agreement flag and passes the privacy flag through unchanged; the next
                // branch does the reverse, so the presenter always receives both values.
                visitorUpgradePresenter.selectAgremenet(!visitorUpgradePresenter.getIsAgreeSelect(), visitorUpgradePresenter.getIsPrivacySelect());
            }
        } else if (id == R.id.rl_register_oem_privacy) {
            if (visitorUpgradePresenter != null) {
                visitorUpgradePresenter.selectAgremenet(visitorUpgradePresenter.getIsAgreeSelect(), !visitorUpgradePresenter.getIsPrivacySelect());
            }
        } else if (id == R.id.rl_view) {
            // Only the phone and code fields are asked to hide the keyboard here.
            KeyBoardUtils.closeKeybord(phoneNumEdit, this);
            KeyBoardUtils.closeKeybord(valicateCodeEdit, this);
        } else if (id == R.id.img_register_phone_num_clear) {
            phoneNumEdit.setText("");
        } else if (id == R.id.img_register_email_clear) {
            emailEdit.setText("");
        } else if (id == R.id.img_register_valicate_code_clear) {
            valicateCodeEdit.setText("");
        } else if (id == R.id.ll_register_get_valicate_code) {
            BCLLog.i("\u3010BCLI-UserModule\u3011", "onClick ll_register_get_valicate_code start");
            KeyBoardUtils.closeKeybord(phoneNumEdit, this);
            KeyBoardUtils.closeKeybord(emailEdit, this);
            KeyBoardUtils.closeKeybord(valicateCodeEdit, this);
            // The image-captcha path is taken only when both AppUtils.getIsSupportImageCode and
            // the manager's isNeedImageCodeCheck are true; otherwise the presenter is asked for a
            // code directly.
            boolean isSupportImageCodeH5 = AppUtils.getIsSupportImageCode(this);
            if (rlPhoneNumRegister.getVisibility() == View.VISIBLE) {
                account = phoneNumEdit.getText().toString().trim();
            } else {
                account = emailEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(account)) {
                    account = account.toLowerCase();
                }
            }
            boolean isNeedImageCodeFromNet = false;
            if (userGetVerificationCodeManager != null) {
                isNeedImageCodeFromNet = userGetVerificationCodeManager.isNeedImageCodeCheck(this);
            }
            if (isSupportImageCodeH5 && isNeedImageCodeFromNet) {
                // The account is checked before any image request, so an account that fails
                // checkPhoneNumOrEmail never opens the dialog.
                if (visitorUpgradePresenter != null && !visitorUpgradePresenter.checkPhoneNumOrEmail(account, isRegisterType)) {
                    BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickGetValicateCode end checkPhoneNumOrEmail");
                    return;
                }
                // The image is requested before the dialog is shown; refreshCapchaCodeImage fills
                // it in only if the dialog is on screen when the response is handled.
                getImageCaptchaCode();
                showCapchaAlertView();
            } else {
                isGetVerify = true;
                if (userGetVerificationCodeManager != null) {
                    // The direct path syncs user info through the code manager before requesting
                    // the code; the captcha path does not do this here.
                    userGetVerificationCodeManager.syncUserInfo(this);
                }
                // The country code text is read and sent whatever the account type is.
                String countryCode = tvCountryCode.getText().toString().trim();
                if (rlPhoneNumRegister.getVisibility() == View.VISIBLE) {
                    StatisticManager.getInstance().onEvent(this, "sms_get_code", "Tourist account upgrade");
                } else {
                    StatisticManager.getInstance().onEvent(this, "email_get_code", "Tourist account upgrade");
                }
                if (visitorUpgradePresenter != null) {
                    visitorUpgradePresenter.onClickGetValicateCode(from, account, isRegisterType, countryCode);
                }
            }
            BCLLog.i("\u3010BCLI-UserModule\u3011", "onClick ll_register_get_valicate_code end");
        } else if (id == R.id.text_register) {
            BCLLog.i("\u3010BCLI-UserModule\u3011", "onClick text_register start");
            // The account is built exactly as in afterTextChanged, so the value checked while
            // typing matches the value submitted.
            if (rlPhoneNumRegister.getVisibility() == View.VISIBLE) {
                account = phoneNumEdit.getText().toString().trim();
            } else {
                account = emailEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(account)) {
                    account = account.toLowerCase();
                }
            }
            valicateCode = valicateCodeEdit.getText().toString().trim();
            String countryCode = tvCountryCode.getText().toString().trim();
            if (visitorUpgradePresenter != null) {
                // The passwords are not part of this call; goToSetPassWordActivity reads them when
                // the presenter calls it.
                visitorUpgradePresenter.onClickRegister(account, valicateCode, from, isRegisterType, countryCode);
            }
            BCLLog.i("\u3010BCLI-UserModule\u3011", "onClick text_register end");
        } else if (id == R.id.rl_register_select) {
            if (visitorUpgradePresenter != null) {
                // The single combined checkbox uses the no-argument selectAgremenet, unlike the
                // OEM pair above.
                visitorUpgradePresenter.selectAgremenet();
            }
        } else if (id == R.id.img_password_first_show) {
            // Hides or shows the first password, puts the cursor back at the end of the text after
            // the switch, and tints the eye icon while the text is visible; the second field below
            // follows the same steps.
            if (firstPasswordShow) {
                passwordFirstEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordFirstEdit.setSelection(passwordFirstEdit.getText().toString().length());
                firstPasswordShow = false;
                passowrdFirstShowImg.clearColorFilter();
            } else {
                passwordFirstEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passwordFirstEdit.setSelection(passwordFirstEdit.getText().toString().length());
                firstPasswordShow = true;
                passowrdFirstShowImg.setColorFilter(ThemeUtils.getThemeColor(this, R.attr.Style_Color));
            }
        } else if (id == R.id.img_password_second_show) {
            if (secondPasswordShow) {
                passwordSecondEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordSecondEdit.setSelection(passwordSecondEdit.getText().toString().length());
                secondPasswordShow = false;
                passwordSecondShowImg.clearColorFilter();
            } else {
                passwordSecondEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passwordSecondEdit.setSelection(passwordSecondEdit.getText().toString().length());
                secondPasswordShow = true;
                passwordSecondShowImg.setColorFilter(ThemeUtils.getThemeColor(this, R.attr.Style_Color));
            }
        } else if (id == R.id.img_password_first_clear) {
            passwordFirstEdit.setText("");
        } else if (id == R.id.img_password_second_clear) {
            passwordSecondEdit.setText("");
        } else if (id == R.id.ll_register_phone_code) {
            // navigation with a request code starts the picker for a result, which
            // onActivityResult reads under REQUEST_SELECT_COUNTRY_CODE.
            ARouter.getInstance()
                    .build("/minemodule/codeselection/MMCountryCodeSelectionActivity")
                    .navigation(this, REQUEST_SELECT_COUNTRY_CODE);
        } else if (id == R.id.ll_register_type_phone) {
            // Phone tab: swaps the icons and the highlighted background, sets type 1, then shows
            // the phone layout with a country code.
            imgLoginByPhone.setImageResource(R.drawable.um_login_type_phone_select);
            imgLoginByEmail.setImageResource(R.drawable.um_login_type_email_nomal);
            llRegisterByPhone.setBackground(getResources().getDrawable(R.drawable.um_login_select_type_bg));
            llRegisterByEmail.setBackground(null);
            isRegisterType = 1;
            initGJPhoneView();
        } else if (id == R.id.ll_register_type_email) {
            // Email tab: the mirror of the phone branch, setting type 2 before showing the email
            // layout.
            imgLoginByEmail.setImageResource(R.drawable.um_login_type_email_select);
            imgLoginByPhone.setImageResource(R.drawable.um_login_type_phone_nomal);
            llRegisterByEmail.setBackground(getResources().getDrawable(R.drawable.um_login_select_type_bg));
            llRegisterByPhone.setBackground(null);
            isRegisterType = 2;
            initEmailView();
        }
    }

    /**
     * Shared by all five fields, so each keystroke re-reads the whole form rather than only the
     * field that changed: it forwards the trimmed values to the presenter, refreshes the get-code
     * button unless it is held, redraws the strength meter and shows each clear icon only while
     * its field is non-empty.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        String account;
        String validateCode;
        String firstPassword;
        String secondPassword;
        boolean isPhone = rlPhoneNumRegister.getVisibility() == View.VISIBLE;
        if (isPhone) {
            account = phoneNumEdit.getText().toString().trim();
        } else {
            account = emailEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(account)) {
                account = account.toLowerCase();
            }
        }
        validateCode = valicateCodeEdit.getText().toString().trim();
        firstPassword = passwordFirstEdit.getText().toString().trim();
        secondPassword = passwordSecondEdit.getText().toString().trim();
        // textIsNotNull gets trimmed values; a field holding only spaces reaches it as an empty
        // string.
        visitorUpgradePresenter.textIsNotNull(account, validateCode, firstPassword, secondPassword);
        if (!startGetValicateCode) {
            // The get-code button is enabled as soon as the account is non-empty; here the account
            // is checked only for emptiness.
            updateGetValicateCodeColor(!TextUtils.isEmpty(account));
        }
        CheckPasswordStrength checkPasswordStrength = new CheckPasswordStrength();
        // The strength meter reads the untrimmed first password, while its clear icon below uses
        // the trimmed one: a password of three spaces shows a strength label but no clear icon.
        if (passwordFirstEdit.getText().toString().equals("")) {
            imgPasswordlevel.setImageResource(R.mipmap.um_password_lv_default);//mima-huise
            tvPasswordLv.setVisibility(View.GONE);
        } else {
            tvPasswordLv.setVisibility(View.VISIBLE);
            // 3001 and 3002 show as not allowed, 1001 to 1003 as weak, medium and strong; any
            // other code leaves the image and label from the previous keystroke.
            switch (checkPasswordStrength.checkPassword(passwordFirstEdit.getText().toString())) {
                case 3001:
                case 3002:
                    imgPasswordlevel.setImageResource(R.mipmap.um_password_lv_default);
                    tvPasswordLv.setTextColor(getResources().getColor(R.color.red));
                    tvPasswordLv.setText(BCLStringUtils.getString(R.string.um_strength_status_not_allow));
                    addPasswordIsNotAllow = true;
                    break;
                case 1001:
                    imgPasswordlevel.setImageResource(R.mipmap.um_password_lv_low);
                    tvPasswordLv.setTextColor(getResources().getColor(R.color.red));
                    tvPasswordLv.setText(BCLStringUtils.getString(R.string.um_strength_status_weak));
                    addPasswordIsNotAllow = false;
                    break;
                case 1002:
                    imgPasswordlevel.setImageResource(R.mipmap.um_password_lv_mi);
                    tvPasswordLv.setTextColor(ThemeUtils.getThemeColor(this, R.attr.Color_password_yellow));
                    tvPasswordLv.setText(BCLStringUtils.getString(R.string.um_strength_status_medium));
                    addPasswordIsNotAllow = false;
                    break;
                case 1003:
                    imgPasswordlevel.setImageResource(R.mipmap.um_password_lv_hi);
                    tvPasswordLv.setTextColor(ThemeUtils.getThemeColor(this, R.attr.Color_icon_green));
                    tvPasswordLv.setText(BCLStringUtils.getString(R.string.um_strength_status_strong));
                    addPasswordIsNotAllow = false;
                    break;
                default:
                    break;
            }
        }
        if (isPhone) {
            if (!TextUtils.isEmpty(account)) {
                clearPhoneNumImg.setVisibility(View.VISIBLE);
            } else {
                clearPhoneNumImg.setVisibility(View.GONE);
            }
        } else {
            if (!TextUtils.isEmpty(account)) {
                clearEmailImg.setVisibility(View.VISIBLE);
            } else {
                clearEmailImg.setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(validateCode)) {
            clearCodeImg.setVisibility(View.VISIBLE);
        } else {
            clearCodeImg.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(firstPassword)) {
            passowrdFirstClearImg.setVisibility(View.VISIBLE);
        } else {
            passowrdFirstClearImg.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(secondPassword)) {
            passwordSecondClearImg.setVisibility(View.VISIBLE);
        } else {
            passwordSecondClearImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Deletes the favourite groups stored locally, flags that the list has to be fetched from the
     * web again, and posts RefreshFavouriteGroupList on the default EventBus.
     */
    private void noticeFavouriteGroupListRefresh() {
        TDDataSDK.getInstance().removeAllFavouriteGroupInDB();
        AppUtils.setNeedRefreshFavoriteGroupListFromWeb(getBaseContext(), true);
        EventBus.getDefault().post(new RefreshFavouriteGroupList());
    }

    /**
     * Called by the presenter with the button label and whether the button is held: true stores
     * the hold, greys the button and blocks taps, false frees it. Either way the captcha dialog
     * closes. An empty label returns early and changes nothing.
     */
    @Override
    public void updateValicateCode(String time, boolean isHover) {
        if (TextUtils.isEmpty(time)) {
            BCLLog.e("TextUtils.isEmpty(text)");
            return;
        }
        if (getValicateCodeText == null) {
            BCLLog.e("getValicateCodeText == null");
            return;
        }
        startGetValicateCode = isHover;
        getValicateCodeText.setText(time);
        updateGetValicateCodeColor(!isHover);
        hideCapchaAlertView();
    }

    /**
     * Phone layout without the country picker: digits only, and while the field has focus each
     * inserted chunk is replaced by AppPhoneNumberUtil's correctText result. Filters run in array
     * order, so the 11-character limit applies to the corrected text. Unlike initGJPhoneView and
     * initEmailView, it sets isRegisterType itself.
     */
    @Override
    public void initPhoneView() {
        rlPhoneNumRegister.setVisibility(View.VISIBLE);
        rlEmailRegister.setVisibility(View.GONE);
        llRegisterCountryCode.setVisibility(View.GONE);
        phoneNumEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        InputFilter manhuaInputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (phoneNumEdit.isFocused()) {
                    return AppPhoneNumberUtil.getInstance().correctText(VisitorUpgradeActivity.this, source);
                }
                return null;
            }
        };
        phoneNumEdit.setFilters(new InputFilter[]{manhuaInputFilter, new InputFilter.LengthFilter(11)});
        phoneNumEdit.setHint(BCLStringUtils.getString(R.string.um_register_phone_num));
        findPasswordTipsText.setText(BCLStringUtils.getString(R.string.um_register_find_password_tips_china));
        isRegisterType = 1;
    }

    /**
     * Shows the email field and, where AreaUtil.isSupportGjPhone allows, the phone/email tab bar;
     * isRegisterType is left as it is, which is why the email tab's branch in onClick sets 2
     * before calling this.
     */
    @Override
    public void initEmailView() {
        rlPhoneNumRegister.setVisibility(View.GONE);
        rlEmailRegister.setVisibility(View.VISIBLE);
        if (AreaUtil.isSupportGjPhone(this)) {
            llRegisterTypeSelect.setVisibility(View.VISIBLE);
        } else {
            llRegisterTypeSelect.setVisibility(View.GONE);
        }
        emailEdit.setHint(BCLStringUtils.getString(R.string.um_register_email));
        findPasswordTipsText.setText(BCLStringUtils.getString(R.string.um_register_find_password_tips));
    }


    @Override
    public void showFirstMessage(String message) {
        showMessage.showMessage(passwordFirstEdit);
        showMessage.setMessageText(message);
    }

    @Override
    public void showSeconeMessage(String message) {
        showMessage.showMessage(passwordSecondEdit);
        showMessage.setMessageText(message);
    }

    /**
     * Returns RESULT_OK to the caller and closes the screen; overridePendingTransition right after
     * finish sets the slide-out-to-bottom animation for this exit.
     */
    @Override
    public void goToBefore() {

        setResult(RESULT_OK);
        finish();
        overridePendingTransition(AnimConfig.SLIDE_NO_ANIM, AnimConfig.SLIDE_OUT_FROM_BOTTOM);
    }

    /**
     * Has the presenter add the user account, then closes the screen without setting a result,
     * unlike goToBefore.
     */
    @Override
    public void goToMainView() {
        addUserAccount();
        finish();
    }

    private ImageView imgPasswordlevel;
    private ImageView imgLoginByEmail;
    private ImageView imgLoginByPhone;
    /**
     * Request code for the country picker, matched in onActivityResult.
     */
    private final int REQUEST_SELECT_COUNTRY_CODE = 200;

    private void addUserAccount() {
        if (visitorUpgradePresenter != null) {
            visitorUpgradePresenter.addUserAccount();
        }
    }

    /**
     * Sends the pay-login broadcast at once and the device-change broadcast, tagged isFrom=login,
     * 500 ms later, so the pay-login one always goes out first. Observable.timer emits on RxJava's
     * computation scheduler and subscribeOn does not change that, so the delayed broadcast is sent
     * from that thread.
     */
    private void sendLoginMessage() {
        //延时500毫秒发送设备列表变更广播
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        Intent intent = new Intent();
                        intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
                        intent.putExtra("isFrom", "login");
                        sendBroadcast(intent);
                    }
                })
                .subscribe();
        Intent intent = new Intent();
        intent.setAction("dranonix.intent.action.PAY_LOGIN_MESSAGE");
        sendBroadcast(intent);
        BCLLog.i("Send broadcast message to refresh the device list");
    }


    /**
     * Phone layout with the country picker, prefilled from AreaUtil.getCountryCode and replaceable
     * through the picker. It neither sets isRegisterType nor touches the field's filters, so
     * filters installed by an earlier initPhoneView stay in place.
     */
    @Override
    public void initGJPhoneView() {
        String countryCode = AreaUtil.getCountryCode(this);
        tvCountryCode.setText(countryCode);
        llRegisterCountryCode.setVisibility(View.VISIBLE);
        rlPhoneNumRegister.setVisibility(View.VISIBLE);
        rlEmailRegister.setVisibility(View.GONE);
        phoneNumEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneNumEdit.setHint(BCLStringUtils.getString(R.string.um_register_phone_num));
        findPasswordTipsText.setText(BCLStringUtils.getString(R.string.um_register_find_password_tips_china));
    }

    /**
     * Here isHover means enabled: true makes the button clickable and deep grey, false blocks taps
     * and uses the grey button color.
     */
    private void updateGetValicateCodeColor(boolean isHover) {
        getValicateCodeLL.setClickable(isHover);
        getValicateCodeText.setTextColor(ThemeUtils.getThemeColor(this,
                isHover ? R.attr.Color_icon_deep_grey : R.attr.Btn_grayColor));
    }

    /**
     * The text color is the same in both states; only the background and clickability change.
     */
    @Override
    public void updateRegisterColor(boolean isHover) {
        if (isHover) {
            registerText.setTextColor(ThemeUtils.getThemeColor(this, R.attr.Color_icon_white));
            registerText.setBackgroundResource(R.drawable.bottom_big);
            registerText.setClickable(true);
        } else {
            registerText.setTextColor(ThemeUtils.getThemeColor(this, R.attr.Color_icon_white));
            registerText.setBackgroundResource(R.drawable.bottom_big_unable);
            registerText.setClickable(false);
        }
    }

    /**
     * Swaps the OEM agreement checkbox image between accepted and not accepted; updatePrivacyColor
     * does the same for the privacy checkbox.
     */
    @Override
    public void updateAgreeColor(boolean agree) {
        if (agree) {
            ivRegisterOemAgree.setImageResource(R.drawable.um_register_accept);
        } else {
            ivRegisterOemAgree.setImageResource(R.drawable.um_register_no_accept);
        }
    }

    @Override
    public void updatePrivacyColor(boolean privacy) {
        if (privacy) {
            ivRegisterOemPrivacy.setImageResource(R.drawable.um_register_accept);
        } else {
            ivRegisterOemPrivacy.setImageResource(R.drawable.um_register_no_accept);
        }
    }

    /**
     * Draws the combined checkbox used outside the OEM layout.
     */
    @Override
    public void updateArguementImg(boolean isHover) {
        if (isHover) {
            registerSelectImg.setImageResource(R.drawable.um_register_accept);
        } else {
            registerSelectImg.setImageResource(R.drawable.um_register_no_accept);
        }
    }

    /**
     * Starts no activity: it pairs the account and code the presenter passes in with the two
     * trimmed passwords and the country code, and hands them all back to presenter.onClickSure.
     */
    @Override
    public void goToSetPassWordActivity(String phoneNumOrEmail, String validateCode) {

        String firstPassword = passwordFirstEdit.getText().toString().trim();
        String secondPassword = passwordSecondEdit.getText().toString().trim();
        String countryCode = tvCountryCode.getText().toString().trim();
        visitorUpgradePresenter.onClickSure(phoneNumOrEmail, firstPassword, secondPassword, validateCode, isRegisterType, countryCode);
    }

    @Override
    public void showRegisterDetail(boolean isShow) {
        if (isShow) {
            registerDetailLL.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the block's space in the layout, so the views below
            // do not shift.
            registerDetailLL.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the country picker result is handled; a null intent or a missing selectCountryInfo
        // extra leaves the shown code unchanged.
        switch (requestCode) {
            case REQUEST_SELECT_COUNTRY_CODE:
                if (data == null) {
                    return;
                }
                CountryInfoBean countryInfoBean = data.getParcelableExtra("selectCountryInfo");
                if (countryInfoBean == null) {
                    BCLLog.e("selectCountryInfo == null");
                    return;
                } else {
                    tvCountryCode.setText(countryInfoBean.getCode());
                }
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With a code requested, the back key opens the confirmation dialog and is consumed;
        // otherwise finish runs and the key still goes on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isGetVerify) {
                onClickBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Confirming closes the screen; cancelling does nothing here, so the user stays on the form.
     */
    private void onClickBack() {
        new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                finish();
            }

            @Override
            public void onCancel() {

            }
        }, BCLStringUtils.getString(R.string.cl_tips), BCLStringUtils.getString(R.string.um_is_get_code_back_tip), BCLStringUtils.getString(R.string.cl_cancel), BCLStringUtils.getString(R.string.cl_sure)).show();
    }
}
