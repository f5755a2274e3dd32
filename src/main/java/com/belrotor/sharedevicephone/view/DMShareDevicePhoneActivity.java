/*
 * Lets the signed-in user share a host's selected channels with another account, found by phone
 * number when AreaUtil.isCN is true and by email otherwise. loadData collects the selected
 * channels, shows the user's past share recipients as tags and asks the presenter for the default
 * share permissions, which return through getAuthAndListSuccess. Typing a contact runs gotoShare,
 * which calls the presenter lookup; a successful lookup fills mShareUserInfo and opens a confirm
 * dialog that leads to checkShareNum and then startShare. Tapping a history tag skips the lookup
 * and the dialog. A successful share updates the stored history and closes the screen.
 */
package com.belrotor.sharedevicephone.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belrotor.R;
import com.braleria.common.ShareChannelHistoryUtils;
import com.braleria.common.bean.ShareUserInfo;
import com.belrotor.common.widget.DMShareHintDialog;
import com.belrotor.sharedevicephone.contract.DMShareDevicePhoneContract;
import com.belrotor.sharedevicephone.presenter.DMShareDevicePhonePresenter;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.flowlayout.FlowLayout;
import com.mobile.commonlibrary.common.widget.flowlayout.TagAdapter;
import com.mobile.commonlibrary.common.widget.flowlayout.TagFlowLayout;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.commonlibrary.common.bean.AuMAuthType;
import com.mobile.tddatasdk.bean.AuMShareAuth;
import com.mobile.commonlibrary.common.utils.AuthDefaultUtil;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DMShareDevicePhoneActivity extends BaseActivity implements DMShareDevicePhoneContract.DMShareDevicePhoneView, View.OnClickListener {

    /**
     * Contact type codes passed to the presenter's getUserInfoByContact, chosen by region in
     * gotoShare.
     */
    public static final int CONTACT_EMAIL = 2;
    public static final int CONTACT_PHONENUM = 1;
    //主机
    private Host mHost;
    /**
     * Read from the "flag" extra; when true, checkShareNum asks the presenter to check the host's
     * share count instead of sharing directly.
     */
    private boolean isAli;

    /**
     * The recipient being shared with: either the empty object made in setHisturtShareUser and
     * filled by the lookup, or a history entry picked from the tags.
     */
    private ShareUserInfo mShareUserInfo;
    /**
     * Stored history, held reversed (newest first) while on screen, and the same list instance the
     * tag adapter renders.
     */
    private List<ShareUserInfo> mShareChannelInfos;
    private ShareChannelHistoryUtils mShareChannelHistoryUtils;
    private ArrayList<AuMAuthType> auMAuthTypes;
    /**
     * Both stay null until getAuthAndListSuccess delivers them; auMShareAuth can later be replaced
     * by refreshSharePermission.
     */
    private AuMShareAuth auMShareAuth;

    //控件
    private TextView mTvTbTitle, tvSharePermission;
    private RelativeLayout mBtnTbLeft;
    private EditText mEdtContact;
    private ImageView mImgPhoneNumDelete, mImgHistoryDelete;
    private TagFlowLayout mTlMsr;
    private LinearLayout llSharePermission;
    private TextView mTvSure;

    private DMShareDevicePhonePresenter mPresenter;

    //变量
    private List<Channel> mShareChannels;

    @Override
    protected void initVariables() {
        // Both come from the launching intent's "host" and "flag" extras; the host may be null,
        // which loadData checks before use.
        mHost = (Host) getIntent().getSerializableExtra("host");
        isAli = getIntent().getBooleanExtra("flag", false);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new DMShareDevicePhonePresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_dmshare_device_phone;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTbTitle = (TextView) findViewById(R.id.tv_tb_title);
        mBtnTbLeft = (RelativeLayout) findViewById(R.id.btn_tb_left);
        mEdtContact=(EditText)findViewById(R.id.edt_contact);
        mImgPhoneNumDelete=(ImageView)findViewById(R.id.img_phone_num_delete);
        mImgHistoryDelete=(ImageView)findViewById(R.id.img_history_delete);
        mTlMsr=(TagFlowLayout)findViewById(R.id.tl_msr);
        llSharePermission = findViewById(R.id.ll_share_permission);
        tvSharePermission = findViewById(R.id.tv_share_permission);
        mTvSure=(TextView)findViewById(R.id.tv_sure);
    }

    @Override
    protected void loadData() {
        mTvTbTitle.setText(getString(R.string.dm_device_share_qrcode));
        // The same isCN test decides phone versus email here, in gotoShare, in the confirm dialog
        // and in startShare.
        mEdtContact.setHint(AreaUtil.isCN(this) ? R.string.dm_share_input_person_phone : R.string.dcm_share_input_person_email);
        if (null != mHost && null != mHost.getChannels()) {
            mShareChannels = new ArrayList<>();
            for (int i = 0; i < mHost.getChannels().size(); i++) {
                if (mHost.getChannels().get(i).isSelect()) {
                    mShareChannels.add(mHost.getChannels().get(i));
                }
            }
            // With no selected channel, the history tags, the default-permission request and the
            // EventBus registration are all skipped.
            if(null != mShareChannels && mShareChannels.size() > 0) {
                //历史分享的用户
                setHisturtShareUser();
                //请求默认分享权限
                if(null != mPresenter) {
                    mPresenter.getDefaultShareAuthWithParam();
                }
                // Registration pairs with the unregister in onDetach and lets
                // refreshSharePermission receive AuMShareAuth events on the main thread.
                EventBus.getDefault().register(this);
            }
        }
    }

    /**
     * Reloads the logged-in user's stored history into the tag view; it runs on load and again
     * after the history is cleared. Each call also resets mShareUserInfo to a fresh object, so a
     * later lookup has somewhere to write. The history utility is created only once, keyed by the
     * user's id.
     */
    private void setHisturtShareUser() {
        mShareUserInfo = new ShareUserInfo();
        User userInfo = LoginUtils.getUserInfo(this);
        if (mShareChannelHistoryUtils == null && userInfo != null && userInfo.getStrId() != null) {
            mShareChannelHistoryUtils = new ShareChannelHistoryUtils(this, userInfo.getStrId());
        }
        if (userInfo != null && userInfo.getStrId() != null) {
            mShareChannelInfos = mShareChannelHistoryUtils.getDataList(userInfo.getStrId());
        }
        if(mShareChannelInfos == null) {
            mShareChannelInfos = new ArrayList<>();
        }
        // The reversal is done in place on the same list the tag adapter shows;
        // shareChannelToUserSuccess reverses it back before it edits and saves it.
        Collections.reverse(mShareChannelInfos);
        ShareDeviceHistoryTagAdapter shareDeviceHistoryTagAdapter = new ShareDeviceHistoryTagAdapter(mShareChannelInfos);
        mTlMsr.setAdapter(shareDeviceHistoryTagAdapter);
        shareDeviceHistoryTagAdapter.notifyDataChanged();
        // At most one history tag can be selected at a time.
        mTlMsr.setMaxSelectCount(1);
    }


    @Override
    protected void addListener() {
        mBtnTbLeft.setOnClickListener((View v) -> finish());
        mImgPhoneNumDelete.setOnClickListener(this);
        mImgHistoryDelete.setOnClickListener(this);
        llSharePermission.setOnClickListener(this);
        mTvSure.setOnClickListener(this);
        inputListener();
        tabListener();
    }

    private void inputListener() {
        mEdtContact.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input counts as empty, so typing only spaces hides the clear
                // icon and disables the Sure button.
                if (s.length() >= 0) {
                    if (TextUtils.isEmpty(mEdtContact.getText().toString().trim())) {
                        mImgPhoneNumDelete.setVisibility(View.GONE);
                        updateShareColor(false);
                    } else {
                        mImgPhoneNumDelete.setVisibility(View.VISIBLE);
                        updateShareColor(true);
                    }
                }
            }
        });
    }

    private void tabListener() {
        mTlMsr.setOnTagClickListener((view, position, parent) -> {
            // The position indexes the reversed list the adapter shows, so position 0 is the
            // newest recipient. The stored record is used as is, going straight to the share-count
            // check without a lookup or a confirm dialog.
            ShareUserInfo shareUserInfo = mShareChannelInfos.get(position);
            if(shareUserInfo == null)
                return false;
            else
                mShareUserInfo = shareUserInfo;
            checkShareNum();
            return true;
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_phone_num_delete) {
            // Setting empty text fires afterTextChanged, which hides this icon and disables the
            // Sure button.
            mEdtContact.setText("");
        } else if (id == R.id.img_history_delete) {
            showDeleteleHintDialog();
        } else if (id == R.id.ll_share_permission) {
            gotoShareAuthSet();
        } else if (id == R.id.tv_sure) {
            //检查用户信息 判断是否有同用户号
            gotoShare();
        }
    }

    /**
     * 跳转分享权限信息界面
     */
    private void gotoShareAuthSet() {
        // Both values are set only by getAuthAndListSuccess, so the permission screen cannot open
        // until the default permissions have loaded.
        if(null == auMShareAuth || null == auMAuthTypes) {
            BCLLog.e("auMShareAuth == null || auMAuthTypes == null");
            ToastUtils.showShort(R.string.dm_share_get_permission_list_fail);
            return;
        }
        // Opens the permission editor by its router path, passing the current permissions and the
        // full type list, with isTemplate set to true.
        ARouter.getInstance().build("/devicemodule/share/DMShareAuthSetViewActivity")
                .withParcelable("auMShareAuth", auMShareAuth)
                .withParcelableArrayList("auMAuthTypes", auMAuthTypes)
                .withBoolean("isTemplate", true)
                .navigation();
    }

    //按钮状态
    private void updateShareColor(boolean isCanSubmit) {
        if (isCanSubmit) {
            mTvSure.setTextColor(getResources().getColor(R.color.colorWhite));
            mTvSure.setBackgroundResource(R.drawable.color_btn_ombre);
            // Clickability controls whether onClick reaches gotoShare, so an empty contact field
            // blocks the Sure action entirely.
            mTvSure.setClickable(true);
        } else {
            mTvSure.setTextColor(getResources().getColor(R.color.colorWhiteAlpha40));
            mTvSure.setBackgroundResource(R.drawable.color_btn_ombre_dark);
            mTvSure.setClickable(false);
        }
    }

    /**
     * 清空保存着的分享信息
     */
    private void showDeleteleHintDialog() {
        new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                // If no history utility was ever created (no logged-in id), only the toast and the
                // reload run.
                if (mShareChannelHistoryUtils != null) {
                    mShareChannelHistoryUtils.deleteAllData();
                }
                ToastUtils.showShort(R.string.dm_sucess_to_clear_local_share_history);
                setHisturtShareUser();
            }
            @Override
            public void onCancel() {
            }
        }, getString(R.string.dm_clear_local_share_history)).show();
    }

    /**
     * 输入正确的手机号 检查手机号合法性 然后 查询用户信息
     */
    @Override
    public void gotoShare() {
        // Checks run in order: signed in, non-empty, valid format, not the user's own contact. Any
        // failure shows a toast and returns before any request is made.
        User user = LoginUtils.getUserInfo(this);
        if(null == user)
            return;
        String strContact = mEdtContact.getText().toString().trim();
        int contactType = 0;
        if (AreaUtil.isCN(this)) {
            if (TextUtils.isEmpty(strContact)) {
                T.showShort(this, R.string.dm_share_input_person_phone);
                return;
            } else if (!CheckInput.checkPhoneNum(strContact)) {
                T.showShort(this, R.string.dm_login_phone_num_error);
                return;
            } else {
                contactType = CONTACT_PHONENUM;
                // Sharing is refused when the typed phone equals the logged-in user's phone.
                if(strContact.equals(user.getPhoneNum())) {
                    ToastUtils.showShort(R.string.dm_share_selt_error);
                    return;
                }
            }
        } else {
            if (TextUtils.isEmpty(strContact)) {
                ToastUtils.showShort(R.string.dm_share_input_person_email);
                return;
            } else if (!CheckInput.isEmail(strContact)) {
                ToastUtils.showShort(R.string.dm_login_email_error);
                return;
            }else{
                contactType = CONTACT_EMAIL;
                // Same self-share rule as for phone: an own email equal to the typed contact blocks
                // the share.
                if(strContact.equals(user.getEmail())) {
                    ToastUtils.showShort(R.string.dm_share_selt_error);
                    return;
                }
            }
        }
        // The only network step on this path; its result comes back through
        // getUserInfoByContactSuccess or getUserInfoByContactFailure.
        mPresenter.getUserInfoByContact(mHost.getStrId(), contactType, strContact);
    }

    /**
     * 检查分享数量是否达到上限
     * 仅阿里传true
     */
    private void checkShareNum() {
        // Non-Ali hosts share at once; for Ali the presenter checks the host's share limit
        // instead.
        if (!isAli) {
            startShare();     //直接进行下一步
        } else {
            if(null == mPresenter) {
                LogUtils.e("mPresenter == null");
                return;
            }
            mPresenter.checkShareNum(mHost);
        }
    }

    @Override
    public void getUserInfoByContactSuccess(String phoneNum, String userName, String strId, String userEmail) {
        // Writes the lookup result into the current mShareUserInfo object in place rather than
        // creating a new one.
        mShareUserInfo.setPhoneNum(phoneNum);
        mShareUserInfo.setUserName(userName);
        mShareUserInfo.setStrId(strId);
        mShareUserInfo.setEmail(userEmail);
        showShareHintDialog();
    }

    @Override
    public void getUserInfoByContactFailure(int errorId) {
        // Only the user-not-exist code gets its own message; any other code is appended in
        // parentheses, so code 5 shows as the failure text followed by "(5)".
        if(errorId == TDConstants.TDMessageCode.TD_SDK_DEVICE_SHARE_USER_NOT_EXIST.getValue()) {
            ToastUtils.showShort(getString(R.string.dm_share_user_not_exist));
        }else
            ToastUtils.showShort(getString(R.string.dm_share_get_user_failed) + "(" + errorId + ")");
    }

    /**
     * 显示分享对话框
     */
    private void showShareHintDialog() {
        // The dialog shows the recipient's name and the contact for the region; its confirm
        // callback is checkShareNum, so the flow runs lookup, then dialog, then limit check, then
        // startShare.
        new DMShareHintDialog(this)
                .setUserName(mShareUserInfo.getUserName())
                .setUserContact(AreaUtil.isCN(DMShareDevicePhoneActivity.this) ? mShareUserInfo.getPhoneNum() : mShareUserInfo.getEmail())
                .setOnDialogClickListener(this::checkShareNum).show();
    }

    @Override
    public void startShare() {
        // Needs a recipient id, a host id and at least one selected channel; if any is missing it
        // logs to file and returns without sharing.
        if (mShareUserInfo == null || TextUtils.isEmpty(mShareUserInfo.getStrId()) || TextUtils.isEmpty(mHost.getStrId())
                || null == mShareChannels || mShareChannels.size() <= 0) {
            LogUtils.file("mShareUserInfo == null || TextUtils.isEmpty(mShareUserInfo.getStrId())\n" +
                    "                || TextUtils.isEmpty(mHost.getStrId()) || mShareChannels == null || mShareChannels.size() <= 0");
            return;
        }
        // Stamps the host id on the recipient, so the history entry saved later records which host
        // was shared.
        mShareUserInfo.setHostId(mHost.getStrId());
        if(null == mPresenter)
            return;
        String contact;
        if (AreaUtil.isCN(DMShareDevicePhoneActivity.this)) {
            contact = mShareUserInfo.getPhoneNum();
        } else {
            contact = mShareUserInfo.getEmail();
        }
        // Hosts with the ALI connection type share by contact string and host through
        // shareAliToUse; all others pass the ShareUserInfo to shareChannelToUser. In both
        // branches, loaded permissions get the recipient contact, host id, channel numbers and
        // current time zone, and null is passed if none were loaded.
        if (mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            if(null != auMShareAuth) {
                auMShareAuth.setUserId(contact);
                auMShareAuth.setHostId(mHost.getStrId());
                auMShareAuth.setChannelNo(mPresenter.getShareChannels(mShareChannels));
                auMShareAuth.setTimeZone(AuthDefaultUtil.getCurrentTimeZone());
            }
            mPresenter.shareAliToUse(contact, mHost, mShareChannels, auMShareAuth);
        } else {
            if(null != auMShareAuth) {
                auMShareAuth.setUserId(contact);
                auMShareAuth.setHostId(mHost.getStrId());
                auMShareAuth.setChannelNo(mPresenter.getShareChannels(mShareChannels));
                auMShareAuth.setTimeZone(AuthDefaultUtil.getCurrentTimeZone());
            }
            mPresenter.shareChannelToUser(mShareUserInfo, mShareChannels, auMShareAuth);
        }
    }

    @Override
    public void shareChannelToUserSuccess() {
        boolean isExitUser = false;
        // The list is held newest first for display; restore the stored order before updating.
        Collections.reverse(mShareChannelInfos);
        if (mShareChannelInfos.size() >= 10)
            mShareChannelInfos.remove(0);
        for (int i = 0; i < mShareChannelInfos.size(); i++) {
            // Recipients are matched by strId, not by phone or email, so every stored entry needs
            // a non-null strId here.
            if (mShareChannelInfos.get(i).getStrId().equals(mShareUserInfo.getStrId())) {
                mShareChannelInfos.get(i).setUserName(mShareUserInfo.getUserName());
                isExitUser = true;
                break;
            }
        }
        if (!isExitUser) {
            mShareChannelInfos.add(mShareUserInfo);
        }

        ToastUtils.showShort(getString(R.string.dm_share_success));

        User userInfo = LoginUtils.getUserInfo(this);
        if (userInfo != null && userInfo.getStrId() != null) {
            // The history is saved under the logged-in user's id and only when that id exists; the
            // screen then closes either way.
            mShareChannelHistoryUtils.setDataList(userInfo.getStrId(), mShareChannelInfos);
        }
        finish();
    }

    @Override
    public void shareChannelToUserFailure(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void getAuthAndListSuccess(AuMShareAuth auMShareAuth, ArrayList<AuMAuthType> auMAuthTypes) {
        // A null result leaves any earlier permissions and the displayed text unchanged.
        if(null == auMShareAuth || null == auMAuthTypes) {
            BCLLog.e("auMShareAuth == null || auMAuthTypes == null");
            return;
        }
        this.auMShareAuth = auMShareAuth;
        this.auMAuthTypes = auMAuthTypes;
        if(null != mPresenter) {
            String authShow = mPresenter.getAuthShow(auMShareAuth, auMAuthTypes);
            // The permission label is replaced only when the presenter returns non-empty text.
            if(!TextUtils.isEmpty(authShow)) {
                tvSharePermission.setText(authShow);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshSharePermission(AuMShareAuth auMShareAuth) {
        // The type list from the initial load is needed to build the label; an event that arrives
        // before it is dropped, and its permissions are not kept.
        if(null == auMAuthTypes) {
            BCLLog.e("auMAuthTypes == null");
            return;
        }
        this.auMShareAuth = auMShareAuth;
        if(null != mPresenter) {
            String authShow = mPresenter.getAuthShow(auMShareAuth, auMAuthTypes);
            if(!TextUtils.isEmpty(authShow)) {
                tvSharePermission.setText(authShow);
            }
        }
    }

    @Override
    protected void onDetach() {
        // Balances the EventBus registration made in loadData.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Renders each history entry as a tag showing the user name; it holds the activity's own list,
     * so reversals there change what each position shows.
     */
    private class ShareDeviceHistoryTagAdapter extends TagAdapter {
        private List<ShareUserInfo> shareUserInfos;

        ShareDeviceHistoryTagAdapter(List<ShareUserInfo> shareUserInfos) {
            super(shareUserInfos);
            this.shareUserInfos = shareUserInfos;
        }

        @Override
        public View getView(FlowLayout parent, int position, Object o) {
            View view = LayoutInflater.from(DMShareDevicePhoneActivity.this).inflate(R.layout.dm_item_share_device_history_tag, parent, false);
            TextView mTvTag = (TextView) view.findViewById(R.id.tv_item_tag);
            // Leaves the tag text blank when the list is null or empty.
            if(null != shareUserInfos && shareUserInfos.size() != 0)
                mTvTag.setText(shareUserInfos.get(position).getUserName());
            return view;
        }
    }

}
