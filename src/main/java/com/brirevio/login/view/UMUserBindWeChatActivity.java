/*
 * Lets a user sign in with an account and password, then link a WeChat account to that login.
 * Listeners wired in addListener enable the bind button only while both fields hold non-blank
 * text. A bind click sets the presenter's verify-bind-WeChat flag and starts login through
 * UMUserLoginPresenter. As an UMUserLoginContract.View, the activity exposes callbacks:
 * goToVertifyView opens device verification, bindThirdAuth encrypts stored user data and runs
 * WeChat authorisation, and goToMainView refreshes shared state before opening the home screen.
 * loadData initialises the WXLoginSDK singleton, which bindThirdAuth later calls through
 * getInstance().
 */
package com.brirevio.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.commonlibrary.business.homeModule.provider.HomeProvider;
import com.mobile.commonlibrary.common.common.AnimConfig;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.thirdlogin.LoginItemModel;
import com.mobile.commonlibrary.common.thirdlogin.WXAuthErrorCode;
import com.mobile.commonlibrary.common.thirdlogin.WXAuthListener;
import com.mobile.commonlibrary.common.thirdlogin.WXLoginSDK;
import com.mobile.commonlibrary.common.utils.AESUtil;
import com.mobile.commonlibrary.common.utils.AppPhoneNumberUtil;
import com.mobile.commonlibrary.common.utils.AppTestInnerNetUtil;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.tddatasdk.event_bus.RefreshFavouriteGroupList;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;
import com.brirevio.login.R;
import com.brirevio.login.bean.UserDevice;
import com.brirevio.login.contract.UMUserLoginContract;
import com.brirevio.login.presenter.UMUserLoginPresenter;
import com.brirevio.userdevicemanager.view.UMUserVerifyActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * 绑定微信
 */

