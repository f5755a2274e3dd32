/*
 * An Android screen for one user a device channel is shared with: it shows that user and their
 * share permissions, and lets the owner save changed permissions or cancel the share.
 * initVariables reads the channel, the host and the flag from the intent extras, and initView
 * binds the views that loadData then fills. loadData wraps the single channel in
 * mShareChannelInfos and asks the presenter for the default auth, which arrives through
 * updateShareAuth and fills both the grid and the separate id-1 row. The time-setting screen hands
 * back an edited auth through onActivityResult, and tv_sure sends it through the presenter.
 * Cancelling goes through a confirm dialog to cancelAliShare or cancelChannel;
 * cannelChannelSuccess then posts EventBus events, sends a push message and finishes.
 */
package com.braleria.sharedevicephone.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.business.authModule.bean.AuMSetShareAuthParam;
import com.mobile.commonlibrary.common.bean.AuMAuthType;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.eventbus.CLRefreshDeviceShareStatus;
import com.mobile.commonlibrary.common.eventbus.RefreshShareMessage;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AuthDefaultUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.tddatasdk.bean.AuMShareAuth;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.braleria.R;
import com.braleria.common.bean.DisShareChannel;
import com.braleria.common.bean.ShareChannelInfo;
import com.braleria.sharedevice.util.SMAliDeviceShareInfoManageUtil;
import com.braleria.sharedevicephone.contract.SMSharedUserContract;
import com.braleria.sharedevicephone.presenter.SMSharedUserPresenter;
import com.braleria.sharetimeset.view.SMShareTimeSetViewActivity;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SMSharedUserViewController extends BaseActivity implements SMSharedUserContract.SMSharedUserView, View.OnClickListener {

    /**
     * Created in initPresenter; every use below checks it for null first, except the two cancel
     * calls in clickCancelShare.
     */
    private SMSharedUserPresenter mPresenter;

    /**
     * Request code for the time-setting screen; onActivityResult acts only when this and
     * RESULT_TIME both match.
     */
    private int REQUEST_TIME = 100;
    /**
     * Result code that onActivityResult needs, together with REQUEST_TIME, before it reads the
     * returned auth.
     */
    public static int RESULT_TIME = 200;

    private RecyclerView recyclerView;

    private RelativeLayout mBtnTbLeft;
    private TextView mTvTbTitle;
    private TextView tvUserName, tvUserPhone;
    /**
     * Grid source: every non-null auth type from auMAuthTypes except the one with id 1, rebuilt in
     * dealSharePermissionsData.
     */
    private ArrayList<AuMAuthType> mList;
    private SMSharePermissionsAdapter mAdapter;
    private ConstraintLayout clSharePermissionsPlay;
    private TextView tvSharePermissionsPlay, tvSharePermissionsPlayTime;
    /**
     * Current share auth: set by updateShareAuth, replaced by a non-null time-setting result, and
     * read on save; while it is null, tv_sure does nothing.
     */
    private AuMShareAuth auMShareAuth;
    /**
     * Full auth type list from the presenter, including the id 1 entry, that is passed to
     * getSelectAuthTypes on save.
     */
    private ArrayList<AuMAuthType> auMAuthTypes;
    private TextView mTvSure;
    private TextView mTvCancelShare;
    /**
     * The single channel and its user array, read from the "shareUserInfo" extra.
     */
    private ShareChannelInfo mShareChannelInfo;
    /**
     * One-element list wrapping mShareChannelInfo, built in loadData; the channel builders and the
     * success handler iterate this list.
     */
    private ArrayList<ShareChannelInfo> mShareChannelInfos;
    private Host mHost;
    private AssAlertDialog assAlertDialog;
    /**
     * Read from the boolean extra "flag" and false when absent; it picks the cancel call and the
     * channel id used in getAllShareChannels.
     */
    private boolean isAli;

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        // All three reads need an extras bundle; without one the fields keep null, null and false.
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            mShareChannelInfo = (ShareChannelInfo) bundle.getSerializable("shareUserInfo");
            mHost = (Host) bundle.getSerializable("host");
            isAli = getIntent().getBooleanExtra("flag", false);
        }
    }

    @Override
    protected void addListener() {
        // The toolbar back button closes the screen without saving anything.
        mBtnTbLeft.setOnClickListener(view -> {
            finish();
        });
        clSharePermissionsPlay.setOnClickListener(this);
        mTvSure.setOnClickListener(this);
        mTvCancelShare.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new SMSharedUserPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_share_user;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTbTitle = findViewById(R.id.tv_tb_title);
        mBtnTbLeft = findViewById(R.id.btn_tb_left);
        tvUserName = findViewById(R.id.tv_user_name);
        tvUserPhone = findViewById(R.id.tv_user_phone);
        recyclerView = findViewById(R.id.recyclerView);
        clSharePermissionsPlay = findViewById(R.id.cl_share_permissions_play);
        tvSharePermissionsPlay = findViewById(R.id.tv_share_permissions_play);
        tvSharePermissionsPlayTime = findViewById(R.id.tv_share_permissions_play_time);
        recyclerView = findViewById(R.id.recyclerView);
        mTvSure = findViewById(R.id.tv_sure);
        mTvCancelShare = findViewById(R.id.tv_cancel_share);
    }

    @Override
    protected void loadData() {
        mList = new ArrayList<>();
        mTvTbTitle.setText(BCLStringUtils.getString(R.string.sm_shared_user));
        mAdapter = new SMSharePermissionsAdapter(this, mList);
        // Permissions are laid out three per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(mAdapter);
        //初始化用户信息
        if (mShareChannelInfo != null && mShareChannelInfo.getShareUserArray() != null) {
            // Only the first user flagged isShareSelect is shown; when none is flagged the name
            // views are left as they are.
            User user = getSelectUser(mShareChannelInfo.getShareUserArray());
            if (user != null) {
                tvUserName.setText(user.getUserName());
                String phoneNumOrEmail = user.getPhoneNum();
                // Falls back to the email when there is no phone, so a user with only an email
                // shows that email in brackets.
                if (TextUtils.isEmpty(phoneNumOrEmail)) {
                    phoneNumOrEmail = user.getEmail();
                }
                // When the contact equals the user name the bracketed line is hidden; INVISIBLE
                // keeps its space in the layout.
                if (TextUtils.equals(user.getUserName(), phoneNumOrEmail)) {
                    tvUserPhone.setVisibility(View.INVISIBLE);
                } else {
                    tvUserPhone.setVisibility(View.VISIBLE);
                    tvUserPhone.setText("(" + phoneNumOrEmail + ")");
                }
            }
        }
        mShareChannelInfos = new ArrayList<>();
        mShareChannelInfos.add(mShareChannelInfo);
        // The presenter answers this request through updateShareAuth.
        getDefaultShareAuthWithParam();
    }

    //获取列表中被选择的用户
    private User getSelectUser(List<User> userList) {
        // A null list is logged and gives null; otherwise the first non-null selected user is
        // returned, or null when none is selected.
        if (userList == null) {
            BCLLog.e("userList == null");
            return null;
        }
        User user = null;
        for (int j = 0; j < userList.size(); j++) {
            User tmpUser = userList.get(j);
            if (tmpUser != null && tmpUser.isShareSelect()) {
                user = tmpUser;
                break;
            }
        }
        return user;
    }

    private void getDefaultShareAuthWithParam() {
        // Only channels with at least one selected user come back, so no request is made when no
        // one is selected.
        List<DisShareChannel> channels = getDisShareChannels();
        if (channels == null || channels.size() == 0) {
            return;
        }

        String phoneNumOrEmail = null;
        // Exactly one channel counts as a single share; a contact is passed only when that channel
        // has exactly one selected user. For users A (selected) and B (not), userId is [A], and
        // A's AppMacro.getUserName value is sent.
        if (channels.size() == 1) {  //单个分享的维度
            StatisticManager.getInstance().onEvent(this, "SM_onClickSetAuth", "single");

            DisShareChannel channel = channels.get(0);
            if (channel != null) {
                List<String> userId = channel.getUserId();
                if (userId != null && userId.size() == 1) {
                    phoneNumOrEmail = getPhoneNumOrEmailByUserId(userId.get(0));
                }
            }
        } else {    //多个分享的维度
            StatisticManager.getInstance().onEvent(this, "SM_onClickSetAuth", "multiple");
        }

        // The host id is required; without a host or presenter the request is skipped.
        if (mPresenter != null && mHost != null) {
            mPresenter.onClickSetAuth(mHost.getStrId(), channels, phoneNumOrEmail);
        }
    }

    private String getPhoneNumOrEmailByUserId(String userId) {
        String phoneNumOrEmail = null;
        // An empty id or missing channel gives null; otherwise the user array is searched by
        // getStrId and the first match wins.
        if (TextUtils.isEmpty(userId) || mShareChannelInfo == null) {
            BCLLog.e("getPhoneNumOrEmailByUserId:TextUtils.isEmpty(userId) || mShareChannelInfos == null");
            return phoneNumOrEmail;
        }

        List<User> userArray = mShareChannelInfo.getShareUserArray();
        if (userArray != null && userArray.size() > 0) {
            for (User u : userArray) {
                if (userId.equals(u.getStrId())) {
                    phoneNumOrEmail = AppMacro.getUserName(this, u);
                    break;
                }
            }
        }
        return phoneNumOrEmail;
    }

    /**
     * Builds one DisShareChannel per channel holding selected user ids, unselected user ids and
     * the selected users' display names; an empty result list means nothing is selected.
     */
    private List<DisShareChannel> getDisShareChannels() {
        List<DisShareChannel> shareChannels = new ArrayList<>();

        if (mShareChannelInfos == null || mShareChannelInfos.size() == 0) {
            return shareChannels;
        }

        for (int i = 0; i < mShareChannelInfos.size(); i++) {
            DisShareChannel disShareChannel = new DisShareChannel();
            ShareChannelInfo channelInfo = mShareChannelInfos.get(i);

            List<String> shareUser = new ArrayList<>();
            List<String> unSelectUser = new ArrayList<>();
            List<String> shareUserPhoneOrEmail = new ArrayList<>();

            List<User> userArray = channelInfo.getShareUserArray();
            // Channels with no users add nothing.
            if (userArray == null || userArray.size() == 0) {
                continue;
            }

            for (int j = 0; j < userArray.size(); j++) {
                User user = userArray.get(j);
                if (user.isShareSelect()) {
                    shareUser.add(user.getStrId());
                    shareUserPhoneOrEmail.add(AppMacro.getUserName(this, user));
                } else {
                    unSelectUser.add(user.getStrId());
                }
            }

            // For users A selected and B, C not, userId is [A] and unSelectUser is [B, C]; a
            // channel where all users are unselected is filled in but not added.
            if (shareUser.size() != 0 || unSelectUser.size() != 0) {
                disShareChannel.setChannelId(channelInfo.getChannelId());
                disShareChannel.setChannelNum(channelInfo.getChannelNum());
                disShareChannel.setUserId(shareUser);
                disShareChannel.setUnSelectUser(unSelectUser);
                disShareChannel.setUserPhoneOrEmail(shareUserPhoneOrEmail);

                if (shareUser.size() != 0) {
                    shareChannels.add(disShareChannel);
                }
            }
        }

        return shareChannels;
    }

    @Override
    public void showToastMessage(int resID) {
        // -1 stands for failing to get share info; any other value is used as a string resource
        // id.
        if (resID == -1) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_get_shareinfo_fail));
        } else {
            ToastUtils.showShort(BCLStringUtils.getString(resID));
        }
    }

    @Override
    protected void onDetach() {
        // Lets the presenter release its hold on this view.
        if (mPresenter != null) {
            mPresenter.onDetach();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cl_share_permissions_play) {
            // Opens the time-setting screen with the current auth; the edited auth comes back
            // through onActivityResult.
            Intent intent = new Intent(this, SMShareTimeSetViewActivity.class);
            // The Parcelable cast selects the putExtra overload that takes a Parcelable.
            intent.putExtra("auMShareAuth", (Parcelable) auMShareAuth);
            startActivityForResult(intent, REQUEST_TIME);
        } else if (id == R.id.tv_sure) {
            //保存设置权限调用接口
            if (mHost != null && mPresenter != null && auMShareAuth != null) {
                // The presenter builds the parameter from the host id and channel list; the
                // selected auth types, days, times and current time zone are set on it before
                // saving.
                AuMSetShareAuthParam setShareAuthParam = mPresenter
                        .getSetShareAuthParam(mHost.getStrId(), mShareChannelInfos);
                setShareAuthParam.setShareAuth(mPresenter.getSelectAuthTypes(auMAuthTypes));
                setShareAuthParam.setShareDay(auMShareAuth.getShareDay());
                setShareAuthParam.setShareTime(auMShareAuth.getShareTime());
                setShareAuthParam.setTimeZone(AuthDefaultUtil.getCurrentTimeZone());
                mPresenter.onSaveShareAuth(setShareAuthParam);
            }
        } else if (id == R.id.tv_cancel_share) {
            // Only OK goes on to clickCancelShare; Cancel just dismisses the dialog.
            assAlertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    clickCancelShare();
                }

                @Override
                public void onCancel() {
                    assAlertDialog.dismiss();
                }
            }, BCLStringUtils.getString(R.string.sm_pt_uesr_dialog_title),
                    BCLStringUtils.getString(R.string.sm_cancel_share_prompt),
                    BCLStringUtils.getString(R.string.sm_local_setting_cancel),
                    BCLStringUtils.getString(R.string.sm_device_delete_dialog_sure));
            assAlertDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Leaving the time screen without result data changes nothing.
        if (data == null) {
            return;
        }

        if (data == null) {
            BCLLog.e("data == null");
            return;
        }
        // A null auth in the result keeps the previous one, but the row is redrawn in either case.
        if (requestCode == REQUEST_TIME && resultCode == RESULT_TIME) {
            AuMShareAuth auMShareAuth1 = data.getParcelableExtra("auMShareAuth");
            if (auMShareAuth1 != null) {
                auMShareAuth = auMShareAuth1;
            }
            dealSharePermissionsPlayData(auMShareAuth, auMAuthTypes);
        }
    }

    @Override
    public void updateShareAuth(AuMShareAuth auMShareAuth, ArrayList<AuMAuthType> auMAuthTypes) {
        // Null input from the presenter leaves the stored auth and the views as they were.
        if (auMShareAuth == null || auMAuthTypes == null) {
            BCLLog.e("auMShareAuth == null || auMAuthTypes == null");
            return;
        }
        this.auMShareAuth = auMShareAuth;
        this.auMAuthTypes = auMAuthTypes;
        dealSharePermissionsData(auMShareAuth, auMAuthTypes);
    }

    /**
     * Clears mList, lets the presenter mark the current permissions, redraws the id-1 row, then
     * refills the grid with the other types in list order.
     */
    private void dealSharePermissionsData(AuMShareAuth auMShareAuth, ArrayList<AuMAuthType> auMAuthTypes) {
        if (auMShareAuth == null || auMAuthTypes == null) {
            BCLLog.e("auMShareAuth == null || auMAuthTypes == null");
            return;
        }
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.clear();
        if (mPresenter != null) {
            mPresenter.initSelectPermissions(auMShareAuth, auMAuthTypes);
        }
        dealSharePermissionsPlayData(auMShareAuth, auMAuthTypes);
        for (int i = 0; i < auMAuthTypes.size(); i++) {
            AuMAuthType auMAuthType = auMAuthTypes.get(i);
            if (auMAuthType != null && auMAuthType.getId() != 1) {
                mList.add(auMAuthType);
            }
        }
        mAdapter.setNewData(mList);
    }

    private void dealSharePermissionsPlayData(AuMShareAuth auMShareAuth, ArrayList<AuMAuthType> auMAuthTypes) {
        // The presenter fills the preview time first; the row then shows the id-1 caption and its
        // preview time, hiding and clearing the time when empty.
        if (auMShareAuth == null || auMAuthTypes == null) {
            BCLLog.e("auMShareAuth == null || auMAuthTypes == null");
            return;
        }
        if (mPresenter != null) {
            mPresenter.dealPreviewTimeData(auMShareAuth, auMAuthTypes);
        }
        // The row is made visible whenever both inputs are non-null, even if no type has id 1.
        clSharePermissionsPlay.setVisibility(View.VISIBLE);
        for (int i = 0; i < auMAuthTypes.size(); i++) {
            AuMAuthType auMAuthType = auMAuthTypes.get(i);
            if (auMAuthType != null && auMAuthType.getId() == 1) {
                tvSharePermissionsPlay.setText(auMAuthType.getCaption());
                if (!TextUtils.isEmpty(auMAuthType.getPreviewTime())) {
                    tvSharePermissionsPlayTime.setVisibility(View.VISIBLE);
                    tvSharePermissionsPlayTime.setText(auMAuthType.getPreviewTime());
                } else {
                    tvSharePermissionsPlayTime.setVisibility(View.GONE);
                    tvSharePermissionsPlayTime.setText("");
                }
            }
        }
    }

    @Override
    public void onSetShareAuthSuccess() {
        // Only a toast; the screen stays open after a successful save.
        ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_set_success));
    }

    //点击取消分享
    private void clickCancelShare() {
        // Without a host or a non-empty channel list the confirmed cancel does nothing.
        if (mHost != null && mShareChannelInfos != null && mShareChannelInfos.size() > 0) {
            //要取消的
            List<DisShareChannel> disShareChannels = getDisShareChannels();
            //全量的
            List<DisShareChannel> shareChannels = getAllShareChannels();
            // With no user selected there is nothing to cancel, so the user is asked to select
            // one.
            if (disShareChannels.size() == 0) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_cancelperson_not_select));
            } else {
                // Both calls get the full channel list, the channels to cancel and the host id.
                if (isAli) {
                    mPresenter.cancelAliShare(shareChannels, disShareChannels, mHost.getStrId());
                } else {
                    mPresenter.cancelChannel(shareChannels, disShareChannels, mHost.getStrId());
                }
            }

        }
    }

    /**
     * Unlike getDisShareChannels it keeps every channel that has users, selected or not, sets no
     * channel number or contacts, and takes the channel id from getChannelId when isAli is set and
     * from getP2pproCannelChannelId otherwise.
     */
    private List<DisShareChannel> getAllShareChannels() {
        List<DisShareChannel> shareChannels = new ArrayList<>();
        for (int i = 0; i < mShareChannelInfos.size(); i++) {
            DisShareChannel disShareChannel = new DisShareChannel();
            ShareChannelInfo channelInfo = mShareChannelInfos.get(i);
            List<String> shareUser = new ArrayList<>();
            List<String> unSelectUser = new ArrayList<>();
            for (int j = 0; j < channelInfo.getShareUserArray().size(); j++) {
                User user = channelInfo.getShareUserArray().get(j);
                if (user.isShareSelect()) {
                    shareUser.add(user.getStrId());
                } else {
                    unSelectUser.add(user.getStrId());
                }
            }
            if (shareUser.size() != 0 || unSelectUser.size() != 0) {
                if (isAli) {
                    disShareChannel.setChannelId(channelInfo.getChannelId());
                } else {
                    disShareChannel.setChannelId(channelInfo.getP2pproCannelChannelId());
                }

                disShareChannel.setUserId(shareUser);
                disShareChannel.setUnSelectUser(unSelectUser);
                shareChannels.add(disShareChannel);
            }
        }
        return shareChannels;
    }

    @Override
    public void cannelChannelFailure(int errorCode) {
        // The error code is not shown; every failure gets the same message.
        ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_share_cancel_share_fail));
    }

    @Override
    public void cannelChannelSuccess() {
        ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_device_share_canceled));
        // Copies each channel, keeping only users that were not selected and clearing its select
        // flag; channels left with no users are dropped.
        List<ShareChannelInfo> ChannelInfos = new ArrayList<>();
        for (int i = 0; i < mShareChannelInfos.size(); i++) {
            ShareChannelInfo channelInfo = new ShareChannelInfo();
            List<User> users = new ArrayList<>();
            for (int j = 0; j < mShareChannelInfos.get(i).getShareUserArray().size(); j++) {
                User user = mShareChannelInfos.get(i).getShareUserArray().get(j);
                if (!user.isShareSelect()) {
                    users.add(user);
                }
            }

            if (users.size() > 0) {
                channelInfo.setShareUserArray(users);
                channelInfo.setSelect(false);
                channelInfo.setChannelId(mShareChannelInfos.get(i).getChannelId());
                channelInfo.setChannelName(mShareChannelInfos.get(i).getChannelName());
                channelInfo.setChannelNum(mShareChannelInfos.get(i).getChannelNum());
                channelInfo.setShowDetail(mShareChannelInfos.get(i).isShowDetail());
                ChannelInfos.add(channelInfo);
            }

        }
        // Posts a RefreshShareMessage on the default EventBus.
        EventBus.getDefault().post(new RefreshShareMessage());
        if (mHost != null) {
            // For hosts on the ALI connection type the locally saved sharing info is also updated,
            // passing false.
            if (mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                SMAliDeviceShareInfoManageUtil.updateAndSaveSharingInfoData(this, mHost, false);
            }
            // The event carries the host id and caption with the flags false and true.
            EventBus.getDefault().post(new CLRefreshDeviceShareStatus(mHost.getStrId(),
                    mHost.getStrCaption(), false, true));

            // The push goes to the logged-in user's id with JSON holding the device id and the
            // phone id; on a JSONException it is sent with whatever keys were already added.
            List<String> userIds = new ArrayList<>();
            userIds.add(LoginUtils.getUserId(context));
            JSONObject msgData = new JSONObject();
            try {
                msgData.put("deviceId", mHost.getStrId());
                msgData.put("phoneId", SystemUtil.getIMEINormale(context));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TDDataSDK.getInstance().sendJPushMessage(userIds, AppMacro.getIdentifySoftType(), "optionProtocol", 10014,
                    "", msgData.toString(), 2, new TDDataSDKLisenter.listener() {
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
        // The screen closes right after the push is requested, without waiting for its callback.
        this.finish();
    }
}
