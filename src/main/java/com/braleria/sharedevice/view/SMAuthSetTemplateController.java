/*
 * Confirmation screen for sharing the selected channels of one device with another user, showing
 * the share permissions and letting them be edited before sharing. initVariables reads the host,
 * the target user and a flag from the intent, and loadData asks the presenter for the default
 * permissions, which come back through getAuthAndListSuccess. Edits from the permission screen
 * return over EventBus to refreshSharePermission. Confirming runs gotoShare, then an optional
 * push-message status check, then checkShareNum, then startShare, which fills in the permission
 * object and hands it to the presenter. A successful share broadcasts refresh events, marks the
 * push message as handled, sends a push notification to the current user and closes the screen.
 */
package com.braleria.sharedevice.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.PushMessageInfoRet;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.bean.AuMAuthType;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.eventbus.CLRefreshDeviceShareStatus;
import com.mobile.commonlibrary.common.eventbus.RefreshShareMessage;
import com.mobile.commonlibrary.common.eventbus.ShareToUserSuccessMessage;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AuthDefaultUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.tddatasdk.bean.AuMShareAuth;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.braleria.R;
import com.braleria.common.bean.ShareUserInfo;
import com.braleria.sharedevice.contract.SMAuthSetTemplateContract;
import com.braleria.sharedevice.eventbus.SMRefreshShareDeviceList;
import com.braleria.sharedevice.presenter.SMAuthSetTemplatePresenter;
import com.braleria.sharedevice.util.SMAliDeviceShareInfoManageUtil;
import com.braleria.sharedevice.util.SMShareDeviceUtil;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SMAuthSetTemplateController extends BaseActivity implements View.OnClickListener, SMAuthSetTemplateContract.View {

    private RelativeLayout mRlTbLeft;
    private Host mHost;//分享的设备host
    private TextView mTvTbTitle;
    private boolean isAli;//是否阿里设备
    private String shareToUserId;//分享对象id
    private String shareToUserName;//分享对象用户名
    private List<Channel> mShareChannels;//分享通道列表
    private LinearLayout llSharePermission;
    private TextView tvSharePermission;
    private TextView mTvSure;
    private AuMShareAuth auMShareAuth;//分享权限 权限信息-建议该参数直接从SDK中获取默认权限参数，然后只修改权限部分
    /**
     * Stays null until getAuthAndListSuccess delivers it. While it is null, gotoShareAuthSet
     * refuses to open the permission screen.
     */
    private ArrayList<AuMAuthType> auMAuthTypes;//权限数据类型
    private SMAuthSetTemplatePresenter mPresenter;

    @Override
    protected void initVariables() {
        mHost = (Host) getIntent().getSerializableExtra("host");
        shareToUserId = getIntent().getStringExtra("shareToUserId");
        shareToUserName = getIntent().getStringExtra("shareToUserName");
        // The "flag" extra is kept as isAli and defaults to false. When it is false, checkShareNum
        // skips the presenter's check and shares at once.
        isAli = getIntent().getBooleanExtra("flag", false);
        // Seeded with the SDK default so that startShare has a permission object even if the
        // presenter's default never arrives. It is replaced later by getAuthAndListSuccess or
        // refreshSharePermission.
        auMShareAuth = AuMShareAuth.getDefaultShareAuth();
    }

    @Override
    protected void addListener() {
        mRlTbLeft.setOnClickListener(this);
        llSharePermission.setOnClickListener(this);
        mTvSure.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new SMAuthSetTemplatePresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_auth_set_template;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTbTitle = findViewById(R.id.tv_tb_title);
        mTvTbTitle.setText(BCLStringUtils.getString(R.string.sm_set_share_auth));
        mRlTbLeft = findViewById(R.id.btn_tb_left);
        llSharePermission = findViewById(R.id.ll_share_permission);
        tvSharePermission = findViewById(R.id.tv_share_permission);
        mTvSure = findViewById(R.id.tv_sure);
    }

    @Override
    protected void loadData() {
        // Returning here also skips EventBus registration, so without a host this screen receives
        // neither permission edits nor success messages.
        if (null == mHost) {
            BCLLog.e("Template confirmation page：mHost == null");
            return;
        }
        EventBus.getDefault().register(this);

        mShareChannels = new ArrayList<>();//分享的通道
        // Only channels marked as selected are kept. For example, a host with four channels where
        // channels 1 and 3 are selected yields a list of two. If none are selected, no default
        // permissions are requested, and startShare later drops the share on its empty-list check.
        for (int i = 0; i < mHost.getChannels().size(); i++) {
            if (mHost.getChannels().get(i).isSelect()) {
                mShareChannels.add(mHost.getChannels().get(i));
            }
        }

        //获取通道默认的可分享权限列表
        if (mShareChannels != null && mShareChannels.size() > 0) {
            if (null != mPresenter) {
                mPresenter.getDefaultShareAuthWithParam();
            }
        }
    }

    @Override
    public void getAuthAndListSuccess(final AuMShareAuth auMShareAuth, final ArrayList<AuMAuthType> auMAuthTypes) {
        // Both values must be present. Otherwise the fields keep their earlier values: the seeded
        // default permission object and a null type list.
        if (auMShareAuth == null || auMAuthTypes == null) {
            BCLLog.e("auMShareAuth == null || auMAuthTypes == null");
            return;
        }
        this.auMShareAuth = auMShareAuth;
        this.auMAuthTypes = auMAuthTypes;

        if (null != mPresenter) {
            // The presenter builds the display text from the permission object and the type list.
            // Empty text leaves the label as it was.
            String auth = mPresenter.getAuthShow(auMShareAuth, auMAuthTypes);
            if (!TextUtils.isEmpty(auth)) {
                tvSharePermission.setText(auth);
            }
        }
    }

    /**
     * 分享权限页面点击确定之后刷新分享权限
     *
     * @param auMShareAuth 分享设备的权限
     **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshSharePermission(AuMShareAuth auMShareAuth) {
        // Posted when the permission screen is confirmed. The whole permission object is replaced,
        // while the type list from the default fetch is reused unchanged to build the label.
        if (auMShareAuth == null) {
            BCLLog.e("refreshSharePermission:auMShareAuth == null");
            return;
        }
        this.auMShareAuth = auMShareAuth;

        if (null != mPresenter) {
            String auth = mPresenter.getAuthShow(auMShareAuth, auMAuthTypes);
            if (!TextUtils.isEmpty(auth)) {
                tvSharePermission.setText(auth);
            }
        }
    }

    @Override
    protected void onDetach() {
        //取消注册EventBus
        EventBus.getDefault().unregister(this);
        // Releases the presenter after EventBus is unregistered.
        if (null != mPresenter) {
            mPresenter.onDetach();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            finish();
        } else if (id == R.id.ll_share_permission) {
            gotoShareAuthSet();
        } else if (id == R.id.tv_sure) {
            gotoShare();
        }
    }

    private void gotoShareAuthSet() {
        if (auMShareAuth == null || auMAuthTypes == null) {
            BCLLog.e("auMShareAuth == null || auMAuthTypes == null");
            ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_get_permission_list_fail));
            return;
        }
        // Passes isTemplate true together with the same host, flag and target user, so the
        // permission screen works on the same share context as this one.
        ARouter.getInstance().build("/sharemodule/share/SMShareAuthSetViewActivity")
                .withParcelable("auMShareAuth", auMShareAuth)
                .withParcelableArrayList("auMAuthTypes", auMAuthTypes)
                .withBoolean("isTemplate", true)
                .withSerializable("host", mHost)
                .withBoolean("flag", isAli)
                .withString("shareToUserId", shareToUserId)
                .withString("shareToUserName", shareToUserName)
                .navigation();
    }

    /**
     * 开始分享设备给用户
     */
    public void gotoShare() {
        // A pushMessageId is present when this screen was reached from a share-request push
        // message. That request's status is checked first; without an id, sharing proceeds
        // directly.
        String pushMessageId = getIntent().getStringExtra("pushMessageId");//推送的分享消息Id
        if (TextUtils.isEmpty(pushMessageId)) {
            checkShareNum();
        } else {
            checkShareRequestStatus(pushMessageId);
        }
    }

    /**
     * 检查分享请求是否已被处理
     */
    private void checkShareRequestStatus(String id) {
        if (TextUtils.isEmpty(id)) {
            BCLLog.e("checkShareRequestStatus:TextUtils.isEmpty(id)");
            return;
        }

        SMShareDeviceUtil.getPushMessageInfo(id, new TDDataSDKLisenter.GetPushMessageInfoListener() {
            @Override
            public void onSuccess(PushMessageInfoRet ret) {
                // A non-zero status means the request was already handled. A null result, a zero
                // status or a failed lookup all continue with the share, so a lookup error never
                // blocks sharing.
                if (ret != null && ret.getContent().getStatus() != 0) {
                    onShareRequestAlreadyHandled();
                } else {
                    checkShareNum();
                }
            }

            @Override
            public void onFailed(int errorCode) {
                checkShareNum();
            }
        });
    }

    /**
     * Posts the same three refresh events as a successful share, so the lists stay in step even
     * though nothing new was shared.
     */
    private void onShareRequestAlreadyHandled() {
        EventBus.getDefault().post(new RefreshShareMessage());
        EventBus.getDefault().post(new ShareToUserSuccessMessage());
        EventBus.getDefault().post(new SMRefreshShareDeviceList());
        finish();
        ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_request_dealed));
    }

    private void checkShareNum() {
        // The presenter check runs only when isAli is true.
        if (!isAli) {
            startShare();
            return;
        }

        if (null == mPresenter) {
            BCLLog.e("mPresenter == null");
            return;
        }

        mPresenter.checkShareNum(mShareChannels, mHost);
    }

    @Override
    public void startShare() {
        if (null == mHost) {
            BCLLog.e("startShare:mHost == null");
            return;
        }

        // The list refresh is posted before validation, so it happens even when the share is
        // dropped below.
        EventBus.getDefault().post(new SMRefreshShareDeviceList());

        // Every field must be present and at least one channel selected. Otherwise the condition
        // text is written to the log file and the share is silently dropped, with no toast.
        if (TextUtils.isEmpty(shareToUserId) || TextUtils.isEmpty(shareToUserName)
                || TextUtils.isEmpty(mHost.getStrId()) || mShareChannels == null || mShareChannels.size() <= 0) {
            LogUtils.file("TextUtils.isEmpty(shareToUserId) || TextUtils.isEmpty(shareToUserName)\n" +
                    "                || TextUtils.isEmpty(mHost.getStrId()) || mShareChannels == null || mShareChannels.size() <= 0");
            return;
        }
        if (null == mPresenter) {
            return;
        }

        // The target user name, not the id, is passed first to shareAliToUse, followed by the id.
        String userId = shareToUserName;

        // This branches on the host's connection type, not on the isAli intent flag. Both branches
        // fill in the permission object the same way and differ only in the presenter call.
        if (mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            if (null != auMShareAuth) {
                // The permission's user id is set from shareToUserName, matching userId above.
                auMShareAuth.setUserId(shareToUserName);//分享对象Id
                auMShareAuth.setHostId(mHost.getStrId());//分享的设备Id
                // The presenter turns the selected channel list into the channel-number value the
                // permission object holds.
                auMShareAuth.setChannelNo(mPresenter.getShareChannels(mShareChannels));//分享的通道号
                auMShareAuth.setTimeZone(AuthDefaultUtil.getCurrentTimeZone());
            }
            //阿里云设备分享
            mPresenter.shareAliToUse(userId, shareToUserId, mHost, mShareChannels, auMShareAuth);

        } else {
            if (null != auMShareAuth) {
                auMShareAuth.setUserId(shareToUserName);//分享对象Id
                auMShareAuth.setHostId(mHost.getStrId());//分享的设备Id
                auMShareAuth.setChannelNo(mPresenter.getShareChannels(mShareChannels));//分享的通道号
                auMShareAuth.setTimeZone(AuthDefaultUtil.getCurrentTimeZone());
            }

            //非阿里设备分享
            ShareUserInfo shareUserInfo = new ShareUserInfo();
            shareUserInfo.setStrId(shareToUserId);
            shareUserInfo.setHostId(mHost.getStrId());
            mPresenter.shareChannelToUser(shareUserInfo, mShareChannels, auMShareAuth);
        }
    }

    private void updateShareRequestStatus() {
        String pushMessageId = getIntent().getStringExtra("pushMessageId");
        if (TextUtils.isEmpty(pushMessageId)) {
            return;
        }

        // Runs only after a successful share and sets the push message's status to 1. The result
        // is ignored in both callbacks.
        SMShareDeviceUtil.updatePushMessageStatus(this, pushMessageId, 1, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFailed(int errorCode) {

            }
        });
    }

    @Override
    public void shareChannelToUserFailure(String errorMsg) {
        // The screen stays open on failure, so the user can confirm again.
        ToastUtils.showShort(errorMsg);
    }

    @Override
    public void shareChannelToUserSuccess() {
        // The order of steps on success is: mark the push request, toast, broadcast refreshes,
        // update the saved sharing info for ALI hosts, post a status change if needed, notify by
        // push, then finish.
        updateShareRequestStatus();
        ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_success));

        EventBus.getDefault().post(new RefreshShareMessage());
        EventBus.getDefault().post(new ShareToUserSuccessMessage());
        EventBus.getDefault().post(new SMRefreshShareDeviceList());
        if (null != mHost) {
            if (mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                SMAliDeviceShareInfoManageUtil.updateAndSaveSharingInfoData(this, mHost, true);
            }

            // When isSharing(false) reports false, a CLRefreshDeviceShareStatus carrying the
            // host's id and caption is posted with both flags true.
            if (!mHost.isSharing(false)) {
                EventBus.getDefault().post(new CLRefreshDeviceShareStatus(mHost.getStrId(), mHost.getStrCaption(), true, true));
            }


            // 分享设备成功后，要发送设备状态改变通知
            List<String> lstReceiver = new ArrayList<>();
            // The only receiver is the logged-in user. The payload carries the device id and this
            // phone's identifier, and a JSONException leaves a partial payload that is still sent.
            lstReceiver.add(LoginUtils.getUserId(context));
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("deviceId", mHost.getStrId());
                jsonObject.put("phoneId", SystemUtil.getIMEINormale(context));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The send's outcome is only logged, and finish below does not wait for it.
            TDDataSDK.getInstance().sendJPushMessage(lstReceiver, AppMacro.getIdentifySoftType(), "optionProtocol", 10013,
                    "", jsonObject.toString(), 2, new TDDataSDKLisenter.listener() {
                        @Override
                        public void onSuccess(String s) {
                            BCLLog.e("sendJPushMessage success");
                        }

                        @Override
                        public void onFailed(int i) {
                            BCLLog.e("sendJPushMessage failed : " + i);
                        }
                    });
        }
        finish();
    }

    /**
     * 分享请求页面点击（通过）时，实际分享成功，关闭当前页面
     **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareToUserSuccess(ShareToUserSuccessMessage message) {
        // Any ShareToUserSuccessMessage closes this screen, including those this screen posts
        // itself on success or when the request was already handled.
        finish();
    }
}
