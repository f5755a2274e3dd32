/*
 * Collects a card number, expiry date, CVC and cardholder name, and pays for an order with them
 * through the pay SDK. Listeners on each input switch error icons, text colour and a shared error
 * tip as the input changes. When all four fields pass, a PayRequestModel goes to the SDK. A result
 * of 0 triggers a server capture request. Each outcome then ends on a web result page opened
 * through ARouter, or on an error dialog. The order ids read from the launch intent are kept in
 * fields and reused by the capture, query and result steps.
 */
package com.renvoro.payment.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.mvp.net.OkHttpTool;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.AssOneBtnDialog;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bclstring.StringEditText;
import com.dranonix.paysdk.TDPaySDK;
import com.dranonix.paysdk.TDPaySDKListener;
import com.dranonix.paysdk.bean.PayRequestModel;
import com.dranonix.paysdk.bean.PayResponseModel;
import com.dranonix.paysdk.common.SDKEnum;
import com.renvoro.R;
import com.renvoro.utils.CardBrand;
import com.renvoro.utils.CardNumberStatus;
import com.renvoro.utils.CompliantCardNumberEditText;
import com.renvoro.utils.CvcEditText;
import com.renvoro.utils.ExpiryDateEditText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CardPaymentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag used by the extras log in initVariables.
     */
    private static final String TAG = "MyCardPaymentActivity";
    private LinearLayout llBack;
    private TextView tvTitle;
    private TextView tvCardPay;
    private ImageView ivCardBrand;
    /**
     * llErrorTip and tvErrorTip are shared by the card number and expiry listeners, so whichever
     * status arrives last decides what the tip shows.
     */
    private LinearLayout llErrorTip;
    private TextView tvErrorTip;
    private CompliantCardNumberEditText cardNumberInput;
    private ExpiryDateEditText cardExpiryDateInput;
    private CvcEditText etCvcInput;
    private ImageView ivError;
    private ImageView ivExpiryDateError;
    private ImageView ivCvcError;
    private ImageView ivNameError;
    private RecyclerView rvCardBrands;
    private CardBrandAdapter adapter;
    private AssAlertDialog cancelDialog;
    private StringEditText etNameInput;
    private LinearLayout llMeastorTip;
    /**
     * payType is passed only to the pay SDK in onNewIntent; the request model's pay type is always
     * set to CARD.
     */
    private String payType;
    /**
     * App order id: sent as appOrderId in the capture body, used in the pay result query URL and
     * placed in the result page URL.
     */
    private String orderId;
    /**
     * Sent to the SDK as the model's order string.
     */
    private String payString;
    private String hostId;
    private String mobFrom;
    /**
     * Filled from the extra keyed "payPalOrderId" (different capitalisation from the field). Used
     * as the model's order id and in the capture body.
     */
    private String paypalOrderId;
    private int pageType;


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        // With no intent, every id field stays null and later requests carry null values.
        Intent intent = getIntent();
        if (intent != null) {
            payType = intent.getStringExtra("payType");
            orderId = intent.getStringExtra("orderId");
            payString = intent.getStringExtra("payString");
            hostId = intent.getStringExtra("hostId");
            paypalOrderId = intent.getStringExtra("payPalOrderId");
            // Only ids and the pay type are logged; card fields are never read here.
            BCLLog.d(TAG, "onCreate: payType=" + payType + ", orderId=" + orderId + ", paypalOrderId=" + paypalOrderId + ", hostId=" + hostId);
        }
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void addListener() {
        // Needs initView to have assigned llBack and tvCardPay first, or these calls throw
        // NullPointerException.
        llBack.setOnClickListener(this);
        tvCardPay.setOnClickListener(this);
    }

    @Override
    public int getLayout() {
        // This layout must contain every view id that initView looks up.
        return R.layout.activity_card_pay_method;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llBack = findViewById(R.id.ll_back);
        tvTitle = ((TextView) findViewById(R.id.text_title));
        tvCardPay = ((TextView) findViewById(R.id.txt_card_pay));
        tvTitle.setText(BCLStringUtils.getString(R.string.vsm_settlement));
        //卡号
        cardNumberInput = (CompliantCardNumberEditText) findViewById(R.id.card_number_input);
        //卡号图标
        ivCardBrand = findViewById(R.id.iv_card_brand);
        //卡号错误图标
        ivError = findViewById(R.id.iv_error);
        //有效期
        cardExpiryDateInput = (ExpiryDateEditText) findViewById(R.id.card_expirydate_input);
        //有效期错误图标
        ivExpiryDateError = findViewById(R.id.iv_expirydate_error);
        //安全码
        etCvcInput = findViewById(R.id.et_cvc_input);
        //安全码错误图标
        ivCvcError = findViewById(R.id.iv_cvc_error);
        //持卡人姓名
        etNameInput = findViewById(R.id.et_name_input);
        ivNameError = findViewById(R.id.iv_name_error);
        //卡Logo
        rvCardBrands = findViewById(R.id.rv_card_brands);
        //错误提示
        llErrorTip = findViewById(R.id.ll_error_tip);
        tvErrorTip = findViewById(R.id.tv_error_tip);
        //maestro卡提示
        llMeastorTip = findViewById(R.id.ll_maestro_tip);
    }

    @Override
    protected void loadData() {
        // 创建网格布局管理器
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        rvCardBrands.setLayoutManager(layoutManager);

        // 添加元素间距
        int spacing = SizeUtils.dp2px(6); // 设置元素间距为6dp
        rvCardBrands.addItemDecoration(new SpacesItemDecoration(spacing));

        // 创建适配器并设置数据
        List<Integer> data = new ArrayList<>();
        data.add(R.mipmap.card_visa);
        data.add(R.mipmap.card_mastercard);
        data.add(R.mipmap.card_amex);
        data.add(R.mipmap.card_jcb);
        adapter = new CardBrandAdapter(data);
        rvCardBrands.setAdapter(adapter);
        /*
          The brand change listener will be called when the card number has enough input to determine
          what brand the card is.
         */
        cardNumberInput.setOnCardBrandChangedListener(new CompliantCardNumberEditText.OnCardBrandChangedListener() {
            @Override
            public void onBrandChanged(CardBrand brand) {
                // Any recognised brand shows the icon. UNKNOWN hides both the icon and the maestro
                // tip.
                if (brand != CardBrand.UNKNOWN) {
                    ivCardBrand.setVisibility(View.VISIBLE);
                    // The maestro tip is hidden first so that only the Mastercard branch leaves it
                    // visible.
                    llMeastorTip.setVisibility(View.GONE);
                    if (brand == CardBrand.VISA) {
                        ivCardBrand.setImageResource(R.mipmap.card_visa);
                    } else if (brand == CardBrand.MASTERCARD) {
                        ivCardBrand.setImageResource(R.mipmap.card_mastercard);
                        llMeastorTip.setVisibility(View.VISIBLE);
                    } else if (brand == CardBrand.AMERICAN_EXPRESS) {
                        ivCardBrand.setImageResource(R.mipmap.card_amex);
                    } else if (brand == CardBrand.DISCOVER) {
                        ivCardBrand.setImageResource(R.mipmap.card_discover);
                    } else if (brand == CardBrand.DINERS_CLUB) {
                        ivCardBrand.setImageResource(R.mipmap.card_diners);
                    } else if (brand == CardBrand.JCB) {
                        ivCardBrand.setImageResource(R.mipmap.card_jcb);
                    } else if (brand == CardBrand.UNIONPAY) {
                        ivCardBrand.setImageResource(R.mipmap.card_unionpay);
                    }
                } else {
                    ivCardBrand.setVisibility(View.GONE);
                    llMeastorTip.setVisibility(View.GONE);
                }
            }
        });

        /*
          The status change listener will be called with the validity status of the card number input.
          The text color and the error icon and tip are updated based on it.
         */

        cardNumberInput.setOnCardNumberStatusChangedListener(new CompliantCardNumberEditText.OnCardNumberStatusChangedListener() {
            @Override
            public void onCardNumberStatusChanged(CardNumberStatus status) {
                // VALID and INCOMPLETE both restore the normal colour and clear the icon and tip.
                // Only INVALID turns the text red and fills the shared tip.
                if (status == CardNumberStatus.VALID) {
                    cardNumberInput.setTextColor(getResources().getColor(R.color.colorTextTitle));
                    ivError.setVisibility(View.GONE);
                    llErrorTip.setVisibility(View.GONE);
                } else if (status == CardNumberStatus.INVALID) {
                    cardNumberInput.setTextColor(getResources().getColor(R.color.red_FF4040));
                    ivError.setVisibility(View.VISIBLE);
                    // The brand icon is hidden while the error icon is shown.
                    ivCardBrand.setVisibility(View.GONE);
                    llErrorTip.setVisibility(View.VISIBLE);
                    tvErrorTip.setText(BCLStringUtils.getString(R.string.vsm_invalid_card_number));
                } else if (status == CardNumberStatus.INCOMPLETE) {
                    cardNumberInput.setTextColor(getResources().getColor(R.color.colorTextTitle));
                    ivError.setVisibility(View.GONE);
                    llErrorTip.setVisibility(View.GONE);
                } else if (status == CardNumberStatus.EMPTY) {
                    cardNumberInput.setTextColor(getResources().getColor(R.color.colorTextTitle));
                    ivError.setVisibility(View.VISIBLE);
                    ivCardBrand.setVisibility(View.GONE);
                    llErrorTip.setVisibility(View.GONE);
                }
            }
        });

        /*
          The complete listener will be called when the card number has enough input to be
          considered finished.  Upon it being called, the CVC length is updated for the card.
         */
        cardNumberInput.setOnCardNumberCompleteListener(new CompliantCardNumberEditText.OnCardNumberCompleteListener() {
            @Override
            public void onCardNumberComplete(String cardNumber, boolean dadErrorsShown) {
                // The card number sets the CVC length that isCvcValid checks against later. The
                // dadErrorsShown flag is not used.
                etCvcInput.updateCvcLengthForCard(cardNumber);
            }
        });

        /*
          The status change listener will be called with the validity status of the expiry date input.
          The text color and the error icon and tip are updated based on it.
         */
        cardExpiryDateInput.setOnDateStatusListener(new ExpiryDateEditText.OnDateStatusListener() {
            @Override
            public void onDateStatusChanged(ExpiryDateEditText.DateStatus status) {
                // Hiding llErrorTip here also clears a card number message shown in the same view.
                if (status == ExpiryDateEditText.DateStatus.INCOMPLETE || status == ExpiryDateEditText.DateStatus.VALID) {
                    ivExpiryDateError.setVisibility(View.GONE);
                    cardExpiryDateInput.setTextColor(getResources().getColor(R.color.colorTextTitle));
                    llErrorTip.setVisibility(View.GONE);
                } else if (status == ExpiryDateEditText.DateStatus.INVALID) {
                    cardExpiryDateInput.setTextColor(getResources().getColor(R.color.red_FF4040));
                    ivExpiryDateError.setVisibility(View.VISIBLE);
                    llErrorTip.setVisibility(View.VISIBLE);
                    tvErrorTip.setText(BCLStringUtils.getString(R.string.vsm_invalid_expiry_date));
                } else if (status == ExpiryDateEditText.DateStatus.EMPTY) {
                    ivExpiryDateError.setVisibility(View.VISIBLE);
                    cardExpiryDateInput.setTextColor(getResources().getColor(R.color.colorTextTitle));
                    llErrorTip.setVisibility(View.GONE);
                }
            }
        });

        /*
          The status change listener will be called with the validity status of the CVC input.
          The error icon is updated based on it.
         */
        etCvcInput.setOnCvcStatusListener(new CvcEditText.OnCvcStatusListener() {
            @Override
            public void onCvcStatusChanged(CvcEditText.CvcStatus status) {
                // The CVC has no text tip; its status only toggles ivCvcError.
                if (status == CvcEditText.CvcStatus.VALID || status == CvcEditText.CvcStatus.INCOMPLETE) {
                    ivCvcError.setVisibility(View.GONE);
                } else if (status == CvcEditText.CvcStatus.EMPTY) {
                    ivCvcError.setVisibility(View.VISIBLE);
                }
            }
        });

        etNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only emptiness is checked, so a name made of spaces counts as filled in.
                if (s.toString().isEmpty()) {
                    ivNameError.setVisibility(View.VISIBLE);
                } else {
                    ivNameError.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onDetach() {
        // Calls releasePay on the SDK whenever this hook runs.
        TDPaySDK.getInstance().releasePay();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Hands each new intent to the pay SDK along with payType from the launch intent, which is
        // null when that extra was absent.
        TDPaySDK.getInstance().handleIntent(intent, this, payType);
    }

    private void onClickBack() {
        // The confirm dialog is built once and reused. The isShowing check stops repeated back
        // presses from showing it again.
        if (cancelDialog == null) {
            cancelDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    // Only confirming closes the activity; cancelling leaves the form in place.
                    finish();
                }

                @Override
                public void onCancel() {

                }
            }, BCLStringUtils.getString(R.string.vsm_confirm_exit_payment));
        }
        if (cancelDialog.isShowing()) {
            return;
        }
        cancelDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, returning true so the default close doesn't happen; it goes
        // through the exit confirmation instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            onClickBack();
        } else if (v.getId() == R.id.txt_card_pay) {
            // && short-circuits, so later validators are skipped once one check fails. The else
            // branch re-checks every field on its own.
            if (cardNumberInput.isCardNumberValid() && cardExpiryDateInput.isDateValid() && etCvcInput.isCvcValid()
                    && !etNameInput.getText().toString().isEmpty()) {
                PayRequestModel model = new PayRequestModel();
                // The pay type is fixed to CARD here rather than taken from payType.
                model.setPayType(SDKEnum.PAY_TYPE.CARD.getValue());
                model.setOrderString(payString);
                // The SDK gets paypalOrderId as its order id; orderId is kept for capture and the
                // result page.
                model.setOrderId(paypalOrderId);
                model.setCardNumber(cardNumberInput.getRawCardNumber());
                // The expiry date is sent as the displayed text of the field.
                model.setCardExpirationDate(cardExpiryDateInput.getText().toString());
                model.setCardSecurityCode(etCvcInput.getCvcValue());
                model.setCardholderName(etNameInput.getText().toString());
                String environment = PayParamUtils.getEnvironment(this);
                String clientId = PayParamUtils.getClientId(CardPaymentActivity.this);
                model.setEnvironment(environment);
                model.setClientId(clientId);

                // The progress dialog stays up until getPayResult or showPayErrorDialog hides it,
                // or until the finishing guard below does.
                showMyProgressDialog();
                TDPaySDK.getInstance().pay(model, this, new TDPaySDKListener.PaySDKListener() {
                    @Override
                    public void onPayResponse(PayResponseModel response) {
                        // If the activity is closing, only the dialog is cleared; no capture or
                        // navigation follows.
                        if (isFinishing() || isDestroyed()) {
                            hiddenProgressDialog();
                            return;
                        }
                        /*
                            当result = 0，pay方法执行成功，卡支付需要请求后台capture接口完成支付
                            当result = -1，pay方法执行失败
                         */
                        if (response.getResult() == 0) {
                            // For a card, success from pay is not final. The server capture
                            // request completes the payment, keyed by the app order id.
                            startCapture(orderId);
                        } else if (response.getResult() == -1) {
                            showPayErrorDialog(BCLStringUtils.getString(R.string.vsm_payment_error));
                        } else if (response.getResult() == -2) {
                            // -2 goes straight to the result page with status=0, without an error
                            // dialog.
                            getPayResult(orderId, false);
                        } else if (response.getResult() == -5) {
                            //卡类型不支持
                            showPayErrorDialog(BCLStringUtils.getString(R.string.vsm_unsupported_card_type));
                        }
                    }
                });
            } else {
                // Every failing field gets its icon at once. The card brand icon is hidden so the
                // number's error icon shows alone.
                if (!cardNumberInput.isCardNumberValid()) {
                    ivCardBrand.setVisibility(View.GONE);
                    ivError.setVisibility(View.VISIBLE);
                }
                if (!cardExpiryDateInput.isDateValid()) {
                    ivExpiryDateError.setVisibility(View.VISIBLE);
                }
                if (!etCvcInput.isCvcValid()) {
                    ivCvcError.setVisibility(View.VISIBLE);
                }
                if (etNameInput.getText().toString().isEmpty()) {
                    ivNameError.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void startCapture(String appOrderId) {
        // The capture body pairs paypalOrderId with the app order id passed in.
        String serverUrl = PayConstant.URL_PAYPAL_CAPTURE;
        Map<String, String> header = PayParamUtils.getPayHeader(this);
        JSONObject jsonObj = new JSONObject();
        // put only throws for a null key or a non-finite number, and neither can occur with these
        // literal keys and string values.
        try {
            jsonObj.put("paypalOrderId", paypalOrderId);
            jsonObj.put("appOrderId", appOrderId);
        } catch (JSONException e) {
        }
        TDDataSDK.getInstance().vasPlatformPostNetwork(serverUrl, header, jsonObj.toString(), new TDDataSDKLisenter.TDNetworkCallback() {
            @Override
            public void onSuccess(String s) {
                BCLLog.d("handlePaymentSuccess:" + s);
                try {
                    JSONObject object = new JSONObject(s);
                    String statusCode = object.getString("statusCode");
                    // Only the success statusCode leads to a success result page. Any other code
                    // shows the error dialog and keeps the user on the form.
                    if (statusCode.equals(PayConstant.SUCCESS_CODE)) {
                        getPayResult(appOrderId, true);
                    } else {
                        showPayErrorDialog(BCLStringUtils.getString(R.string.vsm_payment_error));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getPayResult(appOrderId, false);
                }
            }

            @Override
            public void onError(int code, String message) {
                // A capture network error is not reported as failure directly; the payment status
                // is looked up with queryPayResult instead.
                queryPayResult(appOrderId, SDKEnum.PAY_TYPE.CARD.getValue());
            }
        });
    }

    /**
     * 查询支付结果
     */
    public void queryPayResult(String orderId, int payMethod) {
        OkHttpTool okHttp = OkHttpTool.getInstance();
        okHttp.getOkHttpClient();
        Map<String, String> header = PayParamUtils.getPayHeader(this);
        // 使用doGet请求
        String url = PayConstant.URL_PAY_RESULT + orderId;
        okHttp.doGetJson(url, header,
                null, new StringCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A transport failure ends on the result page with status=0.
                        getPayResult(orderId, false);
                    }

                    @Override
                    public void onSuccess(Response response, final String resultBody) throws JSONException {
                        if (response.isSuccessful()) {
                            try {
                                JSONObject jsonObject = new JSONObject(resultBody);
                                String statusCode = jsonObject.getString("statusCode");
                                if (statusCode.equals(PayConstant.SUCCESS_CODE)) {
                                    // content is read as an int. The values 0, 1 and 3 count as
                                    // success and anything else as failure; for example, content 2
                                    // gives status=0 in the result URL.
                                    int payStatus = jsonObject.getInt("content");
                                    if (payStatus == 0 || payStatus == 1 || payStatus == 3) {
                                        getPayResult(orderId, true);
                                    } else {
                                        getPayResult(orderId, false);
                                    }
                                } else {
                                    // A non-success statusCode is shown as a failed payment.
                                    getPayResult(orderId, false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                getPayResult(orderId, false);
                            }
                        }
                    }

                    @Override
                    public void onError(Response response, int errorCode) {
                        // An error response also ends on the failure result page.
                        getPayResult(orderId, false);
                    }

                    @Override
                    public void onBeforeRequest(Request request) {
                    }
                });
    }

    public void getPayResult(String orderId, boolean isSuccess) {
        // The dialog is hidden before the finishing check so it never outlives the activity.
        hiddenProgressDialog();
        if (isFinishing() || isDestroyed()) {
            return;
        }
        String internalH5DomainConfig = AppUtils.getInternalH5DomainConfigData(context);
        // The result page is a hash route under the configured internal web domain.
        String uri = internalH5DomainConfig + "index.html#/payResult";
        // A language tag such as "en-US" is passed as lang.
        String lang = context.getResources().getConfiguration().locale.toLanguageTag();
        // The status bar height is converted to dp for the page. For example, 72 px at density 3
        // becomes 24, sent as the string "24".
        int barHeight = SizeUtils.px2dp(BarUtils.getStatusBarHeight());
        String barheight = barHeight + "";
        AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
        // Without an area config the method returns without navigating or finishing. The progress
        // dialog is already hidden, so the form stays open.
        if (areaConfig == null) {
            return;
        }
        String domainAbbreviation = areaConfig.getDomainAbbreviation();
        User userInfo = LoginUtils.getUserInfo(context);
        // userId falls back to an empty string when there is no user or no string id.
        String userId = "";
        if (userInfo != null) {
            String strId = userInfo.getStrId();
            if (strId != null) {
                userId = strId;
            }
        }
        // For success on order 42 in en-US with a 24 dp bar, the query reads
        // status=1&orderId=42&lang=en-US&barheight=24&area=…&userId=…. The values are inserted
        // without URL encoding.
        String result = BCLStringUtils.format("%s?status=%d&orderId=%s&lang=%s&barheight=%s&area=%s&userId=%s",
                uri, isSuccess ? 1 : 0, orderId,
                lang, barheight, domainAbbreviation, userId);
        // Opens the web container route with the built url. finish then removes this form so back
        // doesn't return to it.
        ARouter.getInstance().build("/pluginmodule/PIMCommonCordovaActivity")
                .withString("url", result)
                .navigation();
        finish();
    }

    private void showPayErrorDialog(String content) {
        // The progress dialog is hidden first, then the guard skips showing a dialog on a closing
        // activity.
        hiddenProgressDialog();
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // onOk does nothing, so after the tip the user remains on the card form and can retry.
        AssOneBtnDialog editDialog = new AssOneBtnDialog(CardPaymentActivity.this, new AssOneBtnDialog.DialogListener() {

            @Override
            public void onOk() {
            }
        }, BCLStringUtils.getString(R.string.cl_tips), content);
        editDialog.show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Forces font scale 1.0 so the system font size doesn't resize this screen. For example, a
        // fontScale of 1.3 yields a new context at 1.0, while a scale of exactly 1.0 passes the
        // base context through unchanged.
        Configuration configuration = newBase.getResources().getConfiguration();
        float fontScale = configuration.fontScale;
        if (fontScale != 1.0F) {
            // The configuration is copied before editing so the base resources' own configuration
            // object is left untouched.
            configuration = new Configuration(configuration);
            configuration.fontScale = 1.0F;
            newBase = newBase.createConfigurationContext(configuration);
        }
        super.attachBaseContext(newBase);
    }

    /**
     * Adds equal horizontal padding around each brand logo; top and bottom offsets stay zero.
     */
    private static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private final int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            // Integer division: an odd spacing such as 7 px gives 3 px per side, a 6 px gap
            // between neighbours.
            outRect.left = space / 2;
            outRect.right = space / 2;
        }
    }
}
