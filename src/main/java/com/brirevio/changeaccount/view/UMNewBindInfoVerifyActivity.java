/*
 * Sends a verification code to the phone number or email address passed in the launching intent,
 * lets the user type it and hands the check to the presenter. initVariables reads the extras and
 * builds the image-captcha dialog, initView finds the views, addListener wires them and loadData
 * fills the title and masked-address tip. Tapping "get code" either asks the presenter for a code
 * directly or, when image codes are both supported and required, fetches a captcha image into the
 * dialog, whose confirm button then requests the code. Presenter callbacks drive the countdown
 * label, errors and results. After a successful check the screen either opens the new-binding
 * input screen or asks the presenter to rebind, and resetSuccess returns to the user-management
 * screen.
 */
package com.brirevio.changeaccount.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.KeyBoardUtils;
import com.mobile.commonlibrary.common.utils.UserGetVerificationCodeManager;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.TDCustomCaptchaAlertView;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;
import com.brirevio.changeaccount.contract.UMNewBindInfoVertifyContract;
import com.brirevio.changeaccount.persenter.UMNewBindInfoVerifyPresenter;
import com.brirevio.login.R;
import com.brirevio.login.bean.UserDevice;
import com.brirevio.login.util.ShowMessage;
import com.brirevio.mine.UMUserManagerActivity;

public class UMNewBindInfoVerifyActivity extends BaseActivity implements UMNewBindInfoVertifyContract.View, View.OnClickListener, TextWatcher {

