/*
 * Lets the user activate a recharge card by typing or scanning its number and typing its secret,
 * then accepting a service notice before the request is sent. initVariables reads the intent
 * extras, and initView uses rechargeCardType from them to pick the clause title and URL. A tap on
 * activate checks the inputs and opens the notice dialog, and only its agree callback hands the
 * card JSON to the presenter. The presenter answers through activateSuccess or activateFailed,
 * which log a purchase-state string, track the card funnel and, on success, open a result web page
 * and close this screen.
 */
package com.renvoro.buy.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.commonlibrary.common.common.AnimConfig;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.utils.VSMFunnelTracker;
import com.mobile.commonlibrary.common.widget.dialog.AgreeProvisionDlg;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;
import com.renvoro.R;
import com.renvoro.buy.contract.VSMRechargeCardActivationContract;
import com.renvoro.buy.presenter.VSMRechargeCardActivationPresenter;

import java.util.HashMap;

public class VSMRechargeCardActivationActivity extends BaseActivity implements View.OnClickListener, VSMRechargeCardActivationContract.View {

    private VSMRechargeCardActivationPresenter mPresenter;

    /**
     * Read from the intent with a default of 0 and sent as a decimal string under "productType" in
     * the card JSON.
     */
    private int productType;
    private String hostId;
    //通道类型 SHARE_CHANNEL(送共享通道)
    private String pkuType;
    //从哪里进入
    private String fromType;
    //充值卡类型 0-云存储 1-共享扩展 2-视频会员
    private int rechargeCardType;
    private String deviceId;
    private String deviceType;
    /**
     * deviceType equal to this value tags purchase statistics with "[ali]"; any other value,
     * including null, gets "[p2pPro]".
     */
    private final String DEVICE_TYPE_ALI =  "ALI";
    private final String DEVICE_TYPE_TD =  "TD";
    //订单ID
    private String orderId = "";

    private RelativeLayout rlBack;
    private TextView tvTitle;
    private EditText etCardeNumber;
    private ImageView ivScanQrCode;
    private EditText etCardeEncryption;
    private ImageView ivShowPassword;
    private ImageView ivCloudRechargeCard;
    private LinearLayout llUseRules;
    private TextView tvRechargeCardClause;
    private TextView tvActivateNow;
    private AgreeProvisionDlg cloudStorageServiceNoticeDialog;

