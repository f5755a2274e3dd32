/*
 * Lets the user type a new password twice and confirm it, handing both values to a presenter that
 * decides what happens next. Intent extras supply the source screen code, a verification-code ID
 * and a back-navigation flag, which are kept in fields and later forwarded. A shared text watcher
 * keeps the confirm button and the two clear icons in step with whether each field is empty. The
 * presenter reports back through the view methods at the end, which show inline errors or toasts
 * or open the login or reset-success screen. addListener dereferences the views that initView
 * looks up, so initView must run first.
 */
package com.brirevio.register.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.L;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.brirevio.login.R;
import com.brirevio.login.util.ShowMessage;
import com.brirevio.login.view.UMUserLoginActivity;
import com.brirevio.register.contract.UMUserSetPwdContract;
import com.brirevio.register.presenter.UMUserSetPwdPresenter;

/**
 * <p>
 * 类描述:   输入密码设置密码界面
 */
public class UMUserSetPasswordActivity extends BaseActivity implements UMUserSetPwdContract.View, View.OnClickListener, TextWatcher {

    private LinearLayout llBack;//返回点击
    private ImageView passowrdFirstShowImg;//第一个密码显示按钮
    private ImageView passowrdFirstClearImg;//清除第一个密码按钮

    /**
     * Both toggles start false (masked), so the first tap on an eye icon reveals that field's
     * text.
     */
    private boolean firstPasswordShow = false;//第一个密码是显示还是隐藏
    private boolean secondPasswordShow = false;//第二个密码是显示还是隐藏

    private ImageView passwordSecondShowImg;//第二个密码显示按钮
    private ImageView passwordSecondClearImg;//第二个清除密码按钮

    private EditText passwordFirstEdit;
    private EditText passwordSecondEdit;

    private TextView passwordSureText;//确定按钮
    private UMUserSetPwdContract.Presenter presenter;//presenter层
    private ShowMessage showMessage;//错误提示框
    /**
     * Stays 0 when the intent or its extras are missing; it is passed unchanged to the presenter
     * on confirm.
     */
    private int from = 0;//来自哪个界面
    private String valicateCodeId;//短信验证码的ID
    private boolean isFromUnlockBridge;//是否来自手势解锁

