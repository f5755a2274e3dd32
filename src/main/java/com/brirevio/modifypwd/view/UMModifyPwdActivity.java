/*
 * Screen where the user types the current password, a new password and a confirmation, and hands
 * them to the presenter when confirm is tapped. One TextWatcher serves all three fields. On every
 * change it recomputes the strength indicator for the new password, enables confirm only when all
 * three fields are non-empty, and shows each clear button while its field has text. Eye icons
 * switch each field between masked and plain text, tracked by three boolean flags. The presenter
 * answers through the contract View methods: it shows anchored field messages or toasts, sends
 * broadcasts, or moves to the login or home screen.
 */
package com.brirevio.modifypwd.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.commonlibrary.business.homeModule.provider.HomeProvider;
import com.mobile.commonlibrary.common.common.AnimConfig;
import com.mobile.commonlibrary.common.eventbus.RefreshChangePassMessage;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.tddatasdk.event_bus.RefreshFavouriteGroupList;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.brirevio.login.R;
import com.brirevio.login.util.ShowMessage;
import com.brirevio.modifypwd.contract.UMModifyPassWordContract;
import com.brirevio.modifypwd.presenter.UMModifyPassWordPresenter;
import com.brirevio.register.model.UMUserRegisterSuccess;
import com.brirevio.util.CheckPasswordStrength;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 更改用户密码
 */
public class UMModifyPwdActivity extends BaseActivity implements View.OnClickListener, TextWatcher, UMModifyPassWordContract.View {
    private TextView titleTxt;
    private LinearLayout backLl;
    private EditText beforePasswordEdit, newPasswordEdit, secondPasswordEdit;
    private TextView sureText;  // 确认（完成）按钮
    private ImageView beforePasswordShowImg, newPasswordShowImg, secondPasswordShowImg; // 密码框显示明文切换按钮
    private ImageView beforePasswordClearImg, newPasswordClearImg, secondPasswordClearImg; // 密码框内容清除按钮

    private boolean beforePasswordShow = false, newPasswordShow = false, secondPasswordShow = false; // 密码明文切换按钮显示状态

    /**
     * The popup is re-anchored to the field passed by showSecondPasswordMsg or shownewPasswordMsg
     * each time either one is called.
     */
    private ShowMessage showMessage;
    private ImageView imgPasswordlevel;
    private TextView tvPasswordLv;

    private UMModifyPassWordContract.Presenter presenter;
    /**
     * Set true when checkPassword returns 3001 or 3002, and false for 1001 to 1003; any other code
     * leaves it unchanged.
     */
    private boolean addPasswordIsNotAllow;

    @Override
    public int getLayout() {
        return R.layout.um_modify_password_activity;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleTxt = findViewById(R.id.text_title);
        backLl = findViewById(R.id.ll_back);
        titleTxt.setText(BCLStringUtils.getString(R.string.um_modify_password_title));


        beforePasswordEdit = findViewById(R.id.edt_modify_password_before);
        newPasswordEdit = findViewById(R.id.edt_modify_password_new);
        secondPasswordEdit = findViewById(R.id.edt_modify_password_second);

        // 密码框明文按钮
        beforePasswordShowImg = findViewById(R.id.img_modify_password_before_show);
        beforePasswordClearImg = findViewById(R.id.img_modify_password_before_clear);
        newPasswordShowImg = findViewById(R.id.img_modify_password_new_show);
        newPasswordClearImg = findViewById(R.id.img_modify_password_new_clear);
        secondPasswordShowImg = findViewById(R.id.img_modify_password_second_show);
        secondPasswordClearImg = findViewById(R.id.img_modify_password_second_clear);

        sureText = findViewById(R.id.text_modify_password);

        showMessage = new ShowMessage(this);
        imgPasswordlevel = findViewById(R.id.img_password_level);
        tvPasswordLv = findViewById(R.id.tv_password_lv);
    }

    @Override
    protected void initPresenter() {
        presenter = new UMModifyPassWordPresenter(this, this);
    }