public class UMUserBindWeChatActivity extends BaseActivity implements UMUserLoginContract.View, View.OnClickListener,
        TextWatcher, View.OnFocusChangeListener {
    private static final String TAG = "UMUserBindWeChatActivity";
    /**
     * Request code passed to startActivityForResult when opening UMUserVerifyActivity;
     * onActivityResult looks only at the result code below, not at this value.
     */
    private static final int SAME_USER_VERIFY_REQUEST = 10;
    /**
     * Result code that onActivityResult treats as a finished verification, leading straight to
     * goToMainView.
     */
    private static final int SAME_USER_VERIFY_RESULT = 11;

    private RelativeLayout rlBack;
    private TextView tvLoginBind;
    private EditText edtLoginPhoneNum;
    private ImageView imgLoginPhoneNumClear;
    private EditText edtLoginPassword;
    private ImageView imgLoginPasswordClear;
    private ImageView imgLoginSeePassword;

    /**
     * Created in initPresenter; every use in this class is null-checked, and onDetach forwards to
     * it.
     */
    private UMUserLoginPresenter mLoginPresenter;
    /**
     * True while the password shows as plain text; only onClickSeePassword flips it, and it also
     * tints the eye icon to match.
     */
    private boolean showPassWord = false;
    /**
     * Encrypted value built in bindThirdAuth; it is kept as a field so the asynchronous WeChat
     * success callback can send it along with the authorisation code.
     */
    private String AESpassword = "";

    @Override
    protected void initPresenter() {
        mLoginPresenter = new UMUserLoginPresenter(this,this);
    }

    @Override
    public int getLayout() {
        return R.layout.um_user_bind_wechat_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvLoginBind = (TextView) findViewById(R.id.tv_login_bind);
        edtLoginPhoneNum = (EditText) findViewById(R.id.edt_login_phone_num);
        imgLoginPhoneNumClear = (ImageView) findViewById(R.id.img_login_phone_num_clear);
        edtLoginPassword = (EditText) findViewById(R.id.edt_login_password);
        imgLoginPasswordClear = (ImageView) findViewById(R.id.img_login_password_clear);
        imgLoginSeePassword = (ImageView) findViewById(R.id.img_login_see_password);
        rlBack = (RelativeLayout) findViewById(R.id.btn_tb_left);

        // The account field always gets a numeric keyboard, whichever area branch follows.
        edtLoginPhoneNum.setInputType(InputType.TYPE_CLASS_NUMBER);
        // When AreaUtil reports CN, typed account text passes through a correction filter and is
        // capped at 11 characters; otherwise only a 50-character cap applies.
        if (AreaUtil.isCN(this)) {
            InputFilter InputPreFilter = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // Correction applies only while the field has focus, so text set from code
                    // while it is unfocused, for example by setUserName, passes unchanged;
                    // returning null keeps the input as typed.
                    if (edtLoginPhoneNum.isFocused()) {
                        return AppPhoneNumberUtil.getInstance().correctText(UMUserBindWeChatActivity.this, source);
                    }
                    return null;
                }
            };
            InputFilter lengthfilter = new InputFilter.LengthFilter(11);
            // Filters run in array order, so the corrected text from AppPhoneNumberUtil is what
            // the length filter trims to 11.
            edtLoginPhoneNum.setFilters(new InputFilter[]{InputPreFilter, lengthfilter});
        } else {
            InputFilter lengthfilter = new InputFilter.LengthFilter(50);
            edtLoginPhoneNum.setFilters(new InputFilter[]{lengthfilter});
        }

    }

    /**
     * Registers the WeChat app key from PayConstant with the WXLoginSDK singleton, using the
     * activity's context field.
     */
    private void initWXLoginSDK() {
        LoginItemModel loginItemModel=new LoginItemModel();
        loginItemModel.setAppKey(PayConstant.WEIXIN_APP_KEY);
        WXLoginSDK loginSDK = WXLoginSDK.getInstance();
        loginSDK.initSdk(context, loginItemModel);
    }

    @Override
    protected void initVariables() {    }

    @Override
    protected void loadData() {
        // Initialises the WeChat SDK whose singleton bindThirdAuth later uses for
        // bindAuthWithListener.
        initWXLoginSDK();
    }

    @Override
    protected void addListener() {
        tvLoginBind.setOnClickListener(this);
        imgLoginPhoneNumClear.setOnClickListener(this);
        imgLoginPasswordClear.setOnClickListener(this);
        imgLoginSeePassword.setOnClickListener(this);
        rlBack.setOnClickListener(this);

        // Both fields share this activity as their TextWatcher, so afterTextChanged re-checks both
        // fields whenever either one changes.
        edtLoginPhoneNum.addTextChangedListener(this);
        // 密码输入框只接受合法字符，且长度不超过60
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // CheckInput.checkUserPwd sees the whole inserted chunk, so a paste containing one
                // rejected character inserts nothing at all.
                if (!CheckInput.checkUserPwd(source.toString())) {
                    return "";
                }
                // An insertion that would take the field past 60 characters is dropped.
                if (dest.length() - (dend - dstart) + (end - start) > 60) {
                    // Example: 58 existing characters plus a 3-character paste that replaces
                    // nothing gives 58 - 0 + 3 = 61, so the whole paste is dropped rather than cut
                    // down to 2.
                    return "";
                }
                return null;
            }
        };
        InputFilter[] inputFilters = new InputFilter[]{filter};
        // setFilters replaces any filters already on the password field, so this single filter is
        // the only one active.
        edtLoginPassword.setFilters(inputFilters);
        edtLoginPassword.addTextChangedListener(this);
        edtLoginPassword.setOnFocusChangeListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both values are trimmed, so whitespace-only input counts as empty, which keeps the
        // button disabled and the clear icon hidden.
        String userName = edtLoginPhoneNum.getText().toString().trim();
        String userPwd = edtLoginPassword.getText().toString().trim();
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPwd)) {
            updateLoginColor(true);
        } else {
            updateLoginColor(false);
        }
        if (!TextUtils.isEmpty(userName)) {
            imgLoginPhoneNumClear.setVisibility(View.VISIBLE);
        } else {
            imgLoginPhoneNumClear.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(userPwd)) {
            imgLoginPasswordClear.setVisibility(View.VISIBLE);
        } else {
            imgLoginPasswordClear.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // One listener serves all five clickable views, so the branch is chosen by view id.
        int id = view.getId();
        if (id == R.id.tv_login_bind) {
            String userName = edtLoginPhoneNum.getText().toString().trim();
            String userPwd = edtLoginPassword.getText().toString().trim();
            // Repeats the rule from afterTextChanged, showing a toast and an action log instead of
            // starting login when either trimmed field is empty.
            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userPwd)) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.um_please_input_account_password));
                BCLLog.printActionLog(BCLStringUtils.getString(R.string.um_please_input_account_password));
                return;
            }
            if (mLoginPresenter != null) {
                // Sets the verify-bind-WeChat flag on the presenter before onClicklogin runs, so
                // the flag is already in place for this login attempt.
                mLoginPresenter.setVerifyBindWechat(true);
                mLoginPresenter.onClicklogin(false,-1,userName,userPwd,1,"");
            }

            // The statistics event is recorded on every attempt that passes the empty-field check,
            // whatever the login outcome.
            StatisticManager.getInstance().onEvent(this, "login", ViewMap.param("key_um_onclick", "VALUE_BIND_AND_LOGIN_WITH_WECHAT"));
        } else if (id == R.id.img_login_phone_num_clear) {
            edtLoginPhoneNum.setText("");
        } else if (id == R.id.img_login_password_clear) {
            edtLoginPassword.setText("");
        } else if (id == R.id.img_login_see_password) {
            onClickSeePassword();
        } else if (id == R.id.btn_tb_left) {
            finish();
            // Closing uses no enter animation and slides this screen out toward the bottom.
            overridePendingTransition(AnimConfig.SLIDE_NO_ANIM, AnimConfig.SLIDE_OUT_FROM_BOTTOM);
        }
    }

    private void onClickSeePassword() {
        if (mLoginPresenter == null) {
            BCLLog.e("onClickSeePassword:mLoginPresenter == null");
            return;
        }
        // When the presenter reports an auto-filled password, the field is cleared first, so
        // switching to plain text shows an empty field instead of the filled value.
        if (mLoginPresenter.isAutoFill()) {
            edtLoginPassword.setText("");
        }
        //密码显隐操作
        if (showPassWord) {
            edtLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // After each switch of transformation method the cursor is placed at the end of the
            // current text.
            edtLoginPassword.setSelection(edtLoginPassword.getText().toString().length());
            showPassWord = false;
            imgLoginSeePassword.clearColorFilter();
        } else {
            edtLoginPassword.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            edtLoginPassword.setSelection(edtLoginPassword.getText().toString().length());
            showPassWord = true;
            imgLoginSeePassword.setColorFilter(ThemeUtils.getThemeColor(this, R.attr.Style_Color));
        }
    }

    @Override
    protected void onDetach() {
        if (mLoginPresenter != null) {
            mLoginPresenter.onDetach();
        }
    }

    /**
     * true gives white text, the bottom_big background and clicks; false gives the
     * um_login_default colour, bottom_big_unable and no clicks.
     */
    private void updateLoginColor(boolean flag) {
        if (flag) {
            tvLoginBind.setTextColor(getResources().getColor(R.color.um_white));
            tvLoginBind.setBackgroundResource(R.drawable.bottom_big);
            tvLoginBind.setClickable(true);
        } else {
            tvLoginBind.setTextColor(getResources().getColor(R.color.um_login_default));
            tvLoginBind.setBackgroundResource(R.drawable.bottom_big_unable);
            tvLoginBind.setClickable(false);
        }
    }


    @Override
    public void showToast(String value) {
        ToastUtils.showLong(value);

    }

    @Override
    public void goToMainView() {
        // Callers without a flag get the path that treats the system time as correct.
        goToMainView(true);
    }

    @Override
    public void goToMainView(boolean isSysTimeCorrect) {
        BCLLog.i("【BCLI-UserModule】", "goToMainView start params: isSysTimeCorrect="+isSysTimeCorrect);
        // The pay white-list flag is refreshed from the stored user before the home screen opens,
        // so it matches the user just logged in.
        checkIsInPayWhiteList();
        HomeProvider homeProvider = (HomeProvider) ARouter.getInstance().build("/homemodule/homeservice").navigation();
        // The two broadcasts are sent only when ARouter resolves the home module's service; the
        // steps after this run either way.
        if (homeProvider != null){
            sendLoginMessage();
        }
        noticeFavouriteGroupListRefresh();
        addUserAccount();
        // Opens the home activity carrying isSysTimeCorrect with NEW_TASK and CLEAR_TOP, so an
        // existing home instance in the task has the activities above it removed; this screen then
        // finishes itself.
        ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity")
                .withBoolean("isSysTimeCorrect",isSysTimeCorrect)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation();
        BCLLog.printActionLog("Log in successfully and jump to the main page");
        BCLLog.printActionLog("Login===================Login ended==================");
        finish();
        BCLLog.i("【BCLI-UserModule】", "goToMainView end");
    }

    /**
     * The pay-login broadcast goes out at once, while the device-change broadcast tagged
     * isFrom=login fires from doOnComplete after a 500 ms timer, so the pay message is sent first.
     */
    private void sendLoginMessage() {
        // 延迟500毫秒后发送设备变化广播
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs when the single-item 500 ms timer completes.
                        Intent intent = new Intent();
                        intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
                        intent.putExtra("isFrom", "login");
                        sendBroadcast(intent);
                    }
                })
                .subscribe();

        Intent loginIntent = new Intent();
        loginIntent.setAction("dranonix.intent.action.PAY_LOGIN_MESSAGE");
        sendBroadcast(loginIntent);
        BCLLog.i("Send broadcast message to refresh the device list");
    }

    /**
     * Delegates to the presenter; does nothing when there is none.
     */
    private void addUserAccount() {
        if (mLoginPresenter != null){
            mLoginPresenter.addUserAccount();
        }
    }

    /**
     * 通知收藏组列表刷新的消息
     */
    private void noticeFavouriteGroupListRefresh() {
        // Clears the favourite groups stored locally, flags them for reloading from the web, then
        // posts a refresh event to EventBus subscribers.
        TDDataSDK.getInstance().removeAllFavouriteGroupInDB();
        AppUtils.setNeedRefreshFavoriteGroupListFromWeb(getBaseContext(), true);
        EventBus.getDefault().post(new RefreshFavouriteGroupList());
    }

    /**
     * This and the following empty callbacks are required by UMUserLoginContract.View but do
     * nothing on this screen.
     */
    @Override
    public void toSelectCountry() {

    }

    @Override
    public void goToVerifyBindWechat() {

    }

    @Override
    public void goToBefore() {

    }

    @Override
    public void goToGestureUnlockMenu() {

    }

    @Override
    public void showPhoneNumMessage(String value) {

    }

    @Override
    public void fillAccountPassword(String account, String password) {

    }

    @Override
    public void logOutFillPwd(String password) {

    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    private void checkIsInPayWhiteList() {
        // With no stored user, a user without an id, or one with neither email nor phone, the
        // method returns and IS_USER_IN_PAY_WHITE_LIST keeps its previous value.
        User user = LoginUtils.getUserInfo(this);
        if (user == null || TextUtils.isEmpty(user.getStrId())) {
            BCLLog.e("user == null || TextUtils.isEmpty(user.getStrId())");
            return;
        }

        String userEmail = user.getEmail();
        String userPhoneNum = user.getPhoneNum();
        if (TextUtils.isEmpty(userEmail) && TextUtils.isEmpty(userPhoneNum)) {
            return;
        }

        // The phone number is checked with false and the email with true as the third argument; a
        // match on either sets the static flag, otherwise it is cleared.
        if (AppTestInnerNetUtil.isUserInPayWhiteList(this, userPhoneNum, false)
                || AppTestInnerNetUtil.isUserInPayWhiteList(this, userEmail, true)) {
            PayCloudUtils.IS_USER_IN_PAY_WHITE_LIST = true;
        } else {
            PayCloudUtils.IS_USER_IN_PAY_WHITE_LIST = false;
        }
    }

    @Override
    public void goToVertifyView(String username, String password, UserDevice deviceInfo) {
        // Sends type 1, the credentials and the device record to UMUserVerifyActivity; its answer
        // comes back through onActivityResult.
        Intent intent = new Intent(this, UMUserVerifyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putString("username", username);
        bundle.putString("password", password);
        bundle.putSerializable("userDevice", deviceInfo);
        intent.putExtras(bundle);
        startActivityForResult(intent, SAME_USER_VERIFY_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 11 leads on to the main view; any other result leaves the user on this
        // screen.
        if (resultCode == SAME_USER_VERIFY_RESULT) {
            goToMainView();
        }
    }

    @Override
    public void setUserName(String userName) {
        // Empty input clears the field; non-empty text is applied only when
        // CheckInput.checkPhoneNum accepts it, and otherwise the field keeps its current content.
        if (TextUtils.isEmpty(userName)){
            edtLoginPhoneNum.setText("");
        }else {
            if (CheckInput.checkPhoneNum(userName)){
                edtLoginPhoneNum.setText(userName);
                imgLoginPhoneNumClear.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setUserNameEnable(boolean enable) {
        edtLoginPhoneNum.setEnabled(enable);
        // The clear icon is hidden whatever the value of enable; afterTextChanged shows it again
        // on the next edit if the field holds text.
        imgLoginPhoneNumClear.setVisibility(View.GONE);
    }

    @Override
    public void bindThirdAuth() {
        // Each failed precondition logs and returns without starting WeChat authorisation: no
        // stored user, an empty getPassword value, an empty WeChat key, an exception from encrypt,
        // or an empty result.
        User mUserInfo = LoginUtils.getUserInfo(this);
        if (mUserInfo == null){
            BCLLog.e(TAG,"【bindThirdAuth：】 mUserInfo == null");
            return;
        }
        String username = mUserInfo.getPassword();
        if (TextUtils.isEmpty(username)){
            BCLLog.e(TAG,"【bindThirdAuth：】 TextUtils.isEmpty(mUserInfo.getPassword()");
            return;
        }

        String userAES = mUserInfo.getWeChatKey();
        if (TextUtils.isEmpty(userAES)){
            BCLLog.e(TAG,"【bindThirdAuth：】 TextUtils.isEmpty(mUserInfo.getWeChatKey()");
            return;
        }

        try {
            // Passes the stored WeChat key and the getPassword value to AESUtil.encrypt; on an
            // exception the method returns before WeChat authorisation starts.
            AESpassword = AESUtil.encrypt(userAES, username);
        } catch (Exception e) {
            BCLLog.e(TAG,"【bindThirdAuth：】 AESUtil.encrypt Exception ==" + e.getMessage());
            return;
        }

        if (TextUtils.isEmpty(AESpassword)){
            BCLLog.e(TAG,"【bindThirdAuth：】 TextUtils.isEmpty(AESpassword");
            return;
        }

        // This listener receives the asynchronous WeChat outcome; the bindAuthWithListener call at
        // the end of this method starts the request.
        WXAuthListener  weChatListener = new WXAuthListener() {

            @Override
            public void onAuthSuccess(String code) {
                // An empty code is logged and ignored, so nothing reaches the presenter.
                if (TextUtils.isEmpty(code)){
                    BCLLog.e(TAG,"【bindThirdAuth：】 TextUtils.isEmpty(code");
                    return;
                }
                //微信授权登录
                if (mLoginPresenter!=null){
                    // Sends the code, the software type from AppMacro and the encrypted value to
                    // the presenter.
                    mLoginPresenter.bindWithWechatCode(code,AppMacro.getIdentifySoftType(),AESpassword);
                }
            }

            @Override
            public void onAuthFailure(int errorCode) {
                // Not-installed and cancelled each get their own message; WX_AUTH_ERROR_FAIL and
                // any unknown code share the generic auth-failed text.
                if (errorCode == WXAuthErrorCode.WX_AUTH_ERROR_NOT_INSTALL.getCode()){
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.um_pls_install_wechat));
                }else if (errorCode == WXAuthErrorCode.WX_AUTH_ERROR_FAIL.getCode()){
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.um_tv_auth_failed));
                }else if (errorCode == WXAuthErrorCode.WX_AUTH_ERROR_CANCEL.getCode()){
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.um_user_cancel_wechat_auth));
                }else {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.um_tv_auth_failed));
                }
            }
        };
       //使用微信授权登录
        WXLoginSDK.getInstance().bindAuthWithListener(weChatListener);
    }
}
