/*
 * Handles a scanned device-share QR code and sends the device owner a request to share it.
 * initVariables strips the "ShareCode:" prefix from the intent's "content" string, AES-decrypts
 * the rest and parses the JSON into the device and owner fields. setContent then shows the device
 * number and the owner name, and it relies on those fields being filled first. The request button
 * builds a message bean for the logged-in user and sends it to the owner through
 * SMShareDeviceUtil. The reply is then shown as a one-button dialog or as a toast.
 */
package com.braleria.sharedevice.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.RequestShareDeviceMessageBean;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.commonlibrary.common.eventbus.ShareToUserSuccessMessage;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AESUtil;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssOneBtnDialog;
import com.braleria.R;
import com.braleria.sharedevice.util.SMShareDeviceUtil;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请设备分享
 */
public class SMRequestShareDeviceController extends BaseActivity implements View.OnClickListener {

    private AppCompatTextView tvDeviceId;
    private AppCompatTextView tvUserName;
    private TextView tvRequestShare;
    private TextView tvTitle;
    private LinearLayout llBack;

    /**
     * 解析出来的设备连接类型
     * @see com.mobile.basesdk.config.Enum.ConnType
     */
    private int mDeviceConnectType;
    /**
     * 解析出来的设备信息，分享设备给别人的设备DeviceID
     */
    private String mDeviceId;
    /**
     * 解析出来的设备拥有着用户信息
     */
    private String mDeviceOwnerUserId;
    /**
     * 设备拥有着用户昵称
     */
    private String mUserName;

    /**
     * Only sent when the connection type is ALI.
     */
    private String productKey;

    @Override
    public int getLayout() {
        return R.layout.activity_request_share_device;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void onDetach() {

    }

    @Override
    protected void initVariables() {
        // A missing or empty extra leaves every parsed field at its default, so validation in
        // checkRequestShareDeviceMessage stops the request later.
        String content = getIntent().getStringExtra("content");
        if (TextUtils.isEmpty(content)) {
            return;
        }
        dealQRCode(content);
    }

    /**
     * 处理解析出来的二维码信息，分别转成对象的值
     */
    private void dealQRCode(String content) {
        if (TextUtils.isEmpty(content)) {
            BCLLog.e("Analyze and share the QR code of the device："+"dealQRCode:content");
            return;
        }
        // Every occurrence of the prefix is removed, not just a leading one, before decryption.
        content = content.replace("ShareCode:","");
        try {
            // A decryption or parse failure is caught below and only logged. Fields assigned
            // before the failure keep their values, and the screen still opens.
            String jsonContent = AESUtil.decrypt(content);
            JSONObject jsonObject = new JSONObject(jsonContent);
            // optInt yields 0 and optString yields "" for absent keys, so an incomplete code gives
            // empty IDs rather than an exception.
            mDeviceConnectType = jsonObject.optInt("deviceConnectType");
            mDeviceId = jsonObject.optString("deviceId");
            mDeviceOwnerUserId = jsonObject.optString("userId");
            mUserName = jsonObject.optString("userName");
            productKey = jsonObject.optString("productKey");
        } catch (Exception e) {
            BCLLog.e("Analyze and share the QR code of the device："+"dealQRCode:" + e.getMessage());
        }
    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
        tvRequestShare.setOnClickListener(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle = (TextView) findViewById(R.id.text_title);
        tvTitle.setText(BCLStringUtils.getString(R.string.sm_request_share));
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvDeviceId = (AppCompatTextView) findViewById(R.id.tv_device_id);
        tvUserName = (AppCompatTextView) findViewById(R.id.tv_user_name);
        tvRequestShare = (TextView) findViewById(R.id.tv_request_share);
    }

    @Override
    protected void loadData() {
        setContent();
    }

    /**
     * 设置所有UI控件显示的内容
     */
    private void setContent() {
        // Returns "" when no device ID was parsed, so the view keeps its layout text in that case.
        String deviceShowId = getShowDeviceId();
        if (!TextUtils.isEmpty(deviceShowId)) {
            tvDeviceId.setText(deviceShowId);
        }
        if (!TextUtils.isEmpty(mUserName)) {
            // The name is formatted for display before use; an empty result is not shown.
            String  userName = AppUtils.formatUserNameForShow(mUserName);
            if (!TextUtils.isEmpty(userName)) {
                // The owner name is appended directly after the localized prefix string.
                tvUserName.setText(BCLStringUtils.format("%s%s",BCLStringUtils.getString(R.string.sm_device_from),userName));
            }
        }
    }

    /**
     * 根据设备连接类型获取显示的设备编号  阿里设备：按DN转换  P2PPro设备：按StrID转换  其他类型设备：DeviceID
     */
    private String getShowDeviceId() {
        if (TextUtils.isEmpty(mDeviceId)) {
            return "";
        }
        // ALI IDs are converted by their DN form, P2PPRO IDs by their string ID, and any other
        // type is shown as parsed.
        if (mDeviceConnectType == ConnType.ALI.getValue()) {
            return SMShareDeviceUtil.getShowSNByDN(mDeviceId);
        } else if (mDeviceConnectType == ConnType.P2PPRO.getValue()) {
            return SMShareDeviceUtil.getShowSNByStrID(mDeviceId);
        } else {
            return mDeviceId;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_back) {
            finish();
        } else if (id == R.id.tv_request_share) {
            requestShare();
        }
    }

    private void requestShare() {
        //统计申请设备共享
        StatisticManager.getInstance().onEvent(SMRequestShareDeviceController.this,
                "DM_add_device_request_share");

        // The bean carries the requester's own ID and account; the owner's ID is passed separately
        // as the recipient.
        RequestShareDeviceMessageBean bean = new RequestShareDeviceMessageBean();
        bean.setDeviceId(mDeviceId);
        bean.setDeviceConnectType(mDeviceConnectType);
        bean.setUserId(LoginUtils.getUserId(SMRequestShareDeviceController.this));
        bean.setUserName(LoginUtils.getUserAccount(SMRequestShareDeviceController.this));

        if (mDeviceConnectType == ConnType.ALI.getValue()) {
            bean.setProductKey(productKey);
        }

        // Blocks the send when the device ID, account name or user ID is empty, for example after
        // an unreadable QR code.
        if (!checkRequestShareDeviceMessage(bean)){
            BCLLog.e("requestShare:checkRequestShareDeviceMessage:false");
            return;
        }

        // The owner ID is not validated here; it is passed to the utility as parsed, possibly
        // empty.
        SMShareDeviceUtil.sendRequestShareDeviceMessage(SMRequestShareDeviceController.this
                , mDeviceOwnerUserId, bean, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String jsonResponse) {
                onRequestShareSuccess(jsonResponse);
            }

            @Override
            public void onFailed(int error) {
                onRequestShareFailed(error);
            }
        });
    }

