/*
 * Shows whether the signed-in user's account is bound to WeChat and lets the user bind or unbind
 * it. On load it asks the presenter for bind info and, until the reply comes, draws the screen
 * from the user record returned by LoginUtils. The presenter's reply arrives in
 * getWeChatBindInfoSuccess, which redraws the screen. Tapping the account row either opens an
 * unbind confirmation or encrypts the stored password with the user's WeChat key, runs WeChat
 * authorization and hands the returned code plus the encrypted password to the presenter. After a
 * bind or unbind succeeds, bind info is requested again, and isAlreadyBindWechat, mUserInfo and
 * AESpassword carry state between these steps.
 */
package com.brirevio.thirdaccountmanager.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.commonlibrary.common.glide.GlideCircleTransform;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.thirdlogin.LoginItemModel;
import com.mobile.commonlibrary.common.thirdlogin.WXAuthErrorCode;
import com.mobile.commonlibrary.common.thirdlogin.WXAuthListener;
import com.mobile.commonlibrary.common.thirdlogin.WXLoginSDK;
import com.mobile.commonlibrary.common.utils.AESUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;
import com.brirevio.login.R;
import com.brirevio.thirdaccountmanager.contract.UMThirdAccountManagerContract;
import com.brirevio.thirdaccountmanager.model.WeChatBindInfoBean;
import com.brirevio.thirdaccountmanager.presenter.UMThirdAccountManagerPresenter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UMThirdAccountManagerActivity extends BaseActivity implements View.OnClickListener , UMThirdAccountManagerContract.view{
    private final static String TAG = "UMThirdAccountManagerActivity";

    private TextView      titleTxt;
    private LinearLayout  backLl;
    private TextView      tvThirdBindInfo;
    private ConstraintLayout clThirdAcconutManager;
    private TextView         tvNickName;
    private TextView         tvBindStatus;
    private RelativeLayout   rlThirdBindInfo;
    private ImageView        ivAvatar;

    /**
     * Created in initPresenter; every use checks it for null, and onDetach passes the detach on to
     * it.
     */
    private UMThirdAccountManagerPresenter umThirdAccountManagerPresenter;
    // User password encrypted with the WeChat key, sent along when binding
    private String AESpassword = "";
    /**
     * Bind time as a string of seconds since the epoch, taken from the user record or from the
     * presenter's bind info, and turned into a date by convertTimestamp.
     */
    private String bindWechatTime;
    /**
     * Decides what a tap on the account row does: true opens the unbind dialog and false starts
     * binding. It is set only when the source value equals 1, so any other number counts as
     * unbound.
     */
    private boolean isAlreadyBindWechat ;
    private String  nickName;
    private String  avatar;
    /**
     * Reloaded in loadData and getWeChatBindInfoSuccess; onClick reads the password and WeChat key
     * from it and stops if it is null.
     */
    private User    mUserInfo;

    @Override
    protected void addListener() {
        backLl.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        umThirdAccountManagerPresenter = new UMThirdAccountManagerPresenter(this,this);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    public int getLayout() {
        return R.layout.um_third_account_manager_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleTxt = (TextView) findViewById(R.id.text_title);
        titleTxt.setText(BCLStringUtils.getString(R.string.um_third_bind));

        backLl = (LinearLayout) findViewById(R.id.ll_back);

        tvThirdBindInfo = (TextView) findViewById(R.id.tv_third_bind_info);
        clThirdAcconutManager = (ConstraintLayout) findViewById(R.id.cl_third_acconut_manager);
        tvNickName = (TextView)findViewById(R.id.tv_nick_name);
        tvBindStatus = (TextView)findViewById(R.id.tv_bind_status);
        rlThirdBindInfo = (RelativeLayout)findViewById(R.id.rl_third_bind_info);
        ivAvatar = (ImageView)findViewById(R.id.iv_avatar);

        // The account row and the back button share onClick, which tells them apart by view id.
        clThirdAcconutManager.setOnClickListener(this);


    }

    @Override
    protected void loadData() {
        if(umThirdAccountManagerPresenter != null) {
            // Requests fresh bind info, which arrives in getWeChatBindInfoSuccess and redraws what
            // the lines below draw from the local user record.
            umThirdAccountManagerPresenter.getWeChatBindInfo(AppMacro.getIdentifySoftType());
        }

        // onClick's bind path calls bindAuthWithListener on this same singleton, so it relies on
        // the app key being set up here.
        initWXLoginSDK();

        mUserInfo = LoginUtils.getUserInfo(this);
        // With no user record, the views keep their layout defaults until the presenter replies.
        if(mUserInfo == null){
            return;
        }

        bindWechatTime = mUserInfo.getBindWechatTime();
        isAlreadyBindWechat = mUserInfo.getisAlreadyBindWechat() == 1;
        nickName = mUserInfo.getNickName();
        avatar = mUserInfo.getAvatar();
        if(isAlreadyBindWechat){
            rlThirdBindInfo.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(bindWechatTime)){
                // The string is read as whole seconds, so "1700000000" becomes 1700000000000 ms
                // inside convertTimestamp. A value of zero yields an empty string, and only the
                // label is shown.
                String formatDate = convertTimestamp(Long.parseLong(bindWechatTime));
                if(!TextUtils.isEmpty(formatDate)){
                    // Label, then a fullwidth colon, then the formatted date.
                    tvThirdBindInfo.setText(BCLStringUtils.getString(R.string.um_wechat_bindtime) + "\uff1a" + formatDate);
                }else{
                    tvThirdBindInfo.setText(BCLStringUtils.getString(R.string.um_wechat_bindtime));
                }
            }
            if(!TextUtils.isEmpty(nickName)) {
                tvNickName.setVisibility(View.VISIBLE);
                tvNickName.setText(nickName);
            }else{
                tvNickName.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(avatar)) {
                // Loads the avatar URL cropped to a circle and shows the WeChat icon if loading
                // fails. With an empty avatar no load starts and ivAvatar keeps its current image.
                Glide.with(context)
                        .load(avatar)
                        .transform(new BitmapTransformation[]{new GlideCircleTransform(context)})
                        .error(R.drawable.cl_wechat_icon)
                        .into(ivAvatar);
            }
            tvBindStatus.setText(BCLStringUtils.getString(R.string.um_wechat_have_bind));

        }else{
            rlThirdBindInfo.setVisibility(View.GONE);
            tvBindStatus.setText(BCLStringUtils.getString(R.string.um_wechat_bind));
        }
    }

    /**
     * Initializes the WeChat login SDK.
     */
    private void initWXLoginSDK(){
        LoginItemModel item = new LoginItemModel();
        item.setAppKey(PayConstant.WEIXIN_APP_KEY);
        WXLoginSDK.getInstance().initSdk(context, item);
    }
    @Override
    protected void onDetach() {
        if(umThirdAccountManagerPresenter != null){
            umThirdAccountManagerPresenter.onDetach();
        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves both clickable views, so it branches on the id.
        int viewId = v.getId();
        if(viewId == R.id.ll_back){
            finish();
        }else if(viewId == R.id.cl_third_acconut_manager){
            // Uses the last known bind state, from loadData or the latest presenter reply.
            if(isAlreadyBindWechat){
                showCancelBindTipDialog();
            }else{
                // Each guard below only logs and returns, so the user sees no message when the
                // bind cannot start.
                if(mUserInfo == null){
                    BCLLog.e(TAG, "mUserInfo == null");
                    return;
                }
                String password = mUserInfo.getPassword();
                if(TextUtils.isEmpty(password)){
                    BCLLog.e(TAG, "TextUtils.isEmpty(mUserInfo.getPassword()");
                    return;
                }
                String weChatKey = mUserInfo.getWeChatKey();
                if(TextUtils.isEmpty(weChatKey)){
                    BCLLog.e(TAG, "TextUtils.isEmpty(mUserInfo.getWeChatKey()");
                    return;
                }
                try {
                    // Encrypts the password with the per-user WeChat key. A thrown exception or an
                    // empty result stops the bind before WeChat authorization is opened.
                    AESpassword = AESUtil.encrypt(weChatKey, password);
                } catch (Exception e) {
                    BCLLog.e(TAG, "AESUtil.encrypt Exception ==" + e.getMessage());
                    return;
                }
                if(TextUtils.isEmpty(AESpassword)){
                    BCLLog.e(TAG, "TextUtils.isEmpty(AESpassword");
                    return;
                }
                // On success, the authorization code goes to the presenter together with
                // AESpassword, and the presenter then reports back through bindSuccess.
                WXLoginSDK.getInstance().bindAuthWithListener(new WXAuthListener() {
                    @Override
                    public void onAuthSuccess(String code) {
                        // An empty code ends the flow with no presenter call and no event logged.
                        if(TextUtils.isEmpty(code)){
                            return;
                        }
                        if(umThirdAccountManagerPresenter != null) {
                            umThirdAccountManagerPresenter.bindWithWechatCode(code, AppMacro.getIdentifySoftType(),AESpassword);
                        }
                        StatisticManager.getInstance().onEvent(UMThirdAccountManagerActivity.this,"login",ViewMap.param("key_um_onclick","VALUE_BIND_WITH_WECHAT"));
                    }

                    @Override
                    public void onAuthFailure(int code) {
                        // Known error codes map to their own messages. Unknown codes get the same
                        // generic failure text as WX_AUTH_ERROR_FAIL.
                        if(code == WXAuthErrorCode.WX_AUTH_ERROR_NOT_INSTALL.getCode()){
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.um_pls_install_wechat) );
                        }else if(code == WXAuthErrorCode.WX_AUTH_ERROR_FAIL.getCode()){
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.um_tv_auth_failed));
                        }else if(code == WXAuthErrorCode.WX_AUTH_ERROR_CANCEL.getCode()){
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.um_user_cancel_wechat_auth));
                        }else{
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.um_tv_auth_failed) );
                        }
                        // The failure event is logged for every error code, user cancel included.
                        StatisticManager.getInstance().onEvent(UMThirdAccountManagerActivity.this,"login", ViewMap.param("key_um_onclick","VALUE_BIND_WITH_WECHAT_FAILED"));
                    }
                });
            }
        }
    }

    /**
     * Asks the user to confirm unbinding WeChat.
     */
    private void showCancelBindTipDialog(){
        new AssAlertDialog(UMThirdAccountManagerActivity.this,new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                // Only confirming sends the unbind request; onCancel leaves the binding unchanged.
                if(umThirdAccountManagerPresenter != null){
                    umThirdAccountManagerPresenter.unbindWechat(AppMacro.getIdentifySoftType());
                }
                StatisticManager.getInstance().onEvent(UMThirdAccountManagerActivity.this,"login",ViewMap.param("key_um_onclick","VALUE_UNBIND_WITH_WECHAT"));
            }

            @Override
            public void onCancel() {

            }
        }, BCLStringUtils.getString(R.string.cl_tips), BCLStringUtils.getString(R.string.um_unbind_wechat_tips), BCLStringUtils.getString(R.string.cl_cancel), BCLStringUtils.getString(R.string.cl_sure)).show();
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void bindSuccess() {
        if(umThirdAccountManagerPresenter != null) {
            // Rather than flipping local state, it asks again so the screen and
            // isAlreadyBindWechat follow the presenter's reply.
            umThirdAccountManagerPresenter.getWeChatBindInfo(AppMacro.getIdentifySoftType());
        }
        StatisticManager.getInstance().onEvent(this,"login",ViewMap.param("key_um_onclick","VALUE_BIND_WITH_WECHAT_SUCCESS"));
    }

    /**
     * Formats a timestamp in seconds as a date-time string.
     */
    private  String convertTimestamp(long timestamp) {
        // Zero means no time is recorded; the empty result lets callers show the label on its own.
        if(timestamp == 0){
            return "";
        }
        // Builds a new formatter on each call, using the device locale and the default time zone
        // on a 24-hour clock.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(new Date(timestamp * 1000));
    }

    private  String convertTimestampToFormattedString(long timestamp) {
        if(timestamp == 0){
            return "";
        }
        // Same as convertTimestamp but on a 12-hour clock, with the locale's AM/PM marker placed
        // between the date and the time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd a hh:mm:ss", Locale.getDefault());
        return sdf.format(new Date(timestamp * 1000));
    }

    @Override
    public void unbindWechatSuccess() {
        if(umThirdAccountManagerPresenter != null) {
            // The refresh also hides the bind details once the reply reports the account as
            // unbound.
            umThirdAccountManagerPresenter.getWeChatBindInfo(AppMacro.getIdentifySoftType());
        }
        StatisticManager.getInstance().onEvent(this,"login",ViewMap.param("key_um_onclick","VALUE_UNBIND_WITH_WECHAT_SUCCESS"));
    }

    @Override
    public void getWeChatBindInfoSuccess(WeChatBindInfoBean bindInfoBean) {
        // With a null bean the fields stay as they were and the screen is redrawn from them.
        if(bindInfoBean != null){
            bindWechatTime = bindInfoBean.getBindWechatTime();
            isAlreadyBindWechat = bindInfoBean.getBindWechat() == 1;
            nickName = bindInfoBean.getNickName();
            avatar = bindInfoBean.getAvatar();
            // Re-reads the user record so the new bind time and flag can be set on it. When the
            // record is null, the method returns before the views below are redrawn.
            mUserInfo = LoginUtils.getUserInfo(this);
            if(mUserInfo == null){
                return;
            }
            mUserInfo.setBindWechatTime(bindWechatTime);
            // Stores the raw number from the bean, not the boolean derived from it.
            mUserInfo.setisAlreadyBindWechat(bindInfoBean.getBindWechat());
        }
        // Same drawing as in loadData, now using the values from the presenter.
        if(isAlreadyBindWechat){
            rlThirdBindInfo.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(bindWechatTime)){
                String formatDate = convertTimestamp(Long.parseLong(bindWechatTime));
                if(!TextUtils.isEmpty(formatDate)){
                    tvThirdBindInfo.setText(BCLStringUtils.getString(R.string.um_wechat_bindtime) + "\uff1a" + formatDate);
                }else{
                    tvThirdBindInfo.setText(BCLStringUtils.getString(R.string.um_wechat_bindtime));
                }
            }
            if(!TextUtils.isEmpty(nickName)) {
                tvNickName.setVisibility(View.VISIBLE);
                tvNickName.setText(nickName);
            }else{
                tvNickName.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(avatar)) {
                Glide.with(context)
                        .load(avatar)
                        .transform(new BitmapTransformation[]{new GlideCircleTransform(context)})
                        .error(R.drawable.cl_wechat_icon)
                        .into(ivAvatar);
            }
            tvBindStatus.setText(BCLStringUtils.getString(R.string.um_wechat_have_bind));

        }else{
            // Unlike the unbound branch in loadData, this also hides the nickname, clearing one
            // left over from a bound state.
            tvNickName.setVisibility(View.GONE);
            rlThirdBindInfo.setVisibility(View.GONE);
            tvBindStatus.setText(BCLStringUtils.getString(R.string.um_wechat_bind));
        }
    }
}