    @Override
    protected void addListener() {
        sureText.setOnClickListener(this);
        sureText.setClickable(false);// 一开始不能点击 当密码框填写完成按钮才能点击
        // 禁止输入字符
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // A typed or pasted chunk that fails CheckInput.checkUserPwd is dropped whole,
                // because the filter returns an empty string; returning null keeps the source as
                // typed.
                if (!CheckInput.checkUserPwd(source.toString())) {
                    return "";
                }
                return null;
            }
        };
        // Each field is capped at 16 characters by LengthFilter.
        beforePasswordEdit.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(16)});
        newPasswordEdit.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(16)});
        secondPasswordEdit.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(16)});
        // 添加监听器
        beforePasswordEdit.addTextChangedListener(this);
        newPasswordEdit.addTextChangedListener(this);
        secondPasswordEdit.addTextChangedListener(this);

        beforePasswordShowImg.setOnClickListener(this);
        beforePasswordClearImg.setOnClickListener(this);

        newPasswordShowImg.setOnClickListener(this);
        newPasswordClearImg.setOnClickListener(this);

        secondPasswordShowImg.setOnClickListener(this);
        secondPasswordClearImg.setOnClickListener(this);

        backLl.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // 禁止输入表情字符
        InputFilter inputFilter2 = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // An inserted chunk is dropped whole when CheckInput finds emoji in its start to
                // end range.
                if (CheckInput.LimitInputemojiFilter(source, start, end)) {
                    return "";
                }
                return null;
            }
        };
        // setFilters swaps in the whole array, so whichever of addListener and loadData runs last
        // decides which filters are active on these fields.
        beforePasswordEdit.setFilters(new InputFilter[]{inputFilter2, new InputFilter.LengthFilter(16)});
        newPasswordEdit.setFilters(new InputFilter[]{inputFilter2, new InputFilter.LengthFilter(16)});
        secondPasswordEdit.setFilters(new InputFilter[]{inputFilter2, new InputFilter.LengthFilter(16)});
    }

    @Override
    protected void onDetach() {
        presenter.onDetach();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The back id is compared against the common library's R class, while the other ids use
        // this module's R.
        if (i == com.mobile.commonlibrary.R.id.ll_back) {
            finish();

        } else if (i == R.id.text_modify_password) {
            BCLLog.i("\u3010BCLI-UserModule\u3011", "onClick text_modify_password start");
            // 密码合法检查
            String before = beforePasswordEdit.getText().toString().trim();
            String newpassword = newPasswordEdit.getText().toString().trim();
            String second = secondPasswordEdit.getText().toString().trim();
            // Validation and the network request belong to the presenter; results come back
            // through the View methods further down.
            presenter.onClickSure(before, newpassword, second);
            BCLLog.i("\u3010BCLI-UserModule\u3011", "onClick text_modify_password end");

        } else if (i == R.id.img_modify_password_before_show) {
            if (beforePasswordShow) {
                // 隐藏明文
                beforePasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                // After the transformation method is swapped, setSelection puts the cursor back at
                // the end of the text.
                beforePasswordEdit.setSelection(beforePasswordEdit.getText().toString().length());
                beforePasswordShow = false;
                beforePasswordShowImg.clearColorFilter();  // 消除颜色滤镜

            } else {
                // 显示明文
                beforePasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                beforePasswordEdit.setSelection(beforePasswordEdit.getText().toString().length());
                beforePasswordShow = true;
                // The theme tint on the icon marks the plain-text state, and clearColorFilter in
                // the other branch removes it.
                beforePasswordShowImg.setColorFilter(ThemeUtils.getThemeColor(this, R.attr.Style_Color));  // 添加颜色滤镜
            }
        } else if (i == R.id.img_modify_password_new_show) {
            if (newPasswordShow) {
                // 隐藏明文
                newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                newPasswordEdit.setSelection(newPasswordEdit.getText().toString().length());
                newPasswordShow = false;
                newPasswordShowImg.clearColorFilter();  // 消除颜色滤镜

            } else {
                // 显示明文
                newPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                newPasswordEdit.setSelection(newPasswordEdit.getText().toString().length());
                newPasswordShow = true;
                newPasswordShowImg.setColorFilter(ThemeUtils.getThemeColor(this, R.attr.Style_Color));  // 添加颜色滤镜
            }

        } else if (i == R.id.img_modify_password_second_show) {
            if (secondPasswordShow) {
                // 隐藏明文
                secondPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                secondPasswordEdit.setSelection(secondPasswordEdit.getText().toString().length());
                secondPasswordShow = false;
                secondPasswordShowImg.clearColorFilter();  // 消除颜色滤镜

            } else {
                // 显示明文
                secondPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                secondPasswordEdit.setSelection(secondPasswordEdit.getText().toString().length());
                secondPasswordShow = true;
                secondPasswordShowImg.setColorFilter(ThemeUtils.getThemeColor(this, R.attr.Style_Color));  // 添加颜色滤镜
            }

        } else if (i == R.id.img_modify_password_before_clear) {
            // setText fires afterTextChanged, which then hides this clear button and turns the
            // confirm button off.
            beforePasswordEdit.setText("");

        } else if (i == R.id.img_modify_password_new_clear) {
            newPasswordEdit.setText("");

        } else if (i == R.id.img_modify_password_second_clear) {
            secondPasswordEdit.setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The fields are read directly instead of from editable, because this single watcher
        // serves all three inputs.
        String oldPasswordStr = beforePasswordEdit.getText().toString();
        String newPasswordStr = newPasswordEdit.getText().toString();
        String confirmPassword = secondPasswordEdit.getText().toString();
        CheckPasswordStrength checkPasswordStrength = new CheckPasswordStrength();
        // An empty new password resets the indicator image and hides the label; checkPassword is
        // not called.
        if (newPasswordEdit.getText().toString().equals("")) {
            imgPasswordlevel.setImageResource(R.mipmap.um_password_lv_default);
            tvPasswordLv.setVisibility(View.GONE);
        } else {
            tvPasswordLv.setVisibility(View.VISIBLE);
            // checkPassword returns a status code. Only the five codes below change the indicator;
            // any other code leaves the previous image, colour and text showing on the now-visible
            // label.
            int result = checkPasswordStrength.checkPassword(newPasswordEdit.getText().toString());
            switch (result) {
                // 密码强度验证结果
                case 1003:
                    imgPasswordlevel.setImageResource(R.mipmap.um_password_lv_hi);
                    tvPasswordLv.setTextColor(ThemeUtils.getThemeColor(this, R.attr.Color_icon_green));
                    tvPasswordLv.setText(BCLStringUtils.getString(R.string.um_strength_status_strong));
                    addPasswordIsNotAllow = false;
                    break;
                case 1002:
                    imgPasswordlevel.setImageResource(R.mipmap.um_password_lv_mi);
                    tvPasswordLv.setTextColor(ThemeUtils.getThemeColor(this, R.attr.Color_password_yellow));
                    tvPasswordLv.setText(BCLStringUtils.getString(R.string.um_strength_status_medium));
                    addPasswordIsNotAllow = false;
                    break;
                case 1001:
                    imgPasswordlevel.setImageResource(R.mipmap.um_password_lv_low);
                    tvPasswordLv.setTextColor(getResources().getColor(R.color.red));
                    tvPasswordLv.setText(BCLStringUtils.getString(R.string.um_strength_status_weak));
                    addPasswordIsNotAllow = false;
                    break;
                // Codes 3001 and 3002 are handled the same way: default image, red not-allowed
                // label, and the flag set.
                case 3001:
                    imgPasswordlevel.setImageResource(R.mipmap.um_password_lv_default);
                    tvPasswordLv.setTextColor(getResources().getColor(R.color.red));
                    tvPasswordLv.setText(BCLStringUtils.getString(R.string.um_strength_status_not_allow));
                    addPasswordIsNotAllow = true;
                    break;
                case 3002:
                    imgPasswordlevel.setImageResource(R.mipmap.um_password_lv_default);
                    tvPasswordLv.setTextColor(getResources().getColor(R.color.red));
                    tvPasswordLv.setText(BCLStringUtils.getString(R.string.um_strength_status_not_allow));
                    addPasswordIsNotAllow = true;
                    break;
            }
        }

        // 判断按钮是否完成
        if (!TextUtils.isEmpty(oldPasswordStr) && !TextUtils.isEmpty(newPasswordStr) && !TextUtils.isEmpty(confirmPassword)) {
            updateModifyColor(true);
        } else { // 反之
            updateModifyColor(false);
        }

        // 判断清除按钮
        if (!TextUtils.isEmpty(oldPasswordStr)) {
            beforePasswordClearImg.setVisibility(View.VISIBLE);
        } else {
            beforePasswordClearImg.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(newPasswordStr)) {
            newPasswordClearImg.setVisibility(View.VISIBLE);
        } else {
            newPasswordClearImg.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(confirmPassword)) {
            secondPasswordClearImg.setVisibility(View.VISIBLE);
        } else {
            secondPasswordClearImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSecondPasswordMsg(String msg) {
        // The popup is anchored under the confirmation field first, then its text is set.
        showMessage.showMessage(secondPasswordEdit);
        showMessage.setMessageText(msg);
    }

    @Override
    public void shownewPasswordMsg(String msg) {
        showMessage.showMessage(newPasswordEdit);
        showMessage.setMessageText(msg);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void finishAvtivity() {
        finish();
    }

    @Override
    public void gotoMineManager() {
        // Posts the change event first, then opens the login route with from set to 3 and a
        // slide-up transition. finishAvtivity closes this screen last.
        EventBus.getDefault().post(new RefreshChangePassMessage());
        ARouter.getInstance().build("/usermodule/login/UMUserLoginActivity").withInt("from", 3)
                .withTransition(AnimConfig.SLIDE_IN_FROM_BOTTOM, AnimConfig.SLIDE_NO_ANIM).navigation(context);
        finishAvtivity();
    }

    @Override
    public void sendLogoutBroadcast() {
        Intent intentBroadcast = new Intent();
        // This uses the same action as sendLoginMessage; receivers tell the two apart by the
        // isFrom extra, "logout" here and "login" there.
        intentBroadcast.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
        intentBroadcast.putExtra("isFrom", "logout");
        this.sendBroadcast(intentBroadcast);
    }

    @Override
    public void goToMainView() {
        // The home service is looked up through ARouter. The login broadcasts are sent only when
        // it exists and activityIsExit returns true.
        HomeProvider homeProvider = (HomeProvider) ARouter.getInstance().build("/homemodule/homeservice")
                .navigation();
        if (homeProvider != null && homeProvider.activityIsExit()) {
            sendLoginMessage();
        }
        // 通知用户中心收藏组列表
        noticeFavouriteGroupListRefresh();

        //添加登录账户
        addUserAccount();

        //跳转
        ARouter
                .getInstance()
                .build("/homemodule/homemodule/main/HMHomeActivity")
                .withString("uri", null)
                .withString("alarmId", null)
                .withInt("openType", 0)
                .withString("hostId", null)
                .withInt("alarmTypeId", 0)
                .withBoolean("isFromLogin", true)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation();

        //发送通知刷新收藏组列表
        EventBus.getDefault().post(new RefreshFavouriteGroupList());

        // The registration success event is reused here, posted with success set to true after
        // navigation has been requested.
        UMUserRegisterSuccess umUserRegisterSuccess = new UMUserRegisterSuccess();
        umUserRegisterSuccess.setSuccess(true);
        EventBus.getDefault().post(umUserRegisterSuccess);     //通知注册成功

        // finish runs after the home activity is requested and all events are posted.
        finish();
        BCLLog.printActionLog("Register for automatic login and jump to the home page");
        BCLLog.printActionLog("Quick registration===================Quick registration ended==================");
    }

    /**
     * Sends two broadcasts. The device-change broadcast, with isFrom set to login, waits on a 500
     * ms RxJava timer. The pay-login broadcast is sent at once, so it goes out before the
     * device-change one.
     */
    private void sendLoginMessage() {
        //发送通知
        Observable.timer(500, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs in doOnComplete, after the timer's single tick.
                        Intent intentBroadcast = new Intent();
                        intentBroadcast.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
                        intentBroadcast.putExtra("isFrom", "login");
                        UMModifyPwdActivity.this.sendBroadcast(intentBroadcast);
                    }
                }).subscribe();
        BCLLog.d("Send broadcast message to refresh the device list");

        //发送支付登录通知
        Intent intentBroadcast = new Intent();
        intentBroadcast.setAction("dranonix.intent.action.PAY_LOGIN_MESSAGE");
        UMModifyPwdActivity.this.sendBroadcast(intentBroadcast);
    }

    /**
     * 通知用户中心收藏组列表
     */
    private void noticeFavouriteGroupListRefresh() {
        // Deletes the locally stored favourite groups and sets the flag named for refreshing from
        // the web to true. Only then is the refresh event posted; goToMainView posts the same
        // event again later.
        TDDataSDK.getInstance().removeAllFavouriteGroupInDB();
        AppUtils.setNeedRefreshFavoriteGroupListFromWeb(getBaseContext(), true);
        EventBus.getDefault().post(new RefreshFavouriteGroupList());
    }

    /**
     * 添加登录账户
     */
    private void addUserAccount() {
        // presenter stays null until initPresenter runs, so the call is skipped before then.
        if (presenter != null) {
            presenter.addLoginAccount();
        }
    }


    /**
     * Enabled means white text, active background and clickable; disabled reverses all three.
     * Besides addListener, this is the only place that changes whether the confirm button is
     * clickable.
     */
    private void updateModifyColor(boolean canModify) {
        if (canModify) {
            sureText.setTextColor(getResources().getColor(R.color.um_white));
            sureText.setBackgroundResource(R.drawable.bottom_big);
            sureText.setClickable(true);
        } else {
            sureText.setTextColor(getResources().getColor(R.color.um_login_default));
            sureText.setBackgroundResource(R.drawable.bottom_big_unable);
            sureText.setClickable(false);
        }
    }
}
