/*
 * Drives one screen that serves both account registration and password recovery, by phone number
 * or by email, while UMUserRegisterPresenter does the validation and server calls and reports back
 * through the contract view methods. The from value read from the launch extras picks the mode and
 * isRegisterType picks the account kind; both go to the presenter, with the trimmed field
 * contents, when the code or register button is pressed. The activity is itself the click listener
 * for its buttons and the text watcher for all five input fields, so each keystroke re-evaluates
 * button states, clear icons and the password strength hint. Requesting a code may first pass
 * through the agreement popup and then an image captcha dialog, and a successful registration ends
 * by opening the home screen and posting refresh events.
 */
package com.brirevio.register.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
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
import com.lxj.xpopup.XPopup;
import com.mobile.commonlibrary.business.homeModule.provider.HomeProvider;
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
import com.brirevio.login.bean.UserDevice;
import com.brirevio.login.util.ShowMessage;
import com.brirevio.login.weight.UserAgreementAndPrivacyNoticePopupView;
import com.brirevio.modifyname.widget.MaxLimitTextWatcher;
import com.brirevio.register.contract.UMUserRegisterContract;
import com.brirevio.register.model.UMUserRegisterSuccess;
import com.brirevio.register.presenter.UMUserRegisterPresenter;
import com.brirevio.userdevicemanager.view.UMUserVerifyActivity;
import com.brirevio.util.CheckPasswordStrength;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 注册界面
 * 登录忘记密码界面
 */

public class UMUserRegisterActivity extends BaseActivity implements UMUserRegisterContract.View, View.OnClickListener, TextWatcher {

    LinearLayout llBack;
    //手机号输入框情况的按钮
    ImageView clearPhoneNumImg;
    //验证码输入框清楚的按钮
    ImageView clearCodeImg;
    //标题
    TextView titleText;
    //邮箱输入框清楚的按钮
    ImageView clearEmailImg;
    //找回密码提示
    TextView findPasswordTipsText;
    //电话号码输入框
    EditText phoneNumEdit;
    //验证码输入框
    EditText valicateCodeEdit;
    //邮箱输入框
    EditText emailEdit;
    //获取验证码按钮
    LinearLayout getValicateCodeLL;
    /**
     * Label inside the get-code button; updateValicateCode writes the presenter's text into it,
     * and updateGetValicateCodeColor switches its color between the enabled and the grey theme
     * color.
     */
    TextView getValicateCodeText;
    //注册按钮
    TextView registerText;
    //输入框和注册按钮中间的填充视图
    LinearLayout registerDetailLL;
    //注册协议选择区域
    RelativeLayout registerSelectRL;
    //注册协议选择按钮
    ImageView registerSelectImg;
    //注册协议
    TextView tvReadAgree;
    //注册协议布局
    LinearLayout agreementLL;
    //普通标准版注册布局
    LinearLayout llNormalAgree;
    //共轭版注册布局
    LinearLayout llOmeAgree;
    //共轭选择用户条款的button
    RelativeLayout rlRegisterOemAgree;
    //共轭选择用户条款的img
    ImageView ivRegisterOemAgree;
    //共轭选择用户条款的text
    TextView tvRegisterOemAgree;
    //共轭选择用户隐私政策的button
    RelativeLayout rlRegisterOemPrivacy;
    //共轭选择用户隐私政策的img
    ImageView ivRegisterOemPrivacy;
    //共轭选择用户隐私政策的text
    TextView tvRegisterOemPrivacy;
    //空白区域View，点击关闭键盘
    RelativeLayout viewRL;
    //输入错误提示
    ShowMessage showMessage;
    /**
     * Request code for the device verification screen opened by goToVertifyView; onActivityResult
     * has no case for it, so that result falls to the default branch.
     */
    private static final int SAME_USER_VERIFY_REQUEST = 10;//用户验证请求

    /**
     * 是否已经开始尝试获取验证码
     */
    private boolean startGetValicateCode = false;

    //第一次输入的密码
    ImageView passowrdFirstShowImg, passowrdFirstClearImg;
    //第二次输入的密码
    ImageView passwordSecondShowImg, passwordSecondClearImg;
    /**
     * Both password fields get a filter array twice, once in loadData and once in addListener;
     * each setFilters call replaces the whole array, so only the later call's filters stay active.
     * Their text is trimmed before it reaches the presenter.
     */
    EditText passwordFirstEdit, passwordSecondEdit;

    //国家区号选择按钮
    LinearLayout llRegisterCountryCode;
    /**
     * Holds the dialing code sent with code requests and registration; initGJPhoneView fills it
     * from AreaUtil and onActivityResult replaces it with the picker's choice. It is read in email
     * mode too, where it holds whatever it last showed.
     */
    TextView tvCountryCode;
    /**
     * Request code passed to the country picker route in onClick; onActivityResult matches on it
     * to read the chosen country.
     */
    private final int REQUEST_SELECT_COUNTRY_CODE = 200;
    /**
     * 是否要显示第一输入密码的按钮
     */
    private boolean firstPasswordShow = false;
    /**
     * 是否要显示第二输入密码的按钮
     */
    private boolean secondPasswordShow = false;

    /**
     * 0 注册   1 找回密码
     */
    private int from = 0;
    //注册账号类型 1手机号 2邮箱
    private int isRegisterType = 2;

    //手机号注册
    private final int USERNAME_PHONE = 1;
    //邮箱注册
    private final int USERNAME_EMAIL = 2;
    //注册类型选择
    private LinearLayout llRegisterTypeSelect;
    /**
     * Email and phone tabs; onClick swaps the selected icon and background between them and sets
     * isRegisterType to match the tapped one.
     */
    private LinearLayout llRegisterByEmail;
    private LinearLayout llRegisterByPhone;
    private ImageView imgLoginByPhone;
    private ImageView imgLoginByEmail;
    //手机号注册部分
    private RelativeLayout rlPhoneNumRegister;
    //邮箱注册布局
    private RelativeLayout rlEmailRegister;
    //密码强度标志
    private ImageView imgPasswordlevel;
    /**
     * Text beside imgPasswordlevel naming the strength level; hidden while the first password
     * field is empty.
     */
    private TextView tvPasswordLv;
    /**
     * afterTextChanged sets this true for the two not-allowed strength results and false for weak,
     * medium and strong; any other result leaves it as it was.
     */
    private boolean addPasswordIsNotAllow;//新密码不合法
    //是否已获取过验证码
    private boolean isGetVerify=false;

    /**
     * Created in initCapchaAlertView; onClickGetValicateCode asks it whether an image captcha is
     * needed, and calls its syncUserInfo on the path that skips the captcha.
     */
    UserGetVerificationCodeManager userGetVerificationCodeManager;

    /**
     * Created in initPresenter and set to null in onDetach; most handlers check it for null before
     * use, and onClick returns early with a log line once it is gone.
     */
    private UMUserRegisterPresenter umUserRegisterPresenter;

    //是否是从解绑页面跳转而来
    private boolean isFromUnlockBridge;

