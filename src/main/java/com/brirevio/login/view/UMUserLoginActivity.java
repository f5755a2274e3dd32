/*
 * Runs the account login screen. It collects a phone number or email and a password, requires the
 * agreement checkbox and a region choice, and hands password login, visitor login and the WeChat
 * code exchange to UMUserLoginPresenter. The presenter answers through the
 * UMUserLoginContract.View methods implemented here. Launch extras read in initVariables shape
 * behaviour throughout and are passed on to the home screen by goToMainView. isLoginType (1 phone,
 * 2 email) chooses the active input pane, clear icon and history list, while isFillAccountPassword
 * and the presenter's auto-fill flag keep programmatic filling apart from user typing.
 */
package com.brirevio.login.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.mobile.basesdk.bean.LoginAccount;
import com.mobile.basesdk.bean.TDCountry;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.business.homeModule.provider.HomeProvider;
import com.mobile.commonlibrary.common.bean.CountryInfoBean;
import com.mobile.commonlibrary.common.common.AnimConfig;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.commonlibrary.common.eventbus.GetSystemConfigMessage;
import com.mobile.commonlibrary.common.eventbus.RefreshChangePassMessage;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.thirdlogin.LoginItemModel;
import com.mobile.commonlibrary.common.thirdlogin.WXAuthErrorCode;
import com.mobile.commonlibrary.common.thirdlogin.WXAuthListener;
import com.mobile.commonlibrary.common.thirdlogin.WXLoginSDK;
import com.mobile.commonlibrary.common.utils.AppPhoneNumberUtil;
import com.mobile.commonlibrary.common.utils.AppRunUtil;
import com.mobile.commonlibrary.common.utils.AppTestInnerNetUtil;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.DisplayUtil;
import com.mobile.commonlibrary.common.utils.KeyBoardUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.PermissionsUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.AssCustomDialog;
import com.mobile.commonlibrary.common.widget.dialog.ServerNotifyDialog;
import com.mobile.tddatasdk.event_bus.RefreshFavouriteGroupList;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;
import com.brirevio.login.R;
import com.brirevio.login.bean.UserDevice;
import com.brirevio.login.contract.UMUserLoginContract;
import com.brirevio.login.presenter.UMUserLoginPresenter;
import com.brirevio.login.util.LoginUtils;
import com.brirevio.login.util.SelectCountryUtil;
import com.brirevio.login.util.ShowMessage;
import com.brirevio.login.weight.AccountListPopupWindow;
import com.brirevio.login.weight.UserAgreementAndPrivacyNoticePopupView;
import com.brirevio.mine.UMSysConfigViewController;
import com.brirevio.modifyname.widget.MaxLimitTextWatcher;
import com.brirevio.register.model.UMUserRegisterSuccess;
import com.brirevio.register.view.UMUserRegisterActivity;
import com.brirevio.userdevicemanager.view.UMUserVerifyActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 登录页面
 */
public class UMUserLoginActivity extends BaseActivity implements UMUserLoginContract.View, View.OnClickListener, TextWatcher, View.OnFocusChangeListener{
    /**
     * Request code for the calling-code picker. The code it returns is written into tvCountryCode,
     * and requestPhonePremission sends that with phone-number logins.
     */
    private final int REQUEST_SELECT_COUNTRY_CODE = 200;
    /**
     * Taps counted by clickTenTimes toward MAX_ONCLICK_COUNT. It is reset to 0 each time the
     * threshold is reached, whether or not the settings screen opens.
     */
    private int onClickSysConfigCount = 0;
    /**
     * Read only when from is 1, then forwarded with the alarm extras to the home screen.
     */
    private String uri;
    private ImageView ivWechatLogin;
    private ImageView imgLoginPhoneNum, imgLoginPasswordClear, imgLoginSeePassword, imgPassword, imgLoginPhoneNumClear, imgLoginEmailClear, ivShowLoginAccount;
    private EditText edtLoginPhoneNum;
    private EditText edtLoginPassword;
    private TextView textLogin, textLoginForgetPassword, textLoginRegister, tvReadAgree, txtVisitor;
    private View rootView;
    private ShowMessage showMessage;
    private TextView txtLoginTitle;
    /**
     * True while the password shows as plain text. onClickSeePassword toggles it, and
     * fillAccountPassword forces it back to false along with the masked transformation.
     */
    private boolean showPassWord = false;
    private RelativeLayout rlBack, rlCommonTitle;
    private String hostId;
    /**
     * 上一次处理返回键的时间，用以双击退出应用
     */
    private long lastCall_ACTION_BACT_Time = 0;
    /**
     * Entry mode from the "from" extra. Comparisons with -1, 1, 2, 4, 5 and 6 decide password
     * auto-fill, alarm extras, title visibility, back-key handling and whether the account clear
     * icons follow typing. It stays 1 when the intent has no extras, and becomes 0 when extras
     * exist without the key.
     */
    private int from = 1;
    private RelativeLayout rlRegisterSelect;
    private ImageView ivRegisterSelect;
    /**
     * From the "isFromBack" extra. It is passed to the presenter on every password login and, when
     * true, to the forget-password flow.
     */
    private boolean isFromUnlockBridge;
    /**
     * Time of the first tap in the current title-tap sequence counted by clickTenTimes.
     */
    private long mFirstTime = 0;
    private ServerNotifyDialog mServerNotifyDialog;
    private long callTime;
    private int channelNo;
    private String googleAlexaClientId;
    private String confirmData;
    private UMUserLoginPresenter mLoginPresenter;
    private LinearLayout llLoginPasswordBtn;
    private Group groupLastLoginTip;
    /**
     * Agreement checkbox state. Password login, WeChat login, visitor login and forget password
     * each check it first and show an agreement popup instead of going on while it is false.
     * Confirming either popup sets it to true.
     */
    private boolean agreementSelect = false;
    private ConstraintLayout clAreaSelect;
    /**
     * Request code for the region picker. onActivityResult acts on it only together with result
     * code 200.
     */
    private final int REQUEST_SELECT_AREA = 100;
    private TextView txtAreaSelect;
    private ImageView ivAreaSelect;
    private LinearLayout llVisitor;
    private ImageView ivVisitor;
    // 手机号格式 1,邮箱格式 2
    private int isLoginType = 2;
    private LinearLayout llLoginTypeSelect, llLoginByEmail, llLoginByPhone, llLoginPhoneNum, llLoginPassword, llLoginCountryCode;
    private RelativeLayout rlPhoneNumLogin, rlEmailLogin;
    private ImageView imgLoginByEmail, imgLoginByPhone;
    private TextView tvCountryCode;
    /**
     * 输入框是否为空
     */
    private boolean textIsNotNull = false;
    private String cmdMsg;

    /**
     * Created lazily by showAccountListPopupWindow and reused afterwards. Only its width and data
     * change on later shows.
     */
    private AccountListPopupWindow accountListPopupWindow;
    private AccountListPopupWindowListener.RemoveLoginAccountDialogListener removeLoginAccountDialogListener;
    private AssAlertDialog removeLoginAccountDialog;
    private AssAlertDialog googleAlexaAuthDialog;
    /**
     * Any return from this request reloads the history account list, whatever the result code.
     */
    private static final int REQUEST_CODE_FORGET_PASSWORD = 21;

    private UserAgreementAndPrivacyNoticePopupView userAgreementAndPrivacyNoticePopupView;
    private UserAgreementAndPrivacyNoticePopupView findPasswordPrivacyNoticePopupView;
    private EditText edtLoginEmail;
    /**
     * 账号列表弹窗是否显示
     */
    private boolean isShowAccountListPopupWindow = false;

    /**
     * 是否为自动填充的账号密码
     */
    private boolean isFillAccountPassword = false;

    // 双击返回键退出的时间间隔
    private static final long DOUBLE_CLICK_TIME_DELAY = 2000;
    /**
     * Keeps showAuthConfirmDialog from stacking dialogs, since onResume may call it on every
     * resume. Only the dialog's OK or cancel callback clears it.
     */
    private boolean isAuthConfirmDialogShowing = false;
    /**
     * 报警推送参数
     */
    private int alarmTypeId; //报警类型ID
    private long alarmUtcTime; //报警发生时间
    private int alarmSubTypeId; //报警子类型
    private int beforeAlarm; //报警前时间
    private int afterAlarm; //报警后时间
    private int openType;  //报警
    private String alarmId;

    /**
     * Request code for the same-user verification screen. A result code of SAME_USER_VERIFY_RESULT
     * on any request sends the user straight to the home screen.
     */
    private static final int SAME_USER_VERIFY_REQUEST = 10;
    private static final int SAME_USER_VERIFY_RESULT = 11;
    /**
     * 是否具备 历史账号选择功能
     */
    private boolean isSupportHistoricalAccountSelection;