    private final static int SHOW_FIRST_PASSWORD_ERROR = 0;//显示第一个密码错误
    private final static int SHOW_SECOND_PASSWORD_ERROR = 1;//显示第二个密码错误
    private TextView titleText;//标题

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * On a missing intent or bundle this logs and returns, leaving from at 0, valicateCodeId null
     * and isFromUnlockBridge false. With a bundle, absent keys give the same defaults: getInt
     * returns 0, getString null and getBoolean false.
     */
    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        if (intent == null) {
            L.e("intent ==null");
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            L.e("bundle ==null");
            return;
        }
        //来自于哪个界面，是注册还是忘记密码
        from = bundle.getInt("from");
        //要传过来验证码的ID
        valicateCodeId = bundle.getString("identifyCodeId");
        isFromUnlockBridge = bundle.getBoolean("isFromBack");
    }

    /**
     * One listener object serves all buttons and both fields; onClick tells them apart by view ID,
     * and afterTextChanged rereads both fields instead of using its argument.
     */
    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
        passowrdFirstShowImg.setOnClickListener(this);
        passowrdFirstClearImg.setOnClickListener(this);
        passwordSecondShowImg.setOnClickListener(this);
        passwordSecondClearImg.setOnClickListener(this);
        passwordSureText.setOnClickListener(this);
        // setOnClickListener marks a view clickable, so this call must come after it to start the
        // confirm button disabled until both fields have text.
        passwordSureText.setClickable(false);
        passwordFirstEdit.addTextChangedListener(this);
        passwordSecondEdit.addTextChangedListener(this);
    }

    @Override
    protected void initPresenter() {
        // The activity is passed twice, once as the context and once as the view the presenter
        // reports back to.
        presenter = new UMUserSetPwdPresenter(this, this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public int getLayout() {
        return R.layout.um_setpassword_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        TextView title = (TextView) findViewById(R.id.text_title);
        title.setVisibility(View.INVISIBLE);
        titleText = (TextView) findViewById(R.id.txt_password_title);
        passowrdFirstShowImg = (ImageView) findViewById(R.id.img_password_first_show);
        passowrdFirstClearImg = (ImageView) findViewById(R.id.img_password_first_clear);
        passwordSecondShowImg = (ImageView) findViewById(R.id.img_password_second_show);
        passwordSecondClearImg = (ImageView) findViewById(R.id.img_password_second_clear);
        passwordFirstEdit = (EditText) findViewById(R.id.edt_password);
        passwordSecondEdit = (EditText) findViewById(R.id.edt_password_second);
        passwordSureText = (TextView) findViewById(R.id.text_password_sure);
        showMessage = new ShowMessage(this);
    }

    /**
     * Null-checked because the presenter is only assigned in initPresenter.
     */
    @Override
    protected void onDetach() {
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_back) {
            finish();
        } else if (id == R.id.img_password_first_show) {
            // Each eye icon flips between the masking and plain-text transformations, then moves
            // the cursor to the end of the text and tints the icon with the theme's style color
            // while the text is visible.
            if (firstPasswordShow) {
                //隐藏
                passwordFirstEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordFirstEdit.setSelection(passwordFirstEdit.getText().toString().length());
                firstPasswordShow = false;
                passowrdFirstShowImg.clearColorFilter();
            } else {
                //显示
                passwordFirstEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passwordFirstEdit.setSelection(passwordFirstEdit.getText().toString().length());
                firstPasswordShow = true;
                passowrdFirstShowImg.setColorFilter(ThemeUtils.getThemeColor(this,R.attr.Style_Color));
            }
        } else if (id == R.id.img_password_second_show) {
            if (secondPasswordShow) {
                //隐藏
                passwordSecondEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordSecondEdit.setSelection(passwordSecondEdit.getText().toString().length());
                secondPasswordShow = false;
                passwordSecondShowImg.clearColorFilter();
            } else {
                //显示
                passwordSecondEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passwordSecondEdit.setSelection(passwordSecondEdit.getText().toString().length());
                secondPasswordShow = true;
                passwordSecondShowImg.setColorFilter(ThemeUtils.getThemeColor(this,R.attr.Style_Color));
            }
        } else if (id == R.id.text_password_sure) {
            // Both values are trimmed here, but the enable check in afterTextChanged is not, so a
            // field holding only spaces enables the button yet reaches the presenter as an empty
            // string.
            String paddwordFirst = passwordFirstEdit.getText().toString().trim();
            String pwdSecond = passwordSecondEdit.getText().toString().trim();
            presenter.onClickSure(valicateCodeId, from, paddwordFirst, pwdSecond);
        } else if (id == R.id.img_password_first_clear) {
            // Clearing the text fires afterTextChanged, which hides this clear icon and disables
            // the confirm button again.
            passwordFirstEdit.setText("");
        } else if (id == R.id.img_password_second_clear) {
            passwordSecondEdit.setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs after an edit to either field. Example: first field "abc" and second empty gives a
     * disabled button, the first clear icon shown and the second hidden; typing "a" in the second
     * enables the button and shows both icons.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String passwordFirstStr = passwordFirstEdit.getText().toString();
        String passwordSecondStr = passwordSecondEdit.getText().toString();
        if (!TextUtils.isEmpty(passwordFirstStr) && !TextUtils.isEmpty(passwordSecondStr)) {
            updateSureColor(true);
        } else {
            updateSureColor(false);
        }
        if (!TextUtils.isEmpty(passwordFirstStr)) {
            //不是空的情况下，显示清除按钮
           passowrdFirstClearImg.setVisibility(View.VISIBLE);
        } else {
            passowrdFirstClearImg.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(passwordSecondStr)) {
            //不是空的情况下，显示清除按钮
            passwordSecondClearImg.setVisibility(View.VISIBLE);
        } else {
            passwordSecondClearImg.setVisibility(View.GONE);
        }
    }

    /**
     * 根据input的状态修改按钮sure颜色
     *
     * @param editable 按钮是否可点击
     */
    private void updateSureColor(boolean editable) {
        // Text color, background and clickability change together, so the button's look always
        // matches whether a tap reaches onClick.
        if (editable) {
            passwordSureText.setTextColor(getResources().getColor(R.color.um_white));
            passwordSureText.setBackgroundResource(R.drawable.bottom_big);
            passwordSureText.setClickable(true);
        } else {
            passwordSureText.setTextColor(getResources().getColor(R.color.um_login_default));
            passwordSureText.setBackgroundResource(R.drawable.bottom_big_unable);
            passwordSureText.setClickable(false);
        }
    }

    @Override
    public void showFirstMessage(String msg) {
        // The message box is anchored to the failing field first and its text set afterwards; the
        // second-field variant below does the same for passwordSecondEdit.
        showMessage.showMessage(passwordFirstEdit);
        showMessage.setMessageText(msg);

    }

    @Override
    public void showSeconeMessage(String msg) {
        showMessage.showMessage(passwordSecondEdit);
        showMessage.setMessageText(msg);
    }

    @Override
    public void showToast(String msg) {
        // Shows the presenter's message as a short toast.
        ToastUtils.showShort(msg);
    }

    @Override
    public void goToLoginActivity(String info) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The login screen always receives from as -1 plus the presenter's info string under
        // registerInfo.
        bundle.putInt("from", -1);
        // isFromBack is added only when true, so the login screen sees an absent key in the false
        // case.
        if (isFromUnlockBridge){
            bundle.putBoolean("isFromBack",true);
        }
        bundle.putString("registerInfo", info);
        intent.putExtras(bundle);
        intent.setClass(this, UMUserLoginActivity.class);
        startActivity(intent);
        // Finishing removes this screen, so going back from the login screen does not return to
        // password entry.
        finish();
    }

    @Override
    public void goToResetPasswordSuccess() {
        Intent intent = new Intent();
        // Only the back-navigation flag is forwarded to the reset-success screen; from and the
        // code ID are not.
        if (isFromUnlockBridge){
            intent.putExtra("isFromBack",true);
        }
        intent.setClass(this, UMUserResetPasswordSucActivity.class);
        startActivity(intent);
        finish();
    }

}