    private String payMethod;
    /**
     * Tracks whether the secret field shows plain text; each tap on the eye icon flips it.
     */
    private boolean isShowPassWord = false;
    //充值卡最小长度
    private final int MIN_CARD_NUM_LENGTH = 35;
    //充值卡服务条款
    private String serviceClauseTitle = "";
    private String serviceClauseURL= "";

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        deviceId = intent.getStringExtra("deviceId");
        deviceType = intent.getStringExtra("deviceType");
        productType = intent.getIntExtra("productType", 0);
        hostId = intent.getStringExtra("hostId");
        pkuType = intent.getStringExtra("pkuType");
        rechargeCardType = intent.getIntExtra("rechargeCardType", 0);
        fromType = intent.getStringExtra("fromType");
        if(intent.hasExtra("orderId")) {
            orderId = intent.getStringExtra("orderId");
        }
        // Runs after fromType is read, so for this channel type the "[shareCapacity]" tag replaces
        // whatever the caller passed.
        if (TextUtils.equals(pkuType, "SHARE_CHANNEL")) {
            //免费送的通道
            fromType = "[shareCapacity]";
        }
    }


    @Override
    protected void addListener() {
        rlBack.setOnClickListener(this);
        ivScanQrCode.setOnClickListener(this);
        ivShowPassword.setOnClickListener(this);
        llUseRules.setOnClickListener(this);
        tvActivateNow.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new VSMRechargeCardActivationPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_vsm_recharge_card_activiation;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle = (TextView) findViewById(R.id.tv_tb_title);
        rlBack = (RelativeLayout) findViewById(R.id.btn_tb_left);
        etCardeNumber = (EditText) findViewById(R.id.et_card_number);
        ivScanQrCode = (ImageView) findViewById(R.id.iv_scan_qr_code);
        etCardeEncryption = (EditText) findViewById(R.id.et_card_encryption);
        ivShowPassword = (ImageView) findViewById(R.id.iv_show_password);
        ivCloudRechargeCard = (ImageView) findViewById(R.id.iv_cloud_recharge_card);
        llUseRules = (LinearLayout) findViewById(R.id.ll_use_rules);
        tvRechargeCardClause = (TextView) findViewById(R.id.tv_recharge_card_clause);
        tvActivateNow = (TextView) findViewById(R.id.tv_activate_now);

        // Sizes the example card image to the screen width minus 34dp at a 16:9 ratio; on a 1080px
        // screen at density 3 that is 1080 - 102 = 978px wide and 978 * 9 / 16 = 550px high after
        // integer division.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivCloudRechargeCard.getLayoutParams();
        int screenWidth = ScreenUtils.getScreenWidth(context);
        layoutParams.width = screenWidth - DensityUtil.dip2px(context, 34.0F);
        layoutParams.height = layoutParams.width * 9 / 16;
        ivCloudRechargeCard.setLayoutParams(layoutParams);

        payMethod = "[cardBuy]";
        // A language type of 1 shows the zh_r_cn example image, and any other value shows the
        // default one.
        if (AreaUtil.getCurAppLuaType() == 1) {
            ivCloudRechargeCard.setImageResource(R.mipmap.vsm_recharge_card_example_zh_r_cn);
        }else {
            ivCloudRechargeCard.setImageResource(R.mipmap.vsm_recharge_card_example);
        }

        //充值卡服务条款判断
        if (rechargeCardType == 0) {
            serviceClauseTitle = BCLStringUtils.getString(R.string.vsm_package_clause);
            serviceClauseURL = PayConstant.getCloudProvisionUrl(this);
        }else if(rechargeCardType == 1) {
            serviceClauseTitle = BCLStringUtils.getString(R.string.vsm_share_extension_clause);
            serviceClauseURL = PayConstant.getExtendServeExplainExUrl(this);
        }else if (rechargeCardType == 2) {
            serviceClauseTitle = BCLStringUtils.getString(R.string.vsm_video_vip_clause);
            serviceClauseURL = PayConstant.getVideoVipTermsUrl(this);
        }else {
            serviceClauseTitle = BCLStringUtils.getString(R.string.vsm_package_clause);
            serviceClauseURL = PayConstant.getCloudProvisionUrl(this);
        }
        tvRechargeCardClause.setText(serviceClauseTitle);
    }

    @Override
    protected void loadData() {
        tvTitle.setText(BCLStringUtils.getString(R.string.vsm_title_card_encryption_activation));
        // Logs the funnel "view" step, which trackCardEvent drops for any card type other than 0.
        trackCardEvent("view");
    }

    /**
     * Converts fromType into the funnel source, with "cloud" and null passed as the remaining
     * arguments.
     */
    private String resolvedFunnelFrom() {
        return VSMFunnelTracker.funnelFromFromMobFrom(fromType, "cloud", null);
    }

    /**
     * Funnel steps are logged only for cloud storage cards (type 0), with the steps "view",
     * "activate", "ok" and "fail" across this screen.
     */
    private void trackCardEvent(String appType) {
        if (rechargeCardType != 0) {
            return;
        }
        VSMFunnelTracker.trackEvent(this, "VSM2_card", resolvedFunnelFrom(), "@",
                "@", appType);
    }

    @Override
    protected void onDetach() {
        // Detaches the presenter and drops the dialog reference without dismissing it.
        if (null != mPresenter) {
            mPresenter.onDetach();
        }
        if(null != cloudStorageServiceNoticeDialog) {
            cloudStorageServiceNoticeDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            StatisticManager.getInstance().onEvent(this, "VSM_rechargeCard_onclick_back", fromType);
            finish();
        } else if (id == R.id.iv_scan_qr_code) {
            // Continuous-click checks on this and the other buttons keep quick repeated taps from
            // opening pages or dialogs twice.
            if(!AppUtils.isContinuousClick()) {
                // Request code 100 is the one onActivityResult matches to read the scanned card
                // number back.
                ARouter.getInstance().build("/renvoro/VSMScanQRCodeActivity")
                        .withTransition(AnimConfig.SLIDE_IN_FROM_RIGHT, AnimConfig.SLIDE_NO_ANIM)
                        .navigation(this, 100);
            }
        } else if (id == R.id.iv_show_password) {
            // Switches between hidden and plain text, puts the cursor back at the end of the text,
            // and tints the icon with the theme colour only while the secret is visible.
            if(isShowPassWord) {
                isShowPassWord = false;
                etCardeEncryption.setTransformationMethod(PasswordTransformationMethod.getInstance());
                etCardeEncryption.setSelection(etCardeEncryption.getText().toString().length());
                ivShowPassword.clearColorFilter();
            }else {
                isShowPassWord = true;
                etCardeEncryption.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                etCardeEncryption.setSelection(etCardeEncryption.getText().toString().length());
                ivShowPassword.setColorFilter(ThemeUtils.getThemeColor(this, R.attr.Style_Color));
            }
        } else if (id == R.id.ll_use_rules) {
            if(!AppUtils.isContinuousClick()) {
                // Opens the clause page with the same title and URL that initView chose, which are
                // also used in the notice dialog.
                ARouter.getInstance().build("/commonwiget/webview/CommonH5Activity")
                        .withString("webTitle", serviceClauseTitle)
                        .withString("webUrl", serviceClauseURL)
                        .navigation(this);
            }
        } else if (id == R.id.tv_activate_now) {
            if(!AppUtils.isContinuousClick()) {
                // Checks run in order: non-empty number, number length, then non-empty secret. The
                // first failure shows its toast and stops, so "ABC" gets the wrong-number toast
                // and the secret is never read.
                if (null == etCardeNumber) {
                    return;
                }
                String cardSN = etCardeNumber.getText().toString().trim();
                if (TextUtils.isEmpty(cardSN)) {
                    showToast(BCLStringUtils.getString(R.string.vsm_pls_enter_card_number));
                    return;
                }
                if (cardSN.length() < MIN_CARD_NUM_LENGTH) {
                    showToast(BCLStringUtils.getString(R.string.vsm_pls_enter_right_card_number));
                    return;
                }
                if (null == etCardeEncryption) {
                    return;
                }
                String cardSecret = etCardeEncryption.getText().toString().trim();
                if (TextUtils.isEmpty(cardSecret)) {
                    showToast(BCLStringUtils.getString(R.string.vsm_pls_enter_card_password));
                    return;
                }
                // Valid input does not activate yet; activation waits for the user to agree in the
                // notice dialog.
                showCloudProvisionDialog(cardSN, cardSecret);
            }
        }
    }

    /**
     * Shows the service notice for the chosen clause, replacing any earlier dialog so only one is
     * held. Closing it only logs an event; agreeing sends the activation request.
     */
    private void showCloudProvisionDialog(String cardSN, String cardSecret) {
        if(TextUtils.isEmpty(cardSN) || TextUtils.isEmpty(cardSecret)) {
            return;
        }

        if (cloudStorageServiceNoticeDialog != null) {
            cloudStorageServiceNoticeDialog.dismissDialog();
            cloudStorageServiceNoticeDialog = null;
        }
        cloudStorageServiceNoticeDialog = AgreeProvisionDlg.newInstance(serviceClauseTitle, serviceClauseURL, 2);
        cloudStorageServiceNoticeDialog.show(getSupportFragmentManager(), "DIALOG_CLOUD_PROVISION");
        cloudStorageServiceNoticeDialog.setListener(new AgreeProvisionDlg.CloudProvisionListener(){
            @Override
            public void close() {
                // Logs fromType joined with payMethod, for example "[shareCapacity][cardBuy]" for
                // the shared-channel case.
                StatisticManager.getInstance().onEvent(VSMRechargeCardActivationActivity.this,
                        "VSM_cloudProvision_onclick_back",
                        String.format("%s%s", fromType, payMethod));
            }

            @Override
            public void agree(int agreeType) {
                // Nothing happens if the presenter is gone. The JSON always holds productType as a
                // string plus cardSN and cardSecret, so productType 3 becomes "3". Video VIP cards
                // (type 2) send only that JSON, while all other types also pass the order, device,
                // host and channel values. The agreeType argument is not used.
                if(null != mPresenter) {
                    trackCardEvent("activate");
                    if (rechargeCardType == 2) {
                        HashMap<String, Object> cardInfoMap = new HashMap<>();
                        cardInfoMap.put("productType", String.valueOf(productType));
                        cardInfoMap.put("cardSN", cardSN);
                        cardInfoMap.put("cardSecret", cardSecret);
                        String cardInfo = GsonUtils.toJson(cardInfoMap);

                        mPresenter.onClickActivateVideoVIPNow(cardInfo);
                    }else {
                        HashMap<String, Object> cardInfoMap = new HashMap<>();
                        cardInfoMap.put("productType", String.valueOf(productType));
                        cardInfoMap.put("cardSN", cardSN);
                        cardInfoMap.put("cardSecret", cardSecret);
                        String cardInfo = GsonUtils.toJson(cardInfoMap);

                        mPresenter.onClickActivateNow(orderId, deviceId, deviceType, hostId, pkuType, cardInfo);
                    }
                }
            }
        });
    }

    @Override
    public void showToast(String tip) {
        // Empty tips are ignored, and the toast is posted to the UI thread so this can be called
        // from any thread.
        if (!TextUtils.isEmpty(tip)) {
            ThreadUtils.runOnUiThread(
                    () -> ToastUtils.showShort(tip)
            );
        }
    }

    @Override
    public void activateSuccess(String orderId) {
        // An empty orderId does nothing at all: no page opens, nothing is logged and the screen
        // stays open.
        if (!TextUtils.isEmpty(orderId)) {
            //页面链接
            String payUrl = AppUtils.getInternalH5DomainConfigData(context) + "index.html#/payResult";
            String lang = context.getResources().getConfiguration().locale.toLanguageTag();
            String barHeight = SizeUtils.px2dp(BarUtils.getStatusBarHeight()) + "";
            AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
            // Without an area config the method returns before navigating, logging or finishing,
            // so the screen stays open.
            if (areaConfig == null) {
                return;
            }
            //当前环境
            String area = areaConfig.getDomainAbbreviation();
            //客户id
            String userId = "";
            User user = LoginUtils.getUserInfo(context);
            if (user != null && user.getStrId() != null) {
                userId = user.getStrId();
            }
            // Status is always 1 here. An orderId of 42 produces
            // payUrl?status=1&orderId=42&lang=<tag>&barheight=<dp>&area=<abbr>&userId=<id or
            // empty>.
            String targetUrl = BCLStringUtils.format("%s?status=%d&orderId=%s&lang=%s&barheight=%s&area=%s&userId=%s", payUrl, 1, orderId, lang, barHeight, area, userId);
            ARouter.getInstance().build("/pluginmodule/PIMCommonCordovaActivity")
                    .withString("url", targetUrl)
                    .navigation();
            //支付方式统计
            String payState = String.format("%s%s", fromType, payMethod);
            if (DEVICE_TYPE_ALI.equals(deviceType)) {
                payState = String.format("%s%s", payState, "[ali][success]");
            } else {
                payState = String.format("%s%s", payState, "[p2pPro][success]");
            }
            payState = String.format("%s%s", payState, "[payPackage]");
            StatisticManager.getInstance().onEvent(this, "VSM_buyState", payState);

            trackCardEvent("ok");
            // Finishes only after starting the result page, so returning from that page does not
            // come back to this form.
            finish();
        }
    }

    @Override
    public void activateFailed(String errMessage) {
        //支付方式统计
        String payState = String.format("%s%s", fromType, payMethod);
        if (DEVICE_TYPE_ALI.equals(deviceType)) {
            payState = String.format("%s%s", payState, "[ali][fail]");
        } else {
            payState = String.format("%s%s", payState, "[p2pPro][fail]");
        }
        payState = String.format("%s%s", payState, "[payPackage]");
        StatisticManager.getInstance().onEvent(this, "VSM_buyState", payState);

        trackCardEvent("fail");
        if(!TextUtils.isEmpty(errMessage)) {
            showToast(errMessage);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A scanner that exits through back sets no result, so data is null and the field is left
        // unchanged.
        if(null == data) {
            return;
        }
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                // Only a non-empty "scanResult" from request 100 with RESULT_OK replaces the card
                // number; the secret field is never touched.
                if (null != bundle && bundle.containsKey("scanResult")) {
                    String result = bundle.getString("scanResult");
                    if(!TextUtils.isEmpty(result) && null != etCardeNumber) {
                        etCardeNumber.setText(result);
                    }
                }
            }
        }
    }
}