    /**
     * Attached to both account fields only when history selection is supported, so every account
     * edit refreshes the filtered history drop-down.
     */
    public class ShowLoginAccountTextChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            LoginAccountTextChange();
        }
    }

    /**
     * 账号文本改变的逻辑
     */
    private void LoginAccountTextChange() {
        // fillAccountPassword sets this flag just before its setText. The single change event that
        // call triggers is consumed here without clearing the password or opening the list.
        if (isFillAccountPassword) {
            isFillAccountPassword = false;
            return;
        }
        if (mLoginPresenter == null) {
            BCLLog.e("ShowLoginAccountTextChangeListener:afterTextChanged:mLoginPresenter == null");
            return;
        }
        // Once the user edits an auto-filled account, the stored password no longer matches what
        // is typed. The password field is wiped and auto-fill ends.
        if (mLoginPresenter.isAutoFill()) {
            edtLoginPassword.setText("");
            mLoginPresenter.setAutoFill(false);
        }
        // Skipped while the activity is finishing or destroyed. The argument true asks
        // showAccountListPopupWindow to list only accounts matching the typed text.
        if (!isFinishing() && !isDestroyed()) {
            showAccountListPopupWindow(true);
        }
    }

    /**
     * Reads the launch extras into fields. With no intent or no extras it returns early and every
     * field keeps its initial value. Missing keys fall back to Bundle defaults (false, 0 or null).
     * The alarm and call details are read only when from is 1, so for other modes they stay 0 or
     * null when forwarded by goToMainView.
     */
    @Override
    protected void initVariables() {
        if (from == -1) {
            edtLoginPassword.setText("");
        }
        Intent intent = getIntent();
        if (intent == null) {
            BCLLog.e("intent == null");
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            BCLLog.e("bundle == null");
            return;
        }
        isFromUnlockBridge = bundle.getBoolean("isFromBack");
        from = bundle.getInt("from");
        hostId = bundle.getString("hostId");
        cmdMsg = bundle.getString("cmdMsg");
        googleAlexaClientId = bundle.getString("googleAlexaClientId");
        confirmData = bundle.getString("confirmData");
        if (from == 1) {
            uri = bundle.getString("uri");
            alarmId = bundle.getString("alarmId");
            alarmTypeId = bundle.getInt("alarmTypeId");
            alarmUtcTime = bundle.getLong("alarmUtcTime");
            alarmSubTypeId = bundle.getInt("alarmSubTypeId");
            beforeAlarm = bundle.getInt("beforeAlarm", 0);
            afterAlarm = bundle.getInt("afterAlarm", 0);
            openType = bundle.getInt("openType");
            callTime = bundle.getLong("callTime");
            channelNo = bundle.getInt("channelNo");
        }
    }

    /**
     * Wires the clickable views to onClick, this activity as text watcher for the account and
     * password fields, and this as focus listener for the password field. It reads from and
     * isSupportHistoricalAccountSelection, so it sees their real values only after initVariables
     * and initView have set them.
     */
    @Override
    protected void addListener() {
        textLogin.setOnClickListener(this);
        imgLoginPhoneNumClear.setOnClickListener(this);
        imgLoginEmailClear.setOnClickListener(this);
        imgLoginPasswordClear.setOnClickListener(this);
        textLoginForgetPassword.setOnClickListener(this);
        txtLoginTitle.setOnClickListener(this);
        txtLoginTitle.setClickable(false);
        textLoginRegister.setOnClickListener(this);
        ivWechatLogin.setOnClickListener(this);
        txtLoginTitle.setOnClickListener(this);
        imgLoginSeePassword.setOnClickListener(this);
        rootView.setOnClickListener(this);
        findViewById(R.id.rl_root_view).setOnClickListener(this);
        // When from is 5 the account fields get no watcher from this activity. afterTextChanged
        // then fires only for password edits, and the account clear icons are not updated by
        // typing.
        if (from != 5) {
            edtLoginPhoneNum.addTextChangedListener(this);
            edtLoginEmail.addTextChangedListener(this);
        }
        // Tapping an account field, not only typing in it, also reopens the history drop-down
        // through LoginAccountTextChange.
        if(isSupportHistoricalAccountSelection){
            ShowLoginAccountTextChangeListener showLoginAccountTextChangeListener = new ShowLoginAccountTextChangeListener();
            edtLoginPhoneNum.addTextChangedListener(showLoginAccountTextChangeListener);
            edtLoginEmail.addTextChangedListener(showLoginAccountTextChangeListener);
            edtLoginPhoneNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginAccountTextChange();
                }
            });
            edtLoginEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginAccountTextChange();
                }
            });
        }

        // 密码输入框监听，替换非法字符
        InputFilter passWordInputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning "" drops the whole inserted chunk when checkUserPwd rejects it, so a
                // paste with one disallowed character inserts nothing. Returning null accepts the
                // input unchanged.
                if (!CheckInput.checkUserPwd(source.toString())) {
                    return "";
                }
                // Works out the length after the edit: current length, minus the replaced span,
                // plus the inserted span. For example, with 58 characters and 3 typed at the end,
                // 58 - 0 + 3 = 61 is over 60, and the insertion is refused entirely rather than
                // cut short.
                if (dest.length() - (dend - dstart) + (end - start) > 60) {
                    return "";
                }
                return null;
            }
        };
        edtLoginPassword.setFilters(new InputFilter[]{passWordInputFilter});
        edtLoginPassword.addTextChangedListener(this);
        edtLoginPassword.setOnFocusChangeListener(this);

        clAreaSelect.setOnClickListener(this);
        txtVisitor.setOnClickListener(this);
        ivVisitor.setOnClickListener(this);
        llLoginCountryCode.setOnClickListener(this);

        llLoginByPhone.setOnClickListener(this);
        llLoginByEmail.setOnClickListener(this);
        rlRegisterSelect.setOnClickListener(this);
        ivShowLoginAccount.setOnClickListener(this);
        // The login button starts out not clickable. updateLoginColor enables it once both the
        // account and the password are non-empty.
        textLogin.setClickable(false);
        findViewById(R.id.sc).setOnClickListener(this);
        rlBack.setOnClickListener(this);

        // For from -1 or 6 the presenter is asked to fill in the last account's password. The
        // answer comes back through logOutFillPwd.
        if (from == -1 || from == 6) {
            if (mLoginPresenter != null) {
                mLoginPresenter.logOutFillPwd();
            }
        }
    }

    /**
     * Re-checks on every resume for a pending third-party authorization. With no client id from
     * the extras, it reads the launch scheme parameters and stores a non-empty client_id into
     * googleAlexaClientId inside the condition. Later resumes therefore take the else branch and
     * show the dialog directly.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 未携带授权参数时，从拉起应用的 scheme 参数中获取 client_id
        if (TextUtils.isEmpty(googleAlexaClientId)) {
            Map<String, String> map = AppUtils.getSchemeParamMap();
            if (map != null && !map.isEmpty()) {
                if (map.containsKey("client_id") && !TextUtils.isEmpty(googleAlexaClientId = map.get("client_id"))) {
                    showAuthConfirmDialog();
                }
            }
        } else {
            showAuthConfirmDialog();
        }
    }

    /**
     * 显示第三方授权登录确认对话框，未登录情况下不允许第三方授权登录
     */
    private void showAuthConfirmDialog() {
        // The dialog only tells the user to log in first, and both buttons just clear the showing
        // flag. googleAlexaClientId stays set, so goToMainView passes it to the home screen after
        // a successful login.
        if (isAuthConfirmDialogShowing) {
            BCLLog.e("showAuthConfirmDialog", "Dialog is already showing, skip duplicate call");
            return;
        }
        // A dialog still showing while the flag is false is dismissed and replaced rather than
        // shown twice.
        if (googleAlexaAuthDialog != null && googleAlexaAuthDialog.isShowing()) {
            googleAlexaAuthDialog.dismiss();
            googleAlexaAuthDialog = null;
        }
        googleAlexaAuthDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                isAuthConfirmDialogShowing = false;
            }

            @Override
            public void onCancel() {
                // 恢复状态标志
                isAuthConfirmDialogShowing = false;
            }
        }, BCLStringUtils.getString(R.string.cl_request_authorization_need_login));
        // 设置显示状态标志
        isAuthConfirmDialogShowing = true;
        googleAlexaAuthDialog.show();
    }

    @Override
    protected void initPresenter() {
        mLoginPresenter = new UMUserLoginPresenter(this, this);
    }

    /**
     * Picks the wide layout on an unfolded foldable device. loadData also hides the title bar in
     * that state.
     */
    @Override
    public int getLayout() {
        if (DisplayUtil.isFoldDeviceExpand()) {
            // 折叠屏展开态布局
            return R.layout.um_user_login_activity_fold;
        } else {
            return R.layout.um_user_login_activity;
        }
    }

    /**
     * Binds views, registers with EventBus (undone in onDestroy) and sets input limits. It also
     * reads isSupportHistoricalAccountSelection, which addListener, initLoginAccountList and
     * logOutFillPwd depend on.
     */
    @Override
    protected void initView(Bundle bundle) {
        EventBus.getDefault().register(this);
        txtLoginTitle = (TextView) findViewById(R.id.txt_login_title);
        llLoginPhoneNum = (LinearLayout) findViewById(R.id.ll_login_phone_num);
        imgLoginPhoneNum = (ImageView) findViewById(R.id.img_login_phone_num);
        imgLoginPhoneNumClear = (ImageView) findViewById(R.id.img_login_phone_num_clear);
        imgLoginEmailClear = (ImageView) findViewById(R.id.img_login_email_clear);
        edtLoginPhoneNum = (EditText) findViewById(R.id.edt_login_phone_num);
        edtLoginEmail = (EditText) findViewById(R.id.edt_login_email);
        llLoginPassword = (LinearLayout) findViewById(R.id.ll_login_password);
        imgPassword = (ImageView) findViewById(R.id.img_password);
        llLoginPasswordBtn = (LinearLayout) findViewById(R.id.ll_login_password_btn);
        imgLoginPasswordClear = (ImageView) findViewById(R.id.img_login_password_clear);
        imgLoginSeePassword = (ImageView) findViewById(R.id.img_login_see_password);
        edtLoginPassword = (EditText) findViewById(R.id.edt_login_password);
        textLoginForgetPassword = (TextView) findViewById(R.id.text_login_forget_password);
        textLoginRegister = (TextView) findViewById(R.id.text_login_register);
        ivWechatLogin = (ImageView) findViewById(R.id.iv_wechat_login);
        groupLastLoginTip = (Group) findViewById(R.id.group_last_login_tip);
        textLogin = (TextView) findViewById(R.id.text_login);
        txtAreaSelect = findViewById(R.id.txt_area_select);
        clAreaSelect = findViewById(R.id.cl_area_select);
        ivAreaSelect = findViewById(R.id.iv_area_select);
        llVisitor = findViewById(R.id.ll_visitor);
        txtVisitor = findViewById(R.id.txt_visitor);
        ivVisitor = findViewById(R.id.iv_visitor);
        rlRegisterSelect = findViewById(R.id.rl_register_select);
        ivRegisterSelect = findViewById(R.id.img_register_select);
        tvReadAgree = findViewById(R.id.tv_read_agree);
        rlBack = (RelativeLayout) findViewById(R.id.btn_tb_left);
        rlCommonTitle = (RelativeLayout) findViewById(R.id.rl_tb);
        rootView = findViewById(R.id.rl_root);
        showMessage = new ShowMessage(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        llLoginTypeSelect = findViewById(R.id.ll_login_type_select);
        imgLoginByEmail = findViewById(R.id.img_login_type_email);
        imgLoginByPhone = findViewById(R.id.img_login_type_phone);
        llLoginCountryCode = findViewById(R.id.ll_login_phone_code);
        tvCountryCode = findViewById(R.id.tv_country_code);
        llLoginByPhone = findViewById(R.id.ll_login_type_phone);
        llLoginByEmail = findViewById(R.id.ll_login_type_email);
        rlPhoneNumLogin = findViewById(R.id.ll_phone_num_login);
        rlEmailLogin = findViewById(R.id.ll_email_login);
        edtLoginPhoneNum.setInputType(InputType.TYPE_CLASS_NUMBER);
        ivShowLoginAccount = findViewById(R.id.img_login_account_show);

        // In the CN region the phone field takes at most 11 characters, and text entered while it
        // has focus goes through correctText first. Elsewhere the field is only capped at 50.
        // Filters run in array order, so the length limit applies to the corrected text.
        if (AreaUtil.isCN(this)) {
            InputFilter phoneNumFilter = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // 手机号输入框获得焦点时，修正输入内容
                    if (edtLoginPhoneNum.isFocused()) {
                        return AppPhoneNumberUtil.getInstance().correctText(UMUserLoginActivity.this, source);
                    }
                    return null;
                }
            };
            edtLoginPhoneNum.setFilters(new InputFilter[]{phoneNumFilter, new InputFilter.LengthFilter(11)});
        } else {
            edtLoginPhoneNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        }
        // Email input is capped at 64 characters by MaxLimitTextWatcher.
        edtLoginEmail.addTextChangedListener(new MaxLimitTextWatcher(edtLoginEmail, 64));
        edtLoginEmail.setInputType(InputType.TYPE_CLASS_TEXT);
        isSupportHistoricalAccountSelection = AppConfigUtil.getInstance().isSupportHistoricalAccountSelection();
        ivShowLoginAccount.setVisibility(isSupportHistoricalAccountSelection ? View.VISIBLE : View.GONE);
        // The autofill importance flag exists only from API 26, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            disableAutoFill();
        }
    }

    /**
     * Excludes the whole window, every field included, from system autofill. Credentials reach the
     * fields only through this screen's own history fill.
     */
    private void disableAutoFill() {
        Window window = getWindow();
        window.getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
    }

    /**
     * Sets visibility from region and app config, fills the agreement text and region label, then
     * asks the presenter to initialise for the entry mode before loading the history list. The
     * maintenance query and the cmdMsg dialog run last.
     */
    @Override
    protected void loadData() {
        // The "last login was WeChat" tip appears only when third-party login is enabled and the
        // stored user_login flag last_login_is_wechat is true.
        if (AppConfigUtil.getInstance().isSupportThirdLogin()) {
            ivWechatLogin.setVisibility(View.VISIBLE);
            initWXLoginSDK();
            TDLocalSandboxManage mTDLocalSandboxManage = TDLocalSandboxManage.getInstance("user_login");
            if (mTDLocalSandboxManage.getBoolean("last_login_is_wechat")) {
                groupLastLoginTip.setVisibility(View.VISIBLE);
            } else {
                groupLastLoginTip.setVisibility(View.GONE);
            }
        } else {
            ivWechatLogin.setVisibility(View.GONE);
        }
        initHint();
        initReadAgree();
        // 初始化区域选择
        initAreaSelect();
        if (mLoginPresenter != null) {
            mLoginPresenter.initData(from);
        }

        // Hides the region selector when YL location is supported or region selection is not,
        // unless the inner-network test state is on. That state always keeps the selector visible.
        if (((AreaUtil.isSupportYLLocation()) || !(AreaUtil.isSupportRegionSelection())) && !(AppTestInnerNetUtil.getAppInnerNetState(context))) {
            clAreaSelect.setVisibility(View.GONE);
        }

        TextPaint textPaint = txtVisitor.getPaint();
        if (textPaint != null) {
            textPaint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }

        if (AreaUtil.isSupportVisitor(this) && AppConfigUtil.getInstance().isSupportVisitor()) {
            llVisitor.setVisibility(View.VISIBLE);
        } else {
            llVisitor.setVisibility(View.GONE);
        }

        // Title bar: gone on an unfolded foldable, visible when from is 4, and otherwise invisible
        // so it still takes up its space.
        if (DisplayUtil.isFoldDeviceExpand()) {
            // 折叠屏展开状态隐藏顶部title
            rlCommonTitle.setVisibility(View.GONE);
        } else if (from == 4) {
            rlCommonTitle.setVisibility(View.VISIBLE);
        } else {
            rlCommonTitle.setVisibility(View.INVISIBLE);
        }

        // 获取服务器维护信息，查询失败时查询默认维护服务器
        if (AppMacro.SERVER_INFO_MAINTENANCE) {
            // The query URL is built from the saved area's real domain, or is
            // AppMacro.WEN_HTTPD_URL when no area is saved. alertSerVerInfo clears
            // SERVER_INFO_MAINTENANCE once a notice is queued, so later visits to this screen skip
            // the query.
            AreaConfig areaConfig = AreaUtil.getAreaConfig(this);
            String webServerUrl = areaConfig == null ? AppMacro.WEN_HTTPD_URL : "http://" + areaConfig.getRealDomain() + ":7090";
            getServerInfo(webServerUrl, false);
        }
        initLoginAccountList();
        if (!TextUtils.isEmpty(cmdMsg)) {
            showOptionDialog(cmdMsg);
        }
    }

    /**
     * 初始化过去登录的账号，用于下拉框显示
     */
    private void initLoginAccountList() {
        // Runs only when history selection is supported. The presenter loads accounts for the
        // current isLoginType, so callers update that field first.
        if (mLoginPresenter != null && isSupportHistoricalAccountSelection) {
            mLoginPresenter.initLoginAccountList(isLoginType);
        }
    }

    /**
     * 获取服务器异常信息
     *
     * @param webServerUrl         网络服务地址
     * @param isDefaultMaintenance 是否为查询默认维护服务器的信息
     */
    private void getServerInfo(String webServerUrl, boolean isDefaultMaintenance) {
        // Fetches the maintenance notice asynchronously and returns before the result arrives. A
        // notice shows only if devtype is 0 or 1, the country list holds the saved area's
        // abbreviation or "00", and an info entry's apptype list holds 0 or this app's soft type.
        // On failure it retries once against the default maintenance host, and the
        // isDefaultMaintenance flag stops that retry from repeating.
        BCLLog.i("\u3010BCLI-UserModule\u3011", "getServerInfo start params: webServerUrl=" + webServerUrl + ", isDefaultMaintenance=" + isDefaultMaintenance);
        if (TextUtils.isEmpty(webServerUrl)) {
            BCLLog.e("TextUtils.isEmpty(webServerUrl)");
            BCLLog.i("\u3010BCLI-UserModule\u3011", "getServerInfo end webServerUrl is empty");
            return;
        }
        BCLLog.i("\u3010BCLI-UserModule\u3011", "getServerInfo->getMaintenance params:webServerUrl=" + webServerUrl);
        TDDataSDK.getInstance().getMaintenance(webServerUrl, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                BCLLog.i("\u3010BCLI-UserModule\u3011", "getServerInfo->getMaintenance onSuccess:result=" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.optInt("status");
                    int devType = jsonObject.optInt("devtype");
                    // Any other devtype, a missing country or info array, an unmatched country, or
                    // a saved area without a real domain ends silently with no notice.
                    if (devType == 0 || devType == 1) {
                        JSONArray countryJsonArray = jsonObject.optJSONArray("country");
                        if (countryJsonArray == null) {
                            return;
                        }
                        AreaConfig areaConfig = AreaUtil.getAreaConfig(UMUserLoginActivity.this);
                        if (areaConfig == null || TextUtils.isEmpty(areaConfig.getRealDomain())) {
                            return;
                        }
                        boolean isContainCountry = false;
                        for (int i = 0; i < countryJsonArray.length(); i++) {
                            String countryString = countryJsonArray.optString(i);
                            if (TextUtils.isEmpty(countryString)) {
                                continue;
                            }
                            if (countryString.equals(areaConfig.getDomainAbbreviation()) || countryString.equals("00")) {
                                isContainCountry = true;
                                break;
                            }
                        }
                        if (!isContainCountry) {
                            return;
                        }
                        int softType = AppMacro.getIdentifySoftType();
                        JSONArray jsonArray = jsonObject.optJSONArray("info");
                        if (jsonArray == null) {
                            return;
                        }
                        // Each matching info entry is passed on to alertSerVerInfo. Statuses 1 and
                        // 2 differ only in the button action, and any other status shows nothing.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                            if (jsonObject1 == null) {
                                continue;
                            }
                            JSONArray softTypeArray = jsonObject1.optJSONArray("apptype");
                            if (softTypeArray == null) {
                                continue;
                            }
                            boolean isContainSoftType = false;
                            for (int j = 0; j < softTypeArray.length(); j++) {
                                int type = softTypeArray.optInt(j);
                                if (type == 0 || type == softType) {
                                    isContainSoftType = true;
                                    break;
                                }
                            }
                            if (!isContainSoftType) {
                                continue;
                            }
                            String title = jsonObject1.optString("title");
                            String config = jsonObject1.optString("info");
                            if (status == 1) {
                                alertSerVerInfo(title, config, 1);
                            } else if (status == 2) {
                                alertSerVerInfo(title, config, 2);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Parse errors are logged and swallowed, leaving the screen without a notice.
                    BCLLog.i("\u3010BCLI-UserModule\u3011", "getServerInfo->getMaintenance onSuccess exception:" + e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int result) {
                BCLLog.i("\u3010BCLI-UserModule\u3011", "getServerInfo->getMaintenance onFailed result:" + result);
                // 查询失败时，查询默认维护服务器的信息
                if (!isDefaultMaintenance && !AppUtils.isNotGetHintNotice(UMUserLoginActivity.this)) {
                    // isNotGetHintNotice can also suppress the fallback query.
                    String webServerUrlDefault = "http://" + AppMacro.WEB_DEFAULT_MAINTENANCE + ":7090";
                    BCLLog.i("\u3010BCLI-UserModule\u3011", "getServerInfo->getMaintenance onFailed getServerInfo");
                    getServerInfo(webServerUrlDefault, true);
                }
            }
        });
        BCLLog.i("\u3010BCLI-UserModule\u3011", "getServerInfo end");
    }

    /**
     * Returns early on an empty title or message. The dialog is posted to the UI thread because
     * this is reached from the SDK callback. It is created only on the first call, so its title,
     * message and button action come from that call and later calls reshow it. With status 1 the
     * button exits the app; otherwise it only dismisses. The maintenance flag is cleared at once,
     * before the posted dialog appears.
     */
    private void alertSerVerInfo(final String serverTitle, final String serverInfo, final int status) {
        if (serverTitle == null || "".equals(serverTitle)) {
            return;
        }
        if (serverInfo == null || "".equals(serverInfo)) {
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mServerNotifyDialog == null) {
                    mServerNotifyDialog = new ServerNotifyDialog(UMUserLoginActivity.this).builder().setTitle(serverTitle).setMsg(serverInfo)
                            .setPositiveButton(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // 1代表退出
                                    if (status == 1) {
                                        AppRunUtil.exitApp();
                                    } else {
                                        mServerNotifyDialog.dismiss();
                                    }
                                }
                            });
                }
                mServerNotifyDialog.show();
            }
        });
        AppMacro.SERVER_INFO_MAINTENANCE = false;
    }

    /**
     * Detaches the presenter from this view when the base class reports detach.
     */
    @Override
    protected void onDetach() {
        if (mLoginPresenter != null) {
            mLoginPresenter.onDetach();
        }
    }

    /**
     * @function 根据国家判断用哪种登录类型，有得时候显示邮箱登录，有的时候显示手机登录
     */
    public void initHint() {

        // CN uses phone login only. Regions with international phone support show the phone/email
        // switch and use the email pane. All others use email only. setLoginHint here reads
        // isLoginType before the next line assigns it, and that value is 2 unless something
        // changed it earlier.
        if(AreaUtil.isCN(this)){
            //国内
            //默认手机登录
            llLoginTypeSelect.setVisibility(View.GONE);
            llLoginCountryCode.setVisibility(View.GONE);
            rlEmailLogin.setVisibility(View.GONE);
            rlPhoneNumLogin.setVisibility(View.VISIBLE);
            isLoginType = 1;
        }else if(AreaUtil.isSupportGjPhone(this)){
            //国际手机登录或者邮箱登录
            llLoginTypeSelect.setVisibility(View.VISIBLE);
            setLoginHint();
            //默认邮箱登录
            isLoginType = 2;
        }else{
            llLoginTypeSelect.setVisibility(View.GONE);
            rlEmailLogin.setVisibility(View.VISIBLE);
            rlPhoneNumLogin.setVisibility(View.GONE);
            //默认邮箱登录

            isLoginType = 2;
        }
    }

    /**
     * Registers the WeChat app key with WXLoginSDK, which startThirdAuthlogin needs. loadData
     * calls it only when third-party login is enabled.
     */
    private void initWXLoginSDK() {
        LoginItemModel loginItemBean = new LoginItemModel();
        loginItemBean.setAppKey(PayConstant.WEIXIN_APP_KEY);
        WXLoginSDK.getInstance().initSdk(context, loginItemBean);
    }

    /**
     * Shows the saved region's name with the arrow. With no saved area, no abbreviation, or no
     * country entry or name for it, it shows the generic select-area text and hides the arrow.
     */
    private void initAreaSelect() {
        AreaConfig config = AreaUtil.getAreaConfig(this);
        if (config == null) {
            txtAreaSelect.setText(BCLStringUtils.getString(R.string.um_area_select));
            ivAreaSelect.setVisibility(View.GONE);
            return;
        }
        String countryNum = config.getDomainAbbreviation();
        if (TextUtils.isEmpty(countryNum)) {
            BCLLog.e("TextUtils.isEmpty(domainAbbreviation)");
            txtAreaSelect.setText(BCLStringUtils.getString(R.string.um_area_select));
            ivAreaSelect.setVisibility(View.GONE);
            return;
        }
        CountryInfoBean countryInfoBean = AreaUtil.getCountryInfoByNum(this, countryNum);
        if (countryInfoBean == null || TextUtils.isEmpty(countryInfoBean.getAreaName())) {
            BCLLog.e("countryInfoByNum == null || TextUtils.isEmpty(countryInfoByNum.getAreaName())");
            txtAreaSelect.setText(BCLStringUtils.getString(R.string.um_area_select));
            ivAreaSelect.setVisibility(View.GONE);
            return;
        }
        txtAreaSelect.setText(countryInfoBean.getAreaName());
        ivAreaSelect.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the pane for isLoginType and fills the country code for phone login. It always clears
     * the password, so switching login type discards a typed or auto-filled password.
     */
    private void setLoginHint() {
        if(this.isLoginType == 1){
            rlPhoneNumLogin.setVisibility(View.VISIBLE);
            rlEmailLogin.setVisibility(View.GONE);
            tvCountryCode.setText(AreaUtil.getCountryCode(this));
        }else{
            rlPhoneNumLogin.setVisibility(View.GONE);
            rlEmailLogin.setVisibility(View.VISIBLE);
        }
        edtLoginPassword.setText("");
    }
    /**
     * An empty name clears both account fields. Otherwise checkPhoneNum picks the pane, and the
     * type switch (which clears the password and reloads history) happens before the name is set,
     * so the name lands in the field that is now visible.
     */
    @Override
    public void setUserName(String userName) {
        if (TextUtils.isEmpty(userName)) {
            edtLoginPhoneNum.setText("");
            edtLoginEmail.setText("");
            return;
        } else {
            if (CheckInput.checkPhoneNum(userName)) {
                isLoginType = 1;
                onCLickLoginType(isLoginType);
                edtLoginPhoneNum.setText(userName);
                imgLoginPhoneNumClear.setVisibility(View.VISIBLE);
            } else {
                isLoginType = 2;
                onCLickLoginType(isLoginType);
                edtLoginEmail.setText(userName);
                imgLoginEmailClear.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Whatever the argument, the clear icons and the forget-password and register links are
     * hidden. Only the enabled state of the two account fields follows it.
     */
    @Override
    public void setUserNameEnable(boolean isSetTApp) {
        edtLoginPhoneNum.setEnabled(isSetTApp);
        edtLoginEmail.setEnabled(isSetTApp);
        imgLoginPhoneNumClear.setVisibility(View.GONE);
        imgLoginEmailClear.setVisibility(View.GONE);
        textLoginForgetPassword.setVisibility(View.GONE);
        textLoginRegister.setVisibility(View.GONE);
    }

    /**
     * Opens the region picker, whose result onActivityResult handles under REQUEST_SELECT_AREA.
     * Login, register and forget password call this instead of going on while no Ali area is
     * selected.
     */
    @Override
    public void toSelectCountry() {
        mob("login_area_select");
        ARouter.getInstance().build("/minemodule/areaselection/MMAreaSelectionActivity")
                .navigation(this, REQUEST_SELECT_AREA);
    }

    /**
     * The account goes into the email field when checkIsEmail matches, else into the phone field,
     * without changing isLoginType. A non-null password turns on presenter auto-fill, masks the
     * field and resets the eye icon. For from 5 or 4 the field is left empty instead. The cursor
     * is then put at the end.
     */
    @Override
    public void fillAccountPassword(String account, String password) {
        if (account != null) {
            // Set before setText so LoginAccountTextChange treats the resulting change as
            // programmatic and consumes the flag.
            isFillAccountPassword = true;
            if (LoginUtils.checkIsEmail(account)) {
                edtLoginEmail.setText(account);
            } else {
                edtLoginPhoneNum.setText(account);
            }
        }
        if (password != null) {
            edtLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showPassWord = false;
            imgLoginSeePassword.clearColorFilter();
            if (mLoginPresenter != null) {
                mLoginPresenter.setAutoFill(true);
            }
            if (from == 5 || from == 4) {
                edtLoginPassword.setText("");
            } else {
                edtLoginPassword.setText(password);
            }
            edtLoginPassword.setSelection(edtLoginPassword.getText().toString().length());
        }
    }

    /**
     * Matches accountName exactly, with case-sensitive equals, against stored history and
     * auto-fills the first hit. Nothing happens without history support, a name, a presenter or
     * stored accounts.
     */
    @Override
    public void logOutFillPwd(String accountName) {
        /*
         * 在本地历史账号中查找该账号，找到后自动填充其登录信息
         */
        if (!isSupportHistoricalAccountSelection) {
            return;
        }
        if (TextUtils.isEmpty(accountName)) {
            return;
        }
        if (mLoginPresenter == null) {
            return;
        }
        List<LoginAccount> loginAccounts = mLoginPresenter.getAllLoginAccount();
        if (loginAccounts == null || loginAccounts.size() <= 0) {
            return;
        }
        for (LoginAccount account : loginAccounts) {
            if (account.getAccount().equals(accountName)) {
                if (mLoginPresenter != null) {
                    mLoginPresenter.autoFillAccountPassword(account);
                }
                return;
            }
        }
    }

    @Override
    public void goToVerifyBindWechat() {
        Intent intent = new Intent();
        intent.setClass(this, UMUserBindWeChatActivity.class);
        startActivity(intent);
    }

    /**
     * Anchors the message under the account field of whichever pane is visible.
     */
    @Override
    public void showPhoneNumMessage(String msg) {
        EditText edt;
        if(rlPhoneNumLogin.getVisibility() == View.VISIBLE){
            edt = edtLoginPhoneNum;
        }else{
            edt = edtLoginEmail;
        }
        showMessage.showMessage(edt);
        showMessage.setMessageText(msg);
    }


    @Override
    public void showToast(String toast) {
        ToastUtils.showLong(toast);
    }

    @Override
    public void goToGestureUnlockMenu() {
        BCLLog.a("Jump to the gesture unlock menu interface");
        ARouter.getInstance().build("/fingerprintmodule/FPMGestureResetActivity").navigation();
        finish();
    }

    @Override
    public void goToMainView() {
        goToMainView(true);
    }

    /**
     * Order: the pay whitelist flag and login broadcasts first, then the cached favourite groups
     * are dropped and the account is saved to history. The home screen then opens with every
     * launch extra and CLEAR_TOP|NEW_TASK, and this screen finishes.
     */
    @Override
    public void goToMainView(boolean isSysTimeCorrect) {
        BCLLog.i("\u3010BCLI-UserModule\u3011", "goToMainView start params: isSysTimeCorrect=" + isSysTimeCorrect);
        checkIsInPayWhiteList();
        HomeProvider homeProvider = (HomeProvider) ARouter.getInstance().build("/homemodule/homeservice").navigation();
        // The broadcasts are sent only when the home service resolves through ARouter.
        if (homeProvider != null) {
            // 通知其他页面刷新已登录的状态
            sendLoginMessage();
        }

        // 登录成功之后，也需要去刷新收藏夹列表
        noticeFavouriteGroupListRefresh();

        addUserAccount();

        ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity")
                .withString("uri", uri)
                .withString("alarmId", alarmId)
                .withInt("openType", openType)
                .withString("hostId", hostId)
                .withInt("alarmTypeId", alarmTypeId)
                .withLong("callTime", callTime)
                .withInt("channelNo", channelNo)
                .withBoolean("isFromLogin", true)
                .withLong("alarmUtcTime", alarmUtcTime)
                .withInt("alarmSubTypeId", alarmSubTypeId)
                .withInt("beforeAlarm", beforeAlarm)
                .withInt("afterAlarm", afterAlarm)
                .withString("googleAlexaClientId", googleAlexaClientId)
                .withString("confirmData", confirmData)
                .withBoolean("isSysTimeCorrect", isSysTimeCorrect)
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation();

        BCLLog.a("Log in successfully and jump to the main page");
        BCLLog.a("Login===================Login ended==================");
        finish();
        BCLLog.i("\u3010BCLI-UserModule\u3011", "goToMainView end");
    }

    /**
     * 检测账号邮箱或手机号是否在白名单中，并设置PayCloudUtils.IS_USER_IN_PAY_WHITE_LIST
     */
    private void checkIsInPayWhiteList() {
        // Sets the global PayCloudUtils.IS_USER_IN_PAY_WHITE_LIST for the logged-in user. It
        // becomes true if the phone (checked with false) or the email (checked with true) is
        // listed. With no user id, or with neither email nor phone, the flag keeps its previous
        // value.
        User user = com.mobile.commonlibrary.common.utils.LoginUtils.getUserInfo(this);
        if (user == null || TextUtils.isEmpty(user.getStrId())) {
            BCLLog.e("user == null || TextUtils.isEmpty(user.getStrId())");
            return;
        }
        String userEmail = user.getEmail();
        String userPhoneNumber = user.getPhoneNum();
        if (TextUtils.isEmpty(userEmail) && TextUtils.isEmpty(userPhoneNumber)) {
            return;
        }
        if (AppTestInnerNetUtil.isUserInPayWhiteList(this, userPhoneNumber, false) || AppTestInnerNetUtil.isUserInPayWhiteList(this, userEmail, true)) {
            PayCloudUtils.IS_USER_IN_PAY_WHITE_LIST = true;
        } else {
            PayCloudUtils.IS_USER_IN_PAY_WHITE_LIST = false;
        }
    }

    private void addUserAccount() {
        if (mLoginPresenter != null) {
            mLoginPresenter.addUserAccount();
        }
    }

    /**
     * Removes the locally stored favourite groups and marks them to be fetched from the web again,
     * then posts RefreshFavouriteGroupList for any subscribers.
     */
    private void noticeFavouriteGroupListRefresh() {
        TDDataSDK.getInstance().removeAllFavouriteGroupInDB();
        AppUtils.setNeedRefreshFavoriteGroupListFromWeb(getBaseContext(), true);
        EventBus.getDefault().post(new RefreshFavouriteGroupList());
    }

    /**
     * 发送登录的广播
     */
    private void sendLoginMessage() {
        // The pay login broadcast goes out right away. The device-change broadcast, tagged
        // isFrom=login, follows about 500 ms later through an RxJava timer whose subscription is
        // not kept.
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
     * Returns RESULT_OK to the caller and closes with the slide-down animation.
     */
    @Override
    public void goToBefore() {
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(AnimConfig.SLIDE_NO_ANIM, AnimConfig.SLIDE_OUT_FROM_BOTTOM);
    }

    /**
     * The retry token travels under the "password" key with type 1. When the verify screen answers
     * SAME_USER_VERIFY_RESULT, onActivityResult calls goToMainView.
     */
    @Override
    public void goToVertifyView(String userName, String retryAccessToken, UserDevice userDevice) {
        Intent intent = new Intent(this, UMUserVerifyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putString("username", userName);
        bundle.putString("password", retryAccessToken);
        bundle.putSerializable("userDevice", userDevice);
        intent.putExtras(bundle);
        startActivityForResult(intent, SAME_USER_VERIFY_REQUEST);
    }

    /**
     * Builds the agreement popup once and reuses it. The delegate keeps the two flags passed when
     * the popup was built. Confirming ticks the agreement, then starts WeChat auth, visitor login
     * or a password login. That password login reads the fields again like onClick, but without
     * its empty check or repeat-tap guard.
     */
    private void showUserAgreementAndPrivacyNoticePopupViewPop(boolean isClickVisitor, boolean isThirdAuthRequest) {
        if (mLoginPresenter == null) {
            return;
        }
        if (userAgreementAndPrivacyNoticePopupView == null) {
            userAgreementAndPrivacyNoticePopupView = new UserAgreementAndPrivacyNoticePopupView(this)
                    .setDelegate(new UserAgreementAndPrivacyNoticePopupView.UserAgreementAndPrivacyNoticeDelegate() {
                        @Override
                        public void onClickUserAgreement() {
                            mob("mine_Protocol", "login");
                            ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity")
                                    .withInt("tag", 2).navigation();
                        }

                        @Override
                        public void onClickPrivacy() {
                            mob("mine_Privacy", "login");
                            ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity")
                                    .withInt("tag", 1).navigation();
                        }

                        @Override
                        public void onClickConfirm() {
                            ivRegisterSelect.setImageResource(R.drawable.um_register_accept);
                            agreementSelect = true;
                            if (!isClickVisitor) {
                                if (isThirdAuthRequest) {
                                    //第三方账号登录
                                    startThirdAuthlogin();
                                } else {
                                    String username = "";
                                    if (rlPhoneNumLogin.getVisibility() == View.VISIBLE) {
                                        mob("login_btn_click", "phone");
                                        username = edtLoginPhoneNum.getText().toString().trim();
                                    } else {
                                        mob("login_btn_click", "email");
                                        username = edtLoginEmail.getText().toString().trim();
                                        if (!TextUtils.isEmpty(username)) {
                                            username = username.toLowerCase();
                                        }
                                    }
                                    String password = edtLoginPassword.getText().toString().trim();
                                    requestPhonePremission(username, password);
                                }
                            } else {
                                // 访客登录
                                if (mLoginPresenter != null) {
                                    mLoginPresenter.visitorLogin();
                                }
                            }
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
        }
        new XPopup.Builder(this)
                .asCustom(userAgreementAndPrivacyNoticePopupView)
                .show();
    }

    /**
     * A separate popup of the same type for forget password. Confirming ticks the agreement and
     * opens the reset flow.
     */
    private void showFindPasswordPrivacyNoticePopupView() {
        if (mLoginPresenter == null) {
            return;
        }
        if (findPasswordPrivacyNoticePopupView == null) {
            findPasswordPrivacyNoticePopupView = new UserAgreementAndPrivacyNoticePopupView(this)
                    .setDelegate(new UserAgreementAndPrivacyNoticePopupView.UserAgreementAndPrivacyNoticeDelegate() {
                        @Override
                        public void onClickUserAgreement() {
                            mob("mine_Protocol", "login");
                            ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity")
                                    .withInt("tag", 2).navigation();
                        }

                        @Override
                        public void onClickPrivacy() {
                            mob("mine_Privacy", "login");
                            ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity")
                                    .withInt("tag", 1).navigation();
                        }

                        @Override
                        public void onClickConfirm() {
                            ivRegisterSelect.setImageResource(R.drawable.um_register_accept);
                            agreementSelect = true;
                            gotoForgetPassword();

                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
        }
        new XPopup.Builder(this)
                .asCustom(findPasswordPrivacyNoticePopupView)
                .show();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.text_login) {
            BCLLog.i("\u3010BCLI-UserModule\u3011", "onClick text_login start");
            BCLLog.a("Login===================Login Start==================");
            BCLLog.a("Click the login button");
            if (!AreaUtil.isSelectAliArea(this)) {
                toSelectCountry();
                return;
            }
            String username = "";
            if (rlPhoneNumLogin.getVisibility() == View.VISIBLE) {
                mob("login_btn_click", "phone");
                username = edtLoginPhoneNum.getText().toString().trim();
            } else {
                mob("login_btn_click", "email");
                username = edtLoginEmail.getText().toString().trim();
                if (!TextUtils.isEmpty(username)) {
                    username = username.toLowerCase();
                }
            }
            String password = edtLoginPassword.getText().toString().trim();
            if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.um_please_input_account_password));
                BCLLog.a(BCLStringUtils.getString(R.string.um_please_input_account_password));
                return;
            }
            if (!agreementSelect) {
                showUserAgreementAndPrivacyNoticePopupViewPop(false, false);
                return;
            }
            // isContinuousClick filters quick repeat taps so one tap sends one login request.
            if (!AppUtils.isContinuousClick()) {
                requestPhonePremission(username, password);
            }
            BCLLog.i("\u3010BCLI-UserModule\u3011", "onClick login end");
        } else if (id == R.id.text_login_register) {
            BCLLog.i("\u3010BCLI-UserModule\u3011", "onClick text_login_register start");
            BCLLog.a("Quick Registration===================Quick Registration Start==================");
            BCLLog.a("Click the quick registration button");
            StatisticManager.getInstance().onEvent(this, "login_register_btn_click");
            if (!AreaUtil.isSelectAliArea(this)) {
                toSelectCountry();
                return;
            }

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("from", 0);
            // For from 5 or 4 the register screen also gets type 4.
            if (from == 5 || from == 4) {
                bundle.putInt("type", 4);
            }
            intent.putExtras(bundle);
            intent.setClass(this, UMUserRegisterActivity.class);
            startActivity(intent);
            BCLLog.i("\u3010BCLI-UserModule\u3011", "onClick register end");
        } else if (id == R.id.iv_wechat_login) {
            // The repeat-tap guard wraps the whole branch, so a quick second tap does not even
            // show the agreement popup.
            if (!AppUtils.isContinuousClick()) {
                //第三方登录
                if (!agreementSelect) {
                    showUserAgreementAndPrivacyNoticePopupViewPop(false, true);
                    return;
                }
                startThirdAuthlogin();
                StatisticManager.getInstance().onEvent(this, "login", ViewMap.param("key_um_onclick", "VALUE_CLICK_THIRD_AUTH_LOGIN"));
            }
        } else if (id == R.id.text_login_forget_password) {
            // 忘记密码
            mob("login_forget_password_btn_click");
            if (!AreaUtil.isSelectAliArea(this)) {
                toSelectCountry();
                return;
            }
            if (!agreementSelect) {
                showFindPasswordPrivacyNoticePopupView();
            } else {
                gotoForgetPassword();
            }
        } else if (id == R.id.img_login_phone_num_clear) {
            // 手机号清除
            edtLoginPhoneNum.setText("");
            // Clearing an auto-filled account also clears its password, as LoginAccountTextChange
            // does on edits.
            if (mLoginPresenter != null && mLoginPresenter.isAutoFill()) {
                edtLoginPassword.setText("");
                mLoginPresenter.setAutoFill(false);
            }
        }else if (id == R.id.img_login_email_clear) {
            // 邮箱清除
            edtLoginEmail.setText("");
            if (mLoginPresenter != null && mLoginPresenter.isAutoFill()) {
                edtLoginPassword.setText("");
                mLoginPresenter.setAutoFill(false);
            }
        } else if (id == R.id.img_login_password_clear) {
            // 密码清除
            edtLoginPassword.setText("");
        } else if (id == R.id.img_login_see_password) {
            // 显示明文密码
            onClickSeePassword();
        } else if (id == R.id.cl_area_select) {
            // 选择区域
            toSelectCountry();
        } else if (id == R.id.txt_login_title) {
            // 连续点击标题，显示服务器设置
            clickTenTimes();
        } else if (id == R.id.ll_login_phone_code) {
            // The chosen code comes back in onActivityResult under REQUEST_SELECT_COUNTRY_CODE.
            ARouter.getInstance().build("/minemodule/codeselection/MMCountryCodeSelectionActivity")
                    .navigation(UMUserLoginActivity.this, REQUEST_SELECT_COUNTRY_CODE);
        } else if (id == R.id.ll_login_type_phone) {
            // 手机登录
            mob("login_type_phone");
            isLoginType = 1;
            onCLickLoginType(isLoginType);

        } else if (id == R.id.ll_login_type_email) {
            // 邮箱登录
            mob("login_type_email");
            isLoginType = 2;
            onCLickLoginType(isLoginType);
        } else if (id == R.id.rl_register_select) {
            // Toggles the agreement state and its checkbox image together.
            if (agreementSelect) {
                ivRegisterSelect.setImageResource(R.drawable.um_register_no_accept);
                agreementSelect = false;
            } else {
                ivRegisterSelect.setImageResource(R.drawable.um_register_accept);
                agreementSelect = true;
            }
        } else if (id == R.id.txt_visitor) {
            // 访客模式点击
            mob("login_visitor");
            if (agreementSelect) {
                if (mLoginPresenter != null) {
                    mLoginPresenter.visitorLogin();
                }
            } else {
                showUserAgreementAndPrivacyNoticePopupViewPop(true, false);
            }
        } else if (id == R.id.iv_visitor) {
            // 访客模式说明页面
            mob("login_visitor_blurb");
            // Any "zh" language gets the Chinese help asset and every other language the generic
            // one. A missing configuration, locale or language code opens nothing.
            Configuration config = getResources().getConfiguration();
            if (config == null) {
                return;
            }
            Locale locale = config.locale;
            if (locale == null) {
                return;
            }
            String languageCode = locale.getLanguage();
            if (TextUtils.isEmpty(languageCode)) {
                return;
            }
            String visitorUrl;
            if (languageCode.equals("zh")) {
                visitorUrl = "file:///android_asset/visitor/visitor_mode_cn.html";
            } else {
                visitorUrl = "file:///android_asset/visitor/visitor_mode.html";
            }
            ARouter.getInstance().build("/usermodule/html/VisitorDetailActivity")
                    .withString("webUrl", visitorUrl).navigation();
        } else if (id == R.id.img_login_account_show) {
            // 显示账户选择列表
            mob("login_account_show");
            showOrHideAccountListPopupWindow();
        } else if (id == R.id.rl_root_view || id == R.id.sc) {
            // Tapping the background dismisses the history list and hides the keyboard.
            if (accountListPopupWindow != null) {
                accountListPopupWindow.dismiss();
            }
            closeKeyBoard();
        } else if (id == R.id.btn_tb_left) {
            finish();
            overridePendingTransition(AnimConfig.SLIDE_NO_ANIM, AnimConfig.SLIDE_OUT_FROM_BOTTOM);
        } else if (id == R.id.rl_root) {
            closeKeyBoard();
        }
    }

    /**
     * UMUserRegisterActivity with from 1 serves as the reset screen. It is started for a result so
     * that returning reloads the history list through onActivityResultForForgetPassword.
     */
    private void gotoForgetPassword() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("from", 1);
        if (isFromUnlockBridge) {
            bundle.putBoolean("isFromBack", true);
        }
        intent.putExtras(bundle);
        intent.setClass(this, UMUserRegisterActivity.class);
        startActivityForResult(intent, REQUEST_CODE_FORGET_PASSWORD);
    }

    /**
     * Relies on initWXLoginSDK having run. A non-empty auth code goes to the presenter with the
     * soft type. Each failure shows a toast chosen by error code, treats unknown codes as a plain
     * auth failure, and logs a statistics event.
     */
    private void startThirdAuthlogin() {
        WXLoginSDK.getInstance().loginAuthWithListener(new WXAuthListener() {

            @Override
            public void onAuthSuccess(String code) {
                if (TextUtils.isEmpty(code)) {
                    return;
                }
                if (mLoginPresenter != null) {
                    mLoginPresenter.loginWithWechatCode(code, AppMacro.getIdentifySoftType());
                }
            }

            @Override
            public void onAuthFailure(int errorCode) {
                if (errorCode == WXAuthErrorCode.WX_AUTH_ERROR_NOT_INSTALL.getCode()) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.um_pls_install_wechat));
                } else if (errorCode == WXAuthErrorCode.WX_AUTH_ERROR_FAIL.getCode()) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.um_tv_auth_failed));
                } else if (errorCode == WXAuthErrorCode.WX_AUTH_ERROR_CANCEL.getCode()) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.um_user_cancel_wechat_auth));
                } else {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.um_tv_auth_failed));
                }
                StatisticManager.getInstance().onEvent(UMUserLoginActivity.this, "login", ViewMap.param("key_um_onclick", "VALUE_THIRD_AUTH_FAILED"));
            }
        });
    }

    /**
     * Contract callback that does nothing on this screen.
     */
    @Override
    public void bindThirdAuth() {
    }

    /**
     * 点击关闭键盘
     */
    private void closeKeyBoard() {
        // Hides the keyboard through whichever of the three fields has focus. With none focused
        // nothing happens.
        if (edtLoginPhoneNum.isFocused() || edtLoginPassword.isFocused()|| edtLoginEmail.isFocused()) {
            EditText edtFocused = null;
            if (edtLoginPhoneNum.isFocused()) {
                edtFocused = edtLoginPhoneNum;
            }else if (edtLoginPassword.isFocused()) {
                edtFocused = edtLoginPassword;
            }else if (edtLoginEmail.isFocused()) {
                edtFocused = edtLoginEmail;
            }
            if (edtFocused != null) {
                KeyBoardUtils.closeKeybord(edtFocused, this);
            }
        }
    }

    /**
     * 点击显示密码
     */
    private void onClickSeePassword() {
        // An auto-filled password is wiped before toggling, so its text is never revealed, though
        // the presenter's auto-fill flag stays set. Both branches move the cursor to the end and
        // keep the eye icon's tint in step with showPassWord.
        if (mLoginPresenter == null) {
            BCLLog.e("onClickSeePassword:mLoginPresenter == null");
            return;
        }
        if (mLoginPresenter.isAutoFill()) {
            edtLoginPassword.setText("");
        }

        // 切换密码可见性
        if (showPassWord) {
            // 当前显示明文，切换为暗文
            edtLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            edtLoginPassword.setSelection(edtLoginPassword.getText().toString().length());
            showPassWord = false;
            imgLoginSeePassword.clearColorFilter();
        } else {
            // 当前显示暗文，切换为明文
            edtLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            edtLoginPassword.setSelection(edtLoginPassword.getText().toString().length());
            showPassWord = true;
            imgLoginSeePassword.setColorFilter(ThemeUtils.getThemeColor(this, R.attr.Style_Color));
        }
    }

    /*
     *  隐藏账户列表
     */
    public void hideAccountListPopupWindow() {
        if (accountListPopupWindow != null) {
            accountListPopupWindow.dismiss();
        }
    }

    /*
     *   显示或隐藏账户列表
     */
    public void showOrHideAccountListPopupWindow() {
        // Driven by the arrow icon. isShowAccountListPopupWindow is set when the list shows with
        // data and cleared by the popup's dismiss listener.
        if (!isShowAccountListPopupWindow) {
            showAccountListPopupWindow(false);
        } else {
            hideAccountListPopupWindow();
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        int id = view.getId();
        if (id == R.id.edt_login_password) {
            onETPasswordOnFocusChange(hasFocus);
        }
    }

    /*
     *  密码编辑框的焦点改变
     */
    private void onETPasswordOnFocusChange(boolean hasFocus) {
        // Focusing the password after auto-fill empties it and ends auto-fill, so a stored
        // password is sent only if the field never gets focus.
        if (hasFocus) {
            if (mLoginPresenter != null && mLoginPresenter.isAutoFill()) {
                // 密码编辑框获得焦点后，初始化密码编辑框
                edtLoginPassword.setText("");
                mLoginPresenter.setAutoFill(false);
            }
        }
    }

    /**
     * 显示账户选择列表
     *
     * @param isFilter 是否过滤账号
     */
    private void showAccountListPopupWindow(boolean isFilter) {
        // The popup spans the account field, the arrow icon and, if visible, the clear icon, using
        // measured widths that are 0 before layout. For example 600 + 48 + 48 gives 696 px. With
        // isFilter and non-empty input only getMateLoginAccount matches are listed. An empty list
        // dismisses an open popup, whose listener resets the flag and arrow, and never opens one.
        if (mLoginPresenter == null) {
            return;
        }
        if (isFinishing() || isDestroyed()) {
            return;
        }

        EditText resultEdittext;
        if(isLoginType == 1){
            resultEdittext = edtLoginPhoneNum;
        }else{
            resultEdittext = edtLoginEmail;
        }
        // 计算弹出框的宽度
        int popupWidth = 0;
        if(isLoginType == 1){
            if (imgLoginPhoneNumClear.getVisibility() == View.VISIBLE) {
                popupWidth += imgLoginPhoneNumClear.getMeasuredWidth();
            }
        }else{
            if (imgLoginEmailClear.getVisibility() == View.VISIBLE) {
                popupWidth += imgLoginEmailClear.getMeasuredWidth();
            }
        }

        popupWidth += ivShowLoginAccount.getMeasuredWidth();
        ArrayList<LoginAccount> loginAccountList = null;
        if (isFilter) {
            String inputText = resultEdittext.getText().toString();
            if (TextUtils.isEmpty(inputText)) {
                loginAccountList = mLoginPresenter.getAllLoginAccount();
            } else {
                loginAccountList = mLoginPresenter.getMateLoginAccount(inputText);
            }
        } else {
            loginAccountList = mLoginPresenter.getAllLoginAccount();
        }
        popupWidth += resultEdittext.getMeasuredWidth();
        // The popup and its listeners are created once; later calls only update the width here and
        // the data below.
        if (accountListPopupWindow == null) {
            accountListPopupWindow = new AccountListPopupWindow(this, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            accountListPopupWindow.setListener(new AccountListPopupWindowListener());
            accountListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    isShowAccountListPopupWindow = false;
                    changeIvShowLoginAccountImg(false);
                }
            });
        } else {
            accountListPopupWindow.setWidth(popupWidth);
        }
        if (loginAccountList == null || loginAccountList.size() == 0) {
            if (accountListPopupWindow.isShowing()) {
                accountListPopupWindow.dismiss();
            }
        } else {
            isShowAccountListPopupWindow = true;
            changeIvShowLoginAccountImg(true);
            accountListPopupWindow.setData(loginAccountList);
            if (!isFinishing() && !isDestroyed()) {
                // Exceptions from showAsDropDown are logged and the popup stays hidden.
                try {
                    if (!accountListPopupWindow.isShowing()) {
                        accountListPopupWindow.showAsDropDown(resultEdittext);
                    }
                } catch (Exception e) {
                    BCLLog.e("showAccountListPopupWindow: " + e.getMessage());
                }
            }

        }
    }

    /**
     * 显示账户列表后，账户选择下拉框的上下箭头切换
     *
     * @param isAccountListShow 账户列表是否显示
     */
    private void changeIvShowLoginAccountImg(boolean isAccountListShow) {
        if (isAccountListShow) {
            ivShowLoginAccount.setImageResource(R.drawable.um_arrow_up);
        } else {
            ivShowLoginAccount.setImageResource(R.drawable.um_arrow_dowm);
        }
    }

    /**
     * Callers set isLoginType first, because initLoginAccountList and setLoginHint read that field
     * rather than type. Any value other than 1 is treated as email.
     */
    private void onCLickLoginType(int type) {
        hideAccountListPopupWindow();
        initLoginAccountList();
        if(type == 1){
            imgLoginByPhone.setImageResource(R.drawable.um_login_type_phone_select);
            imgLoginByEmail.setImageResource(R.drawable.um_login_type_email_nomal);
            llLoginByPhone.setBackground(getResources().getDrawable(R.drawable.um_login_select_type_bg));
            llLoginByEmail.setBackground(null);
            setLoginHint();
        }else{
            imgLoginByEmail.setImageResource(R.drawable.um_login_type_email_select);
            imgLoginByPhone.setImageResource(R.drawable.um_login_type_phone_nomal);
            llLoginByEmail.setBackground(getResources().getDrawable(R.drawable.um_login_select_type_bg));
            llLoginByPhone.setBackground(null);
            setLoginHint();
        }
    }

    // 点击登录界面多次显示服务器设置框
    private void clickTenTimes() {
        // Opens server settings when MAX_ONCLICK_COUNT taps fall within 3 s of the first. The
        // counter resets at the tenth tap either way. For example, ten taps over 3.5 s open
        // nothing, and the next tap starts a new window.
        if (onClickSysConfigCount == 0) {
            mFirstTime = System.currentTimeMillis();
        }
        onClickSysConfigCount++;
        if (onClickSysConfigCount >= MAX_ONCLICK_COUNT) {
            onClickSysConfigCount = 0;
            long duration = 3 * 1000;
            if (System.currentTimeMillis() - mFirstTime <= duration) {
                showServerConfigSetActivity();
            }
        }
    }

    /**
     * Tap count that clickTenTimes needs within its 3 s window.
     */
    private int MAX_ONCLICK_COUNT = 10;

    /**
     * 跳转服务器设置界面
     */
    private void showServerConfigSetActivity() {
        startActivity(new Intent(this, UMSysConfigViewController.class));
    }

    /**
     * Forget-password returns are handled first, whatever the result code. Then a result of
     * SAME_USER_VERIFY_RESULT from any request goes home. Then come the region and country-code
     * results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FORGET_PASSWORD) {
            onActivityResultForForgetPassword();
            return;
        }
        // resultCode==11:验证界面返回的回调
        if (resultCode == SAME_USER_VERIFY_RESULT) {
            goToMainView();
        } else if (requestCode == REQUEST_SELECT_AREA && resultCode == 200) {
            if (data == null) {
                return;
            }
            CountryInfoBean selectCountryInfo = data.getParcelableExtra("selectCountryInfo");
            if (selectCountryInfo == null) {
                BCLLog.e("selectCountryInfo == null");
                return;
            }
            boolean isSelectTestArea = data.getBooleanExtra("isSelectTestArea", false);
            String testAreaAddress = data.getStringExtra("testAreaAddress");
            ArrayList<AreaConfig> areaConfigs = AreaUtil.getAreaConfigs(this);
            if (areaConfigs == null) {
                BCLLog.e("areaConfigs == null");
                return;
            }
            boolean isInList = false;
            AreaConfig targetAreaConfig = null;
            for (AreaConfig areaConfig : areaConfigs) {
                if (areaConfig == null || areaConfig.getCode() == null) {
                    continue;
                }
                if (AreaUtil.compareAreaConfigAndCountryInfo(areaConfig, selectCountryInfo)) {
                    isInList = true;
                    targetAreaConfig = areaConfig;
                    break;
                }
            }
            BCLLog.i("compareAreaConfig:" + isInList);
            if (!isInList) {
                targetAreaConfig = AreaUtil.getAreaConfig(getApplication());
            }
            if (targetAreaConfig == null) {
                targetAreaConfig = new AreaConfig();
                targetAreaConfig.setType(0);
                targetAreaConfig.setRealDomain("default-area.example");
                targetAreaConfig.setDomainIp("default-area.example");
                targetAreaConfig.setTls(1);
            }
            if (isSelectTestArea) {
                targetAreaConfig.setType(1000);
                targetAreaConfig.setRealDomain(testAreaAddress);
                targetAreaConfig.setDomainIp(testAreaAddress);
            }
            // 不论服务器是否在列表内，都需要修改区号和区域名称
            targetAreaConfig.setRealCode(selectCountryInfo.getCode());
            targetAreaConfig.setAreaName(selectCountryInfo.getAreaName());
            targetAreaConfig.setDomainAbbreviation(selectCountryInfo.getDomainAbbreviation());
            AreaUtil.saveAreaConfig(context, targetAreaConfig);

            // setCountry reports back asynchronously, and the Ali area flag is saved even when
            // success is false.
            AreaUtil.setCountry(targetAreaConfig, new TDSDKListener.TDSelectCountryCallback() {
                @Override
                public void onCountrySelect(TDCountry tdCountry, boolean success) {
                    // 无论设置是否成功，都保存地域选择状态
                    AreaUtil.saveAliArea(context, true);
                }
            });
            // The Ali language is the system language and the default locale's country joined by a
            // hyphen.
            String mCountry = Locale.getDefault().getCountry();
            AreaUtil.setAliLanguage(BCLStringUtils.format("%s-%s", SystemUtil.getSystemLanguage(), mCountry));
            boolean needDeleteVisitorUserInfo = data.getBooleanExtra("needDeleteVisitorUserInfo", false);
            // The area-change dialog receives the picker's needDeleteVisitorUserInfo flag, false
            // when absent.
            SelectCountryUtil.showAreaChangeDialog(this, needDeleteVisitorUserInfo);
            return;
        } else if (requestCode == REQUEST_SELECT_COUNTRY_CODE && data != null) {
            CountryInfoBean selectCountryInfo = data.getParcelableExtra("selectCountryInfo");
            if (selectCountryInfo == null) {
                BCLLog.e("selectCountryInfo == null");
                return;
            }
            tvCountryCode.setText(selectCountryInfo.getCode());
        }
    }

    /**
     * Reloads history for the current login type after the forget-password screen returns.
     */
    private void onActivityResultForForgetPassword() {
        if (mLoginPresenter != null) {
            mLoginPresenter.initLoginAccountList(isLoginType);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Shared by both account fields and the password field. It reads the visible pane's account,
     * not necessarily the field that changed. The login button lights only when both trimmed
     * values are non-empty, so a password of only spaces keeps it disabled. Account clear icons
     * are left alone when from is 5.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // 如果账号和密码都不为空则点亮登录按钮，并根据输入显示不同的清除按钮
        String username;
        if(rlPhoneNumLogin.getVisibility() == View.VISIBLE){
            username = edtLoginPhoneNum.getText().toString().trim();
        }else{
            username = edtLoginEmail.getText().toString().trim();
            if(!TextUtils.isEmpty(username)){
                username = username.toLowerCase();
            }
        }
        String password = edtLoginPassword.getText().toString().trim();
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            updateLoginColor(false);
        } else {
            updateLoginColor(true);
        }
        if (from != 5) {
            if (!TextUtils.isEmpty(username)) {
                if(rlPhoneNumLogin.getVisibility() == View.VISIBLE){
                    imgLoginPhoneNumClear.setVisibility(View.VISIBLE);
                }else{
                    imgLoginEmailClear.setVisibility(View.VISIBLE);
                }

            } else {
                if(rlPhoneNumLogin.getVisibility() == View.VISIBLE){
                    imgLoginPhoneNumClear.setVisibility(View.GONE);
                }else{
                    imgLoginEmailClear.setVisibility(View.GONE);
                }

            }
        }

        if (!TextUtils.isEmpty(password)) {
            imgLoginPasswordClear.setVisibility(View.VISIBLE);
        } else {
            imgLoginPasswordClear.setVisibility(View.GONE);
        }

    }


