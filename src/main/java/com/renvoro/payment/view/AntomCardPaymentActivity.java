/*
 * A translucent pass-through activity reads the order data from its intent, finds the third-party
 * payment provider by route path and starts the payment once on the UI thread. queryPayResult asks
 * the server for the order status with a GET request. getPayResult then turns the outcome into a
 * query string on the in-app H5 result page, opens that page in a Cordova activity and finishes.
 * attachBaseContext pins the font scale to 1.0 for this screen.
 */
package com.renvoro.payment.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.mobile.commonlibrary.business.renvoRo.provider.VSMThirdPaymentProvider;
import com.mobile.commonlibrary.common.callback.TDPayCallBack;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.mvp.net.OkHttpTool;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.renvoro.R;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Antom 卡支付中转页
 */

public class AntomCardPaymentActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "AntomCardPaymentActivity";

    /**
     * Filled from intent extras in onCreate; each stays null when the intent lacks that extra.
     */
    private String payType;
    private String orderId;
    private String payString;
    private String hostId;
    private String sessionData;
    /**
     * Set inside the Runnable before the provider call, so this instance starts the payment at
     * most once through that path.
     */
    private boolean isPaymentLaunched = false;

    private int pageType;
    private String mobFrom;

    //标识页面是否进入过后台
    private boolean isFromBackground=false;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be applied before super.onCreate builds the window, otherwise the
        // translucent style would not take effect.
        setTheme(R.style.Theme_Translucent_AppCompat);
        super.onCreate(savedInstanceState);


        Intent intent = getIntent();
        if (intent != null) {
            payType = intent.getStringExtra("payType");
            orderId = intent.getStringExtra("orderId");
            payString = intent.getStringExtra("payString");
            hostId = intent.getStringExtra("hostId");
            sessionData = intent.getStringExtra("sessionData");

            BCLLog.d(TAG,"onCreate: payType="+payType+", orderId="+orderId+", hostId="+hostId);
        }

        // The provider is resolved by its ARouter path and cast, so the route must map to a
        // VSMThirdPaymentProvider implementation.
        VSMThirdPaymentProvider vsmThirdPaymentProvider = (VSMThirdPaymentProvider) ARouter.getInstance().build(
                "/renvoro/manager/provider/VSMThirdPaymentProviderImpl").navigation();
        //在主线程启动第三方支付，只启动一次
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isPaymentLaunched){
                    isPaymentLaunched = true;
                    vsmThirdPaymentProvider.ThirdPaymentStartPaySuccess(payType,orderId,sessionData,hostId,pageType,mobFrom,AntomCardPaymentActivity.this,new TDPayCallBack() {
                        @Override
                        public void onPaySuccess() {
                        }

                        @Override
                        public void onPayFailed() {
                        }
                    });
                }

            }
        });


    }



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        BCLLog.e("AntomCardPaymentActivity", "onNewIntent: "+String.valueOf(intent.getData()));
    }



    @Override
    protected void onPause() {
        super.onPause();
        isFromBackground=true;
    }

    /**
     * 查询支付结果
     */
    public void queryPayResult(final String orderId, final int type) {
        OkHttpTool.getInstance().getOkHttpClient();

        Map<String,String> headParams = PayParamUtils.getPayHeader(this);
        // orderId is appended to URL_PAY_RESULT as it is, with no separator or encoding added
        // here.
        OkHttpTool.getInstance().doGetJson(PayConstant.URL_PAY_RESULT+orderId,
                headParams, null, new StringCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network failure is shown to the user as a failed payment.
                        getPayResult(orderId, false);
                    }

                    @Override
                    public void onSuccess(Response response, String result) throws JSONException {
                        if (response.isSuccessful()) {
                            try {
                                JSONObject resultObject = new JSONObject(result);
                                // Only a statusCode equal to SUCCESS_CODE is read further. A
                                // different code, a missing key or any parse exception falls
                                // through to the false result below.
                                if (resultObject.getString("statusCode").equals(PayConstant.SUCCESS_CODE)) {
                                    int content = resultObject.getInt("content");
                                    //成功
                                    if (content == 0 || content == 1 || content == 3) {
                                        getPayResult(orderId, true);
                                    } else {
                                        //失败
                                        getPayResult(orderId, false);
                                    }
                                    // Returning here keeps the fall-through failure call below
                                    // from running after a result was already reported.
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            getPayResult(orderId, false);
                        }
                    }

                    @Override
                    public void onError(Response response, int errorCode) {
                        getPayResult(orderId, false);
                    }

                    @Override
                    public void onBeforeRequest(Request request) {

                    }
                });
    }

    public void getPayResult(String orderId, boolean payResult) {
        // Avoids starting a new page from an activity that is already closing.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        String domainUrl = AppUtils.getInternalH5DomainConfigData(this);
        String url = domainUrl + "index.html#/payResult";
        Configuration config = getResources().getConfiguration();
        Locale locale = config.locale;
        String lang = locale.toLanguageTag();
        // The status bar height is converted to dp for the page; for example 72 px at density 3
        // becomes "24".
        String barHeight =""+ SizeUtils.px2dp(BarUtils.getStatusBarHeight());
        String area = "";
        AreaConfig currentArea = AreaUtil.getAreaConfig(this);
        // Without an area config the method returns before navigating or finishing, so this
        // activity stays open.
        if (currentArea==null){
            return;
        }else {
            area = currentArea.getDomainAbbreviation();
        }
        String userId = "";
        User user = LoginUtils.getUserInfo(this);
        // userId stays empty when no user is logged in or the user has no string id.
        if (user!=null && user.getStrId()!=null){
            userId = user.getStrId();
        }
        // A success for order A1 yields
        // "...payResult?status=1&orderId=A1&lang=...&barheight=...&area=...&userId=..."; values
        // are inserted without URL encoding.
        url = BCLStringUtils.format("%s?status=%d&orderId=%s&lang=%s&barheight=%s&area=%s&userId=%s",
                url, payResult?1:0, orderId, lang,barHeight,area,userId);
        ARouter.getInstance().build("/pluginmodule/PIMCommonCordovaActivity")
                .withString("url", url).navigation();
        // Finishing after navigation removes this transparent page from the back stack.
        finish();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        Configuration configuration = newBase.getResources().getConfiguration();
        // Only a non-default scale is overridden, for example 1.3 becomes 1.0, and a copy is
        // changed so the configuration of newBase itself stays untouched.
        if (configuration.fontScale != 1.0f) {
            configuration = new Configuration(configuration);
            configuration.fontScale = 1.0f;
            newBase = newBase.createConfigurationContext(configuration);
        }

        super.attachBaseContext(newBase);
    }
}
