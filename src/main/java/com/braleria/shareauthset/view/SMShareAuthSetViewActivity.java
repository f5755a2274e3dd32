/*
 * Shows a list of share permission types and saves them. The list has a toggle on each row, except
 * a preview-time row (id 1) that opens a time-setting screen. Save hands either a template or a
 * per-share parameter to the presenter. When the presenter reports success, the screen may go on
 * to share devices, but only if a host or target user was passed in. That path checks whether the
 * triggering push message was already handled, lets the presenter check the share count for ALI,
 * shares through the presenter, then posts EventBus refreshes, sends a push notification and
 * closes. loadData uses the views found in initView and the state read in initVariables.
 */
package com.braleria.shareauthset.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mobile.basesdk.bean.PushMessageInfoRet;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.business.authModule.bean.AuMSetShareAuthParam;
import com.mobile.commonlibrary.common.bean.AuMAuthType;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.eventbus.CLRefreshDeviceShareStatus;
import com.mobile.commonlibrary.common.eventbus.RefreshShareMessage;
import com.mobile.commonlibrary.common.eventbus.ShareToUserSuccessMessage;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AuthDefaultUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.tddatasdk.bean.AuMShareAuth;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.braleria.R;
import com.braleria.common.bean.ShareUserInfo;
import com.braleria.shareauthset.contract.SMShareAuthSetViewContract;
import com.braleria.shareauthset.presenter.SMShareAuthSetViewPresenter;
import com.braleria.sharedevice.eventbus.SMRefreshShareDeviceList;
import com.braleria.sharedevice.util.SMAliDeviceShareInfoManageUtil;
import com.braleria.sharedevice.util.SMShareDeviceUtil;
import com.braleria.sharetimeset.view.SMShareTimeSetViewActivity;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SMShareAuthSetViewActivity extends BaseActivity implements SMShareAuthSetViewContract.SMShareAuthSetView, View.OnClickListener {

    private TextView tvTitle;
    private TextView tvSave;
    private TextView tvNotice;
    private RelativeLayout rlBack;

    private RecyclerView rvShareAuth;

    private SMShareAuthSetViewPresenter mPresenter;

    private AuMShareAuth auMShareAuth;
    private ArrayList<AuMAuthType> auMAuthTypes;
    private AuMSetShareAuthParam setShareAuthParam;
    /**
     * Result code the time-setting screen is expected to return; it must match in onActivityResult
     * together with REQUEST_TIME.
     */
    public static int RESULT_TIME = 200;
    private int REQUEST_TIME = 100;
    private boolean isTemplate;
    /**
     * Only read from the parameter when not in template mode; it only picks the title and whether
     * the notice shows.
     */
    public boolean isOneAuthSet = false;
    /**
     * Adapter position of the preview-time row, recorded on click so only that row is refreshed
     * when the time screen returns.
     */
    private int previewPosition = 0;

    private BaseQuickAdapter<AuMAuthType, BaseViewHolder> authTypeQuickAdapter;

    private String shareToUserId;
    private String shareToUserName;
    private Host mHost;
    private List<Channel> mShareChannels;
    private boolean isAli;
    /**
     * Becomes false only when both the host and the target user id are missing; a successful save
     * then just closes the screen instead of sharing.
     */
    private boolean needShare = true;

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        if (intent == null) {
            BCLLog.e("intent == null");
            return;
        }
        auMShareAuth = intent.getParcelableExtra("auMShareAuth");
        auMAuthTypes = intent.getParcelableArrayListExtra("auMAuthTypes");
        // A missing extra defaults to template mode, which saves into auMShareAuth rather than
        // setShareAuthParam.
        isTemplate = intent.getBooleanExtra("isTemplate", true);

        setShareAuthParam = intent.getParcelableExtra("SetShareAuthParam");
        if (!isTemplate && setShareAuthParam != null) {
            isOneAuthSet = setShareAuthParam.isHaveOneAuthSet();
        }
        // Both the Parcelable and the Serializable extras are read from the same intent, under
        // different keys.
        Serializable host = getIntent().getSerializableExtra("host");
        if (host != null) {
            mHost = (Host) host;
        }
        shareToUserId = getIntent().getStringExtra("shareToUserId");
        shareToUserName = getIntent().getStringExtra("shareToUserName");
        isAli = getIntent().getBooleanExtra("flag", false);
        if (mHost == null && shareToUserId == null) {
            needShare = false;
        }
    }

    @Override
    protected void initPresenter() {
        mPresenter = new SMShareAuthSetViewPresenter(this, this);
    }

    @Override
    protected void addListener() {
        rlBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.sm_activity_share_auth_set;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle = (TextView) this.findViewById(R.id.tv_tb_title);
        rlBack = (RelativeLayout) this.findViewById(R.id.btn_tb_left);
        rvShareAuth = (RecyclerView) this.findViewById(R.id.rv_share_auth);
        tvSave = (TextView) this.findViewById(R.id.tv_save);
        tvNotice = (TextView) this.findViewById(R.id.tv_notice);
    }

    @Override
    protected void loadData() {
        // When sharing with a host, only channels whose isSelect flag is set are kept for sharing.
        if (needShare) {
            if (mHost != null) {
                mShareChannels = new ArrayList<Channel>();
                for (int i = 0; i < mHost.getChannels().size(); i++) {
                    if (mHost.getChannels().get(i).isSelect()) {
                        mShareChannels.add(mHost.getChannels().get(i));
                    }
                }
                // With no selected channel this returns before the title, notice and list are set
                // up, so the screen stays unpopulated.
                if (mShareChannels == null || mShareChannels.size() <= 0) {
                    return;
                }
            }
        }
        int titleID;
        // Precedence is template, then single-auth, then batch; the notice is shown only for batch
        // editing.
        if (isTemplate) {
            titleID = R.string.sm_share_template;
        } else if (isOneAuthSet) {
            titleID = R.string.sm_share_permissions;
        } else {
            titleID = R.string.sm_title_batch_set_share_auth;
        }
        String title = BCLStringUtils.getString(titleID);
        tvTitle.setText(title);
        if (isTemplate || isOneAuthSet) {
            tvNotice.setVisibility(View.GONE);
        } else {
            tvNotice.setVisibility(View.VISIBLE);
        }

        // An empty list makes the adapter show its empty view instead of failing on null data.
        if (auMAuthTypes == null) {
            auMAuthTypes = new ArrayList<AuMAuthType>();
        }

        // The presenter gets the items before the adapter binds them, so whatever it sets on them
        // shows in the first render.
        if (mPresenter != null) {
            mPresenter.initSelectPermissions(auMShareAuth, auMAuthTypes);
            mPresenter.dealPreviewTimeData(auMShareAuth, auMAuthTypes);
        }

        rvShareAuth.setLayoutManager(new LinearLayoutManager(this));
        authTypeQuickAdapter = new AuthTypeQuickAdapter(R.layout.sm_item_share_auth_set);
        authTypeQuickAdapter.bindToRecyclerView(rvShareAuth);
        authTypeQuickAdapter.setEmptyView(R.layout.common_no_data);
        // The adapter keeps this list, so toggles made through adapter.getData() change the same
        // items that getSelectAuthTypes reads on save.
        authTypeQuickAdapter.setNewData(auMAuthTypes);
        rvShareAuth.setAdapter(authTypeQuickAdapter);
        authTypeQuickAdapter.setOnItemClickListener(new AuthTypeOnItemClickListener());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result returns early for every request code, not only REQUEST_TIME.
        if (data == null) {
            BCLLog.e("data == null");
            return;
        }
        if (requestCode == REQUEST_TIME && resultCode == RESULT_TIME) {
            AuMShareAuth shareAuth = data.getParcelableExtra("auMShareAuth");
            // If the time screen returns no auth, the previous one is kept and its preview is
            // recomputed anyway.
            if (shareAuth != null) {
                auMShareAuth = shareAuth;
            }
            if (mPresenter != null) {
                mPresenter.dealPreviewTimeData(auMShareAuth, auMAuthTypes);
            }
            if (authTypeQuickAdapter != null) {
                // Only the recorded preview row is rebound, so the other rows keep their on-screen
                // toggle state.
                authTypeQuickAdapter.notifyItemChanged(previewPosition);
            }
        }
    }

    public class AuthTypeQuickAdapter extends BaseQuickAdapter<AuMAuthType, BaseViewHolder> {
        public AuthTypeQuickAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, AuMAuthType item) {
            if (item == null) {
                BCLLog.e("item == null");
                return;
            }
            // The preview-time row (id 1) shows a value and an arrow instead of the switch; all
            // other rows show only the switch.
            if (item.getId() == 1) {
                helper.setVisible(R.id.rl_auth_set_enable, false);
                helper.setVisible(R.id.tv_auth_set_value, true);
                helper.setVisible(R.id.ib_auth_set_arrow, true);
                if (!TextUtils.isEmpty(item.getPreviewTime())) {
                    helper.setText(R.id.tv_auth_set_value, item.getPreviewTime());
                } else {
                    // Setting an empty string clears text left over from a recycled view.
                    helper.setText(R.id.tv_auth_set_value, "");
                }
            } else {
                helper.setVisible(R.id.rl_auth_set_enable, true);
                helper.setVisible(R.id.tv_auth_set_value, false);
                helper.setVisible(R.id.ib_auth_set_arrow, false);
            }
            helper.setText(R.id.tv_auth_set_content, item.getCaption());
            AssSwitchButton assSwitchButton = helper.getView(R.id.asb_auth_set_enable);
            // The checked state is set even on the preview row, where the switch is hidden.
            assSwitchButton.setChecked(item.isSelect());
        }
    }

    public class AuthTypeOnItemClickListener implements BaseQuickAdapter.OnItemClickListener {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The cast assumes the adapter data is an ArrayList, which holds because setNewData
            // was given one.
            ArrayList<AuMAuthType> adapterData = (ArrayList<AuMAuthType>) adapter.getData();
            if (adapterData == null || adapterData.size() <= position) {
                BCLLog.e("adapterData == null || adapterData.size() <= position");
                return;
            }
            AuMAuthType auMAuthType = adapterData.get(position);
            if (auMAuthType == null) {
                BCLLog.e("auMAuthType == null");
                return;
            }
            // The time screen gets the current auth; its answer comes back through
            // onActivityResult with REQUEST_TIME.
            if (auMAuthType.getId() == 1) {
                previewPosition = position;
                Intent intent = new Intent(SMShareAuthSetViewActivity.this, SMShareTimeSetViewActivity.class);
                intent.putExtra("auMShareAuth", (Parcelable) auMShareAuth);
                startActivityForResult(intent, REQUEST_TIME);
            } else {
                // The model flag is flipped first, then the visible switch is updated directly. If
                // the view is not found, the next bind shows the new state from the model.
                auMAuthType.setSelect(!auMAuthType.isSelect());
                AssSwitchButton assSwitchButton = (AssSwitchButton) adapter.getViewByPosition(position, R.id.asb_auth_set_enable);
                if (assSwitchButton != null) {
                    assSwitchButton.setChecked(auMAuthType.isSelect());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            finish();
        } else if (id == R.id.tv_save) {
            if (auMShareAuth == null) {
                BCLLog.e("auMShareAuth == null");
                return;
            }
            if (mPresenter != null) {
                // The selected types are reduced to one string by the presenter, and that string
                // is used as the share auth in both save modes.
                String shareAuthType = mPresenter.getSelectAuthTypes(auMAuthTypes);
                if (isTemplate) {
                    auMShareAuth.setShareAuth(shareAuthType);
                    // Template saves write the selection and the current time zone back into
                    // auMShareAuth itself.
                    auMShareAuth.setTimeZone(AuthDefaultUtil.getCurrentTimeZone());
                    if (mPresenter != null) {
                        mPresenter.onSaveShareAuthTemplate(auMShareAuth);
                    }
                } else {
                    // Non-template saves copy the day and time chosen on the time screen from
                    // auMShareAuth into the parameter object.
                    setShareAuthParam.setShareAuth(shareAuthType);
                    setShareAuthParam.setShareDay(auMShareAuth.getShareDay());
                    setShareAuthParam.setShareTime(auMShareAuth.getShareTime());
                    setShareAuthParam.setTimeZone(AuthDefaultUtil.getCurrentTimeZone());
                    mPresenter.onSaveShareAuth(setShareAuthParam);
                }
            }
        }
    }

    /**
     * With a push message id, the request status is checked first; without one, this goes straight
     * to the share-count step.
     */
    public void gotoShare() {
        String pushMessageId = getIntent().getStringExtra("pushMessageId");
        if (TextUtils.isEmpty(pushMessageId)) {
            checkShareNum();
        } else {
            checkShareRequestStatus(pushMessageId);
        }
    }

    private void checkShareNum() {
        // Non-ALI flows share immediately; the ALI flow lets the presenter check the count first.
        // startShare is part of the view contract, so it can be called back from there.
        if (!isAli) {
            startShare();
        } else {
            if (mPresenter == null) {
                BCLLog.e("mPresenter == null");
                return;
            }
            mPresenter.checkShareNum(mShareChannels, mHost);
        }
    }

    private void checkShareRequestStatus(String pushMessageId) {
        if (TextUtils.isEmpty(pushMessageId)) {
            BCLLog.e("checkShareRequestStatus:TextUtils.isEmpty(id)");
            return;
        }

        SMShareDeviceUtil.getPushMessageInfo(pushMessageId, new TDDataSDKLisenter.GetPushMessageInfoListener() {

            @Override
            public void onSuccess(PushMessageInfoRet pushMessageInfoRet) {
                // A null result, a failed lookup or status 0 all continue sharing; only a non-zero
                // status stops it.
                if (pushMessageInfoRet != null && pushMessageInfoRet.getContent().getStatus() != 0) {
                    // 消息状态不为未读状态,提示该分享设备请求已经被处理
                    onShareRequestAlreadyHandled();
                } else {
                    checkShareNum();
                }
            }

            @Override
            public void onFailed(int statusCode) {
                checkShareNum();
            }
        });
    }

    /**
     * The same three refresh events as a successful share are posted, so the lists behind this
     * screen update even though nothing new was shared.
     */
    private void onShareRequestAlreadyHandled() {
        EventBus.getDefault().post(new RefreshShareMessage()); // 发送更新消息页面消息
        EventBus.getDefault().post(new ShareToUserSuccessMessage()); // 发送刷新分享用户页面数据消息
        EventBus.getDefault().post(new SMRefreshShareDeviceList()); // 发送刷新分享设备列表页面消息
        finish();
        ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_request_dealed));
    }

    @Override
    protected void onDetach() {
        if (mPresenter != null) {
            mPresenter.onDetach();
        }
    }

    /**
     * 开始分享设备
     */
    @Override
    public void startShare() {
        // The refresh event is posted before validation, so it goes out even when the checks below
        // abort the share.
        if (mHost == null) {
            BCLLog.e("startShare:mHost == null");
            return;
        }
        EventBus.getDefault().post(new SMRefreshShareDeviceList());// 发送刷新分享设备列表页面消息
        // The target id, target name, host id and at least one selected channel are all required;
        // otherwise the share is only logged to file.
        if (TextUtils.isEmpty(shareToUserId) || TextUtils.isEmpty(shareToUserName)
                || TextUtils.isEmpty(mHost.getStrId()) || mShareChannels == null || mShareChannels.size() <= 0) {
            LogUtils.file("TextUtils.isEmpty(shareToUserId) || TextUtils.isEmpty(shareToUserName)\n" +
                    "                || TextUtils.isEmpty(mHost.getStrId()) || mShareChannels == null || mShareChannels.size() <= 0");
            return;
        }
        if (mPresenter == null) {
            return;
        }
        // The target user's name, not the id, is written as the auth's user id in both branches.
        String shareToUserName_u = shareToUserName;
        // ALI hosts pass the name, id, host and channel list to the presenter. Other hosts wrap
        // the target id and host id in a ShareUserInfo. In both cases auMShareAuth carries the
        // host id, channels and time zone.
        if (mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            if (auMShareAuth != null) {
                auMShareAuth.setUserId(shareToUserName_u);
                auMShareAuth.setHostId(mHost.getStrId());
                auMShareAuth.setChannelNo(mPresenter.getShareChannels(mShareChannels));
                auMShareAuth.setTimeZone(AuthDefaultUtil.getCurrentTimeZone());
            }
            mPresenter.shareAliToUse(shareToUserName_u, shareToUserId, mHost, mShareChannels, auMShareAuth);
        } else {
            if (auMShareAuth != null) {
                auMShareAuth.setUserId(shareToUserName_u);
                auMShareAuth.setHostId(mHost.getStrId());
                auMShareAuth.setChannelNo(mPresenter.getShareChannels(mShareChannels));
                auMShareAuth.setTimeZone(AuthDefaultUtil.getCurrentTimeZone());
            }
            ShareUserInfo share = new ShareUserInfo();
            share.setStrId(shareToUserId);
            share.setHostId(mHost.getStrId());
            mPresenter.shareChannelToUser(share, mShareChannels, auMShareAuth);
        }
    }

    private void updateShareRequestStatus() {
        String id = getIntent().getStringExtra("pushMessageId");
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // Marks the triggering push message with status 1; the outcome is ignored, so a failure
        // here does not affect the share.
        SMShareDeviceUtil.updatePushMessageStatus(this, id,
                1,
                new TDDataSDKLisenter.listener() {

                    @Override
                    public void onSuccess(String data) {
                    }

                    @Override
                    public void onFailed(int statusCode) {
                    }
                });
    }

    @Override
    public void onSetShareAuthSuccess() {
        // Saving alone finishes here; sharing starts only when a host or target user was provided.
        if (needShare) {
            gotoShare();
        } else {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_set_success));
            finish();
        }
    }

    @Override
    public void shareChannelToUserFailure(String strErrorID) {
        ToastUtils.showShort(strErrorID);
    }

    @Override
    public void shareChannelToUserSuccess() {
        // The push message is marked before the toast and events, so a later status check finds
        // the request handled.
        updateShareRequestStatus();
        ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_success));
        EventBus.getDefault().post(new RefreshShareMessage()); // 发送更新消息页面消息
        EventBus.getDefault().post(new ShareToUserSuccessMessage()); // 发送刷新分享用户页面数据消息
        EventBus.getDefault().post(new SMRefreshShareDeviceList());// 发送刷新分享设备列表页面消息
        if (mHost != null) {
            if (mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                // Only ALI hosts update and save the locally kept sharing info.
                SMAliDeviceShareInfoManageUtil.updateAndSaveSharingInfoData(this, mHost, true);
            }
            // 发送刷新设备列表页面设备分享状态
            EventBus.getDefault().post(new CLRefreshDeviceShareStatus(mHost.getStrId(), mHost.getStrCaption(), true, true));
            //分享通知
            List<String> userIds = new ArrayList<>();
            // The notification goes to the logged-in user's own id and carries the shared device
            // id and this phone's id.
            userIds.add(LoginUtils.getUserId(context));
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("deviceId", mHost.getStrId());
                jsonObject.put("phoneId", SystemUtil.getIMEINormale(context));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TDDataSDK.getInstance().sendJPushMessage(userIds, AppMacro.getIdentifySoftType(), "optionProtocol",
                    10013, "", jsonObject.toString(), 2, new TDDataSDKLisenter.listener() {
                        @Override
                        public void onSuccess(String data) {
                            BCLLog.e("sendJPushMessage success");
                        }

                        @Override
                        public void onFailed(int statusCode) {
                            BCLLog.e("sendJPushMessage failed : " + statusCode);
                        }
                    });
        }
        // The screen closes whether or not a host was set, without waiting for the push send to
        // finish.
        finish();
    }

}