/**
 * 发起登录请求
 *
 */
private void requestPhonePremission(String username, String password) {
    // Sends the login to the presenter. The country code from tvCountryCode is attached only when
    // checkPhoneNum accepts the username; otherwise it is empty. The presenter's
    // verify-bind-WeChat flag is set to false before each password login.
    String phoneNumberCountryCode = "";
    boolean isPhoneNumber = CheckInput.checkPhoneNum(username);
    if (isPhoneNumber) {
        phoneNumberCountryCode = tvCountryCode.getText().toString().trim();
    } else {
        phoneNumberCountryCode = "";
    }
    if (mLoginPresenter != null) {
        mLoginPresenter.setVerifyBindWechat(false);
        mLoginPresenter.onClicklogin(isFromUnlockBridge,
                from, username, password, isLoginType, phoneNumberCountryCode);
    }
}

    /**
     * @description: 用以初始化登录按钮颜色，如果用户名和密码都不为空则调用点亮事件
     */
    private void updateLoginColor(boolean isLight) {
        // Besides colours, it toggles clickability, which is what blocks login taps while a field
        // is empty.
        if (isLight) {
            textLogin.setTextColor(getResources().getColor(R.color.um_white));
            textLogin.setBackgroundResource(R.drawable.bottom_big);
            textLogin.setClickable(true);
        } else {
            textLogin.setTextColor(getResources().getColor(R.color.um_login_default));
            textLogin.setBackgroundResource(R.drawable.bottom_big_unable);
            textLogin.setClickable(false);
        }
    }

    /**
     * @description: 初始化注册下边的同意文案
     */
    private void initReadAgree() {
        // Joins the have-read prefix, the agreement name, a connector and the privacy name, then
        // finds both names with lastIndexOf. For example, lengths 12, 9, 5 and 7 put the agreement
        // at 12..21 and privacy at 26..33. Each name gets a click span opening its page (tag 2
        // agreement, tag 1 privacy), and one colour span covers 12..33, connector included. If
        // either name is not found, the text shows without links.
        BCLLog.i("\u3010BCLI-UserModule\u3011", "initReadAgree start");
        String agreementText = BCLStringUtils.getString(R.string.um_register_agrement);
        String privacyText = BCLStringUtils.getString(R.string.um_privacy_agrement);
        String registerText = BCLStringUtils.format("%s%s%s%s", BCLStringUtils.getString(R.string.um_register_have_read), agreementText,
                BCLStringUtils.getString(R.string.cl_tips_content_three), privacyText);
        int agreementStart = registerText.lastIndexOf(agreementText);
        int privacyStart = registerText.lastIndexOf(privacyText);
        int agreementEnd = agreementStart + agreementText.length();
        int privacyEnd = privacyStart + privacyText.length();

        // SpannableStringBuilder是SpannableString的升级版，因为在SpannableStringBuilder中可以修改字符段的前景色、背景色、和字体展示效果。
        SpannableStringBuilder builder;
        builder = new SpannableStringBuilder(registerText);
        // Requiring privacyEnd > agreementStart keeps the colour span's range in order.
        if (agreementStart >= 0 && privacyStart >= 0 && privacyEnd > agreementStart) {
            try {
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        ((TextView) widget).setHighlightColor(getResources().getColor(android.R.color.transparent));
                        mob("mine_Protocol", "login");
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity")
                                .withInt("tag", 2).navigation();
                    }
                }, agreementStart, agreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        ((TextView) widget).setHighlightColor(getResources().getColor(android.R.color.transparent));
                        mob("mine_Privacy", "login");
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity")
                                .withInt("tag", 1).navigation();
                    }
                }, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // 设置指定部分的前景色,注册的用户协议和隐私政策用另外的颜色
                builder.setSpan(new ForegroundColorSpan(ThemeUtils.getThemeColor(this, R.attr.Color_agreement)), agreementStart, privacyEnd,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            } catch (Exception e) {
                BCLLog.i("\u3010BCLI-UserModule\u3011", "initReadAgree exception:" + e.getMessage());
                e.printStackTrace();
            }
        }
        // LinkMovementMethod is what lets the click spans receive taps.
        tvReadAgree.setMovementMethod(LinkMovementMethod.getInstance());
        tvReadAgree.setText(builder);
        BCLLog.i("\u3010BCLI-UserModule\u3011", "initReadAgree end");
    }

    /**
     * Closes this screen when a password-change event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closePage(RefreshChangePassMessage refreshChangePassMessage) {
        finish();
    }

    /**
     * Closes only on a successful registration event; null or unsuccessful events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishPage(UMUserRegisterSuccess umUserRegisterSuccess) {
        if (umUserRegisterSuccess == null) {
            return;
        }
        if (umUserRegisterSuccess.isSuccess()) {
            finish();
        }
    }

    /**
     * Reapplies the visitor entry visibility once system config arrives, using the same test as
     * loadData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshLoginTypeAndVisitor(GetSystemConfigMessage message) {
        if (AreaUtil.isSupportVisitor(this) && AppConfigUtil.getInstance().isSupportVisitor()) {
            llVisitor.setVisibility(View.VISIBLE);
        } else {
            llVisitor.setVisibility(View.GONE);
        }
    }

    /**
     * Balances the EventBus register in initView and releases the shared permissions helper.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        PermissionsUtils.getInstance().release();

    }

    /**
     * For from 2, 6, 5 or 4, back closes this screen with the slide-down animation and still
     * reaches super. Otherwise back needs two presses within DOUBLE_CLICK_TIME_DELAY: a press at
     * 10.0 s shows the toast, a press at 11.5 s exits, and a press at 12.5 s would only restart
     * the wait. Key-repeat events return false without acting.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (from != 2)
                && (from != 6) && (from != 5) && (from != 4)) {
            if (event.getRepeatCount() == 0) {
                if (System.currentTimeMillis() - lastCall_ACTION_BACT_Time <= DOUBLE_CLICK_TIME_DELAY) {
                    // 双击返回键退出应用
                    InitApplication.getInstance().removeALLActivity();
                    ExitApp();
                    return false;
                } else {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.cl_mainframe_whethertoquit));
                    lastCall_ACTION_BACT_Time = System.currentTimeMillis();
                    return true;
                }
            }
            return false;
        } else if ((keyCode == KeyEvent.KEYCODE_BACK) && ((from == 2) || (from == 6)
                || (from == 5) || (from == 4))) {
            finish();
            overridePendingTransition(AnimConfig.SLIDE_NO_ANIM, AnimConfig.SLIDE_OUT_FROM_BOTTOM);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called after every activity has been removed, to end the app process through AppRunUtil.
     */
    private void ExitApp() {
        AppRunUtil.exitApp();
    }

    /**
     * 统计事件
     *
     * @param eventId 事件ID
     */
    private void mob(String eventId) {
        // Records a statistics event without a value.
        StatisticManager.getInstance().onEvent(this, eventId);
    }

    /**
     * 统计事件(带参数)
     *
     * @param eventId 事件ID
     * @param value   统计参数
     */
    public void mob(String eventId, String value) {
        // Records a statistics event with one value; the popups and agreement links use it to tag
        // the login screen.
        StatisticManager.getInstance().onEvent(this, eventId, value);
    }

    /**
     * Shows cmdMsg from the launch extras in a one-button dialog that only dismisses itself.
     */
    private void showOptionDialog(String cmdMsg) {
        final AssCustomDialog dialog = new AssCustomDialog(this, R.layout.dialog_ass_no_cancel_alert);
        TextView title = dialog.findViewById(R.id.title);
        title.setText(cmdMsg);
        TextView ok = dialog.findViewById(R.id.dialog_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Handles taps in the history list: selecting an account auto-fills it through the presenter,
     * and deleting one asks for confirmation first.
     */
    public class AccountListPopupWindowListener implements AccountListPopupWindow.Listener {

        @Override
        public void onItemSelect(LoginAccount account, int position) {
            mob("login_account_item_select");
            if (mLoginPresenter != null) {
                mLoginPresenter.autoFillAccountPassword(account);
            }
        }

        @Override
        public void onClickDelete(LoginAccount account, int position) {
            if (mLoginPresenter != null) {
                // One confirm dialog and listener are created and reused. The account to delete is
                // set on the listener before each show.
                if (removeLoginAccountDialog == null) {
                    removeLoginAccountDialogListener = new RemoveLoginAccountDialogListener();
                    removeLoginAccountDialog = new AssAlertDialog(UMUserLoginActivity.this, removeLoginAccountDialogListener, BCLStringUtils.getString(R.string.cl_tips), BCLStringUtils.getString(R.string.um_notice_remove_history_account));
                }
                removeLoginAccountDialogListener.setRemoveLoginAccount(account);
                removeLoginAccountDialog.show();
            }
        }

        // 删除历史账号确认对话框的回调：确认后从列表和本地存储中移除该账号
        public class RemoveLoginAccountDialogListener implements AssAlertDialog.DialogListener {
            /**
             * Account waiting for deletion, replaced on each delete tap.
             */
            LoginAccount removeLoginAccount;

            public void setRemoveLoginAccount(LoginAccount account) {
                this.removeLoginAccount = account;
            }

            @Override
            public void onOk() {
                // Removes the account from the visible list, then from storage through the
                // presenter for the current login type.
                if (mLoginPresenter != null) {
                    accountListPopupWindow.removeLoginAccount(removeLoginAccount);
                    mLoginPresenter.removeLoginAccount(removeLoginAccount, isLoginType);
                }
            }

            @Override
            public void onCancel() {

            }
        }
    }
}