    private LinearLayout getValicateCodeLl;
    private EditText valicateCodeEdit;
    private TextView getValicateCodeTxt;
    private TextView sureTxt;
    /**
     * Read from the extras and passed unchanged to the presenter and to the next screen.
     */
    private int targetType;
    /**
     * Phone number or email address being verified; a "@" in it selects the email statistics
     * event, and when it is empty no code or captcha is requested.
     */
    private String targetInfo;
    private String phoneLocationCode;
    private UMNewBindInfoVertifyContract.Presenter presenter;
    private UserDevice userDevice;
    private ShowMessage showMessage;
    private LinearLayout valicateCodeDetailLl;
    private RelativeLayout viewRL;
    /**
     * True while the presenter reports a running countdown; while true, typing does not re-enable
     * the "get code" button.
     */
    private boolean startGetValicateCode = false;
    private TextView titleTxt;
    private TextView findPwdTipTxt;
    /**
     * Stays -1 when the extra is absent; every value other than FROM_OLD_PHONE_GET_CODE takes the
     * new-binding path.
     */
    private int fromType = -1;
    private ImageView valicateCodeClearImg;
    private static final int FROM_OLD_PHONE_GET_CODE = 1; //本账号绑定手机通过邮箱验证且更改新的手机号
    private static final int FROM_NEW_PHONE_GET_CODE = 2; //本账号更换新的手机号，注册本账号手机号
    private LinearLayout llBack;
    /**
     * Set once a code request has been started; from then on leaving the screen asks for
     * confirmation first.
     */
    private boolean isGetVerify = false;
    private TDCustomCaptchaAlertView tdCustomCaptchaAlertView;
    /**
     * Decides whether an image captcha must be solved before a code is sent; stays null if the
     * extras were missing.
     */
    private UserGetVerificationCodeManager userGetVerificationCodeManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        // Returning early leaves targetInfo null, the ints at their defaults and the captcha
        // dialog unbuilt, so every captcha show, hide and refresh becomes a no-op.
        if(intent == null){
            BCLLog.e("intent ==null");
            return;
        }
        Bundle bundle = intent.getExtras();
        if(bundle == null){
            BCLLog.e("bundle ==null");
            return;
        }
        // Without a default, a missing "targetType" reads as 0.
        targetType = bundle.getInt("targetType");
        userDevice = (UserDevice) bundle.getSerializable("userDevice");
        targetInfo = bundle.getString("targetInfo", "");
        phoneLocationCode = bundle.getString("phoneLocationCode", "");
        fromType = bundle.getInt("fromType", -1);
        // The dialog is built only here, after the extras have been read.
        initCapchaAlertView();
    }

    @Override
    protected void addListener() {
        // Every view used here comes from initView, so initView must run first or these calls
        // throw.
        valicateCodeClearImg.setOnClickListener(this);
        getValicateCodeLl.setOnClickListener(this);
        sureTxt.setOnClickListener(this);
        viewRL.setOnClickListener(this);
        llBack.setOnClickListener(this);
        valicateCodeEdit.addTextChangedListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initPresenter() {
        presenter = new UMNewBindInfoVerifyPresenter(this, this);
    }


    @Override
    public int getLayout() {
        return R.layout.activity_umuser_verify;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findPwdTipTxt = findViewById(R.id.txt_find_password_tips);
        llBack = findViewById(R.id.ll_back);
        valicateCodeClearImg = findViewById(R.id.img_valicate_code_clear);
        getValicateCodeLl = findViewById(R.id.ll_get_valicate_code);
        getValicateCodeTxt = findViewById(R.id.text_get_valicate_code);
        valicateCodeEdit = findViewById(R.id.edt_valicate_code);
        titleTxt = findViewById(R.id.txt_title);
        sureTxt = findViewById(R.id.txt_sure);
        valicateCodeDetailLl = findViewById(R.id.ll_valicate_code_detail);
        viewRL = findViewById(R.id.rl_view);
        showMessage = new ShowMessage(this);
        // The flag starts false, so the "get code" button starts enabled and coloured as
        // clickable.
        if(!startGetValicateCode){
            updateGetValicateCodeColor(true);
        }
    }

    @Override
    protected void loadData() {
        BCLLog.i("【BCLI-UserModule】", "loadData start");
        String content = "";
        if(CheckInput.checkPhoneNum(targetInfo) && targetInfo.length() > 9){
            content = targetInfo.substring(0,3)+"******"+targetInfo.substring(9);
        } else if(!TextUtils.isEmpty(targetInfo) && targetInfo.length() > 9){
            content = targetInfo.substring(0,3)+"****"+targetInfo.substring(7);
        }
        String title = "";
        String tips = "";
        // FROM_OLD_PHONE_GET_CODE verifies the current binding, so the button reads "next step";
        // otherwise this is the final verification and it reads "confirm".
        if(fromType == FROM_OLD_PHONE_GET_CODE){
            title = CheckInput.checkPhoneNum(targetInfo)? BCLStringUtils.getString(R.string.um_change_phone_verify): BCLStringUtils.getString(R.string.um_change_email_verify);
            tips = BCLStringUtils.getString(R.string.um_user_verify_send_captcha_1)+" "+content+" "+BCLStringUtils.getString(R.string.um_user_verify_send_captcha_3);
            sureTxt.setText(BCLStringUtils.getString(R.string.um_smart_camera_next_step));
        } else {
            title = CheckInput.checkPhoneNum(targetInfo)?BCLStringUtils.getString(R.string.um_new_phone_verify): BCLStringUtils.getString(R.string.um_new_email_verify);
            tips = BCLStringUtils.getString(R.string.um_new_verify_send_captcha_1)+" "+content+ " "+BCLStringUtils.getString(R.string.um_new_verify_send_captcha_2);
            sureTxt.setText(BCLStringUtils.getString(R.string.um_confirm));
        }
        titleTxt.setText(title);
        findPwdTipTxt.setText(tips);
        BCLLog.i("【BCLI-UserModule】", "loadData end");
    }

    @Override
    protected void onDetach() {
        if(presenter != null){
            presenter.onDetach();
        }
    }

    @Override
    public void showToast(String msg){
        ToastUtils.showShort(msg);
    }

    @Override
    public void showRegisterDetail(boolean isShow){
        // Showing the code-entry area also closes the captcha dialog, since it is no longer
        // needed.
        if(isShow){
            valicateCodeDetailLl.setVisibility(View.VISIBLE);
            hideCapchaAlertView();
        } else {
            valicateCodeDetailLl.setVisibility(View.INVISIBLE);
        }
    }

    private void updateGetValicateCodeColor(boolean isClickable){
        // Clickability and text colour are always changed together so the label matches the state.
        getValicateCodeLl.setClickable(isClickable);
        getValicateCodeTxt.setTextColor(isClickable?getResources().getColor(R.color.um_get_valicate_code):getResources().getColor(R.color.um_get_valicate_code_unable));
    }

    private void initCapchaAlertView(){
        if(userGetVerificationCodeManager == null){
            userGetVerificationCodeManager = new UserGetVerificationCodeManager(this);
        }
        // Not cancelable, so only its own buttons or hideCapchaAlertView close it.
        tdCustomCaptchaAlertView = new TDCustomCaptchaAlertView(this, R.style.dialog);
        tdCustomCaptchaAlertView.setCancelable(false);
        tdCustomCaptchaAlertView.setDeleget(new TDCustomCaptchaAlertView.TDCustomCaptchaAlertViewDelegate() {
            @Override
            public void onClickSureBtn(String inputIdentifyCode, String captchaKey) {
                // Set before the address check, so back-confirmation applies even if no request is
                // sent.
                isGetVerify = true;

                if (!TextUtils.isEmpty(targetInfo)) {
                    if (targetInfo.contains("@")) {
                        StatisticManager.getInstance().onEvent(UMNewBindInfoVerifyActivity.this, "email_get_code", "Switch binding account");
                    } else {
                        StatisticManager.getInstance().onEvent(UMNewBindInfoVerifyActivity.this,"sms_get_code", "Switch binding account");
                    }
                    if (presenter != null) {
                        // Sends the image code the user typed and the key of the image it belongs
                        // to, so the server can match them before sending the real code.
                        presenter.getValicateCodeAfterGetImageCaptchaCode(userDevice, inputIdentifyCode, captchaKey, targetInfo);
                    }
                }
            }

            @Override
            public void onClickImageCodeBtn() {
                // Asks the presenter for a fresh image; onGetImageQRCodeSuccess puts it into the
                // dialog.
                getImageCaptchaCode();
            }
        });
    }

    private void showCapchaAlertView(){
        // The isShowing check prevents showing an already visible dialog a second time.
        if(tdCustomCaptchaAlertView!=null && !tdCustomCaptchaAlertView.isShowing()){
            tdCustomCaptchaAlertView.show();
        }
    }

    private void hideCapchaAlertView(){
        if(tdCustomCaptchaAlertView!=null && tdCustomCaptchaAlertView.isShowing()){
            tdCustomCaptchaAlertView.dismiss();
        }
    }

    @Override
    public void showIdentifyCodeInputError() {
        // Errors arriving while the dialog is closed are dropped.
        if(tdCustomCaptchaAlertView!=null && tdCustomCaptchaAlertView.isShowing()){
            tdCustomCaptchaAlertView.showIdentifyCodeInputError();
        }
    }

    private void refreshCapchaCodeImage(Bitmap bitmap, String captchaKey, String recognitionCode){
        // As with errors, a new image is only applied to a visible dialog.
        if(tdCustomCaptchaAlertView!=null && tdCustomCaptchaAlertView.isShowing()){
            tdCustomCaptchaAlertView.refreshCodeImage(bitmap, captchaKey, recognitionCode);
        }
    }

    private void getImageCaptchaCode(){
        if(presenter!=null && !TextUtils.isEmpty(targetInfo)){
            presenter.getImageCaptchaCode(targetInfo);
        }
    }

    @Override
    public void onGetImageQRCodeSuccess(String imageKey, String imageBase64, String uniKey){
        // A response missing either the key or the image data is ignored without feedback.
        if(!TextUtils.isEmpty(imageKey) && !TextUtils.isEmpty(imageBase64)){
            // The image arrives as Base64 text without line breaks; malformed Base64 makes
            // Base64.decode throw IllegalArgumentException.
            byte[] decode = Base64.decode(imageBase64, Base64.NO_WRAP);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
            refreshCapchaCodeImage(bitmap, imageKey, uniKey);
        }
    }

    @Override
    public void onGetImageQRCodeFail(){
        ToastUtils.showShort(BCLStringUtils.getString(R.string.um_get_image_code_error));
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.ll_back){
            // Once a code has been requested, back asks for confirmation instead of closing at
            // once.
            if(isGetVerify){
               onClickBack();
            } else {
                finish();
            }
        } else if(v.getId() == R.id.ll_get_valicate_code){
            BCLLog.i("【BCLI-UserModule】", "onClick ll_get_valicate_code start");
            getValicateCode(false);
            BCLLog.i("【BCLI-UserModule】", "onClick ll_get_valicate_code end");
        } else if(v.getId() == R.id.txt_sure){
            BCLLog.i("【BCLI-UserModule】", "onClick txt_sure start");
            // Trimmed, so text of only spaces enables the button but sends an empty code.
            String emailCodeContent = valicateCodeEdit.getText().toString().trim();
            if(presenter!=null){
                // The presenter checks the code and answers through cehckValicateSuccess or the
                // message callbacks.
                presenter.checkValicateCode(targetType, targetInfo, phoneLocationCode, emailCodeContent);
            }
            BCLLog.i("【BCLI-UserModule】", "onClick ll_get_valicate_code end");
        } else if(v.getId() == R.id.img_valicate_code_clear){
            valicateCodeEdit.setText("");
        }
    }

    /**
     * When isRetry is true and an image captcha is required, the method returns without fetching
     * an image or showing the dialog; the keyboard has already been closed.
     */
    private void getValicateCode(boolean isRetry) {
        BCLLog.i("【BCLI-UserModule】", "getValicateCode start");

        boolean isSupportImageCode = AppUtils.getIsSupportImageCode(this);
        boolean isNeedImageCodeCheck = false;
        if(userGetVerificationCodeManager != null){
           isNeedImageCodeCheck = userGetVerificationCodeManager.isNeedImageCodeCheck(this);
        }
        // Closed before either path so the keyboard does not cover the dialog or messages.
        KeyBoardUtils.closeKeybord(valicateCodeEdit, UMNewBindInfoVerifyActivity.this);
        // The captcha is used only when the app supports image codes and the manager says a check
        // is needed; either being false sends the code directly.
        if(isSupportImageCode && isNeedImageCodeCheck){
            if(isRetry){
                return;
            }
            // The image request is started and then the dialog is opened, so the dialog is on
            // screen when the image arrives.
            getImageCaptchaCode();
            showCapchaAlertView();
        } else{
            isGetVerify = true;
            if (!TextUtils.isEmpty(targetInfo)) {
                if(userGetVerificationCodeManager != null){
                    // User info is synced before the code request is sent.
                    userGetVerificationCodeManager.syncUserInfo(this);
                }
                if (targetInfo.contains("@")) {
                    StatisticManager.getInstance().onEvent(UMNewBindInfoVerifyActivity.this,"email_get_code", "Switch binding account");
                } else {
                    StatisticManager.getInstance().onEvent(UMNewBindInfoVerifyActivity.this, "sms_get_code", "Switch binding account");
                }

                if (presenter != null) {
                    // A successful request reports back through updateValicateCode and
                    // showRegisterDetail.
                    presenter.getValicateCode(userDevice, targetInfo);
                }
            }
        }

        BCLLog.i("【BCLI-UserModule】", "getValicateCode end");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the field itself; the same text as s.
        String codeContent = valicateCodeEdit.getText().toString();
        if (!TextUtils.isEmpty(codeContent)) {
            // The confirm button is usable only while the field has text.
            updateRegisterColor(true);
        } else {
            updateRegisterColor(false);
        }
        // Re-enables "get code" on each edit unless a countdown is running, undoing any other
        // disabled state.
        if(!startGetValicateCode){
            updateGetValicateCodeColor(true);
        }
        if(!TextUtils.isEmpty(codeContent)){
            valicateCodeClearImg.setVisibility(View.VISIBLE);
        } else {
            valicateCodeClearImg.setVisibility(View.GONE);
        }
    }

    private void updateRegisterColor(boolean isCheck){
        if(isCheck){
            sureTxt.setTextColor(getResources().getColor(R.color.um_white));
            sureTxt.setBackgroundResource(R.drawable.bottom_big);
            sureTxt.setClickable(true);
        } else {
            sureTxt.setTextColor(getResources().getColor(R.color.um_login_default));
            sureTxt.setBackgroundResource(R.drawable.bottom_big_unable);
            sureTxt.setClickable(false);
        }
    }


    @Override
    public void updateValicateCode(String codeTime, boolean start){
        // The presenter passes start true with a countdown label while it runs, which disables the
        // button, and false with the normal label when it ends, which re-enables it.
        startGetValicateCode = start;
        getValicateCodeTxt.setText(codeTime);
        updateGetValicateCodeColor(!start);
        // Any code update means the captcha step is over, so the dialog is closed.
        hideCapchaAlertView();
    }

    @Override
    public void showCodeMsg(String message){
        // The message is anchored to the code field.
        showMessage.showMessage(valicateCodeEdit);
        showMessage.setMessageText(message);
    }

    @Override
    public void goBack(){
        finish();
    }

    @Override
    public void resetSuccess(){
        Intent intent = new Intent();
        final Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        // With FLAG_ACTIVITY_CLEAR_TOP, an existing UMUserManagerActivity in the task is brought
        // forward and the screens above it are closed; the bundle carries no values.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(UMNewBindInfoVerifyActivity.this, UMUserManagerActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void cehckValicateSuccess(){
        // Verifying the old binding only unlocks the next step; this screen stays in the back
        // stack.
        if(fromType == FROM_OLD_PHONE_GET_CODE){ //本账号绑定手机通过邮箱验证且更改新的手机号
            goToNewBindInfoView();
        } else { //本账号更换新的手机号，注册本账号手机号
            if(presenter != null){
                // Any other fromType already verified the new address, so the binding is changed
                // now with the same type, address and area code.
                presenter.resetBindInfo(targetType, targetInfo, phoneLocationCode);
            }
        }
    }

    public void goToNewBindInfoView(){
        // Only targetType is forwarded; the address and area code are entered on the next screen.
        Intent intent = new Intent(this, UMInputNewBindInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("targetType", targetType);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the back button in onClick: confirmation after a code request, otherwise finish.
        if (keyCode ==  KeyEvent.KEYCODE_BACK) {
            if(isGetVerify){
                onClickBack();
                // Returning true consumes the key so the system does not also close the screen.
                return true;
            } else {
                // After finishing, the event still falls through to the default handling below.
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onClickBack(){
        // Confirming closes the screen and cancelling does nothing, leaving the user here; the
        // strings are title, message, cancel label and confirm label, in that order.
        AssAlertDialog bindDialog = new AssAlertDialog(UMNewBindInfoVerifyActivity.this, new AssAlertDialog.DialogListener() {

            @Override
            public void onOk() {
                finish();
            }

            @Override
            public void onCancel() {

            }
        }, BCLStringUtils.getString(R.string.cl_tips), BCLStringUtils.getString(R.string.um_is_get_code_back_tip),
                BCLStringUtils.getString(R.string.cl_cancel), BCLStringUtils.getString(R.string.cl_sure));
        bindDialog.show();
    }
}
