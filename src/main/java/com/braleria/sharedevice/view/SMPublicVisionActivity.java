/*
 * Shows a device's public-vision sharing state and lets the user turn that sharing on or off. On
 * load it asks the SDK whether the feature is enabled and what the review status is, and fills the
 * panel and switch from the answer. It also fetches the tip URL once. A tap on the row opens
 * either an agreement dialog, which leads to sharing, or a confirm dialog, which leads to
 * stopping. After either succeeds, the status is fetched again and syncDeviceShareStatus updates
 * local state, posts an EventBus refresh and sends a push message to the current user.
 */
package com.braleria.sharedevice.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mobile.basesdk.bean.PublicVisionEnableAndStatus;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.eventbus.CLRefreshDeviceShareStatus;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.commonlibrary.common.widget.dialog.AgreeProvisionDlg;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.braleria.R;
import com.braleria.sharedevice.util.SMAliDeviceShareInfoManageUtil;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共视界 Controller
 */
public class SMPublicVisionActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout mRootView;

    private ConstraintLayout clSharePublicVision;
    private TextView tvReviewStatus;
    private TextView tvReviewStatusMessage;
    private RelativeLayout rlPublicVision;
    private AssSwitchButton asbPublicVision;
    private View viewReviewStatus;
    /**
     * Agreement dialog shown before sharing starts; it is kept so that a new dialog, or onDetach,
     * can dismiss the previous one.
     */
    private AgreeProvisionDlg sharePublicVisionTipDialog;
    /**
     * Confirm dialog shown before sharing stops; it is kept for the same dismissal reasons as the
     * agreement dialog.
     */
    private AssAlertDialog dsSharePublicVisionDialog;
    /**
     * Stays empty until getPublicVisionTipUrl parses a successful response, so the agreement
     * dialog can be built with an empty URL if the user taps before the fetch returns.
     */
    private String publicVisionTipUrl = "";
    /**
     * Read from the launching intent; every SDK call here uses its string ID with channel 0, and a
     * null host disables the status load and the toggle.
     */
    private Host host;

    /**
     * Dismisses both dialogs so that none outlives the screen.
     */
    @Override
    protected void onDetach() {
        dismissDisSharePublicVisionTipDialog();
        dismissSharePublicVisionTipDialog();
    }

    @Override
    protected void addListener() {
        rlPublicVision.setOnClickListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.sm_public_vision_activity;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initVariables() {
        // If the intent has no "host" extra this stays null, and loadData and
        // shareOrClosePublicVision then skip their work.
        host = (Host) getIntent().getSerializableExtra("host");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.btn_tb_left).setOnClickListener(this);
        clSharePublicVision = (ConstraintLayout) findViewById(R.id.cl_share_public_vision);
        tvReviewStatus = (TextView) findViewById(R.id.tv_review_status);
        tvReviewStatusMessage = (TextView) findViewById(R.id.tv_review_status_message);
        rlPublicVision = (RelativeLayout) findViewById(R.id.rl_public_vision);
        asbPublicVision = (AssSwitchButton) findViewById(R.id.asb_public_vision);
        viewReviewStatus = findViewById(R.id.view_review_status);
    }

    @Override
    protected void loadData() {
        //只有支持公共视界的版本才加载此逻辑和显示此功能
        if (AppUtils.isSupportVision()) {
        if (host != null) {
            getShareSupportAndStatusInfo(host.getStrId(), 0, false);
        }
        // Called without a callback so that publicVisionTipUrl is filled ahead of the first tap.
        getPublicVisionTipUrl(null);
        }
    }


    /**
     * 获取共享相关信息
     */
    private void getShareSupportAndStatusInfo(String sn, int channel, boolean isShowLoading) {

        // With an empty serial no request is made, so the panel keeps its layout defaults.
        if (TextUtils.isEmpty(sn)) {
            BCLLog.e("TextUtils.isEmpty(sn)");
            return;
        }
        // The initial load passes false, so no dialog is shown; the refresh after a share or stop
        // change passes true.
        if (isShowLoading) {
            showMyProgressDialog();
        }

        TDDataSDK.getInstance().getShareSupportAndStatusInfo(sn, channel, new TDDataSDKLisenter.PublicVisionEnableAndStatusListener() {
            @Override
            public void onSuccess(PublicVisionEnableAndStatus publicVisionEnableAndStatusResult) {
                // Hidden on every result, including null, so a dialog opened by this method or by
                // shareDeviceToVision never stays up.
                hiddenProgressDialog();

                if (publicVisionEnableAndStatusResult == null) {
                    return;
                }

                // Any value other than 1 hides the whole panel, not only 0.
                int status =publicVisionEnableAndStatusResult.getEnable();
                // integer 0 不使能  1 使能
                if (status == 1) {
                    clSharePublicVision.setVisibility(View.VISIBLE);
                }else {
                    clSharePublicVision.setVisibility(View.GONE);
                }
                // integer 0 没有共享设备   1 处理中    2 已拒绝  3 同意共享
                switch (publicVisionEnableAndStatusResult.getStatus()) {
                    // Under review: the switch shows on, and the extra message line is hidden.
                    case 1:
                        tvReviewStatus.setVisibility(View.VISIBLE);
                        viewReviewStatus.setVisibility(View.VISIBLE);
                        tvReviewStatusMessage.setVisibility(View.GONE);
                        tvReviewStatus.setText(BCLStringUtils.getString(R.string.sm_share_device_processing));
                        tvReviewStatus.setTextColor(getResources().getColor(R.color.color_share_title));
                        asbPublicVision.setChecked(true);
                        break;

                    case 2:
                        tvReviewStatus.setVisibility(View.VISIBLE);
                        viewReviewStatus.setVisibility(View.VISIBLE);
                        tvReviewStatusMessage.setVisibility(View.VISIBLE);
                        tvReviewStatus.setText(BCLStringUtils.getString(R.string.sm_share_device_refuse));
                        tvReviewStatus.setTextColor(getResources().getColor(R.color.red));

                        // The server's reason is shown only when it is non-empty; otherwise the
                        // message view keeps its earlier text while visible.
                        if (!TextUtils.isEmpty(publicVisionEnableAndStatusResult.getDescription())) {
                            tvReviewStatusMessage.setText(publicVisionEnableAndStatusResult.getDescription());
                        }
                        asbPublicVision.setChecked(false);
                        break;

                    case 3:
                        tvReviewStatus.setVisibility(View.VISIBLE);
                        viewReviewStatus.setVisibility(View.VISIBLE);
                        tvReviewStatusMessage.setVisibility(View.GONE);
                        tvReviewStatus.setText(BCLStringUtils.getString(R.string.sm_share_device_agree));
                        tvReviewStatus.setTextColor(getResources().getColor(R.color.color_share_title));
                        asbPublicVision.setChecked(true);
                        break;

                    // Status 0 and any unknown value hide all three status views but leave the
                    // switch as it was.
                    default:
                        tvReviewStatus.setVisibility(View.GONE);
                        viewReviewStatus.setVisibility(View.GONE);
                        tvReviewStatusMessage.setVisibility(View.GONE);
                        break;

                }

            }

            @Override
            public void onFailed(int error) {
                // A failed query hides the panel, so the toggle cannot be reached without a known
                // state.
                hiddenProgressDialog();
                clSharePublicVision.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 开启或关闭公共视界分享，会弹出提示框，获取提示框内容是需要网络请求，所以这里主要是判断是否需要向服务器请求提示内容
     */
    private void shareOrClosePublicVision() {
        if (host == null) {
            BCLLog.e("shareOrClosePublicVision:host == null");
            return;
        }
        // The switch state before the tap decides the action: off leads to the share agreement, on
        // leads to the stop confirmation.
        if (!asbPublicVision.isChecked()) {
            showSharePublicVisionTipDialog(host.getStrId(), 0);
        } else {
            // When the URL is still empty it is fetched again first; the confirm dialog opens
            // after that whether the fetch succeeds or fails.
            if (!TextUtils.isEmpty(publicVisionTipUrl)) {
                showDisSharePublicVisionTipDialog(host.getStrId(), 0);
            }else {
                // Host is checked again inside the callbacks because they run later, after the
                // network reply.
                getPublicVisionTipUrl(new GetPublicVisionTipUrlCallBack() {
                    @Override
                    public void OnSuccess(String publicVisionTipUrl) {
                        if (host != null) {
                            showDisSharePublicVisionTipDialog(host.getStrId(), 0);
                        }
                    }

                    @Override
                    public void OnFailed() {
                        if (host != null) {
                            showDisSharePublicVisionTipDialog(host.getStrId(), 0);
                        }
                    }
                });
            }
        }
    }


    private void showSharePublicVisionTipDialog(String sn, int channel) {
        if (TextUtils.isEmpty(sn)) {
            return;
        }
        // Any earlier instance is dismissed before the field is replaced, so two agreement dialogs
        // never stack.
        dismissSharePublicVisionTipDialog();
        sharePublicVisionTipDialog = AgreeProvisionDlg.newInstance(BCLStringUtils.getString(R.string.sm_share_device_alert_tip),
                publicVisionTipUrl, 3);
        sharePublicVisionTipDialog.show(getSupportFragmentManager(), "DIALOG_CLOUD_PROVISION");
        // Only agree starts sharing; closing the dialog leaves the state untouched.
        sharePublicVisionTipDialog.setListener(new AgreeProvisionDlg.CloudProvisionListener() {
            @Override
            public void agree(int agreeType) {
                shareDeviceToVision(sn, channel);
            }

            @Override
            public void close() {

            }
        });
    }

    private void dismissSharePublicVisionTipDialog() {
        if (sharePublicVisionTipDialog != null) {
            sharePublicVisionTipDialog.dismissDialog();
        }
    }

    private void shareDeviceToVision(String sn, int channel) {
        if (TextUtils.isEmpty(sn)) {
            return;
        }
        // Shown here and then hidden by either the failure branch or the status refresh that runs
        // on success.
        showMyProgressDialog();
        TDDataSDK.getInstance().shareDeviceToPublicVision(sn, channel, new TDDataSDKLisenter.ShareDeviceToPublicVisionListener() {
            @Override
            public void onSuccess() {
                // Passes true, so a second progress dialog is shown; the refresh's own callbacks
                // hide it.
                getShareSupportAndStatusInfo(sn, channel, true);
                // Uses the host field rather than sn, so the sync is skipped when host is null.
                syncDeviceShareStatus(host ,true,SMPublicVisionActivity.this);
            }

            @Override
            public void onFailed(int error) {
                hiddenProgressDialog();
            }
        });
    }

    private void showDisSharePublicVisionTipDialog(String sn, int channel) {
        if (TextUtils.isEmpty(sn)) {
            return;
        }
        // Same replacement rule as the agreement dialog: the old confirm dialog is dismissed
        // first.
        dismissDisSharePublicVisionTipDialog();
        dsSharePublicVisionDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                disShareHostToVision(sn, channel);
            }

            @Override
            public void onCancel() {
                // Cancel only closes the dialog; the switch and the server state stay as they
                // were.
                dsSharePublicVisionDialog.dismiss();
            }
        }, BCLStringUtils.getString(R.string.cl_tips), BCLStringUtils.getString(R.string.sm_cancel_share_vision_tip)
                , BCLStringUtils.getString(R.string.cl_cancel), BCLStringUtils.getString(R.string.cl_sure));
        dsSharePublicVisionDialog.show();
    }

    private void dismissDisSharePublicVisionTipDialog() {
        if (dsSharePublicVisionDialog != null) {
            dsSharePublicVisionDialog.dismiss();
        }
    }

    /**
     * 获取公共视界功能提示内容
     */
    public void getPublicVisionTipUrl(GetPublicVisionTipUrlCallBack callBack) {

        // The response is expected as JSON with an integer "ret" and a "content" object holding
        // "url", "cn" and "en".
        TDDataSDK.getInstance().getContactServiceInfo("PUBLIC_VISION_TIP", new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // If ret is 0 but content is missing, the method returns without calling
                    // either callback, so a waiting caller gets no reply.
                    if(jsonObject.optInt("ret") == 0){
                        JSONObject jsonObject1 = jsonObject.optJSONObject("content");
                        if (jsonObject1 == null){
                            return;
                        }
                        String url = jsonObject1.optString("url");
                        String cn = jsonObject1.optString("cn");
                        String en = jsonObject1.optString("en");
                        // The locale picks which suffix is appended to the base. For example, url
                        // "base/" with cn "tip.html" gives "base/tip.html". optString yields ""
                        // for a missing key, so the base alone is used.
                        if (AreaUtil.isCNLocale()) {
                            publicVisionTipUrl = String.format("%s%s",url,cn);
                        } else {
                            publicVisionTipUrl = String.format("%s%s",url,en);
                        }

                        if (callBack != null) {
                            callBack.OnSuccess(publicVisionTipUrl);
                        }
                        // Returns so that the failure callback below only runs for a non-zero ret
                        // or a parse error.
                        return;
                    }
                }catch (Exception exception) {
                    exception.printStackTrace();
                }
                // Reached when ret is non-zero or the JSON cannot be parsed.
                if (callBack != null) {
                    callBack.OnFailed();
                }

            }

            @Override
            public void onFailed(int error) {
                if (callBack != null) {
                    callBack.OnFailed();
                }
            }
        });
    }

    /**
     * 停止设备分享
     */
    private void disShareHostToVision(String sn, int channel) {

        // No progress dialog is shown before this call, although the failure branch hides one.
        TDDataSDK.getInstance().disShareHostToVision(sn, channel, new TDDataSDKLisenter.ShareDeviceToPublicVisionListener() {
            @Override
            public void onSuccess() {
                // The switch is turned off at once, before the status refresh that follows
                // overwrites the review views.
                asbPublicVision.setChecked(false);
                getShareSupportAndStatusInfo(sn, channel, true);
                syncDeviceShareStatus(host ,false,SMPublicVisionActivity.this);
            }

            @Override
            public void onFailed(int error) {
                hiddenProgressDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the public-vision row and the toolbar back button are wired to this listener.
        if (v.getId() == R.id.rl_public_vision) {
            shareOrClosePublicVision();
        }
        if (v.getId() == R.id.btn_tb_left) {
            finish();
        }
    }


    /**
     * Runs after a successful share change, with sharing true for start and false for stop.
     */
    private void syncDeviceShareStatus(Host host, Boolean sharing, Activity activity) {

        if (activity == null) {
            BCLLog.e("syncDeviceShareStatus:activity == null");
            return;
        }
        if (host == null) {
            BCLLog.e("syncDeviceShareStatus:host == null");
            return;
        }

        // Devices with the ALI connection type also have their stored sharing info updated. The
        // refresh event is posted in all cases except a start where host.isSharing(false) already
        // reports sharing.
        if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            SMAliDeviceShareInfoManageUtil.updateAndSaveSharingInfoData(activity, host, sharing);
        }
        //更新本地共享保存的信息，发出共享广播去刷新设备列表状态
        if (sharing && host.isSharing(false)) {

        } else {
            EventBus.getDefault().post(new CLRefreshDeviceShareStatus(host.getStrId(), host.getStrCaption(), sharing, true));
        }

        // The push goes only to the logged-in user, which lets the user's other sessions learn of
        // the change.
        List<String> mTargetUserIds = new ArrayList<>();
        mTargetUserIds.add(LoginUtils.getUserId(activity));

        // If a put fails, the error is printed and the payload is sent with whatever keys were
        // already added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceId", host.getStrId());
            jsonObject.put("phoneId", SystemUtil.getIMEINormale(activity));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The option code is picked by direction: start gives 10013 and stop gives 10014.
        int optionCode = sharing ? 10013 : 10014;
        int appID = AppMacro.getIdentifySoftType();
        // Push results are only logged; a failure here does not undo the share change.
        TDDataSDK.getInstance().sendJPushMessage(mTargetUserIds, appID, "optionProtocol", optionCode, "", jsonObject.toString(), 2, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                BCLLog.e("sendJPushMessage success");
            }

            @Override
            public void onFailed(int error) {
                BCLLog.e("sendJPushMessage failed : " + error);
            }
        });
    }


}
