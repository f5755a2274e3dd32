/*
 * Shows whether a payment succeeded, using the orderId and isPaySuccess extras from the Intent. It
 * then counts down and opens the order detail page. The countdown is a WeakHandler message that
 * re-posts itself every second. On success it also fetches the order detail and, for alarm-video
 * purchases, posts AlarmPushEnableMessage for the host. Every exit path (back, the order link or
 * the end of the countdown) goes through onClickBack, which stops the handler, posts the refresh
 * events and finishes the activity.
 */
package com.renvoro.buy.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.mobile.commonlibrary.business.alarmModule.event.AlarmPushEnableMessage;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.eventbus.RefreshCloudMessage;
import com.mobile.commonlibrary.common.eventbus.RefreshShareMessage;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.mvp.base.BaseBean;
import com.mobile.commonlibrary.common.mvp.net.OkHttpTool;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.MyHttpCallback;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.mobile.commonlibrary.common.utils.WeakHandler;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.renvoro.R;
import com.renvoro.order.orderdetail.OrderDetail;

import java.io.IOException;
import java.util.Collections;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述：支付结果
 */

public class VSMPayResultActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvTitle,tvPayResult,tvSuccessWorn,tvSeeOrderInfo;
    private LinearLayout llBack,llSuccessShow;
    private ImageView ivPayResult;
    /**
     * Message code for a countdown tick, not a duration.
     */
    private final int REFRESH_TIME = 1;
    /**
     * Seconds left on the countdown. startCountdownTimer resets it to 3 and each tick decrements
     * it.
     */
    private int lastTime;
    private boolean isPaySuccess = false;
    private String orderId;
    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        // When the extra is missing, the page shows the failure state.
        isPaySuccess = intent.getBooleanExtra("isPaySuccess", false);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_vsmpay_result;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llBack = findViewById(R.id.ll_back);
        tvTitle = findViewById(R.id.text_title);
        ivPayResult = findViewById(R.id.iv_pay_result);
        tvPayResult = findViewById(R.id.tv_pay_result);
        llSuccessShow = findViewById(R.id.ll_success_show);
        tvSuccessWorn = findViewById(R.id.tv_success_worn);
        tvSeeOrderInfo = findViewById(R.id.tv_see_order_info);
    }

    @Override
    protected void loadData() {
        tvTitle.setText(BCLStringUtils.getString(R.string.vsm_pay_result_title));

        if (isPaySuccess){
            ivPayResult.setImageResource(R.drawable.vsm_pay_success);
            tvPayResult.setText(BCLStringUtils.getString(R.string.vsm_pay_success));
            // The order detail is fetched only for a successful payment, because only then can an
            // alarm-push notice follow.
            getOrderDetail();
        }else {
            ivPayResult.setImageResource(R.drawable.vsm_pay_fail);
            tvPayResult.setText(BCLStringUtils.getString(R.string.vsm_pay_fail));
        }
        // The countdown row is made visible for both outcomes, so a failed payment also redirects
        // to the order page.
        llSuccessShow.setVisibility(View.VISIBLE);
        startCountdownTimer();
    }

    /**
     * Each tick first decrements lastTime and shows it while it is 0 or more. Starting from 3, the
     * row shows 2, 1 and 0 at 1, 2 and 3 seconds. At 4 seconds lastTime reaches -1, so the order
     * page opens and the activity closes.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == REFRESH_TIME){
                lastTime = lastTime-1;
                if (lastTime >=0) {
                    tvSuccessWorn.setText(BCLStringUtils.format("%d%s",lastTime,BCLStringUtils.getString(R.string.vsm_countdown_worn)));
                }else {
                    ARouter.getInstance()
                            .build("/renvoro/order/VSMOrderDetailActivity")
                            .withBoolean("isPaySuccess",isPaySuccess)
                            .withString("orderId",orderId)
                            .navigation(VSMPayResultActivity.this);
                    onClickBack();
                }
                // onClickBack has already nulled handler by this point on the final tick, so this
                // check is what stops the loop from re-posting.
                if(handler!=null){
                    handler.sendEmptyMessageDelayed(REFRESH_TIME,1000);
                }
            }
            return false;
        }
    });

    /**
     * 开始进行倒计时
     */
    private void startCountdownTimer() {
        // The counter is reset and pending ticks are cleared before a new tick is queued, so two
        // loops never run at once.
        lastTime = 3;
        stopCountdownTimer();
        if (handler != null && handler.hasMessages(REFRESH_TIME)) {
            handler.removeMessages(REFRESH_TIME);
        }
        // This is called from loadData, before any path that nulls handler.
        handler.sendEmptyMessageDelayed(REFRESH_TIME,1000);
    }

    /**
     * 关闭倒计时
     */
    private void stopCountdownTimer() {
        if (handler != null) {
            handler.removeMessages(REFRESH_TIME);
        }
    }

    /**
     * Drops every pending tick and the handler itself, so no message touches the views after
     * detach.
     */
    @Override
    protected void onDetach() {
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
        tvSeeOrderInfo.setOnClickListener(this);
    }

    /**
     * The order link performs the same navigation as the end of the countdown, then closes this
     * page.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_back) {
            onClickBack();
        } else if (id == R.id.tv_see_order_info) {
            ARouter.getInstance()
                    .build("/renvoro/order/VSMOrderDetailActivity")
                    .withBoolean("isPaySuccess",isPaySuccess)
                    .withString("orderId",orderId)
                    .navigation(VSMPayResultActivity.this);
            onClickBack();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Nulling handler stops any tick still in flight from re-posting. The two events tell other
     * screens to reload cloud and share data before this page finishes.
     */
    private void onClickBack(){
        stopCountdownTimer();
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        EventBus.getDefault().post(new RefreshCloudMessage());
        EventBus.getDefault().post(new RefreshShareMessage());
        finish();
    }


    /**
     * 获取订单详情
     */
    private void getOrderDetail(){
        BCLLog.i("Get order details");
        OkHttpTool instance = OkHttpTool.getInstance();
        instance.getOkHttpClient();
        instance.doGetJson(PayConstant.ORDER_DETAIL+orderId, PayParamUtils.getPayHeader(Utils.getApp()), Collections.emptyMap(), new MyHttpCallback<BaseBean<OrderDetail>>() {
            @Override
            public void onFailure(Call call, IOException e) {
                BCLLog.i("Failed to get order details");
            }

            @Override
            public void onError(Response response, int code) {
                BCLLog.i("Failed to get order details");
            }

            @Override
            public void onSuccess(Response response, BaseBean<OrderDetail> orderDetailBaseBean) {
                // A null body or an unsuccessful response ends here with no event posted.
                if (orderDetailBaseBean==null){
                    return;
                }
                if (orderDetailBaseBean.isSuccess()){
                    OrderDetail bean = orderDetailBaseBean.getContent();
                    if (bean!=null){
                        OrderDetail.OrderInfoBean orderInfo = bean.getOrderInfo();
                        if (orderInfo!=null){
                            // Orders of the SHARE_CHANNEL kind are skipped entirely.
                            if (!TextUtils.equals("SHARE_CHANNEL",orderInfo.getPkuType())){
                                //购买报警录像时通知设备列表开启报警推送
                                if (orderInfo.getVideoType() == 2){
                                    OrderDetail.ParamBean params = orderInfo.getParams();
                                    if (params!=null){
                                        String hostId = params.getHostId();
                                        params.getDeviceId();
                                        // The device list listens for this event and turns on
                                        // alarm push for this host.
                                        EventBus.getDefault().post(new AlarmPushEnableMessage(hostId));
                                        BCLLog.i("If the payment is successful and the alarm video is purchased, notify the device list page to open the alarm push enable");
                                    }
                                }
                            }
                        }
                    }
                }

            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });
    }
}