    /**
     * 核对发送请求分享设备消息内容
     */
    private boolean checkRequestShareDeviceMessage(RequestShareDeviceMessageBean bean) {
        // Returns true only when the bean is non-null and all three checked strings are non-empty.
        if (bean == null) {
            return false;
        }else if (TextUtils.isEmpty(bean.getDeviceId()) || TextUtils.isEmpty(bean.getUserName()) ||
                TextUtils.isEmpty(bean.getUserId())){
            BCLLog.e("checkRequestShareDeviceMessage:false" + "---getDeviceId:" +  bean.getDeviceId() + "--getUserName:" + bean.getUserName() +
            "--getUserId:" + bean.getUserId());
            return false;
        }else {
            return true;
        }
    }

    /**
     * 共享请求发送成功：提示等待设备拥有者确定
     */
    private void onRequestShareSuccess(String jsonResponse) {
        try {
            JSONObject result = new JSONObject(jsonResponse);
            // The value is ignored; the call only makes a reply without an integer "ret" throw,
            // which skips the dialog and logs the error. Any ret value shows the success dialog.
            result.getInt("ret");
            String title = BCLStringUtils.getString(R.string.sm_share_request_send_successful);
            String content = BCLStringUtils.getString(R.string.sm_share_request_contact_owner);
            String btnText = BCLStringUtils.getString(R.string.cl_sure);

            // The list-refresh event is posted only when the user presses OK, not when the request
            // is sent.
            AssOneBtnDialog dialog = new AssOneBtnDialog(SMRequestShareDeviceController.this, new AssOneBtnDialog.DialogListener() {
                @Override
                public void onOk() {
                    //通知设备列表刷新
                    EventBus.getDefault().post(new ShareToUserSuccessMessage());
                }
            }, title,content,btnText);
            dialog.show();
        } catch (JSONException e) {
            BCLLog.e("e:" + e.getMessage());
        }
    }

    /**
     * 申请分享设备失败
     */
    private void onRequestShareFailed(int error) {
        // Error 10101 gets a short toast with its own string instead of the retry dialog.
        if (error == 10101) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_selt_error));
            return;
        }
        String title = BCLStringUtils.getString(R.string.sm_share_request_send_failed);
        String content = BCLStringUtils.getString(R.string.sm_share_request_retry);
        String btnText = BCLStringUtils.getString(R.string.cl_sure);

        // The OK button only closes the dialog; no retry is started.
        AssOneBtnDialog dialog = new AssOneBtnDialog(SMRequestShareDeviceController.this, new AssOneBtnDialog.DialogListener() {
            @Override
            public void onOk() {

            }
        }, title,content,btnText);
        dialog.show();
    }

}