    /**
     * Image captcha dialog built in initView; setCancelable(false) keeps back presses and outside
     * taps from closing it, and hideCapchaAlertView dismisses it, which updateValicateCode calls
     * for each update it accepts.
     */
    private TDCustomCaptchaAlertView tdCustomCaptchaAlertView;

    @Override
    public int getLayout() {
        return R.layout.um_user_register_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Looks up each view once; the fields assigned here are used without null checks by the
        // listeners and view callbacks below, so this has to run before addListener wires them and
        // before the presenter calls back.
        llBack = findViewById(R.id.ll_back);
        TextView tvTitle = findViewById(R.id.text_title);
        // The shared toolbar title is made INVISIBLE rather than GONE, so it keeps its space; the
        // screen's own title goes into titleText instead.
        tvTitle.setVisibility(View.INVISIBLE);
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
        //默认隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        passowrdFirstShowImg = findViewById(R.id.img_password_first_show);
        passowrdFirstClearImg = findViewById(R.id.img_password_first_clear);
        passwordSecondShowImg = findViewById(R.id.img_password_second_show);
        passwordSecondClearImg = findViewById(R.id.img_password_second_clear);
        //第一次输入的密码
        passwordFirstEdit = findViewById(R.id.edt_password);
        //第二次输入的密码
        passwordSecondEdit = findViewById(R.id.edt_password_second);
        //国家区号选择
        llRegisterCountryCode = findViewById(R.id.ll_register_phone_code);
        tvCountryCode = findViewById(R.id.tv_country_code);


        emailEdit = findViewById(R.id.edt_register_email);
        //选择注册方式
        llRegisterTypeSelect = findViewById(R.id.ll_register_type_select);
        llRegisterByEmail = findViewById(R.id.ll_register_type_email);
        llRegisterByPhone = findViewById(R.id.ll_register_type_phone);
        imgLoginByPhone = findViewById(R.id.img_login_type_phone);
        imgLoginByEmail = findViewById(R.id.img_login_type_email);


        // The visibility of this phone layout, not isRegisterType, is what the handlers check to
        // decide whether the account comes from the phone field or the email field.
        rlPhoneNumRegister = findViewById(R.id.ll_phone_num_register);
        rlEmailRegister = findViewById(R.id.ll_email_register);
        //密码强度
        imgPasswordlevel = findViewById(R.id.img_password_level);
        tvPasswordLv = findViewById(R.id.tv_password_lv);

        // In China mode the phone field runs inputFilter and caps at 11 characters; elsewhere it
        // only caps at 50. inputFilter is an instance field whose initializer runs when the
        // activity object is constructed, so it already exists here although it is declared
        // further down.
        if (AreaUtil.isCN(this)) {
            phoneNumEdit.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(11)});
        } else {
            phoneNumEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        }
        // Email length is capped at 64 by a text watcher rather than an InputFilter, so it stays
        // outside the filter arrays set on the other fields.
        emailEdit.addTextChangedListener(new MaxLimitTextWatcher(emailEdit, 64));
        // The captcha dialog and the verification code manager are created here, so both exist
        // before any click can reach onClickGetValicateCode.
        initCapchaAlertView();

    }

    @Override
    protected void initPresenter() {
        umUserRegisterPresenter = new UMUserRegisterPresenter(this, this);
    }

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        // A missing intent or missing extras leave from at 0 and isFromUnlockBridge false, so the
        // screen opens in registration mode.
        if (intent == null) {
            BCLLog.e("intent ==null");
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            BCLLog.e("bundle ==null");
            return;
        }
        // getInt returns 0 when the key is absent, which also selects registration; isFromBack is
        // later forwarded to the reset-success screen and to the presenter's login call.
        from = bundle.getInt("from");
        isFromUnlockBridge=bundle.getBoolean("isFromBack");
    }

    @Override
    protected void loadData() {
        //根据传过来的from设置
        if (from == 0) {
            // Registration mode shows the agreement area and a register-and-agree button label;
            // recovery mode (from == 1) hides the agreement and shows the recovery tips. Any other
            // from value leaves these views as the layout defines them.
            titleText.setText(BCLStringUtils.getString(R.string.um_register_registe));
            findPasswordTipsText.setVisibility(View.GONE);
            agreementLL.setVisibility(View.VISIBLE);
            registerText.setText(BCLStringUtils.getString(R.string.um_register_registe_and_agree));
        } else if (from == 1) {
            titleText.setText(BCLStringUtils.getString(R.string.um_register_find_password));
            findPasswordTipsText.setVisibility(View.VISIBLE);
            agreementLL.setVisibility(View.GONE);
            registerText.setText(BCLStringUtils.getString(R.string.um_register_find_password));
        }

        // Hands the mode and the current account type to the presenter; the type starts at 2,
        // email, unless a view callback has already changed it.
        umUserRegisterPresenter.setTitle(from, isRegisterType);
        // This local filter drops an inserted chunk that CheckInput flags as emoji by returning an
        // empty string; returning null keeps the input as typed. Inside this method it shadows the
        // inputFilter field of the same name.
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (CheckInput.LimitInputemojiFilter(source, start, end)) {
                    return "";
                }
                return null;
            }
        };
        // Emoji filter plus a 16-character cap on both password fields; addListener sets a
        // different array on the same fields, and whichever setFilters call runs later replaces
        // the other entirely.
        passwordFirstEdit.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(16)});
        passwordSecondEdit.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(16)});
        //根据版本类型显示协议布局
        if (AppMacro.APP_VERSION_TYPE == 5) {
            //共轭版本
            llNormalAgree.setVisibility(View.GONE);
            // Only one agreement layout is shown: when APP_VERSION_TYPE is 5, the split layout
            // with one checkbox and label per document built by initOemReadAgree; otherwise the
            // single sentence with both links from initReadAgree.
            llOmeAgree.setVisibility(View.VISIBLE);
            initOemReadAgree();
        } else {
            llNormalAgree.setVisibility(View.VISIBLE);
            llOmeAgree.setVisibility(View.GONE);
            initReadAgree();
        }
    }

    private void initOemReadAgree() {
        String privacyPolicy = BCLStringUtils.getString(R.string.um_privacy_policy);
        // Formatting with a bare %s yields the same text as the name, which is why the search
        // below finds the name inside the content.
        final String finalAgreementClick = BCLStringUtils.format("%s", privacyPolicy);
        String finalAgreementContent;
        // When the app language type is 1 or 2 the prefix and name are joined without a space; any
        // other value puts a space between them.
        if (TDCommon.getInstance().getCurAppLuaType() == 1 || TDCommon.getInstance().getCurAppLuaType() == 2) {
            finalAgreementContent = BCLStringUtils.format("%s%s\n%s", BCLStringUtils.getString(R.string.um_register_have_read), privacyPolicy, finalAgreementClick);
        } else {
            finalAgreementContent = BCLStringUtils.format("%s %s\n%s", BCLStringUtils.getString(R.string.um_register_have_read), privacyPolicy, finalAgreementClick);
        }
        int privacyPolicyIndex = finalAgreementContent.lastIndexOf(finalAgreementClick);
        int privacyPolicyEndIndex = privacyPolicyIndex + finalAgreementClick.length();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(finalAgreementContent);
        try {
            // A negative index would make setSpan throw, so spans are added only when the name was
            // found; the surrounding catch keeps a span error from stopping the label from being
            // set.
            if (privacyPolicyIndex >= 0) {
                spannableStringBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        // A tap records a statistic event labelled register, clears the tap
                        // highlight, then opens the protocol page with tag 1 and the tapped name
                        // as its title.
                        mob("mine_Privacy", "register");
                        ((TextView) view).setHighlightColor(getResources().getColor(android.R.color.transparent));

                        //跳转共轭版协议隐私
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity")
                                .withString("title", finalAgreementClick).withInt("tag", 1).navigation();
                    }
                }, privacyPolicyIndex, privacyPolicyEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Color span over the same range as the click span; its EXCLUSIVE_INCLUSIVE flag
                // would only matter if text were inserted at the span's end.
                spannableStringBuilder.setSpan(new ForegroundColorSpan(ThemeUtils.getThemeColor(this, R.attr.Color_agreement)), privacyPolicyIndex, privacyPolicyEndIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // LinkMovementMethod is what routes taps on the label to the ClickableSpan; without it the
        // link text does not react.
        tvRegisterOemAgree.setMovementMethod(LinkMovementMethod.getInstance());
        tvRegisterOemAgree.setText(spannableStringBuilder);

        // Second label repeats the same construction with the agreement string, goes into
        // tvRegisterOemPrivacy, and its span opens the protocol page with tag 2 and this name as
        // title.
        String setPrivacyPolicy = BCLStringUtils.getString(R.string.um_register_agrement);
        final String finalPrivacyClick = BCLStringUtils.format("%s", setPrivacyPolicy);
        String finalPrivacyContent;
        if (TDCommon.getInstance().getCurAppLuaType() == 1 || TDCommon.getInstance().getCurAppLuaType() == 2) {
            finalPrivacyContent = BCLStringUtils.format("%s%s\n%s", BCLStringUtils.getString(R.string.um_register_have_read), setPrivacyPolicy, finalPrivacyClick);
        } else {
            finalPrivacyContent = BCLStringUtils.format("%s %s\n%s", BCLStringUtils.getString(R.string.um_register_have_read), setPrivacyPolicy, finalPrivacyClick);
        }
        int privacyPolicyIndex1 = finalPrivacyContent.lastIndexOf(finalPrivacyClick);
        int privacyPolicyEndIndex1 = privacyPolicyIndex1 + finalPrivacyClick.length();
        SpannableStringBuilder spannableStringBuilder1 = new SpannableStringBuilder(finalPrivacyContent);
        try {
            if (privacyPolicyIndex1 >= 0) {
                spannableStringBuilder1.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        mob("mine_Protocol", "register");
                        ((TextView) view).setHighlightColor(getResources().getColor(android.R.color.transparent));

                        //跳转共轭版协议隐私
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity")
                                .withString("title", finalPrivacyClick).withInt("tag", 2).navigation();
                    }
                }, privacyPolicyIndex1, privacyPolicyEndIndex1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder1.setSpan(new ForegroundColorSpan(ThemeUtils.getThemeColor(this, R.attr.Color_agreement)), privacyPolicyIndex1, privacyPolicyEndIndex1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvRegisterOemPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        tvRegisterOemPrivacy.setText(spannableStringBuilder1);
    }

    /**
     * Builds one sentence from prefix, agreement name, connector text and privacy name; the
     * agreement name opens the protocol page with tag 2 and the privacy name with tag 1.
     * lastIndexOf takes each name's last occurrence, which for the privacy name is the end of the
     * sentence.
     */
    private void initReadAgree() {
        String finalAgreementClick = BCLStringUtils.getString(R.string.um_register_agrement);
        String finalPrivacyClick = BCLStringUtils.getString(R.string.um_privacy_agrement);
        String finalAgreementContent = BCLStringUtils.format("%s%s%s%s", BCLStringUtils.getString(R.string.um_register_have_read), finalAgreementClick, BCLStringUtils.getString(R.string.cl_tips_content_three), finalPrivacyClick);
        int finalAgreeMentIndex = finalAgreementContent.lastIndexOf(finalAgreementClick);
        int finalPrivacyIndex = finalAgreementContent.lastIndexOf(finalPrivacyClick);
        int finalAgreeMentEndIndex = finalAgreeMentIndex + finalAgreementClick.length();
        int finalPrivacyEndIndex = finalPrivacyIndex + finalPrivacyClick.length();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(finalAgreementContent);

        try {
            // Spans are set only when both names are found and the privacy name ends after the
            // agreement name starts; otherwise the sentence is shown as plain text.
            if (finalAgreeMentIndex >= 0 && finalPrivacyIndex >= 0) {
                if (finalPrivacyEndIndex > finalAgreeMentIndex) {
                    // Unlike the split-layout labels, these taps send no statistic event and pass
                    // no title, only the tag.
                    spannableStringBuilder.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            ((TextView) view).setHighlightColor(getResources().getColor(android.R.color.transparent));

                            ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 2).navigation();
                        }
                    }, finalAgreeMentIndex, finalAgreeMentEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            ((TextView) view).setHighlightColor(getResources().getColor(android.R.color.transparent));

                            ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 1).navigation();
                        }
                    }, finalPrivacyIndex, finalPrivacyEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // One color span runs from the agreement start to the privacy end, so the
                    // connector between them (17 to 22 in the example) is colored too, while only
                    // the two names react to taps.
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(ThemeUtils.getThemeColor(this, R.attr.Color_agreement)), finalAgreeMentIndex, finalPrivacyEndIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // LinkMovementMethod must be set for the two click spans to receive taps.
        tvReadAgree.setMovementMethod(LinkMovementMethod.getInstance());
        tvReadAgree.setText(spannableStringBuilder);
    }

    @Override
    protected void addListener() {
        // This activity handles each click below in onClick and each text change of the watched
        // fields in afterTextChanged.
        llBack.setOnClickListener(this);
        clearPhoneNumImg.setOnClickListener(this);
        clearEmailImg.setOnClickListener(this);
        clearCodeImg.setOnClickListener(this);
        getValicateCodeLL.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so disabling the get-code and register
        // buttons must come after it; they start disabled until afterTextChanged,
        // updateValicateCode or updateRegisterColor enable them.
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
        // Taps on the root view close the keyboard too, the same as taps on the blank rl_view
        // area.
        findViewById(R.id.rl_root_view).setOnClickListener(this);

        //密码显示隐藏
        passowrdFirstShowImg.setOnClickListener(this);
        //密码清楚
        passowrdFirstClearImg.setOnClickListener(this);
        //第二次密码显示隐藏
        passwordSecondShowImg.setOnClickListener(this);
        //清楚第二次密码
        passwordSecondClearImg.setOnClickListener(this);
        // Rejects a whole inserted chunk, a typed character or a paste, whenever
        // CheckInput.checkUserPwd fails on it; only the new text is checked, not the field's full
        // content, and null keeps the input unchanged.
        InputFilter filter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                boolean isOk = CheckInput.checkUserPwd(source.toString());
                if (!isOk) {
                    return "";
                }
                return null;
            }
        };
        // These arrays replace the emoji-filter arrays that loadData sets on the same fields, if
        // loadData ran earlier.
        passwordFirstEdit.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(16)});
        passwordSecondEdit.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(16)});
        // Password changes also reach afterTextChanged, which drives the strength indicator and
        // the presenter's textIsNotNull check.
        passwordFirstEdit.addTextChangedListener(this);
        passwordSecondEdit.addTextChangedListener(this);
        //国家区号选择
        llRegisterCountryCode.setOnClickListener(this);

        //注册方式选择
        llRegisterByEmail.setOnClickListener(this);
        llRegisterByPhone.setOnClickListener(this);

    }

    /**
     * Phone filter for China mode: while the phone field has focus, each inserted chunk is
     * replaced by what AppPhoneNumberUtil.correctText returns; when the field lacks focus, null
     * keeps the text as given.
     */
    InputFilter inputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            if (phoneNumEdit.isFocused()) {
                return AppPhoneNumberUtil.getInstance().correctText(UMUserRegisterActivity.this, source);
            }

            return null;
        }
    };

    /**
     * 初始化图像验证码弹窗
     */
    private void initCapchaAlertView() {
        // Keeps an existing manager so repeated calls reuse it; the dialog, by contrast, is built
        // anew on each call.
        if (userGetVerificationCodeManager == null) {
            userGetVerificationCodeManager = new UserGetVerificationCodeManager(this);
        }
        tdCustomCaptchaAlertView = new TDCustomCaptchaAlertView(this, R.style.dialog);
        tdCustomCaptchaAlertView.setCancelable(false);
        // The sure button carries the captcha key and the typed answer into the presenter's code
        // request; the image button only asks for a new picture.
        tdCustomCaptchaAlertView.setDeleget(new TDCustomCaptchaAlertView.TDCustomCaptchaAlertViewDelegate() {
            @Override
            public void onClickSureBtn(String key, String code) {
                // Marks that a code was requested, which makes both the back button and the back
                // key ask for confirmation before leaving.
                isGetVerify=true;
                // Statistic event sms_get_code or email_get_code by account type, labelled
                // Registered Account in registration mode and Reset Secret otherwise;
                // onClickGetValicateCode sends the same event on the path without a captcha.
                if (from == 0) {
                    if (isRegisterType == USERNAME_PHONE) {
                        StatisticManager.getInstance().onEvent(UMUserRegisterActivity.this, "sms_get_code", "Registered Account");
                    } else {
                        StatisticManager.getInstance().onEvent(UMUserRegisterActivity.this, "email_get_code", "Registered Account");
                    }
                } else {
                    if (isRegisterType == USERNAME_PHONE) {
                        StatisticManager.getInstance().onEvent(UMUserRegisterActivity.this, "sms_get_code", "Reset Secret");
                    } else {
                        StatisticManager.getInstance().onEvent(UMUserRegisterActivity.this, "email_get_code", "Reset Secret");
                    }
                }

                String countryCode = tvCountryCode.getText().toString().trim();
                String userName;
                // The visible layout decides which field is the account; email text is lowercased,
                // so the account sent never differs only by letter case.
                if (rlPhoneNumRegister.getVisibility() == View.VISIBLE) {
                    userName = phoneNumEdit.getText().toString().trim();
                } else {
                    userName = emailEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(userName)) {
                        userName = userName.toLowerCase();
                    }
                }
                if (umUserRegisterPresenter != null) {
                    // Passes key, answer, mode, account, account type and dialing code to the
                    // presenter, which makes the code request.
                    umUserRegisterPresenter.onClickGetValicateCodeAfterGetImageCaptchaCode(key, code, from, userName, isRegisterType, countryCode);
                }
            }

            @Override
            public void onClickImageCodeBtn() {
                getImageCaptchaCode();
            }
        });
    }

    /**
     * 显示图像验证码Dialog
     */
    private void showCapchaAlertView() {
        // Shows the dialog only while it is hidden, so repeated requests never call show on an
        // open dialog.
        if (tdCustomCaptchaAlertView != null && !tdCustomCaptchaAlertView.isShowing()) {
            tdCustomCaptchaAlertView.show();
        }
    }

    /**
     * 隐藏图像验证码Dialog
     */
    @Override
    public void hideCapchaAlertView() {
        if (tdCustomCaptchaAlertView != null && tdCustomCaptchaAlertView.isShowing()) {
            tdCustomCaptchaAlertView.dismiss();
        }
    }

    @Override
    public void showIdentifyCodeInputError() {
        // Captcha error feedback is drawn only while the dialog is open; otherwise the call does
        // nothing.
        if (tdCustomCaptchaAlertView != null && tdCustomCaptchaAlertView.isShowing()) {
            tdCustomCaptchaAlertView.showIdentifyCodeInputError();
        }
    }

    /**
     * 刷新图像验证码
     */
    private void refreshCapchaCodeImage(Bitmap imageCodeBitmap, String key, String code) {
        // Image refreshes that arrive while the dialog is hidden are dropped.
        if (tdCustomCaptchaAlertView != null && tdCustomCaptchaAlertView.isShowing()) {
            tdCustomCaptchaAlertView.refreshCodeImage(imageCodeBitmap, key, code);
        }
    }

    /**
     * 获取图像验证码
     */
    private void getImageCaptchaCode() {
        // Requests a new captcha image for the current account, chosen by the visible layout and
        // lowercased for email, as in the sure handler.
        if (umUserRegisterPresenter != null) {
            String userName;
            if (rlPhoneNumRegister.getVisibility() == View.VISIBLE) {
                userName = phoneNumEdit.getText().toString().trim();
            } else {
                userName = emailEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(userName)) {
                    userName = userName.toLowerCase();
                }
            }
            umUserRegisterPresenter.getImageCaptchaCode(userName);
        }
    }


    /**
     * 用户获取当前图片验证码 成功
     */
    @Override
    public void onGetImageQRCodeSuccess(String key, String code, String value) {
        // The image arrives as Base64 text in code; it is decoded without line wrapping and turned
        // into a Bitmap, and value goes to the dialog beside the key. An empty key or image leaves
        // the dialog unchanged, and BitmapFactory returns null for bytes it cannot decode, which
        // is passed on as is.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(code)) {
            byte[] decodeBase64;
            decodeBase64 = Base64.decode(code, Base64.NO_WRAP);
            Bitmap bp = BitmapFactory.decodeByteArray(decodeBase64, 0, decodeBase64.length);
            refreshCapchaCodeImage(bp, key, value);
        }
    }

    /**
     * 用户获取当前图片验证码 失败
     */
    @Override
    public void onGetImageQRCodeFail() {
        // A failed image request only shows a toast; the dialog keeps whatever image it had.
        ToastUtils.showShort(BCLStringUtils.getString(R.string.um_get_image_code_error));
    }


    @Override
    protected void onDetach() {
        // Detaches the presenter and drops the reference; later clicks stop at the null check in
        // onClick.
        umUserRegisterPresenter.onDetach();
        umUserRegisterPresenter = null;
    }


    @Override
    public void showPhoneNumMessage(String message) {

        EditText view;

        // Account errors are anchored under whichever account field is visible, phone or email.
        if (rlPhoneNumRegister.getVisibility() == View.VISIBLE) {
            view = phoneNumEdit;
        } else {
            view = emailEdit;
        }
        showMessage.showMessage(view);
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

    private UserAgreementAndPrivacyNoticePopupView userAgreementAndPrivacyNoticePopupView;

    /**
     * Shown when a code is requested before the agreement is accepted. Confirm calls the
     * no-argument selectAgremenet, then selectAgremenet(true, true) for both flags, and continues
     * straight into onClickGetValicateCode; cancel does nothing, so no code is requested.
     */
    private void showUserAgreementAndPrivacyNoticePopupViewPop() {
        if (umUserRegisterPresenter == null) {
            return;
        }
        userAgreementAndPrivacyNoticePopupView = new UserAgreementAndPrivacyNoticePopupView(this)
                .setDelegate(new UserAgreementAndPrivacyNoticePopupView.UserAgreementAndPrivacyNoticeDelegate() {
                    @Override
                    public void onClickUserAgreement() {
                        // These links record a statistic event labelled login, not register,
                        // before opening the protocol page with tag 2 or tag 1.
                        mob("mine_Protocol", "login");
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 2).navigation();
                    }

                    @Override
                    public void onClickPrivacy() {
                        mob("mine_Privacy", "login");
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 1).navigation();
                    }

                    @Override
                    public void onClickConfirm() {
                        if (umUserRegisterPresenter != null) {
                            umUserRegisterPresenter.selectAgremenet();
                            umUserRegisterPresenter.selectAgremenet(true, true);
                        }
                        onClickGetValicateCode();
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
        new XPopup.Builder(this).asCustom(userAgreementAndPrivacyNoticePopupView).show();
    }

    @Override
    public void onClick(View v) {
        // Each click is ignored once the presenter has been detached.
        if (umUserRegisterPresenter == null) {
            BCLLog.e("umUserRegisterPresenter == null");
            return;
        }
        int i = v.getId();
        if (i == R.id.ll_back) {//返回
            // Leaving after a code was requested goes through a confirmation dialog; before that
            // the screen closes at once.
            if (isGetVerify) {
                onClickBack();
            } else {
                finish();
            }

        } else if (i == R.id.ll_register_get_valicate_code) {//发送验证码
            // The agreement must be accepted before a code is sent; otherwise the popup asks, and
            // its confirm button resumes the request.
            if (umUserRegisterPresenter != null && !umUserRegisterPresenter.getAgreementSelect()) {
                showUserAgreementAndPrivacyNoticePopupViewPop();
                return;
            }
            onClickGetValicateCode();

        } else if (i == R.id.text_register) {//注册
            BCLLog.i("【BCLI-UserModule】", "onClick text_register start");
            BCLLog.printActionLog("Click the registration button");
            // Register gathers the account (visible field, email lowercased), the code, the
            // dialing code and both trimmed passwords; the presenter does all validation.
            String account;
            if (rlPhoneNumRegister.getVisibility() == View.VISIBLE) {
                account = phoneNumEdit.getText().toString().trim();
            } else {
                account = emailEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(account)) {
                    account = account.toLowerCase();
                }
            }
            String valicateCode = valicateCodeEdit.getText().toString().trim();
            String countryCode = tvCountryCode.getText().toString().trim();
            String passwordFirst = passwordFirstEdit.getText().toString().trim();
            String passwordSecond = passwordSecondEdit.getText().toString().trim();
            if (from != 0) {
                StatisticManager.getInstance().onEvent(UMUserRegisterActivity.this, "reset_password");
            } else {
                // Registration sends register_account labelled with account kind and dialing code,
                // for example "[phone][44]" for phone with code 44; recovery sends reset_password
                // without a label.
                String userName = "";
                if (isRegisterType == 1) {
                    userName = "[phone]";
                } else if (isRegisterType == 2) {
                    userName = "[email]";
                }
                String registerTypeWithCountryCode = String.format("%s[%s]", userName, countryCode);
                StatisticManager.getInstance().onEvent(UMUserRegisterActivity.this, "register_account", registerTypeWithCountryCode);
            }

            umUserRegisterPresenter.onClickRegister(account, valicateCode, from, isRegisterType, countryCode, passwordFirst, passwordSecond);
            BCLLog.i("【BCLI-UserModule】", "onClick text_register end");

        } else if (i == R.id.rl_register_select) {//用户协议选择
            // The single checkbox is handled entirely by the presenter's no-argument
            // selectAgremenet; each of the two split-layout checkboxes below flips one flag and
            // passes the other through unchanged.
            umUserRegisterPresenter.selectAgremenet();

        } else if (i == R.id.rl_register_oem_agree) { //共轭条款协议
            umUserRegisterPresenter.selectAgremenet(!umUserRegisterPresenter.getIsAgreeSelect(), umUserRegisterPresenter.getIsPrivacySelect());

        } else if (i == R.id.rl_register_oem_privacy) { //共轭隐私政策
            umUserRegisterPresenter.selectAgremenet(umUserRegisterPresenter.getIsAgreeSelect(), !umUserRegisterPresenter.getIsPrivacySelect());

        } else if (i == R.id.rl_view || i == R.id.rl_root_view) { //关闭键盘
            // Blank areas close the keyboard of whichever field has focus.
            closeKeyBoard();

        } else if (i == R.id.img_register_phone_num_clear) {//清除手机号
            phoneNumEdit.setText("");

        } else if (i == R.id.img_register_email_clear) {//清情邮箱输入
            emailEdit.setText("");

        } else if (i == R.id.img_register_valicate_code_clear) {//清楚验证码
            valicateCodeEdit.setText("");

        } else if (i == R.id.img_password_first_show) {//显示隐藏密码
            // Toggles between masked and plain display; the cursor is put back at the end after
            // the transformation changes, and the icon is tinted with the theme color while the
            // text is plain.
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

        } else if (i == R.id.img_password_second_show) {//第二次输入密码栏显示隐藏密码
            // Same toggle for the second password field, with its own flag and icon.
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

        } else if (i == R.id.img_password_first_clear) {//清楚第一次密码
            passwordFirstEdit.setText("");

        } else if (i == R.id.img_password_second_clear) {//清楚第二次密码
            passwordSecondEdit.setText("");

        } else if (i == R.id.ll_register_phone_code) {//手机区号
            // Opens the country picker for a result; onActivityResult copies the chosen code into
            // tvCountryCode.
            ARouter.getInstance().build("/minemodule/codeselection/MMCountryCodeSelectionActivity").navigation(this, REQUEST_SELECT_COUNTRY_CODE);

        } else if (i == R.id.ll_register_type_phone) {//选择手机号注册
            // Phone tab: highlights itself, clears the email tab background, then shows the phone
            // layout with a country code via initGJPhoneView, which does not set isRegisterType,
            // hence the assignment here.
            imgLoginByPhone.setImageResource(R.drawable.um_login_type_phone_select);
            imgLoginByEmail.setImageResource(R.drawable.um_login_type_email_nomal);

            llRegisterByPhone.setBackground(getResources().getDrawable(R.drawable.um_login_select_type_bg));
            llRegisterByEmail.setBackground(null);
            isRegisterType = USERNAME_PHONE;
            initGJPhoneView();

        } else if (i == R.id.ll_register_type_email) {//选择邮箱注册
            // Email tab mirrors the phone branch; initEmailView also sets isRegisterType, so the
            // assignment is repeated there.
            imgLoginByEmail.setImageResource(R.drawable.um_login_type_email_select);
            imgLoginByPhone.setImageResource(R.drawable.um_login_type_phone_nomal);

            llRegisterByEmail.setBackground(getResources().getDrawable(R.drawable.um_login_select_type_bg));
            llRegisterByPhone.setBackground(null);
            isRegisterType = USERNAME_EMAIL;
            initEmailView();

        }
    }

    /**
     * 点击获取验证码
     */
    private void onClickGetValicateCode() {
        // Closes the keyboard for the phone, email and code fields before any dialog or request.
        BCLLog.i("【BCLI-UserModule】", "onClick ll_register_get_valicate_code start");
        KeyBoardUtils.closeKeybord(phoneNumEdit, this);
        KeyBoardUtils.closeKeybord(emailEdit, this);
        KeyBoardUtils.closeKeybord(valicateCodeEdit, this);
        // The image captcha is used only when the app supports it and the manager says a check is
        // needed; without a manager the check counts as not needed.
        boolean isSupportImageCheck = AppUtils.getIsSupportImageCode(this);//获取是否支持图片验证码
        String account;
        if (rlPhoneNumRegister.getVisibility() == View.VISIBLE) {
            account = phoneNumEdit.getText().toString().trim();
        } else {
            account = emailEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(account)) {
                account = account.toLowerCase();
            }
        }

        boolean isNeedImageCheck = false;
        if (userGetVerificationCodeManager != null) {
            isNeedImageCheck = userGetVerificationCodeManager.isNeedImageCodeCheck(this);//获取是否需要图片验证码校验
        }
        // Captcha path: the presenter validates the account first and an invalid account stops the
        // request here; a valid one requests an image and opens the dialog, whose sure button
        // later makes the code request.
        if (isSupportImageCheck && isNeedImageCheck) {
            if (umUserRegisterPresenter == null) {
                return;
            }
            if (!umUserRegisterPresenter.checkPhoneNumOrEmail(account, isRegisterType)) {
                return;
            }
            getImageCaptchaCode();
            showCapchaAlertView();
        } else {
            // Direct path: marks a code as requested, syncs user info through the manager, sends
            // the statistic event and asks the presenter for the code.
            isGetVerify=true;
            if (userGetVerificationCodeManager != null) {
                userGetVerificationCodeManager.syncUserInfo(this);
            }

            if (from == 0) {
                if (isRegisterType == USERNAME_PHONE) {
                    StatisticManager.getInstance().onEvent(this, "sms_get_code", "Registered Account");

                } else {
                    StatisticManager.getInstance().onEvent(this, "email_get_code", "Registered Account");
                }

            } else {
                if (isRegisterType == USERNAME_PHONE) {
                    StatisticManager.getInstance().onEvent(this, "sms_get_code", "Reset Secret");

                } else {
                    StatisticManager.getInstance().onEvent(this, "email_get_code", "Reset Secret");
                }
            }

            String countryCode = tvCountryCode.getText().toString().trim();
            if (umUserRegisterPresenter != null) {
                umUserRegisterPresenter.onClickGetValicateCode(from, account, isRegisterType, countryCode);
            }
        }
        BCLLog.i("【BCLI-UserModule】", "onClick ll_register_get_valicate_code end");
    }

    /**
     * 关闭键盘
     */
    private void closeKeyBoard() {
        // The outer check skips the work when none of the five fields has focus; the chain then
        // picks the focused one, and only one field can hold focus at a time.
        if (phoneNumEdit.isFocused() || valicateCodeEdit.isFocused() || passwordFirstEdit.isFocused()
                || passwordSecondEdit.isFocused() || emailEdit.isFocused()) {
            EditText view = null;
            if (phoneNumEdit.isFocused()) {
                view = phoneNumEdit;
            } else if (valicateCodeEdit.isFocused()) {
                view = valicateCodeEdit;
            } else if (passwordSecondEdit.isFocused()) {
                view = passwordSecondEdit;
            } else if (emailEdit.isFocused()) {
                view = emailEdit;
            } else if (passwordFirstEdit.isFocused()) {
                view = passwordFirstEdit;
            }
            if (view != null) {
                KeyBoardUtils.closeKeybord(view, this);
            }
        }
    }

    /**
     * 通知收藏组列表刷新
     */
    private void noticeFavouriteGroupListRefresh() {
        // Clears cached favourite groups from the local database, flags the list for reload from
        // the web and posts the refresh event; goToMainView posts the same event again after
        // navigating.
        TDDataSDK.getInstance().removeAllFavouriteGroupInDB();
        AppUtils.setNeedRefreshFavoriteGroupListFromWeb(getBaseContext(), true);
        EventBus.getDefault().post(new RefreshFavouriteGroupList());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after any of the five watched fields changes and rebuilds all derived state from
        // the current field contents, not from the Editable passed in.
        boolean isUserNamePhoneNum;//标识输入框的类型，用户输入手机号（true），邮箱（false）
        isUserNamePhoneNum = rlPhoneNumRegister.getVisibility() == View.VISIBLE;

        String account;
        if (isUserNamePhoneNum) {
            account = phoneNumEdit.getText().toString().trim();
        } else {
            account = emailEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(account)) {
                account = account.toLowerCase();
            }

        }

        String verificationCode = valicateCodeEdit.getText().toString().trim();
        String passwordFirst = passwordFirstEdit.getText().toString().trim();
        String passwordSecond = passwordSecondEdit.getText().toString().trim();
        // The presenter checks all four trimmed values on every change.
        umUserRegisterPresenter.textIsNotNull(account,
                verificationCode, passwordFirst, passwordSecond);
        // While a countdown runs, startGetValicateCode is true and typing must not re-enable the
        // get-code button; otherwise the button is enabled exactly when the account is not empty.
        if (!startGetValicateCode) {
            updateGetValicateCodeColor(!TextUtils.isEmpty(account));
        }
        //显示密码强度
        CheckPasswordStrength cps = new CheckPasswordStrength();
        // While the first password field is empty, the strength indicator is reset. The
        // clear-button updates below still run for every field.
        if (passwordFirstEdit.getText().toString().equals("")) {
            // The empty check uses the untrimmed text, unlike passwordFirst above; a password of
            // only spaces therefore shows the strength label while its clear icon stays hidden by
            // the block further down.
            imgPasswordlevel.setImageResource(R.mipmap.um_password_lv_default);
            tvPasswordLv.setVisibility(View.GONE);
            passowrdFirstClearImg.setVisibility(View.GONE);
        } else {
            tvPasswordLv.setVisibility(View.VISIBLE);
            //强弱展示
            switch (cps.checkPassword(passwordFirstEdit.getText().toString())) {
                case 1001://弱
                    imgPasswordlevel.setImageResource(R.mipmap.um_password_lv_low);
                    tvPasswordLv.setTextColor(getResources().getColor(R.color.red));
                    tvPasswordLv.setText(BCLStringUtils.getString(R.string.um_strength_status_weak));
                    addPasswordIsNotAllow = false;
                    break;
                case 1002://中
                    imgPasswordlevel.setImageResource(R.mipmap.um_password_lv_mi);
                    tvPasswordLv.setTextColor(ThemeUtils.getThemeColor(this, R.attr.Color_password_yellow));
                    tvPasswordLv.setText(BCLStringUtils.getString(R.string.um_strength_status_medium));
                    addPasswordIsNotAllow = false;
                    break;
                case 1003://强
                    imgPasswordlevel.setImageResource(R.mipmap.um_password_lv_hi);
                    tvPasswordLv.setTextColor(ThemeUtils.getThemeColor(this, R.attr.Color_icon_green));
                    tvPasswordLv.setText(BCLStringUtils.getString(R.string.um_strength_status_strong));
                    addPasswordIsNotAllow = false;
                    break;
                // Both not-allowed results reset the image and show the red not-allowed text; any
                // other result hits default and keeps the image and label from the previous
                // change.
                case 3001://不允许的密码
                case 3002:
                    imgPasswordlevel.setImageResource(R.mipmap.um_password_lv_default);
                    tvPasswordLv.setTextColor(getResources().getColor(R.color.red));
                    tvPasswordLv.setText(BCLStringUtils.getString(R.string.um_strength_status_not_allow));
                    addPasswordIsNotAllow = true;
                    break;
                default:
                    break;
            }
        }
        // Clear icons follow the trimmed values, so these lines override the clear-icon change
        // made in the empty-password branch above.
        if (isUserNamePhoneNum) {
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
        if (!TextUtils.isEmpty(verificationCode)) {
            clearCodeImg.setVisibility(View.VISIBLE);
        } else {
            clearCodeImg.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(passwordFirst)) {
            passowrdFirstClearImg.setVisibility(View.VISIBLE);
        } else {
            passowrdFirstClearImg.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(passwordSecond)) {
            passwordSecondClearImg.setVisibility(View.VISIBLE);
        } else {
            passwordSecondClearImg.setVisibility(View.GONE);
        }
    }


    @Override
    public void updateValicateCode(String text, boolean isStartCountDown) {
        // Empty text is ignored completely, so the countdown flag, button and dialog stay as they
        // were.
        if (TextUtils.isEmpty(text)) {
            BCLLog.e("TextUtils.isEmpty(text)");
            return;
        }
        if (getValicateCodeText == null) {
            BCLLog.e("getValicateCodeText == null");
            return;
        }
        // A call with isStartCountDown true disables the button and stops afterTextChanged from
        // re-enabling it; a call with false re-enables it whether or not the account field is
        // empty.
        startGetValicateCode = isStartCountDown;
        getValicateCodeText.setText(text);
        updateGetValicateCodeColor(!isStartCountDown);
        // Each accepted update also closes the captcha dialog.
        hideCapchaAlertView();
    }

    @Override
    public void initPhoneView() {
        // Phone layout with the country code selector hidden; it re-applies the China phone filter
        // only in China mode and sets isRegisterType to phone.
        rlPhoneNumRegister.setVisibility(View.VISIBLE);
        rlEmailRegister.setVisibility(View.GONE);

        llRegisterCountryCode.setVisibility(View.GONE);
        // TYPE_CLASS_NUMBER brings up the numeric keyboard for the phone field.
        phoneNumEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

        if (AreaUtil.isCN(this)) {
            phoneNumEdit.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(11)});
        }
        phoneNumEdit.setHint(BCLStringUtils.getString(R.string.um_register_phone_num));
        findPasswordTipsText.setText(BCLStringUtils.getString(R.string.um_register_find_password_tips_china));
        isRegisterType = USERNAME_PHONE;
    }

    @Override
    public void initEmailView() {
        rlPhoneNumRegister.setVisibility(View.GONE);
        rlEmailRegister.setVisibility(View.VISIBLE);
        // The phone/email tabs are shown only when AreaUtil.isSupportGjPhone is true.
        if (AreaUtil.isSupportGjPhone(this)) {
            llRegisterTypeSelect.setVisibility(View.VISIBLE);
        } else {
            llRegisterTypeSelect.setVisibility(View.GONE);
        }
        emailEdit.setHint(BCLStringUtils.getString(R.string.um_register_email));
        findPasswordTipsText.setText(BCLStringUtils.getString(R.string.um_register_find_password_tips));
        isRegisterType = USERNAME_EMAIL;

    }


    @Override
    public void goToResetPasswordSuccess() {

        // isFromBack is forwarded only when set, so otherwise the success screen finds it absent;
        // this screen then finishes.
        Intent intent = new Intent();
        if (isFromUnlockBridge) {
            intent.putExtra("isFromBack", true);
        }
        intent.setClass(this, UMUserResetPasswordSucActivity.class);
        startActivity(intent);
        UMUserRegisterActivity.this.finish();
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

    @Override
    public void goToLoginActivity(String userName, String deviceId) {
        // The login uses the first password field's trimmed text as it stands when the presenter
        // calls back, with the given user name and device id.
        umUserRegisterPresenter.loginALIAndTD(isFromUnlockBridge, userName, passwordFirstEdit.getText().toString().trim(), deviceId);

    }

    @Override
    public void goToBefore() {
        // Returns RESULT_OK to the caller and finishes with a slide-out animation;
        // overridePendingTransition comes after finish so it applies to this exit.
        setResult(RESULT_OK);
        UMUserRegisterActivity.this.finish();
        overridePendingTransition(AnimConfig.SLIDE_NO_ANIM, AnimConfig.SLIDE_OUT_FROM_BOTTOM);
    }

    @Override
    public void goToMainView() {
        //检查首页是否已启动
        HomeProvider homeProvider = (HomeProvider) ARouter.getInstance().build("/homemodule/homeservice").navigation();
        // The login broadcasts go out only when the home screen reports it is already running; the
        // favourite refresh and account save happen in each case.
        if (homeProvider != null && homeProvider.activityIsExit()) {
            sendLoginMessage();
        }
        noticeFavouriteGroupListRefresh();
        //将当前的用户名加入到库里面
        addUserAccount();
        // Home is opened with NEW_TASK and CLEAR_TOP, null extras and isFromLogin true, so an
        // existing home instance is reused and the activities above it are cleared.
        ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity")
                .withString("uri", null)
                .withString("alarmId", null)
                .withInt("openType", 0)
                .withString("hostId", null)
                .withInt("alarmTypeId", 0)
                .withBoolean("isFromLogin", true)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation();
        EventBus.getDefault().post(new RefreshFavouriteGroupList());

        //通知注册页面注册或者登陆成功
        UMUserRegisterSuccess umUserRegisterSuccess = new UMUserRegisterSuccess();
        // Each EventBus subscriber to UMUserRegisterSuccess receives the success flag before this
        // screen finishes.
        umUserRegisterSuccess.setSuccess(true);
        EventBus.getDefault().post(umUserRegisterSuccess);
        finish();
        BCLLog.printActionLog("Register for automatic login and jump to the home page");
        BCLLog.printActionLog("Quick registration===================Quick registration ended==================");
    }

    @Override
    public void goToVertifyView(String userName, String password, UserDevice device) {
        // Opens the device verification screen with type 1, the user name, password and device,
        // under request code SAME_USER_VERIFY_REQUEST.
        Intent intent = new Intent(this, UMUserVerifyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putString("username", userName);
        bundle.putString("password", password);
        bundle.putSerializable("userDevice", device);
        intent.putExtras(bundle);
        startActivityForResult(intent, SAME_USER_VERIFY_REQUEST);
    }

    @Override
    public void initGJPhoneView() {
        // Phone layout with the country code selector visible and prefilled from
        // AreaUtil.getCountryCode; unlike initPhoneView it leaves isRegisterType and the phone
        // filters unchanged.
        tvCountryCode.setText(AreaUtil.getCountryCode(this));
        llRegisterCountryCode.setVisibility(View.VISIBLE);
        rlPhoneNumRegister.setVisibility(View.VISIBLE);
        rlEmailRegister.setVisibility(View.GONE);
        phoneNumEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneNumEdit.setHint(BCLStringUtils.getString(R.string.um_register_phone_num));
        findPasswordTipsText.setText(BCLStringUtils.getString(R.string.um_register_find_password_tips_china));
    }

    /**
     * 发送登录完成消息
     */
    private void sendLoginMessage() {
        //延迟发送设备变更广播
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs when the 500 ms timer completes, so this device-change broadcast,
                        // tagged isFrom=login, arrives after the login broadcast sent immediately
                        // below.
                        Intent intent = new Intent();
                        intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
                        intent.putExtra("isFrom", "login");
                        sendBroadcast(intent);
                    }
                }).subscribe();
        //发送已经登录的信号
        BCLLog.d("Send broadcast message to refresh the device list");
        Intent intent = new Intent();
        intent.setAction("dranonix.intent.action.PAY_LOGIN_MESSAGE");
        sendBroadcast(intent);
    }


    /**
     * 将用户名加入列表中
     */
    private void addUserAccount() {
        if (umUserRegisterPresenter != null) {
            umUserRegisterPresenter.addLoginAccount();
        }
    }

    /**
     * 更新获取验证码的颜色
     */
    private void updateGetValicateCodeColor(boolean b) {
        // Clickability and color change together: true gives the deep grey enabled color, false
        // the grey disabled color.
        getValicateCodeLL.setClickable(b);
        getValicateCodeText.setTextColor(ThemeUtils.getThemeColor(this, b ? R.attr.Color_icon_deep_grey : R.attr.Btn_grayColor));
    }

    @Override
    public void updateRegisterColor(boolean b) {
        // Only the background and clickability differ between the two states; the text color is
        // the same in both.
        if (b) {
            registerText.setTextColor(ThemeUtils.getThemeColor(this, R.attr.Color_icon_white));
            registerText.setBackgroundResource(R.drawable.bottom_big);
            registerText.setClickable(true);
        } else {
            registerText.setTextColor(ThemeUtils.getThemeColor(this, R.attr.Color_icon_white));
            registerText.setBackgroundResource(R.drawable.bottom_big_unable);
            registerText.setClickable(false);
        }
    }

    @Override
    public void updateAgreeColor(boolean b) {
        if (b) {
            // The three checkbox callbacks share the same accept and no-accept icons.
            ivRegisterOemAgree.setImageResource(R.drawable.um_register_accept);
        } else {
            ivRegisterOemAgree.setImageResource(R.drawable.um_register_no_accept);
        }
    }

    @Override
    public void updatePrivacyColor(boolean b) {
        if (b) {
            ivRegisterOemPrivacy.setImageResource(R.drawable.um_register_accept);
        } else {
            ivRegisterOemPrivacy.setImageResource(R.drawable.um_register_no_accept);
        }
    }

    @Override
    public void updateArguementImg(boolean b) {
        if (b) {
            registerSelectImg.setImageResource(R.drawable.um_register_accept);
        } else {
            registerSelectImg.setImageResource(R.drawable.um_register_no_accept);
        }
    }

    @Override
    public void goToSetPassWordActivity(String username, String verification) {
        // Forwards the current password fields and dialing code, with mode and account type, to
        // the presenter's onClickSure.
        String passwordFirst = passwordFirstEdit.getText().toString().trim();
        String passwordSecond = passwordSecondEdit.getText().toString().trim();
        String countryCode = tvCountryCode.getText().toString().trim();
        umUserRegisterPresenter.onClickSure(username, verification, from, passwordFirst, passwordSecond, isRegisterType, countryCode);

    }

    @Override
    public void showRegisterDetail(boolean isShow) {
        // Hiding uses INVISIBLE, so the spacer still keeps its height.
        if (isShow) {
            registerDetailLL.setVisibility(View.VISIBLE);
        } else {
            registerDetailLL.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //选择国家码返回
            case REQUEST_SELECT_COUNTRY_CODE:
                // The result code is not checked; missing data leaves the code unchanged, and a
                // result without selectCountryInfo is logged and ignored.
                if (data != null) {
                    CountryInfoBean countryInfoBean = data.getParcelableExtra("selectCountryInfo");
                    if (countryInfoBean == null) {
                        BCLLog.e("selectCountryInfo == null");
                        return;
                    }
                    tvCountryCode.setText(countryInfoBean.getCode());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // After a code was requested, the back key opens the confirmation dialog and is
                // consumed; otherwise the screen finishes here and the key still goes on to the
                // superclass.
                if (isGetVerify) {
                    onClickBack();
                    return true;
                }else {
                    finish();
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    //退出提示
    private void onClickBack() {
        // Asks before leaving once a code was requested; OK finishes the screen and cancel keeps
        // it open.
        new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                finish();
            }

            @Override
            public void onCancel() {
            }
        }, BCLStringUtils.getString(R.string.cl_tips), BCLStringUtils.getString(R.string.um_is_get_code_back_tip),
                BCLStringUtils.getString(R.string.cl_cancel), BCLStringUtils.getString(R.string.cl_sure)).show();
    }

    /**
     * Records an event without a label; the two-argument variant below adds a label and is the one
     * the link handlers use.
     */
    private void mob(String eventID) {
        StatisticManager.getInstance().onEvent(this, eventID);
    }

    public void mob(String eventID, String eventLabel) {
        StatisticManager.getInstance().onEvent(this, eventID, eventLabel);
    }
}
